/*
 * Shows the list of daily clock-in rewards. loadData posts for the list, parses it into
 * CardListEntity and refreshes the shared cardList, the adapter's count and the two header texts.
 * Tapping a row shows a progress toast, or calls cardReward once the stored clockInCount reaches
 * that row's required count. A successful claim adds the money through AccountManager and reloads
 * the list. Both requests run only while the fragment is user-visible and the network is up, and a
 * failed request or parse swaps the list for the retry layout through set404Visibility.
 */
package com.callevex.video.home.card;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.card.adapter.CardInAdapter;
import com.callevex.video.home.card.entity.CardListEntity;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.AppContext;
import app.util.DialogHelper;
import app.util.DuplicateGuard;
import com.gyf.immersionbar.ImmersionBar;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CardFragment extends BaseFragment {

    private View rootView;

    private RecyclerView recyclerCard;
    private LinearLayout layout_net_empty;
    private RelativeLayout rlFinish;

    private CardInAdapter cardInAdapter;
    /**
     * Backing list shared by reference with cardInAdapter. It is cleared and refilled in place, so
     * the adapter sees the new rows without being replaced.
     */
    private List<CardListEntity.DataBean.ClockInListBean> cardList;
    /**
     * Last parsed list response. Only the row click handler reads it, and rows can only exist
     * after a load has set it.
     */
    private CardListEntity cardListEntity;

    private TextView tvContinuousCount;  //连续打卡的天数
    private TextView tvDayClockInDesc;  //今日打卡进度

    /**
     * Days counted by the last successful load, starting at 0. The click handler compares it with
     * each row's required count, and the adapter keeps its own copy that setClockInCount updates.
     */
    private int clockInCount = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While isFirstEnter is true this path is skipped, and onResume does the load instead.
        if (isVisibleToUser && !isFirstEnter) {
            initImmersionBar();
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card, container, false);

        initView();

        return rootView;
    }

    private void initView() {
        rlFinish = rootView.findViewById(R.id.rl_finish);
        layout_net_empty = rootView.findViewById(R.id.layout_net_empty);
        recyclerCard = rootView.findViewById(R.id.recycler_card);

        cardList = new ArrayList<>();
        // clockInCount is still 0 here; the adapter's copy is replaced after each load.
        cardInAdapter = new CardInAdapter(getActivity(), cardList,clockInCount);
        cardInAdapter.setOnItemClickListener(new CardInAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CardListEntity.DataBean.ClockInListBean bean) {
                // Example: a row needing 7 days with 3 recorded shows a toast, while 7 or more
                // requests the reward.
                if (clockInCount < bean.getTerm().getClock_in_count()) {//未达到领取要求
                    CardListEntity.DataBean.DayClockInInfoBean day_clock_in_info = cardListEntity.getData().getDay_clock_in_info();
                    // If today's value already reached its limit, say 5 of 5, the second message
                    // is shown; otherwise both numbers fill the format string, e.g. "2" and "5".
                    String tip = day_clock_in_info.getValue() >= day_clock_in_info.getLimit() ? getResources().getString(R.string.clock_in_toast_2) : String.format(getResources().getString(R.string.clock_in_toast), day_clock_in_info.getValue() + "", day_clock_in_info.getLimit() + "");
                    DialogHelper.showCenterToast(tip);
                } else { //领取红包奖励
                    cardReward(bean.getClock_in_id(), bean.getTerm().getClock_in_count());
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerCard.setLayoutManager(linearLayoutManager);
        recyclerCard.setAdapter(cardInAdapter);

        tvContinuousCount = rootView.findViewById(R.id.tv_continuous_count);
        tvDayClockInDesc = rootView.findViewById(R.id.tv_day_clock_in);

        rootView.findViewById(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DuplicateGuard.isDuplicate()) {
                    return;
                }
            }
        });
    }

    /**
     * True shows the retry layout and hides the finish banner and the list; tapping it reloads the
     * list and refreshes user info. False leaves rlFinish as it was, so callers set that banner
     * themselves.
     */
    private void set404Visibility(boolean show) {
        if (show) {
            rlFinish.setVisibility(View.GONE);
            recyclerCard.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.VISIBLE);
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        } else {
            recyclerCard.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the counts and rows are fetched again.
        loadData();
        initImmersionBar();
    }

    private void loadData() {
        // Skips the request while the fragment is not user-visible.
        if (!getUserVisibleHint()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            set404Visibility(true);
            return;
        }
        RetrofitHttpManager.post("https://api.example/clock_in/get_list")
                .execute(new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleCardList((String) response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        set404Visibility(true);
                    }

                    // Parses the raw JSON string. Code 1 means success, any other code only toasts
                    // the server message, and a parse or data failure shows the retry layout.
                    public void handleCardList(@NonNull String response) {
                        super.onSuccess(response);

                        Logger.d("card", "card list=" + response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Any parsable response hides the retry layout, even one whose code is
                            // not 1.
                            set404Visibility(false);

                            if (jsonObj.optInt("code") == 1) {
                                cardListEntity = GsonUtils.getGson().fromJson(response, CardListEntity.class);

                                cardList.clear();
                                cardList.addAll(cardListEntity.getData().getClock_in_list());
                                // The count must reach the adapter before notifyDataSetChanged, so
                                // that rebound rows compute their progress from the new value.
                                cardInAdapter.setClockInCount(cardListEntity.getData().getClock_in_count());
                                clockInCount = cardListEntity.getData().getClock_in_count();
                                cardInAdapter.notifyDataSetChanged();

                                CardListEntity.DataBean data = cardListEntity.getData();
                                tvContinuousCount.setText(data.getClock_in_count() + ""); //连续打卡的天数

                                //今日打卡进度:(每日已打卡2/5次)
                                CardListEntity.DataBean.DayClockInInfoBean day_clock_in_info = data.getDay_clock_in_info();
                                // Html.fromHtml is needed so that the font tag tints only the
                                // bracketed progress part.
                                tvDayClockInDesc.setText(Html.fromHtml("今日打卡进度:" + "<font color=#FFEBBB>(" + day_clock_in_info.getDec() + day_clock_in_info.getValue() + "/" + day_clock_in_info.getLimit() + "次)</font>"));


                                // The finish banner shows only when the list came back empty.
                                if (cardList != null && cardList.size() > 0)
                                    rlFinish.setVisibility(View.GONE);
                                else
                                    rlFinish.setVisibility(View.VISIBLE);

                            } else {
                                String message = jsonObj.optString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            set404Visibility(true);
                        }

                    }
                });
    }

    /**
     * Requests the reward for one clock-in entry, with the same visibility and network checks as
     * loadData.
     */
    private void cardReward(String clock_in_id, int clock_in_count_need) {
        if (!getUserVisibleHint()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            set404Visibility(true);
            return;
        }

        // The id is sent as a JSON object in the business_data parameter. It is encrypted through
        // AesUtils when AppConfig.encryptEnabled is set and sent plain otherwise.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clock_in_id", clock_in_id);
        String data = null;
        if (AppConfig.encryptEnabled) {
            data = AesUtils.encrypt(new Gson().toJson(paramMap));
        } else {
            data = new Gson().toJson(paramMap);
        }
        PostRequest postRequest = RetrofitHttpManager.post("https://api.example/clock_in/reward")
                .params("business_data", data);  //领取奖励接口
        postRequest.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleReward((String) response);
            }

            @Override
            public void onError(ApiException e) {
                set404Visibility(true);
            }

            public void handleReward(@NonNull String response) {
                super.onSuccess(response);

                Logger.d("card", "card reward=" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    set404Visibility(false);

                    if (jsonObj.optInt("code") == 1) {
                        JSONObject dataObj = jsonObj.optJSONObject("data");
                        double money = dataObj.optDouble("reward");
                        // The reward is added to the locally held balance, then loadData fetches
                        // the rows and counts again so the claimed row reflects the server state.
                        AccountManager.getInstance().addMoney(money);

                        loadData();
                    } else {
                        String message = jsonObj.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures show the retry layout, as in handleCardList.
                    set404Visibility(true);
                }

            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Sets dark status bar icons only while visible, so a hidden fragment leaves the status
        // bar alone.
        if (getUserVisibleHint()) {
			ImmersionBar.with(this)
			.statusBarDarkFont(true)	
			.init();
        }
    }

    @Override
    public String getPageId() {
        return "p_card";
    }

}
