package com.lannevel.union.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Plain stand-in of the union SDK's draw-feed video ad: an empty view with no video. It renders and shows
 * itself as soon as it gets its listener.
 */
public class UnionDrawVideoAd {

    public interface UnionDrawVideoAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionDrawVideoAd> list);
    }

    public interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    private final View drawView;

    public UnionDrawVideoAd(Context context) {
        drawView = new FrameLayout(context);
    }

    public void setInteractionListener(InteractionListener listener) {
        listener.onRenderSuccess(drawView, drawView.getWidth(), drawView.getHeight());
        listener.onAdShow(drawView, 0);
    }

    public View getDrawView() {
        return drawView;
    }

    /** Seconds; the stand-in has no video. */
    public double getVideoDuration() {
        return 0;
    }
}
