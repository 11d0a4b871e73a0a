// Stand-in for Minecraft's World (intermediary class_1937).
package net.minecraft;

public class class_1937 {
    /** getRegistryManager */
    public class_5455 method_30349() {
        // Always empty here; Minecraft returns the world's registries.
        return class_5455.field_40585;
    }
}
