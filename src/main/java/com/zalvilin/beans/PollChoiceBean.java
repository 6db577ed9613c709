package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One option of a poll.
 */
public class PollChoiceBean implements Serializable {

    private int pomrefid;
    private String pomtext;
    private int votecount;
    /**
     * A whole number, so the percentages need not sum to exactly 100: three options with one vote
     * each give 33 + 33 + 33 = 99.
     */
    private int votepercentage;
    /**
     * Nothing here orders options by pomsequence, so any sorting is up to the caller.
     */
    private int pomsequence;
    /**
     * Null until set, which is distinct from false.
     */
    private Boolean isuservote;

    public int getPomrefid() {
        return pomrefid;
    }

    public void setPomrefid(int pomrefid) {
        this.pomrefid = pomrefid;
    }

    public String getPomtext() {
        return pomtext;
    }

    public void setPomtext(String pomtext) {
        this.pomtext = pomtext;
    }

    public int getVotecount() {
        return votecount;
    }

    public void setVotecount(int votecount) {
        this.votecount = votecount;
    }

    public int getVotepercentage() {
        return votepercentage;
    }

    public void setVotepercentage(int votepercentage) {
        this.votepercentage = votepercentage;
    }

    public int getPomsequence() {
        return pomsequence;
    }

    public void setPomsequence(int pomsequence) {
        this.pomsequence = pomsequence;
    }

    public Boolean getIsuservote() {
        return isuservote;
    }

    public void setIsuservote(Boolean isuservote) {
        this.isuservote = isuservote;
    }
}
