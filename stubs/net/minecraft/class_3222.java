// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222); it keeps what its client receives.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1297 {
    private final MinecraftServer server;
    private final String name;
    public final int permissionLevel;
    /** Chat and action-bar lines the client has received, for the host to show. */
    public final List<String> received = new ArrayList<>();

    public class_3222(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    /** getUuid: derived from the name, as on an offline-mode server */
    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** getWorld */
    public class_1937 method_37908() {
        return new class_1937();
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return server;
    }

    /** sendMessage */
    public void method_43496(class_2561 message) {
        method_43502(message, false);
    }

    /** sendMessage, to the action bar when overlay is true */
    public void method_43502(class_2561 message, boolean overlay) {
        received.add((overlay ? "[action bar] " : "") + message.getString());
    }
}
