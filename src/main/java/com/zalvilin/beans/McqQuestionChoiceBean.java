package com.zalvilin.beans;

/**
 * One choice of a module test question.
 */
public class McqQuestionChoiceBean {

    private int pomrefid;
    /**
     * choice and explanation start null, not empty.
     */
    private String choice;
    /**
     * This is a primitive boolean, so an unset choice reads as false rather than null, unlike the
     * Boolean flag in InterActiveQuestionChoiceBean.
     */
    private boolean iscorrect;
    private String explanation;
    /**
     * This defaults to 0. Nothing here keeps it unique across the choices of a question.
     */
    private int choiceIndex;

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

    public boolean getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(boolean iscorrect) {
        this.iscorrect = iscorrect;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public int getChoiceIndex() {
        return choiceIndex;
    }

    public void setChoiceIndex(int choiceIndex) {
        this.choiceIndex = choiceIndex;
    }
}
