/*
 * Returns the install channel held by the shared GlobalConfig instance.
 */
package app.util;

import android.content.Context;

import com.appbox.baseutils.GlobalConfig;

public class AppInfoUtils {
    public static String getChannel(Context context) {
        return GlobalConfig.getInstance().getChannel();
    }
}
