/*
 * Tracks the current foreground activity in one shared instance, holding it weakly so the
 * reference does not keep a finished activity alive.
 */
package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前前台 Activity (电话权限申请框是否弹过无人读取, 不保存)
 */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();
    /**
     * getActivity gives null until setActivity runs, and again once the activity has been
     * collected.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void reset() {
    }

    public void markShown() {
    }
}
