/*
 * Uses Gson to parse the saved bottom-tab list in the file_user_data preferences into the static
 * tabList. Call init before reading tabList; until then the list is empty.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部Tab配置: 服务器下发的列表 (AppConfig.requestConfig 保存), 为空时使用默认Tab
 */
public class TabConfig {
    public static List<TabItem> tabList = new ArrayList<>();

    public static void init() {
        List<TabItem> list = null;
        try {
            // An empty stored string makes Gson return null, and malformed JSON is caught and
            // logged. Both cases leave tabList as an empty list, never null.
            list = new Gson().fromJson(SpUtils.getString("file_user_data", "key_tab_config", ""),
                    new TypeToken<List<TabItem>>() {
                    }.getType());
        } catch (Exception e) {
            Logger.e(e);
        }
        tabList = list == null ? new ArrayList<TabItem>() : list;
    }

    /**
     * Gson fills these fields by reflection, so their names must match the stored JSON keys.
     */
    public static class TabItem {
        public String key;
        public String title;
        public int position;
        public String selectedIconUrl;
        public String normalIconUrl;
    }
}
