/*
 * Shows a vertically paged feed of short videos in which one item fills the screen at a time and
 * the snapped item plays automatically. Video lists are fetched by POST, wrapped as VideoAdEntity
 * items and put into mVideoList, the list the adapter also renders; a list passed in through the
 * arguments is shown first and scrolled to. After each successful fetch a draw-video ad batch is
 * requested, and each ad that renders is spliced into mVideoList at intervals counted from
 * startInsertPos. The isLoading and isLoadingMore flags keep fetches from overlapping and are
 * cleared together through handleStatus. Scroll idle, visibility changes and lifecycle callbacks
 * drive playback through handlePlay and the static Jzvd controls.
 */
package com.callevex.video.home.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.baseloader.VSwipeRefreshLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.callevex.video.customview.CustomLinearLayoutManager;
import com.callevex.video.home.video.adapter.ListVideoAdapter;
import com.callevex.video.home.video.bean.SmallVideoEntity;
import com.callevex.video.home.video.bean.VideoAdEntity;
import com.callevex.video.loadmore.AutoLoadMoreAdapter;

import app.util.AdManager;
import app.util.VideoShareHelper;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.CancellableTask;
import app.util.ScreenUtils;
import app.util.ToastHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoRecommendFragment extends BaseFragment {

    private static final String TAG = "SmallVideoRecommendFragment";
    /**
     * Builds the fragment with its arguments; onCreate reads them back under the same keys. The
     * list is cast to Serializable, so a list type that does not implement it (ArrayList does)
     * makes this throw ClassCastException.
     */
    public static SmallVideoRecommendFragment instances(int initPosition, List<VideoAdEntity> tempVideoList,
                                                        String clickFrom) {
        SmallVideoRecommendFragment fragment = new SmallVideoRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("initPosition", initPosition);
        args.putSerializable("tempVideoList", (Serializable) tempVideoList);
        args.putString("click_from", clickFrom);
        fragment.setArguments(args);
        return fragment;
    }

    private CustomLinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private VSwipeRefreshLayout mSwipeRefresh;
    /**
     * Backing list shared with ListVideoAdapter, which gets this same reference in initView, and
     * written by DrawAdListener when ads are inserted; entries of ad type carry a null
     * smallVideoEntity.
     */
    public List<VideoAdEntity> mVideoList;
    private ListVideoAdapter mVideoAdapter;
    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;
    /**
     * Set by pull-to-refresh and consumed once in handleDataList, which forwards it to the adapter
     * and clears it.
     */
    private boolean isRefresh;
    /**
     * Guard held for the whole fetch: loadData returns at once while it is true, and the touch
     * listener swallows touches so the list cannot be scrolled meanwhile.
     */
    private boolean isLoading;
    private LinearLayout layout_net_empty;
    /**
     * Adapter position of the first item to show when a list was passed in; used only together
     * with mTempVideoList.
     */
    private int mInitPosition;
    /**
     * Items handed over by the caller; handleDataList puts them ahead of the fetched page once and
     * then clears this list, so later refreshes do not add them again.
     */
    private List<VideoAdEntity> mTempVideoList;
    private String click_from;
    private CancellableTask timer;
    /**
     * Running count of fetched videos whose fitted height nearly fills the screen, as judged by
     * initVideoSizeStatus; it is never reset and is only logged.
     */
    private int videoMoreHeightCount = 0;
    /**
     * Separate guard for the scroll-triggered prefetch in prestrainLoad; handleStatus clears it
     * along with isLoading.
     */
    private boolean isLoadingMore = false;
    private PagerSnapHelper snapHelper;
    /**
     * Adapter position of the item last started by handlePlay.
     */
    private int oldPosition = 0;
    /**
     * Item view that handlePlay last found snapped; comparing against it stops a repeated idle
     * event from restarting the same video.
     */
    public View mCurrentView;
    public View mOldView;
    private long stopTime = 0;
    private int currentPosition = -1;

    /**
     * Reused buffer holding the latest fetched page, already wrapped; doSuccess fills it and
     * handleDataList appends it to mVideoList.
     */
    private ArrayList<VideoAdEntity> tempVideoAdList;
    /**
     * Messages sent to this handler are ignored by MainHandler; onDestroyView removes whatever is
     * still queued.
     */
    public Handler mHandler = new MainHandler();
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_video_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A player in fullscreen goes back to its page first; the teardown below runs either way.
        Jzvd.backPress();
        super.onDestroyView();
        // Stops and releases every player, since the views holding them are being destroyed.
        Jzvd.releaseAllVideos();
        if (mHandler != null) {
            // Passing null removes every pending callback and message at once.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCurrentView != null) {
            mCurrentView = null;
        }
    }

    /**
     * Wires the pager: PagerSnapHelper makes each fling settle on a single item, and
     * AutoLoadMoreAdapter wraps ListVideoAdapter and reports retry and load-more requests, so the
     * RecyclerView's adapter is the wrapper, not mVideoAdapter.
     */
    private void initView(View view) {
        mSwipeRefresh = view.findViewById(R.id.swipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.swiperefreshcolor);
        layout_net_empty = view.findViewById(R.id.layout_net_empty);
        mRecyclerView = view.findViewById(R.id.small_video_recycler);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // A list assigned before the view is built is kept rather than replaced.
        if (mVideoList == null) {
            mVideoList = new ArrayList<>();
        }
        tempVideoAdList = new ArrayList<>();
        mVideoAdapter = new ListVideoAdapter(getContext(), mVideoList);
        mAutoLoadMoreAdapter = new AutoLoadMoreAdapter(getContext(), mVideoAdapter);
        mRecyclerView.setAdapter(mAutoLoadMoreAdapter);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("bobge", "request getInitPosition :" + mInitPosition);
        // Arguments come from instances; a fragment created without arguments gets null from
        // getArguments() and throws here.
        mInitPosition = getArguments().getInt("initPosition", 0);
        mTempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        click_from = getArguments().getString("click_from");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the caller passed videos, the first fetch runs as a load-more: no network check and
        // no list clear, and handleDataList places the passed items first.
        loadData(isLoadMore());
        addListener();
    }

    private void addListener() {
        //重试和加载更多的监听
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.LoadListener() {
            @Override
            public void onRetry() {
                Logger.info("SmallVideoRecommendFragment", "onRetry ");
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                Logger.info("bobge", "onLoadMore ");
                loadData(true);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Playback and prefetch are checked once the list comes to rest, when the snap
                // helper has settled on one item, rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handlePlay();
                    prestrainLoad();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                Logger.error(TAG, "onChildViewAttachedToWindow");
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Logger.error(TAG, "onChildViewDetachedFromWindow");
            }
        });

        // Returning true consumes the touch, so the list cannot be dragged while a fetch is in
        // flight; false lets the RecyclerView handle it normally.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isLoading) {
                    return true;
                }
                return false;
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marked before the reload so handleDataList can tell the adapter this was a
                // pull-to-refresh; loadData(false) checks the network and later clears the list.
                isRefresh = true;
                loadData(false);
            }
        });

        mVideoAdapter.setOnFinishClickListener(new ListVideoAdapter.OnFinishClickListener() {
            @Override
            public void onFinish() {
                getActivity().finish();
            }
        });

        mVideoAdapter.setOnLikeClickListener(new ListVideoAdapter.OnLikeClickListener() {
            @Override
            public void onLike(int position, SmallVideoEntity entity) {
                likeClick(position, entity);
            }

            @Override
            public void onAttention(int position, SmallVideoEntity entity) {
                attentionClick(position, entity);
            }

            @Override
            public void onShare(int position, SmallVideoEntity entity) {
                VideoShareHelper.share(entity);
            }
        });
    }

    /**
     * Follows or unfollows the video's author, depending on the current is_follow flag, after
     * prompting to log in when needed. On a response with code 0 every loaded video by the same
     * author is updated, since the feed can hold several of them.
     */
    private void attentionClick(int position, SmallVideoEntity entity) {

        if (!AccountManager.getInstance().isUserLogin()) {
            DialogHelper.showWxLoginDialog(getActivity(), true);
        } else {
            // 1 asks to follow and 0 to unfollow; the same value decides the new flag and whether
            // a toast is shown when the reply arrives.
            int action = entity.isIs_follow() ? 0 : 1;

            Logger.debug("AttentionVideoOnSucceed action", "" + action);
            String attentionUrl = "http://api.video.example/content/user/follow";
            String authorId = entity.getAuthor_id();
            PostRequest followRequest =
                    RetrofitHttpManager.post(attentionUrl)
                            .params("action", action + "").params("follow_id", authorId)
                    .params("from_item_id", entity.get_id());

            followRequest.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Logger.debug("attentionVideoOnFailed", e.getMessage());
                    ToastHelper.showToast(BaseApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(String s) {
                    Logger.debug("attentionVideoOnSucceed", s);
                    try {
                        JSONObject jsonStr = new JSONObject(s);
                        int code = jsonStr.optInt("code");
                        String msg = jsonStr.optString("msg");
                        // Only code 0 counts as success; a non-zero code leaves all flags
                        // untouched, and malformed JSON is caught and only printed.
                        if (code == 0) {
                            // 更新该作者所有视频的关注状态
                            for (VideoAdEntity videoAdEntity : mVideoList) {
                                // Ad entries have a null smallVideoEntity and are skipped; each
                                // entry's author id is compared with the one taken from the
                                // clicked video before the request.
                                if (videoAdEntity.smallVideoEntity != null && videoAdEntity.smallVideoEntity.getAuthor_id().equals(authorId)) {
                                    videoAdEntity.smallVideoEntity.setIs_follow(action == 1);
                                }

                            }

                            mVideoAdapter.setHasAttention(true);
                            // Notifies through the RecyclerView's adapter, which is the load-more
                            // wrapper, so the wrapper redraws as well.
                            mRecyclerView.getAdapter().notifyDataSetChanged();

                            if (action == 1) {
                                ToastHelper.showToast(BaseApplication.getContext(), "关注成功", Toast.LENGTH_SHORT);
                            }
                        } else {
                            Toast.makeText(BaseApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Swaps between the content and the no-network view; in the no-network state a tap retries the
     * full load and refreshes the account info. The listener is set again on every show, replacing
     * the previous one.
     */
    private void set404Visibility(boolean visible) {
        if (visible) {
            mSwipeRefresh.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.VISIBLE);
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(false);
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        } else {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞
     */
    private void likeClick(final int position, final SmallVideoEntity entity) {
        // Toggles the like on a video after a login check; the like count and flag change only
        // when the server answers with code 0.
        if (!AccountManager.getInstance().isUserLogin()) {
            DialogHelper.showWxLoginDialog(getActivity(), true);
        } else {
            // 1 likes and 0 unlikes, decided from the flag at tap time.
            int action = entity.isIs_like() ? 0 : 1;

            Logger.debug("likeVideoOnSucceed action", "" + action);
            PostRequest likeRequest = RetrofitHttpManager.post("http://api.video" +
                    ".example/content/video/like").params("action", action + "").params("video_id",
                    entity.get_id());
            likeRequest.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Logger.debug("likeVideoOnFailed", e.getMessage());
                }

                @Override
                public void onSuccess(String s) {

                    Logger.debug("likeVideoOnSucceed", s);
                    try {
                        JSONObject jsonStr = new JSONObject(s);
                        int code = jsonStr.optInt("code");
                        String msg = jsonStr.optString("msg");
                        if (code == 0) {
                            // The count is adjusted from the flag as it stands before the flip, so
                            // the order matters: with is_like false and 9 likes, the count becomes
                            // 10 and then the flag becomes true.
                            int like_count = entity.getLike_count();
                            if (entity.isIs_like()) {
                                like_count = like_count - 1;
                            } else {
                                like_count = like_count + 1;
                            }
                            Logger.debug("likeVideoOnSucceed like_count", "" + like_count);
                            entity.setLike_count(like_count);
                            entity.setIs_like(entity.isIs_like() ? false : true);

                        } else {
                            Toast.makeText(BaseApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                        }
                        // The adapter is told and redrawn even when the server returned a non-zero
                        // code, so the item shows its unchanged state again.
                        mVideoAdapter.setLikePosition();
                        Logger.debug("SmallVideoRecommendFragment", "like position=" + position);
                        mRecyclerView.getAdapter().notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Handler that receives mHandler's messages and does nothing with them.
     */
    class MainHandler extends Handler {
        private MainHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Starts a page fetch early once the last visible item is within five of the end. With 20
     * items counted by the layout manager, reaching position 15 triggers it (15 >= 20 - 5).
     * isLoadingMore keeps a second idle event from starting another fetch before handleStatus
     * clears it.
     */
    private void prestrainLoad() {
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        int mAdapterItemCount = layoutManager.getItemCount();
        boolean isLoadMore = (lastItemPosition >= (mAdapterItemCount - 5)) ? true : false;
        Logger.debug("bobge", "isLoadMore: " + isLoadMore + "isLoadingMore:" + isLoadingMore);
        if (isLoadMore && !isLoadingMore) {
            isLoadingMore = true;
            Logger.debug("bobge", "addOnScrollListener onLoadMore ");
            loadData(true);
        }
    }

    /**
     * Requests one page of videos. isLoadMore true appends the page; false first checks the
     * network, hides the no-network view, resets the adapter's initial position and shows the
     * refresh spinner, and the list is cleared later in handleDataList. Replies go to doFailed or
     * doSuccess.
     */
    private void loadData(final boolean isLoadMore) {
        // A call while another fetch is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (!isLoadMore) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                // The flag is cleared before returning so a later retry can run.
                isLoading = false;
                set404Visibility(true);
                return;
            }
            set404Visibility(false);
            mVideoAdapter.setInitPosition(0);
            mSwipeRefresh.setRefreshing(true);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_name", "魔音");

            String url = "http://api.video.example/content/video/list";
            String postString = jsonObject.toString();
            Logger.debug("bobge", "request getSmallVideoList :" + postString);
            // The body is the JSON object built above; no page number or cursor is sent, so a
            // first load and a load-more send the same request.
            PostRequest listRequest = RetrofitHttpManager.post(url).upJson(postString);
            listRequest.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    doFailed(e);
                }

                @Override
                public void onSuccess(String s) {
                    doSuccess(isLoadMore, s);
                }
            });
        } catch (Exception e) {
            // Only JSON building or request setup can fail here; handleStatus clears both guards
            // so the next attempt is not blocked.
            handleStatus(false);
            Logger.error("bobge", "getSmallVideoList error:" + e.getMessage());
        }


    }

    /**
     * Stops playback, hides the list, clears the loading guards and ends the wrapper adapter's
     * loading state.
     */
    private void doFailed(ApiException e) {
        Logger.debug("bobge", "getSmallVideoList OnFailed:" + e.getMessage());
        Jzvd.releaseAllVideos();
        mRecyclerView.setVisibility(View.GONE);
        handleStatus(false);
        mAutoLoadMoreAdapter.finishLoading();
    }


    /**
     * Parses the reply's data array into SmallVideoEntity objects, wraps them in tempVideoAdList,
     * merges them into mVideoList and then asks for ads. startInsertPos is fixed here, before the
     * merge, as the index at which new items will start: the current list size when appending, 0
     * when replacing.
     */
    private void doSuccess(final boolean isLoadMore, String s) {
        Logger.debug(TAG, "getSmallVideoList E OnSucceed:" + s);
        try {
            // Undoes the hiding done by doFailed.
            mRecyclerView.setVisibility(View.VISIBLE);

            JSONObject jsonStr = new JSONObject(s);
            // getJSONArray throws when data is missing or not an array; the catch below then
            // clears the loading guards.
            JSONArray jsonArray = jsonStr.getJSONArray("data");
            Type listType = new TypeToken<List<SmallVideoEntity>>() {
            }.getType();
            Logger.debug(TAG, "jsonArray.toString() " + jsonArray.toString());
            List<SmallVideoEntity> tempVideoList = new Gson().fromJson(jsonArray.toString(), listType);
            if (tempVideoList == null) {
                return;
            }
            Logger.debug(TAG, "tempVideoList.size()=" + tempVideoList.size());


            if (isLoadMore) {
                startInsertPos = mVideoList.size();

            } else {
                startInsertPos = 0;
            }

            // Cleared first so only this page is appended, since the buffer is reused across
            // fetches.
            tempVideoAdList.clear();
            for (int i = 0; i < tempVideoList.size(); i++) {
                // Counts tall videos; entries without video info or with a zero dimension are
                // skipped.
                initVideoSizeStatus(tempVideoList.get(i).getVideo_info());
                tempVideoList.get(i).setTab_option("recommend");
                tempVideoAdList.add(new VideoAdEntity(tempVideoList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));
            }

            Logger.debug(TAG, "videoMoreHeightCount=" + videoMoreHeightCount + " " +
                    "isVideoHeightBig=" + (videoMoreHeightCount >= tempVideoList.size() / 2));

            handleStatus(false);
            handleDataList(isLoadMore);
            // Ads are requested only after the page is in mVideoList, since their positions are
            // counted from startInsertPos into that list.
            fetchDrawFeedAd();
        } catch (Exception e) {
            handleStatus(false);
            Logger.e(e);
            Logger.error(TAG, "loadData error:" + e.getMessage());
            Logger.error(TAG, "loadData error:" + e);

        }
    }

    /**
     * Index in mVideoList where the latest fetched items begin; DrawAdListener reads it when each
     * ad renders, not when the ads were requested.
     */
    public int startInsertPos = 0;


    private void fetchDrawFeedAd() {
        AdManager.getInstance().fetchPreloadContentFeedAd(new DrawAdListener(this), getContext());
    }


    /**
     * Static with a weak reference so a pending ad callback does not keep a closed fragment alive;
     * each callback returns early once the fragment is gone. A new listener, and so a fresh
     * insertIndex, is made for every fetch.
     */
    static class DrawAdListener implements UnionDrawVideoAd.UnionDrawVideoAdListener {

        WeakReference<SmallVideoRecommendFragment> fragmentRef;
        /**
         * Read once per listener; the same count is passed to getAdInterval for the first slot and
         * for every later step.
         */
        int baseAdCount = AdManager.getBaseAdCount();
        //记录广告真实插入位置
        int insertIndex = AdManager.getAdInterval(baseAdCount);

        public DrawAdListener(SmallVideoRecommendFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(int code, String msg) {

            // Failures are only logged; the feed keeps the videos already merged.
            if (fragmentRef == null || fragmentRef.get() == null) return;

            Log.e("DrawVideoActivity", code + " : " + msg);
            Logger.debug("fetchDrawFeedAd", "视频信息流广告加载失败,code :" + code + ", msg :" + msg);
        }

        /**
         * Places an ad insertPos items after startInsertPos. An index equal to the list size
         * appends; a larger one, where the feed is not yet that long, drops the ad.
         */
        private void insertAdAt(int insertPos, UnionDrawVideoAd ad) {

            if (fragmentRef.get().mVideoList == null) {
                return;
            }
            if (fragmentRef.get().startInsertPos + insertPos <= fragmentRef.get().mVideoList.size()) {
                Logger.debug("fetchDrawFeedAd", "insertPosition:" + (fragmentRef.get().startInsertPos + insertPos));
                fragmentRef.get().mVideoList.add(fragmentRef.get().startInsertPos + insertPos,
                        new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, ad));
            }

        }

        @Override
        public void onLoad(List<UnionDrawVideoAd> list) {
            // handleStatus touches fragment views, so the fragment must still exist.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            fragmentRef.get().handleStatus(false);
            Logger.error("fetchDrawFeedAd", " list.size=" + (list == null ? 0 : list.size()));

            if (list == null || list.isEmpty()) {
                Logger.error("fetchDrawFeedAd", " ad is null!");
                return;
            }

            // Ads are placed in the order they finish rendering, not in list order, because
            // insertion happens in onRenderSuccess and all of them share insertIndex.
            for (int i = 0; i < list.size(); i++) {
                UnionDrawVideoAd ad = list.get(i);
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdClick(View view, int type) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.error("fetchDrawFeedAd", "onRenderSuccess  ");
                        // The fragment may be collected by the time the ad renders.
                        if (fragmentRef == null || fragmentRef.get() == null) return;
                        // insertAdAt dereferences fragmentRef again; the check just above covers
                        // it.
                        insertAdAt(insertIndex, ad);
                        // The step adds one for the ad just inserted, which itself occupies a
                        // slot. With startInsertPos 10 and an interval of 3 each time, the first
                        // ad goes to 13 and insertIndex becomes 7, putting the next at 17, so
                        // three videos sit between ads.
                        insertIndex += AdManager.getAdInterval(baseAdCount) + 1;
                        fragmentRef.get().mVideoAdapter.setIsInsertAd(true);
                        fragmentRef.get().mVideoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
            }
        }
    }

    /**
     * Single place that sets both guards and the refresh spinner together; it is public because
     * DrawAdListener calls it.
     */
    public void handleStatus(boolean isShow) {
        isLoading = isShow;
        isLoadingMore = isShow;
        mSwipeRefresh.setRefreshing(isShow);
    }

    /**
     * True when the caller handed over videos that have not been shown yet; it decides whether the
     * first fetch appends or replaces.
     */
    private boolean isLoadMore() {
        if (mTempVideoList != null && mTempVideoList.size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts the video in the item the snap helper has settled on. It returns early when that item
     * is still mCurrentView; otherwise it cancels the timer, releases every player and starts the
     * new one, first showing the mobile-data dialog when not on Wi-Fi and it has not been shown
     * yet. Without a network or without the layout pieces it only releases players; any exception
     * is logged and swallowed.
     */
    public void handlePlay() {
        try {
            Logger.debug("bobge", "handlePlay");
            if (layoutManager != null && snapHelper != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    //正在播放的item
                    final View nowPlayingView = snapHelper.findSnapView(layoutManager);
                    if (nowPlayingView == mCurrentView) {
                        return;
                    }

                    mCurrentView = nowPlayingView;
                    stopTimer();
                    // Releases all players, including the one in the previous item, so only one
                    // video plays at a time.
                    Jzvd.releaseAllVideos();
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mCurrentView);
                    // Ad items use other holders and are not started here.
                    if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoItemHolder) {
                        if (!NetworkUtils.isWifiConnected(getActivity()) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                            ((ListVideoAdapter.VideoItemHolder) viewHolder).small_video_player.showWifiDialog();
                        }
                        ((ListVideoAdapter.VideoItemHolder) viewHolder).small_video_player.startVideo();
                        // Positions at or past mVideoList's size are skipped, so oldPosition only
                        // records items backed by the list.
                        if (viewHolder.getLayoutPosition() < mVideoList.size()) {
                            VideoAdEntity videoAdEntity = mVideoList.get(viewHolder.getLayoutPosition());
                            SmallVideoEntity smallVideoEntity = videoAdEntity.smallVideoEntity;
                            mVideoList.get(oldPosition).smallVideoEntity.get_id();

                            // Remembered as the previous item for the next call.
                            oldPosition = viewHolder.getLayoutPosition();
                        }
                    }
                } else {
                    Jzvd.releaseAllVideos();
                }
            } else {
                Jzvd.releaseAllVideos();
            }
        } catch (Exception e) {
            Logger.error(TAG, "handlePlay error:" + e.getMessage());
        }
    }

    /**
     * Works out how tall a video would be drawn on this screen and counts it as tall when it
     * nearly fills the height. Zero sizes are skipped before any division.
     */
    private void initVideoSizeStatus(SmallVideoEntity.VideoInfoBean videoInfoBean) {
        if (videoInfoBean == null) {
            return;
        }
        int videoWidth = videoInfoBean.getWidth();
        int videoHeight = videoInfoBean.getHeight();
        if (videoWidth == 0 || videoHeight == 0)
            return;
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Wide videos are scaled down to screen width; narrower ones are clamped to screen height
        // if already taller than it, otherwise scaled up to screen width. Multiplying before
        // dividing keeps integer precision: a 720x1280 video on a 1080x1920 screen gives 1080 *
        // 1280 / 720 = 1920.
        videoHeight = (videoWidth >= screenWidth) ? screenWidth * videoHeight / videoWidth : ((videoHeight >=
                screenHeight) ? screenHeight : screenWidth * videoHeight / videoWidth);
        // Tall means within a fifth of the bottom tab's height of the full screen height; with a
        // 150-pixel tab that is 1920 - 30 = 1890, which 1920 reaches.
        if (videoHeight >= screenHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) / 5) {
            videoMoreHeightCount++;
        }
    }

    /**
     * 处理数据源
     */
    private void handleDataList(boolean isLoadMore) {
        // Merges the buffered page into mVideoList and redraws. A replace clears the list first;
        // videos handed over by the caller are put before the page and scrolled to once, then
        // dropped. Errors are logged and leave the list as it is at that point.
        try {
            if (!isLoadMore) {
                mVideoList.clear();
            }

            // The flag is passed on once and reset, so only the load started by pull-to-refresh is
            // reported as one.
            if (isRefresh) {
                mVideoAdapter.setIsRefresh(isRefresh);
                isRefresh = false;
            }
            if (mTempVideoList != null && mTempVideoList.size() > 0) {
                mVideoList.addAll(mTempVideoList);
                mVideoAdapter.setInitPosition(mInitPosition);
            }

            // Adds the same wrapper objects held in tempVideoAdList; clearing that buffer on the
            // next fetch only empties the buffer and leaves them in mVideoList.
            mVideoList.addAll(tempVideoAdList);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            // The scroll runs after the notify so the target position exists in the adapter;
            // clearing the handed-over list makes this a one-time jump.
            if (mTempVideoList != null && mTempVideoList.size() > 0) {
                layoutManager.scrollToPositionWithOffset(mInitPosition, 0);
                mTempVideoList.clear();
            }
            // Ends the wrapper adapter's loading state, as doFailed does on error.
            mAutoLoadMoreAdapter.finishLoading();
        } catch (Exception e) {
            Logger.error("bobge", "handleDataList error:" + e.getMessage());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, " isVisible" + isVisibleToUser);
        stopTimer();
        if (isVisibleToUser) {
            handlePlay();
        } else {
            // Clearing it makes the next handlePlay treat the snapped item as new and start it
            // again instead of returning early.
            mCurrentView = null;
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Logger.debug(TAG, "recommend onResume");
            // Resumes the player that goOnPlayOnPause paused in onPause; errors are logged only.
            Jzvd.goOnPlayOnResume();
        } catch (Exception e) {
            Logger.error(TAG, "onResume error:" + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        // Same as in onDestroyView: a player in fullscreen goes back to its page first, then it is
        // paused and the timer stopped; onResume resumes it.
        Jzvd.backPress();
        super.onPause();
        stopTimer();
        try {
            // Pauses the current player so onResume can continue it.
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
            Logger.error(TAG, "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }

    }

    /**
     * Cancels any pending timer task and resets count; it does nothing when no task is held, so
     * callers may call it on every visibility or lifecycle change.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            count = 0;
        }
    }

    /**
     * Fixed identifier this page reports to BaseFragment.
     */
    @Override
    public String getPageId() {
        return "p_feed_smallvideo";
    }
}
