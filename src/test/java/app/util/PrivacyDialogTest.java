package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.kgk.kxss.R;
import com.lannevel.box.x5Webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start's privacy dialog: its text and links, refusing and agreeing. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Test
    public void showsTheTextWithLinksAndItsButtonsWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] refused = {false};
        Dialog dialog = DialogHelper.showPrivacyInfoDialog(activity, () -> refused[0] = true);
        dialog.show();

        TextView text = dialog.findViewById(R.id.dialog_description9);
        assertTrue(text.getText().toString().startsWith(activity.getString(R.string.info_protected_desc9)));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].updateDrawState(new TextPaint());
        links[0].onClick(text);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConfig.getPrivacyUrl(), page.getStringExtra("url"));

        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(refused[0]);
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
