package com.callevex.video.home.play.entity;

import java.io.Serializable;

/**
 * The answer ranking; each row is a user and the number of right answers.
 */
public class RankingEntity implements Serializable {

    /**
     * Holds only the row type. Neither this class nor the outer one has fields.
     */
    public static class DataBean implements Serializable {

        public static class RankListBean implements Serializable {
            private String nick_name;
            /**
             * The number of right answers used to rank this user.
             */
            private int win_game_count;

            public String getNick_name() {
                return nick_name;
            }

            public int getWin_game_count() {
                return win_game_count;
            }
        }
    }
}
