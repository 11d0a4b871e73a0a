// Stand-in for Cobblemon's Species: a species' name, types and ability, and the making of a new Pokémon of it.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.List;
import java.util.Random;

import net.minecraft.class_2960;

public class Species {
    private static final Random RANDOM = new Random();

    private final String name;
    private final String ability;
    private final List<ElementalType> types;

    public Species(String name, String ability, List<ElementalType> types) {
        this.name = name;
        this.ability = ability;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public Iterable<ElementalType> getTypes() {
        return types;
    }

    /** A new Pokémon of this species: random nature, gender and IVs, the species' ability, caught in a poké ball. */
    public Pokemon create(int level) {
        Pokemon pokemon = new Pokemon(this, level, RANDOM.nextBoolean() ? Gender.MALE : Gender.FEMALE,
                Natures.INSTANCE.getRandomNature(), new Ability(ability),
                new PokeBall(class_2960.method_60655("cobblemon", "poke_ball")));
        for (Stats stat : Stats.values()) {
            pokemon.setIV(stat, RANDOM.nextInt(32));
        }
        return pokemon;
    }
}
