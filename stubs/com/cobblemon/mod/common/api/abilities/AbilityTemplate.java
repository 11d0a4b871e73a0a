// Stand-in for Cobblemon's AbilityTemplate: an ability of the registry, which makes the Ability a Pokémon holds.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    /**
     * Forced and priority are dropped here; Cobblemon's Ability keeps both.
     */
    public Ability create(boolean forced, Priority priority) {
        return new Ability(name);
    }
}
