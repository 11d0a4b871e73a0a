// Stand-in for Cobblemon's PokeBall: a ball, by its identifier, with its item.
package com.cobblemon.mod.common.pokeball;

import com.cobblemon.mod.common.item.PokeBallItem;

import net.minecraft.class_2960;

public class PokeBall {
    private final class_2960 name;
    private final PokeBallItem item = new PokeBallItem();

    public PokeBall(class_2960 name) {
        this.name = name;
    }

    public class_2960 getName() {
        return name;
    }

    public PokeBallItem item() {
        return item;
    }
}
