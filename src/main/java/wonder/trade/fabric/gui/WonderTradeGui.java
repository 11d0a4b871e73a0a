/*
 * Builds a 54-slot menu for one player that shows their six party slots, lets them pick one, and
 * swaps it for a Pokémon drawn from the shared wonder trade pool or generated at random. Clicking
 * a party slot stores its index in selectedSlot and redraws the party row and the trade button.
 * Clicking the trade button runs executeTrade, which checks cooldown, party size and blacklist
 * before handing off to performTrade. performTrade deposits a snapshot of the outgoing Pokémon,
 * changes the party, and records cooldown and history. The package-private static helpers convert
 * between Pokemon and PooledPokemon, generate random replacements and classify legendaries.
 */
package wonder.trade.fabric.gui;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokeball.PokeBalls;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_5455;
import net.minecraft.class_7225;

import org.joml.Vector4f;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.config.ModConfig;
import wonder.trade.data.PlayerCooldown;
import wonder.trade.data.PooledPokemon;
import wonder.trade.data.WonderTradePool;

/**
 * Main Wonder Trade GUI
 */
public class WonderTradeGui extends SimpleGui {
    
    /**
     * The player whose party store, registries and UUID every method in this menu reads.
     */
    private final class_3222 player;
    /**
     * Party index (0 to 5) chosen for trading, or -1 for none; click callbacks set it and
     * performTrade resets it after a trade.
     */
    private int selectedSlot = -1;
    /**
     * Set for the span of a trade so that party-slot clicks and a second trade click are ignored;
     * performTrade clears it on both its success and its error return.
     */
    private boolean trading = false;

    /**
     * One shared parser instance, used by every mm call.
     */
    private static final MiniMessage MINI = MiniMessage.miniMessage();

    /**
     * Parses markup with the registries taken from the player's method_37908().method_30349(), so
     * callers only pass the markup string.
     */
    private class_2561 mmLocal(String miniMessage) {
        return mm(miniMessage, player.method_37908().method_30349());
    }

    /**
     * Applies String.format before parsing, so arguments are inserted as raw text and any tags
     * inside them are parsed too.
     */
    private class_2561 mmLocalText(String format, Object... args) {
        return mmLocal(String.format(format, args));
    }

    /**
     * Converts MiniMessage markup to a class_2561 by going through Adventure's JSON form:
     * deserialize, serialize with the Gson serializer, then parse that JSON with the given
     * registries. If the parse gives null, it retries with class_5455.field_40585. If that is also
     * null, or any step throws, the raw markup string is wrapped with method_43470, so the caller
     * always gets a non-null value.
     */
    public static class_2561 mm(String miniMessage, class_7225.class_7874 registries) {
        try {
            Component adventure = MINI.deserialize(miniMessage);
            String json = GsonComponentSerializer.gson().serialize(adventure);

            // Parsing with the caller's registries comes first; the fixed class_5455.field_40585
            // set is used only as a second attempt.
            class_2561 component = class_2561.class_2562.method_10877(json, registries);
            if (component == null) {
                component = class_2561.class_2562.method_10877(json, class_5455.field_40585);
            }
            return component != null ? component : class_2561.method_43470(miniMessage);
        } catch (Exception e) {
            return class_2561.method_43470(miniMessage);
        }
    }
    
    // Party slot positions
    private static final int[] PARTY_SLOTS = {
        19, 20, 21, 28, 29, 30  // Middle rows of inventory
    };
    
    /**
     * Slot indexes in the 54-slot grid; setupGui draws these after the fill and border passes so
     * they overwrite the background items.
     */
    private static final int TRADE_BUTTON_SLOT = 24;
    private static final int HISTORY_BUTTON_SLOT = 8;
    private static final int PC_BUTTON_SLOT = 0;
    private static final int INFO_SLOT = 4;
    private static final int POOL_INFO_SLOT = 49;
    
    /**
     * Passes false as the third super argument, sets the title, and draws every slot before open
     * is called.
     */
    public WonderTradeGui(class_3222 player) {
        super(class_3917.field_17327, player, false);
        this.player = player;
        this.setTitle(mmLocal("<gradient:#b27bff:#7f4dff><bold>✦ Wonder Trade ✦</bold></gradient>"));
        setupGui();
    }
    
    /**
     * Builds a fresh menu each time, so selection and trading state never carry over between
     * openings.
     */
    public static void open(class_3222 player) {
        new WonderTradeGui(player).open();
    }
    
    /**
     * Draws the slots in layers: first a background item in all 54 slots, then border items, then
     * the fixed buttons, and last the party row and trade button. Each later setSlot replaces an
     * earlier one at the same index, so the order of these steps decides what is visible.
     */
    private void setupGui() {
        // Fill all slots with background panes
        for (int i = 0; i < 54; i++) {
            // Indexes 0 to 53 each get an empty-named item with its tooltip hidden; slots not
            // overwritten later stay as this filler.
            this.setSlot(i, new GuiElementBuilder(class_1802.field_8157)
                .setName(class_2561.method_43473())
                .hideTooltip()
                .build());
        }
        
        // Create border
        int[] borderSlots = {1, 2, 3, 5, 6, 7, 9, 17, 18, 26, 27, 35, 36, 44, 
                            45, 46, 47, 48, 50, 51, 52, 53};
        // The listed border indexes avoid 0, 4, 8 and 49, which receive buttons below.
        for (int slot : borderSlots) {
            this.setSlot(slot, new GuiElementBuilder(class_1802.field_8739)
                .setName(class_2561.method_43473())
                .hideTooltip()
                .build());
        }
        
        // PC button (top left)
        this.setSlot(PC_BUTTON_SLOT, new GuiElementBuilder(getPCItem())
            .setName(mmLocal("<gradient:#5de0ff:#2b7cff><bold>📦 Open PC</bold></gradient>"))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocal("<gray>Browse your PC boxes</gray>"))
            .addLoreLine(mmLocal("<gray>to select Pokémon for trade</gray>"))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocal("<gradient:#5dff8a:#1dd65f><bold>▶ Click to open</bold></gradient>"))
            .setCallback((index, type, action) -> openPCGui())
            .build());
        
        // Party label
        this.setSlot(11, new GuiElementBuilder(class_1802.field_8119)
            .setName(mmLocal("<gradient:#d39bff:#8a5bff><bold>▼ Your Party ▼</bold></gradient>"))
            .build());
        
        // Info button (top center)
        int poolSize = CobblemonWonderTrade.getTradePool().getCommonPoolSize()
                     + CobblemonWonderTrade.getTradePool().getLegendaryPoolSize();
        // poolSize is the common plus legendary pool counts, read once while the menu is built;
        // later trades in this menu redraw only the party row and the trade button, not this item
        // or the pool item.
        this.setSlot(INFO_SLOT, new GuiElementBuilder(class_1802.field_8598)
            .setName(mmLocal("<gradient:#ffb347:#ff8a00><bold>✦ Wonder Trade ✦</bold></gradient>"))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocal("<gray>Trade a Pokémon for a mystery</gray>"))
            .addLoreLine(mmLocal("<gray>Pokémon from the pool!</gray>"))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocalText("<gradient:#ffe45e:#f5b942><bold>⏱ Cooldown: %s min</bold></gradient>", ModConfig.getTradeCooldownMinutes()))
            .addLoreLine(mmLocalText("<gradient:#4fdcff:#2aa1ff><bold>📦 Pool Size: %d Pokémon</bold></gradient>", poolSize))
            .glow()
            .build());
        
        // History button
        this.setSlot(HISTORY_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8529)
            .setName(mmLocal("<gradient:#ffd36a:#ff9a3d><bold>📜 Trade History</bold></gradient>"))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocal("<gray>View your past trades</gray>"))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocal("<gradient:#5dff8a:#1dd65f><bold>▶ Click to open</bold></gradient>"))
            .setCallback((index, type, action) -> openHistoryGui())
            .build());
        
        // Pool info (below) - compact
        this.setSlot(POOL_INFO_SLOT, new GuiElementBuilder(class_1802.field_8466)
            .setName(mmLocal("<gradient:#4fdcff:#2aa1ff><bold>📦 Trade Pool</bold></gradient>"))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocalText("<gradient:#6ad6ff:#3aa8ff>Pokémon waiting: %d</gradient>", poolSize))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(mmLocal("<dark_gray><italic>Your Pokémon joins the pool</italic></dark_gray>"))
            .addLoreLine(mmLocal("<dark_gray><italic>for others to receive!</italic></dark_gray>"))
            .build());
        
        // Refresh party display
        refreshPartySlots();
        
        // Update trade button based on selection
        updateTradeButton();
    }
    
    /**
     * Redraws the six party slots from the current party store, reading it fresh on each call so
     * changes made elsewhere show up. Party index i goes to GUI slot PARTY_SLOTS[i]; for example,
     * party index 3 lands in slot 28.
     */
    private void refreshPartySlots() {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        
        for (int i = 0; i < 6; i++) {
            // party.get(i) may return null for an empty position, and that case takes the else
            // branch below.
            Pokemon pokemon = party.get(i);
            int guiSlot = PARTY_SLOTS[i];
            
            if (pokemon != null) {
                boolean isSelected = (selectedSlot == i);
                GuiElementBuilder builder = createPokemonElement(pokemon, isSelected);
                
                // The lambda needs an effectively final copy of the loop index.
                final int partySlot = i;
                builder.setCallback((index, type, action) -> {
                    // Clicks during a trade are dropped so the selection cannot change while
                    // performTrade works on it.
                    if (!trading) {
                        selectedSlot = partySlot;
                        // The whole row is redrawn because the previously selected slot also has
                        // to lose its highlight.
                        refreshPartySlots();
                        updateTradeButton();
                    }
                });
                
                this.setSlot(guiSlot, builder.build());
            } else {
                // Empty slot with Cobblemon Poke Ball
                this.setSlot(guiSlot, new GuiElementBuilder(getEmptySlotPokeball())
                    .setName(mmLocal("<dark_gray>Empty Slot</dark_gray>"))
                    .hideTooltip()
                    .build());
            }
        }
    }
    
    /**
     * Builds the display item for one party member. A selected entry always uses the fixed item
     * field_8839 with a glow; otherwise getPokemonModelItem is tried and, if it gives null,
     * getPokeballItem is used. The lore lists level, nature, ability, summed IVs, a shiny marker
     * and a selection hint.
     */
    private GuiElementBuilder createPokemonElement(Pokemon pokemon, boolean selected) {
        String pokemonName = pokemon.getSpecies().getName();
        boolean isShiny = pokemon.getShiny();
        int level = pokemon.getLevel();
        String genderSymbol = getGenderSymbolMM(pokemon.getGender());
        
        GuiElementBuilder builder;
        
        if (selected) {
            // Selected - use a fixed highlight item
            builder = new GuiElementBuilder(class_1802.field_8839);
        } else {
            // Try to use Cobblemon's PokemonItem for 3D model preview
            class_1799 pokemonStack = getPokemonModelItem(pokemon);
            if (pokemonStack != null) {
                builder = GuiElementBuilder.from(pokemonStack);
            } else {
                // Fallback to pokeball item
                builder = new GuiElementBuilder(getPokeballItem(pokemon));
            }
        }
        
        // Set name
        if (isShiny) {
            // Shiny Pokémon get a gradient name with a leading star; the gender tag is inserted as
            // markup, so its colour tags are parsed together with the name.
            builder.setName(mmLocal("<gradient:#FFD700:#FFA500><bold>★ " + pokemonName + " " + genderSymbol + "</bold></gradient>"));
        } else {
            builder.setName(mmLocal("<white><bold>" + pokemonName + " " + genderSymbol + "</bold></white>"));
        }
        
        // Lore
        builder.addLoreLine(mmLocal("<gradient:#9370DB:#4B0082>═════════════════</gradient>"));
        
        // Level with color
        String levelColor = level >= 50 ? "#FF6B6B" : (level >= 25 ? "#FFD93D" : "#6BCB77");
        // Level picks one of three colours: 50 and above uses the first, 25 to 49 the second,
        // below 25 the third; for example, level 30 gets the middle one.
        builder.addLoreLine(mmLocal("<gray>⚔ Level: </gray><" + levelColor + "><bold>" + level + "</bold></" + levelColor + ">"));
        
        // Nature
        String natureName = pokemon.getNature().getName().method_12832();
        // Only the first character is uppercased; for example, "bold" becomes "Bold".
        natureName = natureName.substring(0, 1).toUpperCase() + natureName.substring(1);
        builder.addLoreLine(mmLocal("<gray>✿ Nature: </gray><light_purple>" + natureName + "</light_purple>"));
        
        // Ability
        String abilityName = formatAbilityName(pokemon.getAbility().getName());
        builder.addLoreLine(mmLocal("<gray>◆ Ability: </gray><aqua>" + abilityName + "</aqua>"));
        
        // IVs summary (total)
        int totalIVs = pokemon.getIvs().getOrDefault(Stats.HP) + pokemon.getIvs().getOrDefault(Stats.ATTACK) + pokemon.getIvs().getOrDefault(Stats.DEFENCE) + pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK) + pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE) + pokemon.getIvs().getOrDefault(Stats.SPEED);
        // A total of 150 or more uses the first colour and 90 to 149 the second; for example, a
        // total of 120 gets the middle colour.
        String ivColor = totalIVs >= 150 ? "#FFD700" : (totalIVs >= 90 ? "#6BCB77" : "#888888");
        builder.addLoreLine(mmLocal("<gray>✧ IVs: </gray><" + ivColor + ">" + totalIVs + "/186</" + ivColor + ">"));
        
        if (isShiny) {
            builder.addLoreLine(mmLocal("<gradient:#ffe066:#ffb347><bold>★ SHINY ★</bold></gradient>"));
        }
        
        builder.addLoreLine(mmLocal("<dark_gray>─────────────────</dark_gray>"));
        
        if (selected) {
            builder.addLoreLine(mmLocal("<gradient:#5dff8a:#1dd65f><bold>✔ SELECTED</bold></gradient>"));
            builder.glow();
        } else {
            builder.addLoreLine(mmLocal("<gradient:#ffe066:#f5b942>▶ Click to select</gradient>"));
        }
        
        return builder;
    }
    
    /**
     * Returns MiniMessage markup rather than plain text so the symbol keeps its colour; any Gender
     * value other than MALE or FEMALE gets the gray circle.
     */
    private String getGenderSymbolMM(Gender gender) {
        return switch (gender) {
            case MALE -> "<aqua>♂</aqua>";
            case FEMALE -> "<light_purple>♀</light_purple>";
            default -> "<gray>⚪</gray>";
        };
    }
    
    /**
     * Turns an ability id into title case: underscores become spaces, each non-empty word gets an
     * uppercase first letter and a lowercase rest, and the trailing space is trimmed. For example,
     * "speed_boost" becomes "Speed Boost". Null or empty input returns "Unknown".
     */
    private String formatAbilityName(String ability) {
        if (ability == null || ability.isEmpty()) return "Unknown";
        String[] words = ability.replace("_", " ").split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            // Skipping empty pieces means doubled separators such as "a__b" do not add extra
            // spaces.
            if (!word.isEmpty()) {
                result.append(word.substring(0, 1).toUpperCase())
                      .append(word.substring(1).toLowerCase())
                      .append(" ");
            }
        }
        return result.toString().trim();
    }
    
    /**
     * Looks up the static POKE_BALL field of CobblemonItems by reflection on every call, which
     * means once per empty slot per redraw. If the lookup fails or the value is not a class_1792,
     * it falls back to field_8077, and failures are logged only at debug level.
     */
    private class_1792 getEmptySlotPokeball() {
        // Try to get Cobblemon's Poke Ball
        try {
            Class<?> cobblemonItemsClass = Class.forName("com.cobblemon.mod.common.CobblemonItems");
            Field pokeballField = cobblemonItemsClass.getField("POKE_BALL");
            Object pokeballItem = pokeballField.get(null);
            if (pokeballItem instanceof class_1792 item) {
                return item;
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.debug("Could not get Cobblemon Poke Ball item: " + e.getMessage());
        }
        return class_1802.field_8077; // Fallback
    }
    
    /**
     * Calls the static PokemonItem.from(Pokemon, int, Vector4f) by reflection with 1 and a null
     * Vector4f. Returns null when the class or method is missing, the call throws, or the result
     * is not a class_1799; createPokemonElement treats that null as the signal to use a ball item
     * instead.
     */
    private class_1799 getPokemonModelItem(Pokemon pokemon) {
        // Try to use Cobblemon's PokemonItem to get 3D model preview
        try {
            Class<?> pokemonItemClass = Class.forName("com.cobblemon.mod.common.item.PokemonItem");
            Method fromMethod = pokemonItemClass.getMethod("from", Pokemon.class, int.class, Vector4f.class);
            Object result = fromMethod.invoke(null, pokemon, 1, null);
            if (result instanceof class_1799 stack) {
                return stack;
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.debug("Could not create PokemonItem for " + pokemon.getSpecies().getName() + ": " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Prefers the item of the ball the Pokémon was caught in; a null ball, a null item or an
     * exception all fall through to the type-based choice.
     */
    private class_1792 getPokeballItem(Pokemon pokemon) {
        // Get the actual Cobblemon pokeball item type
        try {
            PokeBall pokeball = pokemon.getCaughtBall();
            if (pokeball != null) {
                PokeBallItem item = pokeball.item();
                if (item != null) {
                    return item;
                }
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.debug("Could not get pokeball item: " + e.getMessage());
        }
        
        // Fallback to type-based items
        return getItemForPokemon(pokemon);
    }
    
    /**
     * Picks an item from the lowercased name of the species' first type only; some types share an
     * item, for example "fire" and "normal" map to different items but "ice" and "flying" map to
     * the same one. Unknown type names, a null or empty type list, and any exception all end in
     * field_8333.
     */
    private class_1792 getItemForPokemon(Pokemon pokemon) {
        try {
            Iterable<ElementalType> types = pokemon.getSpecies().getTypes();
            if (types != null) {
                Iterator<ElementalType> iterator = types.iterator();
                if (iterator.hasNext()) {
                    ElementalType firstType = iterator.next();
                    String typeName = firstType.getName().toLowerCase();
                    return switch (typeName) {
                        case "fire" -> class_1802.field_8771;
                        case "water" -> class_1802.field_8737;
                        case "grass" -> class_1802.field_8839;
                        case "electric" -> class_1802.field_8686;
                        case "ice" -> class_1802.field_8364;
                        case "fighting" -> class_1802.field_8197;
                        case "poison" -> class_1802.field_8411;
                        case "ground" -> class_1802.field_8762;
                        case "flying" -> class_1802.field_8364;
                        case "psychic" -> class_1802.field_8508;
                        case "bug" -> class_1802.field_8839;
                        case "rock" -> class_1802.field_8762;
                        case "ghost" -> class_1802.field_8411;
                        case "dragon" -> class_1802.field_8737;
                        case "dark" -> class_1802.field_8704;
                        case "steel" -> class_1802.field_8735;
                        case "fairy" -> class_1802.field_8127;
                        case "normal" -> class_1802.field_8341;
                        default -> class_1802.field_8333;
                    };
                }
            }
        } catch (Exception e) {
            // Fallback if species can't be accessed
        }
        return class_1802.field_8333; // Fallback
    }
    
    /**
     * Redraws the trade button in one of three states. With a selection and no trade running, it
     * shows a cooldown notice if the player is on cooldown, otherwise a clickable trade button. In
     * every other case, including while trading, it shows the select prompt. The cooldown text is
     * fixed when drawn and does not count down until the next redraw.
     */
    private void updateTradeButton() {
        if (selectedSlot >= 0 && !trading) {
            // Check cooldown
            UUID playerUuid = player.method_5667();
            if (PlayerCooldown.isOnCooldown(playerUuid)) {
                long remaining = PlayerCooldown.getRemainingCooldownSeconds(playerUuid);
                // Seconds are split into minutes and a zero-padded seconds part; for example, 125
                // seconds shows as "2:05".
                long mins = remaining / 60;
                long secs = remaining % 60;
                this.setSlot(TRADE_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8557)
                    .setName(mmLocal("<gradient:#ff7b7b:#ff3d3d><bold>⏱ On Cooldown</bold></gradient>"))
                    .addLoreLine(class_2561.method_43473())
                    .addLoreLine(mmLocalText("<gradient:#ffe066:#f5b942><bold>Wait: %s</bold></gradient>", mins + ":" + String.format("%02d", secs)))
                    .build());
            } else {
                this.setSlot(TRADE_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8733)
                    .setName(mmLocal("<gradient:#3bff8f:#1ecf6a><bold>✦ TRADE! ✦</bold></gradient>"))
                    .addLoreLine(class_2561.method_43473())
                    .addLoreLine(mmLocal("<gray>Send your Pokémon to the pool</gray>"))
                    .addLoreLine(mmLocal("<gray>and receive a random one!</gray>"))
                    .addLoreLine(class_2561.method_43473())
                    .addLoreLine(mmLocal("<gradient:#3bff8f:#1ecf6a><bold>▶ Click to trade!</bold></gradient>"))
                    .glow()
                    .setCallback((index, type, action) -> {
                        // State is checked again at click time because the button was drawn
                        // earlier and the selection or trading flag may have changed since.
                        if (!trading && selectedSlot >= 0) {
                            executeTrade();
                        }
                    })
                    .build());
            }
        } else {
            this.setSlot(TRADE_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8077)
                .setName(mmLocal("<gradient:#ff7b7b:#ff3d3d><bold>✖ Select a Pokémon</bold></gradient>"))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(mmLocal("<gray>Choose a Pokémon from</gray>"))
                .addLoreLine(mmLocal("<gray>your party first!</gray>"))
                .build());
        }
    }
    
    /**
     * Validates the selected slot before any change is made: cooldown, a Pokémon still present,
     * more than one party member, and the blacklist. Each failure passes a red text to
     * method_43496 and returns with trading still false. Only after all checks pass is trading set
     * and performTrade called.
     */
    private void executeTrade() {
        if (trading || selectedSlot < 0) return;
        
        // Check cooldown
        UUID playerUuid = player.method_5667();
        // The cooldown is checked again here because the trade button may have been drawn before
        // the cooldown started.
        if (PlayerCooldown.isOnCooldown(playerUuid)) {
            long remaining = PlayerCooldown.getRemainingCooldownSeconds(playerUuid);
            long mins = remaining / 60;
            long secs = remaining % 60;
            player.method_43496(mmLocalText("<red>⏱ Please wait %s before trading again.</red>", mins + ":" + String.format("%02d", secs)));
            return;
        }
        
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // The Pokémon is read again from the party at trade time rather than cached from the
        // click, so a slot emptied in the meantime is caught below.
        Pokemon pokemon = party.get(selectedSlot);
        
        if (pokemon == null) {
            player.method_43496(mmLocal("<red>✖ No Pokémon in that slot!</red>"));
            return;
        }
        
        // Check if this is the last Pokemon
        int partyCount = 0;
        // Counts the non-null entries among the six party positions; for example, a party with two
        // members gives 2 and is allowed, while a party with one gives 1 and is refused.
        for (int i = 0; i < 6; i++) {
            if (party.get(i) != null) partyCount++;
        }
        if (partyCount <= 1) {
            player.method_43496(mmLocal("<red>✖ You can't trade your last Pokémon!</red>"));
            return;
        }
        
        // Check blacklist
        boolean isLegendary = isLegendaryOrSpecial(pokemon.getSpecies().getName());
        int level = pokemon.getLevel();
        boolean isShiny = pokemon.getShiny();
        
        if (ModConfig.isPokemonBlacklisted(pokemon.getSpecies().getName(), isLegendary, isShiny, level)) {
            player.method_43496(mmLocal("<red>✖ This Pokémon cannot be traded!</red>"));
            return;
        }
        
        // Set before performTrade so that clicks during the trade are ignored; performTrade resets
        // it on both of its exit paths.
        trading = true;
        
        // Update button to show trading
        this.setSlot(TRADE_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8557)
            .setName(mmLocal("<yellow><bold>⟳ Trading...</bold></yellow>"))
            .glow()
            .build());
        
        // Perform the trade
        performTrade(pokemon, isLegendary, level, isShiny);
    }
    
    /**
     * Carries out the swap in a fixed order. First it finds a replacement: a pooled Pokémon unless
     * the config is random-only, otherwise or on failure a random one. If no replacement can be
     * made it aborts before touching the pool or the party. Only then does it deposit the
     * snapshot, remove the old Pokémon, add the new one, record the cooldown and history,
     * broadcast, and reset the menu state.
     */
    private void performTrade(Pokemon pokemon, boolean isLegendary, int level, boolean isShiny) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        UUID playerUuid = player.method_5667();
        
        // Create pooled pokemon from player's pokemon
        PooledPokemon deposited = createPooledPokemon(pokemon, playerUuid, player.method_5477().getString(), isLegendary);
        
        WonderTradePool pool = CobblemonWonderTrade.getTradePool();
        
        // Get a Pokemon from the pool (or generate random)
        Pokemon newPokemon = null;
        // Stays "Wonder Trade" unless a pooled Pokémon is recreated successfully, so random
        // replacements show this as the sender in history.
        String fromPlayer = "Wonder Trade";
        
        // In random-only mode the pool is never queried, though the deposit below still adds to
        // it.
        if (!ModConfig.isRandomOnly()) {
            PooledPokemon received = pool.getFromPool(isLegendary, level, isShiny);
            
            if (received != null) {
                try {
                    // recreatePokemon throws for an unknown species; the catch turns that into a
                    // warning and leaves newPokemon null so the random path takes over.
                    newPokemon = recreatePokemon(received);
                    fromPlayer = received.getOriginalOwnerName();
                } catch (Exception e) {
                    CobblemonWonderTrade.LOGGER.warn("Failed to recreate pooled Pokemon", e);
                }
            }
        }
        
        // Generate random if needed
        if (newPokemon == null) {
            // The sent Pokémon's legendary flag, level and shiny state steer the random pick.
            newPokemon = generateRandomPokemon(isLegendary, level, isShiny);
            
            // This early return comes before any pool or party change, so the player keeps the
            // Pokémon and can retry.
            if (newPokemon == null) {
                player.method_43496(mmLocal("<red>✖ An error occurred during the trade.</red>"));
                trading = false;
                updateTradeButton();
                return;
            }
        }
        
        // Add deposited Pokemon to pool
        pool.addToPool(deposited);
        
        // Remove player's Pokemon and add new one
        party.remove(pokemon);
        // The removed Pokémon object is still held in pokemon, so the history and broadcast below
        // can read its species, level and shiny state.
        party.add(newPokemon);
        
        // Record trade and cooldown
        PlayerCooldown.recordTrade(playerUuid);
        // History stores the species, level and shiny state of both sides, plus the sender name
        // chosen above.
        CobblemonWonderTrade.getTradeHistory().recordTrade(
            playerUuid, player.method_5477().getString(),
            pokemon.getSpecies().getName(), pokemon.getLevel(), pokemon.getShiny(),
            newPokemon.getSpecies().getName(), newPokemon.getLevel(), newPokemon.getShiny(),
            fromPlayer
        );
        
        // Broadcast the trade
        WonderTradeHelper.broadcastTradeMessages(player, pokemon, newPokemon, isShiny);
        
        // Also show the trade in the player's action bar
        class_2561 actionBarMsg = class_2561.method_43470("✦ ")
            .method_27692(class_124.field_1065)
            .method_10852(class_2561.method_43470("Sent ").method_27692(class_124.field_1061))
            .method_10852(class_2561.method_43470(pokemon.getSpecies().getName()).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" → Got ").method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470(newPokemon.getSpecies().getName()).method_27695(class_124.field_1068, class_124.field_1067))
            .method_10852(class_2561.method_43470(" Lv." + newPokemon.getLevel()).method_27692(class_124.field_1080))
            .method_10852(newPokemon.getShiny() ? class_2561.method_43470(" ★").method_27692(class_124.field_1065) : class_2561.method_43473())
            .method_10852(class_2561.method_43470(" ✦").method_27692(class_124.field_1065));
        // The summary is built from fixed text colours and passed to method_43502 with true.
        player.method_43502(actionBarMsg, true);
        
        // Reset state
        trading = false;
        // Clearing the selection matters because the old index would now point at a different
        // Pokémon or an empty slot; the redraws then show the new party and the select prompt.
        selectedSlot = -1;
        refreshPartySlots();
        updateTradeButton();
    }
    
    /**
     * Each click opens a new history menu for this player.
     */
    private void openHistoryGui() {
        new TradeHistoryGui(player).open();
    }
    
    /**
     * Each click opens a new PC menu for this player.
     */
    private void openPCGui() {
        new PCGui(player).open();
    }
    
    /**
     * Same reflective lookup as getEmptySlotPokeball, but for the static PC field, falling back to
     * field_8466.
     */
    private class_1792 getPCItem() {
        // Try to get Cobblemon's PC item
        try {
            Class<?> cobblemonItemsClass = Class.forName("com.cobblemon.mod.common.CobblemonItems");
            Field pcField = cobblemonItemsClass.getField("PC");
            Object pcItem = pcField.get(null);
            if (pcItem instanceof class_1792 item) {
                return item;
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.debug("Could not get Cobblemon PC item, using fallback: " + e.getMessage());
        }
        // Fallback to a generic item
        return class_1802.field_8466;
    }
    
    /**
     * Builds a pool entry from a live Pokémon, with null as the first constructor argument and the
     * owner's UUID and name. Nature and ball are stored as the method_12832 string, and gender as
     * the enum name(), which are the forms that recreatePokemon reads back. IVs and EVs are stored
     * as six-element arrays in the order HP, attack, defence, special attack, special defence,
     * speed.
     */
    static PooledPokemon createPooledPokemon(Pokemon pokemon, UUID ownerUuid, String ownerName, boolean wasLegendary) {
        PooledPokemon pooled = new PooledPokemon(
            null,
            pokemon.getSpecies().getName(),
            pokemon.getLevel(),
            pokemon.getShiny(),
            wasLegendary,
            ownerUuid,
            ownerName
        );
        
        // Copy additional attributes
        pooled.withNature(pokemon.getNature().getName().method_12832());
        // Stores the ability name string that recreatePokemon later looks up in
        // Abilities.INSTANCE.
        pooled.withAbility(pokemon.getAbility().getName());
        pooled.withGender(pokemon.getGender().name());
        pooled.withPokeball(pokemon.getCaughtBall().getName().method_12832());
        
        // Copy IVs
        int[] ivs = new int[] {
            pokemon.getIvs().getOrDefault(Stats.HP),
            pokemon.getIvs().getOrDefault(Stats.ATTACK),
            pokemon.getIvs().getOrDefault(Stats.DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK),
            pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE),
            pokemon.getIvs().getOrDefault(Stats.SPEED)
        };
        pooled.withIVs(ivs);
        
        // Copy EVs
        int[] evs = new int[] {
            pokemon.getEvs().getOrDefault(Stats.HP),
            pokemon.getEvs().getOrDefault(Stats.ATTACK),
            pokemon.getEvs().getOrDefault(Stats.DEFENCE),
            pokemon.getEvs().getOrDefault(Stats.SPECIAL_ATTACK),
            pokemon.getEvs().getOrDefault(Stats.SPECIAL_DEFENCE),
            pokemon.getEvs().getOrDefault(Stats.SPEED)
        };
        pooled.withEVs(evs);
        
        // Get nickname if set
        if (pokemon.getNickname() != null) {
            // The nickname is stored only when one is set; otherwise the entry keeps whatever
            // default PooledPokemon has.
            pooled.withNickname(pokemon.getNickname().getString());
        }
        
        return pooled;
    }
    
    /**
     * Rebuilds a Pokémon from a pool entry, starting from species.create at the stored level and
     * then overwriting stored attributes one by one. An unknown species throws
     * IllegalStateException, which performTrade catches. Each other attribute is applied only if
     * present and resolvable; otherwise the value produced by create is kept.
     */
    static Pokemon recreatePokemon(PooledPokemon pooled) {
        Species species = getSpeciesByName(pooled.getSpeciesName());
        if (species == null) {
            throw new IllegalStateException("Unknown species: " + pooled.getSpeciesName());
        }
        
        Pokemon newPokemon = species.create(pooled.getLevel());
        newPokemon.setShiny(pooled.isShiny());
        
        // Restore nature
        if (pooled.getNature() != null) {
            // Natures are resolved as a "cobblemon" identifier built from the stored string; a
            // null result or a failure leaves the created nature in place.
            try {
                Nature nature = getNatureByName(pooled.getNature());
                if (nature != null) {
                    newPokemon.setNature(nature);
                }
            } catch (Exception e) {
                // Skip if can't resolve nature
            }
        }
        
        // Restore gender
        if (pooled.getGender() != null) {
            try {
                // Gender.valueOf needs the exact enum name stored by createPooledPokemon; an
                // unmatched name throws and is skipped.
                newPokemon.setGender(Gender.valueOf(pooled.getGender()));
            } catch (Exception e) {
                // Skip if invalid gender
            }
        }
        
        // Restore ability
        if (pooled.getAbility() != null) {
            // An unknown ability name returns null here and the created ability stays.
            AbilityTemplate ability = Abilities.INSTANCE.get(pooled.getAbility());
            if (ability != null) {
                newPokemon.updateAbility(ability.create(false, Priority.LOWEST));
            }
        }
        
        // Restore caught ball
        if (pooled.getPokeball() != null) {
            // The ball is resolved in the "cobblemon" namespace from the stored path string; an
            // unknown name leaves the default ball.
            PokeBall pokeball = PokeBalls.INSTANCE.getPokeBall(class_2960.method_60655("cobblemon", pooled.getPokeball()));
            if (pokeball != null) {
                newPokemon.setCaughtBall(pokeball);
            }
        }
        
        // Restore IVs
        int[] ivs = pooled.getIVs();
        // Arrays are applied only at exactly length 6, read in the same order createPooledPokemon
        // wrote them; any other length is ignored as a whole.
        if (ivs != null && ivs.length == 6) {
            newPokemon.setIV(Stats.HP, ivs[0]);
            newPokemon.setIV(Stats.ATTACK, ivs[1]);
            newPokemon.setIV(Stats.DEFENCE, ivs[2]);
            newPokemon.setIV(Stats.SPECIAL_ATTACK, ivs[3]);
            newPokemon.setIV(Stats.SPECIAL_DEFENCE, ivs[4]);
            newPokemon.setIV(Stats.SPEED, ivs[5]);
        }
        
        // Restore EVs
        int[] evs = pooled.getEVs();
        if (evs != null && evs.length == 6) {
            newPokemon.setEV(Stats.HP, evs[0]);
            newPokemon.setEV(Stats.ATTACK, evs[1]);
            newPokemon.setEV(Stats.DEFENCE, evs[2]);
            newPokemon.setEV(Stats.SPECIAL_ATTACK, evs[3]);
            newPokemon.setEV(Stats.SPECIAL_DEFENCE, evs[4]);
            newPokemon.setEV(Stats.SPEED, evs[5]);
        }
        
        // Restore nickname
        if (pooled.getNickname() != null && !pooled.getNickname().isEmpty()) {
            // Empty nicknames are skipped so the Pokémon keeps its plain species name.
            newPokemon.setNickname(class_2561.method_43470(pooled.getNickname()));
        }
        
        return newPokemon;
    }
    
    /**
     * Picks a random species and sets its level and shiny state according to the config flags.
     * Returns null if the species list is null or empty, or if anything throws, including
     * Random.nextInt with a non-positive bound; performTrade treats null as a failed trade.
     */
    static Pokemon generateRandomPokemon(boolean isLegendary, int targetLevel, boolean isShiny) {
        try {
            List<Species> candidates = new ArrayList<>();
            Collection<Species> allSpecies = getSpeciesCollection();
            
            if (allSpecies == null || allSpecies.isEmpty()) {
                return null;
            }
            
            for (Species species : allSpecies) {
                boolean speciesIsLegendary = isLegendaryOrSpecial(species.getName());
                
                // Apply legendary matching
                if (ModConfig.isLegendaryMatching()) {
                    // With legendary matching on, candidates share the sent Pokémon's legendary
                    // status; for example, sending a name in the legendary set draws only from
                    // that set.
                    if (isLegendary == speciesIsLegendary) {
                        candidates.add(species);
                    }
                } else {
                    // Without matching, only non-legendaries are candidates
                    if (!speciesIsLegendary) {
                        candidates.add(species);
                    }
                }
            }
            
            if (candidates.isEmpty()) {
                // If filtering leaves nothing, every species becomes a candidate, so legendary
                // matching can be bypassed when no species fits.
                candidates.addAll(allSpecies);
            }
            
            if (candidates.isEmpty()) {
                return null;
            }
            
            Species randomSpecies = candidates.get(new Random().nextInt(candidates.size()));
            Pokemon newPokemon = randomSpecies.create(1);
            
            // Apply level matching
            int newLevel = targetLevel;
            // With matching on, the level is uniform over target ± range and clamped to 1..100.
            // For example, target 40 with range 5 gives nextInt(11) minus 5, so 35 to 45; target
            // 98 would reach 103 and is clamped to 100. With matching off, the level is uniform
            // from 1 to 100.
            if (ModConfig.isLevelMatching()) {
                int range = ModConfig.getLevelMatchRange();
                newLevel = Math.max(1, Math.min(100, targetLevel + new Random().nextInt(range * 2 + 1) - range));
            } else {
                newLevel = new Random().nextInt(100) + 1;
            }
            newPokemon.setLevel(newLevel);
            
            // Apply shiny matching
            if (ModConfig.isShinyMatching() && isShiny) {
                // A shiny sent Pokémon guarantees a shiny return only under shiny matching;
                // otherwise, and also when the sent one is not shiny, the else branch may still
                // roll the random shiny chance.
                newPokemon.setShiny(true);
            } else if (ModConfig.isRandomPoolShinyChance()) {
                // The roll succeeds when nextInt(odds) is 0, so odds of 100 give a 1 in 100
                // chance.
                int odds = ModConfig.getRandomPoolShinyOdds();
                if (new Random().nextInt(odds) == 0) {
                    newPokemon.setShiny(true);
                }
            }
            
            return newPokemon;
            
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.error("Failed to generate random Pokemon", e);
            return null;
        }
    }
    
    static boolean isLegendaryOrSpecial(String speciesName) {
        // Looks up the lowercased name in a fixed set that is rebuilt on each call; any name
        // outside the set, including forms spelled differently, counts as not legendary.
        Set<String> legendaries = Set.of(
            "mewtwo", "mew", "lugia", "ho-oh", "celebi", "kyogre", "groudon", "rayquaza", "jirachi", "deoxys",
            "dialga", "palkia", "giratina", "arceus", "darkrai", "shaymin", "manaphy", "phione",
            "reshiram", "zekrom", "kyurem", "victini", "keldeo", "meloetta", "genesect",
            "xerneas", "yveltal", "zygarde", "diancie", "hoopa", "volcanion",
            "cosmog", "cosmoem", "solgaleo", "lunala", "necrozma", "magearna", "marshadow",
            "zeraora", "zacian", "zamazenta", "eternatus", "kubfu", "urshifu", "zarude",
            "regieleki", "regidrago", "glastrier", "spectrier", "calyrex", "enamorus",
            "koraidon", "miraidon"
        );
        return legendaries.contains(speciesName.toLowerCase());
    }
    
    /**
     * Calls PokemonSpecies.getSpecies by reflection on the INSTANCE; any failure returns null,
     * which makes generateRandomPokemon return null.
     */
    @SuppressWarnings("unchecked")
    private static Collection<Species> getSpeciesCollection() {
        try {
            Method method = PokemonSpecies.class.getMethod("getSpecies");
            return (Collection<Species>) method.invoke(PokemonSpecies.INSTANCE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lowercases the name before the reflective getByName call; a failure returns null, which
     * recreatePokemon turns into an exception.
     */
    private static Species getSpeciesByName(String name) {
        try {
            Method method = PokemonSpecies.class.getMethod("getByName", String.class);
            return (Species) method.invoke(PokemonSpecies.INSTANCE, name.toLowerCase());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a "cobblemon" identifier from the stored name and calls Natures.getNature on the
     * INSTANCE by reflection, returning null on any failure.
     */
    private static Nature getNatureByName(String natureName) {
        try {
            class_2960 rl = class_2960.method_60655("cobblemon", natureName);
            Method method = Natures.class.getMethod("getNature", class_2960.class);
            return (Nature) method.invoke(Natures.INSTANCE, rl);
        } catch (Exception e) {
            return null;
        }
    }
}
