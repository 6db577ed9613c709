/*
 * Holds the data for one training instance as a mutable, serializable container whose getters and
 * setters each read or write one private field with no checks. Unlike the profile bean, every
 * field is private and reached only through these accessors. Besides text and numbers, it keeps
 * two nested lists, an optional organization bean and a reference to an androidx Fragment, so an
 * instance can carry a UI object along with its data. Defaults vary by field: some strings start
 * empty, others null, and several Boolean fields start null.
 */
package com.zalvilin.beans;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainingInstanceBean implements Serializable {

    // training instance information goes in this bean
    private String coursename;
    private String trnname;
    private String trnstate;
    private String regstartdate;
    private String regenddate;
    private String startdate;
    private String enddate;
    private String verifyrules;
    private String feedbackurl;
    private String posttesturl;
    private String pretesturl;
    private String traname;
    private int trarefid;
    /**
     * These five strings start empty while the other strings here start null, so callers can call
     * isEmpty() on them without a null check only until a setter stores null.
     */
    private String profileReqBits = "";
    private String certReqBits = "";
    private String payingDetails = "";
    private String paymentmode = "";
    private String vouchertandc = "";

    private String tiprofilebits;
    private String ticertifbits;
    private String trninfo;
    private String tralogo;
    private String accescodeinfo;
    private int appVersionNumber;
    /**
     * Has no initializer, so getAppUpdateRequire() returns null until set, and unboxing that into
     * boolean throws NullPointerException; hasCertificate and isPaid behave the same way.
     */
    private Boolean appUpdateRequire;
    /**
     * Starts true, so an instance never given a value reports a passcode as required.
     */
    private Boolean passcoderequired = true;
    /**
     * costinr and costusd are whole ints starting at 0, while costdisplay below is a double, so a
     * displayed cost such as 199.5 fits only there; nothing in this class derives one value from
     * another.
     */
    private int costinr = 0;
    private int costusd = 0;
    /**
     * index and traIndex below are separate fields, both starting at 0, and setting one does not
     * change the other.
     */
    private int index = 0;
    private double costdisplay = 0;


    /**
     * Both lists start empty, so their getters return an empty list until replaced; the getters
     * hand out the list itself, so changes to it change this bean.
     */
    private ArrayList<TrainingInstancesStateBean> trainingInstancesStateBeans = new ArrayList<>();
    private ArrayList<DesignationBean> designationBeans = new ArrayList<>();

    /**
     * Holds a live Fragment reference until setFragment replaces it, so the fragment stays
     * reachable for as long as this bean does.
     */
    private Fragment fragment;

    /**
     * dummyCard starts false and the organization bean null, and their setters are independent, so
     * a card can be flagged dummy with no organization bean attached.
     */
    private Boolean dummyCard = false;
    private DummyOrganizationBean dummyOrganizationBean = null;
    private int traIndex = 0;
    private Boolean hasCertificate;
    /**
     * Has no initializer, so it is 0 until set, unlike the -1 default of the same-named field in
     * ProfileInformationBean.
     */
    private int trnrefid;

    /**
     * The code starts at 0 and the reason at null; they are set separately, and nothing here keeps
     * the two consistent.
     */
    private int enrollmentEndCode;
    private String enrollmentEndReason;

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }



    public int getBatchcount() {
        return batchcount;
    }

    public void setBatchcount(int batchcount) {
        this.batchcount = batchcount;
    }

    private int batchcount;
    /**
     * Starts null and is reached only through getPaid and setPaid.
     */
    private Boolean isPaid;


    public String getTrnname() {
        return trnname;
    }

    public void setTrnname(String trnname) {
        this.trnname = trnname;
    }

    public String getRegstartdate() {
        return regstartdate;
    }

    public void setRegstartdate(String regstartdate) {
        this.regstartdate = regstartdate;
    }

    public String getRegenddate() {
        return regenddate;
    }

    public void setRegenddate(String regenddate) {
        this.regenddate = regenddate;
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

    public String getTralogo() {
        return tralogo;
    }

    public void setTralogo(String tralogo) {
        this.tralogo = tralogo;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getTrnstate() {
        return trnstate;
    }

    public void setTrnstate(String trnstate) {
        this.trnstate = trnstate;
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

    public String getVerifyrules() {
        return verifyrules;
    }

    public void setVerifyrules(String verifyrules) {
        this.verifyrules = verifyrules;
    }

    public String getPretesturl() {
        return pretesturl;
    }

    public void setPretesturl(String pretesturl) {
        this.pretesturl = pretesturl;
    }

    public String getPosttesturl() {
        return posttesturl;
    }

    public void setPosttesturl(String posttesturl) {
        this.posttesturl = posttesturl;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }

    public void setFeedbackurl(String feedbackurl) {
        this.feedbackurl = feedbackurl;
    }

    public ArrayList<TrainingInstancesStateBean> getTrainingInstancesStateBeans() {
        return trainingInstancesStateBeans;
    }

    public void setTrainingInstancesStateBeans(ArrayList<TrainingInstancesStateBean> trainingInstancesStateBeans) {
        this.trainingInstancesStateBeans = trainingInstancesStateBeans;
    }

    public Boolean getHasCertificate() {
        return hasCertificate;
    }

    public void setHasCertificate(Boolean hasCertificate) {
        this.hasCertificate = hasCertificate;
    }


    public String getTrninfo() {
        return trninfo;
    }

    public void setTrninfo(String trninfo) {
        this.trninfo = trninfo;
    }

    public String getAccescodeinfo() {
        return accescodeinfo;
    }

    public void setAccescodeinfo(String accescodeinfo) {
        this.accescodeinfo = accescodeinfo;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTiprofilebits() {
        return tiprofilebits;
    }

    public void setTiprofilebits(String tiprofilebits) {
        this.tiprofilebits = tiprofilebits;
    }

    public String getTicertifbits() {
        return ticertifbits;
    }

    public void setTicertifbits(String ticertifbits) {
        this.ticertifbits = ticertifbits;
    }

    public ArrayList<DesignationBean> getDesignationBeans() {
        return designationBeans;
    }

    public void setDesignationBeans(ArrayList<DesignationBean> designationBeans) {
        this.designationBeans = designationBeans;
    }

    public String getProfileReqBits() {
        return profileReqBits;
    }

    public void setProfileReqBits(String profileReqBits) {
        this.profileReqBits = profileReqBits;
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



    /**
     * Named without the field's is prefix; for a Boolean wrapper, bean introspection recognizes
     * only the get form, so it reports a property called paid.
     */
    public Boolean getPaid() {
        return isPaid;
    }

    public void setPaid(Boolean paid) {
        isPaid = paid;
    }

    public String getPayingDetails() {return payingDetails;}
    public void setPayingDetails(String payingDetails) {this.payingDetails = payingDetails;}

    public String getPaymentmode() { return paymentmode; }
    public void setPaymentmode(String paymentmode) { this.paymentmode = paymentmode; }

    public Boolean getPasscoderequired() {return passcoderequired;}

    public void setPasscoderequired(Boolean passcoderequired) {this.passcoderequired = passcoderequired;}

    public int getCostinr() {return costinr;}

    public void setCostinr(int costinr) {this.costinr = costinr;}

    public int getCostusd() {return costusd;}

    public void setCostusd(int costusd) {this.costusd = costusd;}

    public double getCostdisplay() {return costdisplay;}

    public void setCostdisplay(double costdisplay) { this.costdisplay = costdisplay; }

    public String getVouchertandc() { return vouchertandc; }

    public void setVouchertandc(String vouchertandc) { this.vouchertandc = vouchertandc; }

    public int getIndex(){return index;}

    public void setIndex(int index){this.index = index;}

    public Boolean getDummyCard() {
        return dummyCard;
    }

    public void setDummyCard(Boolean dummyCard) {
        this.dummyCard = dummyCard;
    }

    public DummyOrganizationBean getDummyOrganizationBean() {
        return dummyOrganizationBean;
    }

    public void setDummyOrganizationBean(DummyOrganizationBean dummyOrganizationBean) {
        this.dummyOrganizationBean = dummyOrganizationBean;
    }

    public int getTraIndex() {
        return traIndex;
    }

    public void setTraIndex(int traIndex) {this.traIndex = traIndex;}

    public int getEnrollmentEndCode() {return enrollmentEndCode;}

    public void setEnrollmentEndCode(int enrollmentEndCode) {this.enrollmentEndCode = enrollmentEndCode;
    }

    public String getEnrollmentEndReason() {return enrollmentEndReason;}

    public void setEnrollmentEndReason(String enrollmentEndReason) {this.enrollmentEndReason = enrollmentEndReason;
    }
    /**
     * Starts at 0, and its accessors pass the value through with no range check, so any int,
     * negative included, is stored as given.
     */
    private int merType = 0;

    public int getMerType() {
        return merType;
    }

    public void setMerType(int merType) {
        this.merType = merType;
    }
}
