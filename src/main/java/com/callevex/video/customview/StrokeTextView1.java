/*
 * Draws outlined text with its own stroke TextPaint, then lets TextView paint the fill on top. The
 * stroke paint copies size, typeface, flags and alpha from the view's paint at construction. Its
 * color and width come from the StrokeTextView styleable, defaulting to a color resource and 8 px.
 * onMeasure grows the view so text, padding and stroke fit, and onDraw places the stroke text by
 * gravity on the same baseline.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lannevel.box.R;

import app.util.ScreenUtils;

public class StrokeTextView1 extends TextView {

    private TextPaint strokePaint;
    private float strokeWidth;
    private Rect textBounds;
    private int measureCount = 0;

    public StrokeTextView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStroke(context, attrs);
    }

    public StrokeTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStroke(context, attrs);
    }

    public StrokeTextView1(Context context) {
        super(context);
        initStroke(context, null);
    }

    private void initStroke(Context context, AttributeSet attrs) {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }
        if (textBounds == null) {
            textBounds = new Rect();
        }
        // The copy happens only in the constructor, so a later setTextSize or setTypeface changes
        // the fill but not the outline.
        TextPaint textPaint = this.getPaint();
        this.strokePaint.setTextSize(textPaint.getTextSize());
        this.strokePaint.setTypeface(textPaint.getTypeface());
        this.strokePaint.setFlags(textPaint.getFlags());
        this.strokePaint.setAlpha(textPaint.getAlpha());

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        int strokeColor = typedArray.getColor(R.styleable.StrokeTextView_stroke_text_color,
                getResources().getColor(com.kgk.kxss.R.color.color_854500));
        // getDimension returns pixels, and the default 8 is used as pixels unscaled.
        strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_stroke_text_width, 8);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);// 笔画宽度
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes alternate; an exact width is only widened on the first of two
        measureCount++;
        int preWidth = MeasureSpec.getSize(widthMeasureSpec);
        int preHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        String text = this.getText().toString();
        float textWidth = this.getPaint().measureText(text);
        // Empty text measures 0 wide and falls back to TextView's own measure, skipping the
        // counter wrap at the end.
        if(textWidth == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        this.getPaint().getTextBounds(text, 0, text.length(), textBounds);
        // Text 100 px wide, compound padding 10 on each side and stroke 8 give minWidth 128.
        // minHeight adds top and bottom padding, the stroke, the glyph bounds height and 4 dp.
        float minWidth = textWidth + this.getCompoundPaddingRight() + this.getCompoundPaddingLeft() + strokeWidth;
        float minHeight = (this.getCompoundPaddingTop() + this.getCompoundPaddingBottom() + strokeWidth + textBounds.height() + ScreenUtils.dpToPx(getContext(),4));
        // When neither dimension is EXACTLY, an AT_MOST or UNSPECIFIED one takes its minimum size
        // (an UNSPECIFIED spec's size, often 0, is no size to take).
        if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            // Both inner checks always hold here, since neither mode is EXACTLY. This branch and
            // the else below both set the minimum size, and super.onMeasure is not called on this
            // path.
            if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
                int resultWidth = preWidth;
                int resultHeight = preHeight;
                if (widthMode != MeasureSpec.EXACTLY) {
                    resultWidth = (int) minWidth;
                    this.setGravity(Gravity.CENTER);
                }
                if ((heightMode != MeasureSpec.EXACTLY)) {
                    resultHeight = (int) minHeight;
                    this.setGravity(Gravity.CENTER);
                }
                this.setMeasuredDimension(resultWidth, resultHeight);
            } else {
                this.setMeasuredDimension((int) minWidth, (int) minHeight);
            }
        } else {
            int resultWidth = preWidth;
            int resultHeight = preHeight;
            // With an exact 100 px width and minWidth 128, the first pass widens to 128 and
            // centers the text; the second pass keeps 100.
            if (widthMode == MeasureSpec.EXACTLY && measureCount < 2) {
                resultWidth = (int) Math.max(preWidth, minWidth);
                if (resultWidth != preWidth) {
                    this.setGravity(Gravity.CENTER);
                }
            }
            // An exact height is raised to minHeight on every pass, not just the first; an AT_MOST
            // dimension here passes through at its given size.
            if ((heightMode == MeasureSpec.EXACTLY)) {
                resultHeight = (int) Math.max(preHeight, minHeight);
                if (resultHeight != preHeight) {
                    this.setGravity(Gravity.CENTER);
                }
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(resultWidth, widthMode),
                    MeasureSpec.makeMeasureSpec(resultHeight, heightMode));
        }
        // Incrementing then wrapping leaves the counter at 1 after odd passes and 0 after even
        // ones.
        measureCount %= 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = this.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            int gravity = this.getGravity();
            // LEFT is 0x03 and centered gravity's horizontal bits are 0x01, so this bit test
            // matches left gravity and start gravity, which contains the left bits.
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                canvas.drawText(text, this.getCompoundPaddingLeft(),this.getBaseline(), strokePaint);
            } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                canvas.drawText(text, this.getWidth() - this.getCompoundPaddingRight() - this.getPaint().measureText(text), this.getBaseline(),
                        strokePaint);
            } else {
                // Centers the stroke text in the padded width: a 200 px view with padding 10 and
                // 10 and 100 px of text gives margin 40 and x 50.
                float margin = (this.getWidth() - this.getCompoundPaddingRight() - this.getCompoundPaddingLeft() - this.getPaint().measureText(text))/2;
                canvas.drawText(text, margin + this.getPaddingLeft(), this.getBaseline(), strokePaint);
            }
        }
        // Drawing the stroke before super lets the fill cover its inner half.
        super.onDraw(canvas);
    }

}
