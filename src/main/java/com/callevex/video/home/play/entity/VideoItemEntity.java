/*
 * Pairs a VideoEntity with an int type tag and, optionally, a UnionDrawVideoAd. The tag is
 * compared against SHORT_VIDEO_TYPE or SHORT_VIDEO_AD_TYPE, and the constructors only store their
 * arguments.
 */
package com.callevex.video.home.play.entity;

import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.io.Serializable;

public class VideoItemEntity implements Serializable {

    public static int SHORT_VIDEO_TYPE = 0;
    public static int SHORT_VIDEO_AD_TYPE = 1;

    public VideoEntity videoEntity;
    public int type;

    public UnionDrawVideoAd ads;

    public VideoItemEntity(VideoEntity entity, int type, UnionDrawVideoAd ad){
        videoEntity = entity;
        this.type = type;
        ads = ad;
    }

    /**
     * Leaves ads null, so ad code must check it before use.
     */
    public VideoItemEntity(VideoEntity entity, int type){
        videoEntity = entity;
        this.type = type;
    }


}
