// Stand-in for Cobblemon's PokeBalls: a small table of balls, by identifier.
package com.cobblemon.mod.common.pokeball;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class PokeBalls {
    public static final PokeBalls INSTANCE = new PokeBalls();

    private final Map<class_2960, PokeBall> balls = new HashMap<>();

    private PokeBalls() {
        // Only six balls are known to this stub; Cobblemon registers many more.
        for (String name : "poke_ball great_ball ultra_ball master_ball premier_ball luxury_ball".split(" ")) {
            class_2960 id = class_2960.method_60655("cobblemon", name);
            balls.put(id, new PokeBall(id));
        }
    }

    public PokeBall getPokeBall(class_2960 name) {
        return balls.get(name);
    }
}
