/*
 * A quiz video bean. The server fields are read-only, and isSubmit is the one field the client
 * writes, to track how the user answered. The object is Serializable, so that answer state travels
 * with it when it is passed on.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One quiz video from game/video. subject_name is the correct answer, error_answer holds the wrong
 * ones. isSubmit is client state: 0 unanswered, 1 answered right, 2 answered wrong.
 */
public class VideoEntity implements Serializable {

    private String vid;
    private String play_url;
    private String cover_url;
    private String question;
    /**
     * The right option is this bare text. The wrong options come from error_answer, each with its
     * own id, so only the wrong answers carry ids.
     */
    private String subject_name;
    private List<ErrorAnswerBean> error_answer;
    /**
     * A newly built object reads 0, meaning unanswered, until setIsSubmit records a right (1) or
     * wrong (2) answer.
     */
    private int isSubmit;

    public String getVid() {
        return vid;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getQuestion() {
        return question;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public List<ErrorAnswerBean> getError_answer() {
        return error_answer;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    /**
     * One wrong option: answer_id identifies it and answer_name is the text shown.
     */
    public static class ErrorAnswerBean implements Serializable {
        private String answer_id;
        private String answer_name;

        public String getAnswer_id() {
            return answer_id;
        }

        public String getAnswer_name() {
            return answer_name;
        }
    }
}
