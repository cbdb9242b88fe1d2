/*
 * Keeps the state of one answer option in a Serializable bean: an id and name, a selection flag, a
 * vid, two int wrong markers and an int submit marker. Each has a plain getter and setter, and no
 * value is range-checked.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;

public class AnswerModule implements Serializable {

    private String answer_id;

    private String answer_name;

    private boolean item_select;

    private String vid;

    /**
     * answer_id, answer_name and wrong_mask have the same names and types as the fields of
     * QuestionEntity's ErrorAnswerBeanX, so values can be copied one to one.
     */
    private int wrong_mask;

    private int wrong_status;

    /**
     * isSubmit is camelCase among snake_case fields, and getIsSubmit exposes it under the bean
     * property name isSubmit. Because it is an int, values other than 0 and 1 are stored
     * unchanged.
     */
    private int isSubmit;

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public boolean isItem_select() {
        return item_select;
    }

    public void setItem_select(boolean item_select) {
        this.item_select = item_select;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getWrong_mask() {
        return wrong_mask;
    }

    public void setWrong_mask(int wrong_mask) {
        this.wrong_mask = wrong_mask;
    }


    public int getWrong_status() {
        return wrong_status;
    }

    public void setWrong_status(int wrong_status) {
        this.wrong_status = wrong_status;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer_name() {
        return answer_name;
    }

    public void setAnswer_name(String answer_name) {
        this.answer_name = answer_name;
    }
}
