package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response of the training and class refresh calls: the classes and subjects, the planners,
 * the profile and the update and dialog flags.
 */
public class ClassesSubjectContainerBean {

    /**
     * These strings start empty, not null, so calling equals on them needs no null check unless a
     * setter stored null.
     */
    private String message = "";
    private String status = "";
    private String exception = "";
    /**
     * These stay null until set; userId below reads 0 when never set.
     */
    private String userName;
    private String authToken;
    private int userId;
    private String profileImageUrl;
    /**
     * Both lists start empty; their setters store the given list by reference, null included.
     */
    private ArrayList<AnnualPlannerBean> annualPlannerBeans = new ArrayList<>();
    private ArrayList<ClassesSubjectBean> classesSubjectBeans = new ArrayList<>();
    private ProfileInformationBean profileInformationBean;
    /**
     * Unlike the two lists above, this one starts null.
     */
    private ArrayList<RefrenceChapterBean> refrenceChapterBeans;
    /**
     * Boxed Booleans are null when never set, and unboxing one in a condition then throws
     * NullPointerException, so check for null or compare with Boolean.TRUE.
     */
    private Boolean popUp;
    private Boolean needAppUpdate;
    private String appUpdateMsg;
    private Boolean validTeacherId;
    private TransactionsBucketBean transactionsBucketBean;
    /**
     * Starts empty, like the strings at the top.
     */
    private String txnStatus = "";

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

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public ArrayList<AnnualPlannerBean> getAnnualPlannerBeans() {
        return annualPlannerBeans;
    }

    public void setAnnualPlannerBeans(ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        this.annualPlannerBeans = annualPlannerBeans;
    }

    public ArrayList<ClassesSubjectBean> getClassesSubjectBeans() {
        return classesSubjectBeans;
    }

    public void setClassesSubjectBeans(ArrayList<ClassesSubjectBean> classesSubjectBeans) {
        this.classesSubjectBeans = classesSubjectBeans;
    }

    public ProfileInformationBean getProfileInformationBean() {
        return profileInformationBean;
    }

    public void setProfileInformationBean(ProfileInformationBean profileInformationBean) {
        this.profileInformationBean = profileInformationBean;
    }

    public void setRefrenceChapterBeans(ArrayList<RefrenceChapterBean> refrenceChapterBeans) {
        this.refrenceChapterBeans = refrenceChapterBeans;
    }

    public Boolean getPopUp() {
        return popUp;
    }

    public void setPopUp(Boolean popUp) {
        this.popUp = popUp;
    }

    public Boolean getNeedAppUpdate() {
        return needAppUpdate;
    }

    public void setNeedAppUpdate(Boolean needAppUpdate) {
        this.needAppUpdate = needAppUpdate;
    }

    public String getAppUpdateMsg() {
        return appUpdateMsg;
    }

    public void setAppUpdateMsg(String appUpdateMsg) {
        this.appUpdateMsg = appUpdateMsg;
    }

    public Boolean getValidTeacherId() {
        return validTeacherId;
    }

    public void setValidTeacherId(Boolean validTeacherId) {
        this.validTeacherId = validTeacherId;
    }

    public TransactionsBucketBean getTransactionsBucketBean() {
        return transactionsBucketBean;
    }

    public void setTransactionsBucketBean(TransactionsBucketBean transactionsBucketBean) {
        this.transactionsBucketBean = transactionsBucketBean;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }
}
