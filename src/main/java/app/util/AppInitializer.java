package app.util;

import android.app.Application;

/**
 * 主进程 SDK 初始化入口 (BaseApplication.initSdks). Nothing is left to set up here in this build: the
 * context, network, cookies and device info are initialised by BaseApplication itself.
 */
public class AppInitializer {
    /**
     * This is still called from BaseApplication.initSdks, so the call point stays even though it
     * does nothing.
     */
    public static void init(Application application) {
    }
}
