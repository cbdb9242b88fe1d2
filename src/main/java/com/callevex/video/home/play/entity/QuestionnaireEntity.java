package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One questionnaire question: single choice when is_many is 0, else multiple choice. answer_list
 * holds the options, and in the chosen copy the picked ones.
 */
public class QuestionnaireEntity implements Serializable {

    private int id;
    private String question;
    /**
     * 0 means single choice. Any other value means multiple choice.
     */
    private int is_many;
    /**
     * The same field holds all options in one copy and only the picked ones in the chosen copy.
     */
    private List<String> answer_list;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public int getIs_many() {
        return is_many;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }
}
