// Stand-in for Cobblemon's PokemonSpecies: a small table of species, by lower-case name.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> species = new LinkedHashMap<>();

    private PokemonSpecies() {
        // name, ability, types
        String[][] table = {
            {"Bulbasaur", "overgrow", "grass", "poison"}, {"Charmander", "blaze", "fire"},
            {"Squirtle", "torrent", "water"}, {"Pikachu", "static", "electric"}, {"Eevee", "run_away", "normal"},
            {"Magikarp", "swift_swim", "water"}, {"Gastly", "levitate", "ghost", "poison"},
            {"Machop", "guts", "fighting"}, {"Geodude", "sturdy", "rock", "ground"},
            {"Dratini", "shed_skin", "dragon"}, {"Snorlax", "thick_fat", "normal"},
            {"Mewtwo", "pressure", "psychic"}, {"Mew", "synchronize", "psychic"},
            {"Lugia", "pressure", "psychic", "flying"}, {"Rayquaza", "air_lock", "dragon", "flying"}
        };
        // Only these 15 species exist, unlike Cobblemon's full species registry, so getByName
        // gives null for any other name.
        for (String[] row : table) {
            species.put(row[0].toLowerCase(), new Species(row[0], row[1],
                    Arrays.stream(row, 2, row.length).map(ElementalType::new).toList()));
        }
    }

    public Collection<Species> getSpecies() {
        return species.values();
    }

    public Species getByName(String name) {
        return species.get(name);
    }
}
