package com.callevex.video.home.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callevex.video.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kgk.kxss.R;
import com.lannevel.box.message.BarrageMessageEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import app.util.AppConfig;
import org.greenrobot.eventbus.EventBus;
import start.Launch;

import java.time.Duration;

/**
 * The quiz tab of the home screen against the stand-in server: answering wrong (no second answer to that question)
 * then right (the guides' pulses stop on the next page), an answer that needs an ad, answering in review mode, a
 * video list that fails or comes empty, and winners crossing the barrage.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPlayVideoFragmentTest {

    @Before
    public void setUp() {
        Launch.newTourist();
    }

    /**
     * redEnvelopeForbidden is a static field, and a test below sets it to 1. Without this reset,
     * the later tests in the same run would start in review mode.
     */
    @After
    public void tearDown() {
        AppConfig.redEnvelopeForbidden = 0;
    }

    @Test
    public void aWrongAnswerCountsAndARightOneAlsoPays() {
        Activity home = Launch.home();
        View root = home.getWindow().getDecorView();
        View first = Launch.currentPage(home, "视频中弹奏的乐器是什么？");
        assertEquals("古筝", Launch.text(first.findViewById(R.id.item1), R.id.tv_answer));
        assertEquals("琵琶", Launch.text(first.findViewById(R.id.item2), R.id.tv_answer));
        first.findViewById(R.id.item2).performClick();
        // The result comes back from the server asynchronously, so the counts are polled instead
        // of read right after the click.
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_total_game_count).equals("答题：1")));
        assertEquals("答对：0", Launch.text(root, R.id.tv_win_game_count));
        // Tapping the other option of a question already answered only raises a toast. The totals
        // checked above stay at 1 and 0.
        first.findViewById(R.id.item1).performClick();
        assertEquals("该题已答过，滑动去答下一题！", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) home.findViewById(R.id.video_answer_recyclerview)).smoothScrollToPosition(1);
        View page = Launch.currentPage(home, "《茉莉花》最早流传于哪个地方？");
        // This page's option order is not assumed, so the right option is picked by its text.
        page.findViewById(Launch.text(page, R.id.tv_answer).equals("江苏") ? R.id.item1 : R.id.item2).performClick();
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_total_game_count).equals("答题：2")));
        assertEquals("答对：1", Launch.text(root, R.id.tv_win_game_count));
        assertEquals("+0.25元", Launch.text(root, R.id.tv_toast_cash2));

        // the next page: the pulses of the answer's ad offer and of the first page's hand guide, both hidden, stop
        View offer = home.findViewById(R.id.iv_answer_bg2), hand = first.findViewById(R.id.img_guide_item_1);
        ((RecyclerView) home.findViewById(R.id.video_answer_recyclerview)).smoothScrollToPosition(2);
        Launch.currentPage(home, "简谱里的5唱作什么？");
        assertEquals(View.GONE, hand.getVisibility());
        // A running animator would change the scale within the next 100 ms. Equal values show that
        // both pulses were cancelled, not just hidden.
        float offerScale = offer.getScaleX(), handScale = hand.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(offerScale, offer.getScaleX(), 0f);
        assertEquals(handScale, hand.getScaleX(), 0f);
    }

    @Test
    public void theAnswerThatNeedsAnAdShowsTheVideoIconAndTheAdPays() throws Exception {
        Launch.answerRight(4); // the next answer is the fifth: the server asks for an ad with it
        // The client learns of the forced-video flag only from a fresh user info. The page must
        // see it before it binds, or the video icon stays hidden.
        AccountManager.getInstance().refreshUserInfo();
        assertTrue(Launch.until(() -> AccountManager.getInstance().isForcedVideo()));
        Activity home = Launch.home();
        View page = Launch.currentPage(home, "视频中弹奏的乐器是什么？");
        assertEquals(View.VISIBLE, page.findViewById(R.id.item1).findViewById(R.id.iv_video).getVisibility());

        page.findViewById(R.id.item1).performClick();
        assertTrue(Launch.until(() -> Launch.text(home.getWindow().getDecorView(), R.id.tv_toast_cash2).equals("+0.90元")));
        assertEquals(1.95, AccountManager.getInstance().getMoney(), 0.001);
    }

    @Test
    public void aFailedOrEmptyVideoListStopsTheSpinner() {
        JsonObject data = Launch.serverData();
        // remove returns the served array so the finally block can put it back. serverData is
        // shared by every test.
        JsonElement videos = data.remove("videos"); // the server fails the video list
        try {
            // Each call opens a new home, so each failure mode runs its own first load.
            assertTrue(spinnerStops(Launch.home()));
            data.add("videos", new JsonArray()); // the server answers an empty list
            assertTrue(spinnerStops(Launch.home()));
        } finally {
            data.add("videos", videos);
        }
    }

    @Test
    public void inReviewModeTheOptionsShowAndARightAnswerPaysCoins() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        // the first start opens Home without waiting for the config, whose answer turns review mode on
        AppConfig.redEnvelopeForbidden = 1;
        Activity home = controller.start().postCreate(null).resume().visible().get();
        View page = Launch.currentPage(home, "视频中弹奏的乐器是什么？");
        assertTrue(page.findViewById(R.id.item1).isShown() && page.findViewById(R.id.item2).isShown());
        int coins = AccountManager.getInstance().getDisCoin();
        page.findViewById(R.id.item1).performClick();
        // Review mode pays 10 coins instead of cash.
        assertTrue(Launch.until(() -> AccountManager.getInstance().getDisCoin() == coins + 10));
        assertEquals("+10", Launch.text(home.getWindow().getDecorView(), R.id.tv_music_toast_cash));
    }

    @Test
    public void winnersCrossTheBarrageAndTheNextRowsComeAfterThemTillItIsTurnedOff() throws Exception {
        Activity home = Launch.home();
        ViewGroup barrage = home.findViewById(R.id.barrage_view);
        // The first batch has six rows.
        assertTrue(Launch.until(() -> barrage.getChildCount() == 6));
        // the six rows start 0.5, 6 ... 30 s after they come and take 9 s to cross: the last one ends at 39 s
        idle(29_000);
        EventBus.getDefault().post(winner("甲"));
        idle(1_000);
        EventBus.getDefault().post(winner("乙")); // the first still waits: they cross at 30.5 and 31.5 s
        assertTrue(shows(barrage, "甲") && shows(barrage, "乙"));
        // This brings the clock to 42 s. The winners ended by 40.5 s and the last row at 39 s, so
        // neither winner is left.
        idle(12_000);
        assertFalse(shows(barrage, "甲") || shows(barrage, "乙"));
        assertTrue(Launch.until(() -> barrage.getChildCount() == 6)); // the next rows, though the last row ended under the winners

        idle(35_000); // the last row crosses alone
        home.findViewById(R.id.checkbox_icon).performClick();
        Thread.sleep(1000);
        idle(1_000);
        assertEquals(0, barrage.getChildCount()); // no next batch once turned off
    }

    /** Waits for the quiz tab's list spinner, which its first load starts, to stop. */
    private static boolean spinnerStops(Activity home) {
        return Launch.until(() -> home.findViewById(R.id.swipeRefresh) != null
                && !((SwipeRefreshLayout) home.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    /** Runs the looper's clock ahead by ms, a frame every 100 ms (the frame clock is paused: one frame per step). */
    private static void idle(long ms) {
        // The clock moves in whole 100 ms steps and rounds up. For example, 150 ms runs two steps,
        // 200 ms in all.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static BarrageMessageEvent winner(String name) {
        BarrageMessageEvent event = new BarrageMessageEvent();
        event.code = 1;
        event.name = name;
        event.cash_num = "1";
        return event;
    }

    private static boolean shows(ViewGroup barrage, String name) {
        for (int i = 0; i < barrage.getChildCount(); i++) {
            // The match is by substring because the row's text holds more than the name.
            if (Launch.text(barrage.getChildAt(i), R.id.tv_info).contains(name)) {
                return true;
            }
        }
        return false;
    }
}
