package wonder.trade.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores every server option in one static instance that is read from and written to a JSON file
 * under the game directory's config folder. load must run first. Until then, getters return
 * built-in defaults and setters do nothing, because they only act when an instance exists. Each
 * setter changes one field and immediately rewrites the whole file through save.
 * isPokemonBlacklisted combines the minimum level, the legendary and shiny blocks, and a species
 * list compared after normalizing names.
 */
public class ModConfig {
    /**
     * Pretty printing keeps the config file readable for hand edits.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until load runs; reload swaps it only when a new parse succeeds.
     */
    private static ModConfig INSTANCE;
    private static Path configPath;

    /**
     * Field initializers act as defaults: Gson builds the object through the implicit no-arg
     * constructor, so a key missing from the file keeps the value written here.
     */
    private int tradeCooldownMinutes = 60;

    private boolean levelMatching = false;
    /**
     * Maximum allowed absolute level difference when level matching narrows pool candidates.
     */
    private int levelMatchRange = 10;

    private List<String> blacklistedSpecies = new ArrayList<>();
    private boolean blockLegendaries = false;
    private boolean blockShinies = false;
    private int minimumLevel = 1;
    private boolean randomOnly = false;

    private boolean legendaryMatching = true;
    private boolean shinyMatching = true;

    private boolean broadcastTrades = true;
    private boolean broadcastLegendaries = true;
    private boolean broadcastShinies = true;

    private boolean randomPoolShinyChance = false;
    private int randomPoolShinyOdds = 4096;

    /**
     * A missing file yields defaults that are written straight out. A read or parse error yields
     * defaults without saving, so the broken file stays on disk untouched.
     */
    public static void load(Path gameDir) {
        configPath = gameDir.resolve("config").resolve("cobblemon_wonder_trade.json");
        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                INSTANCE = GSON.fromJson(json, ModConfig.class);
                // Gson returns null for empty or whitespace-only input, so an empty file also
                // falls back to defaults.
                if (INSTANCE == null) INSTANCE = new ModConfig();
            } catch (IOException | JsonParseException e) {
                INSTANCE = new ModConfig();
            }
        } else {
            INSTANCE = new ModConfig();
            save();
        }
    }

    /**
     * Does nothing before load has set a path and instance; write failures are printed and
     * otherwise ignored.
     */
    public static void save() {
        if (configPath == null || INSTANCE == null) return;
        try {
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without changing anything when no path is set or the file is gone. It returns
     * false and keeps the current settings when the file is empty or fails to parse, so a bad edit
     * never wipes a working config.
     */
    public static boolean reload() {
        if (configPath != null && Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                ModConfig loaded = GSON.fromJson(json, ModConfig.class);
                if (loaded == null) return false;
                INSTANCE = loaded;
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static int getTradeCooldownMinutes() {
        return INSTANCE != null ? INSTANCE.tradeCooldownMinutes : 60;
    }

    public static boolean isLevelMatching() {
        return INSTANCE != null && INSTANCE.levelMatching;
    }

    public static int getLevelMatchRange() {
        return INSTANCE != null ? INSTANCE.levelMatchRange : 10;
    }

    public static List<String> getBlacklistedSpecies() {
        // Returns a copy, so callers cannot change the stored list without going through the
        // setters.
        return INSTANCE != null ? new ArrayList<>(INSTANCE.blacklistedSpecies) : new ArrayList<>();
    }

    public static boolean isBlockLegendaries() {
        return INSTANCE != null && INSTANCE.blockLegendaries;
    }

    public static boolean isBlockShinies() {
        return INSTANCE != null && INSTANCE.blockShinies;
    }

    public static int getMinimumLevel() {
        return INSTANCE != null ? INSTANCE.minimumLevel : 1;
    }

    public static boolean isRandomOnly() {
        return INSTANCE != null && INSTANCE.randomOnly;
    }

    public static boolean isLegendaryMatching() {
        return INSTANCE != null && INSTANCE.legendaryMatching;
    }

    public static boolean isShinyMatching() {
        return INSTANCE != null && INSTANCE.shinyMatching;
    }

    public static void setTradeCooldownMinutes(int minutes) {
        if (INSTANCE != null) {
            INSTANCE.tradeCooldownMinutes = minutes;
            save();
        }
    }

    public static void setLevelMatching(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.levelMatching = enabled;
            save();
        }
    }

    public static void setLevelMatchRange(int range) {
        if (INSTANCE != null) {
            INSTANCE.levelMatchRange = range;
            save();
        }
    }

    public static void setBlacklistedSpecies(List<String> species) {
        if (INSTANCE != null) {
            // Copies the argument, so later changes to the caller's list do not reach the config.
            INSTANCE.blacklistedSpecies = new ArrayList<>(species);
            save();
        }
    }

    public static void addBlacklistedSpecies(String species) {
        // The duplicate check is an exact string match, so "Pikachu" and "pikachu" can both be
        // stored even though matching treats them as the same species.
        if (INSTANCE != null && !INSTANCE.blacklistedSpecies.contains(species)) {
            INSTANCE.blacklistedSpecies.add(species);
            save();
        }
    }

    public static void removeBlacklistedSpecies(String species) {
        if (INSTANCE != null) {
            // Removal also needs the exact stored string, and the file is rewritten even when
            // nothing was removed.
            INSTANCE.blacklistedSpecies.remove(species);
            save();
        }
    }

    public static void setBlockLegendaries(boolean block) {
        if (INSTANCE != null) {
            INSTANCE.blockLegendaries = block;
            save();
        }
    }

    public static void setBlockShinies(boolean block) {
        if (INSTANCE != null) {
            INSTANCE.blockShinies = block;
            save();
        }
    }

    public static void setMinimumLevel(int level) {
        if (INSTANCE != null) {
            // Values below 1 are raised to 1, so a level-1 Pokémon is never excluded by this rule
            // when set through here.
            INSTANCE.minimumLevel = Math.max(1, level);
            save();
        }
    }

    public static void setRandomOnly(boolean randomOnly) {
        if (INSTANCE != null) {
            INSTANCE.randomOnly = randomOnly;
            save();
        }
    }

    public static void setLegendaryMatching(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.legendaryMatching = enabled;
            save();
        }
    }

    public static void setShinyMatching(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.shinyMatching = enabled;
            save();
        }
    }

    /**
     * Returns true if any rule excludes the Pokémon, checking level, then legendary, then shiny,
     * then species name, and stopping at the first hit. Before load, nothing is ever excluded.
     */
    public static boolean isPokemonBlacklisted(String species, boolean isLegendary, boolean isShiny, int level) {
        if (INSTANCE == null) return false;

        if (level < INSTANCE.minimumLevel) return true;
        if (isLegendary && INSTANCE.blockLegendaries) return true;
        if (isShiny && INSTANCE.blockShinies) return true;

        // Lowercases the name and strips everything except a-z and 0-9 on both sides, so "Mr.
        // Mime" and "mr_mime" both become "mrmime" and match.
        String normalizedSpecies = species.toLowerCase().replaceAll("[^a-z0-9]", "");
        for (String blacklisted : INSTANCE.blacklistedSpecies) {
            if (normalizedSpecies.equals(blacklisted.toLowerCase().replaceAll("[^a-z0-9]", ""))) {
                return true;
            }
        }

        return false;
    }

    public static boolean isBroadcastTrades() {
        return INSTANCE != null && INSTANCE.broadcastTrades;
    }

    public static boolean isBroadcastLegendaries() {
        return INSTANCE != null && INSTANCE.broadcastLegendaries;
    }

    public static boolean isBroadcastShinies() {
        return INSTANCE != null && INSTANCE.broadcastShinies;
    }

    public static boolean isRandomPoolShinyChance() {
        return INSTANCE != null && INSTANCE.randomPoolShinyChance;
    }

    public static int getRandomPoolShinyOdds() {
        return INSTANCE != null ? INSTANCE.randomPoolShinyOdds : 4096;
    }

    public static void setBroadcastTrades(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.broadcastTrades = enabled;
            save();
        }
    }

    public static void setBroadcastLegendaries(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.broadcastLegendaries = enabled;
            save();
        }
    }

    public static void setBroadcastShinies(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.broadcastShinies = enabled;
            save();
        }
    }

    public static void setRandomPoolShinyChance(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.randomPoolShinyChance = enabled;
            save();
        }
    }

    public static void setRandomPoolShinyOdds(int odds) {
        if (INSTANCE != null) {
            // Odds are kept at 1 or more when set through this method.
            INSTANCE.randomPoolShinyOdds = Math.max(1, odds);
            save();
        }
    }
}
