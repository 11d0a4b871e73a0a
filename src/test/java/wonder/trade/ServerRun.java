/*
 * Runs the server on a list of console lines and returns everything it printed. Helpers seed the
 * pool file and check the output text. A caller can pass an action that runs at each "#pause"
 * line, which lets a test edit files on disk while the server runs.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.ConsoleServer;

/** Runs the console server, as the README's start command does, on console lines; returns what it printed. */
final class ServerRun {
    static String run(Path dir, String... lines) throws Exception {
        // The no-op action makes "#pause" lines simply pass through.
        return run(dir, () -> {}, lines);
    }

    /** The line "#pause" (a comment to the server) runs the action when the server reaches it. */
    static String run(Path dir, Runnable atPause, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The lines are joined into one newline-separated stream, which the server reads line by
        // line through readLine.
        BufferedReader console = new BufferedReader(new StringReader(String.join("\n", lines))) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                // The action runs as the server reads the "#pause" line, before that line is
                // returned to it. At end of input super.readLine gives null, which never equals
                // "#pause".
                if ("#pause".equals(line)) atPause.run();
                return line;
            }
        };
        // The stream flushes on println and encodes in UTF-8, matching the decoding below, so
        // symbols such as ★ and ✦ reach the returned text intact.
        ConsoleServer.run(dir, console, new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    static void writePool(Path dir, String common, String legendary) throws IOException {
        Path file = dir.resolve("world/data/cobblemon_wonder_trade_pool.json");
        Files.createDirectories(file.getParent());
        // Both arguments are inserted raw, so each must be zero or more comma-joined JSON objects;
        // "" gives an empty array.
        Files.writeString(file, "{\"commonPool\":[" + common + "],\"legendaryPool\":[" + legendary + "]}");
    }

    /** A pool entry deposited by Brock. */
    static String pooled(String species, int level, boolean shiny, boolean legendary) {
        return String.format("{\"speciesName\":\"%s\",\"level\":%d,\"shiny\":%b,\"legendary\":%b,\"originalOwnerName\":\"Brock\"}",
                species, level, shiny, legendary);
    }

    static void assertShows(String out, String... texts) {
        for (String text : texts) {
            // The message supplier runs only on failure and includes the whole output.
            assertTrue(out.contains(text), () -> "expected \"" + text + "\" in:\n" + out);
        }
    }

    static void assertHides(String out, String... texts) {
        for (String text : texts) {
            assertFalse(out.contains(text), () -> "did not expect \"" + text + "\" in:\n" + out);
        }
    }
}
