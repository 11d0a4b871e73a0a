/*
 * Describes one Pokémon waiting in the trade pool: its full serialized form plus summary fields
 * used for matching, filtering and display. The main constructor fills the required fields and
 * stamps the deposit time. The chained with* methods set optional details on the same object and
 * return it, so they can follow the constructor in one expression. The no-arg constructor lets
 * Gson rebuild objects from the saved pool file.
 */
package wonder.trade.data;

import java.util.UUID;

public class PooledPokemon {
    /**
     * Complete serialized Pokémon; the other fields are summaries and do not replace it.
     */
    private String pokemonJson;
    private String speciesName;
    private int level;
    private boolean shiny;
    /**
     * Decides which pool queue in WonderTradePool the entry joins.
     */
    private boolean legendary;
    private UUID originalOwner;
    private String originalOwnerName;
    /**
     * Epoch milliseconds set at construction; Gson restores the saved value instead of a new one.
     */
    private long depositTime;

    /**
     * Optional details stay null unless the matching with* method is called.
     */
    private String nature;
    private String ability;
    private String gender;
    private String pokeball;
    /**
     * The arrays are stored and returned by reference, so changing a returned array changes this
     * object.
     */
    private int[] ivs;
    private int[] evs;
    private String nickname;

    /**
     * Used by Gson during deserialization; fields not in the JSON stay at their Java defaults.
     */
    public PooledPokemon() {
    }

    public PooledPokemon(String pokemonJson, String speciesName, int level, boolean shiny, boolean legendary,
                         UUID originalOwner, String originalOwnerName) {
        this.pokemonJson = pokemonJson;
        this.speciesName = speciesName;
        this.level = level;
        this.shiny = shiny;
        this.legendary = legendary;
        this.originalOwner = originalOwner;
        this.originalOwnerName = originalOwnerName;
        this.depositTime = System.currentTimeMillis();
    }

    public PooledPokemon withNature(String nature) {
        this.nature = nature;
        return this;
    }

    public PooledPokemon withAbility(String ability) {
        this.ability = ability;
        return this;
    }

    public PooledPokemon withGender(String gender) {
        this.gender = gender;
        return this;
    }

    public PooledPokemon withPokeball(String pokeball) {
        this.pokeball = pokeball;
        return this;
    }

    public PooledPokemon withIVs(int[] ivs) {
        this.ivs = ivs;
        return this;
    }

    public PooledPokemon withEVs(int[] evs) {
        this.evs = evs;
        return this;
    }

    public PooledPokemon withNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getPokemonJson() {
        return pokemonJson;
    }

    public String getSpeciesName() {
        return speciesName;
    }

    public int getLevel() {
        return level;
    }

    public boolean isShiny() {
        return shiny;
    }

    public boolean isLegendary() {
        return legendary;
    }

    public UUID getOriginalOwner() {
        return originalOwner;
    }

    public String getOriginalOwnerName() {
        return originalOwnerName;
    }

    public long getDepositTime() {
        return depositTime;
    }

    public String getNature() {
        return nature;
    }

    public String getAbility() {
        return ability;
    }

    public String getGender() {
        return gender;
    }

    public String getPokeball() {
        return pokeball;
    }

    public int[] getIVs() {
        return ivs;
    }

    public int[] getEVs() {
        return evs;
    }

    public String getNickname() {
        return nickname;
    }
}
