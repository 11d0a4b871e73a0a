/*
 * Drives the admin commands through whole console-server runs and checks both the printed replies
 * and the JSON files left in the temporary directory. Settings are written in one run and read
 * back in a second run on the same directory, which acts as a restart. Reload is tested by editing
 * the config file at "#pause" markers between console lines. The history test makes 52 trades and
 * checks paging, the cap of 50 entries and the saved history file.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static wonder.trade.ServerRun.assertHides;
import static wonder.trade.ServerRun.assertShows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdminCommandTest {
    /** setting, value, config field, what the setting then shows */
    private static final String[][] SETTINGS = {
        {"cooldown", "5", "tradeCooldownMinutes", "Trade cooldown: 5 minutes"},
        {"levelmatching", "true", "levelMatching", "Level matching: enabled"},
        {"levelrange", "7", "levelMatchRange", "Level match range: ±7 levels"},
        {"minlevel", "3", "minimumLevel", "Minimum trade level: 3"},
        {"blocklegendaries", "true", "blockLegendaries", "Block legendaries: yes"},
        {"blockshinies", "true", "blockShinies", "Block shinies: yes"},
        {"randomonly", "true", "randomOnly", "Random only mode: enabled"},
        {"legendarymatching", "false", "legendaryMatching", "Legendary matching: disabled"},
        {"shinymatching", "false", "shinyMatching", "Shiny matching: disabled"},
        {"broadcast", "false", "broadcastTrades", "Broadcast trades: disabled"},
        {"broadcastlegendaries", "false", "broadcastLegendaries", "Broadcast legendaries: disabled"},
        {"broadcastshinies", "false", "broadcastShinies", "Broadcast shinies: disabled"},
        {"randompoolshiny", "true", "randomPoolShinyChance", "Random pool shiny chance: enabled"},
        {"randompoolshinyodds", "10", "randomPoolShinyOdds", "Random pool shiny odds: 1/10"},
    };

    /**
     * Parses the config file the server writes under dir. A missing file makes Files.readString
     * throw, and malformed JSON makes the parse throw, so either case fails the test.
     */
    private static JsonObject config(Path dir) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config/cobblemon_wonder_trade.json"))).getAsJsonObject();
    }

    @Test
    void settingsAreSavedAndSurviveARestartWithinTheirRanges(@TempDir Path dir) throws Exception {
        // Lines without a player name run at the console, as the "[console]" replies show. Koga
        // joins with "op" and Bruno without, so Bruno's two admin commands must be refused as
        // unknown. The console then tries values just outside the ranges: 0 for levelrange and
        // 2000 for cooldown, against the limits of 1 and 1440 given in the expected messages.
        List<String> lines = new ArrayList<>(List.of("join Koga op", "join Bruno", "Bruno /wt admin cooldown 30", "Bruno /wt admin",
                "/wt admin levelrange 0", "/wt admin cooldown 2000", "Koga /wt admin"));
        for (String[] setting : SETTINGS) {
            // The long "/wondertrade" name is used here and "/wt" in the second run, so both
            // command names are covered.
            lines.add("Koga /wondertrade admin " + setting[0] + " " + setting[1]);
        }
        String first = ServerRun.run(dir, lines.toArray(String[]::new));

        assertShows(first, "[Bruno] Unknown or incomplete command: wt admin cooldown 30", "[Bruno] Unknown or incomplete command: wt admin",
                "[console] Integer must not be less than 1, found 0", "[console] Integer must not be more than 1440, found 2000",
                "[Koga] ═══ Wonder Trade Admin ═══", "[Koga] /wt admin reload - Reload config");
        // The refused values must not have been applied, so no confirmation may mention 30, 2000
        // or ±0.
        assertHides(first, "cooldown set to 30", "cooldown set to 2000", "range set to ±0");
        JsonObject config = config(dir);
        for (String[] setting : SETTINGS) {
            // getAsString turns JSON true into "true" and 5 into "5", so each stored value
            // compares as text with column 1. Column 0 names the failing setting in the message.
            assertEquals(setting[1], config.get(setting[2]).getAsString(), setting[0]);
        }

        // A second run on the same dir starts from the files the first run saved, so the queries
        // below show values loaded from disk.
        lines = new ArrayList<>(List.of("join Koga op", "Koga /wondertrade", "Koga gui", "Koga /wondertrade history", "Koga gui"));
        for (String[] setting : SETTINGS) {
            lines.add("Koga /wt admin " + setting[0]);
        }
        String second = ServerRun.run(dir, lines.toArray(String[]::new));
        assertShows(second, "Koga gui: ✦ Wonder Trade ✦", "Koga gui: Trade History");
        for (String[] setting : SETTINGS) {
            // A setting asked without a value prints its current state; column 3 holds the
            // expected text, for example "Trade cooldown: 5 minutes" for cooldown 5.
            assertShows(second, "[Koga] " + setting[3]);
        }
    }

    @Test
    void blacklistAddsListsRemovesAndClears(@TempDir Path dir) throws Exception {
        // The blacklist keeps names as typed, and its listing is expected to show Mr.Mime before
        // eevee. After the clear, Blaine's Pikachu must trade again, which the "Sent Pikachu" line
        // shows.
        String out = ServerRun.run(dir, "/wt admin blacklist add PIKACHU", "/wt admin blacklist list",
                "/wt admin blacklist remove PIKACHU", "/wt admin blacklist list", "/wt admin blacklist add Mr.Mime",
                "/wt admin blacklist add eevee", "/wt admin blacklist list", "/wt admin blacklist clear", "/wt admin blacklist list",
                "join Blaine", "give Blaine pikachu 10", "give Blaine eevee 10", "Blaine /wt", "Blaine click 19", "Blaine click 24");

        assertShows(out, "[console] Blacklisted species: PIKACHU", "[console] Blacklisted species: Mr.Mime, eevee",
                "[console] ✓ Blacklist cleared", "[Blaine] [action bar] ✦ Sent Pikachu");
        // split gives one more piece than there are matches, so 3 pieces means "Blacklist is
        // empty" was printed twice, after the remove and after the clear. This holds only while
        // the text is not the very end of the output, where split drops the trailing empty piece.
        assertEquals(3, out.split("Blacklist is empty").length, out);
    }

    @Test
    void resetCooldownLetsAPlayerTradeAgainAndPoolinfoCountsTheDeposits(@TempDir Path dir) throws Exception {
        // Giovanni trades Pikachu and then meets the cooldown with Mew. Once the console resets
        // his cooldown, Mew trades too; an unknown name must give "Player not found".
        String out = ServerRun.run(dir, "join Giovanni", "give Giovanni pikachu 10", "give Giovanni mew 50", "give Giovanni eevee 5",
                "Giovanni /wt", "Giovanni click 19", "Giovanni click 24", "Giovanni click 20", "Giovanni gui",
                "/wt admin resetcooldown Giovanni", "/wt admin resetcooldown Nobody",
                "Giovanni click 20", "Giovanni click 24", "/wt admin poolinfo");

        // The two deposits are expected in separate pools, one common and one legendary, so the
        // counts are 1 + 1 = 2.
        assertShows(out, "24: ⏱ On Cooldown", "[console] ✓ Reset cooldown for Giovanni", "[console] Player not found: Nobody",
                "[Giovanni] [action bar] ✦ Sent Mew", "Common pool: 1 Pokémon", "Legendary pool: 1 Pokémon", "Total: 2 Pokémon");
    }

    @Test
    void reloadReadsTheEditedConfigAndKeepsTheSettingsWhenItCannot(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config/cobblemon_wonder_trade.json");
        // A one-element array lets the lambda count the pauses, because a lambda cannot assign a
        // local variable.
        int[] pauses = {0};
        String out = ServerRun.run(dir, () -> {
            try {
                String config = Files.readString(file);
                // pauses[0]++ yields the old value, so the first pause takes case 0, the second
                // case 1, and any later pause takes the default.
                Files.writeString(file, switch (pauses[0]++) {
                    // Lowers the default cooldown of 60 to 15 by text replacement. This matches
                    // only if the file has exactly one space after the colon; without a match the
                    // file is unchanged and the check for 15 fails.
                    case 0 -> config.replace("\"tradeCooldownMinutes\": 60", "\"tradeCooldownMinutes\": 15");
                    case 1 -> "";
                    default -> "{\"tradeCooldownMinutes\": 30,";
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, "#pause", "/wt admin cooldown", "/wt admin reload", "/wt admin cooldown",
                "#pause", "/wt admin reload", "#pause", "/wt admin reload", "/wt admin cooldown", "/wt admin cooldown 20", "/wt admin cooldown");

        // Each joined string checks order. The cooldown reads 60, the reload succeeds, and it then
        // reads 15. After both bad reloads it still reads 15, and setting it to 20 still works.
        assertShows(out, "Trade cooldown: 60 minutes\n[console] ✓ Config reloaded\n[console] Trade cooldown: 15 minutes",
                "[console] Trade cooldown: 15 minutes\n[console] ✓ Trade cooldown set to 20", "[console] Trade cooldown: 20 minutes");
        // Three pieces means the read error was printed twice, once for the empty file and once
        // for the cut-off one.
        assertEquals(3, out.split("Could not read the config file").length, out);
    }

    @Test
    void historyPagesNewestFirstKeepsTheLatestFiftyAndSurvivesARestart(@TempDir Path dir) throws Exception {
        // Cooldown 0 allows back-to-back trades. Each of the 51 passes selects slot 19 and presses
        // 24, and the Snorlax trade below makes 52.
        List<String> lines = new ArrayList<>(List.of("/wt admin cooldown 0", "join Lorelei", "give Lorelei pikachu 10",
                "give Lorelei eevee 10", "Lorelei /wt"));
        for (int i = 0; i < 51; i++) {
            lines.addAll(List.of("Lorelei click 19", "Lorelei click 24"));
        }
        // The shiny Lv.99 Snorlax is traded last, so it must head the newest-first history. Click
        // 8 opens the history, 50 and 48 page forward and back, and 0 leaves; each click is
        // followed by "gui" to print the screen.
        lines.addAll(List.of("give Lorelei snorlax 99 shiny", "Lorelei /wt", "Lorelei click 21", "Lorelei click 24",
                "Lorelei click 8", "Lorelei gui", "Lorelei click 50", "Lorelei gui", "Lorelei click 48", "Lorelei gui",
                "Lorelei click 0", "Lorelei gui"));
        String out = ServerRun.run(dir, lines.toArray(String[]::new));

        // Splitting on the gui prefix puts each printed screen in its own piece: pages[1] is
        // history page 1, pages[2] is page 2, pages[3] is page 1 again and pages[4] is the main
        // menu.
        String[] pages = out.split("Lorelei gui: ");
        assertShows(pages[1], "Trade History", "10: Snorlax -> ", "Sent: ★ Snorlax Lv.99", "From: ", "Page 1 / 2");
        assertHides(out, "<gradient");
        // Page 1 holds 28 entries and page 2 holds 22, which is 50 in all, so the two oldest of
        // the 52 trades were dropped.
        assertEquals(28, pages[1].split("Sent: ").length - 1, pages[1]);
        assertShows(pages[2], "Page 2 / 2", "48: <- Previous Page");
        assertEquals(22, pages[2].split("Sent: ").length - 1, pages[2]);
        assertShows(pages[3], "Page 1 / 2", "50: Next Page ->", "Sent: ★ Snorlax Lv.99");
        assertShows(pages[4], "✦ Wonder Trade ✦");
        // With one player, the first entry of "histories" is Lorelei's record. It counts all 52
        // trades but keeps only the latest 50.
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("world/data/cobblemon_wonder_trade_history.json")))
                .getAsJsonObject().getAsJsonObject("histories").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(52, saved.get("totalTrades").getAsInt());
        assertEquals(50, saved.getAsJsonArray("recentTrades").size());

        // After the restart, the history loaded from disk still starts with Snorlax and has two
        // pages.
        String restarted = ServerRun.run(dir, "join Lorelei", "Lorelei /wt history", "Lorelei gui");
        assertShows(restarted, "10: Snorlax -> ", "Page 1 / 2");
    }
}
