/*
 * Lets a list hold a marker string beside its data items. The adapter finds the marker by value
 * and shows a loading row there, while subclasses create and bind every other row. The list is
 * kept by reference, so changes the page makes to it show after the usual notify calls.
 */
package com.lannevel.box.base.baseadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.base.baseloader.DefaultBottomLoadingView;

import java.util.List;

/**
 * 列表页的 Adapter. 列表里的字符串 "footer" (BaseRecyclerViewFragment 加到末尾) 显示为底部加载视图,
 * 其他条目交给子类.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = -1;
    protected final List items;

    public BaseRecyclerViewAdapter(List items) {
        this.items = items;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // equals is called on the literal, so null items are allowed; every non-footer row reports
        // type 0, so subclasses see a single view type.
        return "footer".equals(items.get(position)) ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            DefaultBottomLoadingView footer = new DefaultBottomLoadingView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
