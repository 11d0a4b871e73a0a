// Stand-in for Cobblemon's PokemonStats (IVs and EVs): a value per stat, 0 until set.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;

public class PokemonStats {
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);

    public int getOrDefault(Stats stat) {
        return values.getOrDefault(stat, 0);
    }

    void set(Stats stat, int value) {
        values.put(stat, value);
    }
}
