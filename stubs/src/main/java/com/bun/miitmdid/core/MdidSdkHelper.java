package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Plain stand-in of the MSA device-identifier (OAID) SDK: it answers as a device without OAID support,
 * InitSdk returning 1008612 ("device not supported") without calling the listener.
 */
public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20211214;

    public static boolean InitCert(Context context, String pem) {
        // Any non-empty pem passes in this stub; the SDK's own InitCert checks the certificate
        // itself.
        return !TextUtils.isEmpty(pem);
    }

    public static void setGlobalTimeout(long millis) {
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        return 1008612;
    }
}
