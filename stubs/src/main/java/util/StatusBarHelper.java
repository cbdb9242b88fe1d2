package util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Small working replacement for the status-bar colouring library (ImmersionBar), under its other name. */
public class StatusBarHelper extends StatusBarStyler {

    protected StatusBarHelper(Activity activity) {
        super(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper with(Fragment fragment) {
        return new StatusBarHelper(fragment.requireActivity());
    }
}
