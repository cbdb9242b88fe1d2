/*
 * Runs the launch screen. On first launch it shows a privacy dialog. Once the dialog is dismissed
 * without cancelling, it sets up device id, event replay, config, tourist login, crash reporting
 * and MQConfig, then opens home after a delay. On later launches it loads config and may show a
 * splash ad before opening home. Every route to home goes through startHomeActivity, whose
 * isStartHome guard lets only the first caller act. ActionEvents from the event bus then carry a
 * user who is not logged in onward. onDestroy releases the handlers, event bus registration and
 * receiver set up in onCreate.
 */
package com.lannevel.box;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appbox.retrofithttp.CookieUtils;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.callevex.video.home.HomeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import util.MeiqiaCallback;
import app.util.AdManager;
import app.util.WeakMessageHandler;
import app.util.DeviceIdStore;
import app.util.TabConfig;
import app.util.OaidLoader;
import app.util.AppInfoUtils;
import app.util.Logger;
import app.util.SpUtils;
import app.util.DeviceInfo;
import app.util.AccountManager;
import app.util.EventParams;
import app.util.EventTracker;
import app.util.AppConfig;
import app.util.DialogHelper;
import app.util.ActionEvent;
import app.util.ActivityHolder;
import app.util.CustomerServiceLauncher;
import app.util.AppConfigUrls;
import app.util.BackgroundTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends AppBoxBaseActivity implements WeakMessageHandler.MessageHandleCallback {
    private static final String TAG = "WelcomeActivityTag";
    /**
     * Message code for the 5000 ms ad timeout; handleMsg opens home on it unless an ad already
     * finished or failed.
     */
    private static final int MSG_GO_MAIN = 1;
    private RelativeLayout root_view;
    /**
     * Becomes true when the splash ad finishes or fails, so a timeout message that still arrives
     * is ignored.
     */
    private boolean isLoadAdFinish = false;
    /**
     * Delivers its messages to handleMsg through the callback interface this activity implements;
     * it carries only the ad timeout.
     */
    private WeakMessageHandler mAdHandler = new WeakMessageHandler(this);
    /**
     * Main-looper handler for the delayed runnables: the 1200 ms OAID fallback, the 1200 ms ad
     * attempt and the 1500 ms home jumps.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Dialog infoProtectedDialog;
    private OAIDReceiver receiver;
    /**
     * Written only by the fallback path; the OAID config callback checks it before initializing.
     */
    private boolean isInit = false;
    /**
     * First-call guard for startHomeActivity.
     */
    private boolean isStartHome = false;

    // Fallback initialization in case the OAID config callback does not arrive in time
    private Runnable oaidRunnable = () -> OaidLoader.getInstance().loadOaid(new OaidLoader.Callback() {
        @Override
        public void onFinished() {
            // Setting this first makes a later requestOaidConf callback return without repeating
            // the initialization.
            isInit = true;
            AppConfig.requestConfig();
            AppConfig.loadBehaviorsConfig(null);
            AccountManager.getInstance().loginAsTourist();
            // When key_watch_rule is set, the agreement request and privacy report are sent once
            // and the flag is reset to false.
            if (SpUtils.get("file_user_data", "key_watch_rule", false)) {
                AppConfig.requestAgreementForce();
                AppConfig.reportPrivacyPolicy();
                SpUtils.put("file_user_data", "key_watch_rule", false);
            }
            // initBugLy returns early while is_first_enter is true; this path runs only after the
            // dismiss listener wrote it false, so crash reporting is set up here.
            initBugLy();
            initMQ();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHomeActivity();
                }
            }, 1500);
        }
    });


    /**
     * Chooses the launch path from is_first_enter, which defaults to true when never stored.
     */
    private void handleUserAgreement() {
        boolean is_first_enter = SpUtils.get("file_user_data", "is_first_enter", true);
        if (is_first_enter) {
            // A one-element array gives the anonymous listeners a flag they can all change.
            boolean[] isCancel = {false};
            infoProtectedDialog = DialogHelper.showPrivacyInfoDialog(WelcomeActivity.this, new DialogHelper.PrivacyCancelListener() {
                @Override
                public void onPrivacyCancel() {
                    // Set before dismissing, because that dismiss fires the dismiss listener,
                    // which must then skip all initialization.
                    isCancel[0] = true;
                    if (infoProtectedDialog != null) {
                        infoProtectedDialog.dismiss();
                    }
                    finish();
                }
            });
            infoProtectedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.d(TAG, "infoProtectedDialog onDismiss");
                    // Any dismissal other than the cancel path counts as acceptance.
                    if (!isCancel[0]) {
                        Logger.d(TAG, "infoProtectedDialog onDismiss1");
                        // Stored before the init steps, so initBugLy below proceeds and the next
                        // launch takes the else branch.
                        SpUtils.put("file_user_data", "is_first_enter", false);

                        DeviceIdStore.ensureDeviceId();
                        setTracker();
                        CookieUtils.init();
                        TabConfig.init();
                        // Races with oaidRunnable, posted at 1200 ms. For example, if this
                        // callback arrives at 800 ms, it cancels the fallback and runs the init
                        // itself. If it has not arrived by 1200 ms, the fallback runs and sets
                        // isInit, and this callback then returns at once.
                        OaidLoader.getInstance().requestOaidConf(true, new OaidLoader.Callback() {
                            @Override
                            public void onFinished() {
                                //已经开始初始化了
                                if (isInit) {
                                    return;
                                }
                                handler.removeCallbacks(oaidRunnable);
                                AppConfig.fetchConfig(WelcomeActivity.this, null);
                                AppConfig.requestConfig();
                                AppConfig.loadBehaviorsConfig(null);
                                AccountManager.getInstance().loginAsTourist();
                                if (SpUtils.get("file_user_data", "key_watch_rule", false)) {
                                    AppConfig.requestAgreementForce();
                                    AppConfig.reportPrivacyPolicy();
                                    SpUtils.put("file_user_data", "key_watch_rule", false);
                                }
                                initBugLy();
                                initMQ();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startHomeActivity();
                                    }
                                }, 1500);
                            }
                        });

                        handler.postDelayed(oaidRunnable, 1200);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("start_request", System.currentTimeMillis() + "");
                        // key_request_config is only read here, defaulting to 1 when absent.
                        int count = SpUtils.get("file_answer_data", "key_request_config", 1);
                        params.put("get_count", count + "");
                        EventTracker.trackEvent("u_start_request", params);
                    }
                }
            });
            // Swallow the back key while the privacy dialog is shown
            infoProtectedDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first, non-repeated back event is consumed; repeats and other keys
                    // pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });

            // b_provicy_show is tracked with params built from all-null arguments.
            HashMap<String, String> params = EventParams.buildParams(null, null,
                    null, null, null);
            EventTracker.trackEvent("b_provicy_show", params);
            infoProtectedDialog.show();
        } else {
            TabConfig.init();
            AppConfig.fetchConfig(this, new AppConfig.ConfigLoadListener() {
                @Override
                public void onLoaded(boolean success) {
                    initData();
                }
            });
            AppConfig.loadBehaviorsConfig(null);
            AppConfig.requestConfig();
            AccountManager.getInstance().loginAsTourist();
            if (SpUtils.get("file_user_data", "key_watch_rule", false)) {
                AppConfig.requestAgreementForce();
                AppConfig.reportPrivacyPolicy();
                SpUtils.put("file_user_data", "key_watch_rule", false);
            }

            // A null callback means nothing waits for OAID here; this branch calls neither
            // initBugLy nor initMQ.
            OaidLoader.getInstance().requestOaidConf(false, null);
        }
    }

    /**
     * Replays events cached in preferences on a background task. The cache is a JSON array of
     * objects with event_name and a params JSON string.
     */
    private void setTracker() {
        BackgroundTask.create("tracker_cache", new Runnable() {
            @Override
            public void run() {
                String string = SpUtils.get("file_user_data", "key_tracker_cache", "");
                if (!TextUtils.isEmpty(string)) {
                    JSONArray jsonArray = JSONArray.parseArray(string);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Entries that parse to null are skipped.
                        JSONObject json = JSON.parseObject(jsonArray.getString(i));
                        if (json != null) {
                            String eventName = json.getString("event_name");
                            // A missing or unparsable params string gives null, replaced by an
                            // empty map so the event is still tracked.
                            Map map = JSONObject.parseObject(json.getString("params"), Map.class);
                            if (map == null) {
                                map = new HashMap();
                            }
                            Logger.d("saveString", eventName + "  " + map.toString());
                            EventTracker.trackEvent(eventName, map);
                        }
                    }
                }
                // The cache is emptied after replay so the same events are not sent again on the
                // next launch; an empty cache is just rewritten as empty.
                SpUtils.put("file_user_data", "key_tracker_cache", "");
            }
        }).start();
    }

    /**
     * Reached only from the returning-user branch, after config loading reports back.
     */
    private void initData() {
        Logger.d(TAG, "initData");
        // infoProtectedDialog is set only on the first-launch branch, so this is usually a no-op.
        if (infoProtectedDialog != null) {
            infoProtectedDialog.dismiss();
        }
        // When ads are off, the splash-ad path is skipped and home is opened after 1500 ms.
        boolean hasAd = AppConfig.isAdEnabled();
        if (!hasAd) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHomeActivity();
                }
            }, 1500);
            return;
        }
        // A timeout bounds the ad wait. For example, if the ad shows at 1200 ms and never calls
        // back, home opens at 5000 ms.
        mAdHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the ad SDK has not been initialized, no ad is requested and the 5000 ms
                // timeout opens home.
                if (!HomeActivity.isAdInit) {
                    return;
                }
                AdManager.getInstance().showSplashAd(root_view, new AdManager.SplashAdListener() {
                    @Override
                    public void onAdShow() {
                        // The ad stays on screen; its close or finish, or the timeout, opens home.
                    }

                    @Override
                    public void onAdClick() {
                        // isLoadAdFinish stays false here, but isStartHome turns the later timeout
                        // into a no-op.
                        startHomeActivity();
                    }

                    @Override
                    public void onAdClose() {
                        startHomeActivity();
                    }

                    @Override
                    public void onAdFinish() {
                        // Drops the pending timeout so it cannot fire after the ad.
                        mAdHandler.removeCallbacksAndMessages(null);
                        isLoadAdFinish = true;
                        startHomeActivity();
                    }

                    @Override
                    public void onAdFailed() {
                        // Failure clears the timeout too and opens home at once.
                        mAdHandler.removeCallbacksAndMessages(null);
                        isLoadAdFinish = true;
                        startHomeActivity();
                    }
                });
            }
        }, 1200);
    }

    /**
     * Registers for ActionEvents and the get_oaid broadcast before the launch flow starts, so
     * events raised during initialization are caught.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_welcome);
        root_view = findViewById(R.id.root_view);
        ImageView img_launcher_desc = findViewById(R.id.img_launcher_desc);
        img_launcher_desc.setBackgroundResource(R.drawable.launcher_desc);
        receiver = new OAIDReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_oaid");
        registerReceiver(receiver, intentFilter);
        initLauncher();
    }

    private void initLauncher() {
        handleUserAgreement();
    }

    /**
     * The activity is finished only for a logged-in user. Otherwise the login dialog is shown and
     * the splash stays. A later ActionEvent of type 1 or 2 drives the next step. Only the first
     * call navigates; the ad callbacks and the timeout may each call it.
     */
    private void startHomeActivity() {
        if (isStartHome) {
            return;
        }
        isStartHome = true;
        // isStartHome stays true on this branch, so later calls do nothing; only an ActionEvent
        // can move on from the login dialog.
        if (!AccountManager.getInstance().isUserLogin()) {
            DialogHelper.showWxLoginDialog(this, false);
        } else {
            startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Other message codes are ignored.
        if (msg.what == MSG_GO_MAIN) {
            if (!isLoadAdFinish) {
                Logger.d(TAG, "jump to plugin main activity");
                startHomeActivity();
            }
        }
    }

    /**
     * Type 1 opens home and finishes, bypassing the isStartHome guard. Type 2 shows the login
     * dialog again while the user is still not logged in. Other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent event) {
        switch (event.type) {
            case 1:
                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                finish();
                break;
            case 2:
                if (!AccountManager.getInstance().isUserLogin()) {
                    DialogHelper.showWxLoginDialog(this, false);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every pending runnable, including oaidRunnable and the home jumps, so nothing
        // navigates after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mAdHandler.removeCallbacksAndMessages(null);
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Configures the crash-report SDK with device id, channel, extra crash data and user id, then
     * initializes it.
     */
    private void initBugLy() {
        boolean is_first_enter = SpUtils.get("file_user_data", "is_first_enter", true);
        if (is_first_enter) {
            return;
        }

        Logger.d("test_start", "appboxapplication initBugLy" + "--------------start");
        Context context = getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        try {
            // If the id lookup throws, the strategy keeps no device id and only an error is
            // logged.
            String oaid = DeviceInfo.getDeviceId();
            Logger.d("initBugLy", oaid);
            strategy.setDeviceID(oaid);
        } catch (Exception e) {
            Logger.e("initBugLy exception");
        }
        try {
            // A failure to read the channel is ignored and the strategy keeps no channel.
            String channel = AppInfoUtils.getChannel(context);
            strategy.setAppChannel(channel);
        } catch (Exception e) {
        }
        // Adds the current activity's component name and the WebView crash extra message to each
        // crash report; either is left out when unavailable or when it throws.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                //增加自定义内容
                if (ActivityHolder.getInstance().getActivity() != null) {
                    map.put("crash_activity", String.valueOf(ActivityHolder.getInstance().getActivity().getComponentName()));
                }
                try {
                    String result = WebView.getCrashExtraMessage(BaseApplication.getContext());
                    map.put("x5crashInfo", result);
                } catch (final Exception e) {

                }
                return map;
            }
        });
        strategy.setUploadProcess(true);

        // The third argument turns the SDK's debug mode off.
        CrashReport.initCrashReport(context, AppConfigUrls.getBuglyAppId(), false, strategy);
        try {
            CrashReport.setUserId(AccountManager.getInstance().getUserId());
        } catch (Exception e) {
            // Falls back to the fixed id UNKNOWN|UNKNOWN when reading the user id throws.
            CrashReport.setUserId("UNKNOWN|UNKNOWN");
        }
        Logger.d("test_start", "appboxapplication initBugLy" + "--------------end");
    }

    /**
     * Initializes MQConfig with CustomerServiceLauncher.appKey; both callbacks are empty, so the
     * result of initialization is not acted on.
     */
    private void initMQ() {
        MQConfig.init(BaseApplication.getContext(), CustomerServiceLauncher.appKey, new MeiqiaCallback() {
            @Override
            public void onSuccess(String clientId) {

            }

            @Override
            public void onError(int code, String message) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getPageId() {
        // Page id that identifies this screen as the splash page.
        return "p_splash";
    }

    /**
     * Handles the get_oaid broadcast: it sets AppConfig.oaidFlag to 1 and tracks u_get_oaid with
     * the broadcast time and a running count.
     */
    public class OAIDReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "get_oaid")) {
                AppConfig.oaidFlag = 1;
                // The time is -1 when the broadcast has no get_time extra.
                long time = intent.getLongExtra("get_time", -1);
                HashMap<String, String> params = new HashMap<>();
                String key_get_oaid = "key_get_oaid";
                params.put("get_oaid_time", time + "");
                // The count defaults to 1 and is stored incremented. For example, the first
                // broadcast reports 1 and stores 2, so the next one reports 2.
                int count = SpUtils.get("file_answer_data", key_get_oaid, 1);
                params.put("get_count", count + "");
                EventTracker.trackEvent("u_get_oaid", params);
                SpUtils.put("file_answer_data", key_get_oaid, count + 1);
            }
        }
    }
}
