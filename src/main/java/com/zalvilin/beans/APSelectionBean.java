package com.zalvilin.beans;

/**
 * An annual planner a user can choose, with its training, batch, language, subject and class.
 */
public class APSelectionBean {

    /**
     * The ints are 0 and the strings null until set. Unlike AnnualPlannerBean, this class is not
     * Serializable.
     */
    private int trnrefid;
    private int trarefid;
    private String traname;
    private int trbrefid;
    /**
     * The language name and its code are kept separately; nothing here keeps the two in step.
     */
    private String language;
    private String languageCode;
    private String subject;
    private String classe;
    private String apname;
    private String batchname;
    /**
     * This is the planner's own id; the other ids place it in its training and batch.
     */
    private int aprefid;

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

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

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getApname() {
        return apname;
    }

    public void setApname(String apname) {
        this.apname = apname;
    }

    public String getBatchname() {
        return batchname;
    }

    public void setBatchname(String batchname) {
        this.batchname = batchname;
    }

    public int getAprefid() {
        return aprefid;
    }

    public void setAprefid(int aprefid) {
        this.aprefid = aprefid;
    }
}
