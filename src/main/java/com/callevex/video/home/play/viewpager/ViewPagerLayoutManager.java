/*
 * Turns a RecyclerView into a one-page-at-a-time pager. onAttachedToWindow attaches the snap
 * helper and registers child attach/detach callbacks. scrollVerticallyBy records the direction of
 * the scroll, and onScrollStateChanged reports the selected page when scrolling stops. A listener
 * can be set at any time, because every callback checks it for null first.
 */
package com.callevex.video.home.play.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewPagerPageListener;

/**
 * A LinearLayoutManager that pages like a ViewPager: a PagerSnapHelper settles every scroll on one
 * full page, and the listener hears which page was selected and which one left the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * One snap helper per manager, attached to the RecyclerView this manager joins.
     */
    private PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private ViewPagerPageListener mOnViewPagerListener;
    // Last scroll delta, its sign tells the direction of the move.
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(ViewPagerPageListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Exactly one child means a page is laid out alone, as on the first layout. During
                // a scroll two pages are attached, so onPageReset does not fire then.
                if (mOnViewPagerListener != null && getChildCount() == 1) {
                    mOnViewPagerListener.onPageReset();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (mOnViewPagerListener != null) {
                    // The drift says which way the page left: a positive dy (moving forward to the
                    // next page) or 0 reports true, and a negative dy reports false. getPosition
                    // gives the adapter position of the page that left.
                    mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Reports only once the snap has settled. Intermediate scroll states are ignored.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = mPagerSnapHelper.findSnapView(this);
            // Requires a single child so that one full page is on screen. The second argument
            // marks the last page: with 10 items, position 9 gives true.
            if (view != null && mOnViewPagerListener != null && getChildCount() == 1) {
                int position = getPosition(view);
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only vertical scrolls are recorded here. With horizontal orientation mDrift stays 0, so
        // onPageRelease always reports true.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
