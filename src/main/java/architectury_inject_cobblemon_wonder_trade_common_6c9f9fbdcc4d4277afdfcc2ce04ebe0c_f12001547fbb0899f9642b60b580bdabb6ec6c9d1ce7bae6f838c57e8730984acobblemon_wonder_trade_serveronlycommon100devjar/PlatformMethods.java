/*
 * Reports a fixed platform target through one static method that takes no input and always returns
 * "fabric".
 */
package architectury_inject_cobblemon_wonder_trade_common_6c9f9fbdcc4d4277afdfcc2ce04ebe0c_f12001547fbb0899f9642b60b580bdabb6ec6c9d1ce7bae6f838c57e8730984acobblemon_wonder_trade_serveronlycommon100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
