package com.zalvilin.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A survey with its polls.
 */
public class SurveyBean implements Serializable {

    private int surrefid;
    private String surveytext;
    /**
     * Kept as text and never parsed or compared with the current time here.
     */
    private String surveyexpirydate;
    /**
     * Typed as List, so serializing a survey works only if the list object set here is itself
     * serializable, as ArrayList is.
     */
    private List<PollBean> polls;

    public int getSurrefid() {
        return surrefid;
    }

    public void setSurrefid(int surrefid) {
        this.surrefid = surrefid;
    }

    public String getSurveytext() {
        return surveytext;
    }

    public void setSurveytext(String surveytext) {
        this.surveytext = surveytext;
    }

    public String getSurveyexpirydate() {
        return surveyexpirydate;
    }

    public void setSurveyexpirydate(String surveyexpirydate) {
        this.surveyexpirydate = surveyexpirydate;
    }

    public List<PollBean> getPolls() {
        return polls;
    }

    public void setPolls(List<PollBean> polls) {
        this.polls = polls;
    }
}
