package org.litepal;

import android.app.Application;
import android.content.Context;

/** Small working replacement for LitePal's Application: keeps the application Context for static access. */
public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
