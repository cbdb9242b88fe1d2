/*
 * Draws a square 3×3 prize board of card bitmaps and runs a step-by-step highlight animation
 * around its eight outer cells. A caller supplies nine prize entries with setLuckConfs and a step
 * offset with setmLuckNum, then calls startLottery. Each onDraw paints all cards and, while a run
 * is active, advances a step counter and schedules the next redraw 50 ms later. When the counter
 * reaches the target, AnimationResetTask resets it, waits one second, marks the run finished,
 * unlocks touches and notifies the finish callback. Cell rectangles recorded on the first draw are
 * used to detect touch-downs on the center cell.
 */
package com.callevex.video.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kgk.kxss.R;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LotteryDialogView extends View {

    /**
     * Static, so once any instance is built on a 320 or 480 dpi screen the ratio stays 0.9 for
     * every later instance in the process.
     */
    private static float sizeRatio = 0.8f;
    private int boardSize;
    private int outerCircleWidth;
    private int innerCardTextColor;
    private float bottomTextSize;
    private float innerCardTextSize;
    private int cardBlank;
    private int cardWidth;
    private int outerCircleBgColor;
    private Paint outerCirclePaint;
    private Paint cardPaint;
    private Context context;
    /**
     * Each entry holds a card's (left, right) x range and (top, bottom) y range in view pixels,
     * stored in cell index order 0 to 8.
     */
    private ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>> cellBounds;

    private Rect textBounds = new Rect();

    /**
     * Set after the first full drawCards pass so cellBounds is filled exactly once and does not
     * grow on every redraw.
     */
    private boolean cellsRecorded = false;

    private int screenWidth, screenHeight;
    private int bottomItemOnColor;
    /**
     * 中奖动画结束
     */
    public LotteryFinishCallback finishCallback;
    private LuckyClickListener mLuckyClickLinster;

    private boolean spinning = false;
    //中奖位置
    private int luckNum;

    public LotteryDialogView(Context context) {
        this(context, null);
    }

    public LotteryDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        Logger.log("dbg", ">>>densityDpi " + densityDpi);
        if (densityDpi == 480 || densityDpi == 320) {
            sizeRatio = 0.9f;
        }
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // The board is a fraction of the shorter screen side; for example, a 1080 by 2340 screen
        // at ratio 0.9 gives a 972 px board, used for both width and height.
        int minScreenSize = screenWidth < screenHeight ? screenWidth : screenHeight;
        boardSize = (int) (minScreenSize * sizeRatio);
        innerCardTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_size_2);
        bottomTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_bottom_size);
        outerCircleWidth = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_circle_width_2);
        cardBlank = (int) context.getResources().getDimension(R.dimen.lotteryview_inner_card_blank_2);
        // Three cards across share the width left after padding, two ring widths and four gaps:
        // one outside each edge and one between each pair of cards.
        cardWidth = (boardSize - getPaddingLeft() - getPaddingRight() - 2 * outerCircleWidth - 4 * cardBlank) / 3;
        innerCardTextColor = context.getResources().getColor(R.color.inner_card_text_color);
        bottomItemOnColor = context.getResources().getColor(R.color.bottom_view_item_on);
        outerCircleBgColor = context.getResources().getColor(R.color.outer_circle_bg_color);
        outerCirclePaint = new Paint();
        outerCirclePaint.setColor(outerCircleBgColor);
        outerCirclePaint.setAntiAlias(true);
        outerCirclePaint.setStrokeWidth(outerCircleWidth);
        outerCirclePaint.setStyle(Paint.Style.FILL);
        cardPaint = new Paint();
        cardPaint.setAntiAlias(true);
        cardPaint.setStyle(Paint.Style.FILL);
        cellBounds = new ArrayList<>();
    }

    private int[] cardImageIds;

    private boolean finished;

    private void loadCardImages() {
        cardImageIds = new int[]{R.drawable.luck_bg, R.drawable.luck_bg, R.drawable.luck_bg,
                R.drawable.luck_bg, R.drawable.lucky_draw, R.drawable.luck_bg,
                R.drawable.luck_bg, R.drawable.luck_bg, R.drawable.luck_bg};
    }

    private List<LotteryInfoEntity> luckConfigs = new ArrayList<>();

    /**
     * A null or empty list is ignored and the previous entries are kept, while a non-empty list
     * replaces them. drawCard indexes this list by cell 0 to 8, so a non-empty list needs at least
     * nine entries.
     */
    public void setLuckConfs(List<LotteryInfoEntity> luckConfs) {
        if (luckConfs != null && luckConfs.size() > 0) {
            luckConfigs.clear();
            luckConfigs.addAll(luckConfs);
        }
    }

    private boolean draw;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the view always takes the square board size computed from the
        // screen.
        setMeasuredDimension(boardSize, boardSize);
    }

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing and animation are coupled here, because each draw is also one animation tick, so
        // the step rate comes from the delayed invalidations queued in
        // loopInnerRoundCardAnimation.
        loadCardImages();
        drawCards(canvas);
        if (!finished) {
            loopInnerRoundCardAnimation();
        }
    }

    private void drawCards(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            drawCard(canvas, 0, 0, cardImageIds[i], i);
        }
        cellsRecorded = true;
    }

    // 将动画步数按顺时针顺序映射到外圈的格子
    private boolean isWinningCell(int index) {
        // The step count modulo 9 selects the highlighted cell: remainders 0 to 7 give cells 0, 1,
        // 2, 5, 8, 7, 6 and 3, and the center cell 4 never matches. For example, a target of 32
        // steps leaves remainder 5, so the run stops on cell 7.
        return ((mInvalidateInnerCardCount % 9 == 0) && (index == 0))
                || ((mInvalidateInnerCardCount % 9 == 1) && (index == 1))
                || ((mInvalidateInnerCardCount % 9 == 2) && (index == 2))
                || ((mInvalidateInnerCardCount % 9 == 6) && (index == 6))
                || ((mInvalidateInnerCardCount % 9 == 3) && (index == 5))
                || ((mInvalidateInnerCardCount % 9 == 4) && (index == 8))
                || ((mInvalidateInnerCardCount % 9 == 5) && (index == 7))
                || ((mInvalidateInnerCardCount % 9 == 7) && (index == 3));
    }

    /**
     * 绘制每个小方格及其文字
     */
    private void drawCard(Canvas canvas, int xInBitmap, int yInBitmap, int imageId, int index) {
        Bitmap bitmap = null;
        int textPosAdjustY = 0;
        boolean isWinningCell = isWinningCell(index);
        // Cells are laid out row-major, so index 5 is row 1, column 2.
        int row = index / 3;
        int column = index % 3;

        if (imageId != 0) {
            // During a run, the highlighted cell swaps to the selected image; otherwise the cell's
            // own image is drawn.
            if (mIsAnimating && isWinningCell) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lucky_select);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), cardImageIds[index]);
            }
            textPosAdjustY = bitmap.getHeight();
            // Positions come from the decoded bitmap size, not cardWidth. Each cell is offset by
            // the ring width, one gap per column or row up to and including its own, and the
            // widths or heights of the cards before it. The xInBitmap and yInBitmap arguments are
            // overwritten here.
            xInBitmap = outerCircleWidth + cardBlank * (column + 1) + bitmap.getWidth() * column + getPaddingLeft();
            yInBitmap = outerCircleWidth + cardBlank * (row + 1) + bitmap.getHeight() * row + getPaddingTop();
            if (!cellsRecorded) {
                cellBounds.add(new Pair<>(new Pair<>(xInBitmap, xInBitmap + bitmap.getWidth()),
                        new Pair<>(yInBitmap, yInBitmap + bitmap.getHeight())));
            }
            canvas.drawBitmap(bitmap, xInBitmap, yInBitmap, cardPaint);
        }
        // Text is drawn only once prize entries exist, and it relies on the bitmap decoded above,
        // so it needs a non-zero imageId.
        if (luckConfigs.size() > 0) {
            // Type 1 entries draw both lines in the highlight color at the card text size. The
            // first line sits a third of the card height plus 18 px down and the second half the
            // height plus 50 px down, each centered horizontally by measured width.
            if (luckConfigs.get(index).getType() == 1) {
                cardPaint.setColor(bottomItemOnColor);
                cardPaint.setFakeBoldText(true);
                cardPaint.setTextSize(innerCardTextSize);
                int textPosXCenter = (bitmap.getWidth() - measureTextWidth(luckConfigs.get(index).getMsg_1(), cardPaint)) / 2;
                int textPosYMid = textPosAdjustY / 3;
                canvas.drawText(luckConfigs.get(index).getMsg_1(), xInBitmap + textPosXCenter,
                        yInBitmap + textPosYMid + 18, cardPaint);
                int textPosXCenter_2 = (bitmap.getWidth() - measureTextWidth(luckConfigs.get(index).getMsg_2(), cardPaint)) / 2;
                int textPosYMid_2 = textPosAdjustY / 2;
                canvas.drawText(luckConfigs.get(index).getMsg_2(), xInBitmap + textPosXCenter_2,
                        yInBitmap + textPosYMid_2 + 50, cardPaint);
            } else {
                // For other types, the center cell skips the first line, and the second line uses
                // the inner text color and the bottom text size.
                if (index != 4) {
                    cardPaint.setColor(bottomItemOnColor);
                    cardPaint.setFakeBoldText(true);
                    cardPaint.setTextSize(innerCardTextSize);
                    int textPosXCenter = (bitmap.getWidth() - measureTextWidth(luckConfigs.get(index).getMsg_1(), cardPaint)) / 2;
                    int textPosYMid = textPosAdjustY / 3;
                    canvas.drawText(luckConfigs.get(index).getMsg_1(), xInBitmap + textPosXCenter,
                            yInBitmap + textPosYMid + 18, cardPaint);
                }
                cardPaint.setColor(innerCardTextColor);
                cardPaint.setFakeBoldText(true);
                cardPaint.setTextSize(bottomTextSize);
                int textPosXCenter_2 = (bitmap.getWidth() - measureTextWidth(luckConfigs.get(index).getMsg_2(), cardPaint)) / 2;
                int textPosYMid_2 = textPosAdjustY / 2;
                canvas.drawText(luckConfigs.get(index).getMsg_2(), xInBitmap + textPosXCenter_2,
                        yInBitmap + textPosYMid_2 + 50, cardPaint);
            }
        }
    }

    private boolean isEndPending;
    private boolean clickLocked;
    private static final String TAG = "LotteryView";
    private boolean mIsAnimating = false;

    private int mInvalidateInnerCardCount;

    private int mLotteryInvalidateTimes;

    private int mBaseRounds = 3;

    private void loopInnerRoundCardAnimation() {
        // Steps advance only while a run is active; isEndPending stops further steps once the
        // target is reached, until the reset task clears it.
        if (mIsAnimating && !isEndPending) {

            if (mInvalidateInnerCardCount == mLotteryInvalidateTimes) {
                isEndPending = true;
                postInvalidate();
                // One last redraw shows the final cell, and the reset runs 300 ms later, so the
                // stopped highlight stays visible before the counter is cleared.
                postDelayed(new AnimationResetTask(mLotteryInvalidateTimes), 300);
                return;
            }
            Log.d(TAG, "loopInnerRoundCardAnimation: mInvalidateInnerCardCount" + mInvalidateInnerCardCount);
            Log.d(TAG, "loopInnerRoundCardAnimation: mLotteryInvalidateTimes" + mLotteryInvalidateTimes);

            mInvalidateInnerCardCount += 1;
            // The delayed invalidate triggers the next onDraw, which calls back here, giving a
            // step about every 50 ms; a 32-step run takes roughly 1.6 s.
            postInvalidateDelayed(50);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointX = (int) (event.getX());
        int pointY = (int) (event.getY());
        int action = event.getAction();

        Log.d(TAG, "onTouchEvent: action" + action);
        // Only a touch-down inside the center card counts. The lock set here is cleared only by
        // AnimationResetTask when a run finishes, and isDraw blocks taps independently.
        if (action == MotionEvent.ACTION_DOWN && getCellIndexAt(pointX, pointY) == 4) {
            if (!clickLocked && !isDraw()) {
                clickLocked = true;
                if (spinning || mLotteryInvalidateTimes == 0) {
                    LuckyClickListener listener = mLuckyClickLinster;
                }
            }
            Log.d(TAG, "onTouchEvent: " + mLotteryInvalidateTimes);
            Log.d(TAG, "onTouchEvent:getmLuckNum " + getmLuckNum());

        }
        // Every event is consumed, including ones outside the center card.
        return true;
    }

    public void startLottery() {
        // The target is three full laps of nine steps plus the offset from setmLuckNum, so an
        // offset of 5 gives 32 steps. The counter must be 0 beforehand, which holds initially and
        // after the reset task or a detach.
        mLotteryInvalidateTimes = mBaseRounds * 9 + getmLuckNum();
        finished = false;
        spinning = true;
        mIsAnimating = true;
        invalidate();
    }

    public int getmLuckNum() {
        return luckNum;
    }

    public void setmLuckNum(int mLuckNum) {
        this.luckNum = mLuckNum;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing mIsAnimating makes any queued redraw stop advancing, and resetting the counter
        // lets the next run start from step 0.
        mIsAnimating = false;
        mInvalidateInnerCardCount = 0;
        spinning = false;
    }

    /**
     * Bounds are exclusive, so a point on a card edge, a point in a gap, or any point before the
     * first draw returns 0, the same result as a hit on the top-left card.
     */
    private int getCellIndexAt(int pointX, int pointY) {
        if (cellBounds != null) {
            int index = 0;
            for (Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> pair : cellBounds) {
                if (pointX > pair.first.first && pointX < pair.first.second
                        && pointY > pair.second.first && pointY < pair.second.second) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    class AnimationResetTask implements Runnable {

        int target;

        public AnimationResetTask(int target) {
            this.target = target;
        }

        @Override
        public void run() {
            // The next startLottery target assumes a count that starts at zero, so the counter is
            // cleared here before the run is reported finished.
            mInvalidateInnerCardCount = 0;
            isEndPending = false;

            // The one-second countdown does no tick work and acts as a delay. The callback fires
            // even if finished was already true, while the unlock happens only on the first
            // finish.
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!finished) {
                        finished = true;
                        clickLocked = false;
                    }
                    if (finishCallback != null) {
                        finishCallback.onLotteryFinish();
                    }
                }
            }.start();
        }
    }

    private int measureTextWidth(String title, Paint paint) {
        // Measures the width of the glyphs' bounding box into the shared textBounds rect, so the
        // result is read before the next call overwrites it.
        paint.getTextBounds(title, 0, title.length(), textBounds);
        return textBounds.width();
    }

    public interface LotteryFinishCallback {
        void onLotteryFinish();
    }

    public void setOnLotteryFinishCallBack(LotteryFinishCallback callback) {
        finishCallback = callback;
    }

    public interface LuckyClickListener {
        void luckyClick(int currPosition);
    }

    public void setOnLuckyClickLinster(LuckyClickListener linster) {
        mLuckyClickLinster = linster;
    }
}
