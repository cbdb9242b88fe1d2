/*
 * A read-only tree for the cash dashboard. The only way to change it after it is built is
 * setRemain_ts. The chain data → extract_cash → extract_list → dec leads to each option's progress
 * detail, and each link can be null. Field names bind to the response keys, so they must stay as
 * written.
 */
package com.callevex.video.home.me.cash;

import java.io.Serializable;
import java.util.List;

/**
 * The extract_cash_dashboard response: the user's level, the notice, the withdrawal options with
 * their progress details, and the draw row.
 */
public class ExtraCashEntity implements Serializable {

    /**
     * Null when the response carried no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Level and the draw row's ints are primitives, so any that are absent read as 0.
         */
        private int level;
        private String notice;
        /**
         * The options sit one level down, inside this wrapper, instead of directly under data.
         */
        private ExtractCashBean extract_cash;
        private DrawBean draw;

        public int getLevel() {
            return level;
        }

        public String getNotice() {
            return notice;
        }

        public ExtractCashBean getExtract_cash() {
            return extract_cash;
        }

        public DrawBean getDraw() {
            return draw;
        }

        public static class ExtractCashBean implements Serializable {

            /**
             * May be null or empty; getExtract_list() hands it back as stored.
             */
            private List<ExtractListBean> extract_list;

            public List<ExtractListBean> getExtract_list() {
                return extract_list;
            }

            /**
             * One option. status: 1 can be withdrawn, 2 already withdrawn, others locked;
             * remain_ts is a countdown in seconds, 0 for none.
             */
            public static class ExtractListBean implements Serializable {

                private String id;
                /**
                 * Amount is kept as text, so it can be shown as delivered, and it must be parsed
                 * before doing any arithmetic.
                 */
                private String amount;
                private int status;
                private String extract_type;
                /**
                 * A status of 0 falls under "others locked", so an option with no status shows as
                 * locked.
                 */
                private int remain_ts;
                private DecBean dec;

                public String getId() {
                    return id;
                }

                public String getAmount() {
                    return amount;
                }

                public int getStatus() {
                    return status;
                }

                public String getExtract_type() {
                    return extract_type;
                }

                public int getRemain_ts() {
                    return remain_ts;
                }

                /**
                 * The only setter in the file. It lets a countdown lower remain_ts in place, for
                 * example from 120 to 119 each second, without fetching the dashboard again.
                 */
                public void setRemain_ts(int remain_ts) {
                    this.remain_ts = remain_ts;
                }

                public DecBean getDec() {
                    return dec;
                }

                /**
                 * The detail card of one option: title, head and tip are text, content is the
                 * progress bar and tail is the row beneath it.
                 */
                public static class DecBean implements Serializable {

                    private String title;
                    private String head;
                    private String tip;
                    private ContentBean content;
                    private TailBean tail;

                    public String getTitle() {
                        return title;
                    }

                    public String getHead() {
                        return head;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public ContentBean getContent() {
                        return content;
                    }

                    public TailBean getTail() {
                        return tail;
                    }

                    /**
                     * point is a percentage (0-100); the weights are the percentages where the
                     * ticks sit.
                     */
                    public static class ContentBean implements Serializable {

                        /**
                         * A fractional percentage is allowed: a point of 37.5 with ticks at 25, 50
                         * and 75 falls between the first two ticks. The weights are boxed
                         * Integers, so unboxing a null element throws.
                         */
                        private double point;
                        private List<Integer> point_weight_list;

                        public double getPoint() {
                            return point;
                        }

                        public List<Integer> getPoint_weight_list() {
                            return point_weight_list;
                        }
                    }

                    public static class TailBean implements Serializable {

                        /**
                         * Progress shown as value of limit, with its own status. A missing int
                         * reads as 0, so an absent limit gives 0 of 0.
                         */
                        private String dec;
                        private int limit;
                        private int value;
                        private int status;

                        public String getDec() {
                            return dec;
                        }

                        public int getLimit() {
                            return limit;
                        }

                        public int getValue() {
                            return value;
                        }

                        public int getStatus() {
                            return status;
                        }
                    }
                }
            }
        }

        /**
         * The draw row has the same value/limit/status shape as the tail row, but it sits directly
         * under data rather than inside an option.
         */
        public static class DrawBean implements Serializable {

            private int status;
            private String title;
            private String dec;
            private int limit;
            private int value;

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getDec() {
                return dec;
            }

            public int getLimit() {
                return limit;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
