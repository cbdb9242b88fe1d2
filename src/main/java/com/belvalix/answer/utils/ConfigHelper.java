/*
 * Fetches a remote configuration once and caches it in the static config field. fetchConfig posts
 * the encrypted device status as JSON; on success it stores the raw response in shared
 * preferences, then parseConfig decrypts the response's data field and maps it onto ConfigEntity
 * with Gson. On a network error the last stored response is parsed instead, so an earlier success
 * can still yield a config. parseConfig reports to the callback, records the main flags as a
 * tracking event and may show a notice dialog.
 */
package com.belvalix.answer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.utils.AdxCheatingCheckUtils;
import com.lannevel.box.BaseApplication;

import app.util.DialogHelper;
import app.util.EventTracker;
import app.util.SpUtils;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    /**
     * Set only by parseConfig and null until a response decrypts and parses. While it is non-null,
     * fetchConfig answers from it without sending a request.
     */
    public static ConfigEntity config;

    public interface ConfigCallback {
        void onConfigLoaded(ConfigEntity config);
        void onConfigError(Exception e);
    }

    /**
     * The cache shortcut also needs a callback: with a null callback, a cached config is ignored,
     * the request is sent again and config is replaced.
     */
    public static void fetchConfig(Context context, ConfigCallback callback) {
        if (config != null && callback != null) {
            callback.onConfigLoaded(config);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // If put throws, the exception is only printed and the body is sent as an empty JSON
        // object.
        try {
            jsonObject.put("data", AesUtils.encrypt(AdxCheatingCheckUtils.getDeviceStatus(BaseApplication.getContext())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        RetrofitHttpManager.post("https://config-server.example/config")
                .requestBody(requestBody)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onConfigReceived((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.d("ConfigHelper", "getConfigEntity onError:" + e.getMessage());
                        // 请求失败时使用上次缓存的配置
                        String resultOld = SpUtils.getString("file_user_data", "confme_result", "");
                        parseConfig(context, callback, resultOld);
                        if (callback != null) {
                            callback.onConfigError(e);
                        }
                    }

                    // The raw, still-encrypted response is stored before parsing, so the fallback
                    // in onError later reads the same format that parseConfig expects.
                    public void onConfigReceived(String resultNew) {
                        Log.d("ConfigHelper", "getConfigEntity:" + resultNew);
                        try {
                            SpUtils.putString("file_user_data", "confme_result", resultNew);
                            parseConfig(context, callback, resultNew);
                        } catch (Exception e) {
                            Log.d("ConfigHelper", "getConfigEntity Exception:" + e.getMessage());
                            if (callback != null) {
                                callback.onConfigError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Expects a JSON object whose data field holds the encrypted config; a missing field gives
     * optString's empty string to decrypt. Any exception from parsing, decryption, Gson, logging
     * or the dialog goes to onConfigError. onConfigLoaded runs before the later steps, so a
     * failure there reaches the callback after a load has already been reported.
     */
    private static void parseConfig(Context context, ConfigCallback callback, String json) {
        try {
            JSONObject dataObject = new JSONObject(json);
            String result = AesUtils.decrypt(dataObject.optString("data"));
            Log.d("ConfigHelper", "result:" + result);

            Gson gson = new Gson();
            // Keys missing from the decrypted JSON keep ConfigEntity's initial values. An empty
            // decrypted string makes Gson return null: the callback then receives null, and the
            // next config access throws into the catch below.
            config = gson.fromJson(result, ConfigEntity.class);

            if (callback != null) {
                callback.onConfigLoaded(config);
            }

            Log.d("ConfigHelper", "location_flag:" + config.location_flag);
            Log.d("ConfigHelper", "sm_flag:" + config.sm_flag);
            Log.d("ConfigHelper", "td_flag:" + config.td_flag);
            Log.d("ConfigHelper", "dir_flag:" + config.dir_flag);
            HashMap<String, String> values = new HashMap<>();
            values.put("location_flag", "" + config.location_flag);
            values.put("sm_flag", "" + config.sm_flag);
            values.put("td_flag", "" + config.td_flag);
            values.put("notice_delay", "" + config.notice_delay);
            values.put("notice_content", config.notice_content);
            EventTracker.trackEvent("config_values", values);

            // The notice is shown only for non-empty content, and notice_delay is passed through
            // unchanged.
            if (!TextUtils.isEmpty(config.notice_content)) {
                DialogHelper.showNoticeDialog(context, config.notice_content, config.notice_delay);
            }
        } catch (Exception e) {
            Log.d("ConfigHelper", "getConfigEntity Exception:" + e.getMessage());
            if (callback != null) {
                callback.onConfigError(e);
            }
        }
    }

    /**
     * Gson target for the decrypted config, so field names must match the JSON keys. Flags with
     * initializers keep those values when their key is absent; the other fields default to false,
     * 0 or null.
     */
    public static class ConfigEntity implements Serializable {
        public boolean location_flag = true;
        public boolean sm_flag = true;
        public boolean td_flag = true;
        public boolean vv_flag = true;
        public boolean hs_flag = true;
        public boolean ck_flag = false;
        public boolean tly_flag = false;
        public boolean dir_flag = false;
        public boolean req_perm_flag = false;

        public boolean forbid_screen;
        public boolean forbid_red_envelope;
        public long per_dialog_delay;
        public long notice_delay;
        public String notice_content;
        public boolean force_flag;
    }
}
