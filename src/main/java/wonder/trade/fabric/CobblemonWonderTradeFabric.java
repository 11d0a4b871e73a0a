/*
 * Connects the mod to the Fabric loader. At initialization it runs the shared setup, installs the
 * Fabric GUI provider for shared code to use, and registers the command. When the server has
 * started it loads the config, then builds the trade pool and the trade history from the same
 * server-provided location and publishes both on CobblemonWonderTrade. When the server is stopping
 * it saves both again. The stopping hook reads the objects that the started hook set.
 */
package wonder.trade.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.command.WonderTradeCommand;
import wonder.trade.config.ModConfig;
import wonder.trade.data.TradeHistory;
import wonder.trade.data.WonderTradePool;
import wonder.trade.fabric.gui.FabricGuiProvider;
import wonder.trade.gui.GuiProvider;

public class CobblemonWonderTradeFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Initialize common components
        CobblemonWonderTrade.init();
        
        // Register the Fabric GUI provider
        GuiProvider.Holder.set(new FabricGuiProvider());
        
        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            WonderTradeCommand.register(dispatcher);
        });
        
        // Server lifecycle events
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Load config
            ModConfig.load(server.method_3831());
            
            // Initialize trade pool
            WonderTradePool tradePool = new WonderTradePool();
            tradePool.load(server.method_27050(net.minecraft.class_5218.field_24188));
            // Each object is published only after its load call returns, so shared code never
            // reads a half-loaded pool.
            CobblemonWonderTrade.setTradePool(tradePool);
            
            // Initialize trade history
            TradeHistory tradeHistory = new TradeHistory();
            tradeHistory.load(server.method_27050(net.minecraft.class_5218.field_24188));
            CobblemonWonderTrade.setTradeHistory(tradeHistory);
            
            CobblemonWonderTrade.LOGGER.info("Wonder Trade loaded - use /wondertrade or /wt to open");
        });
        
        // Saves through the shared getters, so it relies on the SERVER_STARTED hook having set
        // both objects; the pool is saved before the history.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            CobblemonWonderTrade.getTradePool().save();
            CobblemonWonderTrade.getTradeHistory().save();
        });
    }
}
