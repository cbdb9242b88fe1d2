package com.meiqia.meiqiasdk.util;

import android.content.Context;

import app.util.InitCallback;
import util.MeiqiaCallback;

/**
 * Plain stand-in of the Meiqia customer-service chat SDK: the service is not on this device, so
 * initialisation reports a failure to either callback type the app passes.
 */
public class MQConfig {

    private static final int NO_SERVICE = -1;
    private static final String NO_SERVICE_MESSAGE = "Meiqia service not available";

    public static void init(Context context, String appKey, InitCallback callback) {
        callback.onFailure(NO_SERVICE, NO_SERVICE_MESSAGE);
    }

    public static void init(Context context, String appKey, MeiqiaCallback callback) {
        callback.onError(NO_SERVICE, NO_SERVICE_MESSAGE);
    }
}
