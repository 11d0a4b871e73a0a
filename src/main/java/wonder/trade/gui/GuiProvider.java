/*
 * Declares the two screen-opening operations and a static holder for one shared implementation;
 * get returns null until set has been called.
 */
package wonder.trade.gui;

import net.minecraft.class_3222;

public interface GuiProvider {
    void openWonderTradeGui(class_3222 player);
    void openTradeHistoryGui(class_3222 player);

    class Holder {
        private static GuiProvider instance;

        public static void set(GuiProvider provider) {
            instance = provider;
        }

        public static GuiProvider get() {
            return instance;
        }
    }
}
