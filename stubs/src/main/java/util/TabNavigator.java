// Small working replacement of MagicIndicator's CommonNavigator: a row of equal-width tab titles
// with an indicator drawn over them, following the pager.
package util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TabNavigator extends FrameLayout {

    private final LinearLayout titleContainer;
    private TabIndicator indicator;
    private int position;
    private float positionOffset;

    public TabNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
    }

    public void setAdapter(TabNavigatorAdapter adapter) {
        removeAllViews();
        titleContainer.removeAllViews();
        for (int i = 0; i < adapter.getTabCount(); i++) {
            // Every title gets an equal share of the width, as CommonNavigator gives only with
            // setAdjustMode(true). Without it, CommonNavigator sizes titles to their content and
            // scrolls.
            titleContainer.addView((View) adapter.createTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(titleContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = adapter.createIndicator(getContext());
        if (indicator != null) {
            addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        onPageSelected(position);
    }

    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        moveIndicator();
    }

    public void onPageSelected(int index) {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            ((TabTitleView) titleContainer.getChildAt(i)).setSelected(i == index);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title positions are known only now.
        moveIndicator();
    }

    private void moveIndicator() {
        int count = titleContainer.getChildCount();
        if (indicator == null || count == 0) {
            return;
        }
        int index = Math.min(position, count - 1);
        indicator.onPageScrolled(index, positionOffset, titleContainer.getChildAt(index),
                titleContainer.getChildAt(Math.min(index + 1, count - 1)));
    }
}
