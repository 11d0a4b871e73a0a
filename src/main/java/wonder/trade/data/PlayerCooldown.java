/*
 * Tracks each player's last trade time in memory only, keyed by UUID, so all cooldowns are lost on
 * restart. Remaining time is worked out at each query from the current configured minutes, so a
 * config change affects running cooldowns at once. recordTrade starts a cooldown, and
 * clearCooldown, resetCooldown or clearAll end it.
 */
package wonder.trade.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import wonder.trade.config.ModConfig;

public class PlayerCooldown {
    /**
     * Concurrent map, so lookups and updates from different threads do not need outside locking.
     */
    private static final Map<UUID, Long> lastTradeTime = new ConcurrentHashMap<>();

    public static boolean isOnCooldown(UUID playerUuid) {
        Long lastTrade = lastTradeTime.get(playerUuid);
        if (lastTrade == null) return false;

        // The 1000L literal makes the product a long: 60 minutes gives 60 * 60 * 1000 = 3,600,000
        // ms.
        long cooldownMs = ModConfig.getTradeCooldownMinutes() * 60 * 1000L;
        return System.currentTimeMillis() - lastTrade < cooldownMs;
    }

    public static long getRemainingCooldownSeconds(UUID playerUuid) {
        Long lastTrade = lastTradeTime.get(playerUuid);
        if (lastTrade == null) return 0;

        long cooldownMs = ModConfig.getTradeCooldownMinutes() * 60 * 1000L;
        long elapsed = System.currentTimeMillis() - lastTrade;
        long remaining = cooldownMs - elapsed;

        // Integer division truncates, so 1,999 ms left reports as 1 second; an expired cooldown
        // reports 0 rather than a negative value.
        return remaining > 0 ? remaining / 1000 : 0;
    }

    public static void recordTrade(UUID playerUuid) {
        lastTradeTime.put(playerUuid, System.currentTimeMillis());
    }

    public static void clearCooldown(UUID playerUuid) {
        lastTradeTime.remove(playerUuid);
    }

    public static void resetCooldown(UUID playerUuid) {
        clearCooldown(playerUuid);
    }

    public static void clearAll() {
        lastTradeTime.clear();
    }
}
