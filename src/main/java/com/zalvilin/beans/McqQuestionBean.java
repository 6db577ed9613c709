package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One question of a module test, with its choices.
 */
public class McqQuestionBean {

    /**
     * Unlike InterActiveQuestionBean, the strings here start null, not empty, so getDownloadurl
     * and getQuestion can return null.
     */
    private String downloadurl;
    private int porrefid;
    private String question;
    private int userCorrectedOn;
    /**
     * The list starts empty. getChoices returns this list itself, so callers that add or remove
     * choices change the question.
     */
    private ArrayList<McqQuestionChoiceBean> choices = new ArrayList<>();
    private String dateOfSubmission;
    private int questionIndex;
    /**
     * weight and questionIndex default to 0 and are not range-checked here.
     */
    private int weight;

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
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

    public ArrayList<McqQuestionChoiceBean> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<McqQuestionChoiceBean> choices) {
        this.choices = choices;
    }

    public void setDateOfSubmission(String dateOfSubmission) {
        this.dateOfSubmission = dateOfSubmission;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
