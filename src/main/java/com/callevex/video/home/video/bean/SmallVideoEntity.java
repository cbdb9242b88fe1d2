/*
 * Holds one small-video record as plain fields with getters. Like count, like flag, follow flag
 * and tab option also have setters, so a shown record can be changed in place after a tap without
 * reloading it. The record and its nested size bean are both Serializable, so a whole entity, size
 * included, can be written to a Bundle or Intent.
 */
package com.callevex.video.home.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One small video of content/video/list, filled by Gson from the field names.
 */
public class SmallVideoEntity implements Serializable {
    private String _id;
    private String author_id;
    private String nick;
    private String title;
    private String cover_img;
    /**
     * Has no initializer, so it stays null unless deserialization sets it; check it before reading
     * an element.
     */
    private List<String> video_url;
    private VideoInfoBean video_info;
    private int like_count;
    private boolean is_like;
    private boolean can_like;
    private int share_count;
    private boolean can_share;
    private boolean is_follow;
    private String tab_option;

    public String get_id() {
        return _id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getNick() {
        return nick;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public List<String> getVideo_url() {
        return video_url;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isCan_like() {
        return can_like;
    }

    public int getShare_count() {
        return share_count;
    }

    public boolean isCan_share() {
        return can_share;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setTab_option(String tab_option) {
        this.tab_option = tab_option;
    }

    /**
     * Must stay Serializable: Java serialization of the outer entity would otherwise fail on its
     * video_info field.
     */
    public static class VideoInfoBean implements Serializable {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
