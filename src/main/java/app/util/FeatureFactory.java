/*
 * Returns the shared Singleton whatever Application is passed, and reports false for every
 * context.
 */
package app.util;

import android.app.Application;
import android.content.Context;

public final class FeatureFactory {
    public static Singleton provide(final Application application) {
        return Singleton.instance;
    }

    public static boolean isEnabled(final Context context) {
        return false;
    }
}
