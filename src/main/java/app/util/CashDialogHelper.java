/*
 * The id, extract type and amount go into one JSON object in the business_data parameter,
 * AES-encrypted when AppConfig.encryptEnabled is set. On the reply, code 1 drives DialogHelper,
 * AccountManager and an EventBus refresh, and any other code shows the server's message as a
 * toast.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.callevex.video.home.me.withdraw.WithdrawSuccessEntity;
import com.google.gson.Gson;
import com.lannevel.box.message.PersonRefreshMessageEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Withdraws one option of the withdrawal page: sends the request and, when the server accepts it,
 * shows the success card, refreshes the balance and reloads the page with the first option chosen.
 * Its one caller passes null as the last argument, so nothing is called back.
 */
public class CashDialogHelper {

    public static void showCashDialog(final Activity activity, final double amount, String id, String extractType, Object listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("extract_type", extractType);
        // String.valueOf on the double sends 1.5 as "1.5" and 2 as "2.0".
        map.put("amount", String.valueOf(amount));
        // The whole map is serialized once; when encryption is on, the encrypted JSON string takes
        // its place in business_data.
        String data = AppConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(map)) : new Gson().toJson(map);
        RetrofitHttpManager.post("https://api.quizapp.example/behaviors/extract_cash")
                .params("business_data", data)
                .execute(new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            // The untyped callback hands back the raw body, and any cast or parse
                            // failure falls to the catch below.
                            JSONObject jsonObject = new JSONObject((String) o);
                            if (jsonObject.optInt("code") == 1) {
                                WithdrawSuccessEntity entity = GsonUtils.getGson().fromJson(jsonObject.optString("data"), WithdrawSuccessEntity.class);
                                // The dialog needs a live activity, but the account refresh and
                                // the page reload event are sent even while the activity is
                                // finishing.
                                if (!activity.isFinishing()) {
                                    DialogHelper.showWithdrawSuccessEntityDialog(activity, entity);
                                }
                                AccountManager.getInstance().refreshUserInfo();
                                EventBus.getDefault().post(new PersonRefreshMessageEvent(1));
                            } else {
                                String message = jsonObject.optString("message");
                                // A non-1 code with an empty message gives the user no feedback.
                                if (!TextUtils.isEmpty(message)) {
                                    Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            Logger.log("CashDialogHelper", "extract_cash " + e);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Transport errors get only the base callback's handling; no toast is
                        // shown here.
                        super.onError(e);
                    }
                });
    }
}
