package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvalix.answer.utils.ConfigHelper;
import com.callevex.video.home.HomeActivity;

import app.util.AccountManager;
import app.util.OaidLoader;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** What starting the app under Robolectric needs: the stand-in server, a new process's state, the main looper's clock. */
public final class Launch {
    private static StubServer server;

    /** Points every URL the app names at the stand-in server (one per JVM). */
    public static void startServer() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("app.server", server.url());
        }
    }

    /** Robolectric keeps static state between tests: the app's singletons start over as in a new process. */
    public static void newProcess() throws Exception {
        set(AccountManager.class, "instance", null);
        set(Class.forName("app.util.OaidLoader$Holder"), "instance", new OaidLoader());
        ConfigHelper.config = null;
        HomeActivity.isAdInit = false;
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper at half the wall clock (the server answers in real time) until done, at most 30 s. */
    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return done.getAsBoolean();
    }

    /** Set-up only: the current user answers the quiz question with this id, sent to the server as the quiz tab sends it. */
    public static void answer(String id, String answer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/game/public_reward").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "yid=" + AccountManager.getInstance().getYid());
        try (OutputStream out = c.getOutputStream()) {
            out.write(("type=submit_answer&relive=false&id=" + id + "&answer=" + URLEncoder.encode(answer, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new AssertionError("answer " + id + ": HTTP " + c.getResponseCode());
        }
    }
}
