/*
 * Sends one lottery draw request and turns the JSON reply into a DrawCallback call: onDrawResult
 * with the parsed fields, or onDrawError with a message. Network failures, server error codes and
 * unreadable replies all end in onDrawError when a callback is given.
 */
package app.util;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LuckyDrawApi {

    private static String logTag = "RedRequestUtil";
    private static int requestCount = 0;

    public interface DrawCallback {
        void onDrawResult(int position, int remainTimes, int resultType, double extractCash, int point, String amountType, String nextDrawType);

        void onDrawError(String message);
    }

    public static void requestDraw(int drawId, int drawIndex, String drawType, final DrawCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("draw_type", drawType);
        // Only the daily type carries draw_id, sent as drawIndex plus one; for example, drawIndex
        // 0 sends "1". drawType must be non-null.
        if (drawType.equals("daily")) {
            params.put("draw_id", "" + (drawIndex + 1));
        }
        String requestBody = null;
        if (AppConfig.encryptEnabled) {
            requestBody = AesUtils.encrypt(new Gson().toJson(params));
        } else {
            requestBody = new Gson().toJson(params);
        }
        PostRequest postRequest = RetrofitHttpManager.post("http://lottery-api.example/game/draw").params("business_data", requestBody);
        postRequest.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }


            @Override
            public void onError(ApiException e) {
                Logger.log(logTag, "getLuckyDrawData>>>>onError e " + e);
                if (callback != null) {
                    // The message is "onError" followed by the exception text, so it is never
                    // empty and the caller shows it instead of its fallback text.
                    callback.onDrawError("onError" + e);
                }
            }

            public void handleResult(String result) {
                super.onSuccess(result);
                Logger.log(logTag, "getLuckyDrawData>>>>result>>>> " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when code is missing. A parse error reaches onDrawError with no
                    // message, so the caller shows its fallback text.
                    if (jsonObject.getInt("code") == 1) {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        // Missing integer fields come back as 0 through optInt.
                        final int position = data.optInt("position");
                        final int remainTimes = data.optInt("remain_ts");
                        final int resultType = data.optInt("result");
                        // The success event is tracked for any nonzero result, before the callback
                        // runs.
                        if (resultType != 0) {
                            EventTracker.trackEvent("b_success_lottery_draw", null);
                        }
                        // optDouble returns NaN when extract_cash is missing, and that value is
                        // passed on as is.
                        final double extractCash = data.optDouble("extract_cash");
                        final int point = data.optInt("point");
                        String amountType = data.optString("amount_type", "");
                        String nextDrawType = data.optString("next_draw_level", "");
                        if (callback != null) {
                            // This call sits inside the try, so an exception thrown by the
                            // callback is caught below and also reported as onDrawError(null).
                            callback.onDrawResult(position, remainTimes, resultType, extractCash, point, amountType, nextDrawType);
                        }
                    } else {
                        //服务端返回错误
                        if (callback != null) {
                            // optString yields an empty string when message is absent, which
                            // LotteryDialog replaces with its fallback text.
                            callback.onDrawError(jsonObject.optString("message"));
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDrawError(null);
                    }
                }
            }
        });
    }
}
