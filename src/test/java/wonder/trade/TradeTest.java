/*
 * Plays whole trades through the console server and checks the resulting party, PC, pool, history
 * and broadcasts. Tests that need a known pool write it first with ServerRun.writePool. trades()
 * pulls each trade from the action-bar lines, so random results can be checked by kind, level and
 * shininess instead of an exact species.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wonder.trade.ServerRun.assertHides;
import static wonder.trade.ServerRun.assertShows;
import static wonder.trade.ServerRun.pooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TradeTest {
    /**
     * The groups are the sent species, the received species, its level and an optional " ★". For
     * example, "✦ Sent Pikachu → Got Geodude Lv.20 ✦" gives Pikachu, Geodude, 20 and null, because
     * the closing ✦ is not ★.
     */
    private static final Pattern TRADE = Pattern.compile("\\[action bar] ✦ Sent (\\S+) → Got (\\S+) Lv\\.(\\d+)( ★)?");
    /**
     * The species these tests count as legendary when judging random trades.
     */
    private static final Set<String> LEGENDARIES = Set.of("Mewtwo", "Mew", "Lugia", "Rayquaza");

    /** The received Pokémon of each trade in the output, from the action bar: sent, got, level, shiny. */
    private static List<MatchResult> trades(String out) {
        return TRADE.matcher(out).results().toList();
    }

    @Test
    void partyTradeSwapsForAnotherPlayersDeposit(@TempDir Path dir) throws Exception {
        // Brock trades first so that Geodude sits in the pool when Ash trades.
        String out = ServerRun.run(dir, "join Brock", "give Brock geodude 20", "give Brock machop 15",
                "Brock /wt", "Brock click 19", "Brock click 24",
                "join Ash", "give Ash pikachu 12", "give Ash eevee 5",
                "Ash /wt", "Ash click 19", "Ash gui", "Ash click 24", "Ash party", "Ash click 8", "Ash gui", "/wt admin poolinfo");

        // The received Geodude takes Pikachu's place in slot 1, Eevee stays in slot 2, and the
        // pool is left holding only Pikachu.
        assertShows(out, "19: Pikachu", "✔ SELECTED", "[Ash] [action bar] ✦ Sent Pikachu → Got Geodude Lv.20 ✦",
                "Ash party 1: Geodude Lv.20", "Ash party 2: Eevee Lv.5", "Ash gui: Trade History",
                "Sent: Pikachu Lv.12 | Got: Geodude Lv.20 | From: Brock", "Common pool: 1 Pokémon");
        assertHides(out, "Ash party 1: Pikachu", "Ash party 2: Pikachu", "Ash party 3");
        assertShows(Files.readString(dir.resolve("world/data/cobblemon_wonder_trade_pool.json")), "Pikachu");
    }

    @Test
    void refusedTradesChangeNothing(@TempDir Path dir) throws Exception {
        // Tracey has a single Pokémon, so her trade must be refused. The console then blacklists
        // Pikachu, sets the minimum level to 10 and blocks legendaries and shinies, so each of
        // Gary's four Pokémon breaks one rule.
        String out = ServerRun.run(dir, "join Gary", "give Gary pikachu 12", "give Gary mewtwo 70", "give Gary eevee 30 shiny",
                "give Gary magikarp 5", "join Tracey", "give Tracey pikachu 5",
                "Tracey /wt", "Tracey click 19", "Tracey click 24",
                "/wt admin blacklist add PIKACHU", "/wt admin minlevel 10", "/wt admin blocklegendaries true", "/wt admin blockshinies true",
                "Gary /wt", "Gary click 19", "Gary click 24", "Gary click 28", "Gary click 24",
                "Gary click 20", "Gary click 24", "Gary click 21", "Gary click 24",
                "Gary party", "/wt admin poolinfo", "Gary /wt history", "Gary gui",
                "/wt admin minlevel 1", "Gary /wt", "Gary click 28", "Gary click 24",
                "Gary click 19", "Gary gui", "Gary click 24", "Gary party", "/wt admin poolinfo");

        assertShows(out, "[Tracey] ✖ You can't trade your last Pokémon!");
        // Everything before the first "Gary sent Magikarp" belongs to the refused phase; if that
        // text never appears, indexOf gives -1 and substring throws.
        String refused = out.substring(0, out.indexOf("Gary sent Magikarp"));
        // split takes a regex, hence the escaped bracket; the piece count minus one counts the
        // four refusals.
        assertEquals(4, refused.split("\\[Gary] ✖ This Pokémon cannot be traded!").length - 1, out);
        assertShows(refused, "Gary party 1: Pikachu Lv.12", "Gary party 2: Mewtwo Lv.70", "Gary party 3: Eevee Lv.30 shiny",
                "Gary party 4: Magikarp Lv.5", "Total: 0 Pokémon", "Gary gui: Trade History", "Page 1 / 1");
        assertHides(refused, "Sent:");

        String cooldown = out.substring(out.indexOf("Gary sent Magikarp"));
        // The default 60-minute cooldown has just started, so the wait reads 59:xx. Pikachu stays
        // in slot 1 and the pool holds only Magikarp.
        assertShows(cooldown, "24: ⏱ On Cooldown | Wait: 59:", "Gary party 1: Pikachu Lv.12", "Total: 1 Pokémon");
        assertEquals(1, trades(out).size(), out);
    }

    @Test
    void pcTradeSwapsInTheBoxSlot(@TempDir Path dir) throws Exception {
        ServerRun.writePool(dir, pooled("Snorlax", 30, false, false), "");
        // Geodude and Machop go to the PC. Click 0 opens the PC view, 5 and 3 move to box 2 and
        // back, 10 and 11 select the box's first two slots, and 8 trades. Machop's first try meets
        // the cooldown. After the cooldown is set to 0, the lower-case blacklist entry must still
        // block Machop. A final click 0 returns to the main menu.
        String out = ServerRun.run(dir, "join Oak", "give Oak pikachu 10", "give Oak geodude 20 pc", "give Oak machop 15 pc",
                "Oak /wt", "Oak click 0", "Oak gui", "Oak click 5", "Oak gui", "Oak click 3", "Oak gui",
                "Oak click 10", "Oak click 8", "Oak pc", "Oak click 11", "Oak click 8",
                "/wt admin cooldown 0", "/wt admin blacklist add machop", "Oak click 11", "Oak click 8", "Oak pc", "Oak click 0", "Oak gui");

        assertShows(out, "Oak gui: 📦 PC Box 1/30", "10: Geodude", "11: Machop", "Oak gui: 📦 PC Box 2/30",
                "[Oak] [action bar] ✦ Sent Geodude → Got Snorlax Lv.30 ✦", "[Oak] ⏱ Please wait 59:", "[Oak] ✖ This Pokémon cannot be traded!",
                "Oak pc box 1 slot 1: Snorlax Lv.30", "Oak pc box 1 slot 2: Machop Lv.15", "Oak gui: ✦ Wonder Trade ✦", "19: Pikachu");
        // The trade swaps in place: box 1 slot 1 now holds Snorlax instead of Geodude, and Machop
        // was never sent.
        assertHides(out, "Oak pc box 1 slot 1: Geodude", "Sent Machop");
        // Searching from the first "PC Box 2/30" checks that box 1 was shown again afterwards.
        assertTrue(out.indexOf("Oak gui: 📦 PC Box 1/30", out.indexOf("PC Box 2/30")) > 0, out);
    }

    @Test
    void broadcastsReachEveryPlayerUnlessTurnedOff(@TempDir Path dir) throws Exception {
        // One shiny common Eevee and one legendary Mewtwo, so the Mew trade and the shiny Pikachu
        // trade each have one matching entry.
        ServerRun.writePool(dir, pooled("Eevee", 10, true, false), pooled("Mewtwo", 70, false, true));
        String out = ServerRun.run(dir, "/wt admin cooldown 0", "join Red", "join Blue", "give Red mew 50", "give Red pikachu 10 shiny",
                "give Red geodude 5", "give Red machop 5",
                "Red /wt", "Red click 19", "Red click 24", "Red click 20", "Red click 24",
                "/wt admin broadcast false", "/wt admin broadcastlegendaries false", "/wt admin broadcastshinies false",
                "Red click 21", "Red click 24");

        // Blue, who traded nothing, must get the trade lines and the legendary and shiny notices;
        // Red also sees his own trade line.
        assertShows(out, "[Blue] ✦ Red sent Mew → got Mewtwo Lv.70 ✦", "[Blue] ✦ LEGENDARY! Red received a legendary Mewtwo from Wonder Trade!",
                "[Blue] ✦ Red sent Pikachu ★ → got Eevee Lv.10 ✦", "[Blue] ★ SHINY! Red received a shiny Eevee from Wonder Trade!",
                "[Red] ✦ Red sent Mew → got Mewtwo Lv.70 ✦");
        // Only output after the last of the three switches is checked, so the earlier broadcasts
        // don't count.
        String off = out.substring(out.indexOf("Broadcast shinies disabled"));
        assertShows(off, "[Red] [action bar] ✦ Sent Geodude");
        // With all three broadcasts off, the Geodude trade reaches Red only through his action
        // bar, and no chat line reaches anyone.
        assertHides(off, "[Blue]", "[Red] ✦");
    }

    @Test
    void poolMatchesLegendaryShinyAndLevel(@TempDir Path dir) throws Exception {
        // Each case runs its own server in a subfolder of dir, so pools and settings don't mix.
        ServerRun.writePool(dir.resolve("apart"), pooled("Geodude", 20, false, false), pooled("Mewtwo", 70, false, true));
        String apart = ServerRun.run(dir.resolve("apart"), "/wt admin cooldown 0", "join Lance", "give Lance mew 50", "give Lance pikachu 10",
                "give Lance magikarp 5", "Lance /wt", "Lance click 19", "Lance click 24", "Lance click 20", "Lance click 24");
        // Under the defaults, Mew draws from the legendary pool and Pikachu from the common one.
        assertShows(apart, "Sent Mew → Got Mewtwo Lv.70", "Sent Pikachu → Got Geodude Lv.20");

        String eevee = pooled("Eevee", 10, true, false).replace("}", ",\"ability\":\"adaptability\",\"pokeball\":\"great_ball\"}");
        ServerRun.writePool(dir.resolve("shiny"), pooled("Geodude", 20, false, false) + "," + eevee, "");
        String shiny = ServerRun.run(dir.resolve("shiny"), "/wt admin cooldown 0", "join Misty", "give Misty pikachu 10 shiny",
                "give Misty magikarp 5", "Misty /wt", "Misty click 19", "Misty click 24", "Misty gui", "Misty click 19", "Misty click 24");
        // The shiny Pikachu must get the shiny Eevee rather than the plain Geodude, with Eevee's
        // ability shown. Trading that Eevee on must keep its great_ball in the saved pool.
        assertShows(shiny, "Sent Pikachu → Got Eevee Lv.10 ★", "Ability: Adaptability", "Sent Eevee");
        assertShows(Files.readString(dir.resolve("shiny/world/data/cobblemon_wonder_trade_pool.json")), "\"pokeball\": \"great_ball\"");

        ServerRun.writePool(dir.resolve("level"), pooled("Geodude", 5, false, false) + "," + pooled("Machop", 50, false, false), "");
        String level = ServerRun.run(dir.resolve("level"), "/wt admin levelmatching true", "/wt admin levelrange 5",
                "join Surge", "give Surge pikachu 48", "give Surge magikarp 5", "Surge /wt", "Surge click 19", "Surge click 24");
        // With range 5, Pikachu Lv.48 may take Machop Lv.50 (2 apart) but not Geodude Lv.5 (43
        // apart).
        assertShows(level, "Sent Pikachu → Got Machop Lv.50");

        ServerRun.writePool(dir.resolve("one"), "", pooled("Mewtwo", 70, false, true));
        String one = ServerRun.run(dir.resolve("one"), "/wt admin legendarymatching false",
                "join Erika", "give Erika pikachu 10", "give Erika magikarp 5", "Erika /wt", "Erika click 19", "Erika click 24", "/wt admin poolinfo");
        // With legendary matching off, a common Pikachu may draw Mewtwo from the legendary pool.
        // Pikachu then joins the common pool and the legendary pool empties.
        assertShows(one, "Sent Pikachu → Got Mewtwo Lv.70", "Legendary pool: 0 Pokémon", "Common pool: 1 Pokémon");
    }

    @Test
    void randomPokemonFollowsTheRules(@TempDir Path dir) throws Exception {
        ServerRun.writePool(dir, pooled("Geodude", 20, false, false), "");
        // Random-only mode is expected to ignore the pool's Geodude. Level range 1 means the first
        // result must be within 49 to 51.
        String out = ServerRun.run(dir, "/wt admin cooldown 0", "/wt admin randomonly true", "/wt admin levelmatching true",
                "/wt admin levelrange 1", "join Sabrina", "give Sabrina mew 50", "give Sabrina magikarp 50 shiny",
                "give Sabrina pikachu 50", "give Sabrina eevee 50",
                "Sabrina /wt", "Sabrina click 19", "Sabrina click 24",
                "/wt admin legendarymatching false", "Sabrina click 19", "Sabrina click 24",
                "Sabrina click 20", "Sabrina click 24",
                "/wt admin randompoolshiny true", "/wt admin randompoolshinyodds 1", "Sabrina click 21", "Sabrina click 24",
                "/wt admin poolinfo", "Sabrina /wt history", "Sabrina gui");

        // The first trade must give a legendary. The second, trading that legendary with matching
        // off, must give neither a legendary nor a shiny. The third, from the shiny Magikarp, must
        // give a shiny, and with odds of 1/1 the plain Pikachu must get a shiny too.
        List<MatchResult> trades = trades(out);
        assertEquals(4, trades.size(), out);
        assertTrue(LEGENDARIES.contains(trades.get(0).group(2)), out);
        assertTrue(Math.abs(Integer.parseInt(trades.get(0).group(3)) - 50) <= 1, out);
        assertFalse(LEGENDARIES.contains(trades.get(1).group(2)), out);
        // An optional group that did not match gives null, which marks a non-shiny result.
        assertEquals(null, trades.get(1).group(4), out);
        assertEquals(" ★", trades.get(2).group(4), out);
        assertEquals(" ★", trades.get(3).group(4), out);
        // Magikarp and Pikachu join Geodude for 3 common, and Mew plus the traded-on legendary
        // make 2 legendary, 5 in all.
        assertShows(out, "Common pool: 3 Pokémon", "Total: 5 Pokémon");
        // No history entry names Brock, so the pool's Geodude was never handed out.
        assertHides(out, "From: Brock");
    }
}
