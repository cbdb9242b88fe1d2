package com.callevex.video.home.reviewing.entry;

/**
 * 复习中心-百科: one question with its explanation and correct answer.
 */
public class Data1Entry {
    private String id;
    private String title;
    private String detail;
    /**
     * The correct answer is stored as its text.
     */
    private String answer;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getAnswer() {
        return answer;
    }
}
