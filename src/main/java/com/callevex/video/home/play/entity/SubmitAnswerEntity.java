/*
 * Models the reply to an answer submission: an envelope of code, ecp and message around a DataBean
 * of result fields. AutoExtractDTO is declared beside DataBean rather than inside it, so it is
 * named SubmitAnswerEntity.AutoExtractDTO even though only DataBean holds it. Every member is a
 * plain stored value with no checks; unset objects stay null and unset numbers and flags stay 0 or
 * false.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;

public class SubmitAnswerEntity implements Serializable {

    private int code;
    private DataBean data;
    /**
     * ecp sits in the envelope next to code, not inside data, so it can be read even when data is
     * null.
     */
    private int ecp;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getEcp() {
        return ecp;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {

        /**
         * cash is a String here but a double in AnswerEntity and ShowVideoRed. Turning it into a
         * number needs a parse such as Double.parseDouble, which throws on null or non-numeric
         * text.
         */
        private String cash;
        /**
         * An int here but a String in AnswerEntity and QuestionEntity.DataBean, so values cross
         * between them only through conversion.
         */
        private int continuous_win;
        private boolean extract_cash_guide;
        private int is_right;
        private int total_game_count;
        private int win_game_count;
        //强制视频
        private boolean forced_video;
        //是否下一题强制视频
        private boolean next_forced_video;
        //强制视频红包
        private double forced_msg_cash;

        /**
         * Null unless set. Its cash is also a String, while forced_msg_cash above is a double.
         */
        private AutoExtractDTO auto_extract;

        private int dis_coin;

        public int getDis_coin() {
            return dis_coin;
        }

        public void setDis_coin(int dis_coin) {
            this.dis_coin = dis_coin;
        }

        public AutoExtractDTO getAuto_extract() {
            return auto_extract;
        }

        public void setAuto_extract(AutoExtractDTO auto_extract) {
            this.auto_extract = auto_extract;
        }

        public double getForced_msg_cash() {
            return forced_msg_cash;
        }

        public void setForced_msg_cash(double forced_msg_cash) {
            this.forced_msg_cash = forced_msg_cash;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public int getContinuous_win() {
            return continuous_win;
        }

        public void setContinuous_win(int continuous_win) {
            this.continuous_win = continuous_win;
        }

        /**
         * This boolean getter uses a get prefix, while AnswerEntity names the same field's getter
         * isExtract_cash_guide.
         */
        public boolean getExtract_cash_guide() {
            return extract_cash_guide;
        }

        public void setExtract_cash_guide(boolean extract_cash_guide) {
            this.extract_cash_guide = extract_cash_guide;
        }

        public boolean getForced_video() {
            return forced_video;
        }

        public void setForced_video(boolean forced_video) {
            this.forced_video = forced_video;
        }

        public int getIs_right() {
            return is_right;
        }

        public void setIs_right(int is_right) {
            this.is_right = is_right;
        }

        public boolean getNext_forced_video() {
            return next_forced_video;
        }

        public void setNext_forced_video(boolean next_forced_video) {
            this.next_forced_video = next_forced_video;
        }

        public int getTotal_game_count() {
            return total_game_count;
        }

        public void setTotal_game_count(int total_game_count) {
            this.total_game_count = total_game_count;
        }

        public int getWin_game_count() {
            return win_game_count;
        }

        public void setWin_game_count(int win_game_count) {
            this.win_game_count = win_game_count;
        }
    }

    public static class AutoExtractDTO implements Serializable {

        /**
         * can_do is false when never set, and cash stays null.
         */
        private boolean can_do;
        private String cash;

        public boolean isCan_do() {
            return can_do;
        }

        public void setCan_do(boolean can_do) {
            this.can_do = can_do;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }
    }
}
