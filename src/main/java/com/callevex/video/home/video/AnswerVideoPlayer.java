package com.callevex.video.home.video;

import android.content.Context;
import android.util.AttributeSet;

import com.callevex.video.home.play.VideoPlayer;

/**
 * The question header's player: the answer pages' VideoPlayer.
 */
public class AnswerVideoPlayer extends VideoPlayer {

    /**
     * The only constructor is the (Context, AttributeSet) one that layout inflation calls.
     */
    public AnswerVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
