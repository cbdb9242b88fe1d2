package com.lannevel.union.sdk.utils;

import android.app.Activity;

/**
 * Plain stand-in of the maker's union ad SDK's activity tracker. Its reward ads (app.util.AdManager) show nothing and
 * report what adResult says: watched to the end (AD_FINISHED), unless a test sets AD_SKIPPED.
 */
public class UnionActivityUtils {

    public static final int AD_FINISHED = 0;
    public static final int AD_SKIPPED = 1;
    public static int adResult = AD_FINISHED;

    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    /** The stand-in opens no ad screens, so it needs no activity. */
    public void setCurrentActivity(Activity activity) {
    }
}
