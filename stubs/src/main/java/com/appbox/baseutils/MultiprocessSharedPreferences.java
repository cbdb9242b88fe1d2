package com.appbox.baseutils;

/**
 * Small working replacement (com.appbox.baseutils): takes the content-provider authority of the shared
 * preferences and keeps it nowhere, since nothing reads it; the app runs on plain SharedPreferences.
 */
public class MultiprocessSharedPreferences {

    public static void setAuthority(String authority) {
    }
}
