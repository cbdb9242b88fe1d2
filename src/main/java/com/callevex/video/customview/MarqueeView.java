/*
 * A ViewFlipper that builds one single-line TextView per message and flips through them every 3000
 * ms, using the marquee_in and marquee_out animations.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.kgk.kxss.R;

import java.util.List;

/**
 * Vertical ticker: shows the messages one line at a time, each scrolling up after the last.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Read only while setMessages builds the rows, so it must be set before setMessages is called.
     */
    private boolean showImage;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.marquee_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.marquee_out));
    }

    /**
     * Whether each message starts with the horn icon.
     */
    public void setImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setMessages(List<String> messages) {
        // Stopping and clearing first makes each call replace the earlier list instead of adding
        // to it.
        stopFlipping();
        removeAllViews();
        // A null list leaves the view empty and still.
        if (messages == null) return;
        for (String message : messages) {
            TextView textView = new TextView(getContext());
            // Messages are parsed as HTML, so their markup styles the text.
            textView.setText(Html.fromHtml(message));
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if (showImage) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.marquee_horn, 0, 0, 0);
            }
            addView(textView);
        }
        // A single message stays in place because there is nothing to flip to, and an empty list
        // shows nothing.
        if (messages.size() > 1) startFlipping();
    }
}
