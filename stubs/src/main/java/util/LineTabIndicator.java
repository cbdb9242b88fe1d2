// Small working replacement of MagicIndicator's LinePagerIndicator: a line under the selected tab
// title that slides with the pager.
package util;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class LineTabIndicator extends View implements TabIndicator {

    /** The line is lineWidth long, centred under the title; other modes span the whole title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private Integer[] colors;

    public LineTabIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, View title, View nextTitle) {
        if (colors != null && colors.length > 0) {
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset,
                    colors[position % colors.length], colors[(position + 1) % colors.length]));
        }
        // Both ends move linearly, and no interpolators can be set as on LinePagerIndicator, whose
        // default interpolators are linear.
        float left = title.getLeft() + (nextTitle.getLeft() - title.getLeft()) * positionOffset;
        float right = title.getRight() + (nextTitle.getRight() - title.getRight()) * positionOffset;
        if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2;
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        }
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineRect, paint);
    }
}
