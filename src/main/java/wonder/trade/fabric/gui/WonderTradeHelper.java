/*
 * Carries out one wonder trade on behalf of a GUI and announces it. executeTrade first turns the
 * sent Pokémon into a pooled record. It then takes a Pokémon from the shared trade pool, unless
 * the config is random-only, and falls back to a generated one. Only after that does it deposit
 * the record, record the cooldown and history, and call broadcastTradeMessages. The pool, history
 * and config flags are global state reached through CobblemonWonderTrade and ModConfig, while
 * moving Pokémon in and out of the party or PC is left to the caller.
 */
package wonder.trade.fabric.gui;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.config.ModConfig;
import wonder.trade.data.PlayerCooldown;
import wonder.trade.data.PooledPokemon;
import wonder.trade.data.WonderTradePool;

/**
 * Trade steps shared by the GUIs: the legendary rule, a trade that leaves the party alone, and the broadcasts
 */
public class WonderTradeHelper {

    /**
     * Delegates to WonderTradeGui so the GUI and this helper judge legendaries by one rule;
     * broadcastTradeMessages applies it to the received species.
     */
    public static boolean isLegendaryOrSpecial(String speciesName) {
        return WonderTradeGui.isLegendaryOrSpecial(speciesName);
    }

    /**
     * Deposits the Pokémon into the pool and returns the one received for it, or null when none could be made.
     * The caller takes the sent Pokémon away and puts the received one where it belongs.
     */
    public static Pokemon executeTrade(class_3222 player, Pokemon pokemon, boolean isLegendary, int level, boolean isShiny) {
        UUID playerUuid = player.method_5667();
        // The record carries the sender's UUID and name as owner, but it is built before any
        // outcome is known and is only added to the pool once a replacement exists.
        PooledPokemon deposited = WonderTradeGui.createPooledPokemon(pokemon, playerUuid, player.method_5477().getString(), isLegendary);

        WonderTradePool pool = CobblemonWonderTrade.getTradePool();

        Pokemon newPokemon = null;
        // History label for a generated Pokémon; a successful pool draw replaces it with the
        // pooled owner's name.
        String fromPlayer = "Wonder Trade";

        // In random-only mode the pool is never drawn from here, though deposits still go into it.
        if (!ModConfig.isRandomOnly()) {
            PooledPokemon received = pool.getFromPool(isLegendary, level, isShiny);
            if (received != null) {
                try {
                    // A record that cannot be rebuilt is logged below, and the trade falls through
                    // to a generated Pokémon instead of failing.
                    newPokemon = WonderTradeGui.recreatePokemon(received);
                    fromPlayer = received.getOriginalOwnerName();
                } catch (Exception e) {
                    CobblemonWonderTrade.LOGGER.warn("Failed to recreate pooled Pokemon", e);
                }
            }
        }

        // Reached both in random-only mode and when the pool gave nothing usable.
        if (newPokemon == null) {
            newPokemon = WonderTradeGui.generateRandomPokemon(isLegendary, level, isShiny);
            if (newPokemon == null) {
                // Returning before addToPool and recordTrade leaves the pool, cooldown and history
                // untouched, so the caller must keep the sent Pokémon.
                return null;
            }
        }

        // Depositing after the draw means the player can never receive the very Pokémon they just
        // sent.
        pool.addToPool(deposited);

        PlayerCooldown.recordTrade(playerUuid);
        // History reads the sent Pokémon's own shininess, while the broadcast star below uses the
        // caller's isShiny flag.
        CobblemonWonderTrade.getTradeHistory().recordTrade(
            playerUuid, player.method_5477().getString(),
            pokemon.getSpecies().getName(), pokemon.getLevel(), pokemon.getShiny(),
            newPokemon.getSpecies().getName(), newPokemon.getLevel(), newPokemon.getShiny(),
            fromPlayer
        );

        broadcastTradeMessages(player, pokemon, newPokemon, isShiny);
        return newPokemon;
    }

    /**
     * Up to three independent chat lines go to every player, each behind its own config flag, so a
     * received shiny legendary triggers all three when all flags are on.
     */
    public static void broadcastTradeMessages(class_3222 player, Pokemon sent, Pokemon received, boolean sentShiny) {
        class_3324 players = player.method_5682().method_3760();
        String playerName = player.method_5477().getString();
        String receivedName = received.getSpecies().getName();

        if (ModConfig.isBroadcastTrades()) {
            // For a shiny sent Pokémon, " ★" follows its species name, and the received Pokémon's
            // level is shown as " Lv." plus the number.
            players.method_43514(class_2561.method_43470("✦ ").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(playerName).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" sent ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(sent.getSpecies().getName() + (sentShiny ? " ★" : "")).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(" → got ").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(receivedName).method_27695(class_124.field_1068, class_124.field_1067))
                .method_10852(class_2561.method_43470(" Lv." + received.getLevel()).method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(" ✦").method_27692(class_124.field_1065)), false);
        }

        // This tests the received species by name, not the isLegendary flag that executeTrade was
        // given for the sent one.
        if (ModConfig.isBroadcastLegendaries() && isLegendaryOrSpecial(receivedName)) {
            players.method_43514(class_2561.method_43470("✦ LEGENDARY! ").method_27695(class_124.field_1064, class_124.field_1067)
                .method_10852(class_2561.method_43470(playerName).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" received a legendary ").method_27692(class_124.field_1076))
                .method_10852(class_2561.method_43470(receivedName).method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470(" from Wonder Trade!").method_27692(class_124.field_1076)), false);
        }

        if (ModConfig.isBroadcastShinies() && received.getShiny()) {
            players.method_43514(class_2561.method_43470("★ SHINY! ").method_27695(class_124.field_1054, class_124.field_1067)
                .method_10852(class_2561.method_43470(playerName).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" received a shiny ").method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(receivedName).method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470(" from Wonder Trade!").method_27692(class_124.field_1054)), false);
        }
    }
}
