package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Barrage rows from game/scroll_msg: dec is the HTML text, head the avatar url.
 */
public class ScrollMsgEntity implements Serializable {

    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The text carries HTML markup, so it must go through an HTML-aware view rather than being
         * shown raw.
         */
        private String dec;
        private String head;

        public String getDec() {
            return dec;
        }

        public String getHead() {
            return head;
        }
    }
}
