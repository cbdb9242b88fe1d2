/*
 * Shows three three-column grids of ModelListBean items loaded from a remote endpoint. initView
 * builds each grid with its own CollectAdapter. initData runs on view creation when the page is
 * already visible, and again each time the page becomes visible, so the data is fetched again on
 * every switch to this tab. A successful response fills the three model lists, which are then
 * handed to the adapters. While the device is offline, the no-network layout replaces the grids.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.reviewing.adapter.CollectAdapter;
import com.callevex.video.home.reviewing.entry.ModelListEntry;

import app.util.AppContext;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.ResponseCallBack;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReviewCollectFragment extends BaseFragment {
    private View rootView;
    private CollectAdapter adapter1;
    private CollectAdapter adapter2;
    private CollectAdapter adapter3;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private LinearLayout layout_net_empty;

    /**
     * Backing lists for the three grids. Each successful response clears and refills them, then
     * passes each one to its matching adapter.
     */
    private List<ModelListEntry.DataBean.ModelListBean> model_list_1 = new ArrayList<>();
    private List<ModelListEntry.DataBean.ModelListBean> model_list_2 = new ArrayList<>();
    private List<ModelListEntry.DataBean.ModelListBean> model_list_3 = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_review_collect, container, false);

        initView();
        // A pager may mark the page visible before its view exists; it then loads here.
        if (getUserVisibleHint()) {
            initData();
        }
        Logger.info(">>>>>>showDatas >>ddd>> " + model_list_1.size());

        return rootView;
    }

    private void initView() {
        recyclerView1 = rootView.findViewById(R.id.recycler1);
        layout_net_empty = rootView.findViewById(R.id.layout_net_empty);

        // Each grid gets its own layout manager, since a RecyclerView cannot share one with
        // another RecyclerView. All three grids use three columns.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 3);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(mGridLayoutManager);


        GridLayoutManager mGridLayoutManager2 = new GridLayoutManager(getContext(), 3);
        mGridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView2 = rootView.findViewById(R.id.recycler2);
        recyclerView2.setLayoutManager(mGridLayoutManager2);

        GridLayoutManager mGridLayoutManager3 = new GridLayoutManager(getContext(), 3);
        mGridLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView3 = rootView.findViewById(R.id.recycler3);
        recyclerView3.setLayoutManager(mGridLayoutManager3);

        adapter1 = new CollectAdapter(getContext());
        recyclerView1.setAdapter(adapter1);
        adapter2 = new CollectAdapter(getContext());
        recyclerView2.setAdapter(adapter2);
        adapter3 = new CollectAdapter(getContext());
        recyclerView3.setAdapter(adapter3);
    }

    /**
     * Data is fetched each time the page becomes visible, so switching back to this tab reloads
     * it; before the view exists, onCreateView loads instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null until onCreateView runs, and initData touches views that come from it.
        if (isVisibleToUser && rootView != null) {
            initImmersionBar();
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status-bar style when returning to the activity, not only when switching
        // tabs.
        initImmersionBar();
    }

    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            // Only the visible tab styles the status bar, so a hidden tab in the pager does not
            // override it.
            ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
        }
    }

    private void initData() {
        // The offline check only swaps which views are shown; the request below is sent either
        // way.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            layout_net_empty.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);
        } else {
            layout_net_empty.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.VISIBLE);
            recyclerView3.setVisibility(View.VISIBLE);
        }
        RetrofitHttpManager.post("http://video-api.example/dis_music/get_models").execute(new ResponseCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The raw body arrives as an Object and is cast to the JSON string that is parsed
                // below.
                parseModelListResponse((String) response);
            }

            public void parseModelListResponse(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = jsonObject.optInt("code");
                    // A code of 1 marks success. Any other code shows the server's message, if it
                    // has one, as a long toast.
                    if (1 == resultCode) {
                        // Clearing first keeps repeated loads from appending the same models
                        // twice.
                        model_list_1.clear();
                        model_list_2.clear();
                        model_list_3.clear();
                        // The whole body is parsed again with Gson into ModelListEntry, whose data
                        // object holds the three lists.
                        ModelListEntry modelListEntry = GsonUtils.getGson().fromJson(response, ModelListEntry.class);
                        model_list_1.addAll(modelListEntry.getData().getModel_list_1());
                        model_list_2.addAll(modelListEntry.getData().getModel_list_2());
                        model_list_3.addAll(modelListEntry.getData().getModel_list_3());

                        Logger.info(">>>>>>showDatas >>>> " + model_list_1.size());

                        // Each adapter receives its list only after all three lists are filled.
                        adapter1.setData(model_list_1);
                        adapter2.setData(model_list_2);
                        adapter3.setData(model_list_3);
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Override
    public String getPageId() {
        return "p_review_collect";
    }
}
