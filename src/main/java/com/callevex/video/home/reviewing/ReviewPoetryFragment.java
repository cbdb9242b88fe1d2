/*
 * Lists the saved weekly entries from ReviewFileUtils in a single-column LRecyclerView, ten at a
 * time. loadData parses the full list into allDatas, and getShowData copies the next page into
 * showDatas, the list handed to Tab2Adapter. The load-more listener calls getShowData once for
 * each further page. page_Id counts the pages already shown and is reset along with both lists
 * whenever loadData runs from onCreateView, onResume or the visibility hint.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.appbox.retrofithttp.GsonUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.reviewing.adapter.Tab2Adapter;
import com.callevex.video.home.reviewing.entry.Data2Entry;

import util.LoadMoreListener;
import app.util.Logger;
import app.util.ReviewFileUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReviewPoetryFragment extends BaseFragment {

    private View rootView;
    /**
     * Filled and cleared in place rather than replaced, because it is the list passed to
     * Tab2Adapter's constructor.
     */
    private List<Data2Entry> showDatas;
    private List<Data2Entry> allDatas;
    /**
     * Number of pages already copied; the next page starts at page_Id * 10.
     */
    private int page_Id = 0;
    private LRecyclerView recycler;
    private Tab2Adapter adapter;
    private LRecyclerViewAdapter mLRAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_poetry, container, false);
        showDatas = new ArrayList<>();
        allDatas = new ArrayList<>();
        initView();
        loadData();
        return rootView;
    }

    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(ReviewPoetryFragment.this)
                .fitsSystemWindows(true)
                .init();
        }

    }

    @Override
    public String getPageId() {
        return "p_poetry";
    }

    private void initView() {
        recycler = rootView.findViewById(R.id.recycler);

        adapter = new Tab2Adapter(getContext(), showDatas);
        // 设置RecyclerView布局
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        recycler.setLayoutManager(staggeredLayoutManager);
        mLRAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setAdapter(mLRAdapter);
        // Pull-to-refresh is off, so new rows only come from load-more at the bottom of the list.
        recycler.setPullRefreshEnabled(false);
        recycler.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getShowData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilds the list each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            loadData();
        }
    }

    /**
     * Resets the paging state before rereading, so repeated calls from onResume and the visibility
     * hint rebuild the list rather than append to it, and later pages can load again.
     */
    private void loadData() {
        try {
            allDatas.clear();
            showDatas.clear();
            page_Id = 0;
            recycler.setNoMore(false);
            String lastShow = ReviewFileUtils.getTab2Settings();
            Type t = new TypeToken<ArrayList<Data2Entry>>() {
            }.getType();
            //通过Gson将Json转换为list
            List<Data2Entry> scoresList = GsonUtils.getGson().fromJson(lastShow, t);

            // A null parse result throws here and is caught below, leaving both lists empty.
            allDatas.addAll(scoresList);

            getShowData();
        } catch (Exception e) {
            Logger.log("TAB2", e.getMessage());
        }
    }

    private void getShowData() {
        int i = 0;
        // With 25 entries, page 0 takes 0–9 and page 1 takes 10–19. On page 2, 25 > 30 fails, so
        // the else branch takes 20–24, and the next call sees 25 >= 25 and sets no-more. Exactly
        // 10 entries also go through the else branch.
        if (allDatas.size() > (page_Id + 1) * 10) {
            for (int j = page_Id * 10; j < (page_Id + 1) * 10; j++) {
                showDatas.add(allDatas.get(j));
                i++;
            }
            page_Id++;
        } else {
            // An empty allDatas or a list that is fully shown stops paging and returns before any
            // adapter is notified.
            if (showDatas.size() >= allDatas.size()) {
                recycler.setNoMore(true);
                return;
            }
            if (allDatas.size() < page_Id * 10) {
                recycler.setNoMore(true);
                return;
            }
            for (int k = page_Id * 10; k < allDatas.size(); k++) {
                showDatas.add(allDatas.get(k));
                i++;
            }
            page_Id++;
        }

        adapter.notifyDataSetChanged();
        // Passes the number of rows added by this call and ends the load-more state. Both adapters
        // are notified because LRecyclerViewAdapter wraps Tab2Adapter.
        recycler.refreshComplete(i);
        mLRAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while visible; a hidden fragment waits for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
