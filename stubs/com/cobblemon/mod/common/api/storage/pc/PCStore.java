// Stand-in for Cobblemon's PCStore: a player's PC boxes.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

public class PCStore {
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore() {
        for (int i = 0; i < 30; i++) {
            boxes.add(new PCBox());
        }
    }

    public List<PCBox> getBoxes() {
        return boxes;
    }

    /** Puts the Pokémon into the first free slot of the first box that has one; false when the PC is full. */
    public boolean add(Pokemon pokemon) {
        for (PCBox box : boxes) {
            for (int slot = 0; slot < 30; slot++) {
                if (box.get(slot) == null) {
                    box.set(slot, pokemon);
                    return true;
                }
            }
        }
        return false;
    }
}
