package app.util;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

/**
 * 权限被拒后的处理, 以及通知权限是否打开
 */
public class PermissionRequester {

    /**
     * A permission refused for good can only be given in the app settings, so the user is offered
     * the way there; a plain refusal may be asked again later.
     */
    public static void handleDenied(boolean neverAsk, String[] permissions) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        // Nothing is shown for a plain refusal, or when no live activity can host the dialog.
        if (neverAsk && activity != null && !activity.isFinishing()) {
            DialogHelper.showPermissionNeverAskDialog(activity).show();
        }
    }

    public static boolean isPermissionOpen(Activity activity) {
        // Checks only that notifications are enabled for this app.
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
