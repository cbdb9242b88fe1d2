/*
 * Inflates the no-network layout into itself and routes taps on the whole frame and on its retry
 * button to one listener.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kgk.kxss.R;

/**
 * The no-network page: shown by set404Visiable(true); a tap on it or on its retry button asks the
 * listener to reload.
 */
public class NoNetFrameLayout extends FrameLayout {
    private RefreshListener refreshListener;

    public NoNetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this frame, so the layout's views become its children and the findViewById
        // below can reach the retry button.
        LayoutInflater.from(context).inflate(R.layout.no_net_layout, this, true);
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setRefreshListener is called do nothing.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };
        setOnClickListener(retry);
        findViewById(R.id.no_net_retry).setOnClickListener(retry);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void set404Visiable(boolean show) {
        // GONE rather than INVISIBLE, so the hidden page takes no space and receives no taps.
        setVisibility(show ? VISIBLE : GONE);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
