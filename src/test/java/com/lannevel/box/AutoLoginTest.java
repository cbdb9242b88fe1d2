/*
 * Checks a later launch whose saved yid the server does not know. The welcome screen must show the
 * login dialog (with its ib_wx_login_btn) instead of starting another activity, leave no one
 * logged in, and clear the saved yid.
 */
package com.lannevel.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.kgk.kxss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import app.util.SpUtils;
import start.Launch;

/** A later launch whose saved account the server refuses (its own process: the app tries the saved account once). */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void aRefusedSavedAccountIsClearedAndTheLoginDialogShows() {
        Launch.startServer();
        // The server issues yids as "y" followed by a UUID without dashes, so "y-unknown" finds no
        // user and the auto-login route answers with an error.
        AccountManager.getInstance().saveAccount("y-unknown", "name", "1");
        SpUtils.putBoolean("file_user_data", "is_first_enter", false);
        // Runs the application's start-up again, so it reads the account and first-enter flag that
        // were just saved.
        RuntimeEnvironment.getApplication().onCreate();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(Launch.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login.findViewById(R.id.ib_wx_login_btn));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        assertFalse(AccountManager.getInstance().isUserLogin());
        // The empty default means this passes both when the key was removed and when it was set to
        // "".
        assertEquals("", SpUtils.getString("file_user_account_data", "key_user_account_yid", ""));
    }
}
