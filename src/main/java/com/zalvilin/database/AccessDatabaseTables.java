package com.zalvilin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.APBookCompentencyBean;
import com.zalvilin.beans.APSearchedBean;
import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.APSelectionContainerBean;
import com.zalvilin.beans.AnimationBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.beans.AppViewBean;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.DummyCommonOrganizationBean;
import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.FeedTracksBean;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.GroupCreateExpandableBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.NotificationBucketBean;
import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.beans.OraganizationDetailBean;
import com.zalvilin.beans.PartnerBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PresetBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RatingChannelResponseBean;
import com.zalvilin.beans.RatingResponseBean;
import com.zalvilin.beans.RequestLogBean;
import com.zalvilin.beans.ResourceSelectionBean;
import com.zalvilin.beans.ResourceSelectionContainerBean;
import com.zalvilin.beans.ScannBean;
import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.beans.SyncBucketBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.beans.TrainingInstancesStateBean;
import com.zalvilin.beans.TransactionBean;
import com.zalvilin.beans.TrendingPostBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.beans.UserContactsObjectBean;
import com.zalvilin.beans.UserGroupBean;

import java.util.ArrayList;

/**
 * The one entry point the app uses for the local store. Each method finds the table objects that
 * AppDb holds through getTableObject and does its work through them, so one call can span several
 * tables (a channel post with its likes, comments and polls, a lesson with its modules, posts and
 * comments). The table methods open and close the shared connection themselves, except those that
 * are handed a SQLiteDatabase, which run on the caller's open handle and transaction.
 */
public class AccessDatabaseTables {

    private Object table(Context context, String tableName) {
        return AppDb.getInstance(context).getTableObject(tableName);
    }

    private ProfileInformationTable profileTable(Context context) {
        return (ProfileInformationTable) table(context, "profile_information_table");
    }

    private ClassesSubjectNameVerifyOtpTable subjectTable(Context context) {
        return (ClassesSubjectNameVerifyOtpTable) table(context, "classes_subject_name_verify_otp_table");
    }

    private ChapterV2Table chapterTable(Context context) {
        return (ChapterV2Table) table(context, "chapter_v2_table");
    }

    private ModuleGroupV2Table moduleTable(Context context) {
        return (ModuleGroupV2Table) table(context, "chapter_group_v2_table");
    }

    private LPFeedsTable feedsTable(Context context) {
        return (LPFeedsTable) table(context, "feeds_table");
    }

    private LPFeedsCommentsTable feedsCommentsTable(Context context) {
        return (LPFeedsCommentsTable) table(context, "lp_feeds_comment_table");
    }

    private LPFeedsLikeTable feedsLikeTable(Context context) {
        return (LPFeedsLikeTable) table(context, "lp_feeds_like_table");
    }

    private LPFeedsReplyCommentsTable feedsReplyTable(Context context) {
        return (LPFeedsReplyCommentsTable) table(context, "lp_feeds_replies_comment_table");
    }

    private ChannelFeedTable channelTable(Context context) {
        return (ChannelFeedTable) table(context, "channel_feed_post_table");
    }

    private ChannelFeedLikesTable channelLikesTable(Context context) {
        return (ChannelFeedLikesTable) table(context, "channel_like_table");
    }

    private ChannelFeedCommentTable channelCommentTable(Context context) {
        return (ChannelFeedCommentTable) table(context, "channel_comment_table");
    }

    private ChannelFeedReplyCommentTable channelReplyTable(Context context) {
        return (ChannelFeedReplyCommentTable) table(context, "channel_comment_reply_table");
    }

    private ChannelFeedPollTable channelPollTable(Context context) {
        return (ChannelFeedPollTable) table(context, "channel_poll_table");
    }

    private ChannelFeedPollChoiceTable channelPollChoiceTable(Context context) {
        return (ChannelFeedPollChoiceTable) table(context, "channel_poll_choice_table");
    }

    private ChannelFeedSurveyTable channelSurveyTable(Context context) {
        return (ChannelFeedSurveyTable) table(context, "channel_survey_table");
    }

    private ChannelFeedCarsoualTable channelCarsoualTable(Context context) {
        return (ChannelFeedCarsoualTable) table(context, "channel_carsoual_table");
    }

    private ChannelFeedPublishersInfoTable channelPublishersTable(Context context) {
        return (ChannelFeedPublishersInfoTable) table(context, "channel_publishers_info_table");
    }

    private APTable apTable(Context context) {
        return (APTable) table(context, "annual_planner_table");
    }

    private APSliceTable apSliceTable(Context context) {
        return (APSliceTable) table(context, "annual_slice_table");
    }

    private APSliceBookTable apSliceBookTable(Context context) {
        return (APSliceBookTable) table(context, "annual_slice_book_table");
    }

    private APSliceBookVChapterTable apSliceBookVChapterTable(Context context) {
        return (APSliceBookVChapterTable) table(context, "annual_slice_book_chapter_table");
    }

    private ApBookCompentencyTable apCompentencyTable(Context context) {
        return (ApBookCompentencyTable) table(context, "annual_planner_book_compentency_table");
    }

    private NotificationInAppTable notificationInAppTable(Context context) {
        return (NotificationInAppTable) table(context, "notification_inapp_table");
    }

    private FeedPostTracksTemporaryTable temporaryTracksTable(Context context) {
        return (FeedPostTracksTemporaryTable) table(context, "feed_post_track_temporary_table");
    }

    private FeedTracksTable feedTracksTable(Context context) {
        return (FeedTracksTable) table(context, "feed_tracks_table");
    }

    // ---------------------------------------------------------------- profile

    /**
     * The user's default profile row (trnrefid -1) with the awards, qualifications, teaching
     * details and education entries stored for the user. An empty bean when nothing is stored.
     */
    public ProfileInformationBean getProfileInformation(Context context, int usmrefid) {
        ProfileInformationBean bean = profileTable(context).getProfileInformation(context, usmrefid);
        bean.setAwards(((ProfileAwardsTable) table(context, "profile_awards_table")).getAwards(context, usmrefid));
        bean.setQualificationBeans(((ProfileQualificationTable) table(context, "profile_qualification_table")).getQualifications(context, usmrefid));
        bean.setClassAndSubAndStuBeans(((ProfileClassAndSubjectTable) table(context, "profile_class_and_subject_table")).getClassesAndSubjects(context, usmrefid));
        bean.setEducationBeans(((EducationTable) table(context, "profile_education_table")).getEducations(context, usmrefid));
        return bean;
    }

    /**
     * The profile row of the training, or the default row when the training has none.
     */
    public ProfileInformationBean getProfileInformationForEnrollment(Context context, int usmrefid, int trnrefid) {
        return profileTable(context).getProfileInformationForEnrollment(context, usmrefid, trnrefid);
    }

    public int getProfileExist(Context context, int usmrefid) {
        return profileTable(context).getProfileExist(context, usmrefid);
    }

    /**
     * Stores the profile row (updating the row of the same user and training when there is one)
     * and the lists the profile carries.
     */
    public void insertProfileInformation(Context context, ProfileInformationBean bean) {
        profileTable(context).insertProfileInformation(context, bean);
        insertProfileLists(context, bean);
    }

    /**
     * Updates the profile row of the user and training, the lists the profile carries, and the
     * user's name and school on the likes, comments and replies the user wrote.
     */
    public void updateProfileInformation(Context context, ProfileInformationBean bean) {
        profileTable(context).updateProfileInformation(context, bean);
        insertProfileLists(context, bean);
        channelLikesTable(context).updateProfileInformation(context, bean);
        channelCommentTable(context).updateProfileInformation(context, bean);
        channelReplyTable(context).updateProfileInformation(context, bean);
        feedsLikeTable(context).updateProfileInformation(context, bean);
        feedsCommentsTable(context).updateProfileInformation(context, bean);
        feedsReplyTable(context).updateProfileInformation(context, bean);
    }

    private void insertProfileLists(Context context, ProfileInformationBean bean) {
        int usmrefid = bean.getUsmrefid();
        ((ProfileAwardsTable) table(context, "profile_awards_table")).insertAwards(context, usmrefid, bean.getAwards());
        ((ProfileQualificationTable) table(context, "profile_qualification_table")).insertQualifications(context, usmrefid, bean.getQualificationBeans());
        ((ProfileClassAndSubjectTable) table(context, "profile_class_and_subject_table")).insertClassesAndSubjects(context, usmrefid, bean.getClassAndSubAndStuBeans());
        ((EducationTable) table(context, "profile_education_table")).insertEducations(context, usmrefid, bean.getEducationBeans());
    }

    /**
     * Stores the profile row of one training: the row of the same user and trnrefid is updated,
     * or added when the training has none yet.
     */
    public void updateProfileInformationForEnroll(Context context, ProfileInformationBean bean) {
        profileTable(context).insertProfileInformation(context, bean);
    }

    public void updateProfileNameInformation(Context context, ProfileInformationBean bean) {
        profileTable(context).updateProfileNameInformation(context, bean);
    }

    public void updateTeacherIdInProfile(Context context, int usmrefid, String teacherId) {
        profileTable(context).updateTeacherIdInProfile(context, usmrefid, teacherId);
    }

    /**
     * Sets the bean's picture on every profile row of the user and on the likes, comments and
     * replies the user wrote. The previous picture is not needed for that: all rows are found by
     * the user id.
     */
    public void updateProfileImage(Context context, ProfileInformationBean bean, String previousPicture) {
        profileTable(context).updateProfileImage(context, bean);
        channelLikesTable(context).updateProfileImage(context, bean);
        channelCommentTable(context).updateProfileImage(context, bean);
        channelReplyTable(context).updateProfileImage(context, bean);
        feedsLikeTable(context).updateProfileImage(context, bean);
        feedsCommentsTable(context).updateProfileImage(context, bean);
        feedsReplyTable(context).updateProfileImage(context, bean);
    }

    public void deleteAwards(Context context, int awardRefId) {
        ((ProfileAwardsTable) table(context, "profile_awards_table")).deleteAward(context, awardRefId);
    }

    public void deleteQualifications(Context context, int qualificationRefId) {
        ((ProfileQualificationTable) table(context, "profile_qualification_table")).deleteQualification(context, qualificationRefId);
    }

    public void deleteClassAndSubj(Context context, int utdrefid) {
        ((ProfileClassAndSubjectTable) table(context, "profile_class_and_subject_table")).deleteClassAndSubject(context, utdrefid);
    }

    // ---------------------------------------------------------------- classes, subjects, trainings

    /**
     * Stores the user's classes with their chapters and trainings: the class names, one subject
     * row per topic, and the profile rows the trainings carry. When isSync is false the lists are
     * complete, so stored classes and topics missing from them are removed. Chapters outside
     * trainings (trbrefid -1) are always added as new rows, so the stored ones of the same
     * language and class are removed first: a chapter fetched again replaces its row.
     */
    public void insertCLassesAndTopicData(Context context, ArrayList<ClassesSubjectBean> classesSubjectBeans,
                                          ClassesSubjectContainerBean containerBean, Boolean isSync) {
        ((ClassesNameVerifyOTPTable) table(context, "classes_name_verify_otp_table")).insertClassesName(context, classesSubjectBeans, isSync);
        subjectTable(context).deleteAllClasseName(context, classesSubjectBeans);
        subjectTable(context).insertClassesSubjectName(context, classesSubjectBeans, isSync);
        profileTable(context).insertProfileInformationForTrainings(context, classesSubjectBeans);
    }

    /**
     * Adds or updates the trainings of a registration or organisation update, with the profile
     * rows they carry.
     */
    public void insertUpdateCLassesAndTopicData(Context context, ArrayList<ClassesSubjectBean> classesSubjectBeans) {
        subjectTable(context).insertSubjectName(context, classesSubjectBeans);
        profileTable(context).insertProfileInformationForTrainings(context, classesSubjectBeans);
    }

    /**
     * The stored classes, each with its chapters and trainings (planner rows left out), in the
     * order the class names were first stored. Empty when nothing is stored.
     */
    public ArrayList<ClassesSubjectBean> getAllClassesName(Context context) {
        ArrayList<ClassesSubjectBean> classes = ((ClassesNameVerifyOTPTable) table(context, "classes_name_verify_otp_table")).getAllClassesName(context);
        return subjectTable(context).getAllClassesName(context, classes);
    }

    public ArrayList<ChapterTopicBean> getAllChapter(Context context) {
        return subjectTable(context).getAllTrainings(context);
    }

    public ArrayList<ChapterTopicBean> getAllChaptersAfterSelection(Context context, String languageCode, String subject, String classe) {
        return subjectTable(context).getAllChaptersFromSelectionCreteria(context, languageCode, subject, classe);
    }

    public ChapterTopicBean getSingleTrainingFromTrbRefid(Context context, int trbrefid) {
        return subjectTable(context).getSingleTrainingFromTrbRefid(context, trbrefid);
    }

    public ChapterTopicBean getSingleTrainingFromTrnRefid(Context context, int trnrefid) {
        return subjectTable(context).getSingleTrainingFromTrnRefid(context, trnrefid);
    }

    public ChapterTopicBean getSingleObjectFromTrbRefidAndChapterId(Context context, int trbrefid, int chapterId) {
        return subjectTable(context).getSingleObjectFromTrbRefidAndChapterId(context, trbrefid, chapterId);
    }

    public ArrayList<ChapterTopicBean> getClosedTraings(Context context, String agencies) {
        return subjectTable(context).getTrainingByState(context, 0, agencies);
    }

    public ArrayList<ChapterTopicBean> getOnGoingTraings(Context context, String agencies) {
        return subjectTable(context).getTrainingByState(context, 1, agencies);
    }

    public ArrayList<ChapterTopicBean> getUpcomingTraings(Context context, String agencies) {
        return subjectTable(context).getTrainingByState(context, 2, agencies);
    }

    public ArrayList<ChapterTopicBean> getOnGoingAndUpComingTraings(Context context, String agencies) {
        return subjectTable(context).getTrainingByState(context, 3, agencies);
    }

    public ArrayList<ChapterTopicBean> getPendingRegistrationTraings(Context context, String agencies) {
        return subjectTable(context).getRegistrationPendingTraining(context, agencies);
    }

    /**
     * The agency names of the trainings that are running or yet to start.
     */
    public ArrayList<String> getDistinctTrainingsBatchForUpComingAndOnGoing(Context context) {
        return subjectTable(context).getDistinctTrainingsBatch(1);
    }

    public ArrayList<ChapterTopicBean> getDistinctTrainings(Context context) {
        return subjectTable(context).getDistinctTrainings(context);
    }

    public ArrayList<ChapterTopicBean> getDistinctTrainingsIfAllowed(Context context) {
        return subjectTable(context).getDistinctTrainingsIfAllowed(context);
    }

    public ArrayList<Integer> getDistintIdOfTrainingFromAnnualPlanner(Context context) {
        return subjectTable(context).getDistintIdOfTrainingFromAnnualPlanner();
    }

    public ArrayList<Integer> getDistintTrainingIdOfTrainingFromAnnualPlanner(Context context) {
        return subjectTable(context).getDistintTrainingIdOfTrainingFromAnnualPlanner();
    }

    public int getTotalOngoingAndUpcomingTrainings(Context context) {
        return subjectTable(context).getTotalOngoingAndUpcomingTrainings();
    }

    public ChapterTopicBean getTrainingAgencyNameInSubjectAnnualPlannerTable(Context context) {
        return subjectTable(context).getTrainingAgencyNameInSubjectAnnualPlannerTable();
    }

    public int getTrbRefidAccordingToChapterIdFromAnnualPLanner(Context context, int chapterId) {
        return subjectTable(context).getTrbRefidAccordingToChapterId(chapterId);
    }

    public String getBatchNameFromSubjectTable(Context context, int trbrefid) {
        return subjectTable(context).getBatchName(trbrefid);
    }

    public String getFeedbackNameFromSubjectTable(Context context, int trbrefid) {
        return subjectTable(context).getFeedbackName(trbrefid);
    }

    public String getPOSTFormUrlFromSubjectTable(Context context, int trbrefid) {
        return subjectTable(context).getPOSTFormUrl(trbrefid);
    }

    public String getEndDateFromSubjectTable(Context context, int trbrefid) {
        return subjectTable(context).getEndDate(trbrefid);
    }

    public boolean checkTrainingsForTraRefId(Context context, String traRefId) {
        return subjectTable(context).checkTrainingForTRARefId(context, traRefId);
    }

    public Boolean getChapterIfExistsForResources(Context context, ResourceSelectionBean selectionBean) {
        return subjectTable(context).getChapterExists(context, selectionBean);
    }

    public void updateFeedbackBoolInSubTable(Context context, int trbrefid) {
        subjectTable(context).updateFeedBackBool(context, trbrefid);
    }

    public void updatePreTestBoolInSubTable(Context context, int trbrefid) {
        subjectTable(context).updatePreTestBool(context, trbrefid);
    }

    public void updatePostTestBoolInSubTable(Context context, int trbrefid) {
        subjectTable(context).updatePostTestBool(context, trbrefid);
    }

    public void updateHasRatedTrn(Context context, int trnrefid) {
        subjectTable(context).updateHasRatedTrnBool(context, trnrefid);
    }

    public void updateNewTrainingToOldORVicaVersa(Context context, ArrayList<Integer> trnrefids, Boolean isNewTraining) {
        subjectTable(context).updateNewTrainingToOld(trnrefids, isNewTraining);
    }

    public void updateCompletionProgressInClassesAndSubject(Context context, int chapterId, int completionProgress,
                                                            String percentage, Boolean isActive, int trbrefid) {
        subjectTable(context).updateCompletionProgressTables(context, chapterId, completionProgress, percentage, isActive, trbrefid);
    }

    public void updateCompletionProgressInClassesAndSubjectTrhroughDroppedRecord(Context context, int chapterId, int completionProgress,
                                                                              String percentage, Boolean isActive, int trbrefid) {
        subjectTable(context).updateCompletionProgressTablesThroughDropped(context, chapterId, completionProgress, percentage, isActive, trbrefid);
    }

    /**
     * Removes the planner chapters (by chapter id) that the planner no longer lists, with their
     * modules, posts, likes, comments and replies.
     */
    public void deleteAccordingToBeDeletedFromPlanner(Context context, ArrayList<Integer> chapterIds) {
        chapterTable(context).deleteChapterData(context, chapterIds);
        moduleTable(context).deleteChapterData(context, chapterIds);
        feedsTable(context).deleteChapterData(context, chapterIds);
        feedsCommentsTable(context).deleteChapterData(context, chapterIds);
        feedsLikeTable(context).deleteChapterData(context, chapterIds);
        feedsReplyTable(context).deleteChapterData(context, chapterIds);
    }

    public void insertDummyCardsTemplete(Context context, DummyCommonOrganizationBean bean) {
        ((DummyTrainingTempleteTable) table(context, "dummy_training_templete_table")).insertTempletes(context, bean);
    }

    /**
     * Runs on the caller's open database, inside its transaction.
     */
    public void insertAllDesignationsWithouTransaction(SQLiteDatabase db, Context context, ArrayList<DesignationBean> designationBeans) {
        ((DesignationTable) table(context, "designation_table")).insertAllDesignationsWithoutTransaction(db, designationBeans);
    }

    public void insertAllDesignations(Context context, ArrayList<DesignationBean> designationBeans) {
        ((DesignationTable) table(context, "designation_table")).insertAllDesignations(context, designationBeans);
    }

    /**
     * Runs on the caller's open database, inside its transaction.
     */
    public void insertTrainingInstancesStates(Context context, ArrayList<TrainingInstancesStateBean> stateBeans, SQLiteDatabase db) {
        ((TrainingInstancesStatesInfoTable) table(context, "training_instances_states_info_table")).insertStates(stateBeans, db);
    }

    // ---------------------------------------------------------------- training instances

    public void insertTrainingInstances(Context context, TrainingInstanceBucketBean bucketBean) {
        ((TrainingInstancesTable) table(context, "training_instances_table")).insertTrainingInstances(context, bucketBean.getBeans());
    }

    public ArrayList<TrainingInstanceBean> getAllTrainingInstances(Context context) {
        return ((TrainingInstancesTable) table(context, "training_instances_table")).getAllTrainingInstances(context);
    }

    public TrainingInstanceBean getTrainingInstancesById(Context context, int trnrefid) {
        return ((TrainingInstancesTable) table(context, "training_instances_table")).getTrainingInstancesById(context, trnrefid);
    }

    public int getAllUnregisteredTrainingInstancesCount(Context context) {
        return ((TrainingInstancesTable) table(context, "training_instances_table")).getAllUnregisteredTrainingInstancesCount(context);
    }

    /**
     * Removes the open instances of the trainings the user has just registered for.
     */
    public void deleteTrainingInstances(Context context, ArrayList<ClassesSubjectBean> classesSubjectBeans) {
        ((TrainingInstancesTable) table(context, "training_instances_table")).deleteInstances(context, classesSubjectBeans);
    }

    public void insertTransactions(Context context, ArrayList<TransactionBean> transactionBeans) {
        ((TransactionPayTable) table(context, "transaction_pay_table")).insertTransactions(context, transactionBeans);
    }

    /**
     * The payment of the training that is still in progress, or null when it has none.
     */
    public TransactionBean getTransactionByObjidForPending(Context context, int trnrefid) {
        return ((TransactionPayTable) table(context, "transaction_pay_table")).getPendingTransaction(context, trnrefid);
    }

    /**
     * The certificate of the batch; an empty bean when none is stored.
     */
    public CertDetailBean getCertificateDetailFromTrbRefid(Context context, int trbrefid) {
        return ((TrainingCertificateDetailTable) table(context, "training_certificate_detail_table")).getCertificateDetail(context, trbrefid);
    }

    public void insertCertificateDetails(Context context, ArrayList<CertDetailBean> certDetailBeans) {
        ((TrainingCertificateDetailTable) table(context, "training_certificate_detail_table")).insertCertificates(context, certDetailBeans);
    }

    public void updateCertificateReported(Context context, int certId, boolean reported) {
        ((TrainingCertificateDetailTable) table(context, "training_certificate_detail_table")).updateCorrectionRequested(context, certId, reported);
    }

    // ---------------------------------------------------------------- chapters, modules, lessons

    /**
     * Stores the chapters fetched for one chapter (or one planner chapter when aprefid is above
     * 0): the chapter row if it is not stored yet, its modules (replacing the stored modules of
     * the same planner chapter), and its posts with their likes, comments and replies.
     */
    public void insertChapterData(Context context, SubjectTopicContainerBean containerBean, int chapterId, int trbrefid, int aprefid,
                                  int slicerefid, String book, String vchaptername, int bookrefid, int vchapterId) {
        ArrayList<SubjectTopicFeedBean> chapters = containerBean.classesSubjectBeans;
        for (int i = 0; i < chapters.size(); i++) {
            SubjectTopicFeedBean bean = chapters.get(i);
            if (chapterTable(context).getChapterIfExists(context, bean.getChannelId(), aprefid, slicerefid, book, vchaptername, bookrefid, vchapterId) == null) {
                chapterTable(context).insertChapter(context, bean, trbrefid, aprefid, slicerefid, book, vchaptername, bookrefid, vchapterId);
            }
            moduleTable(context).deleteAllModules(context, chapterId, bean, aprefid, slicerefid, book, vchaptername, bookrefid, vchapterId);
            moduleTable(context).insertModuleGroup(context, bean, trbrefid, aprefid, slicerefid, book, vchaptername, bookrefid, vchapterId);
            feedsTable(context).insertLPFeeds(context, bean, trbrefid);
            feedsLikeTable(context).deleteAllClasseName(context, bean);
            feedsLikeTable(context).insertLPFeedsComments(context, bean);
            feedsCommentsTable(context).deleteAllClasseName(context, bean);
            feedsCommentsTable(context).insertLPFeedsComments(context, bean, trbrefid);
            feedsReplyTable(context).deleteAllClasseName(context, bean);
            feedsReplyTable(context).insertLPFeedsComments(context, bean, trbrefid);
        }
    }

    public SubjectTopicFeedBean getChapterIfExists(Context context, int chapterId) {
        return chapterTable(context).getChapterIfExists(context, chapterId);
    }

    public SubjectTopicFeedBean getChapterIfExists(Context context, int chapterId, int aprefid, int slicerefid, String book,
                                                   String vchaptername, int bookrefid, int vchapterId) {
        return chapterTable(context).getChapterIfExists(context, chapterId, aprefid, slicerefid, book, vchaptername, bookrefid, vchapterId);
    }

    /**
     * True when the chapter's content was fetched and stored (for a planner chapter when aprefid
     * is above 0, otherwise by chapter id).
     */
    public boolean getChapterHitHappened(Context context, int chapterId, int trbrefid, int aprefid, int slicerefid, String book,
                                         String vchaptername, int bookrefid, int vchapterId) {
        return chapterTable(context).getChapterIfExists(context, chapterId, aprefid, slicerefid, book, vchaptername, bookrefid, vchapterId) != null;
    }

    public ArrayList<SubjectTopicFeedBean> getLatestAccessChapter(Context context) {
        return chapterTable(context).getLatestAccessChapter(context);
    }

    public ArrayList<SubjectTopicFeedBean> getLatestAccessTraining(Context context) {
        return chapterTable(context).getLatestAccessTraining(context);
    }

    public SubjectTopicFeedBean getAllModules(Context context, int chapterId, int trbrefid) {
        return moduleTable(context).getAllModules(context, chapterId, trbrefid);
    }

    public SubjectTopicFeedBean getAllModulesAnnualPlanner(Context context, int chapterId, int trbrefid, int aprefid, int slicerefid,
                                                           String book, String vchaptername, int bookrefid, int vchapterId) {
        return moduleTable(context).getAllModulesAnnual(context, chapterId, trbrefid, aprefid, slicerefid, book, vchaptername, bookrefid, vchapterId);
    }

    public ArrayList<GroupFeedBean> getAllModulesTestSummary(Context context, int chapterId) {
        return moduleTable(context).getAllModulesTestSummary(context, chapterId);
    }

    public int getModuleIfExists(Context context, int chapterId) {
        return moduleTable(context).getModuleIfExists(context, chapterId);
    }

    public GroupFeedBean getModuleIfExistsForInAppNotification(Context context, int groupId, int trbrefid) {
        return moduleTable(context).getModuleIfExistsForInAppNotification(context, groupId, trbrefid);
    }

    public int[] getModuleCompletionProgressForNotification(Context context, int chapterId) {
        return moduleTable(context).getModuleCompletionProgressForNotification(context, chapterId);
    }

    public GroupFeedBean getCardOpenBoolean(Context context, int groupId) {
        return moduleTable(context).getCardOpenBoolean(context, groupId);
    }

    public void updateCardOpenBoolean(Context context, int groupId, Boolean cardOpen) {
        moduleTable(context).updateCardOpenBoolean(groupId, cardOpen);
    }

    public void updateCompletionProgressInModuleTable(Context context, int groupId, int completionProgress) {
        moduleTable(context).updateCompletionProgressTables(context, groupId, completionProgress);
    }

    /**
     * [tests taken, tests in total] of the chapter's modules.
     */
    public int[] getTotalTestTakenCountAndTotalTestAccordingtoChapterIdFromModuleGroupTable(Context context, int chapterId) {
        return new int[]{moduleTable(context).getTotalTestTakenAccordingtochapterid(context, chapterId),
                moduleTable(context).getTotalTestAccordingtochapterid(context, chapterId)};
    }

    /**
     * Runs on the caller's open database, inside its transaction.
     */
    public void insertGroupHandleType(Context context, SQLiteDatabase db, int groupId, int trbrefid, String commentHandleType) {
        ((ModuleHandleTypeTable) table(context, "group_handle_type_table")).insertGroupHandleType(context, db, groupId, trbrefid, commentHandleType);
    }

    /**
     * Runs on the caller's open database. Null when no handle type is stored for the module.
     */
    public String getGroupHandleType(Context context, SQLiteDatabase db, int groupId, int trbrefid) {
        return ((ModuleHandleTypeTable) table(context, "group_handle_type_table")).getGroupHandleType(context, db, groupId, trbrefid);
    }

    /**
     * Stores the test questions of a module and their choices on the caller's open database.
     */
    public void insertMCQQuestionDataFromModule(Context context, ArrayList<McqQuestionBean> questionBeans, int linkId, SQLiteDatabase db) {
        ((MCQQuestionTable) table(context, "mcq_question_table")).insertQuestions(questionBeans, linkId, db);
        ((MCQQuestionChoiceTable) table(context, "mcq_question_choice_table")).insertChoices(questionBeans, db);
    }

    /**
     * The test questions of the module in their order, each with its choices and the answer the
     * user picked so far.
     */
    public ArrayList<McqQuestionBean> getMcqQuestions(Context context, int linkId) {
        ArrayList<McqQuestionBean> questions = ((MCQQuestionTable) table(context, "mcq_question_table")).getQuestions(context, linkId);
        return ((MCQQuestionChoiceTable) table(context, "mcq_question_choice_table")).getChoices(context, questions);
    }

    public void updateMcqUserAnswers(Context context, ArrayList<McqQuestionBean> questionBeans) {
        ((MCQQuestionTable) table(context, "mcq_question_table")).updateUserAnswers(context, questionBeans);
    }

    /**
     * Marks the module's test as taken.
     */
    public void updateModuleAssessmentTaken(Context context, int groupId) {
        moduleTable(context).updateHasAssesmentInModuleGroupTable(context, groupId);
    }

    /**
     * Stores the interactivities of one post, with their quizzes, questions, choices and
     * annotations, on the caller's open database.
     */
    public void insertInterActivityDataForFeed(AppDb appDb, Context context, LinksFeedBean linksFeedBean, SQLiteDatabase db) {
        ((InterActivityTable) appDb.getTableObject("interactivity_table")).insertInterActivities(linksFeedBean.getInterActivityBeans(), db);
        ((InterActivityQuizTable) appDb.getTableObject("interactivity_quiz_table")).insertInterActivities(linksFeedBean.getInterActivityBeans(), db);
        ((InterActivityQuizQuestionTable) appDb.getTableObject("interactivity_quiz_question_table")).insertInterActivities(linksFeedBean.getInterActivityBeans(), db);
        ((InterActivityQuizQuestionChoiceTable) appDb.getTableObject("interactivity_quiz_question_choice_table")).insertInterActivities(linksFeedBean.getInterActivityBeans(), db);
        ((InterActivityAnnotationTable) appDb.getTableObject("interactivity_annotation_table")).insertInterActivities(linksFeedBean.getInterActivityBeans(), db);
    }

    public void insertSearchDeatils(Context context, ArrayList<SearchDeatilBean> searchDeatilBeans) {
        ((SearchDetailTable) table(context, "search_detail_table")).insertSearchDetails(context, searchDeatilBeans);
    }

    public SubjectTopicFeedBean getAllFeedsLesson(Context context, SubjectTopicFeedBean bean, int trbrefid) {
        return feedsTable(context).getAllFeedsLesson(context, bean, trbrefid);
    }

    /**
     * Adds the stored comments and likes to each post of the bean.
     */
    public SubjectTopicFeedBean getAllFeedsCommentsLesson(Context context, SubjectTopicFeedBean bean, int trbrefid) {
        feedsCommentsTable(context).getAllFeedsCommentsLesson(context, bean, trbrefid);
        return feedsLikeTable(context).getAllFeedsCommentsLesson(context, bean);
    }

    public SubjectTopicFeedBean getAllFeedsReplyCommentsLesson(Context context, SubjectTopicFeedBean bean, int trbrefid) {
        return feedsReplyTable(context).getAllFeedsCommentsLesson(context, bean, trbrefid);
    }

    public LinksFeedBean getLPFeedPost(Context context, int rchrefid, int trbrefid) {
        LinksFeedBean bean = feedsTable(context).getLPFeedPost(context, rchrefid, trbrefid);
        if (bean != null) {
            bean.setInterActivityBeans(getInterActivityDataForFeed(context, rchrefid));
        }
        return bean;
    }

    /** The interactivities of one post as insertInterActivityDataForFeed stored them. */
    public ArrayList<InterActivityBean> getInterActivityDataForFeed(Context context, int rchrefid) {
        ArrayList<InterActivityBean> beans = ((InterActivityTable) table(context, "interactivity_table")).getInterActivitiesByPostId(rchrefid);
        ((InterActivityQuizTable) table(context, "interactivity_quiz_table")).getInterActivitiesQuizByPostId(context, beans);
        ((InterActivityQuizQuestionTable) table(context, "interactivity_quiz_question_table")).getAllQuestionsByPostId(context, beans);
        ((InterActivityQuizQuestionChoiceTable) table(context, "interactivity_quiz_question_choice_table")).getAllQuestionsChoicesByPostId(context, beans);
        return ((InterActivityAnnotationTable) table(context, "interactivity_annotation_table")).getInterActivitiesAnnotationByPostId(context, beans);
    }

    public boolean getLPFeedPostExist(Context context, int rchrefid) {
        return feedsTable(context).getLPFeedPostExist(context, rchrefid);
    }

    public LinksFeedBean getTimeSpentInPostTable(Context context, int rchrefid) {
        return feedsTable(context).getTimeSpentInFeedTable(context, rchrefid);
    }

    public String getComposeTextFromLPFeedsTable(Context context, int rchrefid) {
        return feedsTable(context).getComposeTextInFeedTable(context, rchrefid);
    }

    public void updateCommentInFeedTable(Context context, int rchrefid, String text) {
        feedsTable(context).updateComposeCommentText(context, rchrefid, text);
    }

    public int getTotalHasSeenCountFromLPFeedsTable(Context context, int groupId) {
        return feedsTable(context).getTotalHasSeen(context, groupId);
    }

    /**
     * [posts seen, posts in total] of the chapter.
     */
    public int[] getTotalHasSeenCountAndTotalPostAccordingtoChapterIdFromLPFeedsTable(Context context, int chapterId) {
        return new int[]{feedsTable(context).getTotalHasSeenAccordingtochapterid(context, chapterId),
                feedsTable(context).getTotalPost(context, chapterId)};
    }

    public int getTotalOrangeAndGreenHasSeenCountFromLPFeedsTable(Context context, int groupId) {
        return feedsTable(context).getTotalOrangeAndGreenHasSeen(context, groupId);
    }

    public int getTotalOrangeHasSeenCountFromLPFeedsTable(Context context, int groupId) {
        return feedsTable(context).getTotalOrangeHasSeen(context, groupId);
    }

    public int getTotalIsHelpfulLpTable(Context context, int rchrefid) {
        return feedsTable(context).getTotalIsHelpful(context, rchrefid);
    }

    public void updateIsHelpfulLpTable(Context context, int rchrefid, String isHelpful, int totalHelpful) {
        feedsTable(context).updateIsHelpfulLpTables(context, rchrefid, isHelpful, totalHelpful);
    }

    /**
     * Raises the watched span (vsvt) stored on the post; a smaller value leaves it as it is.
     */
    public void updateMaxValForVideoPost(Context context, int vsvt, int rchrefid) {
        feedsTable(context).updateVsvtinLPFeed(context, rchrefid, vsvt);
    }

    public void updateHasSeenInLpTable(Context context, int rchrefid, String status) {
        feedsTable(context).updateHasSeenInLpTables(context, rchrefid, status);
    }

    public void updateHasSeenInLpFeedTable(Context context, SyncBucketBean syncBucketBean) {
        feedsTable(context).updateHasSeenInLpFeed(syncBucketBean);
    }

    public void updateHasseenLoaderinLpFeedTable(Context context, int rchrefid, Boolean showLoader) {
        feedsTable(context).updateHasseenLoader(rchrefid, showLoader);
    }

    public void updateHasReadinlpfeed(Context context, Boolean hasRead, int rchrefid) {
        feedsTable(context).updateHasReadinLPFeed(context, rchrefid, hasRead);
    }

    /**
     * Adds one to the post's share count.
     */
    public void updateShareCountinLpFeedsTable(Context context, int rchrefid) {
        int shareCount = feedsTable(context).getShareCount(rchrefid);
        feedsTable(context).updateShareCountInLpTables(rchrefid, shareCount + 1);
    }

    /**
     * Stores the time the user spent, rounded up to whole seconds: on the module and, with the
     * seen length of the video, on the post.
     */
    public void updateTimeSpentInModuleAndFeedTable(Context context, int groupId, int rchrefid, double elapseTime, double seenLength) {
        moduleTable(context).updateActualTimeSpentInModuleGroupTable(context, groupId, (int) elapseTime);
        feedsTable(context).updateActualTimeSpentInFeedTable(context, rchrefid, (int) elapseTime, (int) seenLength);
    }

    /**
     * Applies a rating response: the overall rating of each rated post, the progress of each
     * chapter, and the views the server counted that this device had not sent.
     */
    public void updateOverAllRatingInLpTableThroughRefId(Context context, RatingAndChannelResponseBean bean) {
        for (int i = 0; i < bean.ratingResponseBeans.size(); i++) {
            RatingResponseBean ratingBean = bean.ratingResponseBeans.get(i);
            feedsTable(context).updateOverallRatingInLpTablesThroughRefID(context, ratingBean.getRchrefid(), ratingBean.getOverallrating(), ratingBean.getRatecount());
        }
        for (int i = 0; i < bean.ratingchannelResponseBeans.size(); i++) {
            RatingChannelResponseBean channelBean = bean.ratingchannelResponseBeans.get(i);
            chapterTable(context).updateChannelProgressThroughChannelID(context, channelBean.getChannelid(), channelBean.getCompletionpercentage(), channelBean.getCompletionprogress());
        }
        if (bean.droppedTrackedRecords.size() > 0) {
            feedsTable(context).updateDropRecordsInLpTables(context, bean.droppedTrackedRecords);
        }
    }

    public void deleteFeedLesson(Context context, int rchrefid) {
        feedsTable(context).deleteFeedLesson(context, rchrefid);
    }

    /**
     * Stores the comment count of the post in that batch.
     */
    public void updateCommentValueLpTable(Context context, int rchrefid, int totalComments, int trbrefid) {
        ((LPFeedsNumberOfCommentsTable) table(context, "lp_feeds_number_of_comment_table")).updateNumberOfComments(context, rchrefid, totalComments, trbrefid);
    }

    /**
     * Removes the comment or reply with this id from the lesson post and stores the post's new
     * comment count.
     */
    public void deleteCommentInLPFeedCommentTable(Context context, int commentId, int totalComments, int rchrefid) {
        feedsCommentsTable(context).deleteSingleComment(commentId);
        feedsReplyTable(context).deleteSingleComment(commentId);
        feedsTable(context).updateTotalComment(rchrefid, totalComments);
        ((LPFeedsNumberOfCommentsTable) table(context, "lp_feeds_number_of_comment_table")).updateNumberOfCommentsOfPost(context, rchrefid, totalComments);
    }

    /**
     * Stores the comment the server accepted for the post, replacing a stored comment with the
     * same id.
     */
    public void updateWholeRowInLpCommentTableFromSinglePost(Context context, UploadCommentBean commentBean, int groupId,
                                                             int chapterId, int rchrefid, int trbrefid) {
        feedsCommentsTable(context).insertLPFeedsForSinglePostComments(context, commentBean, groupId, chapterId, rchrefid, trbrefid);
    }

    public void deleteLPFeedLikeRowByUsmRefId(Context context, int usmrefid) {
        feedsLikeTable(context).deleteLikeByUserRefId(context, usmrefid);
    }

    // ---------------------------------------------------------------- views of lesson posts

    /**
     * Stores the rating and helpful state of the post with its finished views.
     */
    public void insertTrackRecords(Context context, FeedTracksBean feedTracksBean) {
        feedTracksTable(context).insertTracks(context, feedTracksBean);
        FeedPostTracksTable postTracksTable = (FeedPostTracksTable) table(context, "feed_post_track_table");
        for (int i = 0; i < feedTracksBean.getTracks().size(); i++) {
            postTracksTable.insertTrackOfPost(context, feedTracksBean.getTracks().get(i));
        }
    }

    /**
     * Stores the post's rating state and starts a running view; returns the view's local id.
     */
    public int insertSingleTrackRecord(Context context, FeedTracksBean feedTracksBean, FeedPostTrackBean postTrackBean) {
        feedTracksTable(context).insertTracks(context, feedTracksBean);
        temporaryTracksTable(context).insertTrackOfPost(context, postTrackBean);
        return temporaryTracksTable(context).getTrackLocalId(context, postTrackBean);
    }

    /**
     * The rating state of every post that still has views not sent to the server, with those
     * views.
     */
    public ArrayList<FeedTracksBean> getAllTracks(Context context) {
        return feedTracksTable(context).getAllTracks(context);
    }

    /**
     * Marks the views carried by the tracks as sent.
     */
    public void updateTracksPushedToServer(Context context, ArrayList<FeedTracksBean> feedTracksBeans) {
        ((FeedPostTracksTable) table(context, "feed_post_track_table")).updatePushedToServer(context, feedTracksBeans);
    }

    public ArrayList<FeedPostTrackBean> getAllTrackRecordFromTemporaryTable(Context context) {
        return temporaryTracksTable(context).getAllTrackRecordFromTemporaryTable(context);
    }

    public void updateHelpfulInTrack(Context context, FeedTracksBean feedTracksBean) {
        feedTracksTable(context).updateHelpfulInTrack(context, feedTracksBean);
    }

    public FeedPostTrackBean getTrackRecordFromTemporaryTable(Context context, int trackId) {
        return temporaryTracksTable(context).getTrackRecordFromTemporaryTable(context, trackId);
    }

    public void updateElapseTimeInTrack(Context context, long timeElapsed, int trackId) {
        temporaryTracksTable(context).updateElapseTimeInTrack(context, timeElapsed, trackId);
    }

    /**
     * Updates the running view and stores the watched span on the post.
     */
    public void updateSeenLengthInTrack(Context context, long seenLength, int trackId, int seekCount, boolean hasRead, int vsvt,
                                        int rchrefid, Boolean seen) {
        temporaryTracksTable(context).updateSeenLengthInTrack(context, seenLength, trackId, seekCount, hasRead, vsvt, seen);
        feedsTable(context).updateVsvtinLPFeed(context, rchrefid, vsvt);
    }

    /**
     * Moves a finished view from the running views to the views waiting to be sent.
     */
    public void moveToOriginalTracks(Context context, int trackId) {
        FeedPostTrackBean trackBean = temporaryTracksTable(context).getTrackRecordFromTemporaryTable(context, trackId);
        ((FeedPostTracksTable) table(context, "feed_post_track_table")).insertTrackOfPost(context, trackBean);
        temporaryTracksTable(context).deleteSingleTrack(context, trackId);
    }

    // ---------------------------------------------------------------- channel wall

    /**
     * Stores the posts with their likes, comments, replies, survey, polls, choices, carousel
     * images and publishers. The child rows of each post are replaced, while a post already
     * stored keeps its compose text and seek time.
     */
    public void insertChannelInformation(Context context, ChannelCommonBean channelCommonBean) {
        for (int i = 0; i < channelCommonBean.getChannelBeans().size(); i++) {
            int postId = channelCommonBean.getChannelBeans().get(i).getPostId();
            channelLikesTable(context).deleteAllDataByPostId(context, postId);
            channelCommentTable(context).deleteAllDataByPostId(context, postId);
            channelReplyTable(context).deleteAllDataByPostId(context, postId);
            channelPollTable(context).deleteAllDataByPostId(context, postId);
            channelPollChoiceTable(context).deleteAllDataByPostId(context, postId);
            channelCarsoualTable(context).deleteAllDataByPostId(context, postId);
            channelPublishersTable(context).deleteAllDataByPostId(context, postId);
        }
        channelTable(context).insertChannels(context, channelCommonBean);
        channelLikesTable(context).insertChapter(context, channelCommonBean);
        channelCommentTable(context).insertChapter(context, channelCommonBean);
        channelReplyTable(context).insertChapter(context, channelCommonBean);
        channelSurveyTable(context).insertSurvey(context, channelCommonBean);
        channelPollTable(context).insertPoll(context, channelCommonBean);
        channelPollChoiceTable(context).insertChapter(context, channelCommonBean);
        channelCarsoualTable(context).insertPoll(context, channelCommonBean);
        channelPublishersTable(context).insertSurvey(context, channelCommonBean);
        ((WallFeedsChannelsCategoryTable) table(context, "wall_feeds_channel_category_table")).insertCategories(context, channelCommonBean);
    }

    private ChannelCommonBean fillChannelPosts(Context context, ChannelCommonBean channelCommonBean) {
        channelSurveyTable(context).getSurveys(context, channelCommonBean);
        channelPollTable(context).getAllPolls(context, channelCommonBean);
        channelPollChoiceTable(context).getAllChannelLikes(context, channelCommonBean);
        channelLikesTable(context).getAllChannelLikes(context, channelCommonBean);
        channelCommentTable(context).getAllChannelLikes(context, channelCommonBean);
        channelReplyTable(context).getAllChannelLikes(context, channelCommonBean);
        channelCarsoualTable(context).getAllPolls(context, channelCommonBean);
        channelPublishersTable(context).getPublishers(context, channelCommonBean);
        return channelCommonBean;
    }

    /**
     * All stored posts, newest post id first, each with its likes, comments, replies, survey,
     * carousel images and publishers.
     */
    public ChannelCommonBean getChannelCommonBean(Context context) {
        return fillChannelPosts(context, channelTable(context).getAllChannels(context));
    }

    /**
     * A bean whose list holds the stored post with all its parts, or an empty list.
     */
    public ChannelCommonBean getChannelByPostId(Context context, int postId) {
        return fillChannelPosts(context, channelTable(context).getChannelByPostId(context, postId));
    }

    public void deleteAllChannelCommonBean(Context context) {
        channelTable(context).deleteAllData(context);
        channelLikesTable(context).deleteAllData(context);
        channelCommentTable(context).deleteAllData(context);
        channelReplyTable(context).deleteAllData(context);
        channelSurveyTable(context).deleteAllData(context);
        channelPollTable(context).deleteAllData(context);
        channelPollChoiceTable(context).deleteAllData(context);
        channelCarsoualTable(context).deleteAllData(context);
        channelPublishersTable(context).deleteAllData(context);
    }

    /**
     * The post's comments, oldest first, each with its replies.
     */
    public ArrayList<ChannelCommentBean> getChannelCommentsByPostId(Context context, int postId) {
        ArrayList<ChannelCommentBean> comments = channelCommentTable(context).getAllChannelCommentById(context, postId);
        return channelReplyTable(context).getAllChannelCommentById(context, postId, comments);
    }

    /**
     * The stored comments and replies of the post together.
     */
    public int getChannelCommentCount(Context context, int postId) {
        return channelCommentTable(context).getChannelCommentCount(context, postId)
                + channelReplyTable(context).getChannelCommentCount(context, postId);
    }

    /**
     * The post's survey with its polls and their choices, or null when the post has no survey.
     */
    public SurveyBean getSurveyByPostId(Context context, int postId) {
        SurveyBean surveyBean = channelSurveyTable(context).getSurveyByPostId(context, postId);
        if (surveyBean != null) {
            channelPollTable(context).getAllPollsById(context, postId, surveyBean);
            channelPollChoiceTable(context).getAllPollChoicesBySurvey(context, surveyBean);
        }
        return surveyBean;
    }

    /**
     * Stores a poll's new state after a vote or refresh: its voting flags and totals, and the vote
     * counts of its choices.
     */
    public void updatePollChoice(Context context, PollBean pollBean) {
        channelPollTable(context).updateCanVote(context, pollBean);
        if (pollBean.getOptions() != null) {
            channelPollChoiceTable(context).updateChoices(context, pollBean.getOptions());
        }
    }

    public void insertChapterSingleUserLike(Context context, ChannelLikeBean channelLikeBean, int postId) {
        channelLikesTable(context).insertChapterSingleUserLike(context, channelLikeBean, postId);
    }

    public void deleteAllDataByUserIdInChannelLikeTable(Context context, int usmrefid, int postId) {
        channelLikesTable(context).deleteAllDataByUserId(context, usmrefid, postId);
    }

    public void updateIsLikeInChannelFeedTable(Context context, int postId, boolean youLike, int likes) {
        channelTable(context).updateLike(context, postId, youLike, likes);
    }

    public String getComposeTextInChannelTable(Context context, int postId) {
        return channelTable(context).getComposeText(context, postId);
    }

    public void updateCommentInChannelFeedTable(Context context, int postId, String text) {
        channelTable(context).updateComposeText(context, postId, text);
    }

    public void updateCommentCountInChannelFeedTable(Context context, int postId, int totalComment) {
        channelTable(context).updateCommentCount(context, postId, totalComment);
    }

    public void updateSharetCountInChannelFeedTable(Context context, int postId, int shareCount) {
        channelTable(context).updateShareCount(context, postId, shareCount);
    }

    public int getLastSeekTimeInChannelFeedTable(Context context, int postId) {
        return channelTable(context).getLastSeekTime(context, postId);
    }

    public void updateLastSeekTimeInChannelFeedTable(Context context, int postId, int seekTime) {
        channelTable(context).updateLastSeekTime(context, postId, seekTime);
    }

    /**
     * Removes the comment or reply with this id from the channel post and stores the post's new
     * comment count.
     */
    public void deleteCommentInChannelFeedCommentTable(Context context, int commentId, int totalComment, int postId) {
        channelCommentTable(context).deleteSingleComment(commentId);
        channelReplyTable(context).deleteSingleComment(commentId);
        channelTable(context).updateCommentCount(context, postId, totalComment);
    }

    public void insertAllScannTrackRecords(Context context, ArrayList<ScannBean> scannBeans) {
        ((ChannelScannFeedTable) table(context, "channel_scan_feed_table")).insertScannRecords(context, scannBeans);
    }

    public ArrayList<String> getWallFeedsChannelsAccordingToCatogary(Context context, String category, int limit) {
        return ((WallFeedsChannelsCategoryTable) table(context, "wall_feeds_channel_category_table")).getChannelsOfCategory(context, category, limit);
    }

    public ArrayList<String> getWallFeedsCategories(Context context) {
        return ((WallFeedsChannelsCategoryTable) table(context, "wall_feeds_channel_category_table")).getCategories(context);
    }

    public void insertTrendingPost(Context context, ArrayList<TrendingPostBean> trendingPostBeans) {
        ((TrendingPostTable) table(context, "trending_post_table")).insertTrendingPosts(context, trendingPostBeans);
    }

    public ArrayList<TrendingPostBean> getAllTrendingPosts(Context context) {
        return ((TrendingPostTable) table(context, "trending_post_table")).getAllTrendingPosts(context);
    }

    public AppViewBean getViewModelTemplete(Context context, String type) {
        return ((AppViewTempleteTable) table(context, "app_view_templete_table")).getViewFromType(context, type);
    }

    // ---------------------------------------------------------------- bookmarks

    public void insertBookmark(Context context, BookmarkBean bookmarkBean) {
        ((BookmarkTable) table(context, "bookmark_table")).insertBookmark(context, bookmarkBean);
    }

    public void updateBookmarkHint(Context context, BookmarkBean bookmarkBean) {
        ((BookmarkTable) table(context, "bookmark_table")).updateBookmarkHint(context, bookmarkBean);
    }

    public Boolean getBookmarkStatus(Context context, BookmarkBean bookmarkBean) {
        return ((BookmarkTable) table(context, "bookmark_table")).getBookmarkStatus(context, bookmarkBean);
    }

    public ArrayList<BookmarkBean> getAllBookmarks(Context context) {
        return ((BookmarkTable) table(context, "bookmark_table")).getAllBookmarks(context);
    }

    public void deleteBookmark(Context context, BookmarkBean bookmarkBean) {
        ((BookmarkTable) table(context, "bookmark_table")).deleteBookmark(bookmarkBean);
    }

    // ---------------------------------------------------------------- groups

    /** Stores the user's classes as the wall feed lists them, with their members; a known class is replaced. */
    public void insertGroups(Context context, ArrayList<GroupCreateBean> groups) {
        ((GroupCreationTable) table(context, "group_creation_table")).insertTransactions(context, groups);
        ((GroupParticipantTable) table(context, "group_participant_table")).insertParticipants(context, groups);
    }

    public ArrayList<UserGroupBean> getParticipantOwnerOfGroups(Context context) {
        return ((GroupCreationTable) table(context, "group_creation_table")).getParticipantOwnerOfGroups(context);
    }

    public ArrayList<GroupCreateBean> getGroupsForMyGroups(Context context) {
        return ((GroupParticipantTable) table(context, "group_participant_table")).getParticipants(context,
                ((GroupCreationTable) table(context, "group_creation_table")).getGroupsForMyGroups(context));
    }

    /** The classes the user is a member of, in the store's sections (joined, waitlist, invites, ...). */
    public ArrayList<GroupCreateExpandableBean> getGroupsForParticipants(Context context) {
        return ((GroupCreationTable) table(context, "group_creation_table")).getGroupsForParticipants(context);
    }

    public Boolean isAOwnerOfAnyGroup(Context context) {
        return ((GroupCreationTable) table(context, "group_creation_table")).isAOwnerOfAnyGroup(context);
    }

    public int getParticipantCountInGroups(Context context) {
        return ((GroupCreationTable) table(context, "group_creation_table")).getParticpantCount(context);
    }

    public int getWaitlistedCountInGroups(Context context) {
        return ((GroupCreationTable) table(context, "group_creation_table")).getWaitListCount(context);
    }

    // ---------------------------------------------------------------- contacts

    public void insertUserContactsData(Context context, ArrayList<UserContactsBean> contacts) {
        ((UserContactsTable) table(context, "user_contacts_table")).insertContacts(context, contacts);
    }

    public void insertUserSingleContactData(Context context, UserContactsBean contact) {
        ((UserContactsTable) table(context, "user_contacts_table")).insertContact(context, contact);
    }

    /** Marks the contacts the server reports as invited. */
    public void updateUserContactsData(Context context, ArrayList<UserContactsObjectBean> contacts) {
        ((UserContactsTable) table(context, "user_contacts_table")).updateContactsStatus(context, contacts);
    }

    public ArrayList<UserContactsBean> getAllUserContactsData(Context context) {
        return ((UserContactsTable) table(context, "user_contacts_table")).getAllContacts(context);
    }

    /**
     * 1 when contacts are stored, 0 when none are.
     */
    public int userContactsExist(Context context) {
        return ((UserContactsTable) table(context, "user_contacts_table")).getContactsExist(context);
    }

    // ---------------------------------------------------------------- notifications

    public void insertNotificationList(Context context, NotificationBucketBean bucketBean) {
        ((NotificationTable) table(context, "notification_table")).insertNotifications(context, bucketBean);
    }

    public ArrayList<Integer> getNotificationAuditingIds(Context context) {
        return ((NotificationRuleAuditingTable) table(context, "notification_rule_auditing")).getIds(context);
    }

    public void deleteNotificationAuditing(Context context, String ids) {
        ((NotificationRuleAuditingTable) table(context, "notification_rule_auditing")).deleteAuditing(context, ids);
    }

    public void insertInAppNotification(Context context, ArrayList<NotificationInAppBean> beans) {
        notificationInAppTable(context).insertNotificationInApp(context, beans);
    }

    public ArrayList<NotificationInAppBean> getAllInAppNotification(Context context) {
        return notificationInAppTable(context).getAllInAppNotification(context);
    }

    public void deleteInAppNotification(Context context, ArrayList<Integer> nrrrefids) {
        notificationInAppTable(context).deleteNotification(context, nrrrefids);
    }

    public void updateLastShownAndNumberOfOccurenceInAppNotification(Context context, ArrayList<NotificationInAppBean> beans) {
        notificationInAppTable(context).updateLastShown(context, beans);
    }

    public void updateNumberOfTimesOccurenceInAppNotification(Context context, int numberOfTimesOccured, int nrrrefid) {
        notificationInAppTable(context).updateNumberOfTimesOccured(context, numberOfTimesOccured, nrrrefid);
    }

    public void insertInAppNotificationForShowing(Context context, ArrayList<NotificationInAppBean> beans) {
        ((NotificationInAppForShowingTable) table(context, "notification_inapp_for_showing_table")).insertNotifications(context, beans);
    }

    /**
     * The fired rules waiting to be shown as popups, in the order they fired.
     */
    public ArrayList<NotificationInAppBean> getAllInAppNotificationForShowing(Context context) {
        return ((NotificationInAppForShowingTable) table(context, "notification_inapp_for_showing_table")).getAllNotifications(context);
    }

    public void deleteInAppNotificationForShowing(Context context, ArrayList<Integer> nrrrefids) {
        ((NotificationInAppForShowingTable) table(context, "notification_inapp_for_showing_table")).deleteNotifications(context, nrrrefids);
    }

    // ---------------------------------------------------------------- app data lists

    public void insertAnimationRules(Context context, ArrayList<AnimationBean> animationBeans) {
        ((AnimationTable) table(context, "animation_table")).insertAnimations(context, animationBeans);
    }

    public void insertPartners(Context context, ArrayList<PartnerBean> partnerBeans) {
        ((PartnersTable) table(context, "partners_table")).insertPartners(context, partnerBeans);
    }

    public void insertOrganizations(Context context, ArrayList<OraganizationDetailBean> organisations) {
        ((OrganisationsTable) table(context, "organization_table")).insertOrganizations(context, organisations);
    }

    public ArrayList<OraganizationDetailBean> getAllOrganizations(Context context) {
        return ((OrganisationsTable) table(context, "organization_table")).getAllOrganizations(context);
    }

    public void insertRequestLogs(Context context, ArrayList<RequestLogBean> requestLogBeans) {
        ((RequestLogTable) table(context, "request_log_table")).insertRequestLogs(context, requestLogBeans);
    }

    /**
     * The requests kept for sending again, oldest first.
     */
    public ArrayList<RequestLogBean> getAllRequestLogs(Context context) {
        return ((RequestLogTable) table(context, "request_log_table")).getAllRequestLogs(context);
    }

    public void deleteRequestLogs(Context context, ArrayList<RequestLogBean> requestLogBeans) {
        ((RequestLogTable) table(context, "request_log_table")).deleteRequestLogs(context, requestLogBeans);
    }

    // ---------------------------------------------------------------- search

    public void insertSearchQueryText(Context context, String text) {
        ((SearchQueryTable) table(context, "search_query_table")).insertQueryText(context, text);
    }

    /**
     * The recent search texts, newest first.
     */
    public ArrayList<String> getSearchQueryText(Context context) {
        return ((SearchQueryTable) table(context, "search_query_table")).getQueryTexts(context);
    }

    public int getSearchQueryCount(Context context) {
        return ((SearchQueryTable) table(context, "search_query_table")).getQueryCount(context);
    }

    /**
     * Makes room for the text before it is stored: the oldest text goes unless this text is
     * stored already.
     */
    public void deleteLastQueryTxt(Context context, String text) {
        ((SearchQueryTable) table(context, "search_query_table")).deleteOldestQueryText(context, text);
    }

    public void deleteAllRecentHistoryInSearch(Context context) {
        ((SearchQueryTable) table(context, "search_query_table")).deleteAllQueryTexts(context);
    }

    // ---------------------------------------------------------------- resources selection

    public void insertResources(Context context, ResourceSelectionContainerBean containerBean) {
        ((ResourceSelectionTable) table(context, "resource_selection_table")).insertResources(context, containerBean);
    }

    public ArrayList<ResourceSelectionBean> getDistinctLanguagesForResourceSelection(Context context) {
        return ((ResourceSelectionTable) table(context, "resource_selection_table")).getDistinctLanguages(context);
    }

    public ArrayList<ResourceSelectionBean> getDistinctSubjectsForResourceSelection(Context context, ResourceSelectionBean selected) {
        return ((ResourceSelectionTable) table(context, "resource_selection_table")).getDistinctSubjects(context, selected);
    }

    public ArrayList<ResourceSelectionBean> getDistinctClassesForResourceSelection(Context context, ResourceSelectionBean selected) {
        return ((ResourceSelectionTable) table(context, "resource_selection_table")).getDistinctClasses(context, selected);
    }

    /**
     * Stores the user's last choice on the planner screen (isForPlanner true) or on the resources
     * screen.
     */
    public void insertPreset(Context context, PresetBean presetBean, boolean isForPlanner) {
        ((PresetTable) table(context, "preset_table")).insertPreset(context, presetBean, isForPlanner);
    }

    // ---------------------------------------------------------------- annual planner

    public void insertPlanners(Context context, APSelectionContainerBean containerBean) {
        ((PlannerSelectionTable) table(context, "planner_selection_table")).insertPlanners(context, containerBean);
    }

    public ArrayList<APSelectionBean> getDistinctTraForAnnualSelection(Context context) {
        return ((PlannerSelectionTable) table(context, "planner_selection_table")).getDistinctTra(context);
    }

    public ArrayList<APSelectionBean> getDistinctLanguagesForAnnualSelection(Context context, APSelectionBean selected) {
        return ((PlannerSelectionTable) table(context, "planner_selection_table")).getDistinctLanguages(context, selected);
    }

    public ArrayList<APSelectionBean> getDistinctSubjectsForAnnualSelection(Context context, APSelectionBean selected) {
        return ((PlannerSelectionTable) table(context, "planner_selection_table")).getDistinctSubjects(context, selected);
    }

    public ArrayList<APSelectionBean> getDistinctClassForAnnualSelection(Context context, APSelectionBean selected) {
        return ((PlannerSelectionTable) table(context, "planner_selection_table")).getDistinctClasses(context, selected);
    }

    public ArrayList<APSelectionBean> getDistinctCoursesForAnnualSelection(Context context, APSelectionBean selected) {
        return ((PlannerSelectionTable) table(context, "planner_selection_table")).getCourses(context, selected);
    }

    /**
     * Drops the stored planners that the planner list no longer offers, with their slices, books,
     * chapters and planner trainings.
     */
    public void deleteAnnualPlanners(Context context, APSelectionContainerBean containerBean) {
        ArrayList<AnnualPlannerBean> removed = apTable(context).deleteAp(context, containerBean.getResourceSelectionBeans());
        if (removed != null) {
            apSliceTable(context).deleteAllClasseName(context, removed);
            apSliceBookTable(context).deleteAllClasseName(context, removed);
            apSliceBookVChapterTable(context).deleteAllClasseName(context, removed);
        }
        subjectTable(context).deleteAllClasseNameForAnnualPlanner(context, containerBean.getResourceSelectionBeans());
    }

    /**
     * Stores the planner trainings and the planners with their slices, books, chapters and
     * competencies; the stored slices, books and chapters of these planners are replaced.
     */
    public void insertAnnualPlanners(Context context, ArrayList<ClassesSubjectBean> annualPlanners, ClassesSubjectContainerBean containerBean) {
        subjectTable(context).insertAnnualPlanners(context, annualPlanners);
        ArrayList<AnnualPlannerBean> planners = containerBean.getAnnualPlannerBeans();
        apTable(context).insertFeed(context, planners);
        apSliceTable(context).deleteAllClasseName(context, planners);
        apSliceBookTable(context).deleteAllClasseName(context, planners);
        apSliceBookVChapterTable(context).deleteAllClasseName(context, planners);
        apSliceTable(context).insertFeed(context, planners);
        apSliceBookTable(context).insertFeed(context, planners);
        apSliceBookVChapterTable(context).insertFeed(context, planners);
        apCompentencyTable(context).insertCompentencies(context, planners);
    }

    /**
     * Gives the planners the batch id the enrolment assigned to them.
     */
    public void updateAnnualPlannerFeeds(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        apTable(context).updateFeed(context, annualPlannerBeans);
        apSliceTable(context).updateFeed(context, annualPlannerBeans);
        apSliceBookTable(context).updateFeed(context, annualPlannerBeans);
        apSliceBookVChapterTable(context).updateFeed(context, annualPlannerBeans);
        subjectTable(context).updateFeed(context, annualPlannerBeans);
    }

    /**
     * The planner matching the selection, with all its slices, books, chapters and their
     * competencies; null when it is not stored.
     */
    public AnnualPlannerBean getAPFromAnnualSelection(Context context, AnnualPlannerBean selection) {
        AnnualPlannerBean annualPlannerBean = apTable(context).getAPS(selection);
        if (annualPlannerBean != null) {
            apSliceTable(context).getSingleAnnualPlanner(context, annualPlannerBean, 0);
            fillPlannerBooks(context, annualPlannerBean);
        }
        return annualPlannerBean;
    }

    /**
     * Like getAPFromAnnualSelection, with only the slices of the current three months.
     */
    public AnnualPlannerBean getAPFromAnnualSelectionForThreeMonths(Context context, AnnualPlannerBean selection) {
        AnnualPlannerBean annualPlannerBean = apTable(context).getAPS(selection);
        if (annualPlannerBean != null) {
            apSliceTable(context).getSingleAnnualPlannerForThreeMonthsOnly(context, annualPlannerBean, 0);
            fillPlannerBooks(context, annualPlannerBean);
        }
        return annualPlannerBean;
    }

    private void fillPlannerBooks(Context context, AnnualPlannerBean annualPlannerBean) {
        apSliceBookTable(context).getSingleAnnualPlanner(context, annualPlannerBean);
        apSliceBookVChapterTable(context).getSingleAnnualPlanner(context, annualPlannerBean);
        apCompentencyTable(context).setCompentenciesOfChapters(context, annualPlannerBean, null);
    }

    /**
     * The planner matching the selection, reduced to the slices, books and chapters holding a
     * competency that contains the filter; each chapter carries only those competencies, marked
     * as searched. Null when the planner is not stored.
     */
    public AnnualPlannerBean getSearchCompentencies(Context context, AnnualPlannerBean selection, String filter) {
        AnnualPlannerBean annualPlannerBean = apTable(context).getAPS(selection);
        if (annualPlannerBean != null) {
            ArrayList<APBookCompentencyBean> compentencies = apCompentencyTable(context).getCompentencies(context, annualPlannerBean.getAprefid(), filter);
            apSliceTable(context).getSingleSearchAnnualPlanner(context, annualPlannerBean, compentencies);
            apSliceBookTable(context).getSingleSearchAnnualPlanner(context, annualPlannerBean, compentencies);
            apSliceBookVChapterTable(context).getSingleSearchAnnualPlanner(context, annualPlannerBean, compentencies);
            apCompentencyTable(context).setCompentenciesOfChapters(context, annualPlannerBean, filter);
        }
        return annualPlannerBean;
    }

    public AnnualPlannerBean getSingleAnnualPlanner(Context context, int aprefid, int trnrefid, int trbrefid, int trarefid) {
        return apTable(context).getSingleAP(aprefid, trnrefid, trbrefid, trarefid);
    }

    public AnnualPlannerSliceBean getSingleSlice(Context context, AnnualPlannerBean annualPlannerBean, int slicerefid) {
        return apSliceTable(context).getSingleSliceBean(context, annualPlannerBean, slicerefid);
    }

    public AnnualPlannerSliceBookBean getSingleBook(Context context, AnnualPlannerBean annualPlannerBean, int slicerefid, int bookrefid) {
        return apSliceBookTable(context).getSingleBook(context, annualPlannerBean, slicerefid, bookrefid);
    }

    public AnnualPlannerVChaptersBean getSingleChapter(Context context, AnnualPlannerBean annualPlannerBean, int slicerefid, int bookrefid, int chapterId) {
        return apSliceBookVChapterTable(context).getSingleChapter(context, annualPlannerBean, slicerefid, bookrefid, chapterId);
    }

    /**
     * The planner's competencies containing the filter, ignoring case; an empty filter returns all
     * of them, chapters without competencies included.
     */
    public ArrayList<APBookCompentencyBean> getCompentencies(Context context, int aprefid, String filter) {
        return apCompentencyTable(context).getCompentencies(context, aprefid, filter);
    }

    public void updateCompleteionProgressInComptencies(Context context, AnnualPlannerVChaptersBean chaptersBean) {
        apCompentencyTable(context).updateChapterProgress(context, chaptersBean);
    }

    public void insertSearchedItems(Context context, ArrayList<APSearchedBean> searchedBeans) {
        ((APSearchedTable) table(context, "ap_searched_table")).insertSearchedItems(context, searchedBeans);
    }

    /**
     * The competencies searched in one planner, newest first; limit above 0 caps the count.
     */
    public ArrayList<APSearchedBean> getSearchedItems(Context context, int limit, int aprefid, int trarefid, int trnrefid, int trbrefid) {
        return ((APSearchedTable) table(context, "ap_searched_table")).getSearchedItems(context, limit, aprefid, trarefid, trnrefid, trbrefid);
    }

    public void deleteSearchedItems(Context context, int colId) {
        ((APSearchedTable) table(context, "ap_searched_table")).deleteSearchedItem(context, colId);
    }

    public void deleteALLSearchedItems(Context context, AnnualPlannerBean annualPlannerBean) {
        ((APSearchedTable) table(context, "ap_searched_table")).deleteSearchedItems(context, annualPlannerBean);
    }
}
