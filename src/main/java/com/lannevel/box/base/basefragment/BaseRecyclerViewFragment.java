/*
 * Shows a data loader's items in a RecyclerView, with pull-down refresh, paging at the bottom, and
 * separate loading, no-network and empty states. onCreateView builds the view tree once. It asks
 * subclasses for the layout pieces, adapter and loader, and registers this fragment as the
 * loader's ItemListener. The first load runs once, from whichever of setUserVisibleHint or
 * onResume sees the fragment visible first, guarded by isFirstRefresh and load state 3. When
 * scrolling stops, loadMore is tried, and it pages only in state 1. showNoMoreData switches to
 * state 4 and appends at most one footer item per refresh, while loadNormal, loadPullDown and
 * loadPullUp stop the spinner and pick the visible view from a success flag and an item count.
 */
package com.lannevel.box.base.basefragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannevel.box.R;
import com.lannevel.box.base.baseadapter.BaseRecyclerViewAdapter;
import com.lannevel.box.base.baseloader.DefaultBottomLoadingView;
import com.lannevel.box.base.baseloader.ILoadingView;
import com.lannevel.box.fragment.BaseFragment;

import app.util.Logger;
import app.util.BaseDataLoader;
import app.util.ItemListener;

import java.util.List;

/**
 * Subclasses supply the adapter, loader, empty view, bottom loading view and paging flag, while
 * the spinner, view switching and paging checks stay here.
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ItemListener {

    private static final String TAG = BaseRecyclerViewFragment.class.getSimpleName();

    /**
     * Cached root view; onCreateView inflates and wires everything only while this is null, so a
     * later view creation returns the same tree and listeners without rebuilding them.
     */
    protected View mRootView;

    protected RecyclerView recyclerView;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected BaseRecyclerViewAdapter mAdapter;

    protected ViewGroup mNotDataViewContainer;

    protected View mNotNetWorkview;

    protected ILoadingView mBottomLoadingView;

    protected BaseDataLoader mBaseCommonDataLoader;

    /**
     * Starts as true and is overwritten from needAutoLoadData() during view creation; before that,
     * setUserVisibleHint still needs getView() to be non-null, so no load starts early.
     */
    private boolean needAutoLoadData = true;

    /**
     * Copied from supportLoadMore() during view creation; loadMore returns at once while this is
     * false.
     */
    protected boolean supportLoadMore = false;

    protected boolean shapeAlwaysShow = false;

    /**
     * One-shot flag shared by setUserVisibleHint and onResume; whichever starts the initial load
     * clears it, and nothing here sets it back to true.
     */
    protected boolean isFirstRefresh=true;

    /**
     * Set when loadMore requests a page and cleared in loadPullUp, so loadMore keeps at most one
     * page request outstanding.
     */
    protected boolean isLoadingMore = false;

    /**
     * Main-looper handler for the delayed tip hide and the footer posts; onDestroy removes
     * everything still queued on it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private ScrollListener scrollListener;

    protected RelativeLayout total_container;

    private RelativeLayout top_container;

    /**
     * Records that showNoMoreData already appended a footer since the last pull-down; onRefresh
     * clears it.
     */
    protected boolean ifAddFooter = false;

    private View shape;

    private TextView refresh_tips;

    /**
     * True from the start of showDataNumTips until the hide is posted 1500 ms after the tip
     * reaches full height, so calls in that window are ignored.
     */
    private boolean dataNumTipsShowing = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the container passed in.
            mRootView = inflater.inflate(getLayoutRes(), null);
            top_container = mRootView.findViewById(R.id.top_container);
            // Runs right after inflation so subclasses can place views in top_container before the
            // list is set up; the base version does nothing.
            addTopView(top_container);

            recyclerView = mRootView.findViewById(R.id.recyvlerview);
            recyclerView.setNestedScrollingEnabled(false);

            shape = mRootView.findViewById(R.id.shape);

            refresh_tips = mRootView.findViewById(R.id.refresh_tips);

            // Subclasses must set shapeAlwaysShow before the view is created for it to take
            // effect; otherwise shape keeps its layout visibility.
            if(shapeAlwaysShow){
                shape.setVisibility(View.VISIBLE);
            }

            // The loader is created at most once per fragment instance, even if the view is
            // rebuilt, and gets this fragment as its ItemListener.
            if (mBaseCommonDataLoader == null){
                mBaseCommonDataLoader = onCreateDataLoader();
                if(mBaseCommonDataLoader!=null){
                    mBaseCommonDataLoader.setItemListener(this);
                }
            }

            needAutoLoadData = needAutoLoadData();

            // onRecyclerViewCreated runs after the adapter is attached, and a null adapter simply
            // leaves the list without one.
            mAdapter = onCreateAdapter();

            if (mAdapter != null) {
                recyclerView.setAdapter(mAdapter);
            }
            onRecyclerViewCreated(recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if(mBaseCommonDataLoader!=null){
                            // When scrolling stops and the loader is in state 1, any stuck
                            // pull-down spinner is cleared. Otherwise loadMore would see
                            // isRefreshing and never page.
                            if(mBaseCommonDataLoader.getLoadState()==1&&mSwipeRefreshLayout.isRefreshing()){
                                mSwipeRefreshLayout.setRefreshing(false);
                                Logger.log("reset_state","reset_state----------------------");
                            }
                        }
                        // Every switch to idle tries paging; loadMore itself rejects the
                        // refreshing, busy, finished and not-at-bottom cases.
                        loadMore();
                    }

                    if(scrollListener!=null){
                        scrollListener.onScrollStateChanged2(recyclerView,newState);
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Refresh is enabled only while the first attached child's top is at or below
                    // the list's top edge. After scrolling 30 px into that child, getTop() is -30
                    // and pull-down is disabled, while an empty list keeps 0 and stays enabled.
                    int firstItemTop = 0;

                    if (recyclerView == null || recyclerView.getChildCount() == 0) {
                        firstItemTop = 0;
                    } else {
                        View firstChild = recyclerView.getChildAt(0);
                        firstItemTop = firstChild.getTop();
                    }

                    mSwipeRefreshLayout.setEnabled(firstItemTop >= 0);
                    if(scrollListener!=null){
                        scrollListener.onScrolled2(recyclerView,dx,dy);
                    }
                }
            });

            supportLoadMore = supportLoadMore();
            mSwipeRefreshLayout = mRootView.findViewById(R.id.swiperefreshlayout);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
            mNotDataViewContainer = mRootView.findViewById(R.id.no_data_view);
            // A subclass empty view fills the container; when getNoDataView returns null,
            // base_no_data_layout is inflated in its place.
            View noDataView = getNoDataView();
            if (noDataView == null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mNotDataViewContainer.addView(LayoutInflater.from(getActivity()).inflate(R.layout.base_no_data_layout, null), lp);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mNotDataViewContainer.addView(noDataView, lp);
            }
            mNotNetWorkview = mRootView.findViewById(R.id.network_view);
            // Tapping the no-network view retries through loadDataIfEmpty, which still honours
            // state 3 and canLoad.
            mNotNetWorkview.setOnClickListener(this);

            mBottomLoadingView = getBottomLoadingView();

            // Falls back to DefaultBottomLoadingView when the subclass returns null.
            if (mBottomLoadingView == null) {
                mBottomLoadingView = new DefaultBottomLoadingView(getActivity());
            }

            total_container = mRootView.findViewById(R.id.total_container);
        }

        return mRootView;
    }

    /**
     * Empty by default; override it to add views into the container passed in during inflation.
     */
    public void addTopView(RelativeLayout top_container) {

    }

    protected void setBackgroundColor(int color){
        if(total_container!=null){
            total_container.setBackgroundColor(color);
        }
    }

    /**
     * Adds a view on top of total_container; with null params the view's own or the container's
     * default layout params apply, and a null view or container does nothing.
     */
    protected void addView(View view,ViewGroup.LayoutParams params){
        Logger.log("createFloatView","inside = 0");
        if(total_container!=null){
            Logger.log("createFloatView","inside = 1");
            if(view!=null){
                Logger.log("createFloatView","inside = 2");
                if(params!=null){
                    Logger.log("createFloatView","inside = 3");
                    total_container.addView(view,params);
                }else{
                    Logger.log("createFloatView","inside = 4");
                    total_container.addView(view);
                }
            }

        }
    }

    protected void removeView(View v){
        if(total_container!=null&&v!=null){
            total_container.removeView(v);
        }
    }


    /**
     * 提供给子类自定义ItemDecoration
     */
    public abstract void onRecyclerViewCreated(RecyclerView recyclerView);

    public BaseRecyclerViewAdapter getAdapter(){
        return mAdapter;
    }

    public abstract View getNoDataView();

    public abstract boolean supportLoadMore();

    public abstract BaseRecyclerViewAdapter onCreateAdapter();

    public abstract ILoadingView getBottomLoadingView();

    public abstract BaseDataLoader onCreateDataLoader();

    /**
     * A replacement layout must provide the views onCreateView looks up by id, since most of them
     * are used without null checks.
     */
    public int getLayoutRes() {
        return R.layout.base_recyclerview_fragment_layout;
    }


    /**
     * y goes to scrollToPosition, so it is an adapter position, not a pixel offset.
     */
    public void scrollTo(int y) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(y);
        }
    }


    /**
     * 是否需要自动刷新
     */
    public boolean needAutoLoadData() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first automatic load runs only when the fragment becomes visible and its view
        // already exists. isFirstRefresh keeps it to a single run, shared with onResume.
        if (needAutoLoadData && isVisibleToUser && mBaseCommonDataLoader != null) {
            if (getView() != null&&isFirstRefresh) {
                isFirstRefresh = false;
                loadDataIfEmpty();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that is already visible when it resumes; loadDataIfEmpty checks the
        // loader for null, so a missing loader only spends the one-shot flag.
        if (getUserVisibleHint()&&isFirstRefresh&&needAutoLoadData) {
            isFirstRefresh = false;
            loadDataIfEmpty();
        }
    }


    protected void loadDataIfEmpty() {
        if (mBaseCommonDataLoader != null) {
            // State 3 is set just below before loadData. It keeps the initial load from
            // starting twice, for example when setUserVisibleHint and onResume both fire.
            if (mBaseCommonDataLoader.getLoadState() != 3) {
                // When canLoad refuses the page id, the state stays unchanged and no view is
                // touched.
                if (mBaseCommonDataLoader.canLoad(getPageId())) {
                    mBaseCommonDataLoader.setLoadState(3);
                    // 隐藏所有控件
                    showDefaultLoadingView();
                    mSwipeRefreshLayout.setRefreshing(true);
                    mBaseCommonDataLoader.loadData(null);
                }
            }
        }
    }

    /**
     * Hidden views use GONE, which also frees their layout space; null views are ignored.
     */
    protected void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBaseCommonDataLoader != null) {
            // The loader's release() is called when the fragment is destroyed. Pending handler
            // posts are then dropped so that tip-hide and footer runnables do not touch views
            // afterwards.
            mBaseCommonDataLoader.release();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.network_view) {
            loadDataIfEmpty();
        } else if (view.getId() == R.id.no_data_view) {
            loadDataIfEmpty();
        }
    }


    /**
     * This method and the three below each show at most one of the network, list and empty views
     * and stop the spinner; showDefaultLoadingView hides all of them.
     */
    public void showNotNetWorkView() {
        showView(mNotNetWorkview, true);
        showView(recyclerView, false);
        showView(mNotDataViewContainer, false);
        mSwipeRefreshLayout.setRefreshing(false);

    }

    public void showNormalListView() {
        mSwipeRefreshLayout.setRefreshing(false);
        showView(mNotNetWorkview, false);
        showView(recyclerView, true);
        showView(mNotDataViewContainer, false);
    }


    public void showNoDataLayout() {
        showView(mNotNetWorkview, false);
        showView(recyclerView, false);
        showView(mNotDataViewContainer, true);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    public void showDefaultLoadingView() {
        mSwipeRefreshLayout.setRefreshing(false);
        showView(mBottomLoadingView,false);
        showView(mNotNetWorkview,false);
        showView(recyclerView, false);
        showView(mNotDataViewContainer,false);
    }


    /**
     * With nothing loaded, a failure shows the no-network view, success shows the empty view, and
     * any result with items shows the list. For example, success=false with size=5 still shows the
     * list.
     */
    public void loadNormal(boolean success, int size, Object error) {
        if (mBaseCommonDataLoader == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (size == 0 && !success) {
            showNotNetWorkView();
        } else if (success && size == 0) {
            showNoDataLayout();
        } else {
            showNormalListView();
        }
    }



    /**
     * Only a non-empty result changes the visible view; an empty or failed pull-down keeps what
     * was shown before, with the spinner stopped.
     */
    public void loadPullDown(boolean success, int size, Object error) {
        if (mBaseCommonDataLoader == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if(size>0){
            showNormalListView();
        }
    }

    /**
     * Releases the loadMore guard whether or not the page succeeded, so the next idle scroll can
     * ask again.
     */
    public void loadPullUp(boolean success, int size, Object error) {
        if (mBaseCommonDataLoader == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // A pull-down reloads through reloadData(null). ifAddFooter is reset so the next
        // showNoMoreData can append a footer again.
        mBaseCommonDataLoader.reloadData(null);
        // Reset after reloadData is called, so any showNoMoreData that follows can append a fresh
        // footer.
        ifAddFooter = false;
    }

    protected void loadMore() {
        // Returns while paging is off, a page is in flight or the spinner shows, so a pull-down
        // and a page request never start together from here.
        if (!supportLoadMore||isLoadingMore||mSwipeRefreshLayout.isRefreshing()) {
            return;
        }

        // State 4 is set by showNoMoreData. After that, no further paging is requested until
        // something resets the position.
        if(4==mBaseCommonDataLoader.getLoadState()){
            return;
        }
        // Needs a layout manager, set by the subclass, since getLayoutManager() is used without a
        // null check; the last attached child is the one nearest the bottom.
        final View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);

        if (lastChild == null) {
            return;
        }
        RecyclerView.LayoutParams lParams = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
        // List height 1000 with bottom padding 20 gives an edge of 980. A last child with bottom
        // 970 and margin 8 reaches 978 and qualifies, while bottom 975 reaches 983 and does not.
        int lastChildBottomMarginEdge = lastChild.getBottom() + lParams.bottomMargin;
        int recyclerViewEdgeBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

        int lastPos = recyclerView.getLayoutManager().getPosition(lastChild);

        //上拉的过程中最后一个孩子的底边距可能大于等于recyclerView的底边间距
        if (lastChildBottomMarginEdge <= recyclerViewEdgeBottom && lastPos == recyclerView.getLayoutManager().getItemCount() - 1) {

            // Only state 1 allows another page. Any other value, including 3 while the first
            // load is running, blocks it.
            boolean hasMoreData = (mBaseCommonDataLoader.getLoadState() == 1) ? true : false;

            if (hasMoreData&&mBaseCommonDataLoader!=null) {
                isLoadingMore = true;
                mBaseCommonDataLoader.loadMoreData(null);
            }
        }

    }

    private void showLoadingMoreView(){
        // Appends a "footer" string to the list from getItems(), then posts the insert notice and
        // scroll to the main thread; a null or empty list gets nothing.
        final List list = mBaseCommonDataLoader.getItems();
        if(list !=null&& list.size() >0){
            list.add("footer");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemInserted(list.size() -1);
                    recyclerView.scrollToPosition(list.size() -1);
                }
            });
        }
    }

    public void showNoMoreData() {
        if(mBaseCommonDataLoader!=null){
            // Setting state 4 stops further paging in loadMore. The footer is added at most
            // once per refresh, and only when the list is non-empty.
            mBaseCommonDataLoader.setLoadState(4);

            // No adapter notification is made here, so the appended footer is shown only when the
            // adapter next redraws.
            List list = mBaseCommonDataLoader.getItems();
            if(list !=null&&list.size() >0){
                if(ifAddFooter){
                    return;
                }else{
                    list.add("footer");
                    ifAddFooter = true;
                }
            }
        }

    }

    public void setScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    /**
     * Gets the list's scroll callbacks after the base handling runs; only one listener is kept,
     * and setScrollListener replaces it.
     */
    public interface ScrollListener{

        public void onScrollStateChanged2(RecyclerView recyclerView, int newState);
        public void onScrolled2(RecyclerView recyclerView, int dx, int dy) ;
    }

    /**
     * Animates refresh_tips' height from 0 to fresh_tips_height over 400 ms, then schedules the
     * collapse 1500 ms after full height is reached.
     */
    public void showDataNumTips(Context context,String content){

        if(dataNumTipsShowing){
            return;
        }

        dataNumTipsShowing = true;

        final int tipsHeight = context.getResources().getDimensionPixelOffset(R.dimen.fresh_tips_height);
        refresh_tips.setText(content);
        refresh_tips.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, tipsHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int)valueAnimator.getAnimatedValue();
                refresh_tips.getLayoutParams().height = height;
                refresh_tips.requestLayout();

                // The integer animated value reaches tipsHeight on the closing frame, and the hide
                // is scheduled from that frame.
                if(height==tipsHeight){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataNumTipsShowing = false;
                            hideDataNumTips(context,refresh_tips);
                        }
                    },1500);
                }
            }
        });
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Reverses the show animation, collapsing refresh_tips from fresh_tips_height to 0 over 400 ms
     * and setting the passed view to GONE on the frame that reaches 0.
     */
    public void hideDataNumTips(Context context, final View view){
        ValueAnimator animator = ValueAnimator.ofInt(context.getResources().getDimensionPixelOffset(R.dimen.fresh_tips_height), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int)valueAnimator.getAnimatedValue();
                refresh_tips.getLayoutParams().height = height;
                refresh_tips.requestLayout();
                if(height==0){
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }
}
