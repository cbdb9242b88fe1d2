/*
 * Runs the app as a user opens it. It builds WelcomeActivity, agrees in the privacy dialog, opens
 * HomeActivity from the intent the splash sent, and waits for the quiz page to show its first
 * question. For each of the two screens, show prints every visible text and writes a PNG under
 * target. The native graphics mode is what makes draw put real pixels into the bitmap; the only
 * asserts are the waits.
 */
package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.video.home.HomeActivity;
import com.kgk.kxss.R;
import com.lannevel.box.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): the app as a user starts it, with the stand-in server as its backend. Not part of the
 * test suite (no *Test name): mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Launch.startServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy dialog", privacy.getWindow().getDecorView(), "start-privacy.png");
        privacy.findViewById(R.id.dialog_ok).performClick();
        assertTrue(Launch.until(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        // The intent is taken with getNextStartedActivity, so HomeActivity receives exactly what
        // the splash started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // This waits until the quiz list holds one page showing this question, so the screenshot
        // is taken only after the page is filled.
        Launch.currentPage(home, "视频中弹奏的乐器是什么？");
        show(home.getClass().getSimpleName(), home.getWindow().getDecorView(), "start-home.png");
    }

    private static void show(String screen, View root, String png) throws Exception {
        // Width stays 0 until the first layout pass, and Bitmap.createBitmap throws for a 0 size,
        // so drawing has to wait for layout.
        assertTrue(Launch.until(() -> root.getWidth() > 0)); // laid out
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        System.out.println("== " + screen + " shows:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", png);
        // Creates target if it does not exist yet, so the stream below can open the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    private static void texts(View view, StringBuilder out) {
        // Depth-first with the parent first, so texts come out in view-tree order. Empty texts are
        // skipped, and so is any view that is hidden itself or has a hidden ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
