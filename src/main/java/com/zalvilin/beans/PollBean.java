package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One poll of a survey, with its options.
 */
public class PollBean implements Serializable {

    /**
     * Serializable with no serialVersionUID, and serializing a poll also writes its options list.
     * That works because PollChoiceBean is Serializable too. Changing fields in either class
     * changes the derived id and breaks reading polls serialized before the change.
     */
    private int polrefid;
    private String poltext;
    private String submissionmessage;
    private String polstartdate;
    private String polexpirydate;
    /**
     * canvote and hasexpired are boxed Booleans that stay null until set. Using one directly in a
     * condition, as in if (poll.getCanvote()), throws NullPointerException when it is null.
     * Boolean.TRUE.equals(...) avoids that.
     */
    private Boolean canvote;
    private Boolean hasexpired;
    /**
     * showresultonsubmission and showUsers are primitives, so both read false when never set.
     */
    private boolean showresultonsubmission;
    private boolean showUsers;
    /**
     * Kept apart from the options' votecount values and not recomputed from them, so the two can
     * disagree.
     */
    private int totalVotes;
    private String pollBg;
    private String refreshDate;
    /**
     * Null until set. The getter returns the stored list itself.
     */
    private ArrayList<PollChoiceBean> options;
    private String status;
    private String message;

    public int getPolrefid() {
        return polrefid;
    }

    public void setPolrefid(int polrefid) {
        this.polrefid = polrefid;
    }

    public String getPoltext() {
        return poltext;
    }

    public void setPoltext(String poltext) {
        this.poltext = poltext;
    }

    public String getSubmissionmessage() {
        return submissionmessage;
    }

    public void setSubmissionmessage(String submissionmessage) {
        this.submissionmessage = submissionmessage;
    }

    public String getPolstartdate() {
        return polstartdate;
    }

    public void setPolstartdate(String polstartdate) {
        this.polstartdate = polstartdate;
    }

    public String getPolexpirydate() {
        return polexpirydate;
    }

    public void setPolexpirydate(String polexpirydate) {
        this.polexpirydate = polexpirydate;
    }

    public Boolean getCanvote() {
        return canvote;
    }

    public void setCanvote(Boolean canvote) {
        this.canvote = canvote;
    }

    public Boolean getHasexpired() {
        return hasexpired;
    }

    public void setHasexpired(Boolean hasexpired) {
        this.hasexpired = hasexpired;
    }

    public boolean getShowresultonsubmission() {
        return showresultonsubmission;
    }

    public void setShowresultonsubmission(boolean showresultonsubmission) {
        this.showresultonsubmission = showresultonsubmission;
    }

    public boolean getShowUsers() {
        return showUsers;
    }

    public void setShowUsers(boolean showUsers) {
        this.showUsers = showUsers;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    public String getPollBg() {
        return pollBg;
    }

    public void setPollBg(String pollBg) {
        this.pollBg = pollBg;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public ArrayList<PollChoiceBean> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<PollChoiceBean> options) {
        this.options = options;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
