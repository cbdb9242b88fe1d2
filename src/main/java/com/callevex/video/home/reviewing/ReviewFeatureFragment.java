/*
 * Shows a two-column grid of VideoEntity items fetched from a remote endpoint, with
 * pull-to-refresh and load-more paging. onCreateView builds the grid and requests the first batch.
 * Pulling down clears mList and requests again, and when scrolling stops with the last item on
 * screen another batch is requested. loadVideoData builds each request and passes a successful
 * body to doSuccess, which appends the decoded videos to mList, the list the adapter was created
 * with. Tapping any item opens the same page through HomeTabSwitcher.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.base.baseloader.VSwipeRefreshLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.play.entity.VideoEntity;
import com.callevex.video.home.reviewing.adapter.FeatureListAdapter;
import com.callevex.video.utils.GridSpacingItemDecoration;

import app.util.AppConfig;
import app.util.Logger;
import app.util.ResponseCallBack;
import app.util.HomeTabSwitcher;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewFeatureFragment extends BaseFragment {
    private View rootView;
    private VSwipeRefreshLayout mSwipeRefresh;
    private RecyclerView recyclerView;
    private FeatureListAdapter featureListAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Position of the last visible cell. It is updated each time the scroll state changes and
     * compared against the item count to detect the end of the list.
     */
    private int mLastVisibleItemPosition;
    /**
     * All videos loaded so far. doSuccess only appends to it, and only a refresh empties it.
     */
    private ArrayList<VideoEntity> mList = new ArrayList<>();
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_review_feature, container, false);

        initView();
        loadVideoData(false, 0);
        return rootView;
    }

    private void initView() {
        mSwipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        recyclerView = rootView.findViewById(R.id.video_recycler_view);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getContext().getResources().getDimensionPixelSize(R.dimen.x1), true));

        featureListAdapter = new FeatureListAdapter(getContext(), mList);
        featureListAdapter.setOnItemClickListener(new FeatureListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not used; every item leads to the same page.
                HomeTabSwitcher.openPage("key_answer_page");
            }
        });
        recyclerView.setAdapter(featureListAdapter);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // The list is emptied and the adapter notified before the new request, so old
                // items do not sit next to the fresh batch that doSuccess appends.
                mList.clear();
                featureListAdapter.notifyDataSetChanged();
                Logger.debug("ReviewFeatureFragment", "onRefresh:");
                loadVideoData(false, 0);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this branch holds for the grid
                // used here.
                if (layoutManager instanceof LinearLayoutManager) {
                    mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                if (featureListAdapter != null) {
                    // Fires when scrolling stops with the final cell on screen. With 20 items, a
                    // last visible position of 19 triggers the next load.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition + 1 == featureListAdapter.getItemCount()) {
                        Logger.debug("ReviewFeatureFragment", "loadVideoData:");
                        loadVideoData(true, 0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initImmersionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
    }

    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).fitsSystemWindows(true).init();
        }
    }

    private void loadVideoData(final boolean isLoadMore, final int page) {
        if (isRefresh) {
            isRefresh = false;
        }
        try {
            Map<String, String> paramMap = new HashMap<>();
            // The request body is a one-entry map whose value is the flag converted to a string,
            // then serialized to JSON.
            paramMap.put("reviewing", AppConfig.redEnvelopeForbidden + "");

            // When encryption is on, AesUtils encrypts the JSON before it is sent as the
            // business_data form field.
            String postData = AppConfig.encryptEnabled
                    ? AesUtils.encrypt(new Gson().toJson(paramMap))
                    : new Gson().toJson(paramMap);
            RetrofitHttpManager.post("http://video-api.example/game/video").params("business_data", postData).execute(new ResponseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    handleVideoResponse((String) response);
                }

                public void handleVideoResponse(String response) {
                    // The refresh spinner is stopped on success and on error.
                    mSwipeRefresh.setRefreshing(false);
                    doSuccess(isLoadMore, response, page);
                }

                @Override
                public void onError(ApiException e) {
                    mSwipeRefresh.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            // An exception while building the request is only logged.
            Logger.debug("bobge", "getSmallVideoList error:" + e.getMessage());
        }

    }

    private void doSuccess(boolean isLoadMore, String response,
                           int page) {
        try {
            Logger.debug("bobge", " doSuccess isLoadMore:" + isLoadMore + "  " + response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            // Only code 1 is handled; any other code leaves the list unchanged.
            if (code == 1) {
                JSONObject feedsObj = jsonObject.optJSONObject("data");
                // A missing data object makes this line throw; the exception is caught below and
                // logged.
                JSONArray jsonArray = feedsObj.optJSONArray("video_data");
                // A missing or empty video_data array ends the load without notifying the adapter,
                // so the grid stays as it was.
                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }
                Type type = new TypeToken<ArrayList<VideoEntity>>() {
                }.getType();
                List<VideoEntity> newsList = GsonUtils.getGson().fromJson(jsonArray.toString(), type);
                for (int i = 0; i < newsList.size(); i++) {

                    VideoEntity videoEntity = newsList.get(i);
                    // New items go after the existing ones, so load-more extends the grid rather
                    // than replacing it.
                    mList.add(videoEntity);
                }

                featureListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.debug("bobge", "doSuccess error:" + e.getMessage());
        }
    }

    @Override
    public String getPageId() {
        return "p_review_feature";
    }
}
