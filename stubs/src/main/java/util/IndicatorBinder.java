// Small working replacement of MagicIndicator's ViewPagerHelper: the pager's page changes drive
// the tab strip.
package util;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndicatorBinder {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Forwards only scrolls and selections, while ViewPagerHelper also forwards
        // onPageScrollStateChanged.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
