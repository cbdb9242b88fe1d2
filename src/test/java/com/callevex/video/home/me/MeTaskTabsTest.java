/*
 * Drives the task and me tabs of a freshly opened Home through whole user flows. These cover
 * paying a reached task after its video, picking cash options, withdrawing as a tourist after a
 * WeChat login, the settings screens, the draw row, the resident balance notification and logging
 * out. Each test waits with Launch.until for asynchronous loads. It opens the next screen by
 * building it from the intent that Home or settings started.
 */
package com.callevex.video.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.FrameLayout;
import android.app.NotificationManager;
import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.HomeActivity;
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

import app.util.AccountManager;
import app.util.AppConfig;
import org.greenrobot.eventbus.EventBus;
import start.Launch;

import java.time.Duration;

/**
 * The task and me tabs of HomeActivity against the stand-in server, the screens they open, the withdraw rules of the me
 * tab, the resident balance notification and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTaskTabsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        // Every test begins as a new tourist with Home already open, so the tabs keep their
        // default order.
        Launch.newTourist();
        home = Launch.home();
    }

    @Test
    public void aReachedTaskPaysItsRewardAfterTheVideo() throws Exception {
        Launch.answerRight(3);
        // Turns the tourist into a WeChat user before the task tab loads.
        Launch.weChatUser(home);
        // In the default tab order the task page is tab 1 and the me page is tab 2.
        RecyclerView list = Launch.tab(home, 1, R.id.recycler_task);
        // Waits for both the four loaded rows and a laid-out first child, since getChildAt(0) is
        // read next.
        assertTrue(Launch.until(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0));
        assertEquals("累计答对3题", Launch.text(list.getChildAt(0), R.id.tv_task_title));
        assertEquals("0.50元", Launch.text(list.getChildAt(0), R.id.tv_reward_num));
        list.getChildAt(0).findViewById(R.id.lottie_receive).performClick();
        // The reward is paid from the dialog's video button, not from the receive button alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_video).performClick();
        assertTrue(Launch.until(() -> "领取".equals(Launch.text(list.getChildAt(0), R.id.ib_task_btn))));
        // The asserted total covers the answers' earnings together with the paid task reward.
        assertEquals(1.25, AccountManager.getInstance().getMoney(), 0.001);
    }

    @Test
    public void meTabShowsTheBalanceAndTheOptionsAndACashRefreshSelectsTheFirstAgain() {
        RecyclerView grid = Launch.tab(home, 2, R.id.grid_cashing);
        // Five cash options, from 0.3 in the first cell to 300 in the fifth.
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        View page = (View) grid.getParent();
        // The balance text carries a leading space.
        assertEquals(" 0.00", Launch.text(page, R.id.tv_cash));
        assertEquals("0.3", Launch.text(grid.getChildAt(0), R.id.txt_cashing_item_title));
        assertEquals("300", Launch.text(grid.getChildAt(4), R.id.txt_cashing_item_title));
        grid.getChildAt(2).performClick();
        // Tapping the third option makes it the selected amount shown in the page title.
        assertEquals("5元", Launch.text(page, R.id.tv_title));

        // Code 1 refreshes the page and moves the selection back to the first option, 0.3.
        EventBus.getDefault().post(new PersonRefreshMessageEvent(1));
        assertTrue(Launch.until(() -> "0.3元".equals(Launch.text(page, R.id.tv_title))));
    }

    @Test
    public void aTouristLogsInWithWeChatToWithdrawAndTheWithdrawalIsListed() throws Exception {
        Launch.answerRight(1);
        AccountManager.getInstance().refreshUserInfo();
        // One right answer gives a 0.3 balance once user info is refreshed.
        assertTrue(Launch.until(() -> AccountManager.getInstance().getMoney() == 0.3));
        RecyclerView grid = Launch.tab(home, 2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        assertStopped(grid.getChildAt(0).findViewById(R.id.iv_guide_withdraw)); // the selected 0.3 row hides its guide
        // Built directly, the record page shows its empty view while nothing has been withdrawn.
        Activity none = Robolectric.buildActivity(CashingRecordActivity.class).setup().get();
        assertTrue(Launch.until(() -> none.findViewById(R.id.no_cashing_record).getVisibility() == View.VISIBLE));
        View cashing = home.findViewById(R.id.tv_cashing);
        grid.getChildAt(0).performClick(); // the 0.3 row tapped: the page shows its hand guide
        ViewGroup page = (ViewGroup) cashing.getParent();
        // The guide shown for the tapped row is added as the page's last child.
        View guide = page.getChildAt(page.getChildCount() - 1);
        assertTrue(guide.getId() == R.id.iv_guide_withdraw && guide.isShown());
        // As a tourist, the first tap opens the login dialog; after the WeChat login the same
        // button withdraws.
        cashing.performClick();
        Launch.weChatLogin(ShadowDialog.getLatestDialog());
        cashing.performClick();
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null));
        // The success dialog names the withdrawn 0.3.
        assertEquals("成功提现0.3元", Launch.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
        assertTrue(Launch.until(() -> AccountManager.getInstance().getMoney() == 0));
        assertTrue(Launch.until(() -> "已提现".equals(Launch.text(grid.getChildAt(0), R.id.tv_count))));
        // The page guide from earlier must also be hidden and still once the amount is gone.
        assertStopped(guide); // hidden once the 0.3 is withdrawn
        cashing.performClick();
        // With a zero balance, another tap only shows the insufficient-balance toast.
        assertEquals("余额不足，继续答题赚钱哦~", Launch.text(ShadowToast.getLatestToast().getView(), R.id.tv_desc));

        home.findViewById(R.id.tv_with_record).performClick();
        // The record screen is built from the intent that the record link started.
        Activity records = Robolectric.buildActivity(CashingRecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.reviewing_cashing_list);
        assertTrue(Launch.until(() -> list.getChildCount() == 1));
        assertEquals("0.3元", Launch.text(list.getChildAt(0), R.id.tv_withdraw_num));
        // A fresh withdrawal is listed as under review.
        assertEquals("审核中", Launch.text(list.getChildAt(0), R.id.tv_withdraw_status));
    }

    @Test
    public void settingsOpenAboutUsTheAgreementTheHelpCenterAndRecommendations() throws Exception {
        AppConfig.requestConfig();
        // The help-center address arrives with the config, so the test waits until it is non-empty
        // before tapping.
        assertTrue(Launch.until(() -> !AppConfig.helpCenterUrl.isEmpty()));
        Launch.tab(home, 2, R.id.grid_cashing);
        home.findViewById(R.id.iv_setting).performClick();
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Settings shows the current account's user id.
        assertEquals(AccountManager.getInstance().getUserId(), Launch.text(settings.getWindow().getDecorView(), R.id.txt_user_id));
        Launch.pastTapGuard();
        settings.findViewById(R.id.item_about_us).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("1.0", Launch.text(about.getWindow().getDecorView(), R.id.tv_app_version));
        Launch.pastTapGuard();
        settings.findViewById(R.id.item_customer_service).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        // The customer-service item opens the web page with the user agreement title.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        settings.findViewById(R.id.btn_personal_kefu).performClick();
        // The help button passes the configured help-center address as the url extra.
        assertEquals(AppConfig.helpCenterUrl, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        settings.findViewById(R.id.personalized).performClick();
        Activity personalized = Robolectric.buildActivity(PersonalizedActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        personalized.findViewById(R.id.checkbox_icon).performClick();
        // Each tap on the checkbox flips the recommendation switch: first to 0, then back to 1.
        assertTrue(Launch.until(() -> AppConfig.recoSwitch == 0));
        personalized.findViewById(R.id.checkbox_icon).performClick();
        assertTrue(Launch.until(() -> AppConfig.recoSwitch == 1));
    }

    @Test
    public void theDrawRowSendsAUserWithNoRightAnswersToTheQuiz() {
        RecyclerView draw = Launch.tab(home, 2, R.id.reward_recyclerview);
        // The draw section holds a single row.
        assertTrue(Launch.until(() -> draw.getChildCount() == 1));
        draw.getChildAt(0).findViewById(R.id.ib_task_btn).performClick();
        // With no right answers, the row's button switches Home to the quiz page.
        assertTrue(home.findViewById(R.id.video_answer_recyclerview).isShown());
    }

    @Test
    public void userInfoShowsTheBalanceNotificationWhichFollowsItAndOpensHome() throws Exception {
        AccountManager.getInstance().refreshUserInfo();
        // Refreshing user info posts the balance notification with a zero balance and a withdraw
        // button.
        assertTrue(Launch.until(() -> "余额0.00元".equals(notificationText(R.id.tv_desc))));
        assertEquals("去提现", notificationText(R.id.tv_btn));

        Launch.answerRight(1);
        AccountManager.getInstance().refreshUserInfo();
        // The notification follows the new balance after another refresh.
        assertTrue(Launch.until(() -> "余额0.30元".equals(notificationText(R.id.tv_desc))));

        notification().findViewById(R.id.lay_home).performClick();
        // The notification's home area starts Home through the application with the start_home
        // action.
        Intent open = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("start_home", open.getStringExtra("action"));
    }

    @Test
    public void loggingOutInSettingsClearsTheAccountAndTheShownBalance() throws Exception {
        Launch.weChatUser(home);
        Launch.answerRight(1);
        AccountManager.getInstance().refreshUserInfo();
        TextView balance = Launch.tab(home, 2, R.id.tv_cash);
        // The me-tab balance first reflects the one answer, 0.30.
        assertTrue(Launch.until(() -> balance.getText().toString().equals(" 0.30")));
        String id = AccountManager.getInstance().getUserId();
        assertEquals("ID:" + id, Launch.text(home.getWindow().getDecorView(), R.id.user_id));

        PersonalSettingsActivity settings = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        // Logging out finishes settings, clears the login and resets both the shown balance and
        // the id line.
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isUserLogin());
        assertTrue(Launch.until(() -> balance.getText().toString().equals(" 0.00")));
        // After logout the id label keeps its prefix and shows an empty id.
        assertEquals("ID:", Launch.text(home.getWindow().getDecorView(), R.id.user_id));
    }

    /** A hidden hand guide whose pulse has stopped: its scale stays as frames pass. */
    private static void assertStopped(View guide) {
        // A GONE view alone is not enough. The loop samples the scale over three 130 ms steps and
        // needs it unchanged with zero tolerance, which fails if a pulse animation still runs.
        assertEquals(View.GONE, guide.getVisibility());
        float scale = guide.getScaleX();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(130));
            assertEquals(scale, guide.getScaleX(), 0f);
        }
    }

    private View notification() {
        // Reads the notification posted with id 1 and inflates its RemoteViews into a throwaway
        // parent; returns null until one exists.
        Notification notification = shadowOf(home.getSystemService(NotificationManager.class)).getNotification(1);
        return notification == null ? null : notification.contentView.apply(home, new FrameLayout(home));
    }

    private String notificationText(int id) {
        View notification = notification();
        // Null passes through, so a Launch.until poll keeps waiting until the notification
        // appears.
        return notification == null ? null : Launch.text(notification, id);
    }
}
