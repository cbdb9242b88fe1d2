/*
 * Exposes the stored device ID and the app's version name, using a context set once by init.
 */
package app.util;

import android.content.Context;

/**
 * 设备和应用信息
 */
public class DeviceInfo {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        DeviceIdStore.refresh();
    }

    public static String getDeviceId() {
        return DeviceIdStore.getDeviceId();
    }

    /**
     * init must have run first, and the package lookup may throw, so callers have to handle the
     * exception.
     */
    public static String getVersionName() throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
