// Stand-in for Cobblemon's PCBox: thirty slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PCBox {
    private final Pokemon[] slots = new Pokemon[30];

    public Pokemon get(int slot) {
        return slots[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
    }
}
