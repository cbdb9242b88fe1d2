/*
 * Draws a white arc clockwise from the top, in proportion to progress. A ValueAnimator moves
 * progress linearly to 100, and each of its updates calls setProgress, which redraws the view.
 */
package com.callevex.video.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.util.AppConfig;

/**
 * A ring filled to progress percent. start() fills it up over AppConfig.answerLimit seconds,
 * stop() holds it where it is.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ValueAnimator animator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void start() {
        // Cancelling any running animator first keeps two animators from driving progress at once.
        stop();
        animator = ValueAnimator.ofInt(progress, 100);
        // Only the remaining share of the time is used: with answerLimit 10 and progress 40, 10 *
        // 1000 * 60 / 100 gives 6000 ms. A negative result is clamped to 0.
        animator.setDuration(Math.max(0, AppConfig.answerLimit * 1000 * (100 - progress) / 100));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // Cancelling leaves progress at its last value, so the next start resumes from there.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half of the 6-px stroke keeps the ring inside the view bounds.
        oval.set(3, 3, getWidth() - 3, getHeight() - 3);
        // The arc starts at -90 degrees, which is the top. The division by 100f keeps fractions,
        // so progress 33 sweeps 118.8 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
