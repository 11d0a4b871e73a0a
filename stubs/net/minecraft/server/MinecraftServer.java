// Stand-in for Minecraft's MinecraftServer: its run folder, world folder and players.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path runDirectory;
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory;
    }

    /** getRunDirectory */
    public Path method_3831() {
        return runDirectory;
    }

    /** getSavePath, inside the world folder (run/world) */
    public Path method_27050(class_5218 savePath) {
        // Fixed folder name here; Minecraft uses the level name.
        return runDirectory.resolve("world").resolve(savePath.relativePath).normalize();
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }
}
