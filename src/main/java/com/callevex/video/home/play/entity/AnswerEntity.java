/*
 * Stores a set of answer values in private fields, each read and written through one plain getter
 * and setter with no checks or logic between them. A field that was never set keeps the Java
 * default of 0, false or null.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;

public class AnswerEntity implements Serializable {

    /**
     * cash is a double here, but SubmitAnswerEntity.DataBean holds its cash as a String, so moving
     * a value between the two needs an explicit parse or format.
     */
    private double cash;
    private long gold_coin;
    /**
     * is_right is an int rather than a boolean, and any int is stored as given.
     */
    private int is_right;
    private int red_circle_limit;
    /**
     * continuous_win is a String here but an int in SubmitAnswerEntity.DataBean, so the two cannot
     * be copied across without conversion.
     */
    private String continuous_win;
    private boolean extract_cash_guide;
    private int red_circle_count;

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getGold_coin() {
        return gold_coin;
    }

    public void setGold_coin(long gold_coin) {
        this.gold_coin = gold_coin;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public int getRed_circle_limit() {
        return red_circle_limit;
    }

    public void setRed_circle_limit(int red_circle_limit) {
        this.red_circle_limit = red_circle_limit;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public boolean isExtract_cash_guide() {
        return extract_cash_guide;
    }

    public void setExtract_cash_guide(boolean extract_cash_guide) {
        this.extract_cash_guide = extract_cash_guide;
    }

    public int getRed_circle_count() {
        return red_circle_count;
    }

    public void setRed_circle_count(int red_circle_count) {
        this.red_circle_count = red_circle_count;
    }
}
