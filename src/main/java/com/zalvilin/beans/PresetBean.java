package com.zalvilin.beans;

/**
 * A saved selection of language, class and subject (and annual planner).
 */
public class PresetBean {

    /**
     * language and langCode are set independently, and nothing here keeps them consistent with
     * each other.
     */
    private String language;
    private String langCode;
    /**
     * Holds one String, not a collection.
     */
    private String classes;
    private String subject;
    private String annualPlanner;
    private String traName;
    /**
     * trbrefid, trarefid, aprefid and trnrefid default to 0, so a preset built without them reads
     * as id 0 rather than as missing.
     */
    private int trbrefid;
    private int trarefid;
    private int aprefid;
    private String batchName;
    private int trnrefid;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAnnualPlanner() {
        return annualPlanner;
    }

    public void setAnnualPlanner(String annualPlanner) {
        this.annualPlanner = annualPlanner;
    }

    public String getTraName() {
        return traName;
    }

    public void setTraName(String traName) {
        this.traName = traName;
    }

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public int getTrarefid() {
        return trarefid;
    }

    public void setTrarefid(int trarefid) {
        this.trarefid = trarefid;
    }

    public int getAprefid() {
        return aprefid;
    }

    public void setAprefid(int aprefid) {
        this.aprefid = aprefid;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }
}
