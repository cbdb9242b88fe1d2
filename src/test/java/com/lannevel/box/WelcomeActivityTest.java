package com.lannevel.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.video.customview.BottomNavigationView;
import com.callevex.video.home.HomeActivity;
import com.kgk.kxss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import app.util.SpUtils;
import start.Launch;

/** The start: privacy consent, tourist login, config fetch, HomeActivity, and the error path of a refused login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Launch.startServer();
        Launch.newProcess();
    }

    @Test
    public void firstLaunchAgreeLogsInAsTouristAndShowsTheDefaultTabs() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.dialog_description9);
        assertTrue(text.getText().toString().startsWith(welcome.getString(R.string.info_protected_desc9)));

        assertTrue(SpUtils.getString("file_user_data", "key_tracker_cache", "").contains("b_provicy_show"));

        privacy.findViewById(R.id.dialog_ok).performClick();
        assertTrue(Launch.until(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertEquals("", SpUtils.getString("file_user_data", "key_tracker_cache", null));
        assertTrue(AccountManager.getInstance().isUserLogin());
        assertTrue(AccountManager.getInstance().isTourist());
        assertFalse(SpUtils.getBoolean("file_user_data", "is_first_enter", true));
        assertTrue(welcome.isFinishing());

        BottomNavigationView tabs = home(shadowOf(welcome).getNextStartedActivity()).findViewById(R.id.bottom_navigation);
        assertEquals(3, tabs.getChildCount());
        assertEquals(1, tabs.getIndexByKey("key_task_page"));
        assertEquals(2, tabs.getIndexByKey("key_my_page"));
    }

    @Test
    public void firstLaunchRefuseFinishesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(SpUtils.getBoolean("file_user_data", "is_first_enter", true));
        assertFalse(AccountManager.getInstance().isUserLogin());
    }

    @Test
    public void laterLaunchFetchesTheConfigAndOpensHome() throws Exception {
        AccountManager.getInstance().loginAsTourist();
        assertTrue(Launch.until(() -> AccountManager.getInstance().isUserLogin()));
        laterLaunch();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Launch.until(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertNotNull(com.belvalix.answer.utils.ConfigHelper.config);
        assertTrue(HomeActivity.isAdInit);
        assertTrue(AccountManager.getInstance().isUserLogin());
        ViewGroup tabs = home(shadowOf(welcome).getNextStartedActivity()).findViewById(R.id.bottom_navigation);
        assertEquals(3, tabs.getChildCount());
    }

    @Test
    public void refusedAutoLoginClearsTheAccountAndAsksForWeChatLogin() throws Exception {
        AccountManager.getInstance().saveAccount("y-unknown", "name", "1");
        laterLaunch();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login.findViewById(R.id.ib_wx_login_btn));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        assertFalse(AccountManager.getInstance().isUserLogin());
        assertEquals("", SpUtils.getString("file_user_account_data", "key_user_account_yid", ""));
    }

    /** The process starts again after the privacy dialog was agreed to once. */
    private static void laterLaunch() throws Exception {
        SpUtils.putBoolean("file_user_data", "is_first_enter", false);
        Launch.newProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static HomeActivity home(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }
}
