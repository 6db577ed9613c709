package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One quiz shown during a video, with its questions and marks.
 */
public class InterActivityQuizBean implements Serializable {

    /**
     * Marks and counts are plain ints that default to 0. Nothing here checks that passingmarks is
     * at most totalmarks, or that noofques matches the size of the question list.
     */
    private int passingmarks;
    private int totalmarks;
    private int inaid;
    private int qzid;
    private int noofques;
    private String qztitle = "";
    private String qzdescription = "";
    /**
     * Both flags are Boolean and start as null, so a quiz whose flags were never set reads neither
     * true nor false. Unboxing null throws NullPointerException.
     */
    private Boolean multipleattempts;
    private Boolean hasgiven;
    /**
     * This list stays null until set, unlike the choice lists in the question beans, so check for
     * null before iterating.
     */
    private ArrayList<InterActiveQuestionBean> interActiveQuestionBeans;

    public int getPassingmarks() {
        return passingmarks;
    }

    public void setPassingmarks(int passingmarks) {
        this.passingmarks = passingmarks;
    }

    public int getTotalmarks() {
        return totalmarks;
    }

    public void setTotalmarks(int totalmarks) {
        this.totalmarks = totalmarks;
    }

    public int getInaid() {
        return inaid;
    }

    public void setInaid(int inaid) {
        this.inaid = inaid;
    }

    public int getQzid() {
        return qzid;
    }

    public void setQzid(int qzid) {
        this.qzid = qzid;
    }

    public int getNoofques() {
        return noofques;
    }

    public void setNoofques(int noofques) {
        this.noofques = noofques;
    }

    public String getQztitle() {
        return qztitle;
    }

    public void setQztitle(String qztitle) {
        this.qztitle = qztitle;
    }

    public String getQzdescription() {
        return qzdescription;
    }

    public void setQzdescription(String qzdescription) {
        this.qzdescription = qzdescription;
    }

    public Boolean getMultipleattempts() {
        return multipleattempts;
    }

    public void setMultipleattempts(Boolean multipleattempts) {
        this.multipleattempts = multipleattempts;
    }

    public Boolean getHasgiven() {
        return hasgiven;
    }

    public void setHasgiven(Boolean hasgiven) {
        this.hasgiven = hasgiven;
    }

    public ArrayList<InterActiveQuestionBean> getInterActiveQuestionBeans() {
        return interActiveQuestionBeans;
    }

    public void setInterActiveQuestionBeans(ArrayList<InterActiveQuestionBean> interActiveQuestionBeans) {
        this.interActiveQuestionBeans = interActiveQuestionBeans;
    }
}
