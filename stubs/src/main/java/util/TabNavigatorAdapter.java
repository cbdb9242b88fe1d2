// Small working replacement of MagicIndicator's CommonNavigatorAdapter: makes the tab strip's
// titles and its indicator.
package util;

import android.content.Context;

public abstract class TabNavigatorAdapter {

    public abstract int getTabCount();

    /** The returned title must be a View. */
    public abstract TabTitleView createTitleView(Context context, int index);

    /** The returned indicator must be a View; null for none. */
    public abstract TabIndicator createIndicator(Context context);
}
