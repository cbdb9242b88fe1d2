/*
 * Draws outlined text by keeping a second TextView built from the same attributes, painted with a
 * 3 px stroke in the border color, and drawing it under its own fill. The copy is not added to a
 * parent here. Text, layout params, measure and layout are mirrored onto it from this view's own
 * callbacks.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kgk.kxss.R;

public class StrokeTextView extends TextView {
    public TextView strokeView = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.strokeView = new TextView(context, attrs);
        setupStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.strokeView = new TextView(context, attrs, defStyle);
        setupStroke();
    }

    public void setupStroke() {
        TextPaint tp = this.strokeView.getPaint();
        tp.setStrokeWidth(3);
        tp.setStyle(Paint.Style.STROKE);
        this.strokeView.setTextColor(getResources().getColor(R.color.border_yaoyaole_text));
        // Gravity is copied only here, so later setGravity calls on this view do not reach the
        // outline.
        this.strokeView.setGravity(getGravity());
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        this.strokeView.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence t = this.strokeView.getText();
        // The copy's text is synced here and again in onDraw, as a setText that keeps the size
        // redraws without a new measure pass.
        if ((t == null) || (!(t.equals(getText())))) {
            this.strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.strokeView.layout(left, top, right, bottom);
    }

    protected void onDraw(Canvas canvas) {
        if (!getText().equals(this.strokeView.getText())) {
            this.strokeView.setText(getText());
        }
        // The outline is drawn first and the normal text on top, so the fill covers the inner half
        // of the stroke and only the outer part shows.
        this.strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
