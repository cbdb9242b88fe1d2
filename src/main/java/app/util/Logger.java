/*
 * Writes log lines only while the static enabled flag is true, and it starts out false. Every
 * overload checks the flag, either itself or through d, i or e, so that one switch silences them
 * all. The forms without a tag use "Logger" as the tag.
 */
package app.util;

import android.util.Log;

/**
 * 日志工具, 只有 enabled 为 true 时输出
 */
public class Logger {
    /**
     * A public static flag that any caller can set; until someone does, nothing is logged.
     */
    public static boolean enabled = false;
    private static final String TAG = "Logger";

    public static void d(String tag, String msg) {
        // Prefixing "" turns a null message into the text "null" before it is passed to Log.
        if (enabled) Log.d(tag, "" + msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, "" + msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, "" + msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(Throwable t) {
        if (enabled) Log.e(TAG, "", t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        if (enabled) Log.e(tag, "", t);
    }
}
