/*
 * Fills the list-bottom loading frame with one small indeterminate spinner, centred and sized to
 * its own content.
 */
package com.lannevel.box.base.baseloader;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * 默认的底部加载视图: 居中的小圆形进度条
 */
public class DefaultBottomLoadingView extends ILoadingView {
    public DefaultBottomLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
