/*
 * Shows a toast at the default position or centred on the screen.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToastCentered(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        // Gravity must be set before show for the centred placement to take effect; the zero
        // offsets keep it exactly central.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
