/*
 * Checks that the bottom bar is built from the server's tab list, with each key opening its own
 * page. Also checks that the clock-in page pays its first reached tier and drops it from the list.
 */
package com.callevex.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kgk.kxss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.TabConfig;
import start.Launch;

/** HomeActivity with the bottom tabs the server configures: each tab opens the page of its key, the clock-in page among them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        // Every test starts as a new tourist account.
        Launch.newTourist();
    }

    @Test
    public void eachTabOpensThePageOfItsKey() {
        // Keys go in this order, so tab 0 is the task page and tab 4 is the clock-in page.
        configure("key_task_page", "key_calendar_page", "key_answer_page", "key_my_page", "key_card_page");
        assertTrue(home.findViewById(R.id.recycler_task).isShown());
        Launch.tab(home, 1, R.id.tv_result);
        Launch.tab(home, 2, R.id.video_answer_recyclerview);
        Launch.tab(home, 3, R.id.grid_cashing);
        Launch.tab(home, 4, R.id.recycler_card);
        // Going back to tab 0 last checks that a page stays reachable after the others were shown.
        Launch.tab(home, 0, R.id.recycler_task);
    }

    @Test
    public void theClockInPageListsTheTiersAndPaysAReachedOne() throws Exception {
        Launch.answerRight(5); // today's clock-in: five right answers
        configure("key_answer_page", "key_card_page");
        // With only two keys, the clock-in page is tab 1.
        RecyclerView list = Launch.tab(home, 1, R.id.recycler_card);
        assertTrue(Launch.until(() -> list.getChildCount() == 3));
        assertEquals("1", Launch.text(home.getWindow().getDecorView(), R.id.tv_continuous_count));
        assertEquals("1日打卡领钱", Launch.text(list.getChildAt(0), R.id.tv_title));
        assertEquals("0.5元", Launch.text(list.getChildAt(0), R.id.tv_reward));

        list.getChildAt(0).performClick();
        // Paying the first tier removes its row, so three rows become two and the 3-day tier moves
        // up.
        assertTrue(Launch.until(() -> list.getChildCount() == 2));
        assertEquals("3日打卡领钱", Launch.text(list.getChildAt(0), R.id.tv_title));
    }

    /** The server's app config lists these tab keys; the app reads it, then Home opens. */
    private void configure(String... keys) {
        JsonArray tabs = new JsonArray();
        for (String key : keys) {
            JsonObject tab = new JsonObject();
            tab.addProperty("key", key);
            tab.addProperty("title", key);
            tabs.add(tab);
        }
        Launch.serverData().getAsJsonObject("app_config").add("tab_list", tabs);
        AppConfig.requestConfig();
        // Waiting on the tab count keeps Home from opening with the old list.
        assertTrue(Launch.until(() -> TabConfig.tabList.size() == keys.length));
        home = Launch.home();
    }
}
