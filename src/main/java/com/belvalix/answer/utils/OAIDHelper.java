/*
 * Obtains the OAID device identifier through the MdidSdkHelper SDK and passes it to a single
 * OAIDCallback. getDeviceIds initialises the SDK certificate once per instance, sets a global
 * timeout, starts the SDK with this object as listener and tracks the returned code. For the
 * failure codes it calls onSupport itself with a freshly built IdSupplierImpl. For the delayed and
 * sync result codes it makes no direct call and relies on the listener given to InitSdk. The
 * certificate text comes from shared preferences if stored there, otherwise from an assets file.
 */
package com.belvalix.answer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appbox.baseutils.GlobalConfig;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import app.util.EventTracker;
import app.util.Logger;
import app.util.SpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class OAIDHelper implements IIdentifierListener {

    public final static String TAG = "OAIDHelper";

    //证书assets文件名
    public final static String ASSET_FILE_NAME_CERT = "com.kgk.kxss.cert.pem";
    //设置调试开关
    public boolean isSDKLogOn = GlobalConfig.isDebug;
    //helper版本号
    public static final int HELPER_VERSION_CODE = 20211214;
    /**
     * Receives the identifier from onSupport. If it is null, onSupport logs and returns without
     * reporting anything.
     */
    private final OAIDCallback appIdsUpdater;

    public interface OAIDCallback {
        void onOaidResult(String result);
    }

    public OAIDHelper(OAIDCallback updater) {
        Logger.log(TAG, "OAIDHelper init");
        // A version mismatch is only logged, and construction continues.
        if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Logger.log(TAG, "SDK version not match.");
        }
        appIdsUpdater = updater;
    }

    /**
     * 获取设备标识
     *
     */
    public void getDeviceIds(Context cxt) {
        Logger.log(TAG, "OAIDHelper getDeviceIds   " + isCertInit + "  ");
        // isCertInit is an instance field, so every new OAIDHelper calls InitCert again. A failed
        // attempt leaves it false, and the next getDeviceIds call retries.
        if (!isCertInit) {//如果没有初始化成功
            try {
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            } catch (Error error) {
                error.printStackTrace();
            }
            if (!isCertInit) {
                Logger.log(TAG, "getDeviceIds: cert init failed");
            }
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }

        // code stays 0 if InitSdk throws an Error. 0 matches none of the known codes, so it
        // reaches the unknown-code branch and the callback is not invoked.
        int code = 0;
        try {
            code = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this);
            Logger.log(TAG, "OAIDHelper code   " + code + "  ");
        } catch (Error error) {
            error.printStackTrace();
            Logger.log(TAG, "OAIDHelper error " + error.getMessage() + "  ");
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("status", "get_oaid_call");
        data.put("code", "" + code);
        EventTracker.trackEvent("u_get_oaid_new", data);

        // 初始化失败时用空的 supplier 回调，保证调用方总能收到结果
        IdSupplierImpl dummySupplier = new IdSupplierImpl();
        if (code == 1008616) {
            Logger.log(TAG, "cert not init or check not pass");
            onSupport(dummySupplier);
        } else {
            if (code == 1008612) {
                Logger.log(TAG, "device not supported");
                onSupport(dummySupplier);
            } else if (code == 1008613) {
                Logger.log(TAG, "failed to load config file");
                onSupport(dummySupplier);
            } else if (code == 1008611) {
                Logger.log(TAG, "manufacturer not supported");
                onSupport(dummySupplier);
            } else if (code == 1008615) {
                Logger.log(TAG, "sdk call error");
                onSupport(dummySupplier);
            } else if (code == 1008614) {
                // This code and the next one make no direct onSupport call; the result is expected
                // through the listener passed to InitSdk.
                Log.i(TAG, "result delay (async)");
            } else if (code == 1008610) {
                Log.i(TAG, "result ok (sync)");
            } else {
                Logger.log(TAG, "getDeviceIds: unknown code: " + code);
            }
        }
    }

    /**
     * 回调设备标识
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Logger.log(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            Logger.log(TAG, "onSupport: callbackListener is null");
            return;
        }
        // The OAID is forwarded exactly as returned, including null or empty values.
        String oaid = idSupplier.getOAID();
        Logger.log(TAG, "oaid " + oaid);
        appIdsUpdater.onOaidResult(oaid);
    }

    private boolean isCertInit = false;

    /**
     * @description 获取证书：优先读取本地缓存，否则读取assets文件
     */
    public static String loadPemFromAssetFile(Context cxt, String assetsCertFileName) {

        // A stored PEM takes precedence over the asset. No code in this class writes that key.
        String dataResult = SpUtils.getString("file_oaid", "key_oaid_pem", "");
        Logger.log(TAG, "loadPemFromAssetFile by sp " + dataResult);

        if (!TextUtils.isEmpty(dataResult)) {
            return dataResult;
        }

        try {
            InputStream is = cxt.getAssets().open(assetsCertFileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line endings, so each line gets a newline appended again. The result
            // therefore always ends with a newline, even if the file did not.
            while ((line = bf.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            Logger.log(TAG, "loadPemFromAssetFile by location " + builder.toString());

            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed " + e.getMessage());
            // On a read failure an empty certificate string is returned, and InitCert receives it
            // as-is.
            return "";
        }
    }
}
