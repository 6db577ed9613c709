package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One choice of a video quiz question.
 */
public class InterActiveQuestionChoiceBean implements Serializable {

    private int pomrefid;
    /**
     * The text fields default to empty strings rather than null.
     */
    private String choice = "";
    private int optionIndex;
    /**
     * This flag stays null until set, so an unmarked choice is neither correct nor incorrect.
     * Unboxing it in a condition throws NullPointerException.
     */
    private Boolean iscorrect;
    private String explanation = "";

    public int getPomrefid() {
        return pomrefid;
    }

    public void setPomrefid(int pomrefid) {
        this.pomrefid = pomrefid;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    public Boolean getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(Boolean iscorrect) {
        this.iscorrect = iscorrect;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
