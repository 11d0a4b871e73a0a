// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, and where its output goes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, class_1297 entity, int level, Consumer<class_2561> output) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.output = output;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here, where Minecraft may also relay the feedback to other
        // operators.
        output.accept(feedback.get());
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        output.accept(message);
    }

    /** getEntity */
    public class_1297 method_9228() {
        return entity;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }
}
