/*
 * Shows a badge layout holding a number or a text and plays a scale/alpha animation on it. One
 * second after the animation ends, the badge is hidden again. Both public methods follow the same
 * show, animate, delayed-hide sequence and share hideLayout.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kgk.kxss.R;

public class BadgeAnimator {

    public static void showNumberBadge(Context mContext, RelativeLayout layBadge, TextView tvBadge, int number) {
        layBadge.setVisibility(View.VISIBLE);
        // Negative numbers keep their own minus sign, and zero and positive numbers get a plus
        // prefix: 5 shows "+5", 0 shows "+0" and -3 shows "-3".
        tvBadge.setText(number < 0 ? String.valueOf(number) : ("+" + number));
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha_redview);
        layBadge.startAnimation(mAnimation);
        // Only onAnimationEnd does anything; the start and repeat callbacks are empty.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (layBadge != null){
                    // Posting on the view runs the hide on its UI thread 1000 ms after the
                    // animation finishes.
                    layBadge.postDelayed(() -> hideLayout(layBadge), 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Same sequence as showNumberBadge, but the text is shown exactly as given.
     */
    public static void showTextBadge(Context mContext, RelativeLayout layBadge, TextView tvBadge, String text) {
        layBadge.setVisibility(View.VISIBLE);
        tvBadge.setText(text);
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha_redview);
        layBadge.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (layBadge != null){
                    layBadge.postDelayed(() -> hideLayout(layBadge), 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * GONE also removes the badge from layout, not only from sight.
     */
    private static void hideLayout(RelativeLayout layBadge) {
        if (layBadge != null) {
            layBadge.setVisibility(View.GONE);
        }
    }
}
