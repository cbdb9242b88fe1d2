/*
 * A read-only task list bean, filled by deserialization by field name. Each task row states its
 * goal in term.win_game_count, and user_attr.win_game_count holds the user's current count for the
 * same measure. Comparing the two gives the progress; for example, a goal of 10 against a count of
 * 7 leaves 3 to go.
 */
package com.callevex.video.home.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The task/get_list response: the task rows, the user's counters they are measured against, and
 * task_status (1 marks the highest-record state).
 */
public class TaskEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<TaskListBean> task_list;
        private UserAttrBean user_attr;
        /**
         * A primitive int, so a missing status reads as 0, meaning not the highest-record state.
         */
        private int task_status;

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public UserAttrBean getUser_attr() {
            return user_attr;
        }

        public int getTask_status() {
            return task_status;
        }

        public static class TaskListBean implements Serializable {

            private String task_id;
            private String title;
            /**
             * A missing flag reads as false, so a task without it shows as unfinished.
             */
            private boolean finish;
            private VideoRewardBean video_reward;
            private TermBean term;

            public String getTask_id() {
                return task_id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isFinish() {
                return finish;
            }

            public VideoRewardBean getVideo_reward() {
                return video_reward;
            }

            public TermBean getTerm() {
                return term;
            }

            /**
             * The video reward pairs a cash amount kept as text with a whole-number coin count.
             */
            public static class VideoRewardBean implements Serializable {

                private String cash;
                private int dis_coin;

                public String getCash() {
                    return cash;
                }

                public int getDis_coin() {
                    return dis_coin;
                }
            }

            /**
             * The goal of the task: how many won games it requires.
             */
            public static class TermBean implements Serializable {

                private int win_game_count;

                public int getWin_game_count() {
                    return win_game_count;
                }
            }
        }

        public static class UserAttrBean implements Serializable {

            /**
             * The user's current won-game count, set against each task's goal. A missing value
             * reads as 0.
             */
            private int win_game_count;

            public int getWin_game_count() {
                return win_game_count;
            }
        }
    }
}
