/*
 * Keeps per-player Wonder Trade statistics keyed by UUID and persists them as one JSON file in the
 * world's data folder. load merges the file into the map. recordTrade updates a player's counters,
 * prepends a trade record, trims the list and rewrites the whole file. getHistory serves reads and
 * returns an empty, unstored record for players with no trades.
 */
package wonder.trade.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.fabric.gui.WonderTradeHelper;

public class TradeHistory {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Map<UUID, PlayerTradeHistory> playerHistories = new HashMap<>();
    private Path savePath;

    /**
     * Uses putAll, so a second call merges entries rather than replacing them. A missing file
     * leaves the map empty, and read or parse errors are logged while the existing map is kept.
     */
    public void load(Path worldPath) {
        savePath = worldPath.resolve("data").resolve("cobblemon_wonder_trade_history.json");
        if (Files.exists(savePath)) {
            try {
                String json = Files.readString(savePath);
                SaveData data = GSON.fromJson(json, SaveData.class);
                if (data != null && data.histories != null) {
                    playerHistories.putAll(data.histories);
                }
                CobblemonWonderTrade.LOGGER.info("Loaded Wonder Trade history for {} players", playerHistories.size());
            } catch (IOException | JsonParseException e) {
                CobblemonWonderTrade.LOGGER.error("Failed to load Wonder Trade history", e);
            }
        }
    }

    public void save() {
        // Before load sets a path, trades are kept in memory only.
        if (savePath == null) return;

        try {
            Files.createDirectories(savePath.getParent());
            SaveData data = new SaveData();
            // The live map is serialized directly, wrapped so the JSON has a single top-level
            // "histories" key.
            data.histories = playerHistories;
            Files.writeString(savePath, GSON.toJson(data));
        } catch (IOException e) {
            CobblemonWonderTrade.LOGGER.error("Failed to save Wonder Trade history", e);
        }
    }

    public void recordTrade(UUID playerUuid, String playerName,
                           String sentSpecies, int sentLevel, boolean sentShiny,
                           String receivedSpecies, int receivedLevel, boolean receivedShiny,
                           String fromPlayer) {
        // Creates the entry on a player's first trade; the stored name is overwritten each time,
        // so it reflects the most recent name.
        PlayerTradeHistory history = playerHistories.computeIfAbsent(playerUuid, k -> new PlayerTradeHistory());
        history.playerName = playerName;
        history.totalTrades++;

        TradeRecord record = new TradeRecord();
        record.timestamp = System.currentTimeMillis();
        record.sentSpecies = sentSpecies;
        record.sentLevel = sentLevel;
        record.sentShiny = sentShiny;
        record.receivedSpecies = receivedSpecies;
        record.receivedLevel = receivedLevel;
        record.receivedShiny = receivedShiny;
        record.fromPlayer = fromPlayer;

        // Newest first, keeping only the latest 50 entries
        history.recentTrades.add(0, record);
        // With 51 entries, indices 0 to 49 are kept and the oldest is dropped; copying the subList
        // avoids keeping a view backed by the longer list.
        if (history.recentTrades.size() > 50) {
            history.recentTrades = new ArrayList<>(history.recentTrades.subList(0, 50));
        }

        if (receivedShiny) {
            history.shiniesReceived++;
        }
        // The legendary count depends on the helper's classification of the species name; a null
        // species is skipped and never counted.
        if (receivedSpecies != null && WonderTradeHelper.isLegendaryOrSpecial(receivedSpecies)) {
            history.legendariesReceived++;
        }

        // Rewrites the whole file on every recorded trade.
        save();
    }

    public PlayerTradeHistory getHistory(UUID playerUuid) {
        // The default object is not put into the map, so changes made to it for an unknown player
        // are not kept.
        return playerHistories.getOrDefault(playerUuid, new PlayerTradeHistory());
    }

    private static class SaveData {
        Map<UUID, PlayerTradeHistory> histories;
    }

    public static class PlayerTradeHistory {
        public String playerName = "";
        public int totalTrades = 0;
        public int shiniesReceived = 0;
        public int legendariesReceived = 0;
        /**
         * Newest first; recordTrade holds it to at most 50 entries.
         */
        public List<TradeRecord> recentTrades = new ArrayList<>();

        public List<TradeRecord> getRecords() {
            return recentTrades;
        }
    }

    public static class TradeRecord {
        public long timestamp;
        public String sentSpecies;
        public int sentLevel;
        public boolean sentShiny;
        public String receivedSpecies;
        public int receivedLevel;
        public boolean receivedShiny;
        public String fromPlayer;
    }
}
