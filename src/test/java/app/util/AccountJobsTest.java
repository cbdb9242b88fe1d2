package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.me.setting.PersonalSettingsActivity;
import com.kgk.kxss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Launch;

/** The account's jobs against the stand-in server: the resident balance notification, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        Launch.startServer();
        Launch.newTourist();
        home = Launch.home();
    }

    @Test
    public void userInfoShowsTheBalanceNotificationWhichFollowsItAndOpensHome() throws Exception {
        AccountManager.getInstance().refreshUserInfo();
        assertTrue(Launch.until(() -> "余额0.00元".equals(notificationText(R.id.tv_desc))));
        assertEquals("去提现", notificationText(R.id.tv_btn));

        Launch.answerRight(1);
        AccountManager.getInstance().refreshUserInfo();
        assertTrue(Launch.until(() -> "余额0.30元".equals(notificationText(R.id.tv_desc))));

        notification().findViewById(R.id.lay_home).performClick();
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
        assertTrue(Launch.until(() -> balance.getText().toString().equals(" 0.30")));
        String id = AccountManager.getInstance().getUserId();
        assertEquals("ID:" + id, Launch.text(home.getWindow().getDecorView(), R.id.user_id));

        PersonalSettingsActivity settings = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isUserLogin());
        assertTrue(Launch.until(() -> balance.getText().toString().equals(" 0.00")));
        assertEquals("ID:", Launch.text(home.getWindow().getDecorView(), R.id.user_id));
    }

    private View notification() {
        Notification n = shadowOf(home.getSystemService(NotificationManager.class)).getNotification(1);
        return n == null ? null : n.contentView.apply(home, new FrameLayout(home));
    }

    private String notificationText(int id) {
        View v = notification();
        return v == null ? null : ((TextView) v.findViewById(id)).getText().toString();
    }
}
