/*
 * Keeps server-sent settings in static fields that other classes read directly, and fills them
 * from three requests: the app config, the behaviors info handed to AccountManager, and the device
 * risk config from ConfigHelper. Each request runs asynchronously through RetrofitHttpManager or
 * ConfigHelper, so a field holds its default or previous value until its reply has been applied.
 * Two report calls post the agreement and privacy pages the user opened, taken from
 * pendingAgreementUrl and pendingPrivacyUrl, which must be set before those calls.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.belvalix.answer.utils.ConfigHelper;
import com.google.gson.Gson;
import com.lannevel.box.base.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器下发的应用配置
 */
public class AppConfig {
    /**
     * The defaults below stay in force until requestConfig or fetchConfig overwrites them; nothing
     * here resets them between requests.
     */
    public static boolean encryptEnabled = false;       // business_data 是否 AES 加密
    public static int redEnvelopeForbidden = 0;         // 1: 审核模式, 不出现红包
    public static boolean forceFlag = false;
    public static int oaidFlag = 0;                     // 1: 收到了 get_oaid 广播
    public static boolean blocked = false;              // 配置了任务Tab
    public static int coinCount = 0;
    public static String pendingAgreementUrl = "";      // 隐私弹窗里打开过的协议
    public static String pendingPrivacyUrl = "";
    public static int recoSwitch = 1;                   // 个性化推荐开关
    public static String cashRoundPattern = "0.00";     // 金额显示格式
    public static int maxRewardKey = 0;                 // 看视频奖励倍数
    public static int videoRewardTime = 0;              // 秒
    public static int reliveTime = 0;                   // 秒
    public static boolean videoSourceChange = false;
    public static boolean reviewingContent = false;
    public static String tagFlag = "";
    public static int timeoutSeconds = 0;
    public static long answerLimit = 0;                 // 答题倒计时, 秒
    public static String helpCenterUrl = "";
    /**
     * Written only by requestConfig and read through isAdEnabled.
     */
    private static boolean adEnabled = false;

    public interface ConfigLoadListener {
        void onLoaded(boolean success);
    }

    /**
     * true: the splash tries the splash ad before it goes to home.
     */
    public static boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * 应用配置; tab_list 保存后重新生成底部Tab
     */
    public static void requestConfig() {
        RetrofitHttpManager.get("http://api.example/app/config").execute(new ResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any code other than 1 leaves every field and the stored tab list untouched.
                    if (object.optInt("code") != 1) {
                        return;
                    }
                    // A reply without a data object throws here; the catch below logs it, and no
                    // field has changed yet.
                    JSONObject data = object.getJSONObject("data");
                    // Each opt call falls back on the field's current value, so a key missing from
                    // data keeps the previous setting; for example, a reply without ad_enabled
                    // leaves adEnabled as it was.
                    encryptEnabled = data.optBoolean("encrypt_enabled", encryptEnabled);
                    adEnabled = data.optBoolean("ad_enabled", adEnabled);
                    recoSwitch = data.optInt("reco_switch", recoSwitch);
                    cashRoundPattern = data.optString("cash_round_pattern", cashRoundPattern);
                    maxRewardKey = data.optInt("max_reward_key", maxRewardKey);
                    videoRewardTime = data.optInt("video_reward_time", videoRewardTime);
                    reliveTime = data.optInt("relive_time", reliveTime);
                    videoSourceChange = data.optBoolean("video_source_change", videoSourceChange);
                    reviewingContent = data.optBoolean("reviewing_content", reviewingContent);
                    tagFlag = data.optString("tag_flag", tagFlag);
                    timeoutSeconds = data.optInt("timeout_seconds", timeoutSeconds);
                    answerLimit = data.optLong("answer_limit", answerLimit);
                    helpCenterUrl = data.optString("help_center_url", helpCenterUrl);
                    // The tab list is stored as JSON text under file_user_data/key_tab_config, and
                    // only then is TabConfig.init called; without tab_list the stored tabs stay as
                    // they were.
                    JSONArray tabs = data.optJSONArray("tab_list");
                    if (tabs != null) {
                        SpUtils.putString("file_user_data", "key_tab_config", tabs.toString());
                        TabConfig.init();
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.d("AppConfig", "requestConfig onError " + e.getMessage());
            }
        });
    }

    /**
     * 行为配置 (红点, 每日抽奖, 答题抽奖进度), 来自 behaviors/info, 交给 AccountManager
     */
    public static void loadBehaviorsConfig(final AccountManager.CompletionCallback callback) {
        RetrofitHttpManager.post("http://api.example/behaviors/info").execute(new ResponseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // success becomes true only when every step for a code-1 reply finishes without an
                // exception.
                boolean success = false;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 1) {
                        BaseEntity entity = new Gson().fromJson(object.getJSONObject("data").toString(), BaseEntity.class);
                        // Without game_info, the draw data in AccountManager is left alone, while
                        // behaviors are still replaced.
                        if (entity.getGame_info() != null) {
                            AccountManager.getInstance().setDailyDraw(entity.getGame_info().getDaily_draw());
                            AccountManager.getInstance().setDraw(entity.getGame_info().getDraw());
                        }
                        AccountManager.getInstance().setBehaviors(entity.getBehaviors());
                        success = true;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
                // The callback is told once per reply, on success or failure, and may be null.
                if (callback != null) {
                    callback.onFinished(success);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (callback != null) {
                    // Network and server errors report false without touching AccountManager.
                    callback.onFinished(false);
                }
            }
        });
    }

    /**
     * 用户在隐私弹窗里看过协议: 上报同意用户协议和隐私政策
     */
    public static void requestAgreementForce() {
        report("http://api.example/behaviors/agreement", pendingAgreementUrl);
    }

    public static void reportPrivacyPolicy() {
        report("http://api.example/behaviors/privacy_policy", pendingPrivacyUrl);
    }

    private static void report(String url, String pageUrl) {
        // The reply's content is not read; errors are only logged together with the URL.
        PostRequest request = RetrofitHttpManager.post(url).params("url", pageUrl);
        request.execute(new ResponseCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.d("AppConfig", url + " onError " + e.getMessage());
            }
        });
    }

    /**
     * 设备风控配置 (ConfigHelper). The listener hears exactly once, whether the config loaded or
     * not, because the splash waits for it. A fetched config with a notice holds it while
     * ConfigHelper shows the notice: with notice_delay until the notice closes itself, without
     * for good (the notice's close button quits the app).
     */
    public static void fetchConfig(Context context, final ConfigLoadListener listener) {
        // A one-element array lets the anonymous callback share a flag with finish, so the
        // listener is told at most once through that path.
        final boolean[] done = {false};
        // Read before the fetch, so it records whether a config existed before this call, not
        // after it.
        final boolean cached = ConfigHelper.config != null; // a cached config shows no notice
        ConfigHelper.fetchConfig(context, new ConfigHelper.ConfigCallback() {
            @Override
            public void onConfigLoaded(ConfigHelper.ConfigEntity config) {
                if (config != null) {
                    redEnvelopeForbidden = config.forbid_red_envelope ? 1 : 0;
                    forceFlag = config.force_flag;
                    // A notice replaces the normal finish; a config that was already cached never
                    // does, even if it has notice text.
                    if (!cached && !TextUtils.isEmpty(config.notice_content)) {
                        // Marking done first means any later onConfigLoaded or onConfigError call
                        // for this fetch no longer reaches the listener through finish.
                        done[0] = true; // the splash goes on when the notice closes itself, if ever
                        if (config.notice_delay > 0 && listener != null) {
                            // notice_delay is in seconds: a value of 3 posts onLoaded(true) 3000
                            // ms later on the main thread, and 0 or less posts nothing.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onLoaded(true), config.notice_delay * 1000);
                        }
                        return;
                    }
                }
                // A null config counts as a failed load, so the listener hears false.
                finish(config != null);
            }

            @Override
            public void onConfigError(Exception e) {
                finish(false);
            }

            // Both callback paths use this; the done flag makes every call after the first a
            // no-op.
            private void finish(boolean success) {
                if (!done[0]) {
                    done[0] = true;
                    if (listener != null) {
                        listener.onLoaded(success);
                    }
                }
            }
        });
    }
}
