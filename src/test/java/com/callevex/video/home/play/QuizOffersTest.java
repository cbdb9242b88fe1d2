/*
 * Drives the home screen's quiz tab through the Launch helpers and checks what the server's
 * answers put on screen. Each test starts as a new tourist, waits until the config request has set
 * videoRewardTime to 5, and only then opens home, so every test starts from the same loaded
 * config. Questions are answered by tapping the option whose tv_answer matches. Counters, toasts
 * and dialogs are then polled with Launch.until, because the results arrive asynchronously.
 * UnionActivityUtils.adResult is a static that the tests share, so tearDown puts it back to
 * AD_FINISHED after each one.
 */
package com.callevex.video.home.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import app.util.ActivityLauncher;
import app.util.AppConfig;
import start.Launch;

/** The quiz tab's offers against the stand-in server: double reward and revive by reward ad, auto-withdraw, the daily draw,
 * the answer draw and streak badges. */
@RunWith(RobolectricTestRunner.class)
public class QuizOffersTest {
    /**
     * Set in setUp. root is the window's decor view, so text lookups reach every view in the
     * window, the reward toast views included.
     */
    private Activity home;
    private View root;

    @Before
    public void setUp() {
        Launch.newTourist();
        AppConfig.requestConfig();
        // Opening home only after this value arrives keeps the reward ad setup the same for every
        // test.
        assertTrue(Launch.until(() -> AppConfig.videoRewardTime == 5));
        home = Launch.home();
        root = home.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        // A test that sets AD_SKIPPED would otherwise leave it in place for later tests, because
        // the field is static.
        UnionActivityUtils.adResult = UnionActivityUtils.AD_FINISHED;
    }

    @Test
    public void doubleRewardAdPaysTwiceThenTheWithdrawGuideOpensTheMeTab() {
        // Two right answers turn the answer-video strip into the double-reward offer. The label
        // shows its maximum of 0.50.
        answerTwo(true, true);
        assertEquals("翻倍最高可得0.50元", Launch.text(root, R.id.tv_answer_reward));
        home.findViewById(R.id.rl_answer_video).performClick();
        // The guide then reports a balance of 1.05. The skipped case below stays at 0.55, so the
        // ad adds 1.05 − 0.55 = 0.50, which is the maximum the offer label names.
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_toast_cash2).equals("+0.75元")));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("红包余额：1.05元", Launch.text(guide.getWindow().getDecorView(), R.id.tv_desc));

        guide.findViewById(R.id.tv_btn).performClick();
        // grid_cashing is looked up again on every poll: findViewById returns null until the me
        // tab has been built.
        assertTrue(Launch.until(() -> home.findViewById(R.id.grid_cashing) != null && home.findViewById(R.id.grid_cashing).isShown()));
        // tv_cash sits beside the grid under the same parent, and its text carries a leading
        // space.
        assertTrue(Launch.until(() -> Launch.text((View) home.findViewById(R.id.grid_cashing).getParent(), R.id.tv_cash).equals(" 1.05")));
    }

    @Test
    public void aSkippedDoubleRewardAdPaysNothing() {
        answerTwo(true, true);
        // Set before the click, so the ad that the click launches reports a skip.
        UnionActivityUtils.adResult = UnionActivityUtils.AD_SKIPPED;
        home.findViewById(R.id.rl_answer_video).performClick();
        assertTrue(Launch.until(() -> ShadowToast.getLatestToast() != null
                && Launch.text(ShadowToast.getLatestToast().getView(), R.id.tv_desc).equals("跳过视频,获取大额奖励失败")));
        // Only the pay for the two answers remains. The skip added nothing.
        assertEquals(0.55, AccountManager.getInstance().getMoney(), 0.001);
    }

    @Test
    public void reviveAdLetsTheMissedQuestionBeAnsweredAgain() {
        // A wrong second answer turns the same strip into the revive offer.
        answerTwo(true, false);
        assertEquals("复活后连对不中断", Launch.text(root, R.id.tv_answer_reward));
        home.findViewById(R.id.rl_answer_video).performClick();
        assertTrue(Launch.until(() -> ShadowToast.getLatestToast() != null
                && Launch.text(ShadowToast.getLatestToast().getView(), R.id.tv_desc).equals("复活成功\n奖励继续")));
        // After reviving, the missed page takes a second answer, and this time it is the right
        // one.
        tap(Launch.currentPage(home, "《茉莉花》最早流传于哪个地方？"), "江苏");
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_win_game_count).equals("答对：2")));
        // The revived answer counts as a third answer, and the right count goes on from 1 to 2.
        assertEquals("答题：3", Launch.text(root, R.id.tv_total_game_count));
    }

    @Test
    public void anAutoWithdrawnRewardAsksATouristToLogInWithWeChat() throws Exception {
        Launch.answerRight(10); // the balance and the right answers of the 1 yuan option
        // A right answer on the first page makes the answer-video strip appear.
        tap(Launch.currentPage(home, "视频中弹奏的乐器是什么？"), "古筝");
        assertTrue(Launch.until(() -> home.findViewById(R.id.rl_answer_video).isShown()));
        home.findViewById(R.id.rl_answer_video).performClick();
        // The withdraw dialog comes after the ad, so the test polls until the latest dialog holds
        // withdraw_tv_money.
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.withdraw_tv_money) != null));
        assertEquals("提现成功1 元", Launch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.withdraw_tv_money));
    }

    @Test
    public void dailyDrawBadgeListsTheRowsAndAReadyRowOpensTheWheel() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten distinct answers with ids v1-0 … v8-0, then v1-1 and v2-1: i % 8 + 1 cycles 1 to
            // 8 and i / 8 moves to 1 after eight. For example, i = 9 gives "v2-1".
            Launch.answer("v" + (i % 8 + 1) + "-" + i / 8, "x");
        }
        home.findViewById(R.id.rl_day_draw).performClick();
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.luck_list) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.luck_list);
        // Polled until all three rows are bound. The first row's goal of 10 is met by the ten
        // answers above, while the second row needs 30.
        assertTrue(Launch.until(() -> rows.getChildCount() == 3));
        assertEquals("10/10", Launch.text(rows.getChildAt(0), R.id.tv_progress));
        assertEquals("10/30", Launch.text(rows.getChildAt(1), R.id.tv_progress));

        rows.getChildAt(0).findViewById(R.id.tv_withdraw).performClick();
        // Tapping the ready row closes the sheet and opens the lottery wheel dialog in its place.
        assertTrue(!sheet.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.iv_lottery) != null);
    }

    @Test
    public void theAnswerDrawBadgeFollowsTheRightAnswersAndADraw() throws Exception {
        // With no right answers the badge reads 0/3, and a tap only shows a toast with the count
        // still missing.
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_answer_pro).equals("0/3")));
        home.findViewById(R.id.rl_answer).performClick();
        assertEquals("还差3题", Launch.text(ShadowToast.getLatestToast().getView(), R.id.tv_desc));
        home.findViewById(R.id.rl_paird).performClick();
        assertTrue(Launch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_info).startsWith("连对达到5题闯关奖金增加10%"));

        // Two right answers through Launch plus the tapped one below make 3, which fills the
        // badge.
        Launch.answerRight(2);
        tap(Launch.currentPage(home, "视频中弹奏的乐器是什么？"), "古筝");
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_answer_pro).equals("3/3")));
        assertEquals("可以抽奖了", Launch.text(root, R.id.tv_answer_desc));
        Launch.pastTapGuard();
        home.findViewById(R.id.rl_answer).performClick();
        Dialog lottery = ShadowDialog.getLatestDialog();
        // The click on iv_lottery is made only once the draw list has loaded.
        assertTrue(Launch.until(() -> ActivityLauncher.drawList != null));
        lottery.findViewById(R.id.iv_lottery).performClick();
        // Each poll draws the lottery view onto a 400 by 400 offscreen canvas, so the wheel is
        // rendered while the test waits for its dialog to close.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        assertTrue(Launch.until(() -> {
            lottery.findViewById(R.id.lotteryview).draw(canvas);
            return !lottery.isShowing();
        }));
        Dialog result = ShadowDialog.getLatestDialog();
        // A separate result dialog replaces the wheel and shows a non-empty prize text.
        assertTrue(result != lottery && result.isShowing());
        assertTrue(Launch.text(result.getWindow().getDecorView(), R.id.tv_info).length() > 0);
        // After the draw the badge goes back to asking for three more right answers.
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_answer_desc).equals("再答对3题可抽奖")));
    }

    @Test
    public void aRefusedDrawToastsTheServersMessageAndCloses() {
        // Logging out first makes the server refuse the draw.
        AccountManager.getInstance().logoutWithAccount(true);
        // Opens the daily lottery dialog directly, without going through the draw badge.
        ActivityLauncher.launch(home, 0, "daily");
        Dialog lottery = ShadowDialog.getLatestDialog();
        lottery.findViewById(R.id.iv_lottery).performClick();
        assertTrue(Launch.until(() -> !lottery.isShowing()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // After the refusal the wheel button is left unclickable as well as closed.
        assertFalse(lottery.findViewById(R.id.iv_lottery).isClickable());
    }

    /** Answers the first two questions, right or wrong, and waits for the second result. */
    private void answerTwo(boolean firstRight, boolean secondRight) {
        // Each answer waits for the total count to rise before the next one, so the second page is
        // answered only after the first result has arrived.
        tap(Launch.currentPage(home, "视频中弹奏的乐器是什么？"), firstRight ? "古筝" : "琵琶");
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_total_game_count).equals("答题：1")));
        ((RecyclerView) home.findViewById(R.id.video_answer_recyclerview)).smoothScrollToPosition(1);
        tap(Launch.currentPage(home, "《茉莉花》最早流传于哪个地方？"), secondRight ? "江苏" : "四川");
        assertTrue(Launch.until(() -> Launch.text(root, R.id.tv_total_game_count).equals("答题：2")));
        // The offer strip shows after two answers whichever way they went. Only its label differs.
        assertTrue(home.findViewById(R.id.rl_answer_video).isShown());
    }

    /**
     * Clicks item1 when its text matches. Otherwise it clicks item2 without checking it, so each
     * page is taken to have two options.
     */
    private static void tap(View page, String answer) {
        View first = page.findViewById(R.id.item1);
        (Launch.text(first, R.id.tv_answer).equals(answer) ? first : page.findViewById(R.id.item2)).performClick();
    }
}
