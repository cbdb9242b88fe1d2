package com.callevex.video.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.card.CardFragment;
import com.callevex.video.home.me.setting.AboutUsActivity;
import com.callevex.video.home.me.setting.PersonalSettingsActivity;
import com.callevex.video.home.me.setting.PersonalizedActivity;
import com.callevex.video.home.me.withdraw.CashingRecordActivity;
import com.kgk.kxss.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.lannevel.box.x5Webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.EventBus;
import start.Launch;

/** The task and me tabs of HomeActivity against the stand-in server, the screens they open, the withdraw rules of the me tab, and the clock-in page. */
@RunWith(RobolectricTestRunner.class)
public class MeTaskTabsTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Launch.startServer();
        Launch.newProcess();
        AccountManager.getInstance().loginAsTourist();
        assertTrue(Launch.until(() -> AccountManager.getInstance().isUserLogin()));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void taskTabListsTheTasks() throws Exception {
        RecyclerView list = tab(1, R.id.recycler_task);
        assertTrue(Launch.until(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0));
        assertEquals("累计答对3题", text(list.getChildAt(0), R.id.tv_task_title));
        assertEquals("0.50元", text(list.getChildAt(0), R.id.tv_reward_num));
    }

    @Test
    public void meTabShowsTheBalanceAndTheCashOptions() throws Exception {
        RecyclerView grid = tab(2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        assertEquals(" 0.00", text((View) grid.getParent(), R.id.tv_cash));
        assertEquals("0.3", text(grid.getChildAt(0), R.id.txt_cashing_item_title));
        assertEquals("300", text(grid.getChildAt(4), R.id.txt_cashing_item_title));
    }

    @Test
    public void cashOutAsksTouristsToLogInAndRefusesTooLittleBalance() throws Exception {
        RecyclerView grid = tab(2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        View cashing = home.findViewById(R.id.tv_cashing);
        cashing.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ib_wx_login_btn));

        Field tourist = AccountManager.class.getDeclaredField("isTourist");
        tourist.setAccessible(true);
        tourist.set(AccountManager.getInstance(), false);
        cashing.performClick();
        assertEquals("余额不足，继续答题赚钱哦~", text(ShadowToast.getLatestToast().getView(), R.id.tv_desc));
    }

    @Test
    public void cashRefreshEventSelectsTheFirstOptionAgain() throws Exception {
        RecyclerView grid = tab(2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        View page = (View) grid.getParent();
        grid.getChildAt(2).performClick();
        assertEquals("5元", text(page, R.id.tv_title));

        EventBus.getDefault().post(new PersonRefreshMessageEvent(1));
        assertTrue(Launch.until(() -> "0.3元".equals(text(page, R.id.tv_title))));
    }

    @Test
    public void settingsScreensToggleRecommendationsAndShowNoRecords() throws Exception {
        PersonalizedActivity personalized = Robolectric.buildActivity(PersonalizedActivity.class).setup().get();
        personalized.findViewById(R.id.checkbox_icon).performClick();
        assertEquals(0, AppConfig.recoSwitch);
        personalized.findViewById(R.id.checkbox_icon).performClick();
        assertEquals(1, AppConfig.recoSwitch);

        CashingRecordActivity records = Robolectric.buildActivity(CashingRecordActivity.class).setup().get();
        View empty = records.findViewById(R.id.no_cashing_record);
        assertTrue(Launch.until(() -> empty.getVisibility() == View.VISIBLE));
    }

    @Test
    public void aWithdrawalShowsItsSuccessAndIsListedInTheCashRecord() throws Exception {
        wechatUser(1, 0.3);
        RecyclerView grid = tab(2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        home.findViewById(R.id.tv_cashing).performClick();
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content).startsWith("提现成功"));

        home.findViewById(R.id.tv_with_record).performClick();
        Activity records = Robolectric.buildActivity(CashingRecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.reviewing_cashing_list);
        assertTrue(Launch.until(() -> list.getChildCount() == 1));
        assertEquals("0.3元", text(list.getChildAt(0), R.id.tv_withdraw_num));
    }

    @Test
    public void aReachedTaskPaysItsRewardAfterTheVideo() throws Exception {
        wechatUser(3, 0.75);
        RecyclerView list = tab(1, R.id.recycler_task);
        assertTrue(Launch.until(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.lottie_receive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_video).performClick();
        assertTrue(Launch.until(() -> "领取".equals(text(list.getChildAt(0), R.id.ib_task_btn))));
        assertEquals(1.25, AccountManager.getInstance().getMoney(), 0.001);
    }

    @Test
    public void settingsShowAboutUsAndTheAgreement() throws Exception {
        wechatUser(0, 0);
        tab(2, R.id.grid_cashing);
        home.findViewById(R.id.iv_setting).performClick();
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(AccountManager.getInstance().getUserId(), text(settings.getWindow().getDecorView(), R.id.txt_user_id));
        Thread.sleep(1100); // past the repeated-tap guard (wall clock)
        settings.findViewById(R.id.item_about_us).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.tv_app_version));
        assertEquals("official", text(about.getWindow().getDecorView(), R.id.setting_channel));
        Thread.sleep(1100);
        settings.findViewById(R.id.item_customer_service).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
    }

    @Test
    public void theDrawRowSendsAUserWithNoRightAnswersToTheQuiz() throws Exception {
        RecyclerView draw = tab(2, R.id.reward_recyclerview);
        assertTrue(Launch.until(() -> draw.getChildCount() == 1));
        draw.getChildAt(0).findViewById(R.id.ib_task_btn).performClick();
        assertTrue(home.findViewById(R.id.video_answer_recyclerview).isShown());
    }

    @Test
    public void clockInPageListsTheTiersAndPaysAReachedOne() throws Exception {
        answerRight(5); // today's clock-in: five right answers
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CardFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_card);
        assertTrue(Launch.until(() -> list.getChildCount() == 3));
        assertEquals("1", text(host.getWindow().getDecorView(), R.id.tv_continuous_count));
        assertEquals("1日打卡领钱", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("0.5元", text(list.getChildAt(0), R.id.tv_reward));

        list.getChildAt(0).performClick();
        assertTrue(Launch.until(() -> list.getChildCount() == 2));
        assertEquals("3日打卡领钱", text(list.getChildAt(0), R.id.tv_title));
    }

    /** Taps the bottom tab and waits for its page to show the view. */
    private <T extends View> T tab(int index, int id) throws Exception {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
        assertTrue(Launch.until(() -> home.findViewById(id) != null && home.findViewById(id).isShown()));
        return home.findViewById(id);
    }

    /** The first n quiz questions answered right, sent to the server as the quiz tab sends them (set-up only). */
    private static void answerRight(int n) throws Exception {
        String[] answers = {"古筝", "江苏", "sol", "两根", "梁山伯与祝英台"};
        for (int i = 0; i < n; i++) {
            Launch.answer("v" + (i + 1), answers[i]);
        }
    }

    /** A WeChat user (the stand-in server refuses every WeChat code) with n right answers, once its balance is read. */
    private static void wechatUser(int n, double cash) throws Exception {
        assertTrue(Launch.until(() -> AccountManager.getInstance().userInfoLoaded)); // the login's own refresh
        if (n > 0) {
            answerRight(n);
            AccountManager.getInstance().refreshUserInfo();
            assertTrue(Launch.until(() -> AccountManager.getInstance().getMoney() == cash));
        }
        Field tourist = AccountManager.class.getDeclaredField("isTourist");
        tourist.setAccessible(true);
        tourist.set(AccountManager.getInstance(), false);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
