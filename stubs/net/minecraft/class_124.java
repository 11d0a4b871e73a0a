// Stand-in for Minecraft's Formatting (intermediary class_124): the chat colours and styles the mod names.
package net.minecraft;

public enum class_124 {
    field_1054, // YELLOW
    field_1060, // GREEN
    field_1061, // RED
    field_1063, // DARK_GRAY
    field_1064, // DARK_PURPLE
    field_1065, // GOLD
    field_1067, // BOLD
    field_1068, // WHITE
    field_1075, // AQUA
    field_1076, // LIGHT_PURPLE
    field_1080  // GRAY
}
