/*
 * A plain bean for a week of poems, filled by field name. Unlike LoreEntry, it is not
 * Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.callevex.video.home.reviewing.entry;

import java.util.List;

/**
 * 复习中心-诗词: one week of poems; isStudy marks the poems already learned.
 */
public class Data2Entry {
    private String id;
    private List<DetailEntry> details;

    public String getId() {
        return id;
    }

    public List<DetailEntry> getDetails() {
        return details;
    }

    public static class DetailEntry {
        private String title;
        private String creator;
        private String type;
        private String detail;
        /**
         * The only mutable field. setIsStudy changes this object in memory only; nothing in this
         * class writes it back to its source.
         */
        private int isStudy;

        public String getTitle() {
            return title;
        }

        public String getCreator() {
            return creator;
        }

        public String getType() {
            return type;
        }

        public String getDetail() {
            return detail;
        }

        public int getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(int isStudy) {
            this.isStudy = isStudy;
        }
    }
}
