/*
 * Covers a first launch with no account. WelcomeActivity shows the privacy dialog at once. The
 * test checks the dialog's text and its first link, which opens WebViewActivity with the privacy
 * URL. Agreeing must sign in a tourist, store first-enter as false, finish the splash and start
 * HomeActivity with three bottom tabs. Refusing must finish the splash with the flag still unset
 * and nobody logged in. setUp logs out with the server up, so each test sees a new install.
 */
package com.lannevel.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.callevex.video.customview.BottomNavigationView;
import com.callevex.video.home.HomeActivity;
import com.kgk.kxss.R;
import com.lannevel.box.x5Webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import app.util.SpUtils;
import app.util.UrlConfig;
import start.Launch;

/** The first launch: the privacy dialog's text and links, agreeing (tourist login, HomeActivity) and refusing. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        Launch.startServer();
        AccountManager.getInstance().logoutWithAccount(true); // a new install
    }

    @Test
    public void agreeingLogsInAsTouristAndShowsTheDefaultTabs() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The dialog is read right after setup with no polling, so it must already be shown during
        // the activity's start, before any server reply.
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.dialog_description9);
        assertTrue(text.getText().toString().startsWith(welcome.getString(R.string.info_protected_desc9)));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two ClickableSpans are expected; the first is taken as the privacy link.
        assertEquals(2, links.length);
        links[0].onClick(text);
        // getNextStartedActivity removes this intent from the queue, so the later peek sees only
        // what agreeing starts.
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConfig.getPrivacyUrl(), page.getStringExtra("url"));

        privacy.findViewById(R.id.dialog_ok).performClick();
        // The tourist login goes over HTTP, so the test polls until an activity is queued instead
        // of checking right away.
        assertTrue(Launch.until(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertTrue(AccountManager.getInstance().isUserLogin());
        assertTrue(AccountManager.getInstance().isTourist());
        assertFalse(SpUtils.getBoolean("file_user_data", "is_first_enter", true));
        assertTrue(welcome.isFinishing());

        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // HomeActivity is built from the very intent the splash sent, so any extras it carries
        // reach the home screen.
        BottomNavigationView tabs = Robolectric.buildActivity(HomeActivity.class, home).setup().get().findViewById(R.id.bottom_navigation);
        assertEquals(3, tabs.getChildCount());
        assertEquals(1, tabs.getIndexByKey("key_task_page"));
        // With three children, the task page at 1 and the my page at 2 leave index 0 for the
        // remaining default tab.
        assertEquals(2, tabs.getIndexByKey("key_my_page"));
    }

    @Test
    public void refusingFinishesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(welcome.isFinishing());
        // With default true, this holds whether the key was never written or was stored as true;
        // what matters is that refusing does not store false.
        assertTrue(SpUtils.getBoolean("file_user_data", "is_first_enter", true));
        assertFalse(AccountManager.getInstance().isUserLogin());
    }
}
