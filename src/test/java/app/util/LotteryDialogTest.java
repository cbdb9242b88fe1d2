package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.kgk.kxss.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import start.Launch;

/** The lottery wheel against the stand-in server: a career draw after three right answers, and a refused draw. */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogTest {
    @BeforeClass
    public static void startServer() {
        Launch.startServer();
    }

    @Test
    public void careerDrawSpinsToThePrizeAndShowsTheResult() throws Exception {
        AccountManager.getInstance().loginAsTourist();
        assertTrue(Launch.until(() -> AccountManager.getInstance().isUserLogin()));
        for (String[] qa : new String[][]{{"v1", "古筝"}, {"v2", "江苏"}, {"v3", "sol"}}) {
            Launch.answer(qa[0], qa[1]);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.launch(activity, 0, "career");
        Dialog lottery = ShadowDialog.getLatestDialog();
        assertTrue(Launch.until(() -> ActivityLauncher.drawList != null));
        assertEquals(8, ActivityLauncher.drawList.size());

        lottery.findViewById(R.id.iv_lottery).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        assertTrue(Launch.until(() -> {
            lottery.findViewById(R.id.lotteryview).draw(canvas);
            return !lottery.isShowing();
        }));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result != lottery && result.isShowing());
        assertTrue(((TextView) result.findViewById(R.id.tv_info)).getText().length() > 0);
    }

    @Test
    public void aRefusedDrawToastsTheServersMessageAndCloses() {
        AccountManager.getInstance().logoutWithAccount(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.launch(activity, 0, "daily");
        Dialog lottery = ShadowDialog.getLatestDialog();
        lottery.findViewById(R.id.iv_lottery).performClick();
        assertTrue(Launch.until(() -> !lottery.isShowing()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(lottery.findViewById(R.id.iv_lottery).isClickable());
    }

}
