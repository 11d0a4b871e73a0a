// Stand-in for sgui's GuiElementBuilder; the item and its glint are not kept, as the console shows text only.
package eu.pb4.sgui.api.elements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public class GuiElementBuilder {
    private class_2561 name = class_2561.method_43473();
    private final List<class_2561> lore = new ArrayList<>();
    private GuiElement.ItemClickCallback callback;
    private boolean hideTooltip;

    public GuiElementBuilder(class_1792 item) {
    }

    public static GuiElementBuilder from(class_1799 stack) {
        // The stack is ignored, so its name and lore are lost, where sgui's from starts from the
        // stack.
        return new GuiElementBuilder(null);
    }

    public GuiElementBuilder setName(class_2561 name) {
        this.name = name;
        return this;
    }

    public GuiElementBuilder addLoreLine(class_2561 line) {
        lore.add(line);
        return this;
    }

    public GuiElementBuilder hideTooltip() {
        hideTooltip = true;
        return this;
    }

    public GuiElementBuilder glow() {
        return this;
    }

    public GuiElementBuilder setCallback(GuiElement.ItemClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public GuiElement build() {
        return new GuiElement(name, List.copyOf(lore), callback, hideTooltip);
    }
}
