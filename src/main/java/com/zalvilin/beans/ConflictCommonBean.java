package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response of the enrolment conflict check: the conflicting trainings, or the profile data
 * needed for enrolment.
 */
public class ConflictCommonBean {

    private String message;
    /**
     * Only status starts empty; message and every list and bean below stay null until set.
     */
    private String status = "";
    private ProfileInformationBean profileInformationBean;
    private TransactionsBucketBean transactionsBucketBean;
    /**
     * These lists are stored by reference and start null, so a reader must check for null before
     * iterating.
     */
    private ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans;
    private ArrayList<AwardBean> awards;
    private ArrayList<QualificationBean> qualificationBeans;
    /**
     * A second ProfileInformationBean, set and read separately from profileInformationBean above.
     */
    private ProfileInformationBean tiProfileInformationBean;
    /**
     * A primitive, so it reads false when never set; the flag and the conflicts list are set
     * independently, so a true flag does not ensure a non-null list.
     */
    private boolean hasConflicts;
    private ArrayList<ConflictTrainingsBean> conflicts;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ProfileInformationBean getProfileInformationBean() {
        return profileInformationBean;
    }

    public void setProfileInformationBean(ProfileInformationBean profileInformationBean) {
        this.profileInformationBean = profileInformationBean;
    }

    public void setTransactionsBucketBean(TransactionsBucketBean transactionsBucketBean) {
        this.transactionsBucketBean = transactionsBucketBean;
    }

    public ArrayList<ClassAndSubAndStuBean> getClassAndSubAndStuBeans() {
        return classAndSubAndStuBeans;
    }

    public void setClassAndSubAndStuBeans(ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans) {
        this.classAndSubAndStuBeans = classAndSubAndStuBeans;
    }

    public ArrayList<AwardBean> getAwards() {
        return awards;
    }

    public void setAwards(ArrayList<AwardBean> awards) {
        this.awards = awards;
    }

    public ArrayList<QualificationBean> getQualificationBeans() {
        return qualificationBeans;
    }

    public void setQualificationBeans(ArrayList<QualificationBean> qualificationBeans) {
        this.qualificationBeans = qualificationBeans;
    }

    public ProfileInformationBean getTiProfileInformationBean() {
        return tiProfileInformationBean;
    }

    public void setTiProfileInformationBean(ProfileInformationBean tiProfileInformationBean) {
        this.tiProfileInformationBean = tiProfileInformationBean;
    }

    public boolean getHasConflicts() {
        return hasConflicts;
    }

    public void setHasConflicts(boolean hasConflicts) {
        this.hasConflicts = hasConflicts;
    }

    public ArrayList<ConflictTrainingsBean> getConflicts() {
        return conflicts;
    }

    public void setConflicts(ArrayList<ConflictTrainingsBean> conflicts) {
        this.conflicts = conflicts;
    }
}
