// Small working replacement of MagicIndicator's SimplePagerTitleView: a text title coloured by
// whether its page is selected.
package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

public class TabTitleTextView extends TextView implements TabTitleView {

    private int normalColor;
    private int selectedColor;

    public TabTitleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        updateColors();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        updateColors();
    }

    private void updateColors() {
        // The text colour follows the View's selected state, while SimplePagerTitleView sets the
        // colour in its onSelected and onDeselected callbacks.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor}));
    }
}
