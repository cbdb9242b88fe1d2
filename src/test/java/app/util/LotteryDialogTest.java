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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
        String yid = AccountManager.getInstance().getYid();
        for (String[] qa : new String[][]{{"v1", "古筝"}, {"v2", "江苏"}, {"v3", "sol"}}) {
            post("type=submit_answer&relive=false&id=" + qa[0] + "&answer=" + URLEncoder.encode(qa[1], "UTF-8"), yid);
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


    private static void post(String form, String yid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + "/game/public_reward").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "yid=" + yid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
