package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前前台 Activity, 以及电话权限申请框是否已经弹过
 */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean shown = false;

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
        shown = false;
    }

    public void markShown() {
        shown = true;
    }
}
