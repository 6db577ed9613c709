/*
 * Keeps one process-wide AppDb that owns an Android SQLiteOpenHelper for the eduposse.db file at
 * schema version 55, plus one helper object per table, each built with this AppDb. The helper's
 * callbacks run only when the database is first opened. A fresh file gets every table's
 * createTable. An upgrade either wipes all tables (from below 24) or drops a few, reruns onCreate
 * and then applies the dbVersion25 to dbVersion55 column additions, each guarded by isFieldExist.
 * Callers share one SQLiteDatabase through paired getWritableDatabase and closeDB calls counted by
 * mOpenCounter, and reach table objects by SQL name through getTableObject.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvilin.learning.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppDb{

    /**
     * Kept from construction for the life of the singleton; in this class it is read only by
     * dbVersion53, to fetch a localized default string during an upgrade.
     */
    private Context ctx;
    /**
     * The single shared object. The constructor sets it itself, getInstance returns it and
     * distroyInstance clears it.
     */
    private static AppDb instance;
    /**
     * The file name handed to SQLiteOpenHelper, so the database is stored under this name in the
     * app's default databases directory.
     */
    public static final String DATABASE_NAME = "eduposse.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
     * version as oldVersion. A new column step needs both a dbVersionNN method and its call at the
     * end of the chain in onUpgrade, or existing installs never receive the column.
     */
    private static final int DATABASE_VERSION = 55;
    /**
     * Shared handle, filled on the first open by getWritableDatabase and closed by closeDB when
     * the open count returns to zero. After closing it still points at the closed object until the
     * next first open replaces it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Built once in the constructor. Creating or upgrading the schema happens lazily inside its
     * getWritableDatabase call, not when the helper is constructed.
     */
    private SQLiteOpenHelper helper;
    public boolean db_upgraded = false;

    /**
     * Each table field below holds an object created in the constructor with this AppDb. onCreate
     * calls createTable on every one of them, and getTableObject hands them out by SQL table name.
     */
    private ChapterTable chapterTable;
    private ModuleGroupTable moduleGroupTable;
    private LPFeedsTable lpFeedsTable;
    private LPFeedsCommentsTable lpFeedsCommentsTable;
    private LPFeedsLikeTable lpFeedsLikeTable;
    private ClassesNameVerifyOTPTable classesNameVerifyOTPTable;
    private ClassesSubjectNameVerifyOtpTable classesSubjectNameVerifyOtpTable;
    private ProfileInformationTable profileInformationTable;
    private ChannelFeedTable channelFeedTable;
    private ChannelFeedLikesTable channelFeedLikesTable;
    private ChannelFeedCommentTable channelFeedCommentTable;
    private NotificationTable notificationTable;
    private UserContactsTable userContactsTable;
    private TransactionReedemTable transactionReedemTable;
    private MCQQuestionTable mcqQuestionTable;
    private MCQQuestionChoiceTable mcqQuestionChoiceTable;
    private SchoolListTable schoolListTable;
    private ChapterBatchTable chapterBatchTable;
    private LPFeedsNumberOfCommentsTable lpFeedsNumberOfCommentsTable;
    private NotificationInAppTable notificationInAppTable;
    private TrendingPostTable trendingPostTable;
    private NotificationInAppForShowingTable notificationInAppForShowingTable;
    private SilentPullFromFcmFlagTable silentPullFromFcmFlagTable;
    private TrainingCertificateDetailTable trainingCertificateDetailTable;
    private CronTabTimerTable cronTabTimerTable;
    private BookmarkTable bookmarkTable;
    private LPFeedsReplyCommentsTable lpFeedsReplyCommentsTable;
    private OrganisationsTable organisationsTable;
    private FeedTracksTable feedTracksTable;
    private FeedPostTracksTable feedPostTracksTable;
    private FeedPostTracksTemporaryTable feedPostTracksTemporaryTable;
    private PresetTable presetTable;
    private EducationTable educationTable;
    private ChannelFeedReplyCommentTable channelFeedReplyCommentTable;
    private SearchFtsTable searchFtsTable;
    private SearchDetailTable searchDetailTable;
    private RequestLogTable requestLogTable;
    private ChannelFeedPollTable channelFeedPollTable;
    private ChannelFeedPollChoiceTable channelFeedPollChoiceTable;
    private TrainingInstancesTable trainingInstancesTable;
    private ModuleHandleTypeTable moduleHandleTypeTable;
    private ChannelFeedSurveyTable channelFeedSurveyTable;
    private AnimationTable animationTable;
    private PartnersTable partnersTable;
    private InterActivityTable interActivityTable;
    private InterActivityQuizTable interActivityQuizTable;
    private InterActivityQuizQuestionTable interActivityQuizQuestionTable;
    private InterActivityQuizQuestionChoiceTable interActivityQuizQuestionChoiceTable;
    private InterActivityAnnotationTable interActivityAnnotationTable;
    private SearchQueryTable searchQueryTable;
    private StateTable stateTable;
    private StateDistrictTable stateDistrictTable;
    private StateDistrictZoneTable stateDistrictZoneTable;
    private TrainingInstancesStatesInfoTable trainingInstancesStatesInfoTable;
    private NotificationMasterRuleTable notificationMasterRuleTable;
    private NotificationRuleRenderingTable notificationRuleRenderingTable;
    private NotificationRuleAuditingTable notificationRuleAuditingTable;
    private DesignationTable designationTable;
    private StateDistrictZoneClusterTable stateDistrictZoneClusterTable;
    private ChannelFeedCarsoualTable channelFeedCarsoualTable;
    private LPFeedsCarsoualTable lpFeedsCarsoualTable;
    private ChannelScannFeedTable channelScannFeedTable;
    private APTable apTable;
    private APSliceTable apSliceTable;
    private APSliceBookTable apSliceBookTable;
    private APSliceBookVChapterTable apSliceBookVChapterTable;
    private ApBookCompentencyTable apBookCompentencyTable;
    private ChapterV2Table chapterV2Table;
    private ModuleGroupV2Table moduleGroupV2Table;
    private ResourceSelectionTable resourceSelectionTable;
    private DirtyFlagTable dirtyFlagTable;
    private DirtyFlagTimeTable dirtyFlagTimeTable;
    private PlannerSelectionTable plannerSelectionTable;
    private APSearchedTable apSearchedTable;
    private ProfileClassAndSubjectTable profileClassAndSubjectTable;
    private ProfileAwardsTable profileAwardsTable;
    private ProfileQualificationTable profileQualificationTable;
    private WallFeedsChannelsCategoryTable wallFeedsChannelsCategoryTable;
    private TransactionPayTable transactionPayTable;
    private GroupCreationTable groupCreationTable;
    private GroupParticipantTable groupParticipantTable;
    private DummyTrainingTempleteTable dummyTrainingTempleteTable;
    private AppViewTempleteTable appViewTempleteTable;
    private ChannelSessionLogTable channelSessionLogTable;
    private ChannelFeedPublishersInfoTable channelFeedPublishersInfoTable;

    /**
     * Counts getWritableDatabase calls not yet matched by closeDB. The handle is opened when the
     * count moves from 0 to 1 and closed when it moves from 1 to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Returns the shared writable handle and opens it only for the first outstanding caller. This
     * method and closeDB are synchronized on the same object, so an open and a close cannot
     * interleave between the counter change and the open or close it triggers.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String folderName){
        // Example: three callers in turn move the counter to 1, 2 and 3. Only the first calls
        // helper.getWritableDatabase; the other two receive the same mDatabase.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            if (helper != null) {
                // SQLiteOpenHelper creates or upgrades the file inside this call, so onCreate or
                // onUpgrade runs here, on the calling thread, the first time the stored version
                // differs. An exception from them propagates out of this method after
                // incrementAndGet has already counted the caller.
                mDatabase = helper.getWritableDatabase();
            }
        }
        // Later callers receive the handle opened by the first caller. If helper were null the
        // field would keep its previous value, which may be null.
        return mDatabase;
    }


    /**
     * Private, so getInstance is the only way to obtain an AppDb. The open helper is created first
     * and the table objects after it.
     */
    private AppDb(Context context) {
        ctx = context;
        // The anonymous subclass's callbacks use table fields that are assigned further down. This
        // works because SQLiteOpenHelper runs the callbacks only during the first
        // getWritableDatabase, and by then the constructor has finished.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs for a file with no stored version, and again from onUpgrade on an existing
                // file, so each createTable must cope with its table already existing. The calls
                // run in this fixed order. Adding a table needs a field, its construction below, a
                // call here and, to expose it, a name in getTableObject.
                chapterTable.createTable(db);
                moduleGroupTable.createTable(db);
                lpFeedsTable.createTable(db);
                lpFeedsCommentsTable.createTable(db);
                classesNameVerifyOTPTable.createTable(db);
                classesSubjectNameVerifyOtpTable.createTable(db);
                profileInformationTable.createTable(db);
                channelFeedTable.createTable(db);
                channelFeedLikesTable.createTable(db);
                channelFeedCommentTable.createTable(db);
                notificationTable.createTable(db);
                lpFeedsLikeTable.createTable(db);
                userContactsTable.createTable(db);
                transactionReedemTable.createTable(db);
                mcqQuestionTable.createTable(db);
                mcqQuestionChoiceTable.createTable(db);
                schoolListTable.createTable(db);
                chapterBatchTable.createTable(db);
                lpFeedsNumberOfCommentsTable.createTable(db);
                notificationInAppTable.createTable(db);
                trendingPostTable.createTable(db);
                notificationInAppForShowingTable.createTable(db);
                silentPullFromFcmFlagTable.createTable(db);
                trainingCertificateDetailTable.createTable(db);
                cronTabTimerTable.createTable(db);
                bookmarkTable.createTable(db);
                lpFeedsReplyCommentsTable.createTable(db);
                organisationsTable.createTable(db);
                feedTracksTable.createTable(db);
                feedPostTracksTable.createTable(db);
                feedPostTracksTemporaryTable.createTable(db);
                presetTable.createTable(db);
                educationTable.createTable(db);
                channelFeedReplyCommentTable.createTable(db);
                searchFtsTable.createTable(db);
                searchDetailTable.createTable(db);
                requestLogTable.createTable(db);
                channelFeedPollTable.createTable(db);
                channelFeedPollChoiceTable.createTable(db);
                trainingInstancesTable.createTable(db);
                moduleHandleTypeTable.createTable(db);
                channelFeedSurveyTable.createTable(db);
                animationTable.createTable(db);
                partnersTable.createTable(db);
                interActivityTable.createTable(db);
                interActivityQuizTable.createTable(db);
                interActivityQuizQuestionTable.createTable(db);
                interActivityQuizQuestionChoiceTable.createTable(db);
                interActivityAnnotationTable.createTable(db);
                searchQueryTable.createTable(db);
                stateTable.createTable(db);
                stateDistrictTable.createTable(db);
                stateDistrictZoneTable.createTable(db);
                trainingInstancesStatesInfoTable.createTable(db);
                notificationMasterRuleTable.createTable(db);
                notificationRuleRenderingTable.createTable(db);
                notificationRuleAuditingTable.createTable(db);
                designationTable.createTable(db);
                stateDistrictZoneClusterTable.createTable(db);
                channelFeedCarsoualTable.createTable(db);
                lpFeedsCarsoualTable.createTable(db);
                channelScannFeedTable.createTable(db);
                apTable.createTable(db);
                apSliceTable.createTable(db);
                apSliceBookTable.createTable(db);
                apSliceBookVChapterTable.createTable(db);
                apBookCompentencyTable.createTable(db);
                chapterV2Table.createTable(db);
                moduleGroupV2Table.createTable(db);
                resourceSelectionTable.createTable(db);
                dirtyFlagTable.createTable(db);
                dirtyFlagTimeTable.createTable(db);
                plannerSelectionTable.createTable(db);
                apSearchedTable.createTable(db);
                profileClassAndSubjectTable.createTable(db);
                profileAwardsTable.createTable(db);
                profileQualificationTable.createTable(db);
                wallFeedsChannelsCategoryTable.createTable(db);
                transactionPayTable.createTable(db);
                groupCreationTable.createTable(db);
                groupParticipantTable.createTable(db);
                dummyTrainingTempleteTable.createTable(db);
                appViewTempleteTable.createTable(db);
                channelSessionLogTable.createTable(db);
                channelFeedPublishersInfoTable.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Stored versions below 24 are not migrated. Every user table is dropped and the
                // schema rebuilt from scratch, losing all local rows, and none of the dbVersion
                // steps run on this branch. Example: oldVersion 20 goes through dropAllTables and
                // onCreate only.
                if (oldVersion < 24) {
                    dropAllTables(db);
                    onCreate(db);
                } else {
                    // Only stored versions 27 and 28 drop the two poll tables, so that onCreate
                    // rebuilds them; at 29 or later they are kept with their rows. A plain DROP
                    // TABLE throws if the table is absent. SQLiteOpenHelper runs the upgrade in a
                    // transaction, so any exception rolls it back and leaves the stored version
                    // unchanged.
                    if (27 <= oldVersion && oldVersion < 29) {
                        db.execSQL("DROP TABLE channel_poll_table");
                        db.execSQL("DROP TABLE channel_poll_choice_table");
                    }

                    // Example: from stored version 30, notification_table is dropped and onCreate
                    // below recreates it empty. From 37 upward it is left untouched.
                    if (oldVersion < 37){
                        db.execSQL("DROP TABLE notification_table");
                    }

                    // Same pattern for designation_table: it is rebuilt for any stored version
                    // from 24 to 39 and kept from 40 on.
                    if (oldVersion<40){
                        db.execSQL("DROP TABLE designation_table");
                    }

                    // Both group tables are dropped together for stored versions below 51 and come
                    // back from onCreate. Group rows held locally before version 51 are therefore
                    // lost on upgrade.
                    if (oldVersion < 51){
                        db.execSQL("DROP TABLE group_creation_table");
                        db.execSQL("DROP TABLE group_participant_table");
                    }

                    // Recreates the tables dropped just above and creates any table that did not
                    // exist at the old version. Tables that already exist are passed to
                    // createTable again as well.
                    onCreate(db);

                    // Every step runs on every upgrade, in ascending order, whatever oldVersion
                    // is. Each checks for a column before adding it, so re-running is harmless:
                    // from version 50, dbVersion25 finds col_tra_splash already present and skips
                    // it, while dbVersion51 onward add what is missing. Without the checks, ALTER
                    // TABLE ADD on an existing column throws a duplicate column error.
                    dbVersion25(db);
                    dbVersion26(db);
                    dbVersion27(db);
                    dbVersion28(db);
                    dbVersion29(db);
                    dbVersion30(db);
                    dbVersion31(db);
                    dbVersion32(db);
                    dbVersion33(db);
                    dbVersion34(db);
                    dbVersion35(db);
                    dbVersion36(db);
                    dbVersion37(db);
                    dbVersion38(db);
                    dbVersion39(db);
                    dbVersion40(db);
                    dbVersion41(db);
                    dbVersion42(db);
                    dbVersion43(db);
                    dbVersion44(db);
                    dbVersion45(db);
                    dbVersion46(db);
                    dbVersion47(db);
                    dbVersion48(db);
                    dbVersion49(db);
                    dbVersion50(db);
                    dbVersion51(db);
                    dbVersion52(db);
                    dbVersion53(db);
                    dbVersion54(db);
                    dbVersion55(db);
                }
            }
        };

        // Published before the table objects are built, so passing instance below hands each of
        // them this same object. getInstance then stores the same reference again.
        AppDb.instance = this;

        // All table objects exist once the constructor returns, which the helper callbacks above
        // depend on. Each receives the AppDb itself rather than an open database handle.
        chapterTable = new ChapterTable(instance);
        moduleGroupTable = new  ModuleGroupTable(instance);
        lpFeedsTable = new LPFeedsTable(instance);
        lpFeedsCommentsTable = new LPFeedsCommentsTable(instance);
        lpFeedsLikeTable = new LPFeedsLikeTable(instance);
        classesNameVerifyOTPTable = new ClassesNameVerifyOTPTable(instance);
        classesSubjectNameVerifyOtpTable = new ClassesSubjectNameVerifyOtpTable(instance);
        profileInformationTable = new ProfileInformationTable(instance);
        channelFeedTable = new ChannelFeedTable(instance);
        channelFeedLikesTable = new ChannelFeedLikesTable(instance);
        channelFeedCommentTable = new ChannelFeedCommentTable(instance);
        notificationTable = new NotificationTable(instance);
        userContactsTable = new UserContactsTable(instance);
        transactionReedemTable = new TransactionReedemTable(instance);
        mcqQuestionTable = new MCQQuestionTable(instance);
        mcqQuestionChoiceTable = new MCQQuestionChoiceTable(instance);
        schoolListTable = new SchoolListTable(instance);
        chapterBatchTable = new ChapterBatchTable(instance);
        lpFeedsNumberOfCommentsTable = new LPFeedsNumberOfCommentsTable(instance);
        notificationInAppTable = new NotificationInAppTable(instance);
        trendingPostTable = new TrendingPostTable(instance);
        notificationInAppForShowingTable = new NotificationInAppForShowingTable(instance);
        silentPullFromFcmFlagTable = new SilentPullFromFcmFlagTable(instance);
        trainingCertificateDetailTable = new TrainingCertificateDetailTable(instance);
        cronTabTimerTable = new CronTabTimerTable(instance);
        bookmarkTable = new BookmarkTable(instance);
        lpFeedsReplyCommentsTable = new LPFeedsReplyCommentsTable(instance);
        organisationsTable = new OrganisationsTable(instance);
        feedTracksTable = new FeedTracksTable(instance);
        feedPostTracksTable = new FeedPostTracksTable(instance);
        feedPostTracksTemporaryTable = new FeedPostTracksTemporaryTable(instance);
        presetTable = new PresetTable(instance);
        educationTable = new EducationTable(instance);
        channelFeedReplyCommentTable = new ChannelFeedReplyCommentTable(instance);
        searchFtsTable = new SearchFtsTable(instance);
        searchDetailTable = new SearchDetailTable(instance);
        requestLogTable = new RequestLogTable(instance);
        channelFeedPollTable = new ChannelFeedPollTable(instance);
        channelFeedPollChoiceTable = new ChannelFeedPollChoiceTable(instance);
        trainingInstancesTable = new TrainingInstancesTable(instance);
        moduleHandleTypeTable = new ModuleHandleTypeTable(instance);
        channelFeedSurveyTable = new ChannelFeedSurveyTable(instance);
        animationTable = new AnimationTable(instance);
        partnersTable = new PartnersTable(instance);
        interActivityTable = new InterActivityTable(instance);
        interActivityQuizTable = new InterActivityQuizTable(instance);
        interActivityQuizQuestionTable = new InterActivityQuizQuestionTable(instance);
        interActivityQuizQuestionChoiceTable = new InterActivityQuizQuestionChoiceTable(instance);
        interActivityAnnotationTable = new InterActivityAnnotationTable(instance);
        searchQueryTable = new SearchQueryTable(instance);
        stateTable = new StateTable(instance);
        stateDistrictTable = new StateDistrictTable(instance);
        stateDistrictZoneTable = new StateDistrictZoneTable(instance);
        trainingInstancesStatesInfoTable = new TrainingInstancesStatesInfoTable(instance);
        notificationMasterRuleTable = new NotificationMasterRuleTable(instance);
        notificationRuleRenderingTable = new NotificationRuleRenderingTable(instance);
        notificationRuleAuditingTable = new NotificationRuleAuditingTable(instance);
        designationTable = new DesignationTable(instance);
        stateDistrictZoneClusterTable = new StateDistrictZoneClusterTable(instance);
        channelFeedCarsoualTable = new ChannelFeedCarsoualTable(instance);
        lpFeedsCarsoualTable = new LPFeedsCarsoualTable(instance);
        channelScannFeedTable = new ChannelScannFeedTable(instance);
        apTable = new APTable(instance);
        apSliceTable  = new APSliceTable(instance);
        apSliceBookTable = new APSliceBookTable(instance);
        apSliceBookVChapterTable = new APSliceBookVChapterTable(instance);
        apBookCompentencyTable = new ApBookCompentencyTable(instance);
        chapterV2Table = new ChapterV2Table(instance);
        moduleGroupV2Table = new ModuleGroupV2Table(instance);
        resourceSelectionTable = new ResourceSelectionTable(instance);
        dirtyFlagTable = new DirtyFlagTable(instance);
        dirtyFlagTimeTable = new DirtyFlagTimeTable(instance);
        plannerSelectionTable = new PlannerSelectionTable(instance);
        apSearchedTable = new APSearchedTable(instance);
        profileClassAndSubjectTable = new ProfileClassAndSubjectTable(instance);
        profileAwardsTable = new ProfileAwardsTable(instance);
        profileQualificationTable = new ProfileQualificationTable(instance);
        wallFeedsChannelsCategoryTable = new WallFeedsChannelsCategoryTable(instance);
        transactionPayTable = new TransactionPayTable(instance);
        groupCreationTable = new GroupCreationTable(instance);
        groupParticipantTable = new GroupParticipantTable(instance);
        dummyTrainingTempleteTable = new DummyTrainingTempleteTable(instance);
        appViewTempleteTable = new AppViewTempleteTable(instance);
        channelSessionLogTable = new ChannelSessionLogTable(instance);
        channelFeedPublishersInfoTable = new ChannelFeedPublishersInfoTable(instance);
    }

    /**
     * Creates the singleton lazily under the class lock, so two threads calling at once still get
     * one object. The context from the first call is the one kept; contexts passed on later calls
     * are ignored.
     */
    public static synchronized AppDb getInstance(Context context) {
        if (instance == null) {
            instance  = new AppDb(context);
        }
        return instance;
    }

    /**
     * Clears only the static reference. The next getInstance builds a new AppDb with its own
     * helper and a counter at zero. Code still holding this object keeps using its own handle,
     * which this method neither closes nor resets.
     */
    public void distroyInstance()
    {
        instance = null;
    }

    /**
     * Maps a SQL table name to its table object, ignoring case, and returns null for any name not
     * listed. Callers must cast the Object result to the type they expect. A null tableName
     * throws, because equalsIgnoreCase is called on it.
     */
    public Object getTableObject(String tableName)
    {
        // The names checked are the SQL names used by the upgrade statements, which do not always
        // echo the field names. For example, chapter_group_table yields moduleGroupTable,
        // feeds_table yields lpFeedsTable, group_handle_type_table yields moduleHandleTypeTable
        // and annual_planner_table yields apTable. Checks run top to bottom, so a name near the
        // end costs every earlier comparison.
        if(tableName.equalsIgnoreCase("chapter_table"))
            return chapterTable;
        else if(tableName.equalsIgnoreCase("chapter_group_table"))
            return moduleGroupTable;
        else if(tableName.equalsIgnoreCase("feeds_table"))
            return lpFeedsTable;
        else if(tableName.equalsIgnoreCase("lp_feeds_comment_table"))
            return lpFeedsCommentsTable;
        else if(tableName.equalsIgnoreCase("classes_name_verify_otp_table"))
            return classesNameVerifyOTPTable;
        else if(tableName.equalsIgnoreCase("classes_subject_name_verify_otp_table"))
            return classesSubjectNameVerifyOtpTable;
        else if(tableName.equalsIgnoreCase("profile_information_table"))
            return profileInformationTable;
        else if(tableName.equalsIgnoreCase("channel_feed_post_table"))
            return channelFeedTable;
        else if(tableName.equalsIgnoreCase("channel_like_table"))
            return channelFeedLikesTable;
        else if(tableName.equalsIgnoreCase("channel_comment_table"))
            return channelFeedCommentTable;
        else if(tableName.equalsIgnoreCase("notification_table"))
            return notificationTable;
        else if(tableName.equalsIgnoreCase("lp_feeds_like_table"))
            return lpFeedsLikeTable;
        else if(tableName.equalsIgnoreCase("user_contacts_table"))
            return userContactsTable;
        else if(tableName.equalsIgnoreCase("transaction_reedem_table"))
            return transactionReedemTable;
        else if(tableName.equalsIgnoreCase("mcq_question_table"))
            return mcqQuestionTable;
        else if(tableName.equalsIgnoreCase("mcq_question_choice_table"))
            return mcqQuestionChoiceTable;
        else if(tableName.equalsIgnoreCase("school_list_table"))
            return schoolListTable;
        else if(tableName.equalsIgnoreCase("chapter_batch_table"))
            return chapterBatchTable;
        else if(tableName.equalsIgnoreCase("lp_feeds_number_of_comment_table"))
            return lpFeedsNumberOfCommentsTable;
        else if(tableName.equalsIgnoreCase("notification_inapp_table"))
            return notificationInAppTable;
        else if(tableName.equalsIgnoreCase("trending_post_table"))
            return trendingPostTable;
        else if(tableName.equalsIgnoreCase("notification_inapp_for_showing_table"))
            return notificationInAppForShowingTable;
        else if(tableName.equalsIgnoreCase("silent_pull_from_fcm_flag"))
            return silentPullFromFcmFlagTable;
        else if(tableName.equalsIgnoreCase("training_certificate_detail_table"))
            return trainingCertificateDetailTable;
        else if(tableName.equalsIgnoreCase("cron_tab_timer_table"))
            return cronTabTimerTable;
        else if(tableName.equalsIgnoreCase("bookmark_table"))
            return bookmarkTable;
        else if(tableName.equalsIgnoreCase("lp_feeds_replies_comment_table"))
            return lpFeedsReplyCommentsTable;
        else if(tableName.equalsIgnoreCase("organization_table"))
            return organisationsTable;
        else if(tableName.equalsIgnoreCase("feed_tracks_table"))
            return feedTracksTable;
        else if(tableName.equalsIgnoreCase("feed_post_track_table"))
            return feedPostTracksTable;
        else if(tableName.equalsIgnoreCase("feed_post_track_temporary_table"))
            return feedPostTracksTemporaryTable;
        else if(tableName.equalsIgnoreCase("preset_table"))
            return presetTable;
        else if(tableName.equalsIgnoreCase("profile_education_table"))
            return educationTable;
        else if(tableName.equalsIgnoreCase("channel_comment_reply_table"))
            return channelFeedReplyCommentTable;
        else if(tableName.equalsIgnoreCase("search_fts_table"))
            return searchFtsTable;
        else if(tableName.equalsIgnoreCase("search_detail_table"))
            return searchDetailTable;
        else if(tableName.equalsIgnoreCase("request_log_table"))
            return requestLogTable;
        else if(tableName.equalsIgnoreCase("channel_poll_table"))
            return channelFeedPollTable;
        else if(tableName.equalsIgnoreCase("channel_poll_choice_table"))
            return channelFeedPollChoiceTable;
        else if(tableName.equalsIgnoreCase("training_instances_table"))
            return trainingInstancesTable;
        else if(tableName.equalsIgnoreCase("group_handle_type_table"))
            return moduleHandleTypeTable;
        else if(tableName.equalsIgnoreCase("channel_survey_table"))
            return channelFeedSurveyTable;
        else if(tableName.equalsIgnoreCase("animation_table"))
            return animationTable;
        else if(tableName.equalsIgnoreCase("partners_table"))
            return partnersTable;
        else if(tableName.equalsIgnoreCase("interactivity_table"))
            return interActivityTable;
        else if(tableName.equalsIgnoreCase("interactivity_quiz_table"))
            return interActivityQuizTable;
        else if(tableName.equalsIgnoreCase("interactivity_quiz_question_table"))
            return interActivityQuizQuestionTable;
        else if(tableName.equalsIgnoreCase("interactivity_quiz_question_choice_table"))
            return interActivityQuizQuestionChoiceTable;
        else if(tableName.equalsIgnoreCase("interactivity_annotation_table"))
            return interActivityAnnotationTable;
        else if(tableName.equalsIgnoreCase("search_query_table"))
            return searchQueryTable;
        else if(tableName.equalsIgnoreCase("state_table"))
            return stateTable;
        else if(tableName.equalsIgnoreCase("state_district_table"))
            return stateDistrictTable;
        else if(tableName.equalsIgnoreCase("state_district_zone_table"))
            return stateDistrictZoneTable;
        else if(tableName.equalsIgnoreCase("training_instances_states_info_table"))
            return trainingInstancesStatesInfoTable;
        else if(tableName.equalsIgnoreCase("notification_master_rule"))
            return notificationMasterRuleTable;
        else if(tableName.equalsIgnoreCase("notification_rule_rendering"))
            return notificationRuleRenderingTable;
        else if(tableName.equalsIgnoreCase("notification_rule_auditing"))
            return notificationRuleAuditingTable;
        else if(tableName.equalsIgnoreCase("designation_table"))
            return designationTable;
        else if(tableName.equalsIgnoreCase("state_district_zone_cluster_table"))
            return stateDistrictZoneClusterTable;
        else if(tableName.equalsIgnoreCase("channel_carsoual_table"))
            return channelFeedCarsoualTable;
        else if(tableName.equalsIgnoreCase("lp_feed_carsoual_table"))
            return lpFeedsCarsoualTable;
        else if(tableName.equalsIgnoreCase("channel_scan_feed_table"))
            return channelScannFeedTable;
        else if(tableName.equalsIgnoreCase("annual_planner_table"))
            return apTable;
        else if(tableName.equalsIgnoreCase("annual_slice_table"))
            return apSliceTable;
        else if(tableName.equalsIgnoreCase("annual_slice_book_table"))
            return apSliceBookTable;
        else if(tableName.equalsIgnoreCase("annual_slice_book_chapter_table"))
            return apSliceBookVChapterTable;
        else if(tableName.equalsIgnoreCase("annual_planner_book_compentency_table"))
            return apBookCompentencyTable;
        else if(tableName.equalsIgnoreCase("chapter_v2_table"))
            return chapterV2Table;
        else if(tableName.equalsIgnoreCase("chapter_group_v2_table"))
            return moduleGroupV2Table;
        else if(tableName.equalsIgnoreCase("resource_selection_table"))
            return resourceSelectionTable;
        else if(tableName.equalsIgnoreCase("dirty_flag_table"))
            return dirtyFlagTable;
        else if(tableName.equalsIgnoreCase("dirty_flag_time_table"))
            return dirtyFlagTimeTable;
        else if(tableName.equalsIgnoreCase("planner_selection_table"))
            return plannerSelectionTable;
        else if(tableName.equalsIgnoreCase("ap_searched_table"))
            return apSearchedTable;
        else if(tableName.equalsIgnoreCase("profile_class_and_subject_table"))
            return profileClassAndSubjectTable;
        else if(tableName.equalsIgnoreCase("profile_awards_table"))
            return profileAwardsTable;
        else if(tableName.equalsIgnoreCase("profile_qualification_table"))
            return profileQualificationTable;
        else if(tableName.equalsIgnoreCase("wall_feeds_channel_category_table"))
            return wallFeedsChannelsCategoryTable;
        else if(tableName.equalsIgnoreCase("transaction_pay_table"))
            return transactionPayTable;
        else if(tableName.equalsIgnoreCase("group_creation_table"))
            return groupCreationTable;
        else if(tableName.equalsIgnoreCase("group_participant_table"))
            return groupParticipantTable;
        else if(tableName.equalsIgnoreCase("dummy_training_templete_table"))
            return dummyTrainingTempleteTable;
        else if(tableName.equalsIgnoreCase("app_view_templete_table"))
            return appViewTempleteTable;
        else if(tableName.equalsIgnoreCase("channel_session_log_table"))
            return channelSessionLogTable;
        else if(tableName.equalsIgnoreCase("channel_publishers_info_table"))
            return channelFeedPublishersInfoTable;
        else
            return null;
    }

    /**
     * Releases one reference taken by getWritableDatabase. Each open must be matched by exactly
     * one close for the handle to be released.
     */
    public synchronized void closeDB() {
        // Example: with the counter at 2, the first close leaves 1 and keeps the handle open for
        // the other user. The second close brings it to 0 and closes the handle.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (helper != null && mDatabase != null) {
                // Closing does not clear mDatabase. The next first open replaces it with a fresh
                // handle from the helper.
                mDatabase.close();
            }
        }
    }

    /**
     * Reports whether a table has a column with the given name; every dbVersion step uses it to
     * make its ALTER TABLE conditional. A table that does not exist yields no rows and so false,
     * and the caller's ALTER TABLE then fails with no such table.
     */
    public boolean isFieldExist(SQLiteDatabase db, String tableName,
                                 String fieldName) {
        boolean isExist = false;
        Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (res.moveToFirst()) {
            do {
                // Column index 1 of a table_info row holds the column name; index 0 holds its
                // position.
                String currentColumn = res.getString(1);
                // The comparison is exact, including case, while SQLite treats column names
                // case-insensitively. Names passed in must use the case of the declaration, or a
                // column that exists is reported missing and the following ALTER TABLE fails.
                if (currentColumn.equals(fieldName)) {
                    isExist = true;
                }
            } while (res.moveToNext());
        }
        // Each check closes its cursor before returning, so the many checks run during one upgrade
        // do not leave result sets open.
        if (res != null) {
            res.close();
        }
        return isExist;
    }

    //version which are used to update existing table
    private void dbVersion25(SQLiteDatabase db) {
        // Adds col_tra_splash as text to classes_subject_name_verify_otp_table. No default is
        // given, so rows existing before the upgrade read NULL in it.
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_tra_splash")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_tra_splash text");
        }
    }

    /**
     * Adds the class, subject, training date range and position columns to
     * classes_subject_name_verify_otp_table, and a poll marker to channel_feed_post_table. Each
     * column is checked and added separately, so a table that already holds some of them gains
     * only the rest.
     */
    private void dbVersion26(SQLiteDatabase db) {
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_class")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_class text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_subject")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_subject text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_training_start_date")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_training_start_date text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_training_end_date")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_training_end_date text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_training_object_position")) {
            // INTEGER with no default: rows from before the upgrade hold NULL here, not 0, until
            // they are rewritten.
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_training_object_position INTEGER");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_has_poll")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_has_poll text");
        }
    }

    /**
     * Touches four tables: a filter column on chapter_group_table, a post type on feeds_table, a
     * salutation on profile_information_table, and verify rules plus an integer reference on
     * classes_subject_name_verify_otp_table.
     */
    private void dbVersion27(SQLiteDatabase db) {
        if (!isFieldExist(db, "chapter_group_table", "col_group_filter_by")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_filter_by text");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_post_type")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_post_type text");
        }
        if (!isFieldExist(db, "profile_information_table", "col_user_salutation")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_user_salutation text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_training_verify_rules")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_training_verify_rules text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_training_trnrefid")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_training_trnrefid INTEGER");
        }
    }

    /**
     * Has no statements, so calling it from onUpgrade changes nothing.
     */
    private void dbVersion28(SQLiteDatabase db) {

    }

    /**
     * Has no statements, so calling it from onUpgrade changes nothing.
     */
    private void dbVersion29(SQLiteDatabase db) {
    }

    /**
     * Adds col_seek_count to both feed_post_track_table and feed_post_track_temporary_table, so
     * the two tables gain the same column in one step, and adds col_about_me to the profile.
     */
    private void dbVersion30(SQLiteDatabase db) {
        if (!isFieldExist(db, "feed_post_track_table", "col_seek_count")) {
            db.execSQL("ALTER TABLE feed_post_track_table ADD col_seek_count INTEGER");
        }
        if (!isFieldExist(db, "feed_post_track_temporary_table", "col_seek_count")) {
            db.execSQL("ALTER TABLE feed_post_track_temporary_table ADD col_seek_count INTEGER");
        }
        if (!isFieldExist(db, "profile_information_table", "col_about_me")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_about_me text");
        }
    }

    /**
     * Adds a student count to profile_information_table and an integer activity reference to
     * channel_feed_post_table, both without defaults.
     */
    private void dbVersion31(SQLiteDatabase db) {
        if (!isFieldExist(db, "profile_information_table", "col_no_of_students_you_teach")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_no_of_students_you_teach INTEGER");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_activity_usmrefid")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_activity_usmrefid INTEGER");
        }
    }

    /**
     * Adds restriction and test columns to chapter_group_table, a summary flag to
     * classes_subject_name_verify_otp_table, and index and weight columns to the MCQ question and
     * choice tables.
     */
    private void dbVersion32(SQLiteDatabase db) {
        if (!isFieldExist(db, "chapter_group_table", "col_group_is_restricted")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_is_restricted text");
        }
        if (!isFieldExist(db, "chapter_group_table", "col_group_can_open")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_can_open text");
        }
        if (!isFieldExist(db, "chapter_group_table", "col_group_restriction_message")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_restriction_message text");
        }
        if (!isFieldExist(db, "chapter_group_table", "col_group_test_type")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_test_type text");
        }
        if (!isFieldExist(db, "chapter_group_table", "col_group_test_weight")) {
            // The weight is declared as text with default '0', so existing rows read the string 0.
            // The trailing comment notes the value is a double held as text.
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_test_weight text default '0'");//double
        }
        if (!isFieldExist(db, "chapter_group_table", "col_group_test_title")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_test_title text");
        }
        if (!isFieldExist(db, "chapter_group_table", "col_group_test_description")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_group_test_description text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_training_show_test_summary")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_training_show_test_summary text");
        }
        if (!isFieldExist(db, "mcq_question_table", "col_question_index")) {
            // With these defaults, existing questions read index 0 and weight 1, and existing
            // choices read index 0.
            db.execSQL("ALTER TABLE mcq_question_table ADD col_question_index INTEGER default 0");
        }
        if (!isFieldExist(db, "mcq_question_table", "col_question_weight")) {
            db.execSQL("ALTER TABLE mcq_question_table ADD col_question_weight INTEGER default 1");
        }
        if (!isFieldExist(db, "mcq_question_choice_table", "col_question_choice_index")) {
            db.execSQL("ALTER TABLE mcq_question_choice_table ADD col_question_choice_index INTEGER default 0");
        }
    }

    /**
     * Has no statements, so calling it from onUpgrade changes nothing.
     */
    private void dbVersion33(SQLiteDatabase db) {
    }

    /**
     * Adds columns to interactivity, annotation, feeds, both feed post track tables, the quiz
     * table and the profile. The track columns col_has_read and col_vsvt go into both the main and
     * the temporary track table.
     */
    private void dbVersion34(SQLiteDatabase db) {
        if (!isFieldExist(db, "interactivity_table", "col_hide")) {
            db.execSQL("ALTER TABLE interactivity_table ADD col_hide text");
        }
        if (!isFieldExist(db, "interactivity_annotation_table", "col_downloadurl")) {
            db.execSQL("ALTER TABLE interactivity_annotation_table ADD col_downloadurl text");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_video_max_point")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_video_max_point INTEGER default 0");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_has_read")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_has_read text");
        }
        if (!isFieldExist(db, "feed_post_track_table", "col_has_read")) {
            db.execSQL("ALTER TABLE feed_post_track_table ADD col_has_read text");
        }
        if (!isFieldExist(db, "feed_post_track_table", "col_vsvt")) {
            db.execSQL("ALTER TABLE feed_post_track_table ADD col_vsvt INTEGER");
        }
        if (!isFieldExist(db, "feed_post_track_temporary_table", "col_has_read")) {
            db.execSQL("ALTER TABLE feed_post_track_temporary_table ADD col_has_read text");
        }
        if (!isFieldExist(db, "feed_post_track_temporary_table", "col_vsvt")) {
            db.execSQL("ALTER TABLE feed_post_track_temporary_table ADD col_vsvt INTEGER");
        }
        if (!isFieldExist(db, "interactivity_quiz_table", "col_has_given")) {
            // String.valueOf(false) produces false, so the statement ends in default 'false' and
            // rows already present read the text false.
            db.execSQL("ALTER TABLE interactivity_quiz_table ADD col_has_given text default '" + String.valueOf(false) + "'");
        }
        // The state, district and zone ids default to 0 and the zone name to an empty string for
        // profile rows already stored.
        if (!isFieldExist(db, "profile_information_table", "col_stateid")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_stateid INTEGER default 0");
        }
        if (!isFieldExist(db, "profile_information_table", "col_districtid")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_districtid INTEGER default 0");
        }
        if (!isFieldExist(db, "profile_information_table", "col_districtzoneid")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_districtzoneid INTEGER default 0");
        }
        if (!isFieldExist(db, "profile_information_table", "col_districtzonename")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_districtzonename text default ''");
        }
    }

    /**
     * Targets channel_poll_table, which getTableObject maps to channelFeedPollTable. If that table
     * is missing, isFieldExist returns false and the ALTER TABLE throws.
     */
    private void dbVersion35(SQLiteDatabase db) {
        if (!isFieldExist(db, "channel_poll_table", "col_poll_bg_image")) {
            db.execSQL("ALTER TABLE channel_poll_table ADD col_poll_bg_image text");
        }

    }

    /**
     * Adds a training info column to classes_subject_name_verify_otp_table, test, feedback and
     * certificate columns to training_instances_table, marks and passing percentage to
     * classes_subject_name_verify_otp_table, and col_feeds_vsvt to feeds_table.
     */
    private void dbVersion36(SQLiteDatabase db) {
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_trn_ifo")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_trn_ifo text");
        }
        if (!isFieldExist(db, "training_instances_table", "col_pretesturl")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_pretesturl text");
        }
        if (!isFieldExist(db, "training_instances_table", "col_posttesturl")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_posttesturl text");
        }
        if (!isFieldExist(db, "training_instances_table", "col_feebackurl")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_feebackurl text");
        }
        if (!isFieldExist(db, "training_instances_table", "col_hascertificate")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_hascertificate text");
        }
        if (!isFieldExist(db, "training_instances_table", "col_trn_info")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_trn_info text");
        }
        if (!isFieldExist(db, "training_instances_table", "col_accesscode_info")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_accesscode_info text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_tr_marks")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_tr_marks text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_passing_percentage")) {
            // The passing percentage is stored as text with default '0'; the comment marks it as a
            // double held as text.
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_passing_percentage text default '0'");//double
        }

        if (!isFieldExist(db, "feeds_table", "col_feeds_vsvt")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_vsvt INTEGER default 0");
        }
    }

    /**
     * Adds source, video timing, point, read and vsvt columns to channel_feed_post_table, then
     * designation and cluster ids to the profile.
     */
    private void dbVersion37(SQLiteDatabase db) {

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_source")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_source text");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_youtube_video_start_time")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_youtube_video_start_time INTEGER");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_youtube_video_end_time")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_youtube_video_end_time INTEGER");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_video_suggested_time")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_video_suggested_time INTEGER");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_video_max_point")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_video_max_point INTEGER");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_has_read")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_has_read text");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_vsvt")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_vsvt INTEGER");
        }

        // The designation and cluster ids have no default, so existing profile rows read NULL for
        // both.
        if (!isFieldExist(db, "profile_information_table", "col_designation_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_designation_id INTEGER");
        }
        if (!isFieldExist(db, "profile_information_table", "col_districtzone_cluster_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_districtzone_cluster_id INTEGER");
        }
    }

    /**
     * Adds the carousel interval and the four sw columns to both channel_feed_post_table and
     * feeds_table, so each post table gains the same set under its own prefix.
     */
    private void dbVersion38(SQLiteDatabase db) {
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_carsoual_interval")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_carsoual_interval INTEGER");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_carsoual_interval")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_carsoual_interval INTEGER");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_sw_id")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_sw_id text");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_sw_image")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_sw_image text");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_sw_url")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_sw_url text");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_sw_file_name")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_sw_file_name text");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_sw_id")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_sw_id text");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_sw_image")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_sw_image text");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_sw_url")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_sw_url text");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_sw_file_name")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_sw_file_name text");
        }
    }

    /**
     * Has no statements, so calling it from onUpgrade changes nothing.
     */
    private void dbVersion39(SQLiteDatabase db) {

    }

    /**
     * Adds deletion markers to both post tables, profile and certificate bit columns held as text
     * to the two training tables, and planner fields to preset_table. The same four planner
     * reference columns go to chapter_batch_table, chapter_table and chapter_group_table.
     */
    private void dbVersion40(SQLiteDatabase db) {
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_post_deleted")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_post_deleted text");
        }
        if (!isFieldExist(db, "feeds_table", "col_feeds_post_deleted")) {
            db.execSQL("ALTER TABLE feeds_table ADD col_feeds_post_deleted text");
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_ti_profile_bits")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_ti_profile_bits text");//Array
        }
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_ti_cert_bits")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_ti_cert_bits text");// Array
        }
        if (!isFieldExist(db, "training_instances_table", "col_ti_profile_bits")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_ti_profile_bits text");// Array
        }
        if (!isFieldExist(db, "training_instances_table", "col_ti_cert_bits")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_ti_cert_bits text");// Array
        }
        if (!isFieldExist(db, "preset_table", "col_preset_annual_palnner")) {
            // The trailing comment marks an array held as text; existing presets read an empty
            // string.
            db.execSQL("ALTER TABLE preset_table ADD col_preset_annual_palnner text default ''");// Array
        }
        if (!isFieldExist(db, "preset_table", "col_preset_traname")) {
            db.execSQL("ALTER TABLE preset_table ADD col_preset_traname text default ''");
        }
        if (!isFieldExist(db, "preset_table", "col_preset_isfor_planner")) {
            // This flag defaults to the text 'false', so presets stored before the upgrade read
            // the text false.
            db.execSQL("ALTER TABLE preset_table ADD col_preset_isfor_planner text default 'false'");
        }
        if (!isFieldExist(db, "chapter_batch_table", "col_aprefid")) {
            db.execSQL("ALTER TABLE chapter_batch_table ADD col_aprefid INTEGER");//id field
        }
        if (!isFieldExist(db, "chapter_batch_table", "col_slicerefid")) {
            db.execSQL("ALTER TABLE chapter_batch_table ADD col_slicerefid INTEGER");//id field
        }
        if (!isFieldExist(db, "chapter_batch_table", "col_book")) {
            db.execSQL("ALTER TABLE chapter_batch_table ADD col_book text");
        }
        if (!isFieldExist(db, "chapter_batch_table", "col_v_chaptername")) {
            db.execSQL("ALTER TABLE chapter_batch_table ADD col_v_chaptername text");
        }

        // chapter_table receives the same four planner columns as chapter_batch_table above, each
        // checked and added on its own.
        if (!isFieldExist(db, "chapter_table", "col_aprefid")) {
            db.execSQL("ALTER TABLE chapter_table ADD col_aprefid INTEGER");//id field
        }

        if (!isFieldExist(db, "chapter_table", "col_slicerefid")) {
            db.execSQL("ALTER TABLE chapter_table ADD col_slicerefid INTEGER");//id field
        }

        if (!isFieldExist(db, "chapter_table", "col_book")) {
            db.execSQL("ALTER TABLE chapter_table ADD col_book text");
        }

        if (!isFieldExist(db, "chapter_table", "col_v_chaptername")) {
            db.execSQL("ALTER TABLE chapter_table ADD col_v_chaptername text");
        }

        // chapter_group_table is the third table to receive the same four planner columns.
        if (!isFieldExist(db, "chapter_group_table", "col_aprefid")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_aprefid INTEGER");//id field
        }
        if (!isFieldExist(db, "chapter_group_table", "col_slicerefid")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_slicerefid INTEGER");//id field
        }

        if (!isFieldExist(db, "chapter_group_table", "col_book")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_book text");
        }

        if (!isFieldExist(db, "chapter_group_table", "col_v_chaptername")) {
            db.execSQL("ALTER TABLE chapter_group_table ADD col_v_chaptername text");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_for_annual_planner")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_for_annual_planner text");//for planner subject
        }

        if (!isFieldExist(db, "preset_table", "col_preset_trbrefid")) {
            db.execSQL("ALTER TABLE preset_table ADD col_preset_trbrefid INTEGER");//for planner subject
        }
    }

    /**
     * Adds two integer references and a language code to preset_table. The language code defaults
     * to an empty string; the integers have no default.
     */
    private void dbVersion41(SQLiteDatabase db) {
        if (!isFieldExist(db, "preset_table", "col_preset_trarefid")) {
            db.execSQL("ALTER TABLE preset_table ADD col_preset_trarefid INTEGER ");//for planner training array
        }

        if (!isFieldExist(db, "preset_table", "col_preset_aprefid")) {
            db.execSQL("ALTER TABLE preset_table ADD col_preset_aprefid INTEGER");//for planner training
        }

        if (!isFieldExist(db, "preset_table", "col_preset_lang_code")) {
            db.execSQL("ALTER TABLE preset_table ADD col_preset_lang_code text default ''"); //for planner training
        }
    }

    /**
     * Adds book and chapter id columns across the planner tables, mentor columns to the post and
     * comment tables, a mentor count to trainings, and batch name and training reference to
     * presets.
     */
    private void dbVersion42(SQLiteDatabase db) {
        if (!isFieldExist(db, "annual_slice_book_table", "col_bookrefid")) {
            db.execSQL("ALTER TABLE annual_slice_book_table ADD col_bookrefid INTEGER "); //for planner
        }

        if (!isFieldExist(db, "annual_slice_book_chapter_table", "col_bookrefid")) {
            db.execSQL("ALTER TABLE annual_slice_book_chapter_table ADD col_bookrefid INTEGER "); //for planner
        }

        if (!isFieldExist(db, "annual_slice_book_chapter_table", "col_chapterid")) {
            db.execSQL("ALTER TABLE annual_slice_book_chapter_table ADD col_chapterid INTEGER "); //for planner
        }

        if (!isFieldExist(db, "chapter_batch_table", "col_book_id")) {
            db.execSQL("ALTER TABLE chapter_batch_table ADD col_book_id INTEGER "); //for planner
        }

        if (!isFieldExist(db, "chapter_batch_table", "col_v_chaptername_id")) {
            db.execSQL("ALTER TABLE chapter_batch_table ADD col_v_chaptername_id INTEGER "); //for planner
        }

        if (!isFieldExist(db, "chapter_v2_table", "col_book_id")) {
            db.execSQL("ALTER TABLE chapter_v2_table ADD col_book_id INTEGER "); //for planner
        }

        if (!isFieldExist(db, "chapter_v2_table", "col_v_chaptername_id")) {
            db.execSQL("ALTER TABLE chapter_v2_table ADD col_v_chaptername_id INTEGER "); //for planner
        }

        if (!isFieldExist(db, "annual_planner_book_compentency_table", "col_book_refid")) {
            db.execSQL("ALTER TABLE annual_planner_book_compentency_table ADD col_book_refid INTEGER "); //for planner
        }

        if (!isFieldExist(db, "annual_planner_book_compentency_table", "col_chapterid")) {
            db.execSQL("ALTER TABLE annual_planner_book_compentency_table ADD col_chapterid INTEGER "); //for planner
        }

        if (!isFieldExist(db, "chapter_group_v2_table", "col_bookrefid")) {
            db.execSQL("ALTER TABLE chapter_group_v2_table ADD col_bookrefid INTEGER "); //for planner
        }

        if (!isFieldExist(db, "chapter_group_v2_table", "col_book_chapter_id")) {
            db.execSQL("ALTER TABLE chapter_group_v2_table ADD col_book_chapter_id INTEGER "); //for planner
        }

        if (!isFieldExist(db, "annual_planner_table", "col_batch_name")) {
            db.execSQL("ALTER TABLE annual_planner_table ADD col_batch_name text "); //for planner
        }

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_activity_mentor")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_activity_mentor text "); //for activity mentor
        }

        // The same column name col_channel_comment_ismentor is added to all four comment and reply
        // tables, including the two lp_feeds ones.
        if (!isFieldExist(db, "channel_comment_table", "col_channel_comment_ismentor")) {
            db.execSQL("ALTER TABLE channel_comment_table ADD col_channel_comment_ismentor text "); //for comments
        }

        if (!isFieldExist(db, "channel_comment_reply_table", "col_channel_comment_ismentor")) {
            db.execSQL("ALTER TABLE channel_comment_reply_table ADD col_channel_comment_ismentor text "); //for reply comments
        }

        if (!isFieldExist(db, "lp_feeds_comment_table", "col_channel_comment_ismentor")) {
            db.execSQL("ALTER TABLE lp_feeds_comment_table ADD col_channel_comment_ismentor text "); //for comments
        }

        if (!isFieldExist(db, "lp_feeds_replies_comment_table", "col_channel_comment_ismentor")) {
            db.execSQL("ALTER TABLE lp_feeds_replies_comment_table ADD col_channel_comment_ismentor text "); //for reply comments
        }

        //add columns for group(training)
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_number_of_mentors")) {
            // No default, so trainings stored before the upgrade read NULL as their mentor count.
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_number_of_mentors INTEGER "); //for training
        }

        if (!isFieldExist(db, "preset_table", "col_preset_batch_name")) {
            db.execSQL("ALTER TABLE preset_table ADD col_preset_batch_name text default ''"); //for planner
        }

        if (!isFieldExist(db, "preset_table", "col_preset_trnrefid")) {
            // Existing presets read 0 for the training reference and an empty string for the batch
            // name added just above.
            db.execSQL("ALTER TABLE preset_table ADD col_preset_trnrefid INTEGER default 0"); //for planner
        }
    }

    /**
     * Adds a logo image url to notification_rule_rendering, defaulting to an empty string for
     * rules already stored.
     */
    private void dbVersion43(SQLiteDatabase db) {
        if (!isFieldExist(db, "notification_rule_rendering", "col_layout_logo_imageurl")) {
            db.execSQL("ALTER TABLE notification_rule_rendering ADD col_layout_logo_imageurl text default '' "); //for logo image url
        }
    }

    /**
     * dbVersion44 and dbVersion45 contain no statements; onUpgrade still calls them as part of the
     * fixed chain.
     */
    private void dbVersion44(SQLiteDatabase db) {

    }

    private void dbVersion45(SQLiteDatabase db) {

    }

    /**
     * Adds five level id and value pairs, organisation and designation pairs, and a school-based
     * flag to the profile. It then adds the same four required-bits, app version and update flag
     * columns to training_instances_table, classes_subject_name_verify_otp_table and
     * annual_planner_table.
     */
    private void dbVersion46(SQLiteDatabase db) {

        if (!isFieldExist(db, "profile_information_table", "col_l1_id")) {
            // The level ids default to -2 and the values to empty text, so every profile row
            // stored before this step reads -2 and an empty string for each level.
            db.execSQL("ALTER TABLE profile_information_table ADD col_l1_id INTEGER default -2 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l2_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l2_id INTEGER default -2 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l3_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l3_id INTEGER default -2 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l4_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l4_id INTEGER default -2 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l5_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l5_id INTEGER default -2 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l1_value")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l1_value text default '' ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l2_value")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l2_value text default '' ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l3_value")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l3_value text default '' ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l4_value")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l4_value text default '' ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_l5_value")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_l5_value text default '' ");
        }


        if (!isFieldExist(db, "profile_information_table", "col_org_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_org_id INTEGER default -2 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_org_value")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_org_value text default '' ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_des_id")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_des_id INTEGER default -2 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_des_value")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_des_value text default '' ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_des_school_based")) {
            // Unlike the other flags added here, this one defaults to the text 'true'.
            db.execSQL("ALTER TABLE profile_information_table ADD col_des_school_based text default 'true' ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_ti_prof_required_bits")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_ti_prof_required_bits text default '' ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_ti_cert_required_bits")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_ti_cert_required_bits text default '' ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_app_version")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_app_version INTEGER default 0 ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_app_update_required")) {
            // String.valueOf(false) gives the quoted default 'false' for the update flag. The same
            // construction is repeated for the two other tables below.
            db.execSQL("ALTER TABLE training_instances_table ADD col_app_update_required text default '" + String.valueOf(false) + "'");
        }
        //added training list
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_ti_prof_required_bits")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_ti_prof_required_bits text default '' "); //for training
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_ti_cert_required_bits")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_ti_cert_required_bits text default '' "); //for training
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_app_version")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_app_version INTEGER default 0 "); //for training
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_app_update_required")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_app_update_required text default '" + String.valueOf(false) + "'"); //for training
        }

        //add  in planner

        if (!isFieldExist(db, "annual_planner_table", "col_ti_prof_required_bits")) {
            db.execSQL("ALTER TABLE annual_planner_table ADD col_ti_prof_required_bits text default '' "); //for annual planner
        }

        if (!isFieldExist(db, "annual_planner_table", "col_ti_cert_required_bits")) {
            db.execSQL("ALTER TABLE annual_planner_table ADD col_ti_cert_required_bits text default '' "); //for annual planner
        }

        if (!isFieldExist(db, "annual_planner_table", "col_app_version")) {
            db.execSQL("ALTER TABLE annual_planner_table ADD col_app_version INTEGER default 0 "); //for annual planner
        }

        if (!isFieldExist(db, "annual_planner_table", "col_app_update_required")) {
            db.execSQL("ALTER TABLE annual_planner_table ADD col_app_update_required text default '" + String.valueOf(false) + "'"); //for annual planner
        }


    }

    /**
     * col_trnrefid defaults to -1, unlike the -2 used for the profile ids in dbVersion46.
     */
    private void dbVersion47(SQLiteDatabase db) {

        if (!isFieldExist(db, "profile_information_table", "col_trnrefid")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_trnrefid INTEGER default -1 ");
        }
    }

    /**
     * Adds a paid flag defaulting to the text 'false' and a payment info text defaulting to empty,
     * to both training_instances_table and classes_subject_name_verify_otp_table.
     */
    private void dbVersion48(SQLiteDatabase db) {

        //for training instance
        if (!isFieldExist(db, "training_instances_table", "col_is_paid")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_is_paid text default 'false' ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_payment_info")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_payment_info text default '' ");
        }

        //for added training
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_is_paid")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_is_paid text default 'false' ");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_payment_info")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_payment_info text default '' ");
        }
    }

    /**
     * Adds a category column to channel_feed_post_table and a rating flag to
     * classes_subject_name_verify_otp_table, with defaults of empty text and 'false'.
     */
    private void dbVersion49(SQLiteDatabase db) {

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_category")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_category text default '' ");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_has_rated_trn")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_has_rated_trn text default 'false' ");
        }

    }

    /**
     * Adds payment mode, passcode and cost columns to both training tables, a school reference and
     * payment fields to the profile, an image to user contacts, and display and terms text to
     * training_instances_table.
     */
    private void dbVersion50(SQLiteDatabase db) {

        //for profile information
        if (!isFieldExist(db, "profile_information_table", "col_school_refid")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_school_refid INTEGER default -2 ");
        }

        //for added training or just list
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_payment_mode")) {
            // Existing rows read the text OFFLINE as their payment mode, 'true' for the passcode
            // flag and 0 for both cost columns.
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_payment_mode text default 'OFFLINE' ");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_passcode_required")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_passcode_required text default 'true' ");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_cost_inr")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_cost_inr INTEGER default 0 ");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_cost_usd")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_cost_usd INTEGER default 0 ");
        }

        //for trn info
        if (!isFieldExist(db, "training_instances_table", "col_payment_mode")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_payment_mode text default 'OFFLINE' ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_passcode_required")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_passcode_required text default 'true' ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_cost_inr")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_cost_inr INTEGER default 0 ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_cost_usd")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_cost_usd INTEGER default 0 ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_payu_hash")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_payu_hash text default '' ");
        }

        if (!isFieldExist(db, "profile_information_table", "col_payu_txnid")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_payu_txnid text default '' ");
        }


        // col_user_image is added to user_contacts_table with no default, so existing contacts
        // read NULL.
        if (!isFieldExist(db, "user_contacts_table", "col_user_image")) {
            db.execSQL("ALTER TABLE user_contacts_table ADD col_user_image text");
        }

        //for vochar details
        if (!isFieldExist(db, "profile_information_table", "col_vochar_details")) {
            db.execSQL("ALTER TABLE profile_information_table ADD col_vochar_details text default '' ");
        }

        //for display the payment cost

        if (!isFieldExist(db, "training_instances_table", "col_cost_display")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_cost_display text default '' ");
        }


        if (!isFieldExist(db, "training_instances_table", "col_vochar_t_n_c")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_vochar_t_n_c text default '' ");
        }
    }

    /**
     * Runs after onUpgrade has already dropped and recreated the group tables for stored versions
     * below 51. Its only change is an index column on training_instances_table that defaults to 0.
     */
    private void dbVersion51(SQLiteDatabase db) {

        if (!isFieldExist(db, "training_instances_table", "col_training_index")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_training_index INTEGER default 0 ");
        }
    }

    /**
     * Adds index and reference columns to the two training tables, and recommendation, trending
     * and pinned columns to channel_feed_post_table.
     */
    private void dbVersion52(SQLiteDatabase db) {

        if (!isFieldExist(db, "training_instances_table", "col_tragency_index")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_tragency_index INTEGER default 0 ");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_trarefid")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_trarefid INTEGER default 0 ");
        }

        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_traindex")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_traindex INTEGER default 0 ");
        }

        //for recommended posts
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_recommended_score")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_recommended_score INTEGER default 0 ");
        }

        // The trending and pinned flags both default to the text 'false', so posts stored before
        // the upgrade are neither trending nor pinned until they are rewritten.
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_is_trending")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_is_trending text default 'false' ");
        }

        //for pinned
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_is_pinned")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_is_pinned text default 'false' ");
        }
    }

    /**
     * Adds a splash column to dummy_training_templete_table and
     * classes_subject_name_verify_otp_table, enrollment end columns to training_instances_table,
     * and end activity text to chapter_group_v2_table.
     */
    private void dbVersion53(SQLiteDatabase db) {
        if (!isFieldExist(db, "dummy_training_templete_table", "col_showtrasplash")) {
            db.execSQL("ALTER TABLE dummy_training_templete_table ADD col_showtrasplash INTEGER default 0 ");
        }

        //for created training then splash screen
        if (!isFieldExist(db, "classes_subject_name_verify_otp_table", "col_show_tra_splash")) {
            db.execSQL("ALTER TABLE classes_subject_name_verify_otp_table ADD col_show_tra_splash TEXT default " + String.valueOf(false));
        }

        if (!isFieldExist(db, "training_instances_table", "col_enrollment_end_code")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_enrollment_end_code INTEGER default 0 ");
        }

        if (!isFieldExist(db, "training_instances_table", "col_enrollment_end_reason")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_enrollment_end_reason TEXT default '' ");
        }

        if (!isFieldExist(db, "chapter_group_v2_table", "col_module_end_activity_text")) {
            // The default text is read from the app's string resources at upgrade time and placed
            // in single quotes in the SQL. Existing rows get the wording of the locale active
            // during the upgrade, and later locale changes do not alter it.
            db.execSQL("ALTER TABLE chapter_group_v2_table ADD col_module_end_activity_text TEXT default '" + ctx.getResources().getString(R.string.take_a_test) + "' ");
        }

    }

    /**
     * Adds forwarding, publisher and group-rights columns to channel_feed_post_table and a
     * reference id to group_creation_table. group_creation_table exists at this point because
     * onCreate ran before the chain, including after it was dropped for stored versions below 51.
     */
    private void dbVersion54(SQLiteDatabase db) {

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_can_be_forwarded")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_can_be_forwarded text default 'false' ");
        }

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_is_forwarded")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_is_forwarded text default 'false' ");
        }

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_publisher_id")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_publisher_id INTEGER default 0 ");
        }

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_publisher_name")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_publisher_name text default '' ");
        }

        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_publisher_image")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_publisher_image text default '' ");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_total_forwards")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_total_forwards INTEGER default 0 ");
        }
        if (!isFieldExist(db, "channel_feed_post_table", "col_channel_has_group_info_rights")) {
            db.execSQL("ALTER TABLE channel_feed_post_table ADD col_channel_has_group_info_rights text default 'false' ");
        }

        if (!isFieldExist(db, "group_creation_table", "col_group_lcgqutrefid")) {
            db.execSQL("ALTER TABLE group_creation_table ADD col_group_lcgqutrefid INTEGER default 0 ");
        }
    }

    /**
     * The latest step, matching DATABASE_VERSION 55. col_mer_type defaults to -1 for training
     * instance rows already stored.
     */
    private void dbVersion55(SQLiteDatabase db) {

        if (!isFieldExist(db, "training_instances_table", "col_mer_type")) {
            db.execSQL("ALTER TABLE training_instances_table ADD col_mer_type INTEGER default -1 ");
        }
    }

    private void dropAllTables() {
    }

    /**
     * Drops every user table in the file; only onUpgrade calls it, for stored versions below 24,
     * just before onCreate rebuilds the schema.
     */
    private void dropAllTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // Lists user tables only. LIKE 'sqlite_%' skips SQLite's internal tables, with the
        // underscore matching any single character, and android_metadata, where Android keeps the
        // database locale, is left in place.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        // All names are collected and the cursor closed before any DROP runs, so sqlite_master is
        // not changed while it is being read. The finally block closes the cursor even if reading
        // throws.
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String name : names) {
            // The name is wrapped in double quotes so that names clashing with SQL keywords still
            // parse. IF EXISTS makes an already removed table a no-op instead of an error.
            db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        }
    }
}
