// Small working replacement of LRecyclerView (com.github.jdsjlzx): a RecyclerView that asks its
// LoadMoreListener for the next page when scrolled to the end, until told there is no more.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import util.LoadMoreListener;

public class LRecyclerView extends RecyclerView {

    private LoadMoreListener loadMoreListener;
    private boolean loadingData;
    private boolean noMore;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This list has no pull-to-refresh header, so there is nothing to switch on or off. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
    }

    /** Ends a load; rows that arrived (a reload starting over, too) mean more may follow. */
    public void refreshComplete(int pageSize) {
        loadingData = false;
        if (pageSize > 0) {
            noMore = false;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1) && !noMore && !loadingData && loadMoreListener != null) {
            loadingData = true;
            loadMoreListener.onLoadMore();
        }
    }
}
