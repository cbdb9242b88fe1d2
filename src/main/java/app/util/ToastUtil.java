/*
 * Shows a short toast unless the message is null or empty. Any exception while making or showing
 * it is printed instead of being thrown.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast帮助类
 */
public class ToastUtil {
    public static void showToast(Context context, String msg) {
        try {
            if (TextUtils.isEmpty(msg)) return;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
