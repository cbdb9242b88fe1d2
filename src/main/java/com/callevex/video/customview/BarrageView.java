package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The winners' barrage with an on/off switch: open fetches and scrolls the messages, close stops
 * them.
 */
public class BarrageView extends BarrageView2 {

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * open and close only forward to the superclass's scrolling methods.
     */
    public void open() {
        fetchScrollMessages();
    }

    public void close() {
        stopScrolling();
    }
}
