package com.callevex.video.home.play.entity;

import java.io.Serializable;

/**
 * One word to collect: how many of it were collected of the number needed, and whether its cell
 * should pulse.
 */
public class WordListEntry implements Serializable {

    private String content;
    /**
     * currentCount counts toward allCount; for example, 2 with allCount 3 means one more is
     * needed.
     */
    private int currentCount;
    private int allCount;
    /**
     * Pulses the word's cell while true.
     */
    private boolean anim;

    public String getContent() {
        return content;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public boolean isAnim() {
        return anim;
    }
}
