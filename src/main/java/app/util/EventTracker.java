/*
 * Tracks named events whose string parameters fastjson serializes. Before privacy consent, each
 * event is appended to a JSON array cached in preferences; after consent it is only logged.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件埋点. 用户同意隐私协议之前只把事件缓存到 file_user_data/key_tracker_cache
 * ([{"event_name":..,"params":"<json>"}]), 同意后由 WelcomeActivity.setTracker 补发.
 */
public class EventTracker {

    /**
     * Synchronized because the cache is read, extended and written back, and overlapping calls
     * could otherwise drop an event.
     */
    public static synchronized void trackEvent(String eventName, Map<String, String> params) {
        String json = JSON.toJSONString(params == null ? new HashMap<String, String>() : params);
        // is_first_enter defaults to true, so events are cached until that flag is stored as
        // false.
        if (SpUtils.getBoolean("file_user_data", "is_first_enter", true)) {
            JSONArray cache = JSON.parseArray(SpUtils.getString("file_user_data", "key_tracker_cache", ""));
            if (cache == null) {
                cache = new JSONArray();
            }
            JSONObject event = new JSONObject();
            event.put("event_name", eventName);
            // params is kept as a JSON string inside each entry, not as a nested object.
            event.put("params", json);
            cache.add(event);
            SpUtils.putString("file_user_data", "key_tracker_cache", cache.toJSONString());
            return;
        }
        Logger.d("EventTracker", eventName + "  " + json);
    }

    public static void trackEntryPage(String pageId, HashMap<String, String> params) {
        // Adds page_id to the caller's own map, so params must not be null and is changed by the
        // call.
        params.put("page_id", pageId);
        trackEvent("enter_page", params);
    }

    public static void trackLeavePage(String pageId, HashMap<String, String> params) {
        params.put("page_id", pageId);
        trackEvent("leave_page", params);
    }
}
