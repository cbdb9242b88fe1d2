package com.lannevel.adx.sdk;

import android.content.Context;

import org.litepal.LitePalApplication;

/** Plain stand-in of the maker's ad SDK entry point: its Context is the app's; user info goes nowhere. */
public class AdTool {

    private static final AdTool INSTANCE = new AdTool();
    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public Context getContext() {
        return LitePalApplication.getContext();
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public static class AdxManager {

        public void setUserInfo(Context context, String userInfo, Object callback) {
        }
    }
}
