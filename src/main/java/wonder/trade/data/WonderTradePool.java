/*
 * Holds deposited Pokémon in two queues, common and legendary, and persists both to one JSON file
 * in the world's data folder. addToPool routes an entry by its legendary flag and saves.
 * getFromPool narrows the candidates with the shiny and level settings, picks one at random,
 * removes it and saves. With legendary matching on, a draw only uses the tier the caller asks for;
 * with it off, both queues are searched together.
 */
package wonder.trade.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.config.ModConfig;

public class WonderTradePool {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * Concurrent queues allow adds and removals from different threads; remove matches by equals,
     * which PooledPokemon does not override, so removal is by object identity.
     */
    private final Queue<PooledPokemon> commonPool = new ConcurrentLinkedQueue<>();
    private final Queue<PooledPokemon> legendaryPool = new ConcurrentLinkedQueue<>();
    private Path savePath;
    
    /**
     * Like TradeHistory, loading appends to whatever the queues already hold; read or parse errors
     * are logged and the queues are left as they were.
     */
    public void load(Path worldPath) {
        savePath = worldPath.resolve("data").resolve("cobblemon_wonder_trade_pool.json");
        
        if (Files.exists(savePath)) {
            try {
                String json = Files.readString(savePath);
                SaveData data = GSON.fromJson(json, SaveData.class);
                if (data != null) {
                    if (data.commonPool != null) {
                        commonPool.addAll(data.commonPool);
                    }
                    if (data.legendaryPool != null) {
                        legendaryPool.addAll(data.legendaryPool);
                    }
                }
                CobblemonWonderTrade.LOGGER.info("Loaded Wonder Trade pool: {} common, {} legendary", 
                    commonPool.size(), legendaryPool.size());
            } catch (IOException | JsonParseException e) {
                CobblemonWonderTrade.LOGGER.error("Failed to load Wonder Trade pool", e);
            }
        }
    }
    
    public void save() {
        if (savePath == null) return;
        
        try {
            Files.createDirectories(savePath.getParent());
            SaveData data = new SaveData();
            // Copies snapshot the queues into lists that Gson can serialize.
            data.commonPool = new ArrayList<>(commonPool);
            data.legendaryPool = new ArrayList<>(legendaryPool);
            Files.writeString(savePath, GSON.toJson(data));
        } catch (IOException e) {
            CobblemonWonderTrade.LOGGER.error("Failed to save Wonder Trade pool", e);
        }
    }
    
    public void addToPool(PooledPokemon pokemon) {
        if (pokemon.isLegendary()) {
            legendaryPool.add(pokemon);
        } else {
            commonPool.add(pokemon);
        }
        save();
    }
    
    /**
     * Takes the offered Pokémon's legendary flag, level and shininess and returns null when
     * nothing can be drawn; filters only narrow the set and never empty it.
     */
    public PooledPokemon getFromPool(boolean legendary, int level, boolean shiny) {
        if (ModConfig.isLegendaryMatching()) {
            Queue<PooledPokemon> pool = legendary ? legendaryPool : commonPool;
            if (pool.isEmpty()) {
                return null;
            }

            // The snapshot lets filtering run over a fixed list while the queue stays unchanged
            // until the final removal.
            List<PooledPokemon> allPokemon = new ArrayList<>(pool);
            List<PooledPokemon> candidates = new ArrayList<>();

            // A shiny offer keeps only shiny entries, and a non-shiny offer keeps only non-shiny
            // ones. If that leaves nothing, the code falls back to the whole tier: a shiny offer
            // into a tier with no shinies gets any entry, because the second loop runs only for
            // non-shiny offers.
            if (ModConfig.isShinyMatching()) {
                if (shiny) {
                    for (PooledPokemon p : allPokemon) {
                        if (p.isShiny()) candidates.add(p);
                    }
                }
                if (candidates.isEmpty() && !shiny) {
                    for (PooledPokemon p : allPokemon) {
                        if (!p.isShiny()) candidates.add(p);
                    }
                }
            }

            if (candidates.isEmpty()) {
                candidates.addAll(allPokemon);
            }

            // Only narrows when more than one candidate exists and at least one lies within range.
            // For a level-30 offer with range 10, levels 20 and 40 stay while 41 is dropped.
            if (ModConfig.isLevelMatching() && candidates.size() > 1) {
                int range = ModConfig.getLevelMatchRange();
                List<PooledPokemon> levelMatched = new ArrayList<>();
                for (PooledPokemon p : candidates) {
                    if (Math.abs(p.getLevel() - level) <= range) {
                        levelMatched.add(p);
                    }
                }
                if (!levelMatched.isEmpty()) {
                    candidates = levelMatched;
                }
            }

            // Picks uniformly among the remaining candidates.
            PooledPokemon selected = candidates.get(new Random().nextInt(candidates.size()));
            pool.remove(selected);
            save();
            return selected;
        } else {
            // With legendary matching off, the legendary argument is ignored and both tiers
            // compete in one list.
            List<PooledPokemon> combined = new ArrayList<>();
            combined.addAll(commonPool);
            combined.addAll(legendaryPool);

            if (combined.isEmpty()) {
                return null;
            }

            List<PooledPokemon> candidates = new ArrayList<>(combined);

            // Here shiny matching only narrows for shiny offers; a non-shiny offer can receive a
            // shiny Pokémon.
            if (ModConfig.isShinyMatching() && shiny) {
                List<PooledPokemon> shinyMatches = new ArrayList<>();
                for (PooledPokemon p : candidates) {
                    if (p.isShiny()) shinyMatches.add(p);
                }
                if (!shinyMatches.isEmpty()) {
                    candidates = shinyMatches;
                }
            }

            if (ModConfig.isLevelMatching() && candidates.size() > 1) {
                int range = ModConfig.getLevelMatchRange();
                List<PooledPokemon> levelMatched = new ArrayList<>();
                for (PooledPokemon p : candidates) {
                    if (Math.abs(p.getLevel() - level) <= range) {
                        levelMatched.add(p);
                    }
                }
                if (!levelMatched.isEmpty()) {
                    candidates = levelMatched;
                }
            }

            PooledPokemon selected = candidates.get(new Random().nextInt(candidates.size()));
            // The entry is removed from the queue that its own flag routed it to in addToPool.
            if (selected.isLegendary()) {
                legendaryPool.remove(selected);
            } else {
                commonPool.remove(selected);
            }
            save();
            return selected;
        }
    }

    /**
     * Treats the offer as non-shiny.
     */
    public PooledPokemon getFromPool(boolean legendary, int level) {
        return getFromPool(legendary, level, false);
    }
    
    /**
     * Checks only the named tier, whatever the legendary matching setting is.
     */
    public boolean hasAvailable(boolean legendary) {
        return legendary ? !legendaryPool.isEmpty() : !commonPool.isEmpty();
    }
    
    public int getCommonPoolSize() {
        return commonPool.size();
    }
    
    public int getLegendaryPoolSize() {
        return legendaryPool.size();
    }
    
    private static class SaveData {
        List<PooledPokemon> commonPool;
        List<PooledPokemon> legendaryPool;
    }
}
