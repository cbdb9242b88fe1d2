/*
 * A read-only data holder for the clock-in list. No field is assigned anywhere in this code, so
 * every value comes from whatever builds the object, usually deserialization by field name.
 * Renaming a field therefore changes which data it receives. Nested static classes mirror the
 * nesting of the response.
 */
package com.callevex.video.home.card.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The clock_in/get_list response: the consecutive clock-in count, the reward tiers still to claim
 * and today's clock-in progress.
 */
public class CardListEntity implements Serializable {

    /**
     * Holds null when nothing was filled in; getData() returns it without a check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * The consecutive count is a primitive int, so a missing value reads as 0 rather than
         * null.
         */
        private int clock_in_count;
        private List<ClockInListBean> clock_in_list;
        private DayClockInInfoBean day_clock_in_info;

        public int getClock_in_count() {
            return clock_in_count;
        }

        public List<ClockInListBean> getClock_in_list() {
            return clock_in_list;
        }

        public DayClockInInfoBean getDay_clock_in_info() {
            return day_clock_in_info;
        }

        /**
         * One reward tier: reward_value stays the String it was delivered as, and term carries the
         * clock-in count tied to this tier.
         */
        public static class ClockInListBean implements Serializable {

            private String clock_in_id;
            private String reward_value;
            private TermBean term;

            public String getClock_in_id() {
                return clock_in_id;
            }

            public String getReward_value() {
                return reward_value;
            }

            public TermBean getTerm() {
                return term;
            }

            public static class TermBean implements Serializable {

                private int clock_in_count;

                public int getClock_in_count() {
                    return clock_in_count;
                }
            }
        }

        /**
         * Today's progress reads as value of limit, for example 2 of 5, with dec as its text. Both
         * ints default to 0, so a ratio built from them must guard against a zero limit.
         */
        public static class DayClockInInfoBean implements Serializable {

            private String dec;
            private int value;
            private int limit;

            public String getDec() {
                return dec;
            }

            public int getValue() {
                return value;
            }

            public int getLimit() {
                return limit;
            }
        }
    }
}
