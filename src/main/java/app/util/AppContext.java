/*
 * Holds the Application statically so code without its own context can reach one.
 */
package app.util;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application 上下文, BaseApplication.onCreate 里最先初始化
 */
public class AppContext {
    private static Application application;

    public static void init(Application app, boolean isDebug) {
        application = app;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return application;
    }
}
