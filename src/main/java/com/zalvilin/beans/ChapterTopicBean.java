package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chapter (topic) of a class and subject.
 */
public class ChapterTopicBean implements Serializable {

    /**
     * Serializable without a serialVersionUID, so any field change alters the derived id and
     * breaks previously serialized beans. Every new field must also be added to makeAcopy, or
     * copies silently drop it.
     */
    private String chapterName = "";
    private int traRefid;
    /**
     * Three progress values are kept here: completionProgress, localCompletionProgress and the
     * string completionPercentage. Nothing here keeps them in agreement, so each must be set on
     * its own.
     */
    private int completionProgress;
    /**
     * All dates are held as strings and are never parsed or validated here. Those without a
     * default start null.
     */
    private String startDate;
    /**
     * Boxed flags with no default (hasCertificate, appUpdateRequire, paid, passcoderequired,
     * forTraining, showtestsummary, showTraSplash, hasRated, hasPreUrlFilled, thisIsNewTraining,
     * selfRegistrationPending) are null until set. Unboxing one in a condition before then throws
     * NullPointerException.
     */
    private Boolean hasCertificate;
    /**
     * Starts as an empty list, like designationBeans. Both can still become null through their
     * setters.
     */
    private ArrayList<TrainingInstancesStateBean> trainingInstancesStateBeans = new ArrayList<TrainingInstancesStateBean>();
    private String trninfo = "";
    private String ticertifbits;
    private String profileReqBits;
    private String certReqBits;
    private int appVersionNumber;
    private Boolean appUpdateRequire;
    private String tiprofilebits = "";
    private Boolean paid;
    private String payingDetails = "";
    private String paymentmode = "";
    private Boolean passcoderequired;
    /**
     * Two independent amounts. Nothing converts between costinr and costusd, so each must be set
     * on its own. Both read 0 until set.
     */
    private int costinr;
    /**
     * Index fields read 0 until set, the same value as an index explicitly set to 0.
     */
    private int traIndex;
    private int costusd;
    private ArrayList<DesignationBean> designationBeans = new ArrayList<DesignationBean>();
    private int trbrefid;
    private int aprefid;
    private String completionPercentage = "";
    /**
     * Unlike the other boxed flags, this one starts as false. getDimmed returns null only after
     * setDimmed(null).
     */
    private Boolean dimmed = false;
    private int teachingDays;
    private int bookIndex;
    private String teachingMonth = "";
    private String lngCode;
    private int moduleCount;
    private int ongroupIndex;
    private int totalvideos;
    private int totaldocs;
    private int totalpics;
    private int rcurefid;
    private String batchName;
    private Boolean forTraining;
    private String trainingAgencyName = "";
    private String trainingLogo;
    private String traSplash;
    private Boolean showtestsummary;
    private int serverTrainingState;
    private boolean forcedOpen;
    private String feedbackformUrl = "";
    private String trainingPreUrl = "";
    private Boolean showTraSplash;
    private Boolean hasRated;
    private int trnRefid;
    private String trmarks = "";
    /**
     * Stored as a double and reads 0.0 until set. No range is enforced here.
     */
    private double passingPercentage;
    private int localCompletionProgress;
    /**
     * Boxed, so three states are possible (null, true, false). hasPostUrlFilled below is primitive
     * and can only be true or false.
     */
    private Boolean hasPreUrlFilled;
    private String trainingPostUrl = "";
    private boolean hasPostUrlFilled;
    /**
     * registrationPending and ifForAnnualPlanner start as false, so their getters do not return
     * null unless null is set explicitly.
     */
    private Boolean registrationPending = false;
    private String registrationStartDate;
    private String registrationEndDate;
    private String certificateExpiryDate;
    private boolean hasFilledFeedbackForm;
    private String endDate;
    private String roleInTraining;
    private int ctrid;
    private Boolean ifForAnnualPlanner = false;
    /**
     * Both nested beans stay null until set.
     */
    private ProfileInformationBean profileInformationBean;
    private int numberOfParticipants;
    private int numberOfMentors;
    private String verifyRules;
    private String className;
    private String actualStartDate;
    private String actualEndDate;
    private int slicerefid;
    private int localClosed;
    private boolean dummyCard;
    private DummyOrganizationBean dummyOrganizationBean;
    private int objPosition;
    private Boolean thisIsNewTraining;
    private Boolean selfRegistrationPending;
    private String annualVchapter;
    private String annualBook;
    /**
     * The annual ids are set apart from the annual names. Nothing here keeps an id matched to its
     * name.
     */
    private int annualVchapterID;
    private int annualBookID;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getTraRefid() {
        return traRefid;
    }

    public void setTraRefid(int traRefid) {
        this.traRefid = traRefid;
    }

    public int getCompletionProgress() {
        return completionProgress;
    }

    public void setCompletionProgress(int completionProgress) {
        this.completionProgress = completionProgress;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * May return null, because the field is boxed and has no default.
     */
    public Boolean getHasCertificate() {
        return hasCertificate;
    }

    public void setHasCertificate(Boolean hasCertificate) {
        this.hasCertificate = hasCertificate;
    }

    public ArrayList<TrainingInstancesStateBean> getTrainingInstancesStateBeans() {
        return trainingInstancesStateBeans;
    }

    public void setTrainingInstancesStateBeans(ArrayList<TrainingInstancesStateBean> trainingInstancesStateBeans) {
        this.trainingInstancesStateBeans = trainingInstancesStateBeans;
    }

    public String getTrninfo() {
        return trninfo;
    }

    public void setTrninfo(String trninfo) {
        this.trninfo = trninfo;
    }

    public String getTicertifbits() {
        return ticertifbits;
    }

    public void setTicertifbits(String ticertifbits) {
        this.ticertifbits = ticertifbits;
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

    public String getTiprofilebits() {
        return tiprofilebits;
    }

    public void setTiprofilebits(String tiprofilebits) {
        this.tiprofilebits = tiprofilebits;
    }

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public String getPayingDetails() {
        return payingDetails;
    }

    public void setPayingDetails(String payingDetails) {
        this.payingDetails = payingDetails;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public Boolean getPasscoderequired() {
        return passcoderequired;
    }

    public void setPasscoderequired(Boolean passcoderequired) {
        this.passcoderequired = passcoderequired;
    }

    public int getCostinr() {
        return costinr;
    }

    public void setCostinr(int costinr) {
        this.costinr = costinr;
    }

    public int getTraIndex() {
        return traIndex;
    }

    public void setTraIndex(int traIndex) {
        this.traIndex = traIndex;
    }

    public int getCostusd() {
        return costusd;
    }

    public void setCostusd(int costusd) {
        this.costusd = costusd;
    }

    public ArrayList<DesignationBean> getDesignationBeans() {
        return designationBeans;
    }

    public void setDesignationBeans(ArrayList<DesignationBean> designationBeans) {
        this.designationBeans = designationBeans;
    }

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public int getAprefid() {
        return aprefid;
    }

    public void setAprefid(int aprefid) {
        this.aprefid = aprefid;
    }

    public String getCompletionPercentage() {
        return completionPercentage;
    }

    public void setCompletionPercentage(String completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public Boolean getDimmed() {
        return dimmed;
    }

    public void setDimmed(Boolean dimmed) {
        this.dimmed = dimmed;
    }

    public int getTeachingDays() {
        return teachingDays;
    }

    public void setTeachingDays(int teachingDays) {
        this.teachingDays = teachingDays;
    }

    public int getBookIndex() {
        return bookIndex;
    }

    public void setBookIndex(int bookIndex) {
        this.bookIndex = bookIndex;
    }

    public String getTeachingMonth() {
        return teachingMonth;
    }

    public void setTeachingMonth(String teachingMonth) {
        this.teachingMonth = teachingMonth;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }

    public int getModuleCount() {
        return moduleCount;
    }

    public void setModuleCount(int moduleCount) {
        this.moduleCount = moduleCount;
    }

    public int getOngroupIndex() {
        return ongroupIndex;
    }

    public void setOngroupIndex(int ongroupIndex) {
        this.ongroupIndex = ongroupIndex;
    }

    public int getTotalvideos() {
        return totalvideos;
    }

    public void setTotalvideos(int totalvideos) {
        this.totalvideos = totalvideos;
    }

    public int getTotaldocs() {
        return totaldocs;
    }

    public void setTotaldocs(int totaldocs) {
        this.totaldocs = totaldocs;
    }

    public int getTotalpics() {
        return totalpics;
    }

    public void setTotalpics(int totalpics) {
        this.totalpics = totalpics;
    }

    public int getRcurefid() {
        return rcurefid;
    }

    public void setRcurefid(int rcurefid) {
        this.rcurefid = rcurefid;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public Boolean getForTraining() {
        return forTraining;
    }

    public void setForTraining(Boolean forTraining) {
        this.forTraining = forTraining;
    }

    public String getTrainingAgencyName() {
        return trainingAgencyName;
    }

    public void setTrainingAgencyName(String trainingAgencyName) {
        this.trainingAgencyName = trainingAgencyName;
    }

    public String getTrainingLogo() {
        return trainingLogo;
    }

    public void setTrainingLogo(String trainingLogo) {
        this.trainingLogo = trainingLogo;
    }

    public String getTraSplash() {
        return traSplash;
    }

    public void setTraSplash(String traSplash) {
        this.traSplash = traSplash;
    }

    public Boolean getShowtestsummary() {
        return showtestsummary;
    }

    public void setShowtestsummary(Boolean showtestsummary) {
        this.showtestsummary = showtestsummary;
    }

    public int getServerTrainingState() {
        return serverTrainingState;
    }

    public void setServerTrainingState(int serverTrainingState) {
        this.serverTrainingState = serverTrainingState;
    }

    public boolean getForcedOpen() {
        return forcedOpen;
    }

    public void setForcedOpen(boolean forcedOpen) {
        this.forcedOpen = forcedOpen;
    }

    public String getFeedbackformUrl() {
        return feedbackformUrl;
    }

    public void setFeedbackformUrl(String feedbackformUrl) {
        this.feedbackformUrl = feedbackformUrl;
    }

    public String getTrainingPreUrl() {
        return trainingPreUrl;
    }

    public void setTrainingPreUrl(String trainingPreUrl) {
        this.trainingPreUrl = trainingPreUrl;
    }

    /**
     * The JavaBeans naming rules apply the is prefix only to primitive boolean.
     * Introspection-based tools therefore see no readable property here, even though the method
     * exists.
     */
    public Boolean isShowTraSplash() {
        return showTraSplash;
    }

    public void setShowTraSplash(Boolean showTraSplash) {
        this.showTraSplash = showTraSplash;
    }

    public Boolean getHasRated() {
        return hasRated;
    }

    public void setHasRated(Boolean hasRated) {
        this.hasRated = hasRated;
    }

    public int getTrnRefid() {
        return trnRefid;
    }

    public void setTrnRefid(int trnRefid) {
        this.trnRefid = trnRefid;
    }

    public String getTrmarks() {
        return trmarks;
    }

    public void setTrmarks(String trmarks) {
        this.trmarks = trmarks;
    }

    public double getPassingPercentage() {
        return passingPercentage;
    }

    public void setPassingPercentage(double passingPercentage) {
        this.passingPercentage = passingPercentage;
    }

    public int getLocalCompletionProgress() {
        return localCompletionProgress;
    }

    public void setLocalCompletionProgress(int localCompletionProgress) {
        this.localCompletionProgress = localCompletionProgress;
    }

    public Boolean getHasPreUrlFilled() {
        return hasPreUrlFilled;
    }

    public void setHasPreUrlFilled(Boolean hasPreUrlFilled) {
        this.hasPreUrlFilled = hasPreUrlFilled;
    }

    public String getTrainingPostUrl() {
        return trainingPostUrl;
    }

    public void setTrainingPostUrl(String trainingPostUrl) {
        this.trainingPostUrl = trainingPostUrl;
    }

    /**
     * Primitive, so this getter returns false rather than null when unset. getHasPreUrlFilled can
     * return null.
     */
    public boolean getHasPostUrlFilled() {
        return hasPostUrlFilled;
    }

    public void setHasPostUrlFilled(boolean hasPostUrlFilled) {
        this.hasPostUrlFilled = hasPostUrlFilled;
    }

    public Boolean getRegistrationPending() {
        return registrationPending;
    }

    public void setRegistrationPending(Boolean registrationPending) {
        this.registrationPending = registrationPending;
    }

    public String getRegistrationStartDate() {
        return registrationStartDate;
    }

    public void setRegistrationStartDate(String registrationStartDate) {
        this.registrationStartDate = registrationStartDate;
    }

    public String getRegistrationEndDate() {
        return registrationEndDate;
    }

    public void setRegistrationEndDate(String registrationEndDate) {
        this.registrationEndDate = registrationEndDate;
    }

    public String getCertificateExpiryDate() {
        return certificateExpiryDate;
    }

    public void setCertificateExpiryDate(String certificateExpiryDate) {
        this.certificateExpiryDate = certificateExpiryDate;
    }

    public boolean getHasFilledFeedbackForm() {
        return hasFilledFeedbackForm;
    }

    public void setHasFilledFeedbackForm(boolean hasFilledFeedbackForm) {
        this.hasFilledFeedbackForm = hasFilledFeedbackForm;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRoleInTraining() {
        return roleInTraining;
    }

    public void setRoleInTraining(String roleInTraining) {
        this.roleInTraining = roleInTraining;
    }

    public int getCtrid() {
        return ctrid;
    }

    public void setCtrid(int ctrid) {
        this.ctrid = ctrid;
    }

    public Boolean getIfForAnnualPlanner() {
        return ifForAnnualPlanner;
    }

    public void setIfForAnnualPlanner(Boolean ifForAnnualPlanner) {
        this.ifForAnnualPlanner = ifForAnnualPlanner;
    }

    public ProfileInformationBean getProfileInformationBean() {
        return profileInformationBean;
    }

    public void setProfileInformationBean(ProfileInformationBean profileInformationBean) {
        this.profileInformationBean = profileInformationBean;
    }

    public int getNumberOfParticipants() {
        return numberOfParticipants;
    }

    public void setNumberOfParticipants(int numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    public int getNumberOfMentors() {
        return numberOfMentors;
    }

    public void setNumberOfMentors(int numberOfMentors) {
        this.numberOfMentors = numberOfMentors;
    }

    public String getVerifyRules() {
        return verifyRules;
    }

    public void setVerifyRules(String verifyRules) {
        this.verifyRules = verifyRules;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    public void setActualStartDate(String actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public String getActualEndDate() {
        return actualEndDate;
    }

    public void setActualEndDate(String actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    public int getSlicerefid() {
        return slicerefid;
    }

    public void setSlicerefid(int slicerefid) {
        this.slicerefid = slicerefid;
    }

    public int getLocalClosed() {
        return localClosed;
    }

    public void setLocalClosed(int localClosed) {
        this.localClosed = localClosed;
    }

    public boolean getDummyCard() {
        return dummyCard;
    }

    public void setDummyCard(boolean dummyCard) {
        this.dummyCard = dummyCard;
    }

    public DummyOrganizationBean getDummyOrganizationBean() {
        return dummyOrganizationBean;
    }

    public void setDummyOrganizationBean(DummyOrganizationBean dummyOrganizationBean) {
        this.dummyOrganizationBean = dummyOrganizationBean;
    }

    public int getObjPosition() {
        return objPosition;
    }

    public void setObjPosition(int objPosition) {
        this.objPosition = objPosition;
    }

    public void setThisIsNewTraining(Boolean thisIsNewTraining) {
        this.thisIsNewTraining = thisIsNewTraining;
    }

    public Boolean getSelfRegistrationPending() {
        return selfRegistrationPending;
    }

    public void setSelfRegistrationPending(Boolean selfRegistrationPending) {
        this.selfRegistrationPending = selfRegistrationPending;
    }

    public String getAnnualVchapter() {
        return annualVchapter;
    }

    public void setAnnualVchapter(String annualVchapter) {
        this.annualVchapter = annualVchapter;
    }

    public String getAnnualBook() {
        return annualBook;
    }

    public void setAnnualBook(String annualBook) {
        this.annualBook = annualBook;
    }

    public int getAnnualVchapterID() {
        return annualVchapterID;
    }

    public void setAnnualVchapterID(int annualVchapterID) {
        this.annualVchapterID = annualVchapterID;
    }

    public int getAnnualBookID() {
        return annualBookID;
    }

    public void setAnnualBookID(int annualBookID) {
        this.annualBookID = annualBookID;
    }

    /**
     * Copies every field of the given bean into this one and returns this bean. The copy is
     * shallow: lists and nested beans are shared with the source bean.
     */
    public ChapterTopicBean makeAcopy(ChapterTopicBean bean) {
        // Dereferences bean at once, so a null argument throws NullPointerException before any
        // field of this bean changes. Fields are read directly, not through getters. Passing this
        // bean itself leaves it unchanged.
        this.chapterName = bean.chapterName;
        this.traRefid = bean.traRefid;
        this.completionProgress = bean.completionProgress;
        this.startDate = bean.startDate;
        this.hasCertificate = bean.hasCertificate;
        // Shares the list object. Adding a state to either bean afterwards shows up in both.
        this.trainingInstancesStateBeans = bean.trainingInstancesStateBeans;
        this.trninfo = bean.trninfo;
        this.ticertifbits = bean.ticertifbits;
        this.profileReqBits = bean.profileReqBits;
        this.certReqBits = bean.certReqBits;
        this.appVersionNumber = bean.appVersionNumber;
        this.appUpdateRequire = bean.appUpdateRequire;
        this.tiprofilebits = bean.tiprofilebits;
        this.paid = bean.paid;
        this.payingDetails = bean.payingDetails;
        this.paymentmode = bean.paymentmode;
        this.passcoderequired = bean.passcoderequired;
        this.costinr = bean.costinr;
        this.traIndex = bean.traIndex;
        this.costusd = bean.costusd;
        // Shares the list, so edits through either bean affect both.
        this.designationBeans = bean.designationBeans;
        this.trbrefid = bean.trbrefid;
        this.aprefid = bean.aprefid;
        this.completionPercentage = bean.completionPercentage;
        // String and Boolean values are immutable, so sharing them links nothing. Only the lists
        // and nested beans remain shared objects.
        this.dimmed = bean.dimmed;
        this.teachingDays = bean.teachingDays;
        this.bookIndex = bean.bookIndex;
        this.teachingMonth = bean.teachingMonth;
        this.lngCode = bean.lngCode;
        this.moduleCount = bean.moduleCount;
        this.ongroupIndex = bean.ongroupIndex;
        this.totalvideos = bean.totalvideos;
        this.totaldocs = bean.totaldocs;
        this.totalpics = bean.totalpics;
        this.rcurefid = bean.rcurefid;
        this.batchName = bean.batchName;
        this.forTraining = bean.forTraining;
        this.trainingAgencyName = bean.trainingAgencyName;
        this.trainingLogo = bean.trainingLogo;
        this.traSplash = bean.traSplash;
        this.showtestsummary = bean.showtestsummary;
        this.serverTrainingState = bean.serverTrainingState;
        this.forcedOpen = bean.forcedOpen;
        this.feedbackformUrl = bean.feedbackformUrl;
        this.trainingPreUrl = bean.trainingPreUrl;
        this.showTraSplash = bean.showTraSplash;
        this.hasRated = bean.hasRated;
        this.trnRefid = bean.trnRefid;
        this.trmarks = bean.trmarks;
        this.passingPercentage = bean.passingPercentage;
        this.localCompletionProgress = bean.localCompletionProgress;
        this.hasPreUrlFilled = bean.hasPreUrlFilled;
        this.trainingPostUrl = bean.trainingPostUrl;
        this.hasPostUrlFilled = bean.hasPostUrlFilled;
        this.registrationPending = bean.registrationPending;
        this.registrationStartDate = bean.registrationStartDate;
        this.registrationEndDate = bean.registrationEndDate;
        this.certificateExpiryDate = bean.certificateExpiryDate;
        this.hasFilledFeedbackForm = bean.hasFilledFeedbackForm;
        this.endDate = bean.endDate;
        this.roleInTraining = bean.roleInTraining;
        this.ctrid = bean.ctrid;
        this.ifForAnnualPlanner = bean.ifForAnnualPlanner;
        // Same nested object as in the source. Changes made through either bean are seen by both.
        this.profileInformationBean = bean.profileInformationBean;
        this.numberOfParticipants = bean.numberOfParticipants;
        this.numberOfMentors = bean.numberOfMentors;
        this.verifyRules = bean.verifyRules;
        this.className = bean.className;
        this.actualStartDate = bean.actualStartDate;
        this.actualEndDate = bean.actualEndDate;
        this.slicerefid = bean.slicerefid;
        this.localClosed = bean.localClosed;
        this.dummyCard = bean.dummyCard;
        // Also shared by reference with the source bean.
        this.dummyOrganizationBean = bean.dummyOrganizationBean;
        this.objPosition = bean.objPosition;
        this.thisIsNewTraining = bean.thisIsNewTraining;
        this.selfRegistrationPending = bean.selfRegistrationPending;
        this.annualVchapter = bean.annualVchapter;
        this.annualBook = bean.annualBook;
        this.annualVchapterID = bean.annualVchapterID;
        this.annualBookID = bean.annualBookID;
        // Returns this bean, not a new one. For example, new ChapterTopicBean().makeAcopy(src)
        // gives a second bean whose scalar fields change independently of src, while its lists and
        // nested beans stay shared.
        return this;
    }
}
