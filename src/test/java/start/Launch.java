package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.HomeActivity;
import com.google.gson.JsonObject;
import com.kgk.kxss.R;
import com.kgk.kxss.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import app.util.AccountManager;
import app.util.DialogHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** What starting the app under Robolectric needs: the stand-in server, the user, the looper's clock, the screens' views. */
public final class Launch {
    /**
     * One server per JVM; every later test reuses it and its users.
     */
    private static StubServer server;
    /**
     * Counts the WeChat codes handed out, so each login gets a new code.
     */
    private static int codes;

    /**
     * Points every URL the app names at the stand-in server (one per JVM), and pauses the frame clock: the app's
     * endless animations (badges, hands) would otherwise run the looper's clock ahead without end.
     */
    public static void startServer() {
        // This is set on every call, not only when the server starts.
        ShadowChoreographer.setPaused(true);
        if (server == null) {
            server = StubServer.start();
            System.setProperty("app.server", server.url());
        }
    }

    /** The stand-in server's content (stubs/server/data.json), for a test that changes a setting. */
    public static JsonObject serverData() {
        return server.data;
    }

    /** Runs the main looper at half the wall clock (the server answers in real time) until done, at most 30 s. */
    public static boolean until(BooleanSupplier done) {
        // 1500 rounds of a 20 ms sleep give at most 30 s; each round moves the looper 10 ms.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more so that a condition met during the last idle still passes.
        return done.getAsBoolean();
    }

    /** The app's repeated-tap guards (DuplicateGuard, ClickDebounce) read the wall clock: waits past them. */
    public static void pastTapGuard() throws InterruptedException {
        // Idling the looper does not move the wall clock, so the thread itself must sleep.
        Thread.sleep(1100);
    }

    /** Set-up: the app's user is a new tourist (whoever was logged in logged out), its user info read. */
    public static void newTourist() {
        startServer();
        AccountManager account = AccountManager.getInstance();
        account.logoutWithAccount(true);
        account.loginAsTourist();
        // The tourist login answers asynchronously.
        assertTrue(until(account::isUserLogin));
        // An array, so the callback lambda can set it.
        boolean[] read = {false};
        account.updateUserInfo(success -> read[0] = success);
        // A failed read leaves false, and the wait fails after 30 s.
        assertTrue(until(() -> read[0]));
    }

    /** HomeActivity, started. */
    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Set-up: the user logs in with WeChat through the app's login dialog. */
    public static void weChatUser(Context context) {
        weChatLogin(DialogHelper.showWxLoginDialog(context, true));
    }

    /** Agrees in the app's login dialog and taps its WeChat button; WeChat answers with a new code. */
    public static void weChatLogin(Dialog login) {
        // The agreement box is ticked first, before the WeChat button is tapped.
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.ib_wx_login_btn).performClick();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // A new code each call ("wx-code-1", "wx-code-2"): the server registers a new WeChat
        // account for each new code.
        answer.code = "wx-code-" + ++codes;
        // Hands the answer to the WeChat callback activity, as WeChat would.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        AccountManager account = AccountManager.getInstance();
        // Done only when the user is logged in and is no longer a tourist.
        assertTrue(until(() -> account.isUserLogin() && !account.isTourist()));
    }

    /** Set-up only: the user answers n questions right (none the quiz tab shows), as the quiz tab sends them. */
    public static void answerRight(int n) throws Exception {
        String[] answers = {"古筝", "江苏", "sol", "两根", "梁山伯与祝英台", "扇子舞", "88个", "吹管乐器"};
        for (int i = 0; i < n; i++) {
            // Ids run v1-90 to v8-90, then v1-91 and onward; answers[i % 8] matches the content
            // id. For example, n = 10 ends with v1-91 and v2-91.
            answer("v" + (i % 8 + 1) + "-9" + i / 8, answers[i % 8]);
        }
    }

    /** Set-up only: the user answers the question with this id, as the quiz tab sends it. */
    public static void answer(String id, String answer) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/game/public_reward").openConnection();
        connection.setDoOutput(true);
        // The server finds the user from the yid cookie.
        connection.setRequestProperty("Cookie", "yid=" + AccountManager.getInstance().getYid());
        try (OutputStream out = connection.getOutputStream()) {
            // The relive field marks this as a quiz answer; leaving out is_video makes it a first
            // answer, not a reward claim.
            out.write(("type=submit_answer&relive=false&id=" + id + "&answer=" + URLEncoder.encode(answer, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Only the HTTP status is checked; the server reports a refusal with status 200 and its
        // code in the JSON body.
        if (connection.getResponseCode() != 200) {
            throw new AssertionError("answer " + id + ": HTTP " + connection.getResponseCode());
        }
    }

    /** Taps the home screen's bottom tab at this index and waits for its page to show the view. */
    public static <T extends View> T tab(Activity home, int index, int id) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
        // The page may be added later, so the view is looked up on each poll.
        assertTrue(until(() -> home.findViewById(id) != null && home.findViewById(id).isShown()));
        return home.findViewById(id);
    }

    /** Waits for the quiz tab's one page to show this question, and returns the page. */
    public static View currentPage(Activity home, String question) {
        RecyclerView list = home.findViewById(R.id.video_answer_recyclerview);
        // Waits for exactly one page whose title is this question.
        assertTrue(until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_title).equals(question)));
        return list.getChildAt(0);
    }

    /** The text of the view with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
