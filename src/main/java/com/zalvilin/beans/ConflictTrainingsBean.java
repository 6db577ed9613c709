package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One training that conflicts with an enrolment, with the reasons.
 */
public class ConflictTrainingsBean {

    /**
     * trnname and traname start as null. The logo, type and info strings start empty, so only
     * these two need a null check before use.
     */
    private int trnrefid;
    private String trnname;
    private String traname;
    private String tralogo = "";
    private String trntype = "";
    /**
     * Starts as an empty list. getReasons returns this same list, so reasons added through it are
     * kept here.
     */
    private ArrayList<String> reasons = new ArrayList<>();
    private String trnInfo = "";

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

    public String getTrnname() {
        return trnname;
    }

    public void setTrnname(String trnname) {
        this.trnname = trnname;
    }

    public String getTraname() {
        return traname;
    }

    public void setTraname(String traname) {
        this.traname = traname;
    }

    public String getTralogo() {
        return tralogo;
    }

    public void setTralogo(String tralogo) {
        this.tralogo = tralogo;
    }

    public String getTrntype() {
        return trntype;
    }

    public void setTrntype(String trntype) {
        this.trntype = trntype;
    }

    public ArrayList<String> getReasons() {
        return reasons;
    }

    public void setReasons(ArrayList<String> reasons) {
        this.reasons = reasons;
    }

    public String getTrnInfo() {
        return trnInfo;
    }

    public void setTrnInfo(String trnInfo) {
        this.trnInfo = trnInfo;
    }
}
