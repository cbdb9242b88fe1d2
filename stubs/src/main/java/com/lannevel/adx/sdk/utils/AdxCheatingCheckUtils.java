package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Plain stand-in of the ad SDK's device check: the device status as JSON, read from android.os.Build. */
public class AdxCheatingCheckUtils {

    public static String getDeviceStatus(Context context) {
        JSONObject status = new JSONObject();
        try {
            status.put("brand", Build.BRAND).put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER)
                    .put("device", Build.DEVICE).put("product", Build.PRODUCT).put("hardware", Build.HARDWARE)
                    .put("fingerprint", Build.FINGERPRINT).put("os_version", Build.VERSION.RELEASE)
                    .put("sdk_int", Build.VERSION.SDK_INT).put("package", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status.toString();
    }
}
