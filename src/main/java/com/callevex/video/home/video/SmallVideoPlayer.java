package com.callevex.video.home.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The feed's player: VideoFullPlayer's behaviour, so isVideoVisible is the one flag both share.
 */
public class SmallVideoPlayer extends VideoFullPlayer {

    /**
     * Only the inflation constructor exists, so code that builds this player must pass attrs too.
     */
    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
