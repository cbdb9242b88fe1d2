/*
 * A plain FrameLayout base that list footers extend to supply their own loading content.
 */
package com.lannevel.box.base.baseloader;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 列表底部的加载中视图
 */
public abstract class ILoadingView extends FrameLayout {
    public ILoadingView(Context context) {
        super(context);
    }
}
