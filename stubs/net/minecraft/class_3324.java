// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer, by name; null if absent */
    public class_3222 method_14566(String name) {
        return players.stream().filter(player -> player.method_5477().getString().equals(name)).findFirst().orElse(null);
    }

    /** broadcast, to every player */
    public void method_43514(class_2561 message, boolean overlay) {
        players.forEach(player -> player.method_43502(message, overlay));
    }
}
