/*
 * Fetches a remote config, decrypts it, stores it, and reports timing to event tracking. If asked,
 * it then gets the device OAID through a helper and passes the result back on the main thread.
 * requestOaidConf sends its request only once per instance, and loadOaid starts at most one
 * helper. Every outcome of the config request (success, bad response or error) goes on to loadOaid
 * when isGetOAID is true.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.utils.OAIDHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class OaidLoader {
    private String oaid = "";
    public String getOaid() {
        return this.oaid;
    }

    private boolean requesting = false;
    private long startTime = 0;

    /**
     * The holder class creates the instance on first getInstance through class initialization,
     * which the JVM runs only once.
     */
    static class Holder {
        private static OaidLoader instance = new OaidLoader();
    }

    public static OaidLoader getInstance() {
        return Holder.instance;
    }

    public void requestOaidConf(boolean isGetOAID, Callback callback) {
        Logger.d("OAIDHelper", "requestQAIDConf");
        // requesting is never set back to false here, so later calls return at once.
        if (this.requesting) return;
        this.requesting = true;
        this.startTime = System.currentTimeMillis();

        RetrofitHttpManager.get("http://config.example/pem").
                execute(new ResponseCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Logger.d("OAIDHelper", "onSuccess = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only code 1 stores data. Any other code still falls through to
                            // loadOaid when requested.
                            if (jsonObject.getInt("code") == 1) {
                                // data is AES-decrypted through AesUtils, then Base64-decoded, and
                                // the text is saved under file_oaid/key_oaid_pem.
                                String base64Result = new String(Base64.decode(AesUtils.decrypt(jsonObject.optString("data")), Base64.DEFAULT));
                                Logger.d("OAIDHelper", base64Result);
                                SpUtils.put("file_oaid", "key_oaid_pem", base64Result);
                                HashMap<String, String> kvs = new HashMap<>();
                                kvs.put("status", "load_success");
                                // Milliseconds from the start of the request to a successful
                                // store.
                                kvs.put("time", "" + (System.currentTimeMillis() - startTime));
                                EventTracker.trackEvent("u_get_oaid_new", kvs);
                            }
                            if (isGetOAID) {
                                OaidLoader.this.loadOaid(callback);
                            }
                        }catch (Exception e){
                            // Parse or decrypt failures still go on to loadOaid, so the callback
                            // can fire.
                            Logger.d("OAIDHelper",e.getMessage());
                            if (isGetOAID) {
                                OaidLoader.this.loadOaid(callback);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Logger.d("OAIDHelper", e.getMessage());
                        // On a network error the OAID load still goes ahead, and tracking records
                        // the error message.
                        if (isGetOAID) {
                            OaidLoader.this.loadOaid(callback);
                        }
                        HashMap<String, String> kvs = new HashMap<>();
                        kvs.put("status", "error");
                        kvs.put("error", e.getMessage());
                        EventTracker.trackEvent("u_get_oaid_new", kvs);
                    }
                });
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    private OAIDHelper helper;

    public void loadOaid(final Callback callback) {
        Logger.d("OAIDHelper", "loadOAID");
        // A startTime set by requestOaidConf is kept, so the timing includes the config fetch.
        // When loadOaid is called on its own, timing starts here.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // helper is never cleared, so only the first call starts a lookup. Later calls return
        // without their callback being kept.
        if (helper != null) return;
        Logger.d("OAIDHelper", "start loadOAID");
        helper = new OAIDHelper(new OAIDHelper.OAIDCallback() {
            @Override
            public void onOaidResult(String oaid) {
                OaidLoader.this.oaid = oaid;
                Logger.d("OAIDHelper", "oaid = " + OaidLoader.getInstance().getOaid());
                GlobalConfig.getInstance().setOaid(OaidLoader.this.oaid);
                HashMap<String, String> kvs = new HashMap<>();
                kvs.put("status", "get_oaid_success");
                kvs.put("time", "" + (System.currentTimeMillis() - startTime));
                EventTracker.trackEvent("u_get_oaid_new", kvs);
                // The callback runs on the main thread whichever thread the helper reports on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
            }
        });
        // helper is assigned before the lookup starts, so a nested call already sees it as
        // non-null.
        helper.getDeviceIds(AppContext.getContext());
    }

    public interface Callback {
        void onFinished();
    }
}
