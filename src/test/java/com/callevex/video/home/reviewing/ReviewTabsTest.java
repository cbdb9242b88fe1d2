/*
 * Runs HomeActivity in review mode, which setUp turns on by setting AppConfig.redEnvelopeForbidden
 * to 1 before home opens. tearDown sets the static back to 0. Launch.tab switches to a tab by
 * index and returns a view from it. Lists filled by the server are polled with Launch.until.
 * Activities that home or a list starts are captured with getNextStartedActivity and built from
 * that intent, so a flow runs screen by screen: music, video list, question.
 */
package com.callevex.video.home.reviewing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callevex.video.customview.AnswerItemView;
import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.play.entity.VideoEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kgk.kxss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AccountManager;
import app.util.AppConfig;
import start.Launch;

/** HomeActivity in review mode against the stand-in server: its four tabs, a music's videos with their question and a refresh without network, logging out. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTabsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        Launch.newTourist();
        AppConfig.redEnvelopeForbidden = 1;
        home = Launch.home();
    }

    @After
    public void tearDown() {
        AppConfig.redEnvelopeForbidden = 0;
    }

    @Test
    public void theFourReviewTabsShowTheirLists() {
        // Tab 1 holds three model rows, the first being 古筝.
        RecyclerView models = Launch.tab(home, 1, R.id.recycler1);
        assertTrue(Launch.until(() -> models.getChildCount() == 3));
        assertEquals("古筝", Launch.text(models.getChildAt(0), R.id.tv_title));
        RecyclerView lore = Launch.tab(home, 2, R.id.recycler);
        assertTrue(Launch.until(() -> lore.getChildCount() == 3));
        lore.getChildAt(0).performClick();
        // The lore detail screen is built from the intent the first row started.
        Activity detail = Robolectric.buildActivity(ReviewLoreDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("为什么天空是蓝色的？", Launch.text(detail.getWindow().getDecorView(), R.id.title));
        // Launch.serverData() is the live object the server answers from. Emptying model_list_1 in
        // place changes the next answer, and the finally block puts the list back for later tests.
        JsonObject served = Launch.serverData().getAsJsonObject("models");
        JsonElement first = served.get("model_list_1");
        served.add("model_list_1", new JsonArray());
        try {
            // Reopening tab 1 requests the list again, and the empty answer must clear the
            // six-item grid.
            Launch.tab(home, 1, R.id.recycler1);
            assertTrue("the emptied list clears its grid", Launch.until(() -> models.getChildCount() == 0));
        } finally {
            served.add("model_list_1", first);
        }
        // Switching to tab 3 and finding item_about_us checks that the profile tab opens.
        Launch.tab(home, 3, R.id.item_about_us);
    }

    @Test
    public void aMusicOpensItsVideosAndTheirQuestionIsMarked() throws Exception {
        RecyclerView music = Launch.tab(home, 0, R.id.music_recycler_view);
        // Six music rows. The first one opens with musics_id "m1".
        assertTrue(Launch.until(() -> music.getChildCount() == 6));
        music.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("m1", open.getStringExtra("musics_id"));

        Activity list = Robolectric.buildActivity(ReviewVideoListActivity.class, open).setup().get();
        RecyclerView grid = list.findViewById(R.id.video_recycler_view);
        assertTrue(Launch.until(() -> grid.getChildCount() > 0));
        // Called before the grid tap, which comes right after the list has loaded.
        Launch.pastTapGuard();
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        VideoEntity video = (VideoEntity) play.getSerializableExtra("videoEntity");

        Activity quiz = Robolectric.buildActivity(ReviewVideoActivity.class, play).setup().get();
        assertEquals(video.getQuestion(), Launch.text(quiz.getWindow().getDecorView(), R.id.tv_title));
        AnswerItemView item1 = quiz.findViewById(R.id.item1);
        // The right option is the one whose name equals the video's subject_name. If item1 does
        // not match, item2 is taken.
        AnswerItemView right = video.getSubject_name().equals(item1.getItemName()) ? item1 : quiz.findViewById(R.id.item2);
        right.performClick();
        TextView badge = quiz.findViewById(R.id.tv_music_toast_cash);
        assertTrue(Launch.until(() -> "恭喜答对了".equals(badge.getText().toString())));
    }

    @Test
    public void aPullToRefreshWithoutNetworkStopsItsSpinner() {
        Activity list = Robolectric.buildActivity(ReviewVideoListActivity.class, new Intent().putExtra("musics_id", "m1")).setup().get();
        RecyclerView grid = list.findViewById(R.id.video_recycler_view);
        assertTrue(Launch.until(() -> grid.getChildCount() > 0));
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefresh);
        // The old value is kept so the finally block can restore app.server for the other tests.
        String server = System.getProperty("app.server");
        // The refresh's request goes to port 1 on the local machine instead of to the test server.
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            pullDown(refresh);
            // The spinner runs right after the gesture, which proves the pull started a refresh.
            assertTrue(refresh.isRefreshing());
            assertTrue("the spinner stops", Launch.until(() -> !refresh.isRefreshing()));
        } finally {
            System.setProperty("app.server", server);
        }
    }

    @Test
    public void theProfileTabLogsARealUserOut() {
        TextView logout = Launch.tab(home, 3, R.id.tv_logout);
        assertEquals("立即登录", logout.getText().toString()); // a tourist logs in
        // Logs the user in as a WeChat user, after which the button changes to logout.
        Launch.weChatUser(home);
        assertTrue(Launch.until(() -> logout.getText().toString().equals("退出登录")));
        logout.performClick();
        // The label changes at once after the click, without waiting.
        assertEquals("立即登录", logout.getText().toString());
        assertFalse(AccountManager.getInstance().isUserLogin());
    }

    /** The user pulls the list down from its top. */
    private static void pullDown(View view) {
        // All events share a down time of t, and each later event is 10 ms after the one before,
        // so the up event comes at t + 110.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves of 60 px each. For example, i = 10 puts the touch at y = 10 + 600 = 610 at t +
        // 100, a 600 px pull down from near the top.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 10 + 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
    }
}
