// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PlayerPartyStore {
    private final Pokemon[] slots = new Pokemon[6];

    public Pokemon get(int slot) {
        return slots[slot];
    }

    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                return true;
            }
        }
        return false;
    }

    /** Puts the Pokémon into the first free slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return false;
    }
}
