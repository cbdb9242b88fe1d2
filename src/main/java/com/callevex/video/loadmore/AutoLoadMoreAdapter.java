/*
 * Adds one loading footer after a non-empty wrapped adapter's rows and turns the footer's binding
 * into a paging trigger. Positions below the inner count pass straight to the inner adapter; the
 * position equal to it is the footer. The loading flag is the state shared by binding, tapping and
 * finishLoading: a bind or a tap sets it before calling the listener, and only finishLoading
 * clears it. The owner must therefore call finishLoading after every load, failed ones included,
 * or the footer never asks again.
 */
package com.callevex.video.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and adds a footer after its items. Showing the footer asks for more
 * (onLoadMore) unless a load is running; tapping it retries (onRetry). The wrapped adapter's
 * holders and view types pass through unchanged.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative, so it cannot clash with the inner adapter's usual zero-or-positive view types.
     */
    private static final int TYPE_FOOTER = -100;
    private final Context context;
    private final RecyclerView.Adapter inner;
    private LoadListener loadListener;
    private boolean loading;

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter inner) {
        this.context = context;
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void finishLoading() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 inner items, positions 0 to 9 go to the inner adapter and position 10 is the
        // footer.
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        ProgressBar footer = new ProgressBar(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadListener != null) {
                    loading = true;
                    loadListener.onRetry();
                }
            }
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position);
        } else if (!loading && loadListener != null) {
            // Set before the callback, so a rebind of the footer while the load runs does not
            // start a second one.
            loading = true;
            loadListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // No footer while the list is empty: the first load is the page's own.
        return inner.getItemCount() == 0 ? 0 : inner.getItemCount() + 1;
    }

    public interface LoadListener {
        void onRetry();

        void onLoadMore();
    }
}
