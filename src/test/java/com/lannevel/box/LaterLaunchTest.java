/*
 * Starts WelcomeActivity as a returning tourist whose privacy consent is already stored, and
 * checks the config step. With no notice, the splash goes on to HomeActivity. With a notice and a
 * delay, the notice dialog holds the splash until it closes itself. notice edits the config JSON
 * that the server keeps in memory and encrypts into each /config reply, so tearDown blanks it
 * again for later tests in the JVM.
 */
package com.lannevel.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.belvalix.answer.utils.ConfigHelper;
import com.callevex.video.home.HomeActivity;
import com.google.gson.JsonObject;
import com.kgk.kxss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.SpUtils;
import start.Launch;

/** A later launch (privacy agreed before): the device config is fetched, and its notice holds the splash. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    @Before
    public void setUp() {
        Launch.newTourist();
        SpUtils.putBoolean("file_user_data", "is_first_enter", false);
        // Clearing the cached config makes the app fetch it again, as a fresh process would; the
        // first test checks this with assertNotNull.
        ConfigHelper.config = null; // a new process
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void tearDown() {
        notice("", 0);
    }

    @Test
    public void theConfigIsFetchedAndHomeOpens() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // This relies on the config's notice_content being empty, as tearDown leaves it; any
        // notice text would show a dialog here.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Launch.until(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertNotNull(ConfigHelper.config);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNoticeWithADelayHoldsTheSplashUntilItClosesItself() {
        notice("系统维护通知", 2);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("系统维护通知", Launch.text(notice.getWindow().getDecorView(), R.id.tv_notice));
        // The dialog_exist view must start hidden while the delay runs.
        assertEquals(View.GONE, notice.findViewById(R.id.dialog_exist).getVisibility());
        // The first 20 ms lets the dialog draw its first frame. Then 1900 ms more, 1920 ms in all,
        // stays below the 2 s delay, so the notice must still show and no activity may be started
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // its first frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(notice.isShowing());
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        // until advances the looper 10 ms for every 20 ms of wall clock, so it moves past the 2 s
        // mark within a few seconds and then sees the started activity.
        assertTrue(Launch.until(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertFalse(notice.isShowing());
    }

    /**
     * The change reaches the app only with its next /config request, so it must be made before
     * WelcomeActivity is built.
     */
    private static void notice(String content, int delaySeconds) {
        JsonObject config = Launch.serverData().getAsJsonObject("config");
        config.addProperty("notice_content", content);
        config.addProperty("notice_delay", delaySeconds);
    }
}
