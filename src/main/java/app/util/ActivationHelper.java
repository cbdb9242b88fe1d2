/*
 * Sends registration and WeChat-binding results to EventTracker as named events with string
 * parameters.
 */
package app.util;

import java.util.HashMap;

/**
 * 激活上报: 注册和绑定微信结果 (页面使用时长无人读取, 不累计)
 */
public class ActivationHelper {

    public static void recordDuration(String pageId, long duration) {
    }

    public static void onRegister() {
        EventTracker.trackEvent("u_register", null);
    }

    public static void reportBindResult(String userId, int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The result code is sent as text because the parameter map holds strings.
        params.put("code", "" + code);
        EventTracker.trackEvent("u_bind_wechat", params);
    }
}
