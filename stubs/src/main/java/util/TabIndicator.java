// Small working replacement of MagicIndicator's IPagerIndicator: a View drawn over the tab titles
// that follows the pager.
package util;

import android.view.View;

public interface TabIndicator {
    /** The pager shows page position plus positionOffset of the way to the next; both titles are given. */
    void onPageScrolled(int position, float positionOffset, View title, View nextTitle);
}
