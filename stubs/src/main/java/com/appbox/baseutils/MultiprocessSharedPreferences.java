package com.appbox.baseutils;

/**
 * Small working replacement (com.appbox.baseutils): keeps the content-provider authority of the shared
 * preferences; nothing else is used, so the app runs on plain SharedPreferences.
 */
public class MultiprocessSharedPreferences {

    private static String authority;

    public static void setAuthority(String authority) {
        MultiprocessSharedPreferences.authority = authority;
    }
}
