/*
 * Shows a full-screen lottery dialog: when created, it loads the prize list for its draw type from
 * a static cache or the server and lays it into the lottery view. Pressing the draw button sends
 * one draw request through LuckyDrawApi. The reply's fields are stored on the dialog, and the
 * view's animation starts toward the winning slot. When the animation ends, the view calls
 * onLotteryFinish, which closes the dialog, posts a refresh event and opens a result dialog chosen
 * from the stored fields; a failed request closes the dialog with a toast instead.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.lottery.LotteryDialogView;
import com.callevex.video.lottery.LotteryInfoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description：立即抽奖view
 */

public class LotteryDialog extends Dialog implements LotteryDialogView.LotteryFinishCallback {
    private LotteryDialogView lotteryView;
    private ResultCallback callback;
    /**
     * Passed to the view as its drawing flag: false when the view is first set up, and true from
     * startDraw on.
     */
    private boolean isDrawing = false;
    private String drawType;
    private int drawId;
    /**
     * Index of this draw within its type; for the daily type, LuckyDrawApi sends it as draw_id
     * after adding one.
     */
    private int drawIndex;
    /**
     * This field and the ones down to amountType hold the last draw reply: onDrawResult fills them
     * before the animation starts, and onLotteryFinish reads them after it ends.
     */
    private int luckyPosition = 0;
    private int remainTimes = 0;
    private double extractCash = 0.00;
    private int resultType = 0;
    private int pointReward = 0;
    private Context context;
    private String nextDrawLevel = "";//下一阶抽奖类型
    private String amountType = "";//返现类型

    private static CountDownTimer countDownTimer;
    private final DialogInterface.OnDismissListener dismissListener;

    /**
     * Only stores its arguments; views and network work start in onCreate. drawType must be
     * non-null, since loadLuckConfs calls equals on it.
     */
    public LotteryDialog(Context context, int drawIndex, String drawType, DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.drawType = drawType;
        this.drawIndex = drawIndex;
        this.dismissListener = dismissListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Taps outside the content do not close the dialog, so only explicit actions end it while
        // a draw runs.
        setCanceledOnTouchOutside(false);
        //初始化抽奖view
        lotteryView = findViewById(R.id.lotteryview);
        // The prize slots must be in the view before a draw. When they come from the server, they
        // arrive asynchronously, after onCreate has returned.
        loadLuckConfs(lotteryView);
        lotteryView.setDraw(isDrawing);
        // Registers this dialog so the view calls onLotteryFinish when its animation stops.
        lotteryView.setOnLotteryFinishCallBack(this);
        // 设置点击某个视图的回调监听
        lotteryView.setOnLuckyClickLinster(new LotteryDialogView.LuckyClickListener() {
            @Override
            public void luckyClick(int currPosition) {
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCallback(new ResultCallback() {
        });
        final ImageView lotteryButton = findViewById(R.id.iv_lottery);
        lotteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at the first tap and not re-enabled here, so one dialog sends at most
                // one draw request; both outcomes of that request end by dismissing the dialog.
                lotteryButton.setClickable(false);
                MusicPlayer.getInstance().playRawResource(getContext(), R.raw.lotterying);
                startDraw();
            }
        });
    }

    /**
     * Marks the draw as running, then asks the server for the result; the view's animation starts
     * only once the reply reaches onDrawResult.
     */
    private void startDraw() {
        this.isDrawing = true;
        this.lotteryView.setDraw(true);
        LuckyDrawApi.requestDraw(drawId, drawIndex, drawType, new LuckyDrawApi.DrawCallback() {


            @Override
            public void onDrawError(String message) {
                // On a failed draw the dialog closes, and onLotteryFinish never runs.
                ToastHelper.showToast(BaseApplication.getContext(), TextUtils.isEmpty(message) ? "抽奖失败" : message, Toast.LENGTH_LONG);
                dismiss();
            }

            @Override
            public void onDrawResult(int position, int remainTimes, int resultType, double extractCash, int point, String amountType, String nextDrawLevel) {
                // Requests a user info refresh on every successful reply, before the view
                // animates.
                AccountManager.getInstance().refreshUserInfo();
                luckyPosition = position;
                LotteryDialog.this.remainTimes = remainTimes;
                LotteryDialog.this.resultType = resultType;
                LotteryDialog.this.extractCash = extractCash;
                pointReward = point;
                LotteryDialog.this.amountType = amountType;
                LotteryDialog.this.nextDrawLevel = nextDrawLevel;
                // The server's position is shifted down by one for the view; for example, position
                // 3 makes the animation stop at view index 2.
                lotteryView.setmLuckNum(luckyPosition - 1);
                // The animation runs inside the view; when it stops, onLotteryFinish reads the
                // fields stored just above.
                lotteryView.startLottery();
            }
        });
    }


    public interface ResultCallback {
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Fills the view's prize slots for drawType. A reply code other than 1, a parse error or a
     * network error leaves the view without prizes and the cached list unchanged.
     */
    private void loadLuckConfs(final LotteryDialogView lotteryDialogView) {
        // The fetched list is cached in a static field with its drawType, so later dialogs of
        // the same drawType skip the request.
        if (ActivityLauncher.drawList == null || !drawType.equals(ActivityLauncher.drawListType)) {
            Map<String, String> params = new HashMap<>();
            params.put("draw_type", drawType);

            // The body is the JSON of the params map, AES-encrypted by AesUtils when
            // AppConfig.encryptEnabled is set, and is sent as the business_data form field.
            String requestBody = null;
            if (AppConfig.encryptEnabled) {
                requestBody = AesUtils.encrypt(new Gson().toJson(params));
            } else {
                requestBody = new Gson().toJson(params);
            }
            PostRequest postRequest = RetrofitHttpManager.post("http://lottery-api.example/game/draw_info").params("business_data", requestBody);
            postRequest.execute(new ResponseCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        handleDrawInfo((String) o);
                                    }

                                    public void handleDrawInfo(String result) {
                                        super.onSuccess(result);
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            int code = jsonObject.optInt("code");
                                            // Only code 1 counts as success; the prize list is
                                            // read from data.draw_list.
                                            if (code == 1) {
                                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                                Type type = new TypeToken<ArrayList<LotteryInfoEntity>>() {
                                                }.getType();
                                                ActivityLauncher.drawList = new Gson().fromJson(dataJson.optJSONArray("draw_list").toString(),
                                                        type);
                                                // The type is recorded together with the list so the
                                                // cache check above matches the list it guards.
                                                ActivityLauncher.drawListType = drawType;

                                                fillLuckConfs(lotteryDialogView);
                                            }
                                        } catch (Exception exception) {

                                        }
                                        // Logs the raw reply for every response, failures
                                        // included.
                                        Logger.log("LOTTERY_URL", "result=" + result);
                                    }

                                    @Override
                                    public void onError(ApiException e) {

                                    }
                                }
            );
        } else {
            fillLuckConfs(lotteryDialogView);
        }

    }

    /**
     * Arranges the cached list into the slot order the view takes: entries 0 to 2 go to slots 0 to
     * 2, entry 7 to slot 3, a blank entity to slot 4, and entries 3, 6, 5 and 4 to slots 5 to 8.
     */
    private void fillLuckConfs(LotteryDialogView lotteryDialogView) {
        // When no list has been cached, nothing is handed to the view.
        if (ActivityLauncher.drawList == null) return;
        List<LotteryInfoEntity> luckConfs = new ArrayList<>();
        if (ActivityLauncher.drawList.size() < 9) {
            for (int i = 0; i < 9; i++) {
                if (i < 3)
                    luckConfs.add(i, ActivityLauncher.drawList.get(i));
                if (i == 3)
                    luckConfs.add(3, ActivityLauncher.drawList.get(7));
                if (i == 4) {
                    // Slot 4 carries no prize; its entity is built here with both messages empty.
                    LotteryInfoEntity lotteryInfoEntity = new LotteryInfoEntity();
                    lotteryInfoEntity.setMsg_1("");
                    lotteryInfoEntity.setMsg_2("");
                    luckConfs.add(4, lotteryInfoEntity);
                }

                if (i == 5) luckConfs.add(5, ActivityLauncher.drawList.get(3));
                if (i == 6) luckConfs.add(6, ActivityLauncher.drawList.get(6));
                if (i == 7) luckConfs.add(7, ActivityLauncher.drawList.get(5));
                if (i == 8) luckConfs.add(8, ActivityLauncher.drawList.get(4));
            }
        }
        lotteryDialogView.setLuckConfs(luckConfs);
    }

    /**
     * Called by the view when the animation stops, which happens only after a successful reply.
     * The result dialog opens on the stored Context after this dialog is dismissed.
     */
    @Override
    public void onLotteryFinish() {
        dismiss();
        // Notifies EventBus subscribers with a PersonRefreshMessageEvent carrying 0, before any
        // result dialog appears.
        EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
        // resultType 0 opens the draw-error dialog with pointReward; any other value opens one of
        // the two success dialogs.
        if (resultType == 0) {
            DialogHelper.showDrawErrorDialog(context, pointReward);
        } else {
            // An amountType of allowance opens the money dialog with nextDrawLevel. Any other or
            // empty amountType plays the success sound and opens the cash dialog with remainTimes;
            // only this branch plays a sound.
            if (!TextUtils.isEmpty(this.amountType) && this.amountType.equals("allowance")) {
                DialogHelper.showDrawSuccessWithMoneyDialog(context, extractCash, nextDrawLevel);
            } else {
                MusicPlayer.getInstance().playRawResource(getContext(), R.raw.lottery_success);
                DialogHelper.showDrawSuccessWithCashDialog(context, extractCash, remainTimes);
            }

        }
    }
}
