/*
 * Clips an image view to the oval inscribed in its bounds, so a square view shows a circle.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle (an avatar).
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Required: the outline alone only shapes shadows, and clipping makes the drawn image
        // follow it.
        setClipToOutline(true);
    }
}
