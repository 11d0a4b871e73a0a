// Stand-in for Minecraft's Items (intermediary class_1802): the items the GUIs name.
package net.minecraft;

/**
 * Each field is a bare new instance with no identifier or settings, where Minecraft's Items
 * registers each item in the item registry.
 */
public class class_1802 {
    public static final class_1792 field_8077 = new class_1792();
    public static final class_1792 field_8106 = new class_1792();
    public static final class_1792 field_8107 = new class_1792();
    public static final class_1792 field_8119 = new class_1792();
    public static final class_1792 field_8127 = new class_1792();
    public static final class_1792 field_8157 = new class_1792();
    public static final class_1792 field_8197 = new class_1792();
    public static final class_1792 field_8240 = new class_1792();
    public static final class_1792 field_8333 = new class_1792();
    public static final class_1792 field_8341 = new class_1792();
    public static final class_1792 field_8364 = new class_1792();
    public static final class_1792 field_8407 = new class_1792();
    public static final class_1792 field_8411 = new class_1792();
    public static final class_1792 field_8466 = new class_1792();
    public static final class_1792 field_8508 = new class_1792();
    public static final class_1792 field_8529 = new class_1792();
    public static final class_1792 field_8557 = new class_1792();
    public static final class_1792 field_8598 = new class_1792();
    public static final class_1792 field_8686 = new class_1792();
    public static final class_1792 field_8704 = new class_1792();
    public static final class_1792 field_8733 = new class_1792();
    public static final class_1792 field_8735 = new class_1792();
    public static final class_1792 field_8737 = new class_1792();
    public static final class_1792 field_8739 = new class_1792();
    public static final class_1792 field_8762 = new class_1792();
    public static final class_1792 field_8771 = new class_1792();
    public static final class_1792 field_8839 = new class_1792();
    public static final class_1792 field_8871 = new class_1792();
}
