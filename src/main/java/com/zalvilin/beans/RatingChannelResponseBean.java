package com.zalvilin.beans;

/**
 * Completion values of one channel in the rating response.
 */
public class RatingChannelResponseBean {

    private int channelid;
    private int totalfeeds;
    private int completionprogress;
    /**
     * Kept as text, separate from completionprogress. Setting one never updates the other, and any
     * arithmetic needs parsing first.
     */
    private String completionpercentage;

    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setTotalfeeds(int totalfeeds) {
        this.totalfeeds = totalfeeds;
    }

    public int getCompletionprogress() {
        return completionprogress;
    }

    public void setCompletionprogress(int completionprogress) {
        this.completionprogress = completionprogress;
    }

    public String getCompletionpercentage() {
        return completionpercentage;
    }

    public void setCompletionpercentage(String completionpercentage) {
        this.completionpercentage = completionpercentage;
    }
}
