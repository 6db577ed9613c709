package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An annual planner of a training batch: its training details, dates, profile and certificate rules
 * and its slices.
 */
public class AnnualPlannerBean implements Serializable {

    /**
     * Every class in the planner tree (slice, book, chapter, competency) is Serializable, so the
     * whole tree can be serialized with this bean.
     */
    private int trnrefid;
    /**
     * The strings default to "", so they are never null unless null is set.
     */
    private String trnname = "";
    /**
     * Dates are kept as text and are never parsed here; their format is whatever the setter was
     * given.
     */
    private String startdate = "";
    private String enddate = "";
    private int trarefid;
    private String traname = "";
    /**
     * These two flags are Boolean objects and stay null until set. Unboxing them to boolean before
     * then throws a NullPointerException.
     */
    private Boolean hasCertificate;
    /**
     * The bits strings are stored as given and are not checked here.
     */
    private String certReqBits = "";
    /**
     * 0 until set.
     */
    private int appVersionNumber;
    private Boolean appUpdateRequire;
    private int trbrefid;
    private String language = "";
    private String subject = "";
    private String classe = "";
    private String apname = "";
    private String batchname = "";
    private int aprefid;
    /**
     * Stored as given; this class does not check the range or work it out from the slices.
     */
    private int completionprogress;
    /**
     * Defaults to "" like the other strings.
     */
    private String accesscode = "";
    private String regsdate = "";
    private String regedate = "";
    private String profilebits = "";
    private String certbits = "";
    private String profReqBits = "";
    /**
     * Starts empty. The setter replaces the list with the one given, without copying it.
     */
    private ArrayList<AnnualPlannerSliceBean> sliceBeans = new ArrayList<>();

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

    public String getTrnname() {
        return trnname;
    }

    public void setTrnname(String trnname) {
        this.trnname = trnname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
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

    public Boolean getHasCertificate() {
        return hasCertificate;
    }

    public void setHasCertificate(Boolean hasCertificate) {
        this.hasCertificate = hasCertificate;
    }

    public String getCertReqBits() {
        return certReqBits;
    }

    public void setCertReqBits(String certReqBits) {
        this.certReqBits = certReqBits;
    }

    public int getAppVersionNumber() {
        return appVersionNumber;
    }

    public void setAppVersionNumber(int appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }

    public Boolean getAppUpdateRequire() {
        return appUpdateRequire;
    }

    public void setAppUpdateRequire(Boolean appUpdateRequire) {
        this.appUpdateRequire = appUpdateRequire;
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

    public int getCompletionprogress() {
        return completionprogress;
    }

    public void setCompletionprogress(int completionprogress) {
        this.completionprogress = completionprogress;
    }

    public String getAccesscode() {
        return accesscode;
    }

    public void setAccesscode(String accesscode) {
        this.accesscode = accesscode;
    }

    public String getRegsdate() {
        return regsdate;
    }

    public void setRegsdate(String regsdate) {
        this.regsdate = regsdate;
    }

    public String getRegedate() {
        return regedate;
    }

    public void setRegedate(String regedate) {
        this.regedate = regedate;
    }

    public String getProfilebits() {
        return profilebits;
    }

    public void setProfilebits(String profilebits) {
        this.profilebits = profilebits;
    }

    public String getCertbits() {
        return certbits;
    }

    public void setCertbits(String certbits) {
        this.certbits = certbits;
    }

    public String getProfReqBits() {
        return profReqBits;
    }

    public void setProfReqBits(String profReqBits) {
        this.profReqBits = profReqBits;
    }

    public ArrayList<AnnualPlannerSliceBean> getSliceBeans() {
        return sliceBeans;
    }

    public void setSliceBeans(ArrayList<AnnualPlannerSliceBean> sliceBeans) {
        this.sliceBeans = sliceBeans;
    }
}
