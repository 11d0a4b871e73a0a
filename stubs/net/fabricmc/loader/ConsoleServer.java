// Stands in for the Fabric dedicated server and its players' clients: it loads the mod as Fabric does, then reads
// console lines (players joining, getting Pokémon, typing commands, clicking GUI slots) and prints what each receives.
package net.fabricmc.loader;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import eu.pb4.sgui.api.elements.GuiElement;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5250;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

public class ConsoleServer {
    /** Fabric initializes a mod once per process, however many servers it starts. */
    private static boolean modInitialized;

    private final MinecraftServer server;
    private final class_3324 players;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    private ConsoleServer(Path runDirectory, PrintStream out) {
        this.server = new MinecraftServer(runDirectory);
        this.players = server.method_3760();
        this.out = out;
    }

    /** Usage: ConsoleServer [run folder, default run]; the console lines come on standard input. */
    public static void main(String[] args) throws Exception {
        run(Path.of(args.length > 0 ? args[0] : "run"), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts a server in the run folder, handles the console lines until stop or their end, then stops it. */
    public static void run(Path runDirectory, BufferedReader console, PrintStream out) throws Exception {
        JsonObject mod = readJson("/fabric.mod.json");
        if (!modInitialized) {
            // Only main entrypoints run; Fabric's loader on a dedicated server also runs server
            // entrypoints after them.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
            modInitialized = true;
        }
        readJson("/assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
                .forEach(entry -> class_5250.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));

        ConsoleServer host = new ConsoleServer(runDirectory, out);
        CommandRegistrationCallback.EVENT.invoker().register(host.dispatcher, new class_7157() {}, class_2170.class_5364.field_25421);
        // Only SERVER_STARTED fires; Fabric also fires SERVER_STARTING before it, so handlers on
        // that event never run here.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
        out.println("Server started in " + runDirectory);

        String line;
        // stop ends the loop here instead of running as a command, as it would on a Minecraft
        // server.
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            try {
                host.handle(line.trim());
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
            // Messages, broadcasts included, are shown only after the line that caused them has
            // been handled, grouped by player in join order.
            for (class_3222 player : host.players.method_14571()) {
                player.received.forEach(message -> out.println("[" + player.method_5477().getString() + "] " + message));
                player.received.clear();
            }
        }
        // SERVER_STOPPED never fires, unlike on a Fabric server, which fires it after
        // SERVER_STOPPING.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(host.server);
        out.println("Server stopped");
    }

    private static JsonObject readJson(String resource) {
        return JsonParser.parseReader(new InputStreamReader(ConsoleServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(String line) {
        String[] words = line.split("\\s+");
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        } else if (line.startsWith("/")) {
            command(new class_2168(server, null, 4, text -> out.println("[console] " + text.getString())), line.substring(1));
        } else if (words[0].equals("join")) {
            players.method_14571().add(new class_3222(server, words[1], words.length > 2 && words[2].equals("op") ? 4 : 0));
            out.println(words[1] + " joined the game");
        } else if (words[0].equals("give")) {
            give(words);
        } else {
            class_3222 player = players.method_14566(words[0]);
            String rest = line.substring(words[0].length()).trim();
            if (player == null || rest.isEmpty()) {
                out.println("Unknown line: " + line);
            } else if (rest.startsWith("/")) {
                command(new class_2168(server, player, player.permissionLevel, player::method_43496), rest.substring(1));
            } else if (words[1].equals("click") && SimpleGui.getOpen(player) != null) {
                SimpleGui.getOpen(player).click(Integer.parseInt(words[2]));
            } else if (words[1].equals("gui") && SimpleGui.getOpen(player) != null) {
                printGui(words[0], SimpleGui.getOpen(player));
            } else if (words[1].equals("party")) {
                for (int slot = 0; slot < 6; slot++) {
                    print(words[0] + " party " + (slot + 1), Cobblemon.INSTANCE.getStorage().getParty(player).get(slot));
                }
            } else if (words[1].equals("pc")) {
                List<PCBox> boxes = Cobblemon.INSTANCE.getStorage().getPC(player).getBoxes();
                for (int box = 0; box < boxes.size(); box++) {
                    for (int slot = 0; slot < 30; slot++) {
                        print(words[0] + " pc box " + (box + 1) + " slot " + (slot + 1), boxes.get(box).get(slot));
                    }
                }
            } else {
                out.println("Unknown line, or no GUI open: " + line);
            }
        }
    }

    private void command(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    /** give <name> <species> <level> [shiny] [pc]: into the party, or the PC when pc is given or the party is full. */
    private void give(String[] words) {
        class_3222 player = players.method_14566(words[1]);
        Species species = PokemonSpecies.INSTANCE.getByName(words[2].toLowerCase());
        if (player == null || species == null) {
            out.println("Unknown player or species: " + String.join(" ", words));
            return;
        }
        Pokemon pokemon = species.create(Integer.parseInt(words[3]));
        List<String> options = List.of(words).subList(4, words.length);
        pokemon.setShiny(options.contains("shiny"));
        boolean toPc = options.contains("pc") || !Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        if (toPc) {
            Cobblemon.INSTANCE.getStorage().getPC(player).add(pokemon);
        }
        print("Gave " + words[1] + (toPc ? " (PC)" : ""), pokemon);
    }

    private void print(String label, Pokemon pokemon) {
        if (pokemon != null) {
            out.println(label + ": " + pokemon.getSpecies().getName() + " Lv." + pokemon.getLevel() + (pokemon.getShiny() ? " shiny" : ""));
        }
    }

    /** The title, then each slot the client shows a name or lore for: its number, name and lore lines (§ codes rendered away). */
    private void printGui(String name, SimpleGui gui) {
        out.println(name + " gui: " + gui.getTitle().getString());
        for (int slot = 0; slot < gui.getSize(); slot++) {
            GuiElement element = gui.getSlot(slot);
            if (element == null || element.hideTooltip()) continue;
            StringBuilder text = new StringBuilder(element.name().getString());
            element.lore().stream().map(class_2561::getString).filter(lore -> !lore.isEmpty()).forEach(lore -> text.append(" | ").append(lore));
            if (!text.isEmpty()) out.println("  " + slot + ": " + text.toString().replaceAll("§.", ""));
        }
    }
}
