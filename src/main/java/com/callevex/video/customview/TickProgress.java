/*
 * Redraws three layers each frame: a light rounded track across the full width, the orange fill
 * over progress times the width, and one circle per node.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rounded progress bar filled to a 0-1 fraction, with a round mark at each node (a percentage of
 * the width); marks already reached are drawn in the fill colour.
 */
public class TickProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private List<Integer> nodes = new ArrayList<>();

    public TickProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress, List<Integer> nodes) {
        // Clamped to the range 0 to 1, so 1.4 draws a full bar and -0.2 an empty one.
        this.progress = Math.max(0, Math.min(1, progress));
        // onDraw iterates this list, so it must not be null.
        this.nodes = nodes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the bar ends are semicircles and each mark is a circle as tall
        // as the bar.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(Color.parseColor("#FFE3C7"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.parseColor("#FF6A2B"));
        rect.set(0, 0, w * progress, h);
        canvas.drawRoundRect(rect, r, r, paint);
        for (Integer node : nodes) {
            // Centres are kept between r and w - r so that edge marks stay whole: node 100 on a
            // 300 x 20 bar sits at 290, not 300.
            float x = Math.max(r, Math.min(w - r, w * node / 100f));
            // A node counts as reached when it is at or below progress as a percentage: at
            // progress 0.5, node 50 is orange and node 51 is not.
            paint.setColor(node <= progress * 100 ? Color.parseColor("#FF6A2B") : Color.parseColor("#E0B89A"));
            canvas.drawCircle(x, r, r, paint);
        }
    }
}
