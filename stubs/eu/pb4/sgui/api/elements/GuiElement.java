// Stand-in for sgui's GuiElement: a slot's name, lore and click callback.
package eu.pb4.sgui.api.elements;

import eu.pb4.sgui.api.ClickType;

import java.util.List;

import net.minecraft.class_1713;
import net.minecraft.class_2561;

public record GuiElement(class_2561 name, List<class_2561> lore, ItemClickCallback callback, boolean hideTooltip) {
    @FunctionalInterface
    public interface ItemClickCallback {
        void click(int index, ClickType type, class_1713 action);
    }
}
