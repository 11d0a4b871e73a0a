/*
 * Shows a 54-slot chest screen with one box of the player's Cobblemon PC at a time, lets the
 * player pick one Pokémon, and wonder-trades it in place. The shared state is currentBox and
 * selectedBoxSlot: each click handler changes these fields and then re-renders by calling the
 * title, box, navigation and select-button methods. A trade goes from executeTradeFromPC, which
 * re-reads the PC and checks cooldown and blacklist, to WonderTradeHelper.executeTrade; the result
 * is written into the same box slot, and the whole screen is then rebuilt. PC storage is fetched
 * again on every render and is not cached.
 */
package wonder.trade.fabric.gui;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

import org.joml.Vector4f;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.config.ModConfig;
import wonder.trade.data.PlayerCooldown;

/**
 * GUI for selecting a Pokémon from the player's PC box to trade
 */
public class PCGui extends SimpleGui {
    
    /**
     * Used for the PC lookup, for chat feedback and to supply the world value that MiniMessage
     * parsing needs.
     */
    private final class_3222 player;
    /**
     * Zero-based index into pc.getBoxes(). The title and buttons add 1 when they show it, and
     * refreshBoxDisplay resets it to 0 if it is past the end.
     */
    private int currentBox = 0;
    /**
     * Index 0–29 inside the current box, not a GUI slot, with -1 meaning nothing is selected. It
     * is cleared on every box change and after every trade attempt.
     */
    private int selectedBoxSlot = -1;
    
    /**
     * Must match the length of PC_SLOTS, which maps box index i to GUI slot 10 + 9*(i/6) + i%6.
     * For example, index 7 gives row 1, column 1, so 10 + 9 + 1 = 20, which is PC_SLOTS[7].
     */
    private static final int POKEMON_PER_BOX = 30; // 5 rows x 6 columns
    
    // Slots for displaying Pokémon (5 rows x 6 columns = 30 slots)
    private static final int[] PC_SLOTS = {
        10, 11, 12, 13, 14, 15,
        19, 20, 21, 22, 23, 24,
        28, 29, 30, 31, 32, 33,
        37, 38, 39, 40, 41, 42,
        46, 47, 48, 49, 50, 51
    };
    
    // Navigation slots
    private static final int BACK_BUTTON_SLOT = 0;
    /**
     * Navigation sits in the top row. Slots 1, 2, 6 and 7 keep the placeholder pane from setupGui.
     */
    private static final int PREV_BOX_SLOT = 3;
    private static final int BOX_INFO_SLOT = 4;
    private static final int NEXT_BOX_SLOT = 5;
    private static final int SELECT_BUTTON_SLOT = 8;

    /**
     * Helper to parse MiniMessage text for sgui elements
     */
    private class_2561 mm(String miniMessage) {
        // Passes the player's world value along with the text to WonderTradeGui.mm, so the parsing
        // is shared with the main menu.
        return WonderTradeGui.mm(miniMessage, player.method_37908().method_30349());
    }
    
    /**
     * Helper to parse MiniMessage text with String.format placeholders
     */
    private class_2561 mmText(String format, Object... args) {
        // Formatting happens before parsing, so tags inside arguments are parsed too, and a
        // literal '%' in the format would need to be written as '%%'.
        return mm(String.format(format, args));
    }

    public PCGui(class_3222 player) {
        // The false flag keeps sgui from taking over the player's own inventory slots, so only the
        // chest area is used.
        super(class_3917.field_17327, player, false);
        this.player = player;
        
        // Sets the title first; setupGui then fills every slot and renders the current box.
        updateTitle();
        setupGui();
    }

    /**
     * Convenience entry point that builds a new screen starting at box 1 with nothing selected.
     */
    public static void open(class_3222 player) {
        new PCGui(player).open();
    }

    private void updateTitle() {
        PCStore pc = getPC();
        // With no PC available the total is 0, so the title reads "1/0".
        int totalBoxes = pc != null ? pc.getBoxes().size() : 0;
        setTitle(mmText("<gradient:#5de0ff:#2b7cff><bold>📦 PC Box %d/%d</bold></gradient>", 
                currentBox + 1, totalBoxes));
    }

    /**
     * Order matters: placeholders go into all 54 slots, the border overwrites the side columns,
     * and then the dynamic elements overwrite their slots. Calling it again after a trade rebuilds
     * every slot from the current fields, but it leaves the title as it is.
     */
    private void setupGui() {
        // Fill with placeholder
        for (int i = 0; i < 54; i++) {
            setSlot(i, new GuiElementBuilder(class_1802.field_8157)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }

        // Border
        int[] borderSlots = {9, 17, 18, 26, 27, 35, 36, 44, 45, 53};
        // These are the left and right columns of rows 1–5, flanking the 6-wide Pokémon grid.
        // Column 7 (slots 16, 25 and so on) keeps the placeholder.
        for (int slot : borderSlots) {
            setSlot(slot, new GuiElementBuilder(class_1802.field_8739)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }

        // Back button
        setSlot(BACK_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8107)
                .setName(mm("<gradient:#ff7b7b:#ff3d3d><bold>◀ Back to Wonder Trade</bold></gradient>"))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(mm("<gray>Return to the main menu</gray>"))
                .setCallback((index, type, action) -> {
                    // Opening the main menu replaces this screen, and the box and selection state
                    // here is not carried over.
                    WonderTradeGui.open(player);
                })
                .build());

        // Setup initial display
        refreshBoxDisplay();
        // Runs after refreshBoxDisplay, which may have reset currentBox, so the buttons and the
        // select state reflect the final index.
        updateNavigationButtons();
        updateSelectButton();
    }

    private PCStore getPC() {
        try {
            // Any exception from storage is logged and turned into null; every caller treats null
            // as "PC unavailable".
            return Cobblemon.INSTANCE.getStorage().getPC(player);
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.error("Failed to get PC storage", e);
            return null;
        }
    }

    private void refreshBoxDisplay() {
        PCStore pc = getPC();
        // On failure only a chat message is sent, and the slots keep whatever they showed before.
        if (pc == null) {
            player.method_43496(class_2561.method_43471("message.cobblemon_wonder_trade.pc_error")
                    .method_27692(class_124.field_1061));
            return;
        }

        List<PCBox> boxes = pc.getBoxes();
        // Resets an index that is past the end of the box list, for example after boxes were
        // removed. Only the display is redrawn here; the title and navigation keep their old
        // values.
        if (currentBox >= boxes.size()) {
            currentBox = 0;
        }

        PCBox box = boxes.get(currentBox);

        // Display Pokémon in the box
        for (int i = 0; i < POKEMON_PER_BOX; i++) {
            int guiSlot = PC_SLOTS[i];
            // A final copy of the loop index, so each click lambda captures its own box index.
            final int pcSlot = i;
            
            Pokemon pokemon = box.get(i);
            
            if (pokemon != null) {
                boolean isSelected = (selectedBoxSlot == i);
                GuiElementBuilder builder = createPokemonElement(pokemon, isSelected);
                // Selecting redraws all 30 slots, which removes the highlight from the previously
                // selected Pokémon, and then switches the select button to its active state.
                // Navigation is left untouched.
                builder.setCallback((index, type, action) -> {
                    selectedBoxSlot = pcSlot;
                    refreshBoxDisplay();
                    updateSelectButton();
                });
                setSlot(guiSlot, builder.build());
            } else {
                // Empty slot
                setSlot(guiSlot, new GuiElementBuilder(class_1802.field_8240)
                        .setName(mm("<dark_gray>Empty</dark_gray>"))
                        .hideTooltip()
                        .build());
            }
        }
    }

    private void updateNavigationButtons() {
        PCStore pc = getPC();
        // Defaults to 1 when the PC is missing, so the next-box check 0 < 0 fails and no next
        // button appears.
        int totalBoxes = pc != null ? pc.getBoxes().size() : 1;

        // Previous box button
        if (currentBox > 0) {
            setSlot(PREV_BOX_SLOT, new GuiElementBuilder(class_1802.field_8107)
                    .setName(mm("<gradient:#ffe066:#f5b942><bold>◀ Previous Box</bold></gradient>"))
                    .addLoreLine(mmText("<gray>Go to Box %d</gray>", currentBox))
                    .setCallback((index, type, action) -> {
                        // The selection is cleared because selectedBoxSlot indexes the old box.
                        // Re-rendering then follows the same order as the first setup.
                        currentBox--;
                        selectedBoxSlot = -1;
                        updateTitle();
                        refreshBoxDisplay();
                        updateNavigationButtons();
                        updateSelectButton();
                    })
                    .build());
        } else {
            setSlot(PREV_BOX_SLOT, new GuiElementBuilder(class_1802.field_8871)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }

        // Box info
        setSlot(BOX_INFO_SLOT, new GuiElementBuilder(class_1802.field_8106)
                .setName(mmText("<gradient:#5de0ff:#2b7cff><bold>Box %d / %d</bold></gradient>", currentBox + 1, totalBoxes))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(mm("<gray>Select a Pokémon to trade</gray>"))
                .build());

        // Next box button
        if (currentBox < totalBoxes - 1) {
            setSlot(NEXT_BOX_SLOT, new GuiElementBuilder(class_1802.field_8107)
                    .setName(mm("<gradient:#ffe066:#f5b942><bold>Next Box ▶</bold></gradient>"))
                    .addLoreLine(mmText("<gray>Go to Box %d</gray>", currentBox + 2))
                    .setCallback((index, type, action) -> {
                        currentBox++;
                        selectedBoxSlot = -1;
                        updateTitle();
                        refreshBoxDisplay();
                        updateNavigationButtons();
                        updateSelectButton();
                    })
                    .build());
        } else {
            setSlot(NEXT_BOX_SLOT, new GuiElementBuilder(class_1802.field_8871)
                    .setName(class_2561.method_43473())
                    .hideTooltip()
                    .build());
        }
    }

    private void updateSelectButton() {
        // Active only while a Pokémon index is selected. Otherwise a prompt is shown that has no
        // callback.
        if (selectedBoxSlot >= 0) {
            setSlot(SELECT_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8733)
                    .setName(mm("<gradient:#3bff8f:#1ecf6a><bold>✦ WONDER TRADE ✦</bold></gradient>"))
                    .addLoreLine(class_2561.method_43473())
                    .addLoreLine(mm("<gray>Trade this Pokémon directly</gray>"))
                    .addLoreLine(mm("<gray>from your PC!</gray>"))
                    .addLoreLine(class_2561.method_43473())
                    .addLoreLine(mm("<gradient:#3bff8f:#1ecf6a><bold>▶ Click to trade!</bold></gradient>"))
                    .glow()
                    .setCallback((index, type, action) -> {
                        executeTradeFromPC();
                    })
                    .build());
        } else {
            setSlot(SELECT_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8077)
                    .setName(mm("<gradient:#ff7b7b:#ff3d3d><bold>✖ Select a Pokémon</bold></gradient>"))
                    .addLoreLine(class_2561.method_43473())
                    .addLoreLine(mm("<gray>Click a Pokémon in the</gray>"))
                    .addLoreLine(mm("<gray>box to select it</gray>"))
                    .build());
        }
    }

    private void executeTradeFromPC() {
        // Guards against a click arriving after the selection was cleared.
        if (selectedBoxSlot < 0) return;
        
        // The PC is read again at click time, so the trade uses current storage and not what was
        // drawn earlier.
        PCStore pc = getPC();
        if (pc == null) {
            player.method_43496(class_2561.method_43471("message.cobblemon_wonder_trade.pc_error")
                    .method_27692(class_124.field_1061));
            return;
        }

        List<PCBox> boxes = pc.getBoxes();
        // The box index no longer exists, so it returns without any message.
        if (currentBox >= boxes.size()) return;
        
        PCBox box = boxes.get(currentBox);
        // The selected index may now hold nothing if storage changed after the selection was made.
        Pokemon pokemon = box.get(selectedBoxSlot);
        
        if (pokemon == null) {
            player.method_43496(class_2561.method_43471("message.cobblemon_wonder_trade.no_pokemon")
                    .method_27692(class_124.field_1061));
            return;
        }

        UUID playerUuid = player.method_5667();

        // Check cooldown
        if (PlayerCooldown.isOnCooldown(playerUuid)) {
            // Remaining seconds are shown as m:ss. For example, 125 gives 125/60 = 2 and 125%60 =
            // 5, shown as "2:05".
            long remaining = PlayerCooldown.getRemainingCooldownSeconds(playerUuid);
            player.method_43496(mmText("<red>⏱ Please wait %s before trading again.</red>",
                    (remaining / 60) + ":" + String.format("%02d", remaining % 60)));
            return;
        }

        // Check blacklist
        boolean isLegendary = WonderTradeHelper.isLegendaryOrSpecial(pokemon.getSpecies().getName());
        int level = pokemon.getLevel();
        boolean isShiny = pokemon.getShiny();
        
        if (ModConfig.isPokemonBlacklisted(pokemon.getSpecies().getName(), isLegendary, isShiny, level)) {
            player.method_43496(mm("<red>✖ This Pokémon cannot be traded!</red>"));
            return;
        }

        // Show processing state
        setSlot(SELECT_BUTTON_SLOT, new GuiElementBuilder(class_1802.field_8557)
                .setName(mm("<gradient:#ffe066:#f5b942><bold>⟳ Trading...</bold></gradient>"))
                .glow()
                .build());

        // Execute trade
        String sentName = pokemon.getSpecies().getName();
        
        try {
            // A null result is reported as a failed trade. An exception is logged and reported
            // separately, and the box is left unchanged in both cases.
            Pokemon newPokemon = WonderTradeHelper.executeTrade(player, pokemon, isLegendary, level, isShiny);
            if (newPokemon != null) {
                // Remove the old Pokémon from PC and add the new one
                box.set(selectedBoxSlot, null); // Clear the old slot
                box.set(selectedBoxSlot, newPokemon); // Put the new one in
                
                // Show success in actionbar
                class_2561 actionBarMsg = class_2561.method_43470("✦ ").method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470("Sent ").method_27692(class_124.field_1061))
                    .method_10852(class_2561.method_43470(sentName).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(" → Got ").method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470(newPokemon.getSpecies().getName()).method_27695(class_124.field_1068, class_124.field_1067))
                    .method_10852(class_2561.method_43470(" Lv." + newPokemon.getLevel()).method_27692(class_124.field_1080))
                    .method_10852(newPokemon.getShiny() ? class_2561.method_43470(" ★").method_27692(class_124.field_1065) : class_2561.method_43473())
                    .method_10852(class_2561.method_43470(" ✦").method_27692(class_124.field_1065));
                player.method_43502(actionBarMsg, true);
            } else {
                player.method_43496(mm("<red>✖ Trade failed - please try again.</red>"));
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.error("PC Trade failed", e);
            player.method_43496(mm("<red>✖ An error occurred during the trade.</red>"));
        }

        // Reset and refresh display
        selectedBoxSlot = -1;
        // Reached after success, a null result or an exception alike. It rebuilds every slot,
        // resetting the select button and keeping currentBox.
        setupGui();
    }

    /**
     * Icon precedence: a selected entry uses a fixed item; otherwise the Pokémon model item is
     * used if reflection yields one, then the caught ball's item, then a default item.
     */
    private GuiElementBuilder createPokemonElement(Pokemon pokemon, boolean selected) {
        String pokemonName = pokemon.getSpecies().getName();
        boolean isShiny = pokemon.getShiny();
        int level = pokemon.getLevel();
        String genderSymbol = getGenderSymbol(pokemon.getGender());
        
        GuiElementBuilder builder;
        
        if (selected) {
            // Selected state
            builder = new GuiElementBuilder(class_1802.field_8839);
        } else {
            // Try to use the PokemonItem (real block model) first
            class_1799 pokemonStack = getPokemonModelItem(pokemon);
            if (pokemonStack != null) {
                builder = GuiElementBuilder.from(pokemonStack);
            } else {
                // Fallback to pokeball icon
                builder = new GuiElementBuilder(getPokeballItem(pokemon));
            }
        }
        
        // Build display name
        class_124 nameColor = isShiny ? class_124.field_1065 : class_124.field_1068;
        // The gender symbol carries its own § colour code, which styles only the symbol inside the
        // bold name.
        String displayName = (isShiny ? "★ " : "") + pokemonName + " " + genderSymbol;
        builder.setName(class_2561.method_43470(displayName).method_27695(nameColor, class_124.field_1067));
        
        // Build lore
        builder.addLoreLine(class_2561.method_43470("═════════════════").method_27692(class_124.field_1064));
        
        // Level
        class_124 levelColor = level >= 50 ? class_124.field_1061 : 
                                   level >= 25 ? class_124.field_1054 : class_124.field_1060;
        // Level colour bands: 50 and above, 25–49, and below 25. For example, level 30 falls in
        // the middle band.
        builder.addLoreLine(class_2561.method_43470("⚔ Level: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(String.valueOf(level)).method_27695(levelColor, class_124.field_1067)));
        
        // Nature
        String natureName = pokemon.getNature().getName().method_12832();
        // Upper-cases only the first character and leaves the rest unchanged; an empty name would
        // throw here.
        natureName = natureName.substring(0, 1).toUpperCase() + natureName.substring(1);
        builder.addLoreLine(class_2561.method_43470("✿ Nature: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(natureName).method_27692(class_124.field_1076)));
        
        // Ability
        String abilityName = formatAbilityName(pokemon.getAbility().getName());
        // The ability name is normalised by formatAbilityName, unlike the nature, which gets only
        // its first letter capitalised.
        builder.addLoreLine(class_2561.method_43470("◆ Ability: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(abilityName).method_27692(class_124.field_1075)));
        
        // Shiny indicator
        if (isShiny) {
            builder.addLoreLine(mm("<gradient:#ffe066:#ffb347><bold>★ SHINY ★</bold></gradient>"));
        }
        
        builder.addLoreLine(class_2561.method_43470("─────────────────").method_27692(class_124.field_1063));
        
        // Action prompt
        if (selected) {
            builder.addLoreLine(mm("<gradient:#3bff8f:#1ecf6a><bold>✔ SELECTED</bold></gradient>"));
            // Selection is marked by the glint and the SELECTED lore line as well as by the fixed
            // icon.
            builder.glow();
        } else {
            builder.addLoreLine(mm("<gradient:#ffe066:#f5b942>▶ Click to select</gradient>"));
        }
        
        return builder;
    }
    
    private String getGenderSymbol(Gender gender) {
        // Any value other than MALE or FEMALE falls to the default grey circle.
        return switch (gender) {
            case MALE -> "§b♂";
            case FEMALE -> "§d♀";
            default -> "§7⚪";
        };
    }
    
    private String formatAbilityName(String ability) {
        if (ability == null || ability.isEmpty()) return "Unknown";
        
        // Underscores become spaces and each word becomes title case. For example, "swift_swim"
        // gives "Swift Swim" and "TOUGH CLAWS" gives "Tough Claws". Empty pieces from repeated
        // separators are skipped, and null or empty input gives "Unknown".
        String[] words = ability.replace("_", " ").split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                result.append(word.substring(0, 1).toUpperCase())
                      .append(word.substring(1).toLowerCase())
                      .append(" ");
            }
        }
        // trim drops the trailing space added after the last word.
        return result.toString().trim();
    }
    
    /**
     * Get the pokeball item for fallback icon
     */
    private class_1792 getPokeballItem(Pokemon pokemon) {
        // A null ball, a null item or any exception falls through to the default item.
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
        
        return class_1802.field_8333;
    }
    
    /**
     * Create a PokemonItem (real Pokemon block model) for display.
     * Looked up through reflection.
     */
    private class_1799 getPokemonModelItem(Pokemon pokemon) {
        try {
            // Use reflection to call PokemonItem.from(pokemon, 1, null) -> ItemStack
            Class<?> pokemonItemClass = Class.forName("com.cobblemon.mod.common.item.PokemonItem");
            Method fromMethod = pokemonItemClass.getMethod("from", Pokemon.class, int.class, Vector4f.class);
            Object result = fromMethod.invoke(null, pokemon, 1, null);
            // Only an item stack result is used; anything else also falls back by returning null.
            if (result instanceof class_1799 stack) {
                return stack;
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.debug("Could not create PokemonItem: " + e.getMessage());
        }
        
        return null;
    }
}
