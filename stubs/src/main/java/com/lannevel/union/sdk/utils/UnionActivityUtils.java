package com.lannevel.union.sdk.utils;

import android.app.Activity;

/** Plain stand-in of the maker's union ad SDK's activity tracker. */
public class UnionActivityUtils {

    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    /** The stand-in opens no ad screens, so it needs no activity. */
    public void setCurrentActivity(Activity activity) {
    }
}
