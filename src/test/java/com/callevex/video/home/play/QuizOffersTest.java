package com.callevex.video.home.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.HomeActivity;
import com.kgk.kxss.R;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.util.AccountManager;
import app.util.AppConfig;
import start.Launch;

/** The quiz tab's offers against the stand-in server: double reward (watched or skipped) and revive by reward ad,
 * the daily draw, the answer-draw and streak badges. */
@RunWith(RobolectricTestRunner.class)
public class QuizOffersTest {
    private Activity home;
    private View root;

    @Before
    public void setUp() throws Exception {
        Launch.startServer();
        Launch.newProcess();
        ShadowChoreographer.setPaused(true); // running animations must not move the clock past the offer's countdown
        AppConfig.requestConfig();
        AccountManager.getInstance().logoutWithAccount(true);
        AccountManager.getInstance().loginAsTourist();
        assertTrue(Launch.until(() -> AccountManager.getInstance().isUserLogin() && AppConfig.videoRewardTime == 5));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        root = home.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        UnionActivityUtils.adResult = UnionActivityUtils.AD_FINISHED;
    }

    @Test
    public void doubleRewardAdPaysTwiceThenTheWithdrawGuideOpensTheMeTab() {
        answerTwo(false, true);
        assertEquals("翻倍最高可得0.50元", text(root, R.id.tv_answer_reward));
        home.findViewById(R.id.rl_answer_video).performClick();
        assertTrue(Launch.until(() -> text(root, R.id.tv_toast_cash2).equals("+0.75元")));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("红包余额：0.75元", text(guide.getWindow().getDecorView(), R.id.tv_desc));

        guide.findViewById(R.id.tv_btn).performClick();
        assertTrue(Launch.until(() -> home.findViewById(R.id.grid_cashing) != null && home.findViewById(R.id.grid_cashing).isShown()));
        assertTrue(Launch.until(() -> text((View) home.findViewById(R.id.grid_cashing).getParent(), R.id.tv_cash).equals(" 0.75")));
    }

    @Test
    public void aSkippedDoubleRewardAdPaysNothing() {
        answerTwo(false, true);
        UnionActivityUtils.adResult = UnionActivityUtils.AD_SKIPPED;
        home.findViewById(R.id.rl_answer_video).performClick();
        assertTrue(Launch.until(() -> ShadowToast.getLatestToast() != null
                && text(ShadowToast.getLatestToast().getView(), R.id.tv_desc).equals("跳过视频,获取大额奖励失败")));
        assertEquals(0.25, AccountManager.getInstance().getMoney(), 0.001);
    }

    @Test
    public void reviveAdLetsTheMissedQuestionBeAnsweredAgain() {
        answerTwo(true, false);
        assertEquals("复活后连对不中断", text(root, R.id.tv_answer_reward));
        home.findViewById(R.id.rl_answer_video).performClick();
        assertTrue(Launch.until(() -> ShadowToast.getLatestToast() != null
                && text(ShadowToast.getLatestToast().getView(), R.id.tv_desc).equals("复活成功\n奖励继续")));
        tap(currentPage("《茉莉花》最早流传于哪个地方？"), "江苏");
        assertTrue(Launch.until(() -> text(root, R.id.tv_win_game_count).equals("答对：2")));
        assertEquals("答题：3", text(root, R.id.tv_total_game_count));
    }

    @Test
    public void dailyDrawBadgeListsTheRowsAndAReadyRowOpensTheWheel() throws Exception {
        for (int i = 0; i < 10; i++) {
            Launch.answer("v" + (i % 8 + 1) + "-" + i / 8, "x");
        }
        home.findViewById(R.id.rl_day_draw).performClick();
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.luck_list) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.luck_list);
        assertTrue(Launch.until(() -> rows.getChildCount() == 3));
        assertEquals("10/10", text(rows.getChildAt(0), R.id.tv_progress));
        assertEquals("10/30", text(rows.getChildAt(1), R.id.tv_progress));

        rows.getChildAt(0).findViewById(R.id.tv_withdraw).performClick();
        assertTrue(!sheet.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.iv_lottery) != null);
    }

    @Test
    public void badgesTellTheAnswerDrawsMissingAnswersAndTheStreakBonuses() {
        assertTrue(Launch.until(() -> text(root, R.id.tv_answer_pro).equals("0/3")));
        home.findViewById(R.id.rl_answer).performClick();
        assertEquals("还差3题", text(ShadowToast.getLatestToast().getView(), R.id.tv_desc));
        home.findViewById(R.id.rl_paird).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_info).startsWith("连对达到5题闯关奖金增加10%"));
    }

    /** Answers the first two questions, right or wrong, and waits for the second result. */
    private void answerTwo(boolean firstRight, boolean secondRight) {
        tap(currentPage("视频中弹奏的乐器是什么？"), firstRight ? "古筝" : "琵琶");
        assertTrue(Launch.until(() -> text(root, R.id.tv_total_game_count).equals("答题：1")));
        ((RecyclerView) home.findViewById(R.id.video_answer_recyclerview)).smoothScrollToPosition(1);
        tap(currentPage("《茉莉花》最早流传于哪个地方？"), secondRight ? "江苏" : "四川");
        assertTrue(Launch.until(() -> text(root, R.id.tv_total_game_count).equals("答题：2")));
        assertTrue(home.findViewById(R.id.rl_answer_video).isShown());
    }

    private void tap(View page, String answer) {
        View first = page.findViewById(R.id.item1);
        (text(first, R.id.tv_answer).equals(answer) ? first : page.findViewById(R.id.item2)).performClick();
    }

    private View currentPage(String question) {
        RecyclerView list = home.findViewById(R.id.video_answer_recyclerview);
        assertTrue(Launch.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_title).equals(question)));
        return list.getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
