package com.callevex.video.home.reviewing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.customview.AnswerItemView;
import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.play.entity.VideoEntity;
import com.kgk.kxss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.util.AccountManager;
import app.util.AppConfig;
import start.Launch;

/** HomeActivity in review mode against the stand-in server: its four tabs, and a music's videos with their question. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTabsTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Launch.startServer();
        Launch.newProcess();
        AppConfig.redEnvelopeForbidden = 1;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfig.redEnvelopeForbidden = 0;
    }

    @Test
    public void theFourReviewTabsShowTheirLists() throws Exception {
        RecyclerView music = tab(0, R.id.music_recycler_view);
        assertTrue(Launch.until(() -> music.getChildCount() == 6));
        RecyclerView models = tab(1, R.id.recycler1);
        assertTrue(Launch.until(() -> models.getChildCount() == 3));
        assertEquals("古筝", text(models.getChildAt(0), R.id.tv_title));
        RecyclerView lore = tab(2, R.id.recycler);
        assertTrue(Launch.until(() -> lore.getChildCount() == 3));
        lore.getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(ReviewLoreDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("为什么天空是蓝色的？", text(detail.getWindow().getDecorView(), R.id.title));
        tab(3, R.id.item_about_us);
    }

    @Test
    public void aMusicOpensItsVideosAndTheirQuestionIsMarked() throws Exception {
        AccountManager.getInstance().loginAsTourist();
        assertTrue(Launch.until(() -> AccountManager.getInstance().isUserLogin()));
        RecyclerView music = tab(0, R.id.music_recycler_view);
        assertTrue(Launch.until(() -> music.getChildCount() == 6));
        music.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("m1", open.getStringExtra("musics_id"));

        Activity list = Robolectric.buildActivity(ReviewVideoListActivity.class, open).setup().get();
        RecyclerView grid = list.findViewById(R.id.video_recycler_view);
        assertTrue(Launch.until(() -> grid.getChildCount() > 0));
        Thread.sleep(1100); // past the repeated-tap guard (wall clock)
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        VideoEntity video = (VideoEntity) play.getSerializableExtra("videoEntity");

        Activity quiz = Robolectric.buildActivity(ReviewVideoActivity.class, play).setup().get();
        assertEquals(video.getQuestion(), text(quiz.getWindow().getDecorView(), R.id.tv_title));
        AnswerItemView item1 = quiz.findViewById(R.id.item1);
        AnswerItemView right = video.getSubject_name().equals(item1.getItemName()) ? item1 : quiz.findViewById(R.id.item2);
        right.performClick();
        TextView badge = quiz.findViewById(R.id.tv_music_toast_cash);
        assertTrue(Launch.until(() -> "恭喜答对了".equals(badge.getText().toString())));
    }

    @Test
    public void theProfileTabLogsARealUserOut() throws Exception {
        AccountManager.getInstance().loginAsTourist();
        assertTrue(Launch.until(() -> AccountManager.getInstance().userInfoLoaded));
        Field tourist = AccountManager.class.getDeclaredField("isTourist"); // a WeChat user: the stand-in refuses WeChat codes
        tourist.setAccessible(true);
        tourist.set(AccountManager.getInstance(), false);
        TextView logout = tab(3, R.id.tv_logout);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        assertEquals("立即登录", logout.getText().toString());
        assertFalse(AccountManager.getInstance().isUserLogin());
    }

    /** Taps the bottom tab and waits for its page to show the view. */
    private <T extends View> T tab(int index, int id) throws Exception {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
        assertTrue(Launch.until(() -> home.findViewById(id) != null && home.findViewById(id).isShown()));
        return home.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
