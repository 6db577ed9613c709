package com.zalvilin.beans;

/**
 * One organisation (training agency).
 */
public class OraganizationDetailBean {

    /**
     * Defaults to 0, so an unset id reads as 0.
     */
    private int trarefid;
    private String traname;

    public int getTrarefid() {
        return trarefid;
    }

    public void setTrarefid(int trarefid) {
        this.trarefid = trarefid;
    }

    public String getTraname() {
        return traname;
    }

    public void setTraname(String traname) {
        this.traname = traname;
    }
}
