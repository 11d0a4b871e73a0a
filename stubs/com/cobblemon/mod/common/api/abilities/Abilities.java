// Stand-in for Cobblemon's Abilities: a small table of abilities, by lower-case name.
package com.cobblemon.mod.common.api.abilities;

import java.util.HashMap;
import java.util.Map;

public final class Abilities {
    public static final Abilities INSTANCE = new Abilities();

    private final Map<String, AbilityTemplate> abilities = new HashMap<>();

    private Abilities() {
        // Only these 24 abilities exist; other names give null, unlike Cobblemon's full registry.
        for (String name : ("overgrow chlorophyll blaze solar_power torrent rain_dish static lightning_rod run_away adaptability "
                + "swift_swim rattled levitate guts no_guard sturdy rock_head shed_skin thick_fat immunity pressure unnerve "
                + "synchronize air_lock").split(" ")) {
            abilities.put(name, new AbilityTemplate(name));
        }
    }

    public AbilityTemplate get(String name) {
        return abilities.get(name.toLowerCase());
    }
}
