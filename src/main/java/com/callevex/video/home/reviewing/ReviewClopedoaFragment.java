/*
 * Shows a locally stored list of Data1Entry items in a single-column list, ten rows at a time.
 * onCreateView creates both lists and builds the view, then loadData parses the JSON from
 * ReviewFileUtils into allDatas and shows the first page. Each load-more gesture calls getShowData
 * again, which copies the next page from allDatas into showDatas for the adapter to display.
 * page_Id is the cursor the two methods share: it counts the pages already copied, and only
 * loadData resets it.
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
import com.callevex.video.home.reviewing.adapter.Tab1Adapter;
import com.callevex.video.home.reviewing.entry.Data1Entry;

import util.LoadMoreListener;
import app.util.Logger;
import app.util.ReviewFileUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReviewClopedoaFragment extends BaseFragment {
    private View rootView;
    private Tab1Adapter adapter;
    private LRecyclerViewAdapter mLRAdapter;
    private LRecyclerView recycler;
    /**
     * Rows shown so far. The list is given to Tab1Adapter in initView and is only ever appended to
     * by getShowData, which then notifies the adapters.
     */
    private List<Data1Entry> showDatas;
    /**
     * Every parsed entry, plus today's entry repeated at index 0 when one exists.
     */
    private List<Data1Entry> allDatas;
    /**
     * Number of ten-row pages already copied into showDatas; loadData resets it to 0.
     */
    private int page_Id = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);

        // Both lists must exist before initView runs, because it hands showDatas to the adapter.
        allDatas = new ArrayList<>();
        showDatas = new ArrayList<>();

        initView();
        loadData();
        return rootView;
    }

    private void initView() {
        recycler = rootView.findViewById(R.id.recycler);
        adapter = new Tab1Adapter(getContext(), showDatas);


        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(mStaggeredGridLayoutManager);
        mLRAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setAdapter(mLRAdapter);
        // Only load-more paging is used; pull-to-refresh stays off.
        recycler.setPullRefreshEnabled(false);
        recycler.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getShowData();
            }
        });
    }


    private void loadData() {
        try {
            allDatas.clear();
            showDatas.clear();

            page_Id = 0;
            String json = ReviewFileUtils.getTab1Settings();
            Type type = new TypeToken<ArrayList<Data1Entry>>() {
            }.getType();
            ArrayList<Data1Entry> newDataList1 = GsonUtils.getGson().fromJson(json, type);

            allDatas.addAll(newDataList1);
            // Put the entry for today's day of the year at the top
            int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // DAY_OF_YEAR starts at 1. With 30 entries on day 5, the entry at index 5 is inserted
            // at the front and also stays in place one slot later, giving 31 rows. On a day past
            // the end of the list nothing is added.
            if (dayOfYear < newDataList1.size()) {
                allDatas.add(0, newDataList1.get(dayOfYear));
            }
            getShowData();
        } catch (Exception e) {
            Logger.error("TAB2---", e.getMessage());
        }
    }


    private void getShowData() {
        int loadMoreCount = 0;
        // Decides whether the next page is the last one. With 25 entries, pages 0 and 1 take the
        // else branch and copy rows 0-9 and 10-19. Page 2 takes this branch and copies rows 20-24,
        // and the next call stops at the check below because all 25 rows are shown.
        if (allDatas.size() <= 10 * (page_Id + 1)) {
            if (showDatas.size() >= allDatas.size()) {
                recycler.setNoMore(true);
                return;
            }

            // Guards against a start index past the end of allDatas.
            if (allDatas.size() < page_Id * 10) {
                recycler.setNoMore(true);
                return;
            }
            // The last page starts at the page boundary
            for (int i = page_Id * 10; i < allDatas.size(); i++) {
                showDatas.add(allDatas.get(i));
                loadMoreCount++;
            }

            page_Id++;
        } else {
            // A full page: ten rows starting at page_Id * 10.
            for (int i = page_Id * 10; i < 10 * (page_Id + 1); i++) {
                showDatas.add(allDatas.get(i));
                loadMoreCount++;
            }
            page_Id++;
        }

        // refreshComplete receives the number of rows just added so the LRecyclerView can end its
        // load-more state. Both the inner adapter and the wrapping adapter are notified.
        adapter.notifyDataSetChanged();
        recycler.refreshComplete(loadMoreCount);
        mLRAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).fitsSystemWindows(true).init();
        }
    }

    @Override
    public String getPageId() {
        return "p_clopedia";
    }
}
