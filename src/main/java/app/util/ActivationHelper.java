package app.util;

import java.util.HashMap;

/**
 * 激活上报: 累计使用时长, 注册和绑定微信结果
 */
public class ActivationHelper {

    public static void recordDuration(String pageId, long duration) {
        long total = SpUtils.get("file_user_data", "key_use_duration", 0L) + Math.max(0, duration);
        SpUtils.put("file_user_data", "key_use_duration", total);
    }

    public static void onRegister() {
        EventTracker.trackEvent("u_register", null);
    }

    public static void reportBindResult(String userId, int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("code", "" + code);
        EventTracker.trackEvent("u_bind_wechat", params);
    }
}
