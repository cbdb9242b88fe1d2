package app.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat SDK entry, registered with the app's WeChat id.
 */
public class WxApiProvider {
    // The app's WeChat id is not known here.
    private static final String APP_ID = "";
    private final IWXAPI api;

    public WxApiProvider(Context context) {
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Every new provider registers again; VideoShareHelper creates one per share.
        api.registerApp(APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }
}
