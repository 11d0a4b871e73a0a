// Stand-in for Cobblemon's Pokemon: one Pokémon and the attributes the mod reads and writes.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokeball.PokeBall;

import net.minecraft.class_5250;

public class Pokemon {
    private final Species species;
    private Ability ability;
    private PokeBall caughtBall;
    private final PokemonStats ivs = new PokemonStats();
    private final PokemonStats evs = new PokemonStats();
    private int level;
    private boolean shiny;
    private Gender gender;
    private Nature nature;
    private class_5250 nickname;

    /**
     * Package-private with every attribute required, where Cobblemon's Pokemon has a public
     * no-argument constructor.
     */
    Pokemon(Species species, int level, Gender gender, Nature nature, Ability ability, PokeBall caughtBall) {
        this.species = species;
        this.level = level;
        this.gender = gender;
        this.nature = nature;
        this.ability = ability;
        this.caughtBall = caughtBall;
    }

    public Species getSpecies() {
        return species;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Stores any level as given; Cobblemon clamps it to 1 through the configured maximum.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void updateAbility(Ability ability) {
        this.ability = ability;
    }

    public PokemonStats getIvs() {
        return ivs;
    }

    public PokemonStats getEvs() {
        return evs;
    }

    public void setIV(Stats stat, int value) {
        ivs.set(stat, value);
    }

    public void setEV(Stats stat, int value) {
        evs.set(stat, value);
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public void setCaughtBall(PokeBall caughtBall) {
        this.caughtBall = caughtBall;
    }

    public class_5250 getNickname() {
        return nickname;
    }

    public void setNickname(class_5250 nickname) {
        this.nickname = nickname;
    }
}
