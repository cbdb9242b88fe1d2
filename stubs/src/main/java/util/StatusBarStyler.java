package util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Small working replacement for the status-bar library (ImmersionBar): bar colour, dark text, content kept below the bar.
 */
public class StatusBarStyler {

    private final Activity activity;
    private int colorRes;
    private boolean darkText;
    private boolean fitWindow;

    protected StatusBarStyler(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarStyler with(Activity activity) {
        return new StatusBarStyler(activity);
    }

    public static StatusBarStyler with(Fragment fragment) {
        return new StatusBarStyler(fragment.requireActivity());
    }

    public StatusBarStyler barColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public StatusBarStyler statusBarColor(int colorRes) {
        return barColor(colorRes);
    }

    public StatusBarStyler darkText(boolean darkText) {
        this.darkText = darkText;
        return this;
    }

    public StatusBarStyler statusBarDarkFont(boolean darkText) {
        return darkText(darkText);
    }

    public StatusBarStyler fitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    public StatusBarStyler fitsSystemWindows(boolean fitWindow) {
        return fitWindow(fitWindow);
    }

    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorRes == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorRes));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkText && Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitWindow);
            content.getChildAt(0).requestApplyInsets();
        }
    }

    public void init() {
        apply();
    }
}
