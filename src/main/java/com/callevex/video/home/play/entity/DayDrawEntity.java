/*
 * A read-only sheet for the daily draw. Nothing here assigns a field, so the values come from
 * deserialization by field name. Each draw row carries its own progress, state and countdown. The
 * lists can be null when they are absent.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of game/daily_draw_main: the daily-draw sheet.
 */
public class DayDrawEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The lines of the scrolling message strip. Null when absent, otherwise one String per
         * line.
         */
        private List<String> scroll_msg;
        private String dec;
        private List<DrawBean> draw;

        public List<String> getScroll_msg() {
            return scroll_msg;
        }

        public String getDec() {
            return dec;
        }

        public List<DrawBean> getDraw() {
            return draw;
        }

        /**
         * One draw row. Progress reads as value of limit, for example 3 of 5; missing ints read as
         * 0.
         */
        public static class DrawBean implements Serializable {
            private String title;
            private String dec;
            private int value;
            private int limit;
            /**
             * 0 go answering, 1 can withdraw, 2 counting down (remain_ts seconds), 3 timed out.
             */
            private int status;
            /**
             * Unlike the String amounts in the cash beans, this amount is a double, so it can be
             * used in arithmetic directly.
             */
            private double extract_cash;
            /**
             * Only meaningful when status is 2. In the other states it is expected to be 0 and is
             * not read as a countdown.
             */
            private int remain_ts;

            public String getTitle() {
                return title;
            }

            public String getDec() {
                return dec;
            }

            public int getValue() {
                return value;
            }

            public int getLimit() {
                return limit;
            }

            public int getStatus() {
                return status;
            }

            public double getExtract_cash() {
                return extract_cash;
            }

            public int getRemain_ts() {
                return remain_ts;
            }
        }
    }
}
