// Stand-in for sgui's SimpleGui: a chest GUI of slots; opening it makes it the one its player has open.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElement;
import eu.pb4.sgui.api.elements.GuiElementBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class SimpleGui {
    private static final Map<UUID, SimpleGui> OPEN = new HashMap<>();

    private final class_3222 player;
    private final GuiElement[] slots = new GuiElement[54];
    private class_2561 title = class_2561.method_43473();

    public SimpleGui(class_3917 type, class_3222 player, boolean manipulatePlayerSlots) {
        this.player = player;
    }

    /** The GUI the player has open, or null. */
    public static SimpleGui getOpen(class_3222 player) {
        return OPEN.get(player.method_5667());
    }

    public void setTitle(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public void setSlot(int index, GuiElement element) {
        slots[index] = element;
    }

    public void setSlot(int index, GuiElementBuilder builder) {
        setSlot(index, builder.build());
    }

    public GuiElement getSlot(int index) {
        return slots[index];
    }

    public int getSize() {
        return slots.length;
    }

    public boolean open() {
        OPEN.put(player.method_5667(), this);
        return true;
    }

    /** A left click on a slot: runs the slot's callback. */
    public void click(int index) {
        GuiElement element = slots[index];
        if (element != null && element.callback() != null) {
            element.callback().click(index, ClickType.MOUSE_LEFT, class_1713.field_7790);
        }
    }
}
