/*
 * Shows a share entry whose icon or tips button, plus a pop-up bubble, are set from an Intent by
 * updateView. When timerStatus is nonzero and tipsText contains 分钟, the first character is read as
 * minutes, and a CountDownTimer rewrites that digit once a minute. When the timer finishes, the
 * icon layout comes back. The timer is static, so starting or cancelling it from any ShareView
 * stops one another instance started. The bubble shows fully on first display, or for shareStatus
 * 5 or 6 shakes for five seconds and hides.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kgk.kxss.R;

import app.util.Logger;

public class ShareView extends RelativeLayout {
    private Context context;
    private View rootView;
    private String popTitle;//分享气泡文字第一行
    private String popTips2Text;//分享气泡文字第二行
    public ShareClickListener clickCallback;
    private LottieAnimationView shareAnim, shareBtnAnim;
    private Button shareTipsButton;
    private TextView iconText, cashText;
    private RelativeLayout popLayout;
    private TextView popTips1, popTips2;
    private String smallTips;
    private String cashTipText;
    private String tipsText;
    private TranslateAnimation shakeAnimation;
    private TimerListener timerListener;
    private int timerStatus;
    private String inviteUrl;
    private int shareStatus;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_view, this);
        shareAnim = findViewById(R.id.lottie_share);
        shareTipsButton = findViewById(R.id.share_btn_tips);
        iconText = findViewById(R.id.icon_text);
        cashText = findViewById(R.id.cash_text);
        popLayout = rootView.findViewById(R.id.pop_share);
        shareBtnAnim = rootView.findViewById(R.id.lottie_share_btn_tips);
        popTips1 = rootView.findViewById(R.id.pop_share_tips1);
        popTips2 = rootView.findViewById(R.id.pop_share_tips2);
        // Moves from 0 to −30 px on x over 500 ms and back, repeating forever (REVERSE with
        // INFINITE), so the bubble wobbles until clearAnimation.
        shakeAnimation = new TranslateAnimation(0, -30, 0, 0);

        shakeAnimation.setInterpolator(new DecelerateInterpolator());
        shakeAnimation.setDuration(500);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
    }

    public void setOnClickCallBack(ShareClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void updateView(Intent intent, boolean isFirstShow) {
        // "result" is only logged; "invite_url" is kept in inviteUrl.
        String result = intent.getStringExtra("result");
        inviteUrl = intent.getStringExtra("invite_url");
        Logger.log(">>>>isFirstShow " + isFirstShow + " result " + result);

        // timerStatus 0 shows the icon text and the button animation. Any other value shows the
        // cash text and a 10 sp tips button, possibly with a countdown.
        if (timerStatus == 0) {
            iconText.setVisibility(View.VISIBLE);
            cashText.setVisibility(View.GONE);
            shareTipsButton.setVisibility(View.GONE);
            shareBtnAnim.setVisibility(View.VISIBLE);
        } else {
            iconText.setVisibility(View.GONE);
            cashText.setVisibility(View.VISIBLE);
            if (tipsText.contains("分钟")) {
                // Only the first character is read, so a countdown needs tipsText to start with
                // one digit 1–9. Text starting "5分钟" gives 5 minutes, a leading 0 skips the timer,
                // and a non-digit makes Integer.valueOf throw NumberFormatException.
                int minute = Integer.valueOf(tipsText.substring(0, 1));
                if (minute > 0) {
                    startTimer(minute);
                    setTimerListener(new TimerListener() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Logger.log("updateData>>>>millisUntilFinished " + millisUntilFinished);
                            // Remaining minutes round to the nearest whole: 299 000 ms is 4.98
                            // minutes, so the leading digit becomes 5. The rest of tipsText is
                            // kept, as only character 0 is replaced.
                            int count = Math.round((float) millisUntilFinished / 1000 / 60);
                            Logger.log("updateData>>>>count " + count);
                            StringBuilder builder = new StringBuilder(tipsText);
                            builder.replace(0, 1, "" + count);
                            shareTipsButton.setText(builder.toString());
                        }

                        @Override
                        public void onFinish() {
                            cancelTimer();
                            // Sets timerStatus to 1 and switches back to the icon and animation,
                            // the same views updateView shows for status 0.
                            timerStatus = 1;
                            iconText.setVisibility(View.VISIBLE);
                            cashText.setVisibility(View.GONE);
                            shareTipsButton.setVisibility(View.GONE);
                            shareBtnAnim.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                shareTipsButton.setText(tipsText);
            }
            shareTipsButton.setVisibility(View.VISIBLE);
            cashText.setText(cashTipText);
            shareTipsButton.setTextSize(10f);
            shareBtnAnim.setVisibility(View.GONE);
        }


        Logger.log(">>>>isFirstShow " + isFirstShow + " share_status " + shareStatus);
        if (isFirstShow) {//第一次弹气泡
            popLayout.setVisibility(View.VISIBLE);
            popLayout.setBackgroundResource(R.drawable.share_pop_bg);
            popTips1.setText(popTitle);
            popTips2.setText(popTips2Text);
        } else {
            // On later shows, only the second tips line appears, holding smallTips at 14 sp on the
            // small background; any other status hides the bubble.
            if (shareStatus == 5 || shareStatus == 6) {
                popLayout.setVisibility(View.VISIBLE);
                popTips1.setVisibility(View.GONE);
                popTips2.setText(smallTips);
                popTips2.setTextSize(14);
                popLayout.setBackgroundResource(R.drawable.share_pop_bg_small);
                popLayout.startAnimation(shakeAnimation);

                // new Handler() binds to the calling thread's Looper, so updateView must run on a
                // thread that has one, normally the main thread. The posted task hides the bubble
                // and stops its shake five seconds later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != popLayout) {
                            popLayout.setVisibility(View.GONE);
                            popLayout.clearAnimation();
                        }
                    }
                }, 5000);
            } else {
                popLayout.setVisibility(View.GONE);
            }
        }
    }

    public void hidePop() {
        popLayout.setVisibility(View.GONE);
    }

    /**
     * Static, so one timer serves every ShareView in the process. Its callbacks go to the
     * timerListener of the instance whose startTimer created it.
     */
    private static CountDownTimer countDownTimer;

    /**
     * 开始倒计时
     */
    public void startTimer(long minute) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Any running timer is cancelled before this check, so a zero or negative minute count
        // stops an existing countdown without starting a new one.
        if (minute <= 0 || minute == Long.MAX_VALUE) {
            return;
        }
        // Total time is minute × 60 000 ms in long arithmetic, with a 60 000 ms tick: 5 minutes is
        // 300 000 ms, ticking about once a minute.
        countDownTimer = new CountDownTimer(minute * 1000 * 60, 1 * 1000 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timerListener != null) {
                    timerListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (timerListener != null) {
                    timerListener.onFinish();
                }
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    public interface TimerListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    public interface ShareClickListener {

    }

}
