/*
 * Shows an answered/total label with a circular progress ring, and lets the user drag the badge by
 * rewriting its RelativeLayout top and left margins. A touch runs down, move, up. Down records the
 * start pointer and view position. Each move shifts the view by the pointer's offset from that
 * start. Up snaps it to the nearer side edge and treats a near-still touch as a tap that toasts
 * the rounds left. The parent must be a RelativeLayout, since moveView and the margin getters cast
 * getLayoutParams() to RelativeLayout.LayoutParams.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kgk.kxss.R;
import com.lannevel.box.message.MessageEvent;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.AppContext;
import app.util.DuplicateGuard;
import app.util.LifecycleDispatcher;
import app.util.ScreenUtils;
import app.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Floating, draggable badge that shows answered/total rounds. It registers with
 * LifecycleDispatcher on attach and unregisters on detach, so the progress ring follows
 * screen start and stop.
 */
public class RoundView extends RelativeLayout implements LifecycleDispatcher.Listener {
    private Context context;
    private RelativeLayout roundLayout;
    private TextView countView;
    private CircularProgressView progressView;
    private int roundTotal = 0;//答题总数
    private int roundCount = 0;//已答
    private long lastTickTime = 0l;
    private long countdownMillis = AppConfig.answerLimit * 1000;
    private long lastUpdateTime = 0l;
    private RoundListener roundListener;
    private boolean isProUser;
    private ImageView guideView;
    private ImageView redIcon;
    private TextView cashView;
    /**
     * downRawX/downRawY stay at the press point for the whole gesture, while pressRawX/pressRawY
     * follow the last move. The tap test on release therefore compares where the finger started
     * with where it last moved.
     */
    private float downRawX, downRawY;//按下坐标
    private float pressRawX, pressRawY;//拖动坐标
    /**
     * Read only by onStart, so changing it neither starts nor stops the ring at once; it takes
     * effect at the next onStart.
     */
    private boolean isProStart = true;

    /**
     * Integer snapshots taken on ACTION_DOWN. Every move and the release offset from these, not
     * from the previous event, so the view follows the finger's total displacement.
     */
    private int startTop = 0, startLeft = 0;
    private int startRawX = 0, startRawY = 0;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.round_view, this);
        roundLayout = findViewById(R.id.rl_round);
        countView = findViewById(R.id.tv_round_count);
        progressView = findViewById(R.id.circular_progress);
        guideView = findViewById(R.id.iv_guide);
        cashView = findViewById(R.id.tv_cash);
        redIcon = findViewById(R.id.red_icon);
        isProUser = AccountManager.getInstance().isGuide();
        countView.setText(roundCount + "/" + roundTotal);
    }

    /**
     * A count at or above roundTotal wraps back to 0. The progress is the count's percent of the
     * total; roundTotal stays 0 unless set, and then the progress is 0.
     */
    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
        if (roundCount >= roundTotal) {
            this.roundCount = 0;
        }
        progressView.setProgress(this.roundTotal == 0 ? 0 : this.roundCount * 100 / this.roundTotal);
        invalidate();
    }

    public void setRoundListener(RoundListener roundListener) {
        this.roundListener = roundListener;
    }

    public void setIsProStart(boolean isProStart) {
        this.isProStart = isProStart;
    }

    @Override
    public void onStart() {
        // The ring starts only when isProStart is true, while onPause and onStop stop it whatever
        // the flag. With the flag false the ring stays stopped through every lifecycle change.
        if (progressView != null && isProStart) {
            progressView.start();
        }
    }

    @Override
    public void onPause() {
        if (progressView != null) {
            progressView.stop();
        }

    }

    @Override
    public void onStop() {
        if (progressView != null) {
            progressView.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LifecycleDispatcher.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LifecycleDispatcher.getInstance().removeListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Posts a MessageEvent with code 3 and text "gone" on the default EventBus at the
                // start of every touch, before any position is recorded.
                EventBus.getDefault().post(new MessageEvent(3, "gone"));
                startRawX = (int) event.getRawX();
                startRawY = (int) event.getRawY();
                startTop = this.getTop();
                startLeft = this.getLeft();

                downRawX = event.getRawX();
                downRawY = event.getRawY();
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                int diffX = moveX - startRawX;
                int diffY = moveY - startRawY;
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                // Offsets are applied to the start position, not chained. With startLeft 300 and
                // the finger 50 px right of where it went down, the left margin becomes 350 before
                // clamping.
                moveView(diffX, diffY, startTop, startLeft);
                break;
            }
            case MotionEvent.ACTION_UP: {
                int upRawX = (int) event.getRawX();
                int upRawY = (int) event.getRawY();

                int diffY = upRawY - startRawY;

                // Snap to the nearer horizontal screen edge
                if (upRawX <= ScreenUtils.getScreenWidth(context) / 2) {
                    // Left 0 plus movedX 0 puts the view flush against the left edge, and the
                    // vertical offset from the drag is kept.
                    moveView(0, diffY, startTop, 0);
                } else {
                    // On the right, movedX plus startLeft overshoots whenever startLeft is
                    // positive, and moveView's clamp pulls it back. On a 1080 px screen with a 120
                    // px view, 960 + 300 = 1260 becomes maxRight 960.
                    moveView(ScreenUtils.getScreenWidth(context) - this.getWidth(), diffY, startTop, startLeft);
                }

                // A touch that barely moved counts as a tap
                if ((!DuplicateGuard.isDuplicate())
                        && (Math.abs(downRawX - pressRawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) &&
                        (Math.abs(downRawY - pressRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    // Rounds left are roundTotal minus roundCount, e.g. 10 − 3 = 7, shown in a
                    // centered short toast. When DuplicateGuard.isDuplicate() returns true the
                    // toast is skipped, but the snap above has already happened.
                    int count = roundTotal - roundCount;
                    ToastHelper.showToastCentered(AppContext.getContext(), count + "题后，领取大额红包", Toast.LENGTH_SHORT);
                }
                break;
            }
        }
        // Returning true for every action keeps this view the target of the rest of the gesture,
        // so move and up events keep arriving after down.
        return true;
    }

    /**
     * Adds each offset to its base and clamps the result so the whole view stays on screen, using
     * the measured size for the bounds. On a 1080×1920 screen with a 120×120 view, left −40
     * becomes 0 and top 1900 becomes 1800.
     */
    private void moveView(int movedX, int movedY, int top, int left) {
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        int newTop = movedY + top;
        int newLeft = movedX + left;


        int maxRight = ScreenUtils.getScreenWidth(context) - getMeasuredWidth();
        int maxBottom = (ScreenUtils.getScreenHeight(context) - getMeasuredHeight());

        if (newLeft < 0) {
            newLeft = 0;
        } else if (newLeft > maxRight) {
            newLeft = maxRight;
        }
        if (newTop < 0) {
            newTop = 0;
        } else if (newTop > maxBottom) {
            newTop = maxBottom;
        }

        layoutParams.topMargin = newTop;
        layoutParams.leftMargin = newLeft;
        this.setLayoutParams(layoutParams);
    }


    public interface RoundListener {

    }

    /**
     * Reports the current drag position: the margins moveView last wrote, or the layout's own
     * margins before any drag.
     */
    public int getTopMargin(){
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        return layoutParams.topMargin;
    }

    public int getLeftMargin(){
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        return layoutParams.leftMargin;
    }

}
