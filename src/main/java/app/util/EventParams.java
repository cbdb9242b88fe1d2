/*
 * Builds tracking parameter maps from five optional values.
 */
package app.util;

import java.util.HashMap;

/**
 * 埋点公共参数, 为 null 的不放入
 */
public class EventParams {
    /**
     * For example, buildParams("home", null, "click", null, null) gives a map with only from=home
     * and type=click.
     */
    public static HashMap<String, String> buildParams(String from, String page, String type, String value, String extra) {
        HashMap<String, String> params = new HashMap<>();
        put(params, "from", from);
        put(params, "page", page);
        put(params, "type", type);
        put(params, "value", value);
        put(params, "extra", extra);
        return params;
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        // An empty string is still added; only null is left out.
        if (value != null) {
            params.put(key, value);
        }
    }
}
