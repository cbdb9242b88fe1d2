package com.callevex.video.home.video.bean;

import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.io.Serializable;

/**
 * One entry of the small-video feed: a video or a draw-feed ad, chosen by type.
 */
public class VideoAdEntity implements Serializable {
    public static final int SHORT_VIDEO_TYPE = 0;
    public static final int SHORT_VIDEO_AD_TYPE = 1;

    public SmallVideoEntity smallVideoEntity;
    public int type;
    /**
     * transient, so the ad is dropped when the entity is serialized and a restored entry has ads
     * null.
     */
    public transient UnionDrawVideoAd ads;

    /**
     * Video entries use this one; ads stays null.
     */
    public VideoAdEntity(SmallVideoEntity entity, int type) {
        smallVideoEntity = entity;
        this.type = type;
    }

    public VideoAdEntity(SmallVideoEntity entity, int type, UnionDrawVideoAd ads) {
        this(entity, type);
        this.ads = ads;
    }
}
