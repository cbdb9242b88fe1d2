/*
 * Draws a fixed 50 by 50 dp red packet image that switches once from the unopened to the opened
 * picture on the first touch-down. The amount is only stored and returned for callers; it plays no
 * part in drawing or touch handling.
 */
package com.callevex.video.tinyredpacket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kgk.kxss.R;

import app.util.ScreenUtils;

public class RedPacketView extends View {

    private float amount;                        // 红包金额

    private Paint paint;

    private Bitmap bitmap;                      // 红包当前显示的图片

    private boolean clicked;                    // 红包是否点击

    private int widthDp = 50;

    private int heightDp = 50;

    public RedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }

    private void initBitmap() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap packetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.unopen);
        // The decoded image is scaled without filtering to the dp size converted to pixels, so it
        // exactly fills the view when drawn at (0, 0).
        bitmap = Bitmap.createScaledBitmap(packetBitmap, (int) ScreenUtils.dpToPx(widthDp), (int) ScreenUtils.dpToPx(heightDp), false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view always matches the square size of its bitmap.
        setMeasuredDimension((int)ScreenUtils.dpToPx(widthDp), (int)ScreenUtils.dpToPx(heightDp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private void setOpenedBitmap() {
        Bitmap openedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_open);
        bitmap = Bitmap.createScaledBitmap(openedBitmap, (int) ScreenUtils.dpToPx(widthDp), (int) ScreenUtils.dpToPx(heightDp), false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The clicked flag makes the swap happen once. A caller that sets it true
                // beforehand keeps the packet closed, and resetting it to false allows another
                // swap.
                if (!isClicked()) {
                    setClicked(true);
                    setOpenedBitmap();
                }
                break;
        }
        // All events are consumed so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
