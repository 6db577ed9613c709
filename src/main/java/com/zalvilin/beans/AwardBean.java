package com.zalvilin.beans;

/**
 * One award of a user profile.
 */
public class AwardBean {

    /**
     * The award text defaults to "" and the id to 0 until set.
     */
    private String award = "";
    private int awardrefid;

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getAwardrefid() {
        return awardrefid;
    }

    public void setAwardrefid(int awardrefid) {
        this.awardrefid = awardrefid;
    }
}
