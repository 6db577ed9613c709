package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One app rating question with its choices.
 */
public class RatingObjBean {

    private int quesId;
    private String question;
    private ArrayList<RatingChoicesBean> choices;

    public int getQuesId() {
        return quesId;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself, not a copy, so checking a choice through it changes this
     * question's choices. It is null until set.
     */
    public ArrayList<RatingChoicesBean> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<RatingChoicesBean> choices) {
        this.choices = choices;
    }
}
