/*
 * Holds the behaviour-config payload as two groups: game state for the daily and the quiz draws,
 * and the me-page badge and withdraw progress. Every field is read-only here.
 */
package com.lannevel.box.base.entity;

/**
 * 行为配置 (behaviors/info 的 data)
 */
public class BaseEntity {
    private GameBean game_info;
    private BehaviorsBean behaviors;

    public GameBean getGame_info() {
        return game_info;
    }

    public BehaviorsBean getBehaviors() {
        return behaviors;
    }

    public static class GameBean {
        private DailyDrawBean daily_draw;
        private DrawBean draw;

        public DailyDrawBean getDaily_draw() {
            return daily_draw;
        }

        public DrawBean getDraw() {
            return draw;
        }

        /**
         * 每日抽奖: remain_ts 秒后可抽, 0 表示可抽; status 1 可以打开
         */
        public static class DailyDrawBean {
            private long remain_ts;
            private int value;
            private int limit;
            /**
             * Starts as an empty string, as do the other text fields here, so a getter returns ""
             * rather than null when nothing sets it.
             */
            private String dec = "";
            private int status;

            public long getRemain_ts() {
                return remain_ts;
            }

            public int getValue() {
                return value;
            }

            public int getLimit() {
                return limit;
            }

            public String getDec() {
                return dec;
            }

            public int getStatus() {
                return status;
            }
        }

        /**
         * 答题抽奖进度 value/limit; status 1 可以抽奖
         */
        public static class DrawBean {
            /**
             * value and limit form a progress pair, for example 3 of 5; nothing here checks that
             * value stays at or below limit.
             */
            private int value;
            private int limit;
            private String dec = "";
            private int status;
            private String fail_dec = "";

            public int getValue() {
                return value;
            }

            public int getLimit() {
                return limit;
            }

            public String getDec() {
                return dec;
            }

            public int getStatus() {
                return status;
            }

            public String getFail_dec() {
                return fail_dec;
            }
        }
    }

    /**
     * tips_count: 我的页红点数; dec/limit/content: 下一档提现进度 (content 为百分比)
     */
    public static class BehaviorsBean {
        private int tips_count;
        private String dec = "";
        /**
         * limit is text while content is a double, so the next tier's amount is shown as given and
         * only the percentage is numeric.
         */
        private String limit = "";
        /**
         * A percentage, so 45.5 means 45.5 percent, not 0.455.
         */
        private double content;

        public int getTips_count() {
            return tips_count;
        }

        public String getDec() {
            return dec;
        }

        public String getLimit() {
            return limit;
        }

        public double getContent() {
            return content;
        }
    }
}
