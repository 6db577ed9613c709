package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a video quiz, with its choices and the user's answer.
 */
public class InterActiveQuestionBean implements Serializable {

    /**
     * Strings here default to empty and ints to 0. The two Boolean flags default to null, so a
     * flag that was never set reads as neither true nor false.
     */
    private String downloadurl = "";
    private int qzId;
    private int porrefid;
    private String question = "";
    private int userCorrectedOn;
    private int questionMarks;
    private int quesIndex;
    /**
     * This is Boolean, not boolean, so null means not yet set. Unboxing null in a condition throws
     * NullPointerException.
     */
    private Boolean isanswered;
    private Boolean isuseranswercorrect;
    /**
     * The list starts empty and is null only if setChoices is given null. Serializing this bean
     * needs every element to be Serializable, which InterActiveQuestionChoiceBean is.
     */
    private ArrayList<InterActiveQuestionChoiceBean> choices = new ArrayList<>();
    private String dateOfSubmission;

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getQzId() {
        return qzId;
    }

    public void setQzId(int qzId) {
        this.qzId = qzId;
    }

    public int getPorrefid() {
        return porrefid;
    }

    public void setPorrefid(int porrefid) {
        this.porrefid = porrefid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getUserCorrectedOn() {
        return userCorrectedOn;
    }

    public void setUserCorrectedOn(int userCorrectedOn) {
        this.userCorrectedOn = userCorrectedOn;
    }

    public int getQuestionMarks() {
        return questionMarks;
    }

    public void setQuestionMarks(int questionMarks) {
        this.questionMarks = questionMarks;
    }

    public int getQuesIndex() {
        return quesIndex;
    }

    public void setQuesIndex(int quesIndex) {
        this.quesIndex = quesIndex;
    }

    public Boolean getIsanswered() {
        return isanswered;
    }

    public void setIsanswered(Boolean isanswered) {
        this.isanswered = isanswered;
    }

    public Boolean getIsuseranswercorrect() {
        return isuseranswercorrect;
    }

    public void setIsuseranswercorrect(Boolean isuseranswercorrect) {
        this.isuseranswercorrect = isuseranswercorrect;
    }

    public ArrayList<InterActiveQuestionChoiceBean> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<InterActiveQuestionChoiceBean> choices) {
        this.choices = choices;
    }

    public String getDateOfSubmission() {
        return dateOfSubmission;
    }

    public void setDateOfSubmission(String dateOfSubmission) {
        this.dateOfSubmission = dateOfSubmission;
    }
}
