/*
 * Fabric implementation of the shared GUI provider: each call builds a new sgui screen for the
 * given player and opens it.
 */
package wonder.trade.fabric.gui;

import net.minecraft.class_3222;

import wonder.trade.gui.GuiProvider;

public class FabricGuiProvider implements GuiProvider {

    @Override
    public void openWonderTradeGui(class_3222 player) {
        new WonderTradeGui(player).open();
    }

    @Override
    public void openTradeHistoryGui(class_3222 player) {
        new TradeHistoryGui(player).open();
    }
}
