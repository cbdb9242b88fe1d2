package com.tendcloud.tenddata;

import android.content.Context;

/** Plain stand-in of the TalkingData analytics SDK: accepts the calls and reports nothing. */
public class TalkingDataSDK {

    public static void init(Context context, String appId, String channel, String custom) {
    }

    public static void setVerboseLogDisable() {
    }

    public static void onPageBegin(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
