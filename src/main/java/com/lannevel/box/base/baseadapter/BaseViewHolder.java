package com.lannevel.box.base.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder that fills its views from one item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Runs on every bind of a recycled holder, so it must reset any view state the previous item
     * left.
     */
    public abstract void setUpView(T itemData, int pos, RecyclerView.Adapter adapter);
}
