/*
 * Shows a list of cash withdrawal records fetched from a server endpoint, and falls back to an
 * empty-state layout when there is no network, the request fails, or the reply cannot be used.
 * onCreate binds the views and starts loadData. The request callback parses the reply into
 * recordEntityList, and initRecordList hands that list to a RecordAdapter on a vertical
 * RecyclerView. Every path sets the visibility of no_cashing_record, and after a successful reply
 * the list size decides its final state.
 */
package com.callevex.video.home.me.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.home.me.entity.RecordEntity;

import app.util.Logger;
import app.util.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CashingRecordActivity extends AppBoxBaseActivity {
    private static final String TAG = "CashingRecordActivity";
    private RecyclerView reviewing_cashing_list;
    private LinearLayout no_cashing_record;
    /**
     * Replaced with a freshly parsed list on each successful reply; initRecordList substitutes an
     * empty list if it is still null.
     */
    private List<RecordEntity> recordEntityList;
    private RecordAdapter recordAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashing_record);
        reviewing_cashing_list = findViewById(R.id.reviewing_cashing_list);
        no_cashing_record = findViewById(R.id.no_cashing_record);

        findViewById(R.id.btn_cashing_record_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The views must be bound before this call, since every loadData outcome touches
        // no_cashing_record.
        loadData();
    }

    private void loadData() {
        // With no network the request is skipped and only the empty state is shown; nothing
        // retries later.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            no_cashing_record.setVisibility(View.VISIBLE);
            return;
        }
        RetrofitHttpManager.post("https://app-api.example/behaviors/extract_cash_record")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        no_cashing_record.setVisibility(View.VISIBLE);
                    }

                    public void handleResponse(String json) {
                        try {
                            JSONObject responseJo = new JSONObject(json);
                            // Only code 1 counts as success; any other code, or a missing code
                            // that optInt reads as 0, shows the empty state.
                            if (responseJo.optInt("code") == 1) {
                                no_cashing_record.setVisibility(View.GONE);
                                JSONObject dataJo = responseJo.optJSONObject("data");
                                Type type = new TypeToken<ArrayList<RecordEntity>>() {
                                }.getType();
                                // A missing data object or records array leaves a null that throws
                                // when dereferenced and lands in the catch below, which shows the
                                // empty state; malformed JSON ends the same way.
                                recordEntityList = new Gson()
                                        .fromJson(dataJo.optJSONArray("records").toString(), type);
                                // initRecordList makes the final visibility call, so an empty
                                // records array such as [] hides the empty view above and then
                                // shows it again.
                                initRecordList();
                            } else {
                                no_cashing_record.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            no_cashing_record.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initRecordList() {
        if (recordEntityList == null) {
            recordEntityList = new ArrayList<>();
        }
        // A new adapter and layout manager are built on each call instead of updating an existing
        // adapter.
        recordAdapter = new RecordAdapter(this, recordEntityList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reviewing_cashing_list.setLayoutManager(linearLayoutManager);
        reviewing_cashing_list.setAdapter(recordAdapter);
        if (recordEntityList.size() > 0) {
            no_cashing_record.setVisibility(View.GONE);
        } else {
            no_cashing_record.setVisibility(View.VISIBLE);
        }

        Logger.log(TAG, "recordEntityList size = " + recordEntityList.size());
    }

    @Override
    public void initImmersionBar() {
        // Colors the status bar, keeps the content clear of the system windows, and uses dark
        // status bar icons.
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public String getPageId() {
        // Fixed page identifier returned to the base activity.
        return "p_cashing_record";
    }
}
