/*
 * A plain bean for a category's questions, filled by field name. Nothing here enforces the
 * numbering or the answer flags; they are kept exactly as delivered.
 */
package com.callevex.video.home.reviewing.entry;

import java.util.List;

/**
 * 复习中心-答题: the questions of one category (sh/yw/ls/dl), numbered from 1.
 */
public class Data3Entry {
    private String id;
    private List<DetailEntry> details;

    public String getId() {
        return id;
    }

    public List<DetailEntry> getDetails() {
        return details;
    }

    public static class DetailEntry {
        /**
         * Numbered from 1, so in a list kept in order, the question with id n sits at index n - 1.
         */
        private int id;
        private String title;
        private List<AnswerEntry> answer;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<AnswerEntry> getAnswer() {
            return answer;
        }

        public static class AnswerEntry {
            private String title;
            /**
             * An int flag per answer. The class does not check how many answers in a question are
             * marked right.
             */
            private int is_right;

            public String getTitle() {
                return title;
            }

            public int getIs_right() {
                return is_right;
            }
        }
    }
}
