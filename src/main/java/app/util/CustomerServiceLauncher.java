package app.util;

/**
 * 美洽客服; appKey 真实值不在仓库里
 */
public class CustomerServiceLauncher {
    public static String appKey = "";
    public static String customerName = "";    // 客服会话里显示的用户名

    /**
     * Opens the Meiqia chat for this user; the chat SDK is not in this build (see MQConfig), so only
     * the request is logged.
     */
    public static void startCustomerService(String name) {
        // The name only reaches the log; no chat opens.
        Logger.log("CustomerServiceLauncher", "customer service requested: " + name);
    }
}
