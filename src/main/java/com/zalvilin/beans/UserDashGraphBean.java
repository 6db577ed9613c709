package com.zalvilin.beans;

/**
 * Activity counts of a user for one month.
 */
public class UserDashGraphBean {

    /**
     * month and monthName are set separately. Nothing keeps them in step, so a change to one must
     * also be made to the other.
     */
    private int month;
    private String monthName;
    /**
     * All counts are ints that read as 0 when the response omits them, the same as a real zero.
     */
    private int year;
    private int tta;
    private int tra;
    private int twa;
    private int tl;
    private int tc;
    private int ts;
    private int wl;
    private int wc;
    private int ws;
    private int rl;
    private int rc;
    private int rs;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTta() {
        return tta;
    }

    public void setTta(int tta) {
        this.tta = tta;
    }

    public int getTra() {
        return tra;
    }

    public void setTra(int tra) {
        this.tra = tra;
    }

    public int getTwa() {
        return twa;
    }

    public void setTwa(int twa) {
        this.twa = twa;
    }

    public void setTl(int tl) {
        this.tl = tl;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setWl(int wl) {
        this.wl = wl;
    }

    public void setWc(int wc) {
        this.wc = wc;
    }

    public void setWs(int ws) {
        this.ws = ws;
    }

    public void setRl(int rl) {
        this.rl = rl;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }
}
