package app.util;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog every DialogHelper popup is built on.
 */
public class TouchTraceDialog extends Dialog {
    public TouchTraceDialog(Context context, int themeResId) {
        // The theme sets the popup's look; no other behaviour is added.
        super(context, themeResId);
    }
}
