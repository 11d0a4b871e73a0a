/*
 * Holds the mod-wide logger and one shared trade pool and trade history, each created on the first
 * getter call if no setter has supplied one. A pool or history created this way starts empty and
 * has no save path until its load method is called. The setters replace the shared instance
 * outright, so later getter calls return the new object.
 */
package wonder.trade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import wonder.trade.data.TradeHistory;
import wonder.trade.data.WonderTradePool;

public class CobblemonWonderTrade {
    public static final String MOD_ID = "cobblemon_wonder_trade";
    /**
     * Logger named after MOD_ID, used by the pool and history classes for load and save messages.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    private static WonderTradePool tradePool;
    private static TradeHistory tradeHistory;
    
    public static void init() {
        LOGGER.info("Cobblemon Wonder Trade initializing...");
    }
    
    public static WonderTradePool getTradePool() {
        if (tradePool == null) {
            tradePool = new WonderTradePool();
        }
        return tradePool;
    }
    
    public static void setTradePool(WonderTradePool pool) {
        tradePool = pool;
    }
    
    public static TradeHistory getTradeHistory() {
        if (tradeHistory == null) {
            tradeHistory = new TradeHistory();
        }
        return tradeHistory;
    }
    
    public static void setTradeHistory(TradeHistory history) {
        tradeHistory = history;
    }
}
