/*
 * Starts the console server on prepared or broken data files and checks what it prints and what it
 * saves. One test trades against a pool written beforehand and then reads the pool file written at
 * stop. The other feeds empty or cut-off files and expects a start with defaults.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static wonder.trade.ServerRun.assertHides;
import static wonder.trade.ServerRun.assertShows;
import static wonder.trade.ServerRun.pooled;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsoleServerTest {
    @Test
    void startsTheModLoadsThePoolAndSavesTheDepositAtStop(@TempDir Path dir) throws Exception {
        // Geodude is the only common entry and Mewtwo the only legendary one, so Leaf's Pikachu
        // can draw only Geodude.
        ServerRun.writePool(dir, pooled("Geodude", 20, false, false), pooled("Mewtwo", 70, false, true));

        String out = ServerRun.run(dir, "join Leaf", "give Leaf pikachu 12", "give Leaf eevee 5",
                "/wt admin poolinfo", "Leaf /wt", "Leaf gui", "Leaf click 19", "Leaf click 24");

        JsonObject config = JsonParser.parseString(Files.readString(dir.resolve("config/cobblemon_wonder_trade.json"))).getAsJsonObject();
        // No config file existed before this run, so 60 is the default the server wrote.
        assertEquals(60, config.get("tradeCooldownMinutes").getAsInt());
        assertShows(out, "Common pool: 1 Pokémon", "Legendary pool: 1 Pokémon", "Total: 2 Pokémon",
                "Leaf gui: ✦ Wonder Trade ✦", "19: Pikachu", "20: Eevee", "Got Geodude Lv.20", "Server stopped");
        String pool = Files.readString(dir.resolve("world/data/cobblemon_wonder_trade_pool.json"));
        // At stop the pool holds Leaf's Pikachu and the untouched Mewtwo; Geodude is gone because
        // Leaf received it.
        assertShows(pool, "\"speciesName\": \"Pikachu\"", "\"originalOwnerName\": \"Leaf\"", "Mewtwo");
        assertHides(pool, "Geodude");
    }

    @Test
    void startsWithDefaultsWhenItsFilesAreEmptyOrMalformed(@TempDir Path dir) throws Exception {
        for (String config : new String[] {"", "{\"tradeCooldownMinutes\": 15,"}) {
            Files.createDirectories(dir.resolve("config"));
            // Each pass rewrites all three files, so the second pass does not start from what the
            // first run saved.
            Files.writeString(dir.resolve("config/cobblemon_wonder_trade.json"), config);
            Files.createDirectories(dir.resolve("world/data"));
            Files.writeString(dir.resolve("world/data/cobblemon_wonder_trade_pool.json"), "{\"commonPool\":[");
            Files.writeString(dir.resolve("world/data/cobblemon_wonder_trade_history.json"), "{\"histories\":{");

            String out = ServerRun.run(dir, "/wt admin legendarymatching", "/wt admin cooldown 5", "/wt admin cooldown", "/wt admin poolinfo");

            // Legendary matching shows its default, enabled, and the cut-off pool file loads as an
            // empty pool.
            assertShows(out, "Server started", "Legendary matching: enabled", "Trade cooldown: 5 minutes", "Total: 0 Pokémon");
        }
    }
}
