/*
 * Carries one user's profile as a plain mutable container that callers fill through public fields
 * or setters and read back through fields or getters. Both routes reach the same storage, because
 * every accessor pair reads or writes exactly one field with no checks or conversion. It
 * implements Serializable, so Java serialization writes every field reachable from an instance,
 * including the nested bean and the lists. Strings start empty, and the level, org, des and school
 * ids start at -2, so readers see those values until something assigns them.
 */
package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileInformationBean implements Serializable {

    // profile information goes in this bean
    public String response = "";
    /**
     * This field and response above have no getter or setter, so they are reached only as public
     * fields; both start as empty strings, not null.
     */
    public String message = "";
    public String firstname = "";
    public String lastname = "";
    public String schoolname = "";
    public String gender = "";
    public String mobilenumber = "";
    public String classsubjects = "";
    public String emailalternate = "";
    public String profilepicture = "";
    /**
     * Has no initializer, so it holds 0 until set, and an untouched value cannot be told apart
     * from an assigned 0.
     */
    public int usmrefid;
    public String referalCodeForUser = "";
    public String referralmessage = "";
    /**
     * A boxed Boolean with no default, so the field and its getter yield null until set; unboxing
     * that null into a boolean throws NullPointerException.
     */
    public Boolean referralstatus;
    public int cbBalance;
    /**
     * Null until set; once set, Java serialization of this bean also writes the nested object,
     * which must then be Serializable itself or writing fails with NotSerializableException.
     */
    public TransactionReedemBean transactionReedemBean;
    public String teacherId = "";
    public String certname = "";
    public String salutation ="";

    /**
     * These five level ids, plus orgid and desid below, start at -2 rather than Java's 0, so
     * getL3id() on a fresh instance returns -2 until setL3id runs.
     */
    private int l1id = -2;
    private int l2id = -2;
    private int l3id = -2;
    private int l4id = -2;
    private int l5id = -2;

    private int orgid = -2;
    private int desid = -2;

    /**
     * Each text value pairs with an id above by name but is stored on its own, so setting an id
     * leaves its value unchanged and the reverse.
     */
    private String l1value = "";
    private String l2value = "";
    private String l3value = "";
    private String l4value = "";
    private String l5value = "";
    private String orgvalue = "";
    private String desvalue = "";
    /**
     * Separate from salutation, with its own field and accessor pair, so writing one leaves the
     * other as it was.
     */
    public String userSalutation = "";

    /**
     * Boxed but initialized to false, so unlike referralstatus its getter returns false on a fresh
     * instance; passing null to the setter makes it return null.
     */
    private Boolean desSchoolBased = false;

    /**
     * Starts at -1, unlike the -2 of the ids above, so code that checks for an unset value must
     * compare this field against -1.
     */
    private int trnrefid = -1;
    private int schoolRefid = -2;
    private String schoolAddress = "";

    private String payuHash= "";
    private String txnid = "";
    private String voucharDetails = "";

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this bean's
     * list.
     */
    public ArrayList<QualificationBean> getQualificationBeans() {
        return qualificationBeans;
    }

    /**
     * Keeps the given reference, so later changes the caller makes to that list show up here;
     * passing null replaces the empty default with null.
     */
    public void setQualificationBeans(ArrayList<QualificationBean> qualificationBeans) {
        this.qualificationBeans = qualificationBeans;
    }

    public ArrayList<AwardBean> getAwards() {
        return awards;
    }

    public void setAwards(ArrayList<AwardBean> awards) {
        this.awards = awards;
    }

    public ArrayList<ClassAndSubAndStuBean> getClassAndSubAndStuBeans() {
        return classAndSubAndStuBeans;
    }

    public void setClassAndSubAndStuBeans(ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans) {
        this.classAndSubAndStuBeans = classAndSubAndStuBeans;
    }

    /**
     * The lists start empty, so their getters return an empty list rather than null until a setter
     * stores something else.
     */
    private ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans = new ArrayList<>();
    private ArrayList<QualificationBean> qualificationBeans = new ArrayList<>();
    private ArrayList<AwardBean> awards = new ArrayList<>();


    public int getL1id() {
        return l1id;
    }

    public void setL1id(int l1id) {
        this.l1id = l1id;
    }

    public int getL2id() {
        return l2id;
    }

    public void setL2id(int l2id) {
        this.l2id = l2id;
    }

    public int getL3id() {
        return l3id;
    }

    public void setL3id(int l3id) {
        this.l3id = l3id;
    }

    public int getL4id() {
        return l4id;
    }

    public void setL4id(int l4id) {
        this.l4id = l4id;
    }

    public int getL5id() {
        return l5id;
    }

    public void setL5id(int l5id) {
        this.l5id = l5id;
    }

    public int getOrgid() {
        return orgid;
    }

    public void setOrgid(int orgid) {
        this.orgid = orgid;
    }

    public int getDesid() {
        return desid;
    }

    public void setDesid(int desid) {
        this.desid = desid;
    }

    public String getL1value() {
        return l1value;
    }

    public void setL1value(String l1value) {
        this.l1value = l1value;
    }

    public String getL2value() {
        return l2value;
    }

    public void setL2value(String l2value) {
        this.l2value = l2value;
    }

    public String getL3value() {
        return l3value;
    }

    public void setL3value(String l3value) {
        this.l3value = l3value;
    }

    public String getL4value() {
        return l4value;
    }

    public void setL4value(String l4value) {
        this.l4value = l4value;
    }

    public String getL5value() {
        return l5value;
    }

    public void setL5value(String l5value) {
        this.l5value = l5value;
    }

    public String getOrgvalue() {
        return orgvalue;
    }

    public void setOrgvalue(String orgvalue) {
        this.orgvalue = orgvalue;
    }

    public String getDesvalue() {
        return desvalue;
    }

    public void setDesvalue(String desvalue) {
        this.desvalue = desvalue;
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    /**
     * Has no initializer, so getClusterId() returns 0 until set, unlike the -2 used for the level
     * ids.
     */
    private  int clusterId;


    /**
     * These public location fields also have accessors; the three ids default to 0 and the name to
     * an empty string.
     */
    public String districtzonename = "";
    public int stateid;
    public int districtid;
    public int districtzoneid;
    /**
     * Held as a long, so values above 2,147,483,647 fit, and its getter and setter also use long,
     * so nothing is narrowed on the way in or out.
     */
    public long noStdTeach;

    public String getDistrictzonename() {
        return districtzonename;
    }

    public void setDistrictzonename(String districtzonename) {
        this.districtzonename = districtzonename;
    }

    public int getStateid() {
        return stateid;
    }

    public void setStateid(int stateid) {
        this.stateid = stateid;
    }

    public int getDistrictid() {
        return districtid;
    }

    public void setDistrictid(int districtid) {
        this.districtid = districtid;
    }

    public int getDistrictzoneid() {
        return districtzoneid;
    }

    public void setDistrictzoneid(int districtzoneid) {
        this.districtzoneid = districtzoneid;
    }

    public long getNoStdTeach() {
        return noStdTeach;
    }

    public void setNoStdTeach(long noStdTeach) {
        this.noStdTeach = noStdTeach;
    }

    public String aboutMe = "";

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * Public and also exposed through accessors, so direct assignment skips the setter but still
     * writes the same field the getter reads.
     */
    public ArrayList<EducationBean> educationBeans = new ArrayList<>();

    public ArrayList<EducationBean> getEducationBeans() {
        return educationBeans;
    }

    public void setEducationBeans(ArrayList<EducationBean> educationBeans) {
        this.educationBeans = educationBeans;
    }

    public String getUserSalutation() {
        return userSalutation;
    }

    public void setUserSalutation(String userSalutation) {
        this.userSalutation = userSalutation;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getCertname() {
        return certname;
    }

    public void setCertname(String certname) {
        this.certname = certname;
    }

    public String getReferralmessage() {
        return referralmessage;
    }

    public void setReferralmessage(String referralmessage) {
        this.referralmessage = referralmessage;
    }

    public Boolean getReferralstatus() {
        return referralstatus;
    }

    public void setReferralstatus(Boolean referralstatus) {
        this.referralstatus = referralstatus;
    }

    public int getCbBalance() {
        return cbBalance;
    }

    public void setCbBalance(int cbBalance) {
        this.cbBalance = cbBalance;
    }

    public String getReferalCodeForUser() {
        return referalCodeForUser;
    }

    public void setReferalCodeForUser(String referalCodeForUser) {
        this.referalCodeForUser = referalCodeForUser;
    }

    public TransactionReedemBean getTransactionReedemBean() {
        return transactionReedemBean;
    }

    public void setTransactionReedemBean(TransactionReedemBean transactionReedemBean) {
        this.transactionReedemBean = transactionReedemBean;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getClasssubjects() {
        return classsubjects;
    }

    public void setClasssubjects(String classsubjects) {
        this.classsubjects = classsubjects;
    }

    public String getEmailalternate() {
        return emailalternate;
    }

    public void setEmailalternate(String emailalternate) {
        this.emailalternate = emailalternate;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public void setProfilepicture(String profilepicture) {
        this.profilepicture = profilepicture;
    }

    public int getUsmrefid() {
        return usmrefid;
    }

    public void setUsmrefid(int usmrefid) {
        this.usmrefid = usmrefid;
    }

    /**
     * Reads designationid, a field separate from desid: designationid defaults to 0 while desid
     * defaults to -2, and neither setter touches the other.
     */
    public int getDesignationid() {
        return designationid;
    }

    public void setDesignationid(int designationid) {
        this.designationid = designationid;
    }

    public Boolean getDesSchoolBased() {
        return desSchoolBased;
    }

    public void setDesSchoolBased(Boolean desSchoolBased) {
        this.desSchoolBased = desSchoolBased;
    }

     public int getSchoolRefid() {return schoolRefid; }

    public void setSchoolRefid(int schoolRefid) { this.schoolRefid = schoolRefid; }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    private int designationid;

    public String getPayuHash() {
        return payuHash;
    }

    public void setPayuHash(String payuHash) {
        this.payuHash = payuHash;
    }

    public String getTxnid() { return txnid; }

    public void setTxnid(String txnid) { this.txnid = txnid; }

    public String getVoucharDetails() {
        return voucharDetails;
    }

    public void setVoucharDetails(String voucharDetails) {
        this.voucharDetails = voucharDetails;
    }

    private String userRole = "";

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
