package com.zalvilin.beans;

/**
 * Rating values of one item in the rating response.
 */
public class RatingResponseBean {

    private int rchrefid;
    private double overallrating;
    private int ratecount;
    private int userrating;

    public int getRchrefid() {
        return rchrefid;
    }

    public void setRchrefid(int rchrefid) {
        this.rchrefid = rchrefid;
    }

    public double getOverallrating() {
        return overallrating;
    }

    /**
     * Stored as given. Nothing here recomputes it from ratecount, so the two agree only if the
     * sender keeps them in step.
     */
    public void setOverallrating(double overallrating) {
        this.overallrating = overallrating;
    }

    public int getRatecount() {
        return ratecount;
    }

    public void setRatecount(int ratecount) {
        this.ratecount = ratecount;
    }

    public void setUserrating(int userrating) {
        this.userrating = userrating;
    }
}
