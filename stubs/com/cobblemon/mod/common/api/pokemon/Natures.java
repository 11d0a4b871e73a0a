// Stand-in for Cobblemon's Natures: the 25 natures, by identifier.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_2960;

public final class Natures {
    public static final Natures INSTANCE = new Natures();

    private final Map<class_2960, Nature> natures = new LinkedHashMap<>();

    private Natures() {
        for (String name : ("hardy lonely brave adamant naughty bold docile relaxed impish lax timid hasty serious jolly naive "
                + "modest mild quiet bashful rash calm gentle sassy careful quirky").split(" ")) {
            class_2960 id = class_2960.method_60655("cobblemon", name);
            natures.put(id, new Nature(id));
        }
    }

    public Nature getNature(class_2960 name) {
        return natures.get(name);
    }

    public Nature getRandomNature() {
        List<Nature> all = new ArrayList<>(natures.values());
        return all.get(new Random().nextInt(all.size()));
    }
}
