/*
 * Keeps chapter, training and annual-planner rows in one SQLite table and converts them to and
 * from ChapterTopicBean objects. Lists of ClassesSubjectBean come in through the three insert
 * methods. For each topic they either update the row found by col_trbrefid or insert all 73
 * columns by position, in the column order createTable declares, and they write each topic's
 * designations and training-instance states through AccessDatabaseTables on the same open handle.
 * Reads tell the row kinds apart with the text flags col_is_for_training, col_for_annual_planner
 * and chapter_dimmed. Reads that return beans pass each row through getValues, which also
 * recomputes the local open/closed state from the timestamps that parseStartDate and parseEndDate
 * stored at insert time. The database methods share one AppDb and one lock object, and createTable
 * must have run before any of them.
 */
package com.zalvilin.database;

import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.classes.ConstantValues;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.beans.ResourceSelectionBean;
import com.zalvilin.classes.SaveChapterTrainingSyncAPIinDb;
import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.AnnualPlannerBean;
import java.util.Calendar;

/**
 * Holds the name and schema of one SQLite table that keeps training-completion fields and training
 * fields together in a single row, and creates, reads, writes and deletes its rows. Every method
 * that opens the database holds the same lock and closes the database in finally, so calls run one
 * at a time.
 */
public class ClassesSubjectNameVerifyOtpTable {
    /**
     * Source of every database handle in this class; each method opens the database through it
     * inside the lock and calls closeDB in its finally block.
     */
    private AppDb appDb;
    /**
     * The methods below do not use this constant; they spell the table name as a literal in their
     * SQL and in their getWritableDatabase calls, so a rename has to touch both.
     */
    public static final String TABLE_NAME = "classes_subject_name_verify_otp_table";

    // columns list
    public static final String COL_ID = "ID";
    /**
     * Only createTable uses these constants. Queries, ContentValues keys and getValues repeat the
     * same names as string literals, so renaming a constant changes the created schema but not the
     * code that reads and writes it.
     */
    public static final String COL_COMPLETION_PROGRESS = "completion_progress";
    // training completion fields
    public static final String COL_CHRID = "chrid",
                COL_TEACHING_DAYS = "teaching_days",
                COL_BOOK_INDEX = "book_index",
                COL_CHAPTER_NAME = "chapter_name",
                COL_COMPLETION_PERCENTAGE = "completion_percentage",
                COL_CHAPTER_DIMMED = "chapter_dimmed",
                COL_CLASS_NAME = "class_name",
                COL_TEACHING_MONTH = "teaching_month",
                COL_ONGROUP_INDEX = "ongroup_index",
                COL_MODULE_COUNT = "module_count",
                COL_TOTAL_VIDEOS = "col_total_videos",
                COL_TOTAL_PICS = "col_total_pics",
                COL_TOTAL_DOCS = "col_total_docs";;

    // training fields
    public static final String COL_RCUREFID = "col_rcurefid",
                COL_BATCH_NAME = "col_batch_name",
                COL_TRBREFID = "col_trbrefid",
                COL_START_DATE = "col_start_date",
                COL_IS_FOR_TRAINING = "col_is_for_training",
                COL_TRAINING_AGENCY_NAME = "col_training_agency_name",
                COL_END_DATE = "col_end_date",
                COL_ROLE_IN_TRAINING = "col_role_in_training",
                COL_NUMBER_OF_PARTICIPANTS = "col_number_of_participants",
                COL_TRAINING_LOGO = "col_training_logo",
                COL_FEEDBACK_FORM_URL = "col_feedback_form_url",
                COL_HAS_FILLED_FEEDBACK_FORM = "col_has_filled_feedback_form",
                COL_TRAINING_PREURL = "col_training_preurl",
                COL_HAS_PREURL_FILLED = "col_has_preurl_filled",
                COL_TRAINING_POSTURL = "col_training_posturl",
                COL_HAS_POSTURL_FILLED = "col_has_posturl_filled",
                COL_SERVER_FORCED_OPEN = "col_server_forced_open",
                COL_SERVER_STATE = "col_server_state",
                COL_LOCAL_CLOSED = "col_local_closed",
                COL_LOCAL_PROGRESS = "col_local_progress",
                COL_LANG_CODE = "col_lang_code",
                COL_IS_THIS_NEW_TRAINING = "col_is_this_new_training",
                COL_REGISTRATION_PENDING = "col_registration_pending",
                COL_REGISTRATION_START_DATE = "col_registration_start_date",
                COL_REGISTRATION_END_DATE = "col_registration_end_date",
                COL_SELF_REGISTRATION_PENDING = "col_self_registration_pending",
                COL_CERT_EXPIRY_DATE = "col_cert_expiry_date",
                COL_HAS_CERTIFICATE = "col_has_certificate",
                COL_TRA_SPLASH = "col_tra_splash",
                COL_CLASS = "col_class",
                COL_SUBJECT = "col_subject",
                COL_TRAINING_START_DATE = "col_training_start_date",
                COL_TRAINING_END_DATE = "col_training_end_date",
                COL_TRAINING_OBJECT_POSITION = "col_training_object_position",
                COL_TRAINING_VERIFY_RULES = "col_training_verify_rules",
                COL_TRAINING_TRNREFID = "col_training_trnrefid",
                COL_TRAINING_SHOW_TEST_SUMMARY = "col_training_show_test_summary",
                COL_TRN_IFO = "col_trn_ifo",
                COL_TR_MARKS = "col_tr_marks",
                COL_TI_PROFILE_BITS = "col_ti_profile_bits",
                COL_TI_CERT_BITS = "col_ti_cert_bits",
                COL_FOR_ANNUAL_PLANNER = "col_for_annual_planner",
                COL_NUMBER_OF_MENTORS = "col_number_of_mentors",
                COL_TI_PROF_REQUIRED_BITS = "col_ti_prof_required_bits",
                COL_TI_CERT_REQUIRED_BITS = "col_ti_cert_required_bits",
                COL_APP_VERSION = "col_app_version",
                COL_APP_UPDATE_REQUIRED = "col_app_update_required",
                COL_PAYMENT_INFO = "col_payment_info",
                COL_PASSING_PERCENTAGE = "col_passing_percentage",
                COL_HAS_RATED_TRN = "col_has_rated_trn",
                COL_PAYMENT_MODE = "col_payment_mode",
                COL_PASSCODE_REQUIRED = "col_passcode_required",
                COL_TRAREFID = "col_trarefid",
                COL_TRAINDEX = "col_traindex",
                COL_IS_PAID = "col_is_paid",
                COL_COST_INR = "col_cost_inr",
                COL_COST_USD = "col_cost_usd",
                COL_SHOW_TRA_SPLASH = "col_show_tra_splash";

    /**
     * Guards each database method's open, query and closeDB sequence. Without it, one caller could
     * close the database while another is still using it. Calls on the same instance are
     * serialized by this lock. Separate instances do not share it.
     */
    Object lock = new Object();
    /**
     * Only stores the AppDb; nothing is opened here, and each call below opens and closes the
     * database on its own.
     */
    public ClassesSubjectNameVerifyOtpTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Declares 73 columns in the order the positional INSERT statements bind them: ID is position
     * 1 and col_show_tra_splash is position 73. Reordering or inserting a column here shifts every
     * bindX index in the three insert methods. Defaults apply only when an INSERT omits a column;
     * the inserts here list all 73, so an unbound position stores NULL, not the default. IF NOT
     * EXISTS leaves an existing table, with its current columns, as it is.
     */
    public void createTable(SQLiteDatabase db) {
        // Flag columns are text holding 'true' or 'false', written through String.valueOf or
        // Boolean.toString. The queries compare them with those literal strings, so a flag stored
        // in any other form drops out of every filtered read.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_COMPLETION_PROGRESS + " " + "INTEGER,"

                // Training completion columns
                + COL_CHRID + " INTEGER,"
                + COL_TEACHING_DAYS + " INTEGER,"
                + COL_BOOK_INDEX + " INTEGER,"
                + COL_CHAPTER_NAME + " text," + COL_COMPLETION_PERCENTAGE + " text," + COL_CHAPTER_DIMMED + " text," + COL_CLASS_NAME + " text,"
                + COL_TEACHING_MONTH + " text,"
                + COL_ONGROUP_INDEX + " INTEGER,"
                + COL_MODULE_COUNT + " INTEGER,"
                + COL_TOTAL_VIDEOS + " INTEGER,"
                + COL_TOTAL_PICS + " INTEGER,"
                + COL_TOTAL_DOCS + " INTEGER,"

                // required training columns
                + COL_RCUREFID + " INTEGER,"
                + COL_BATCH_NAME + " text,"
                + COL_TRBREFID + " INTEGER,"
                + COL_START_DATE + " text,"
                + COL_IS_FOR_TRAINING + " text,"
                + COL_TRAINING_AGENCY_NAME + " text,"
                + COL_END_DATE + " text,"
                + COL_ROLE_IN_TRAINING + " text,"
                + COL_NUMBER_OF_PARTICIPANTS + " INTEGER,"
                + COL_TRAINING_LOGO + " text,"
                + COL_FEEDBACK_FORM_URL + " text,"
                + COL_HAS_FILLED_FEEDBACK_FORM + " text,"
                + COL_TRAINING_PREURL + " text,"
                + COL_HAS_PREURL_FILLED + " text,"
                + COL_TRAINING_POSTURL + " text,"
                + COL_HAS_POSTURL_FILLED + " text,"
                + COL_SERVER_FORCED_OPEN + " text,"
                + COL_SERVER_STATE + " INTEGER,"
                + COL_LOCAL_CLOSED + " INTEGER,"
                + COL_LOCAL_PROGRESS + " INTEGER,"
                + COL_LANG_CODE + " text,"
                + COL_IS_THIS_NEW_TRAINING + " text,"
                + COL_REGISTRATION_PENDING + " text,"
                + COL_REGISTRATION_START_DATE + " text,"
                + COL_REGISTRATION_END_DATE + " text,"
                + COL_SELF_REGISTRATION_PENDING + " text,"
                + COL_CERT_EXPIRY_DATE + " text,"
                + COL_HAS_CERTIFICATE + " text,"
                + COL_TRA_SPLASH + " text,"
                + COL_CLASS + " text,"
                + COL_SUBJECT + " text,"
                + COL_TRAINING_START_DATE + " text,"
                + COL_TRAINING_END_DATE + " text,"
                + COL_TRAINING_OBJECT_POSITION + " INTEGER,"
                + COL_TRAINING_VERIFY_RULES + " text,"
                + COL_TRAINING_TRNREFID + " INTEGER,"
                + COL_TRAINING_SHOW_TEST_SUMMARY + " text,"
                + COL_TRN_IFO + " text,"
                + COL_TR_MARKS + " text,"
                + COL_PASSING_PERCENTAGE + " text default '0',"
                + COL_TI_PROFILE_BITS + " text,"
                + COL_TI_CERT_BITS + " text,"
                + COL_FOR_ANNUAL_PLANNER + " text,"
                + COL_NUMBER_OF_MENTORS + " INTEGER,"
                + COL_TI_PROF_REQUIRED_BITS + " text,"
                + COL_TI_CERT_REQUIRED_BITS + " text,"
                + COL_APP_VERSION + " INTEGER,"
                + COL_APP_UPDATE_REQUIRED + " text,"
                + COL_IS_PAID + " text default 'false',"
                + COL_PAYMENT_INFO + " text default '',"
                + COL_HAS_RATED_TRN + " text default 'false',"
                + COL_PAYMENT_MODE + " text default 'OFFLINE',"
                + COL_PASSCODE_REQUIRED + " text default 'true',"
                + COL_COST_INR + " INTEGER default 0,"
                + COL_COST_USD + " INTEGER default 0,"
                + COL_TRAREFID + " INTEGER default 0,"
                + COL_TRAINDEX + " INTEGER default 0,"
                + COL_SHOW_TRA_SPLASH + " text default 'false'"
                + ")");
    }

    /**
     * Merges server topics into the table. It first collects every stored trbrefid other than -1.
     * Each incoming topic with a trbrefid that already has a row is updated in place and its id is
     * removed from that collection. Any other topic, including every -1 topic, is inserted as a
     * new row. When isSync is false, the ids still left afterwards are deleted. Example: stored
     * ids {5, 7, 9}, incoming topics 5, 9 and a new 12: rows 5 and 9 are updated, 12 is inserted,
     * and row 7 is deleted.
     */
    public void insertClassesSubjectName(Context context, final ArrayList<ClassesSubjectBean> classesSubjectNameBeans,Boolean isSync) {
        synchronized (lock) {
            SQLiteStatement insertStmt;
            Cursor cursor = null;
            SQLiteDatabase writableDatabase = null;
            // Ids of stored rows not yet matched by an incoming topic. Only ids found before the
            // loop are in it, so rows inserted during this call can never be deleted by the
            // cleanup below.
            ArrayList<Integer> trbrefIdArray = new ArrayList<>();

            try {
                writableDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                // DISTINCT makes each stored id appear once, so removing its first match in the
                // list below takes it out completely.
                cursor = writableDatabase.rawQuery("SELECT DISTINCT col_trbrefid FROM classes_subject_name_verify_otp_table", null);
                if (cursor.moveToFirst()) {
                    do {
                        int trbref = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
                        // -1 marks a row without a trbrefid; such rows are never added to the
                        // list, so the cleanup never deletes them.
                        if (trbref != -1) {
                            trbrefIdArray.add(trbref);
                        }
                    } while (cursor.moveToNext());
                }
                // The outer loop walks the class beans and the inner loop their topics; the inner
                // index j is also stored as column 49 for each inserted row.
                for (int i = 0; i < classesSubjectNameBeans.size(); i++) {
                    for (int j = 0; j < classesSubjectNameBeans.get(i).getTopicList().size(); j++) {
                        // Only a real trbrefid is looked up; a -1 topic skips the lookup and goes
                        // straight to the insert below.
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid() != -1) {
                            // Closes the cursor from the id scan or the previous lookup before it
                            // is replaced; the last one is closed in finally.
                            if (cursor != null) {
                                cursor.close();
                            }
                            // Any row with this trbrefid counts as existing, and when several rows
                            // share the id, the update below rewrites all of them with this
                            // topic's values.
                            cursor = writableDatabase.rawQuery("SELECT *  FROM classes_subject_name_verify_otp_table where col_trbrefid = " + classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid(), null);
                            // Existing row: this branch updates the row and writes its child data
                            // without a transaction, then skips the insert through continue.
                            if (cursor.moveToFirst()) {

                                int trbrefId = classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid();

                                // Columns not put here keep their stored values:
                                // col_local_progress, col_is_this_new_training,
                                // col_self_registration_pending, col_training_object_position and
                                // col_show_tra_splash are left unchanged.
                                ContentValues values = new ContentValues();
                                values.put("completion_progress", classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionProgress());
                                values.put("chrid", classesSubjectNameBeans.get(i).getTopicList().get(j).getCtrid());
                                values.put("teaching_days", classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingDays());
                                values.put("book_index", classesSubjectNameBeans.get(i).getTopicList().get(j).getBookIndex());
                                values.put("chapter_name", classesSubjectNameBeans.get(i).getTopicList().get(j).getChapterName());
                                values.put("completion_percentage", classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionPercentage());
                                // Boolean.toString gives 'true' or 'false', the form that the read
                                // queries filter on.
                                values.put("chapter_dimmed", classesSubjectNameBeans.get(i).getTopicList().get(j).getDimmed().toString());
                                values.put("class_name", classesSubjectNameBeans.get(i).getName());
                                // The class name is split on hyphens into class and subject. For
                                // example, "5-Maths" gives col_class "5" and col_subject "Maths".
                                // A name without a hyphen has no index 1, so the exception ends
                                // the whole call in the catch below.
                                String[] className = classesSubjectNameBeans.get(i).getName().split("-");
                                values.put("col_class", className[0]);
                                values.put("col_subject", className[1]);
                                // A missing rule set is stored as an empty string, never as NULL.
                                if (classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules() != null) {
                                    values.put("col_training_verify_rules", classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules());
                                } else {
                                    values.put("col_training_verify_rules", "");
                                }
                                values.put("col_training_trnrefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrnRefid());
                                values.put("teaching_month", classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingMonth());
                                values.put("ongroup_index", classesSubjectNameBeans.get(i).getTopicList().get(j).getOngroupIndex());
                                values.put("module_count", classesSubjectNameBeans.get(i).getTopicList().get(j).getModuleCount());
                                values.put("col_total_videos", classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalvideos());
                                values.put("col_total_pics", classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalpics());
                                values.put("col_total_docs", classesSubjectNameBeans.get(i).getTopicList().get(j).getTotaldocs());
                                values.put("col_rcurefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getRcurefid());
                                values.put("col_lang_code", classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode());
                                values.put("col_batch_name", classesSubjectNameBeans.get(i).getTopicList().get(j).getBatchName());
                                // The id is written back with the same value it was matched on, so
                                // the row stays reachable by col_trbrefid.
                                values.put("col_trbrefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid());
                                values.put("col_start_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                                values.put("col_is_for_training", classesSubjectNameBeans.get(i).getTopicList().get(j).getForTraining().toString());
                                values.put("col_training_agency_name", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingAgencyName());
                                values.put("col_end_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                                values.put("col_role_in_training", classesSubjectNameBeans.get(i).getTopicList().get(j).getRoleInTraining());
                                values.put("col_number_of_participants", classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfParticipants());
                                values.put("col_training_logo", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingLogo());
                                values.put("col_feedback_form_url", classesSubjectNameBeans.get(i).getTopicList().get(j).getFeedbackformUrl());
                                values.put("col_has_filled_feedback_form", classesSubjectNameBeans.get(i).getTopicList().get(j).getHasFilledFeedbackForm());

                                values.put("col_training_preurl", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPreUrl());
                                values.put("col_has_preurl_filled", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPreUrlFilled()));
                                values.put("col_training_posturl", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPostUrl());
                                values.put("col_has_posturl_filled", classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPostUrlFilled());

                                values.put("col_server_forced_open", classesSubjectNameBeans.get(i).getTopicList().get(j).getForcedOpen());

                                values.put("col_server_state", classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                                // col_local_closed also takes the server state here, as
                                // col_server_state does; getValues later replaces it with a
                                // date-derived value when both training timestamps parse.
                                values.put("col_local_closed", classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                                values.put("col_registration_pending", classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending().toString());
                                values.put("col_registration_start_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationStartDate());
                                values.put("col_registration_end_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationEndDate());
                                values.put("col_cert_expiry_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getCertificateExpiryDate());
                                values.put("col_has_certificate", classesSubjectNameBeans.get(i).getTopicList().get(j).getHasCertificate().toString());
                                values.put("col_tra_splash", classesSubjectNameBeans.get(i).getTopicList().get(j).getTraSplash().toString());
                                values.put("col_training_show_test_summary", classesSubjectNameBeans.get(i).getTopicList().get(j).getShowtestsummary().toString());
                                // An empty date stays an empty string. SQLite's datetime('') is
                                // NULL, so such rows fail every date comparison in the state
                                // queries and are never listed as ended, running or upcoming.
                                String startDateString = "", endDateString = "";
                                if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
                                    startDateString = parseStartDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                                }
                                if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
                                    endDateString = parseEndDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                                }
                                values.put("col_training_start_date", startDateString);
                                values.put("col_training_end_date", endDateString);
                                values.put("col_trn_ifo", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrninfo());
                                values.put("col_tr_marks", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrmarks());
                                values.put("col_passing_percentage", classesSubjectNameBeans.get(i).getTopicList().get(j).getPassingPercentage());
                                values.put("col_ti_profile_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getTiprofilebits());

                                values.put("col_ti_cert_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getTicertifbits());
                                values.put("col_for_annual_planner", classesSubjectNameBeans.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
                                values.put("col_number_of_mentors", classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfMentors());
                                values.put("col_ti_prof_required_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getProfileReqBits());
                                values.put("col_ti_cert_required_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getCertReqBits());

                                values.put("col_app_version", classesSubjectNameBeans.get(i).getTopicList().get(j).getAppVersionNumber());
                                values.put("col_app_update_required", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getAppUpdateRequire()));
                                values.put("col_is_paid", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPaid()));
                                values.put("col_payment_info", classesSubjectNameBeans.get(i).getTopicList().get(j).getPayingDetails());
                                values.put("col_has_rated_trn", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasRated()));
                                values.put("col_payment_mode", classesSubjectNameBeans.get(i).getTopicList().get(j).getPaymentmode());
                                values.put("col_passcode_required", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPasscoderequired()));
                                values.put("col_cost_inr", classesSubjectNameBeans.get(i).getTopicList().get(j).getCostinr());
                                values.put("col_cost_usd", classesSubjectNameBeans.get(i).getTopicList().get(j).getCostusd());

                                values.put("col_trarefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getTraRefid());
                                values.put("col_traindex", classesSubjectNameBeans.get(i).getTopicList().get(j).getTraIndex());

                                // Updates all rows with this trbrefid, which matches the lookup
                                // above.
                                writableDatabase.update("classes_subject_name_verify_otp_table", values, "col_trbrefid=" + trbrefId, null);
                                // Child rows for the topic are written through the same open
                                // handle, so they are done before closeDB runs in finally.
                                new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writableDatabase, context, classesSubjectNameBeans.get(i).getTopicList().get(j).getDesignationBeans());
                                new AccessDatabaseTables().insertTrainingInstancesStates(context,classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(),writableDatabase);
                                // rows still on the server are kept out of the deletion list
                                for(int index=0;index<trbrefIdArray.size();index++){
                                    if(trbrefIdArray.get(index)==classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid()){
                                        trbrefIdArray.remove(index);
                                        break;
                                    }
                                }
                                // Skips the insert below, because the row was just updated.
                                continue;
                            }
                        }

                        // new rows and rows without a trbrefid are inserted
                        insertStmt = writableDatabase.compileStatement("INSERT OR REPLACE INTO classes_subject_name_verify_otp_table VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                        // Each inserted topic gets its own transaction, which covers the row and
                        // its designation and training-instance child writes.
                        writableDatabase.beginTransaction();
                        // Position 1 (ID) is never bound, so it is NULL and SQLite assigns the
                        // next autoincrement value. Since no other column is unique, OR REPLACE
                        // never meets a conflict, and each execute adds a new row.
                        insertStmt.clearBindings();
                        insertStmt.bindLong(2, classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionProgress());
                        insertStmt.bindLong(3, classesSubjectNameBeans.get(i).getTopicList().get(j).getCtrid());
                        insertStmt.bindLong(4, classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingDays());
                        insertStmt.bindLong(5, classesSubjectNameBeans.get(i).getTopicList().get(j).getBookIndex());
                        insertStmt.bindString(6, classesSubjectNameBeans.get(i).getTopicList().get(j).getChapterName());
                        insertStmt.bindString(7, classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionPercentage());
                        insertStmt.bindString(8, classesSubjectNameBeans.get(i).getTopicList().get(j).getDimmed().toString());
                        insertStmt.bindString(9, classesSubjectNameBeans.get(i).getName());
                        insertStmt.bindString(10, classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingMonth());
                        insertStmt.bindLong(11, classesSubjectNameBeans.get(i).getTopicList().get(j).getOngroupIndex());
                        insertStmt.bindLong(12, classesSubjectNameBeans.get(i).getTopicList().get(j).getModuleCount());
                        insertStmt.bindLong(13, classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalvideos());
                        insertStmt.bindLong(14, classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalpics());
                        insertStmt.bindLong(15, classesSubjectNameBeans.get(i).getTopicList().get(j).getTotaldocs());
                        insertStmt.bindLong(16, classesSubjectNameBeans.get(i).getTopicList().get(j).getRcurefid());
                        // When an optional value is null its position is skipped, so after
                        // clearBindings that column stores NULL.
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getBatchName() != null) {
                            insertStmt.bindString(17, classesSubjectNameBeans.get(i).getTopicList().get(j).getBatchName());
                        }
                        // A -1 trbrefid is stored as is; the id scan at the top of the next call
                        // skips such rows.
                        insertStmt.bindLong(18, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid());
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate() != null) {
                            insertStmt.bindString(19, classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getForTraining() != null) {
                            insertStmt.bindString(20, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getForTraining()));
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingAgencyName() != null) {
                            insertStmt.bindString(21, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingAgencyName());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate() != null) {
                            insertStmt.bindString(22, classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRoleInTraining() != null) {
                            insertStmt.bindString(23, classesSubjectNameBeans.get(i).getTopicList().get(j).getRoleInTraining());
                        }
                        insertStmt.bindLong(24, classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfParticipants());
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingLogo() != null) {
                            insertStmt.bindString(25, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingLogo());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getFeedbackformUrl() != null) {
                            insertStmt.bindString(26, classesSubjectNameBeans.get(i).getTopicList().get(j).getFeedbackformUrl());
                        }

                        insertStmt.bindString(27, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasFilledFeedbackForm()));
                        insertStmt.bindString(28, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPreUrl());
                        insertStmt.bindString(29, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPreUrlFilled()));
                        insertStmt.bindString(30, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPostUrl());
                        insertStmt.bindString(31, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPostUrlFilled()));
                        insertStmt.bindString(32, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getForcedOpen()));
                        // Positions 33 and 34 (col_server_state and col_local_closed) both start
                        // from the server state; position 35 is col_local_progress.
                        insertStmt.bindLong(33, classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                        insertStmt.bindLong(34, classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                        insertStmt.bindLong(35, classesSubjectNameBeans.get(i).getTopicList().get(j).getLocalCompletionProgress());
                        // An empty or null language becomes "en"; getValues also reads a NULL
                        // language as "en", so chapter filters by language never see an empty code
                        // from this path.
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode() != null && !classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode().equalsIgnoreCase("")) {
                            insertStmt.bindString(36, classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode());
                        } else {
                            insertStmt.bindString(36, "en");
                        }
                        // column 37 is left unbound
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending() != null) {
                            // The null fallback writes 'false', the value that the
                            // registration-pending filters in the read queries compare against.
                            insertStmt.bindString(38, classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending().toString());
                        } else {
                            insertStmt.bindString(38, Boolean.valueOf(false).toString());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationStartDate() != null) {
                            insertStmt.bindString(39, classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationStartDate());
                        } else {
                            insertStmt.bindString(39, "");
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationEndDate() != null) {
                            insertStmt.bindString(40, classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationEndDate());
                        } else {
                            insertStmt.bindString(40, "");
                        }
                        // Pending true writes 'false' into col_self_registration_pending and
                        // pending false writes 'true'; getValues reads the pair back the same way,
                        // so a row with pending 'false' comes back with self-registration pending
                        // true.
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending()) {
                            insertStmt.bindString(41, String.valueOf(false));
                        } else {
                            insertStmt.bindString(41, String.valueOf(true));
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getCertificateExpiryDate() != null) {
                            insertStmt.bindString(42, classesSubjectNameBeans.get(i).getTopicList().get(j).getCertificateExpiryDate());
                        } else {
                            insertStmt.bindString(42, "");
                        }
                        // A missing certificate flag is stored as 'true', so such rows count in
                        // getHasCertifcateTrainingsFromAnnualPLanner.
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getHasCertificate() != null) {
                            insertStmt.bindString(43, classesSubjectNameBeans.get(i).getTopicList().get(j).getHasCertificate().toString());
                        } else {
                            insertStmt.bindString(43, Boolean.valueOf(true).toString());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTraSplash() != null) {
                            insertStmt.bindString(44, classesSubjectNameBeans.get(i).getTopicList().get(j).getTraSplash().toString());
                        } else {
                            insertStmt.bindString(44, "");
                        }

                        // Same split as in the update branch: index 0 goes to col_class and index
                        // 1 to col_subject.
                        String[] className = classesSubjectNameBeans.get(i).getName().split("-");
                        insertStmt.bindString(45, className[0]);
                        insertStmt.bindString(46, className[1]);

                        String startDateString = "", endDateString = "";
                        if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
                            startDateString = parseStartDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                        }
                        if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
                            endDateString = parseEndDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                        }
                        insertStmt.bindString(47, startDateString);
                        insertStmt.bindString(48, endDateString);

                        // The topic's index within its class list, e.g. 0 for the first topic, is
                        // stored as the object position.
                        insertStmt.bindLong(49, j);
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules() != null) {
                            insertStmt.bindString(50, classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules());
                        } else {
                            insertStmt.bindString(50, "");
                        }
                        insertStmt.bindLong(51, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrnRefid());
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getShowtestsummary() != null) {
                            insertStmt.bindString(52, classesSubjectNameBeans.get(i).getTopicList().get(j).getShowtestsummary().toString());
                        } else {
                            insertStmt.bindString(52, String.valueOf(false));
                        }
                        insertStmt.bindString(53, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrninfo());
                        insertStmt.bindString(54, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrmarks());
                        // col_passing_percentage has TEXT affinity, so a bound double such as 40.0
                        // is stored as the text '40.0'; getValues reads it back with getDouble.
                        insertStmt.bindDouble(55, classesSubjectNameBeans.get(i).getTopicList().get(j).getPassingPercentage());
                        insertStmt.bindString(56, classesSubjectNameBeans.get(i).getTopicList().get(j).getTiprofilebits());
                        insertStmt.bindString(57, classesSubjectNameBeans.get(i).getTopicList().get(j).getTicertifbits());
                        insertStmt.bindString(58, classesSubjectNameBeans.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
                        insertStmt.bindLong(59, classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfMentors());
                        insertStmt.bindString(60, classesSubjectNameBeans.get(i).getTopicList().get(j).getProfileReqBits());
                        insertStmt.bindString(61, classesSubjectNameBeans.get(i).getTopicList().get(j).getCertReqBits());
                        insertStmt.bindLong(62, classesSubjectNameBeans.get(i).getTopicList().get(j).getAppVersionNumber());
                        insertStmt.bindString(63, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getAppUpdateRequire()));
                        insertStmt.bindString(64, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPaid()));
                        insertStmt.bindString(65, classesSubjectNameBeans.get(i).getTopicList().get(j).getPayingDetails());
                        insertStmt.bindString(66, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasRated()));
                        insertStmt.bindString(67, classesSubjectNameBeans.get(i).getTopicList().get(j).getPaymentmode());
                        insertStmt.bindString(68, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPasscoderequired()));
                        insertStmt.bindLong(69,classesSubjectNameBeans.get(i).getTopicList().get(j).getCostinr());
                        insertStmt.bindLong(70, classesSubjectNameBeans.get(i).getTopicList().get(j).getCostusd());

                        insertStmt.bindLong(71, classesSubjectNameBeans.get(i).getTopicList().get(j).getTraRefid());
                        insertStmt.bindLong(72, classesSubjectNameBeans.get(i).getTopicList().get(j).getTraIndex());
                        // Position 73 is col_show_tra_splash, which getDistinctTrainingsIfAllowed
                        // filters on with the text 'true'.
                        insertStmt.bindString(73, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).isShowTraSplash()));


                        // The row is inserted before its child rows, inside the transaction begun
                        // above.
                        insertStmt.execute();
                        new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writableDatabase, context, classesSubjectNameBeans.get(i).getTopicList().get(j).getDesignationBeans());
                        new AccessDatabaseTables().insertTrainingInstancesStates(context, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(), writableDatabase);
                        // Commits the row together with its child writes. If anything before this
                        // throws, finally ends the transaction without success and the row is
                        // rolled back.
                        writableDatabase.setTransactionSuccessful();
                        writableDatabase.endTransaction();
                    }
                }
                // With isSync true nothing is deleted, so stored rows missing from the incoming
                // list survive. Otherwise every unmatched stored id is removed.
                if(!isSync) {
                    for (int i = 0; i < trbrefIdArray.size(); i++) {
                        // Removes every row carrying the unmatched id, e.g. all chapters of batch
                        // 7.
                        String deleteQuery = "DELETE FROM classes_subject_name_verify_otp_table where col_trbrefid=" + trbrefIdArray.get(i);
                        writableDatabase.execSQL(deleteQuery);
                    }
                }
            } catch (Exception e) {
                // On any failure, "deletion_and_insertion_in_meta_data" is set to false. commit
                // writes it synchronously before the exception is tracked.
                SharedPreferences.Editor deletionAndInsertionMetadatapref = Singleton.getReferenceProvider(context).getSharedPreferences().edit();
                deletionAndInsertionMetadatapref.putBoolean("deletion_and_insertion_in_meta_data", false).commit();
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // An exception between beginTransaction and endTransaction leaves a transaction
                // open; ending it here without setTransactionSuccessful rolls that row back before
                // closeDB.
                if (writableDatabase != null && writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    // Writes annual planner rows into the classes-subject name verify OTP table and turns
    // start and end date text into formatted timestamps.

    public void insertAnnualPlanners(Context context,ArrayList<ClassesSubjectBean> annualPlanners)
    {
        ArrayList<String> temp = new ArrayList<String>();
        // Declared outside the loop and reassigned with a freshly compiled statement for every
        // topic.
        SQLiteStatement stmt=null;

        synchronized (lock)
        {
            SQLiteDatabase db = null;
            try
            {
                // Opened once for all planners and closed in finally.
                db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                for(int i=0;i<annualPlanners.size();i++)
                {
                    for(int j=0;j<annualPlanners.get(i).getTopicList().size();j++)
                    {


                        // Every topic is inserted with no lookup by trbrefid. Because ID is bound
                        // as NULL and no other column is unique, calling this twice with the same
                        // planners stores each topic twice.
                        stmt = db.compileStatement(
                                "INSERT OR REPLACE INTO classes_subject_name_verify_otp_table VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                        // One transaction per topic, covering the row and its child writes, as in
                        // insertClassesSubjectName.
                        db.beginTransaction();
                        stmt.clearBindings();
                        // Bind positions follow createTable's column order exactly; position 1
                        // (ID) and 37 (col_is_this_new_training) stay NULL.
                        stmt.bindLong(2,annualPlanners.get(i).getTopicList().get(j).getCompletionProgress());
                        stmt.bindLong(3,annualPlanners.get(i).getTopicList().get(j).getCtrid());
                        stmt.bindLong(4,annualPlanners.get(i).getTopicList().get(j).getTeachingDays());
                        stmt.bindLong(5,annualPlanners.get(i).getTopicList().get(j).getBookIndex());
                        stmt.bindString(6,annualPlanners.get(i).getTopicList().get(j).getChapterName());
                        stmt.bindString(7,annualPlanners.get(i).getTopicList().get(j).getCompletionPercentage());
                        stmt.bindString(8,annualPlanners.get(i).getTopicList().get(j).getDimmed().toString());
                        stmt.bindString(9,annualPlanners.get(i).getName());
                        stmt.bindString(10,annualPlanners.get(i).getTopicList().get(j).getTeachingMonth());
                        stmt.bindLong(11,annualPlanners.get(i).getTopicList().get(j).getOngroupIndex());
                        stmt.bindLong(12,annualPlanners.get(i).getTopicList().get(j).getModuleCount());
                        stmt.bindLong(13,annualPlanners.get(i).getTopicList().get(j).getTotalvideos());
                        stmt.bindLong(14,annualPlanners.get(i).getTopicList().get(j).getTotalpics());
                        stmt.bindLong(15,annualPlanners.get(i).getTopicList().get(j).getTotaldocs());
                        stmt.bindLong(16,annualPlanners.get(i).getTopicList().get(j).getRcurefid());
                        if(annualPlanners.get(i).getTopicList().get(j).getBatchName()!=null)
                        {
                            stmt.bindString(17,annualPlanners.get(i).getTopicList().get(j).getBatchName());
                        }
                        stmt.bindLong(18,annualPlanners.get(i).getTopicList().get(j).getTrbrefid());
                        if(annualPlanners.get(i).getTopicList().get(j).getStartDate()!=null)
                        {
                            stmt.bindString(19, annualPlanners.get(i).getTopicList().get(j).getStartDate());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getForTraining()!=null)
                        {
                            stmt.bindString(20, String.valueOf(annualPlanners.get(i).getTopicList().get(j).getForTraining()));
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getTrainingAgencyName()!=null)
                        {
                            stmt.bindString(21, annualPlanners.get(i).getTopicList().get(j).getTrainingAgencyName());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getEndDate()!=null)
                        {
                            stmt.bindString(22, annualPlanners.get(i).getTopicList().get(j).getEndDate());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getRoleInTraining()!=null)
                        {
                            stmt.bindString(23, annualPlanners.get(i).getTopicList().get(j).getRoleInTraining());
                        }
                        stmt.bindLong(24,annualPlanners.get(i).getTopicList().get(j).getNumberOfParticipants());
                        if(annualPlanners.get(i).getTopicList().get(j).getTrainingLogo()!=null)
                        {
                            stmt.bindString(25, annualPlanners.get(i).getTopicList().get(j).getTrainingLogo());
                        }

                        if(annualPlanners.get(i).getTopicList().get(j).getFeedbackformUrl()!=null)
                        {
                            stmt.bindString(26, annualPlanners.get(i).getTopicList().get(j).getFeedbackformUrl());
                        }
                        stmt.bindString(27,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasFilledFeedbackForm()));
                        stmt.bindString(28,annualPlanners.get(i).getTopicList().get(j).getTrainingPreUrl());
                        stmt.bindString(29,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasPreUrlFilled()));
                        stmt.bindString(30,annualPlanners.get(i).getTopicList().get(j).getTrainingPostUrl());
                        stmt.bindString(31,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasPostUrlFilled()));
                        stmt.bindString(32,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getForcedOpen()));
                        stmt.bindLong(33,annualPlanners.get(i).getTopicList().get(j).getServerTrainingState());
                        stmt.bindLong(34,annualPlanners.get(i).getTopicList().get(j).getServerTrainingState());
                        stmt.bindLong(35,annualPlanners.get(i).getTopicList().get(j).getLocalCompletionProgress());

                        if(annualPlanners.get(i).getTopicList().get(j).getLngCode()!=null&&!annualPlanners.get(i).getTopicList().get(j).getLngCode().equalsIgnoreCase(""))
                        {
                            stmt.bindString(36,annualPlanners.get(i).getTopicList().get(j).getLngCode());
                        }
                        else
                        {
                            stmt.bindString(36,"en");
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationPending() != null)
                        {
                            stmt.bindString(38,annualPlanners.get(i).getTopicList().get(j).getRegistrationPending().toString());
                        }
                        else
                        {
                            stmt.bindString(38,Boolean.valueOf(false).toString());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationStartDate() != null)
                        {
                            stmt.bindString(39,annualPlanners.get(i).getTopicList().get(j).getRegistrationStartDate());
                        }
                        else
                        {
                            stmt.bindString(39,"");
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationEndDate() != null)
                        {
                            stmt.bindString(40,annualPlanners.get(i).getTopicList().get(j).getRegistrationEndDate());
                        }
                        else
                        {
                            stmt.bindString(40,"");
                        }
                        // The topic's registration-pending value is unboxed here; column 41 gets
                        // the opposite text, matching the other insert paths.
                        if(annualPlanners.get(i).getTopicList().get(j).getRegistrationPending())
                        {
                            stmt.bindString(41,String.valueOf(false));
                        }
                        else
                        {
                            stmt.bindString(41,String.valueOf(true));
                        }

                        if(annualPlanners.get(i).getTopicList().get(j).getCertificateExpiryDate() != null)
                        {
                            stmt.bindString(42,annualPlanners.get(i).getTopicList().get(j).getCertificateExpiryDate());
                        }
                        else
                        {
                            stmt.bindString(42,"");
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getHasCertificate() != null)
                        {
                            stmt.bindString(43,annualPlanners.get(i).getTopicList().get(j).getHasCertificate().toString());
                        }
                        else
                        {
                            stmt.bindString(43,Boolean.valueOf(true).toString());
                        }
                        if(annualPlanners.get(i).getTopicList().get(j).getTraSplash() != null)
                        {
                            stmt.bindString(44,annualPlanners.get(i).getTopicList().get(j).getTraSplash().toString());
                        }
                        else
                        {
                            stmt.bindString(44,"");
                        }
                        // The planner's name must contain a hyphen; otherwise index 1 fails and
                        // the catch ends the remaining inserts.
                        String[] plannerName = annualPlanners.get(i).getName().split("-");

                        stmt.bindString(45,plannerName[0]);
                        stmt.bindString(46,plannerName[1]);
                        String startDate="",endDate="";
                        if(!annualPlanners.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
                            startDate = parseStartDate(annualPlanners.get(i).getTopicList().get(j).getStartDate());
                        }
                        if(!annualPlanners.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
                            endDate = parseEndDate(annualPlanners.get(i).getTopicList().get(j).getEndDate());
                        }
                        stmt.bindString(47,startDate);
                        stmt.bindString(48,endDate);
                        // Stores the topic's index within its planner as the object position.
                        stmt.bindLong(49,j);
                        if(annualPlanners.get(i).getTopicList().get(j).getVerifyRules()!=null)
                        {
                            stmt.bindString(50,annualPlanners.get(i).getTopicList().get(j).getVerifyRules());
                        }
                        else
                        {
                            stmt.bindString(50,"");
                        }
                        stmt.bindLong(51,annualPlanners.get(i).getTopicList().get(j).getTrnRefid());
                        if(annualPlanners.get(i).getTopicList().get(j).getShowtestsummary()!=null)
                        {
                            stmt.bindString(52,annualPlanners.get(i).getTopicList().get(j).getShowtestsummary().toString());
                        }
                        else
                        {
                            stmt.bindString(52,String.valueOf(false));
                        }

                        stmt.bindString(53,annualPlanners.get(i).getTopicList().get(j).getTrninfo());
                        stmt.bindString(54,annualPlanners.get(i).getTopicList().get(j).getTrmarks());
                        stmt.bindDouble(55,annualPlanners.get(i).getTopicList().get(j).getPassingPercentage());
                        stmt.bindString(56,annualPlanners.get(i).getTopicList().get(j).getTiprofilebits());
                        stmt.bindString(57,annualPlanners.get(i).getTopicList().get(j).getTicertifbits());
                        stmt.bindString(58,annualPlanners.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
                        stmt.bindLong(59,annualPlanners.get(i).getTopicList().get(j).getNumberOfMentors());
                        stmt.bindString(60,annualPlanners.get(i).getTopicList().get(j).getProfileReqBits());
                        stmt.bindString(61,annualPlanners.get(i).getTopicList().get(j).getCertReqBits());
                        stmt.bindLong(62,annualPlanners.get(i).getTopicList().get(j).getAppVersionNumber());
                        stmt.bindString(63,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getAppUpdateRequire()));
                        stmt.bindString(64,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getPaid()));
                        stmt.bindString(65,annualPlanners.get(i).getTopicList().get(j).getPayingDetails());
                        stmt.bindString(66,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getHasRated()));
                        stmt.bindString(67,annualPlanners.get(i).getTopicList().get(j).getPaymentmode());
                        stmt.bindString(68,String.valueOf(annualPlanners.get(i).getTopicList().get(j).getPasscoderequired()));

                        stmt.bindLong(69,annualPlanners.get(i).getTopicList().get(j).getCostinr());
                        stmt.bindLong(70,annualPlanners.get(i).getTopicList().get(j).getCostusd());
                        stmt.bindLong(71,annualPlanners.get(i).getTopicList().get(j).getTraRefid());
                        stmt.bindLong(72,annualPlanners.get(i).getTopicList().get(j).getTraIndex());
                        stmt.bindString(73,String.valueOf(annualPlanners.get(i).getTopicList().get(j).isShowTraSplash()));
                        // The row is written first and its children second, inside the same
                        // transaction.
                        stmt.execute();

                        new AccessDatabaseTables().insertAllDesignationsWithouTransaction(db,context,annualPlanners.get(i).getTopicList().get(j).getDesignationBeans());
                        new AccessDatabaseTables().insertTrainingInstancesStates(context,annualPlanners.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(),db);
                        // Commits this topic only; earlier topics are already committed, so a
                        // later failure keeps them.
                        db.setTransactionSuccessful();
                        db.endTransaction();


                    }

                }
            } catch (Exception e)
            {
                // Unlike the other two insert methods, this catch does not change the
                // "deletion_and_insertion_in_meta_data" preference.
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            finally
            {
                // Rolls back a topic whose transaction was still open when an exception left the
                // loop.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }


    /**
     * Turns a day-month-year date into a 'yyyy-MM-dd HH:mm:ss' timestamp at the start of that day.
     * Month names are read in ConstantValues.LOCALE, and a two-digit year is placed in the century
     * window that SimpleDateFormat uses. Example, with the device in the same zone: "05 Mar 21"
     * gives "2021-03-05 00:00:00".
     */
    public String parseStartDate(String inputDate)
    {
        SimpleDateFormat sourceFormat=new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        SimpleDateFormat destinationFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // Both formatters use the same zone, so parsing and formatting do not shift the day.
        sourceFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        destinationFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String ret=null;
        try {
            Date theDate = sourceFormat.parse(inputDate);
            // Sets the time to midnight so that a start-date comparison covers the whole first
            // day.
            theDate.setHours(0);
            theDate.setMinutes(0);
            theDate.setSeconds(0);
            ret=destinationFormat.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when the text cannot be parsed; callers skip this method for an empty
        // string and keep "" instead.
        return ret;
    }

    /**
     * Same conversion as parseStartDate, but the time is set to 23:59:59 so the end day is
     * included. Example: "10 Jan 21" gives "2021-01-10 23:59:59", so datetime('now','localtime') >
     * end is true only from 11 Jan onward.
     */
    public String parseEndDate(String endDate)
    {
        SimpleDateFormat sourceFormat=new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        SimpleDateFormat destinationFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        sourceFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        destinationFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String ret=null;
        try {
            Date theDate = sourceFormat.parse(endDate);
            theDate.setHours(23);
            theDate.setMinutes(59);
            theDate.setSeconds(59);
            ret=destinationFormat.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

	/**
	 * Same per-topic update-or-insert as insertClassesSubjectName, with two differences: topics
	 * whose trbrefid is -1 are skipped entirely, and no stored row is ever deleted. Its update
	 * branch also writes col_show_tra_splash but not col_class or col_subject.
	 */
	public void insertSubjectName(Context applicationContext, ArrayList<ClassesSubjectBean> classesSubject) {
		// The outer try catches any Throwable that leaves the locked block and rethrows it
		// unchanged through rethrow$.
		try {
			synchronized (lock) {

				SQLiteDatabase writeDB = null;

				Cursor c = null;
				try {

					writeDB = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
					for (int i = 0; i < classesSubject.size(); i++) {

						for (int j = 0; j < classesSubject.get(i).getTopicList().size(); j++) {

							// A -1 topic has no id to match on, so nothing is written for it and
							// the loop moves on.
							if (classesSubject.get(i).getTopicList().get(j).getTrbrefid() == -1) {

							}

							else {
								// Closes the previous topic's cursor before the next lookup; the
								// last cursor is closed in finally.
								if (c != null)
									c.close();
								c = writeDB.rawQuery("SELECT *  FROM classes_subject_name_verify_otp_table where col_trbrefid = "
										+ classesSubject.get(i).getTopicList().get(j).getTrbrefid(), null);

								// Decides between update and insert for this topic: a row already
								// carrying the trbrefid is updated, otherwise a new row is
								// inserted.
								boolean hasRow = c.moveToFirst();
								if (hasRow == true) {

									int trbRefId = classesSubject.get(i).getTopicList().get(j).getTrbrefid();

									// Not put here, and so kept from the stored row: col_class,
									// col_subject, col_local_progress, col_is_this_new_training,
									// col_self_registration_pending and
									// col_training_object_position.
									ContentValues cv = new ContentValues();
									cv.put("completion_progress", classesSubject.get(i).getTopicList().get(j).getCompletionProgress());
									cv.put("chrid", classesSubject.get(i).getTopicList().get(j).getCtrid());
									cv.put("teaching_days", classesSubject.get(i).getTopicList().get(j).getTeachingDays());
									cv.put("book_index", classesSubject.get(i).getTopicList().get(j).getBookIndex());
									cv.put("chapter_name", classesSubject.get(i).getTopicList().get(j).getChapterName());
									cv.put("completion_percentage", classesSubject.get(i).getTopicList().get(j).getCompletionPercentage());
									cv.put("chapter_dimmed", classesSubject.get(i).getTopicList().get(j).getDimmed().toString());
									cv.put("class_name", classesSubject.get(i).getName());
									cv.put("teaching_month", classesSubject.get(i).getTopicList().get(j).getTeachingMonth());
									cv.put("ongroup_index", classesSubject.get(i).getTopicList().get(j).getOngroupIndex());
									cv.put("module_count", classesSubject.get(i).getTopicList().get(j).getModuleCount());
									cv.put("col_total_videos", classesSubject.get(i).getTopicList().get(j).getTotalvideos());
									cv.put("col_total_pics", classesSubject.get(i).getTopicList().get(j).getTotalpics());
									cv.put("col_total_docs", classesSubject.get(i).getTopicList().get(j).getTotaldocs());
									cv.put("col_rcurefid", classesSubject.get(i).getTopicList().get(j).getRcurefid());
									cv.put("col_lang_code", classesSubject.get(i).getTopicList().get(j).getLngCode());
									if (classesSubject.get(i).getTopicList().get(j).getVerifyRules() != null) {
										cv.put("col_training_verify_rules", classesSubject.get(i).getTopicList().get(j).getVerifyRules());
									} else {
										cv.put("col_training_verify_rules", "");
									}

									cv.put("col_training_trnrefid", classesSubject.get(i).getTopicList().get(j).getTrnRefid());
									cv.put("col_batch_name", classesSubject.get(i).getTopicList().get(j).getBatchName());
									cv.put("col_trbrefid", classesSubject.get(i).getTopicList().get(j).getTrbrefid());
									cv.put("col_start_date", classesSubject.get(i).getTopicList().get(j).getStartDate());
									cv.put("col_is_for_training", classesSubject.get(i).getTopicList().get(j).getForTraining().toString());
									cv.put("col_training_agency_name", classesSubject.get(i).getTopicList().get(j).getTrainingAgencyName());
									cv.put("col_end_date", classesSubject.get(i).getTopicList().get(j).getEndDate());
									cv.put("col_role_in_training", classesSubject.get(i).getTopicList().get(j).getRoleInTraining());
									cv.put("col_number_of_participants", classesSubject.get(i).getTopicList().get(j).getNumberOfParticipants());
									cv.put("col_training_logo", classesSubject.get(i).getTopicList().get(j).getTrainingLogo());
									cv.put("col_feedback_form_url", classesSubject.get(i).getTopicList().get(j).getFeedbackformUrl());
									cv.put("col_has_filled_feedback_form", classesSubject.get(i).getTopicList().get(j).getHasFilledFeedbackForm());
									cv.put("col_training_preurl", classesSubject.get(i).getTopicList().get(j).getTrainingPreUrl());
									cv.put("col_has_preurl_filled", String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasPreUrlFilled()));
									cv.put("col_training_posturl", classesSubject.get(i).getTopicList().get(j).getTrainingPostUrl());
									cv.put("col_has_posturl_filled", classesSubject.get(i).getTopicList().get(j).getHasPostUrlFilled());
									cv.put("col_server_forced_open", classesSubject.get(i).getTopicList().get(j).getForcedOpen());
									cv.put("col_server_state", classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									cv.put("col_local_closed", classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									cv.put("col_registration_pending", classesSubject.get(i).getTopicList().get(j).getRegistrationPending().toString());
									cv.put("col_registration_start_date", classesSubject.get(i).getTopicList().get(j).getRegistrationStartDate());
									cv.put("col_registration_end_date", classesSubject.get(i).getTopicList().get(j).getRegistrationEndDate());
									cv.put("col_cert_expiry_date", classesSubject.get(i).getTopicList().get(j).getCertificateExpiryDate());
									cv.put("col_has_certificate", classesSubject.get(i).getTopicList().get(j).getHasCertificate().toString());
									cv.put("col_tra_splash", classesSubject.get(i).getTopicList().get(j).getTraSplash().toString());
									cv.put("col_training_show_test_summary", classesSubject.get(i).getTopicList().get(j).getShowtestsummary().toString());
									String startDate = "";
									String endDate = "";
									if (!classesSubject.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
										startDate = parseStartDate(classesSubject.get(i).getTopicList().get(j).getStartDate());
									}

									if (!classesSubject.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
										endDate = parseEndDate(classesSubject.get(i).getTopicList().get(j).getEndDate());
									}

									cv.put("col_training_start_date", startDate);
									cv.put("col_training_end_date", endDate);

									cv.put("col_trn_ifo", classesSubject.get(i).getTopicList().get(j).getTrninfo());
									cv.put("col_tr_marks", classesSubject.get(i).getTopicList().get(j).getTrmarks());
									cv.put("col_passing_percentage", classesSubject.get(i).getTopicList().get(j).getPassingPercentage());
									cv.put("col_ti_profile_bits", classesSubject.get(i).getTopicList().get(j).getTiprofilebits());
									cv.put("col_ti_cert_bits", classesSubject.get(i).getTopicList().get(j).getTicertifbits());
									cv.put("col_for_annual_planner", classesSubject.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
									cv.put("col_number_of_mentors", classesSubject.get(i).getTopicList().get(j).getNumberOfMentors());
									cv.put("col_ti_prof_required_bits", classesSubject.get(i).getTopicList().get(j).getProfileReqBits());
									cv.put("col_ti_cert_required_bits", classesSubject.get(i).getTopicList().get(j).getCertReqBits());
									cv.put("col_app_version", classesSubject.get(i).getTopicList().get(j).getAppVersionNumber());
									cv.put("col_app_update_required", String.valueOf(classesSubject.get(i).getTopicList().get(j).getAppUpdateRequire()));
									cv.put("col_is_paid", String.valueOf(classesSubject.get(i).getTopicList().get(j).getPaid()));
									cv.put("col_payment_info", classesSubject.get(i).getTopicList().get(j).getPayingDetails());
									cv.put("col_has_rated_trn", String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasRated()));
									cv.put("col_payment_mode", classesSubject.get(i).getTopicList().get(j).getPaymentmode());
									cv.put("col_passcode_required",String.valueOf(classesSubject.get(i).getTopicList().get(j).getPasscoderequired()));
									cv.put("col_cost_inr", classesSubject.get(i).getTopicList().get(j).getCostinr());
									cv.put("col_cost_usd", classesSubject.get(i).getTopicList().get(j).getCostusd());
									cv.put("col_trarefid", classesSubject.get(i).getTopicList().get(j).getTraRefid());
									cv.put("col_traindex", classesSubject.get(i).getTopicList().get(j).getTraIndex());
									cv.put("col_show_tra_splash", String.valueOf(classesSubject.get(i).getTopicList().get(j).isShowTraSplash()));

									// Rewrites every row that shares the trbrefid; this runs
									// outside any transaction, so it stays applied even if a later
									// step fails.
									writeDB.update("classes_subject_name_verify_otp_table", cv, "col_trbrefid=" + trbRefId, null);

									new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writeDB, applicationContext, classesSubject.get(i).getTopicList().get(j).getDesignationBeans());
									new AccessDatabaseTables().insertTrainingInstancesStates(applicationContext, classesSubject.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(), writeDB);

								}

								else if (hasRow == false) {

									// Positional insert of all 73 columns; ID (1) and
									// col_is_this_new_training (37) are not bound and stay NULL.
									String sql = "INSERT OR REPLACE INTO classes_subject_name_verify_otp_table VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
									SQLiteStatement statement = writeDB.compileStatement(sql);

									// Wraps the new row and its child writes, so a failure before
									// setTransactionSuccessful rolls back all three.
									writeDB.beginTransaction();

									statement.clearBindings();

									statement.bindLong(2, classesSubject.get(i).getTopicList().get(j).getCompletionProgress());

									statement.bindLong(3, classesSubject.get(i).getTopicList().get(j).getCtrid());

									statement.bindLong(4, classesSubject.get(i).getTopicList().get(j).getTeachingDays());

									statement.bindLong(5, classesSubject.get(i).getTopicList().get(j).getBookIndex());

									statement.bindString(6, classesSubject.get(i).getTopicList().get(j).getChapterName());

									statement.bindString(7, classesSubject.get(i).getTopicList().get(j).getCompletionPercentage());

									statement.bindString(8, classesSubject.get(i).getTopicList().get(j).getDimmed().toString());

									statement.bindString(9, classesSubject.get(i).getName());

									statement.bindString(10, classesSubject.get(i).getTopicList().get(j).getTeachingMonth());

									statement.bindLong(11, classesSubject.get(i).getTopicList().get(j).getOngroupIndex());

									statement.bindLong(12, classesSubject.get(i).getTopicList().get(j).getModuleCount());

									statement.bindLong(13, classesSubject.get(i).getTopicList().get(j).getTotalvideos());
									statement.bindLong(14, classesSubject.get(i).getTopicList().get(j).getTotalpics());
									statement.bindLong(15, classesSubject.get(i).getTopicList().get(j).getTotaldocs());
									statement.bindLong(16, classesSubject.get(i).getTopicList().get(j).getRcurefid());
									if (classesSubject.get(i).getTopicList().get(j).getBatchName() != null)
										statement.bindString(17, classesSubject.get(i).getTopicList().get(j).getBatchName());
									statement.bindLong(18, classesSubject.get(i).getTopicList().get(j).getTrbrefid());
									if (classesSubject.get(i).getTopicList().get(j).getStartDate() != null)
										statement.bindString(19, classesSubject.get(i).getTopicList().get(j).getStartDate());

									if (classesSubject.get(i).getTopicList().get(j).getForTraining() != null)
										statement.bindString(20, String.valueOf(classesSubject.get(i).getTopicList().get(j).getForTraining()));
									if (classesSubject.get(i).getTopicList().get(j).getTrainingAgencyName() != null)
										statement.bindString(21, classesSubject.get(i).getTopicList().get(j).getTrainingAgencyName());
									if (classesSubject.get(i).getTopicList().get(j).getEndDate() != null)
										statement.bindString(22, classesSubject.get(i).getTopicList().get(j).getEndDate());
									if (classesSubject.get(i).getTopicList().get(j).getRoleInTraining() != null)
										statement.bindString(23, classesSubject.get(i).getTopicList().get(j).getRoleInTraining());
									statement.bindLong(24, classesSubject.get(i).getTopicList().get(j).getNumberOfParticipants());
									if (classesSubject.get(i).getTopicList().get(j).getTrainingLogo() != null)
										statement.bindString(25, classesSubject.get(i).getTopicList().get(j).getTrainingLogo());
									if (classesSubject.get(i).getTopicList().get(j).getFeedbackformUrl() != null)
										statement.bindString(26, classesSubject.get(i).getTopicList().get(j).getFeedbackformUrl());
									statement.bindString(27, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasFilledFeedbackForm()));
									statement.bindString(28, classesSubject.get(i).getTopicList().get(j).getTrainingPreUrl());
									statement.bindString(29, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasPreUrlFilled()));
									statement.bindString(30, classesSubject.get(i).getTopicList().get(j).getTrainingPostUrl());
									statement.bindString(31, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasPostUrlFilled()));
									statement.bindString(32, String.valueOf(classesSubject.get(i).getTopicList().get(j).getForcedOpen()));
									statement.bindLong(33, classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									statement.bindLong(34, classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									statement.bindLong(35, classesSubject.get(i).getTopicList().get(j).getLocalCompletionProgress());

									if (classesSubject.get(i).getTopicList().get(j).getLngCode() != null && !classesSubject.get(i).getTopicList().get(j).getLngCode().equalsIgnoreCase(""))
										statement.bindString(36, classesSubject.get(i).getTopicList().get(j).getLngCode());
									else
										statement.bindString(36, "en");
									if (classesSubject.get(i).getTopicList().get(j).getRegistrationPending() != null)
										statement.bindString(38, classesSubject.get(i).getTopicList().get(j).getRegistrationPending().toString());
									else
										statement.bindString(38, Boolean.valueOf(false).toString());

									if (classesSubject.get(i).getTopicList().get(j).getRegistrationStartDate() != null)
										statement.bindString(39, classesSubject.get(i).getTopicList().get(j).getRegistrationStartDate());
									else
										statement.bindString(39, "");
									if (classesSubject.get(i).getTopicList().get(j).getRegistrationEndDate() != null)
										statement.bindString(40, classesSubject.get(i).getTopicList().get(j).getRegistrationEndDate());
									else
										statement.bindString(40, "");

									// column 41 holds the inverse of the registration-pending flag
									if (classesSubject.get(i).getTopicList().get(j).getRegistrationPending())
										statement.bindString(41, String.valueOf(false));
									else
										statement.bindString(41, String.valueOf(true));

									if (classesSubject.get(i).getTopicList().get(j).getCertificateExpiryDate() != null)
										statement.bindString(42, classesSubject.get(i).getTopicList().get(j).getCertificateExpiryDate());
									else
										statement.bindString(42, "");
									if (classesSubject.get(i).getTopicList().get(j).getHasCertificate() != null)
										statement.bindString(43, classesSubject.get(i).getTopicList().get(j).getHasCertificate().toString());
									else
										statement.bindString(43, Boolean.valueOf(true).toString());
									if (classesSubject.get(i).getTopicList().get(j).getTraSplash() != null)
										statement.bindString(44, classesSubject.get(i).getTopicList().get(j).getTraSplash().toString());
									else
										statement.bindString(44, "");

									// Splits the class name on hyphens, e.g. "7-Science" gives
									// col_class "7" and col_subject "Science".
									String gradeSubject[] = classesSubject.get(i).getName().split("-");
									statement.bindString(45, gradeSubject[0]);
									statement.bindString(46, gradeSubject[1]);

									String startDate = "";
									String endDate = "";
									if (!classesSubject.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
										startDate = parseStartDate(classesSubject.get(i).getTopicList().get(j).getStartDate());
									}

									if (!classesSubject.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
										endDate = parseEndDate(classesSubject.get(i).getTopicList().get(j).getEndDate());
									}

									statement.bindString(47, startDate);
									statement.bindString(48, endDate);

									// Stores the topic's index within its class list.
									statement.bindLong(49, j);
									if (classesSubject.get(i).getTopicList().get(j).getVerifyRules() != null) {
										statement.bindString(50, classesSubject.get(i).getTopicList().get(j).getVerifyRules());
									} else {
										statement.bindString(50, "");
									}

									statement.bindLong(51, classesSubject.get(i).getTopicList().get(j).getTrnRefid());
									if (classesSubject.get(i).getTopicList().get(j).getShowtestsummary() != null)
										statement.bindString(52, classesSubject.get(i).getTopicList().get(j).getShowtestsummary().toString());
									else
										statement.bindString(52, String.valueOf(false));

									statement.bindString(53, classesSubject.get(i).getTopicList().get(j).getTrninfo());
									statement.bindString(54, classesSubject.get(i).getTopicList().get(j).getTrmarks());
									statement.bindDouble(55, classesSubject.get(i).getTopicList().get(j).getPassingPercentage());

									statement.bindString(56, classesSubject.get(i).getTopicList().get(j).getTiprofilebits());
									statement.bindString(57, classesSubject.get(i).getTopicList().get(j).getTicertifbits());
									statement.bindString(58, classesSubject.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
									statement.bindLong(59, classesSubject.get(i).getTopicList().get(j).getNumberOfMentors());
									statement.bindString(60, classesSubject.get(i).getTopicList().get(j).getProfileReqBits());
									statement.bindString(61, classesSubject.get(i).getTopicList().get(j).getCertReqBits());
									statement.bindLong(62, classesSubject.get(i).getTopicList().get(j).getAppVersionNumber());
									statement.bindString(63, String.valueOf(classesSubject.get(i).getTopicList().get(j).getAppUpdateRequire()));
									statement.bindString(64, String.valueOf(classesSubject.get(i).getTopicList().get(j).getPaid()));
									statement.bindString(65, classesSubject.get(i).getTopicList().get(j).getPayingDetails());
									statement.bindString(66, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasRated()));
									statement.bindString(67, classesSubject.get(i).getTopicList().get(j).getPaymentmode());
									statement.bindString(68, String.valueOf(classesSubject.get(i).getTopicList().get(j).getPasscoderequired()));
									statement.bindLong(69, classesSubject.get(i).getTopicList().get(j).getCostinr());
									statement.bindLong(70, classesSubject.get(i).getTopicList().get(j).getCostusd());
									statement.bindLong(71, classesSubject.get(i).getTopicList().get(j).getTraRefid());
									statement.bindLong(72, classesSubject.get(i).getTopicList().get(j).getTraIndex());
									statement.bindString(73, String.valueOf(classesSubject.get(i).getTopicList().get(j).isShowTraSplash()));
									// Inserts the row before the child writes that refer to the
									// same topic.
									statement.execute();
									new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writeDB, applicationContext, classesSubject.get(i).getTopicList().get(j).getDesignationBeans());
									new AccessDatabaseTables().insertTrainingInstancesStates(applicationContext, classesSubject.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(), writeDB);

									writeDB.setTransactionSuccessful();
									writeDB.endTransaction();

								}

							}
						}
					}

				} catch (Exception e) {
					// Failure clears the "deletion_and_insertion_in_meta_data" preference, with a
					// synchronous commit.
					Singleton.getReferenceProvider(applicationContext).getSharedPreferences().edit().putBoolean("deletion_and_insertion_in_meta_data", false).commit();
					EduposseApplication.getInstance().trackException(e);
					e.printStackTrace();
				} finally {
					if (c != null)
						c.close();
					// Ends any transaction left open by an exception, so the unfinished row is
					// rolled back.
					if (writeDB != null && writeDB.inTransaction())
						writeDB.endTransaction();
					appDb.closeDB();
				}
			}
		} catch (Throwable thrown) {
			// Only throwables that escape the inner catch reach here, such as Errors or failures
			// in the finally block; they are passed to the caller unchanged.
			throw rethrow$(thrown);
		}

	}

	/**
	 * Returns resource chapters for one language, subject and class: rows that are not trainings,
	 * not dimmed and not annual-planner rows. The list is empty when nothing matches or when the
	 * query fails.
	 */
	public ArrayList<ChapterTopicBean> getAllChaptersFromSelectionCreteria(Context context,
	                                                                       String lang, String subject, String classN) {
		ArrayList<ChapterTopicBean> chapters = new ArrayList<ChapterTopicBean>();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				// The three selection values are bound as arguments; String.valueOf turns a null
				// one into the text "null", which only matches a stored "null".
				c = a.rawQuery("SELECT * FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "' and chapter_dimmed = '" + String.valueOf(false) + "' and col_lang_code = ? and col_subject = ? and col_class = ? and col_for_annual_planner = 'false'",
						new String[]{String.valueOf(lang), String.valueOf(subject), String.valueOf(classN)});
				if (c.moveToFirst())
					do {
						chapters.add(getValues(c));
					} while (c.moveToNext());
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return chapters;
	}

	/**
	 * Returns every training row that is not an annual-planner row, in table order, each mapped
	 * through getValues.
	 */
	public ArrayList<ChapterTopicBean> getAllTrainings(Context context) {
		ArrayList<ChapterTopicBean> chapters = new ArrayList<ChapterTopicBean>();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(true) + "' and col_for_annual_planner = 'false'", null);
				if (c.moveToFirst())
					do {
						chapters.add(getValues(c));
					} while (c.moveToNext());
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return chapters;

	}

	/**
	 * Returns the first row with this trnrefid, whatever its training or planner flags. When
	 * nothing matches, a fresh empty bean is returned rather than null.
	 */
	public ChapterTopicBean getSingleTrainingFromTrnRefid(Context context, int trnrefid) {
		ChapterTopicBean tr = new ChapterTopicBean();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table" +
						" where col_training_trnrefid = " + trnrefid + " limit 1", null);
				if (c.moveToFirst())
					tr = getValues(c);
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return tr;
	}

	/**
	 * Returns the first training row (not a planner row) with this trbrefid, or a fresh empty bean
	 * when none matches.
	 */
	public ChapterTopicBean getSingleTrainingFromTrbRefid(Context context, int trbrefid) {
		ChapterTopicBean tr = new ChapterTopicBean();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid + " and col_is_for_training = '" + String.valueOf(true) + "' and col_for_annual_planner = 'false'", null);
				if (c.moveToFirst())
					tr = getValues(c);
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return tr;
	}

	/**
	 * Maps the cursor's current row to a bean; the caller positions the cursor and closes it.
	 * Several fields are derived, not copied: flags accept '1' or 'true', a NULL language becomes
	 * "en", the two registration flags are reconciled, and local-closed is recomputed from the
	 * stored timestamps.
	 */
	private ChapterTopicBean getValues(Cursor c) {
		ChapterTopicBean cb = new ChapterTopicBean();
		cb.setBookIndex(c.getInt(c.getColumnIndex("book_index")));
		cb.setChapterName(c.getString(c.getColumnIndex("chapter_name")));
		cb.setCompletionPercentage(c.getString(c.getColumnIndex("completion_percentage")));
		cb.setCompletionProgress(c.getInt(c.getColumnIndex("completion_progress")));
		cb.setCtrid(c.getInt(c.getColumnIndex("chrid")));
		// '1' is accepted as well as 'true', so a flag written as 1 reads as true.
		String code = c.getString(c.getColumnIndex("chapter_dimmed"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setDimmed(true);
		else
			cb.setDimmed(false);
		// A NULL language reads as "en", the same default the insert paths write.
		code = c.getString(c.getColumnIndex("col_lang_code"));
		if (code != null) {
			cb.setLngCode(code);
		} else {
			cb.setLngCode("en");
		}

		cb.setTeachingDays(c.getInt(c.getColumnIndex("teaching_days")));
		cb.setTeachingMonth(c.getString(c.getColumnIndex("teaching_month")));
		cb.setModuleCount(c.getInt(c.getColumnIndex("module_count")));
		cb.setOngroupIndex(c.getInt(c.getColumnIndex("ongroup_index")));
		cb.setTotalvideos(c.getInt(c.getColumnIndex("col_total_videos")));
		cb.setTotaldocs(c.getInt(c.getColumnIndex("col_total_docs")));
		cb.setTotalpics(c.getInt(c.getColumnIndex("col_total_pics")));
		cb.setVerifyRules(c.getString(c.getColumnIndex("col_training_verify_rules")));
		cb.setTrnRefid(c.getInt(c.getColumnIndex("col_training_trnrefid")));
		cb.setRcurefid(c.getInt(c.getColumnIndex("col_rcurefid")));
		cb.setBatchName(c.getString(c.getColumnIndex("col_batch_name")));
		cb.setTrbrefid(c.getInt(c.getColumnIndex("col_trbrefid")));
		cb.setStartDate(c.getString(c.getColumnIndex("col_start_date")));
		code = c.getString(c.getColumnIndex("col_is_for_training"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setForTraining(true);
		else
			cb.setForTraining(false);
		cb.setTrainingAgencyName(c.getString(c.getColumnIndex("col_training_agency_name")));
		cb.setEndDate(c.getString(c.getColumnIndex("col_end_date")));
		cb.setRoleInTraining(c.getString(c.getColumnIndex("col_role_in_training")));
		cb.setNumberOfParticipants(c.getInt(c.getColumnIndex("col_number_of_participants")));
		cb.setTrainingLogo(c.getString(c.getColumnIndex("col_training_logo")));
		// Boolean.valueOf gives false for NULL, so rows whose column 37 was never written read as
		// not new until updateNewTrainingToOld sets it.
		cb.setThisIsNewTraining(Boolean.valueOf(c.getString(c.getColumnIndex("col_is_this_new_training"))));
		code = c.getString(c.getColumnIndex("col_has_filled_feedback_form"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setHasFilledFeedbackForm(true);
		else
			cb.setHasFilledFeedbackForm(false);
		cb.setFeedbackformUrl(c.getString(c.getColumnIndex("col_feedback_form_url")));
		cb.setTrainingPreUrl(c.getString(c.getColumnIndex("col_training_preurl")));
		code = c.getString(c.getColumnIndex("col_has_preurl_filled"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setHasPreUrlFilled(true);
		else
			cb.setHasPreUrlFilled(false);
		cb.setTrainingPostUrl(c.getString(c.getColumnIndex("col_training_posturl")));
		code = c.getString(c.getColumnIndex("col_has_posturl_filled"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setHasPostUrlFilled(true);
		else
			cb.setHasPostUrlFilled(false);

		cb.setServerTrainingState(c.getInt(c.getColumnIndex("col_server_state")));

		// Unlike the flags above, this one is null-checked, so a NULL value reads as false.
		code = c.getString(c.getColumnIndex("col_server_forced_open"));
		if (code != null) {
			if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
				cb.setForcedOpen(true);
			else
				cb.setForcedOpen(false);
		} else
			cb.setForcedOpen(false);


		// Reads col_local_progress, which the updates in updateCompletionProgressTables write for
		// every row of a chapter id.
		cb.setLocalCompletionProgress(c.getInt(c.getColumnIndex("col_local_progress")));

		// Reconciles the two registration flags. Example: pending 'false' gives registration false
		// and self-registration true. Pending 'true' with self 'true' gives registration false and
		// self-registration true. Pending 'true' with self NULL or '' gives registration true and
		// self-registration false.
		cb.setRegistrationPending(Boolean.valueOf(c.getString(c.getColumnIndex("col_registration_pending"))));
		cb.setRegistrationStartDate(c.getString(c.getColumnIndex("col_registration_start_date")));
		cb.setRegistrationEndDate(c.getString(c.getColumnIndex("col_registration_end_date")));
		// Boolean.valueOf never returns null here, so one of the two branches always runs.
		if (!cb.getRegistrationPending()) {
			cb.setRegistrationPending(false);
			cb.setSelfRegistrationPending(true);
		} else if (cb.getRegistrationPending()) {
			// A NULL or empty stored value is read as "false".
			String selfRegPending = c.getString(c.getColumnIndex("col_self_registration_pending"));
			if (selfRegPending == null || selfRegPending.equalsIgnoreCase(""))
				selfRegPending = "false";
			cb.setSelfRegistrationPending(Boolean.valueOf(selfRegPending));
			if (cb.getSelfRegistrationPending())
				cb.setRegistrationPending(false);
		}
		cb.setCertificateExpiryDate(c.getString(c.getColumnIndex("col_cert_expiry_date")));
		cb.setHasCertificate(Boolean.valueOf(c.getString(c.getColumnIndex("col_has_certificate"))));

		cb.setTraSplash(c.getString(c.getColumnIndex("col_tra_splash")));
		cb.setShowtestsummary(Boolean.valueOf(c.getString(c.getColumnIndex("col_training_show_test_summary"))));
		cb.setTrninfo(c.getString(c.getColumnIndex("col_trn_ifo")));
		cb.setTrmarks(c.getString(c.getColumnIndex("col_tr_marks")));
		// The text value, e.g. '40.0', is converted to a double by the cursor.
		cb.setPassingPercentage(c.getDouble(c.getColumnIndex("col_passing_percentage")));
		// Both values are the timestamps from parseStartDate and parseEndDate, or "" when the
		// source date was empty.
		cb.setActualStartDate(c.getString(c.getColumnIndex("col_training_start_date")));
		cb.setActualEndDate(c.getString(c.getColumnIndex("col_training_end_date")));
		cb.setTiprofilebits(c.getString(c.getColumnIndex("col_ti_profile_bits")));
		cb.setTicertifbits(c.getString(c.getColumnIndex("col_ti_cert_bits")));
		cb.setNumberOfMentors(c.getInt(c.getColumnIndex("col_number_of_mentors")));
		// The stored value is only a fallback: setLocalClosedVariable below overwrites it whenever
		// both dates parse.
		cb.setLocalClosed(c.getInt(c.getColumnIndex("col_local_closed")));
		cb.setProfileReqBits(c.getString(c.getColumnIndex("col_ti_prof_required_bits")));
		cb.setCertReqBits(c.getString(c.getColumnIndex("col_ti_cert_required_bits")));
		// Must run after the actual start and end dates and the stored local-closed value have
		// been set on the bean, because it reads the first two and may keep the third.
		cb = setLocalClosedVariable(cb);
		cb.setAppVersionNumber(c.getInt(c.getColumnIndex("col_app_version")));
		cb.setAppUpdateRequire(Boolean.valueOf(c.getString(c.getColumnIndex("col_app_update_required"))));
		cb.setPaid(Boolean.valueOf(c.getString(c.getColumnIndex("col_is_paid"))));
		cb.setPayingDetails(c.getString(c.getColumnIndex("col_payment_info")));
		cb.setHasRated(Boolean.valueOf(c.getString(c.getColumnIndex("col_has_rated_trn"))));
		cb.setPaymentmode(c.getString(c.getColumnIndex("col_payment_mode")));
		cb.setPasscoderequired(Boolean.valueOf(c.getString(c.getColumnIndex("col_passcode_required"))));
		cb.setCostinr(c.getInt(c.getColumnIndex("col_cost_inr")));
		cb.setCostusd(c.getInt(c.getColumnIndex("col_cost_usd")));
		cb.setTraRefid(c.getInt(c.getColumnIndex("col_trarefid")));
		cb.setTraIndex(c.getInt(c.getColumnIndex("col_traindex")));
		// This is read twice with the same value; the second call leaves the result unchanged.
		cb.setShowTraSplash(Boolean.valueOf(c.getString(c.getColumnIndex("col_show_tra_splash"))));
		cb.setShowTraSplash(Boolean.valueOf(c.getString(c.getColumnIndex("col_show_tra_splash"))));
		return cb;
	}

	/**
	 * Looks up the first row matching both the trbrefid and the chapter id, or returns a fresh
	 * empty bean when none does.
	 */
	public ChapterTopicBean getSingleObjectFromTrbRefidAndChapterId(Context context, int trbrefid, int chid) {
		ChapterTopicBean tr = new ChapterTopicBean();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid + " and chrid = " + chid, null);
				if (c.moveToFirst())
					tr = getValues(c);
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return tr;
	}

	/**
	 * Fills each given class bean's topic list in place, with the non-planner rows whose
	 * class_name equals the bean's name exactly, and returns the same list object. A class with no
	 * rows gets an empty list.
	 */
	public ArrayList<ClassesSubjectBean> getAllClassesName(Context context, ArrayList<ClassesSubjectBean> classes) {
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				for (int i = 0; i < classes.size(); i++) {
					if (c != null) {
						c.close();
					}
					ArrayList<ChapterTopicBean> chapters = new ArrayList<ChapterTopicBean>();
					// Each class gets a new cursor; the previous one was closed just above, and
					// the last one is closed in finally.
					c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where class_name = ? and col_for_annual_planner = 'false'", new String[]{classes.get(i).getName()});
					if (c.moveToFirst())
						do {
							chapters.add(getValues(c));
						} while (c.moveToNext());
					classes.get(i).setTopicList(chapters);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return classes;

	}

	// type 0: agencies of trainings already ended; otherwise running or upcoming ones
	public ArrayList<String> getDistinctTrainingsBatch(int type) {

		// One entry per distinct agency name; DISTINCT folds NULL names into a single null entry.
		ArrayList<String> faList = new ArrayList<>();
		String sql = "";
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				// datetime('now','localtime') is the device's local wall time, compared with the
				// stored 'yyyy-MM-dd HH:mm:ss' strings. For type 0, rows with an empty end date
				// compare against NULL and are left out.
				if (type == 0) {
					sql = "select distinct col_training_agency_name from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and datetime('now','localtime')>datetime(col_training_end_date);";
				} else {
					sql = "select distinct col_training_agency_name from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and (datetime('now','localtime')<datetime(col_training_end_date)) or (datetime('now','localtime') >= datetime(col_training_start_date) and datetime('now','localtime') <= datetime(col_training_end_date));";
				}

				c = a.rawQuery(sql, null);
				if (c.moveToFirst())
					do {
						faList.add(c.getString(c.getColumnIndex("col_training_agency_name")));
					} while (c.moveToNext());
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return faList;
	}

    /**
     * @param state 0 for completed, 1 for going on, 2 for upcoming trainings, 3 for active and upcoming trainings
     */
    public ArrayList<ChapterTopicBean> getTrainingByState(Context applicationContext, int state, String traineles) {
        // Builds one of four queries from state and the optional agency filter, then maps every
        // matching row through getValues. Every query keeps only training rows that are not
        // planner rows and have registration pending 'false'. An exception leaves the list empty
        // or partly filled.
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "";

                if (state == 0) {
                    // traineles is pasted into IN(...) unchanged, so it must already be a quoted,
                    // comma-separated SQL list such as 'A','B'. An empty string means no agency
                    // filter.
                    if (traineles.equalsIgnoreCase("")) {
                        // Ended trainings: now is past the end timestamp, most recently ended
                        // first.
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') > datetime(col_training_end_date) and col_for_annual_planner = 'false'  order by datetime(col_training_end_date) desc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') > datetime(col_training_end_date) and col_training_agency_name in(" + traineles + ") " +
                                "and col_for_annual_planner = 'false' order by datetime(col_training_end_date) desc";
                    }
                } else if (state == 1) {
                    // Running trainings: both bounds are inclusive, e.g. start 2021-03-05 00:00:00
                    // and end 2021-03-10 23:59:59 include every moment of 5 to 10 March. Soonest
                    // to end first.
                    if (traineles.equalsIgnoreCase("")) {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') >= datetime(col_training_start_date) and datetime('now','localtime') <= datetime(col_training_end_date) and col_for_annual_planner = 'false'  order by datetime(col_training_end_date) asc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') >= datetime(col_training_start_date) and datetime('now','localtime') <= datetime(col_training_end_date) and " +
                                "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by datetime(col_training_end_date) asc";
                    }
                } else if (state == 2) {
                    // Upcoming trainings: now is before the start timestamp, soonest to start
                    // first.
                    if (traineles.equalsIgnoreCase("")) {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') < datetime(col_training_start_date) and col_for_annual_planner = 'false'  order by datetime(col_training_start_date) asc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') < datetime(col_training_start_date) and " +
                                "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by datetime(col_training_start_date) asc";
                    }


                } else if (state == 3) {
                    // Running and upcoming together: everything not yet past its end, with higher
                    // col_server_state first and then the earliest end.
                    if (traineles.equalsIgnoreCase("")) {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') <= datetime(col_training_end_date)  and col_for_annual_planner = 'false'  order by col_server_state desc, datetime(col_training_end_date) asc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') <= datetime(col_training_end_date) and " +
                                "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by col_server_state desc, datetime(col_training_end_date) asc";
                    }

                }

                // With a state outside 0 to 3 the query stays empty, so no rows are added.
                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        chapterTopicBeans.add(getValues(cursor));
                    } while (cursor.moveToNext());

                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
            // Returned inside the lock, after finally has closed the cursor and the database.
            return chapterTopicBeans;
        }
    }

    /**
     * @param state 0 for completed trainings, 3 for active and upcoming trainings
     */
    public ArrayList<ChapterTopicBean> getTrainingByStateWithDummyCard(Context applicationContext, int state) {
        // Groups rows by col_trarefid, in col_traindex order. For each group that has matching
        // rows, it adds one dummy header bean built from the group's first template row, when a
        // template exists, followed by the group's rows. Example: groups 4 and 9, where only 4 has
        // a template, give [dummy 4, rows of 4..., rows of 9...].
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            Cursor distinctTopicCursor = null;
            Cursor dummyCursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "";

                // Both queries apply the same filters as the matching states of
                // getTrainingByState, but return only the group ids. Any other state leaves the
                // query empty.
                if (state == 0) {
                    query = "select distinct col_trarefid from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                            "and datetime('now','localtime') > datetime(col_training_end_date) and col_for_annual_planner = 'false'  order by col_traindex";
                } else if (state == 3) {
                    query = "select distinct col_trarefid from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                            "and datetime('now','localtime') <= datetime(col_training_end_date)  and col_for_annual_planner = 'false'  order by col_traindex";
                }

                distinctTopicCursor = db.rawQuery(query, null);
                if (distinctTopicCursor.moveToFirst()) {
                    do {
                        query = "";
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }

                        // The group id feeds both the row query and the template lookup.
                        long traId = distinctTopicCursor.getLong(distinctTopicCursor.getColumnIndex("col_trarefid"));

                        if (state == 0) {
                            query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                    "and datetime('now','localtime') > datetime(col_training_end_date) and col_for_annual_planner = 'false'  and col_trarefid = " + traId + " order by datetime(col_training_end_date) desc";
                        } else if (state == 3) {
                            query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                    "and datetime('now','localtime') <= datetime(col_training_end_date)  and col_for_annual_planner = 'false'  and col_trarefid = " + traId + " order by col_server_state desc, datetime(col_training_end_date) asc";

                        }

                        // The per-group query repeats the outer filters, so a group id always has
                        // at least one matching row unless the table changed meanwhile.
                        cursor = db.rawQuery(query, null);
                        if (cursor.moveToFirst()) {

                            // Closes the previous group's template cursor before a new lookup;
                            // finally closes the last one.
                            if (dummyCursor != null) {
                                dummyCursor.close();
                                dummyCursor = null;
                            }

                            // A training with a template gets a dummy header card before its topics
                            dummyCursor = db.rawQuery("SELECT * FROM dummy_training_templete_table"
                                    + " where COL_TRAREFID = " + traId, null);

                            // Only the first template row is used; a group without a template gets
                            // no header.
                            if (dummyCursor.moveToFirst()) {
                                ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
                                chapterTopicBean.setDummyCard(true);
                                // The header bean carries only the dummy flag, the group id and
                                // the template data; its other fields keep the bean's defaults.
                                chapterTopicBean.setTraRefid((int) traId);
                                DummyOrganizationBean dummyOrganizationBean = new DummyOrganizationBean();
                                dummyOrganizationBean.setImageUrl(dummyCursor.getString(dummyCursor.getColumnIndex("col_bg_url")));
                                dummyOrganizationBean.setText(dummyCursor.getString(dummyCursor.getColumnIndex("col_text")));
                                dummyOrganizationBean.setImageWidth(dummyCursor.getInt(dummyCursor.getColumnIndex("col_bg_width")));
                                dummyOrganizationBean.setImageHeight(dummyCursor.getInt(dummyCursor.getColumnIndex("col_bg_height")));
                                dummyOrganizationBean.setTraRefid(dummyCursor.getInt(dummyCursor.getColumnIndex("COL_TRAREFID")));
                                chapterTopicBean.setDummyOrganizationBean(dummyOrganizationBean);

                                chapterTopicBeans.add(chapterTopicBean);
                            }


                            // The cursor already sits on its first row, so do/while adds every
                            // row, starting with that one.
                            do {
                                chapterTopicBeans.add(getValues(cursor));
                            } while (cursor.moveToNext());
                        }

                    } while (distinctTopicCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // All three cursors may still be open after an exception, so each is closed
                // separately.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }

                if (distinctTopicCursor != null) {
                    distinctTopicCursor.close();
                    distinctTopicCursor = null;

                }

                if (dummyCursor != null) {
                    dummyCursor.close();
                    dummyCursor = null;

                }

                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }


    /**
     * Returns training rows (not planner rows) whose registration is still pending. The optional
     * agency filter works as in getTrainingByState, and rows are ordered by date() of the
     * registration end date. In ascending order SQLite puts NULL first, so end dates that date()
     * cannot read come before dated ones.
     */
    public ArrayList<ChapterTopicBean> getRegistrationPendingTraining(Context applicationContext, String traineles) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "";

                if (traineles.equalsIgnoreCase("")) {
                    query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'true'  and col_for_annual_planner = 'false'  order by date(col_registration_end_date) asc";
                } else {
                    query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'true' and " +
                            "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by date(col_registration_end_date) asc";
                }

                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        chapterTopicBeans.add(getValues(cursor));
                    } while (cursor.moveToNext());

                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }

    /**
     * Returns one representative row for each distinct agency name among training rows that are
     * not planner rows.
     */
    public ArrayList<ChapterTopicBean> getDistinctTrainings(Context applicationContext) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            Cursor trainingsCursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "SELECT DISTINCT col_training_agency_name FROM " + "classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_for_annual_planner = 'false'";
                String[] argsTemp = null;
                trainingsCursor = db.rawQuery(query, argsTemp);
                if (trainingsCursor.moveToFirst()) {
                    do {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                        String trainingName = trainingsCursor.getString(trainingsCursor.getColumnIndex("col_training_agency_name"));

                        // The per-agency lookup has no training or planner filter and takes the
                        // first row with that name; the do/while therefore adds at most one bean
                        // per agency.
                        query = "SELECT *  FROM " + "classes_subject_name_verify_otp_table where col_training_agency_name = ? limit 1";
                        argsTemp = new String[]{trainingName};
                        cursor = db.rawQuery(query, argsTemp);
                        if (cursor.moveToFirst()) {
                            do {
                                chapterTopicBeans.add(getValues(cursor));
                            } while (cursor.moveToNext());

                        }
                    } while (trainingsCursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                if (trainingsCursor != null) {
                    trainingsCursor.close();
                    trainingsCursor = null;
                }
                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }

    /**
     * Same as getDistinctTrainings, but only agencies with at least one training row whose
     * col_show_tra_splash is 'true' are listed. The representative row itself is not filtered on
     * that flag.
     */
    public ArrayList<ChapterTopicBean> getDistinctTrainingsIfAllowed(Context applicationContext) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            Cursor trainingsCursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "SELECT DISTINCT col_training_agency_name FROM " + "classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_for_annual_planner = 'false' and col_show_tra_splash = 'true'";
                String[] argsTemp = null;
                trainingsCursor = db.rawQuery(query, argsTemp);
                if (trainingsCursor.moveToFirst()) {
                    do {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                        String trainingName = trainingsCursor.getString(trainingsCursor.getColumnIndex("col_training_agency_name"));

                        query = "SELECT *  FROM " + "classes_subject_name_verify_otp_table where col_training_agency_name = ? limit 1";
                        argsTemp = new String[]{trainingName};
                        cursor = db.rawQuery(query, argsTemp);
                        if (cursor.moveToFirst()) {
                            do {
                                chapterTopicBeans.add(getValues(cursor));
                            } while (cursor.moveToNext());

                        }
                    } while (trainingsCursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                if (trainingsCursor != null) {
                    trainingsCursor.close();
                    trainingsCursor = null;
                }
                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }

    /**
     * True when at least one row of any kind matches the language, subject and class of the
     * selection; false when none does or when the query fails.
     */
    public Boolean getChapterExists(Context applicationContext, ResourceSelectionBean selectionBean) {
        Boolean result = false;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "SELECT * FROM classes_subject_name_verify_otp_table where col_lang_code = ?  and col_subject = ?  and col_class = ?  limit 1";

                // The three values are bound in the order of the ? placeholders: language,
                // subject, class.
                String[] argsTemp = new String[]{selectionBean.getLanguageCode(), selectionBean.getSubject(), selectionBean.getClasse()};
                cursor = db.rawQuery(query, argsTemp);
                if (cursor.moveToFirst()) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
            return result;
        }
    }

    /**
     * Marks the feedback form as filled, with the text 'true', on every row of the trbrefid; an
     * unknown id changes nothing.
     */
    public void updateFeedBackBool(Context context, int trbRefid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                ContentValues values = new ContentValues();
                values.put("col_has_filled_feedback_form", String.valueOf(true));
                db.update("classes_subject_name_verify_otp_table", values, "col_trbrefid" + "=" + trbRefid, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Marks the pre-test as filled. When the batch's row has a trnrefid, every row sharing that
     * trnrefid is updated, so all batches of the same training get the flag; otherwise only the
     * rows of this trbrefid are.
     */
    public void updatePreTestBool(Context context, int trbRefid) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                cursor = db.rawQuery("SELECT * FROM " + "classes_subject_name_verify_otp_table where col_trbrefid =" + trbRefid, null);
                int trNrefId = 0;
                if (cursor.moveToFirst()) {
                    trNrefId = cursor.getInt(cursor.getColumnIndex("col_training_trnrefid"));
                }

                ContentValues values = new ContentValues();
                values.put("col_has_preurl_filled", String.valueOf(true));
                // 0 means no row was found or its trnrefid is 0; in both cases the update falls
                // back to the trbrefid.
                if (trNrefId == 0) {
                    db.update("classes_subject_name_verify_otp_table", values, "col_trbrefid" + "=" + trbRefid, null);
                } else {
                    db.update("classes_subject_name_verify_otp_table", values, "col_training_trnrefid" + "=" + trNrefId, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Marks the post-test as filled on every row of the trbrefid only; the pre-test variant above
     * can spread across batches instead.
     */
    public void updatePostTestBool(Context context, int trbRefid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                ContentValues values = new ContentValues();
                values.put("col_has_posturl_filled", String.valueOf(true));
                db.update("classes_subject_name_verify_otp_table", values, "col_trbrefid" + "=" + trbRefid, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

	/**
	 * Matches on col_training_trnrefid, so every batch row of the training gets 'true'.
	 */
	public void updateHasRatedTrnBool(Context context, int trnrefId) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				ContentValues contentValues = new ContentValues();
				contentValues.put("col_has_rated_trn", String.valueOf(true));
				database.update("classes_subject_name_verify_otp_table", contentValues, "col_training_trnrefid=" + trnrefId, null);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}

	}

	/**
	 * Records new progress for one chapter of one batch. col_local_progress is always updated, for
	 * every row with the chapter id. completion_progress is updated only while the batch is still
	 * within a day of its end date. When the batch's progress crosses from below 100 to 100 or
	 * more, a completion record is passed to SaveChapterTrainingSyncAPIinDb.
	 */
	public void updateCompletionProgressTables(Context context, int chapterId, int completionProgress, String logoResourceName, Boolean isHeader, int trbRefId) {
		synchronized (lock) {
			Cursor cur = null;
			Cursor cursor = null;
			try{
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				// Reads the raw end date and the progress before the update; with no matching row
				// they stay "" and 0.
				cur = database.rawQuery("SELECT col_end_date,completion_progress FROM classes_subject_name_verify_otp_table where chrid = " + chapterId +" and col_trbrefid = " +trbRefId, null);
			int existingPrgrs =0;
	    	 String resourceView = "";
			if (cur.moveToFirst()) {
	    		 resourceView = cur.getString(cur.getColumnIndex("col_end_date"));
	    		 existingPrgrs = cur.getInt(cur.getColumnIndex("completion_progress"));
    	}
	    	 // col_end_date holds the source text, not the converted timestamp, so it is parsed in
	    	 // the same day-month-year form as parseStartDate.
	    	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
 	         dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
 	         // true while the current time is no later than one day after the end date
 	         Boolean isEnded = false;
			 if (!(resourceView.equalsIgnoreCase(""))) {
	    		 Date certie = dateFormat.parse(resourceView);
	    		 // Adds 86,400,000 ms (one day). Example: an end date of "10 Jan 21" gives a limit
	    		 // of 11 Jan 21 00:00 in Asia/Calcutta, so progress sent at 10 Jan 22:00 is saved
	    		 // and progress sent at 11 Jan 01:00 is not.
	    		 Date date = new Date(certie.getTime()+ (1000 * 60 * 60 * 24));
             	 Date current = new Date();
             	 if(current.after(date)) {
             		isEnded = false;
             	 } else{
             		isEnded = true;
             	 }
	    	 } else{
	    		 isEnded = true;
	    	 }

			// Narrow update: only the row with both this chapter id and this trbrefid.
			String updateQuery = "UPDATE classes_subject_name_verify_otp_table SET completion_progress = " + completionProgress +
					" where chrid = " + chapterId + " and col_trbrefid = " + trbRefId;
			// Broad update: every row with this chapter id, whatever its batch, and regardless of
			// the date check.
			String query = "UPDATE classes_subject_name_verify_otp_table SET col_local_progress = " + completionProgress +
					" where chrid = " + chapterId;
			if (isEnded == true) {
				database.execSQL(updateQuery);
			}
			database.execSQL(query);

			// Reads the first row of the batch, without a chapter filter, after the updates have
			// run.
			cursor = database.rawQuery("SELECT completion_progress FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbRefId, null);
			int completedgtonetoo = 0;
			if (cursor.moveToFirst()) {
				completedgtonetoo = cursor.getInt(cursor.getColumnIndex("completion_progress"));
			}
			// Fires only on a crossing. Example: stored 80 and now 100 triggers saveApi(chapterId,
			// trbRefId, 100); stored 100 and now 100 does not, so the record is not repeated.
			if(existingPrgrs < 100 && completedgtonetoo >= 100) {
				SaveChapterTrainingSyncAPIinDb updateService = new SaveChapterTrainingSyncAPIinDb(context);
            	updateService.saveApi(chapterId, trbRefId, 100);
			}

			} catch (Exception e2) {
				e2.printStackTrace();
				EduposseApplication.getInstance().trackException(e2);
			} finally {
				if(!(cur == null)){
					cur.close();
				}
				if(!(cursor == null)){
					cursor.close();
				}
				appDb.closeDB();
			}
		}
	}

	/**
	 * Writes the same two progress columns as updateCompletionProgressTables, but with no end-date
	 * window and no completion record.
	 */
	public void updateCompletionProgressTablesThroughDropped(Context context, int chapterId, int completionProgress, String logoResourceName, Boolean isHeader, int trbRefId) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET completion_progress = " + completionProgress +
						" where chrid = " + chapterId + " and col_trbrefid = " + trbRefId;
				String query2 = "UPDATE classes_subject_name_verify_otp_table SET col_local_progress = " + completionProgress +
						" where chrid = " + chapterId;

				database.execSQL(query);
				database.execSQL(query2);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Writes the given flag as 'true' or 'false' into col_is_this_new_training; each list entry is
	 * matched against col_trbrefid. An empty list changes nothing.
	 */
	public void updateNewTrainingToOld(ArrayList<Integer> trnIdArray, Boolean isThisNewTrrining) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				for (int i = 0; i < trnIdArray.size(); i++) {
					String query = "UPDATE classes_subject_name_verify_otp_table SET col_is_this_new_training = '" + isThisNewTrrining.toString() +
							"" + "' where col_trbrefid = " + String.valueOf(trnIdArray.get(i));
					database.execSQL(query);
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Stores the closed state as given; getValues still replaces it on read whenever both training
	 * timestamps parse.
	 */
	public void updateClosedStateTables(Context context, int trbRefIdAsPrimaryKey, int closedState) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_local_closed = " + closedState +
						"" + " where col_trbrefid = " + trbRefIdAsPrimaryKey;

				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * The value is stored as 'true' or 'false' text, which is what getValues reads back when
	 * registration is pending.
	 */
	public void updateSelfRegistrationStateTables(Context context, int trbRefIdAsPrimaryKey, Boolean selfRegistrationState) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_self_registration_pending = '" + selfRegistrationState.toString() +
						"" + "' where col_trbrefid = " + trbRefIdAsPrimaryKey;
				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Overwrites the participant count on every row of the trbrefid.
	 */
	public void updateTotalParticipants(Context context, int trbRefIdAsPrimaryKey, int totalParticipants) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_number_of_participants = " + totalParticipants +
						"" + " where col_trbrefid = " + trbRefIdAsPrimaryKey;

				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Overwrites the mentor count on every row of the trbrefid.
	 */
	public void updateTotalMentors(Context context, int trbRefIdAsPrimaryKey, int totalMentors) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_number_of_mentors = " + totalMentors +
						"" + " where col_trbrefid = " + trbRefIdAsPrimaryKey;

				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Returns the distinct chapter ids of rows whose class_name is exactly 'SCERT-Trainings'; the
	 * list is empty when none exist or when the query fails.
	 */
	public ArrayList<Integer> getDistintIdOfTrainingFromAnnualPlanner(){
		synchronized (lock) {
			ArrayList<Integer> trainingIdList = new ArrayList<>();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT DISTINCT chrid FROM classes_subject_name_verify_otp_table where class_name = 'SCERT-Trainings'";
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					do {
						int trainingId = cursor.getInt(cursor.getColumnIndex("chrid"));
						trainingIdList.add(trainingId);

					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return trainingIdList;
		}
	}
	
	
	/**
	 * Same filter as above, but returns distinct trbrefid values.
	 */
	public ArrayList<Integer> getDistintTrainingIdOfTrainingFromAnnualPlanner(){
		synchronized (lock) {
			ArrayList<Integer> trainingIdList = new ArrayList<>();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT DISTINCT col_trbrefid FROM classes_subject_name_verify_otp_table where class_name = 'SCERT-Trainings'";
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					do {
						int trainingId = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
						trainingIdList.add(trainingId);
	
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return trainingIdList;
		}
	}
	
	/**
	 * Returns the full bean for the first row with this chapter id, of any row kind, or a fresh
	 * empty bean when none exists.
	 */
	public ChapterTopicBean getLogoUrlFromChapterId(int classTopicId){
		synchronized (lock) {
			ChapterTopicBean beane = new ChapterTopicBean();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT *  FROM classes_subject_name_verify_otp_table where chrid = " +  classTopicId;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					beane = getValues(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return beane;
		}
	}
	
	
	/**
	 * Reads the count from the first row of the trbrefid; 0 when no row exists.
	 */
	public int getTotalParticipantsInSubjectAnnualPlannerTable(int trbRefidAsPrimaryKey){
		synchronized (lock) {
			int numberOfParticipants = 0;
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " +  trbRefidAsPrimaryKey;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					numberOfParticipants = cursor.getInt(cursor.getColumnIndex("col_number_of_participants"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return numberOfParticipants;
		}
	}

    /**
     * Counts rows by the stored col_local_closed value: 2 (started) or 3 (not started), the codes
     * setLocalClosedVariable uses. The stored value is used as it stands; unlike getValues,
     * nothing is recomputed from dates here.
     */
    public int getTotalOngoingAndUpcomingTrainings(){
        synchronized (lock) {
            int noOfOngoingUpcoming = 0;
            SQLiteDatabase database = null;
            Cursor cursor = null;

            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_registration_pending= 'false' and (col_local_closed = 2 or col_local_closed = 3)";

            try {
                database = appDb
                        .getWritableDatabase("classes_subject_name_verify_otp_table");
                cursor = database.rawQuery(selectQuery, null);

                // Move to first row
                if (cursor.moveToFirst()) {
                    do {
                        noOfOngoingUpcoming++;
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return noOfOngoingUpcoming;
        }
    }


	/**
	 * Copies four fields from the first training row in table order; when no training row exists,
	 * the bean keeps its defaults.
	 */
	public ChapterTopicBean getTrainingAgencyNameInSubjectAnnualPlannerTable(){
		synchronized (lock) {
			ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			// Concatenating the boolean true produces the literal 'true', the same text the flag
			// columns hold.
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_is_for_training = " + "'" + true + "' limit 1";
				
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					chapterTopicBean.setTrainingLogo(cursor.getString(cursor.getColumnIndex("col_training_logo")));
					chapterTopicBean.setTrainingAgencyName(cursor.getString(cursor.getColumnIndex("col_training_agency_name")));
					chapterTopicBean.setHasPreUrlFilled(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("col_has_preurl_filled"))));
					chapterTopicBean.setTraSplash(cursor.getString(cursor.getColumnIndex("col_tra_splash")));
			}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return chapterTopicBean;
		}
	}
	
	/**
	 * Returns the trbrefid of the first row with this chapter id, or 0 when none exists.
	 */
	public int getTrbRefidAccordingToChapterId(int chapterId){
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			int trbRefId = 0;
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where chrid = " +  chapterId;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					trbRefId = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return trbRefId;
		}
	}
	
	/**
	 * Returns the chapter id of the first row of the batch, or 0 when none exists.
	 */
	public int getChapterIdAccordingToTrbrefid(int trbRefid){
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			int chapterId = 0;
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " +  trbRefid;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					chapterId = cursor.getInt(cursor.getColumnIndex("chrid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return chapterId;
		}
	}
	
	/**
	 * Returns the trbrefid of the first row with this trnrefid, or 0 when none exists.
	 */
	public int getTrbRefidAccordingToTrnrefid(int trnRefid){
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			int trbRefId = 0;
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_training_trnrefid = " +  trnRefid;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					trbRefId = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return trbRefId;
		}
	}
	
	/**
	 * Counts rows of every kind, not only planner rows, whose col_has_certificate is 'true'; any
	 * count above zero gives true.
	 */
	public Boolean getHasCertifcateTrainingsFromAnnualPLanner() {
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			Boolean hasCertificateBool = false;
	
			// The backticks give count(*) the name TotalCount, which the cursor then looks up by
			// name.
			String selectQuery = "SELECT count(*) `TotalCount` FROM classes_subject_name_verify_otp_table where col_has_certificate = 'true'";
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
				int count = 0;
				if (cursor.moveToFirst()) {
					count = cursor.getInt(cursor.getColumnIndex("TotalCount"));
					if (count > 0) {
						hasCertificateBool = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return hasCertificateBool;
		}
	}

    /**
     * Returns "" when no row exists, but a stored NULL batch name comes back as null.
     */
    public String getBatchName(int trbrefid) {
        synchronized (lock) {
            String batchName = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    batchName = c.getString(c.getColumnIndex("col_batch_name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return batchName;
        }
    }

    /**
     * A training's name is kept in chapter_name; "" when no row exists.
     */
    public String getTrainingName(int trbrefid) {
        synchronized (lock) {
            String trainingName = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    trainingName = c.getString(c.getColumnIndex("chapter_name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return trainingName;
        }
    }

    /**
     * Returns the feedback form URL of the batch's first row, or "" when none exists.
     */
    public String getFeedbackName(int trbrefid) {
        synchronized (lock) {
            String feedbackName = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    feedbackName = c.getString(c.getColumnIndex("col_feedback_form_url"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return feedbackName;
        }
    }

    /**
     * Only completion_progress is filled in; all other fields keep the new bean's defaults, and
     * progress stays at the default when no row matches.
     */
    public ChapterTopicBean getSingleCompletionPercentageFromTrbRefid(Context context, int trbrefId, int chapterId) {
        synchronized (lock) {
            ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
            String selectQuery = "SELECT completion_progress"
                    + " FROM classes_subject_name_verify_otp_table"
                    + " where col_trbrefid = " + trbrefId +
                    " and chrid = " + chapterId;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    chapterTopicBean.setCompletionProgress(c.getInt(c.getColumnIndex("completion_progress")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return chapterTopicBean;
        }
    }

    /**
     * Returns the post-test URL of the batch's first row, or "" when none exists.
     */
    public String getPOSTFormUrl(int trbrefid) {
        synchronized (lock) {
            String postFormUrl = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    postFormUrl = c.getString(c.getColumnIndex("col_training_posturl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return postFormUrl;
        }
    }

    /**
     * Returns col_local_progress of the batch's first row, or 0 when none exists.
     */
    public int getLocalProgress(int trbrefid) {
        synchronized (lock) {
            int localProgress = 0;
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    localProgress = c.getInt(c.getColumnIndex("col_local_progress"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return localProgress;
        }
    }

    /**
     * Languages of resource chapters only: rows that are not trainings and not dimmed. Planner
     * rows are not excluded here.
     */
    public ArrayList<String> getDistinctLanguage() {
        synchronized (lock) {
            ArrayList<String> alDistinctLanguages = new ArrayList<>();
            String selectQuery = "SELECT DISTINCT col_lang_code FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "' and chapter_dimmed = '" + String.valueOf(false) + "'";

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    do {
                        alDistinctLanguages.add((c.getString(c.getColumnIndex("col_lang_code"))));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return alDistinctLanguages;
        }
    }

    /**
     * Subjects for one language, using the same row filter as getDistinctLanguage.
     */
    public ArrayList<String> getDistinctSubjects(String langCode) {
        synchronized (lock) {
            ArrayList<String> alDistinctSubjects = new ArrayList<>();
            String selectQuery = "SELECT DISTINCT col_subject FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "'" + " and col_lang_code = ? and chapter_dimmed = '" + String.valueOf(false) + "'";

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, new String[]{String.valueOf(langCode)});
                if (c.moveToFirst()) {
                    do {
                        alDistinctSubjects.add((c.getString(c.getColumnIndex("col_subject"))));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return alDistinctSubjects;
        }
    }

    /**
     * Classes for one language and subject, using the same filter; together with the two methods
     * above this narrows a language, subject, class selection.
     */
    public ArrayList<String> getDistinctClasses(String langCode, String subject) {
        synchronized (lock) {
            ArrayList<String> alDistinctClasses = new ArrayList<>();
            String selectQuery = "SELECT DISTINCT col_class FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "'" + " and col_lang_code = ? and col_subject = ? and chapter_dimmed = '" + String.valueOf(false) + "'";

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, new String[]{String.valueOf(langCode), String.valueOf(subject)});
                if (c.moveToFirst()) {
                    do {
                        alDistinctClasses.add((c.getString(c.getColumnIndex("col_class"))));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return alDistinctClasses;
        }
    }

    /**
     * Returns the raw col_end_date text as inserted, not the converted timestamp, or "" when no
     * row exists.
     */
    public String getEndDate(int trbrefid) {
        synchronized (lock) {
            String endDate = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    endDate = c.getString(c.getColumnIndex("col_end_date"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return endDate;
        }
    }

    /**
     * Gives the planner's trbrefid to planner rows of the same trnrefid that still hold no real
     * batch id (0 or -1).
     */
    public void updateFeed(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                // Assign the batch id to annual planner rows that do not have one yet
                for (int i = 0; i < annualPlannerBeans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("col_trbrefid", annualPlannerBeans.get(i).getTrbrefid());
                    // Example: a planner bean with trnrefid 12 and trbrefid 40 changes planner
                    // rows with trnrefid 12 and trbrefid -1 to 40; rows that already have 40 or
                    // any other positive id are left alone.
                    sqLiteDatabase.update("classes_subject_name_verify_otp_table", values, "col_for_annual_planner= '" + String.valueOf(true) + "' and col_trbrefid < 1" + " and col_training_trnrefid = " + annualPlannerBeans.get(i).getTrnrefid(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * For each -1 topic, deletes every non-planner row with that topic's language and the class
     * name after trimming. Topics with a real trbrefid cause no deletion.
     */
    public void deleteAllClasseName(Context context, ArrayList<ClassesSubjectBean> alClasses) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                for (int i = 0; i < alClasses.size(); i++) {
                    for (int j = 0; j < alClasses.get(i).getTopicList().size(); j++) {
                        if (alClasses.get(i).getTopicList().get(j).getTrbrefid() == -1) {
                            sqLiteDatabase.delete("classes_subject_name_verify_otp_table", "col_lang_code = ? and class_name = ? and col_for_annual_planner = ? ",
                                    new String[]{(alClasses.get(i).getTopicList().get(j).getLngCode()), alClasses.get(i).getName().trim(), String.valueOf(false)});
                        }
                    }
                }
            } catch (Exception e) {
                Singleton.getReferenceProvider(context).getSharedPreferences().edit().putBoolean("deletion_and_insertion_in_meta_data", false).commit();
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Deletes planner rows whose trnrefid is not among the selected ones. Example: stored planner
     * trnrefids 3, 4, 4, 8 and selection {4} leave 3 and 8, so every planner row of 3 and of 8 is
     * deleted.
     */
    public void deleteAllClasseNameForAnnualPlanner(Context context, ArrayList<APSelectionBean> alApSelection) {
        synchronized (lock) {
            ArrayList<ChapterTopicBean> chapterTopicBeans = null;
            final String QUERY_FETCH_FOR_ANNUAL_PLANNER = "SELECT * FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'";
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");


                Cursor cursor = sqLiteDatabase.rawQuery(QUERY_FETCH_FOR_ANNUAL_PLANNER, null);
                chapterTopicBeans = new ArrayList<>();

                if (cursor.moveToFirst()) {
                    do {
                        final ChapterTopicBean chapterTopicBean = getValues(cursor);
                        chapterTopicBeans.add(chapterTopicBean);
                    } while (cursor.moveToNext());
                }
                // Keep only the stored trainings that are no longer selected
                for (int i = 0; i < alApSelection.size(); i++) {
                    // Walking backwards means removing index i1 does not shift entries that are
                    // still to be visited.
                    for (int i1 = chapterTopicBeans.size() - 1; i1 >= 0; i1--) {
                        if (chapterTopicBeans.get(i1).getTrnRefid() == alApSelection.get(i).getTrnrefid()) {
                            chapterTopicBeans.remove(i1);
                        }
                    }
                }

                // A trnrefid listed twice is deleted twice; the second delete matches nothing.
                for (int i = 0; i < chapterTopicBeans.size(); i++) {
                    final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'" + " and col_training_trnrefid= " + chapterTopicBeans.get(i).getTrnRefid();
                    sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
                }
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Same cleanup as above, but the kept trnrefids come from every topic of every given class.
     */
    public void deleteAllClasseNameForAPs(Context context, ArrayList<ClassesSubjectBean> alClasses) {
        synchronized (lock) {
            ArrayList<ChapterTopicBean> chapterTopicBeans = null;
            final String QUERY_FETCH_FOR_ANNUAL_PLANNER = "SELECT * FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'";
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");


                Cursor cursor = sqLiteDatabase.rawQuery(QUERY_FETCH_FOR_ANNUAL_PLANNER, null);
                chapterTopicBeans = new ArrayList<>();

                if (cursor.moveToFirst()) {
                    do {
                        final ChapterTopicBean chapterTopicBean = getValues(cursor);
                        chapterTopicBeans.add(chapterTopicBean);
                    } while (cursor.moveToNext());
                }
                // Keep only the stored trainings that no longer appear in any topic list
                for (int i = 0; i < alClasses.size(); i++) {
                    ArrayList<ChapterTopicBean> cb = alClasses.get(i).getTopicList();

                    for (int i2 = 0; i2 < cb.size(); i2++) {
                        for (int i1 = chapterTopicBeans.size() - 1; i1 >= 0; i1--) {
                            // Removes every stored entry that matches this topic's trnrefid, not
                            // only the first.
                            if (chapterTopicBeans.get(i1).getTrnRefid() == cb.get(i2).getTrnRefid()) {
                                chapterTopicBeans.remove(i1);
                            }
                        }

                    }
                }

                for (int i = 0; i < chapterTopicBeans.size(); i++) {
                    final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'" + " and col_training_trnrefid= " + chapterTopicBeans.get(i).getTrnRefid();
                    sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
                }
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Deletes resource chapter rows, those with both flags 'false', and leaves training and
     * planner rows untouched.
     */
    public void deleteAllClasseNameForResources(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");

                final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(false) + "'" + " and " + " col_is_for_training ='" + String.valueOf(false) + "'";
                sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Deletes every planner row, whatever its other flags.
     */
    public void deleteAllAP(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");

                final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'";
                sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Derives the open/closed state from the stored timestamps. It keeps the bean's existing value
     * when either date cannot be parsed or when now equals the start or end timestamp exactly.
     */
    private ChapterTopicBean setLocalClosedVariable(ChapterTopicBean chapterTopicBean) {
        final String actualStartDate = chapterTopicBean.getActualStartDate();
        final String actualEndDate = chapterTopicBean.getActualEndDate();
        int localClosed = 0;

        SimpleDateFormat firstDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        firstDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        Calendar c1 = Calendar.getInstance();
        final Date startDate, endDate, todayDate;
        try {
            // Formatting and reparsing the current time drops its milliseconds, so all three
            // values compare at whole seconds in the same zone.
            String formattedDate = firstDateFormat.format(c1.getTime());
            startDate = firstDateFormat.parse(actualStartDate);
            endDate = firstDateFormat.parse(actualEndDate);
            todayDate = firstDateFormat.parse(formattedDate);

            // Example with start 2021-03-05 00:00:00 and end 2021-03-10 23:59:59: 4 March gives 3,
            // 7 March gives 2, 11 March gives 1, and exactly 2021-03-05 00:00:00 matches no
            // branch.
            if(todayDate.before(startDate)){
                localClosed = 3; // Not Started
            } else if(todayDate.after(startDate) && todayDate.before(endDate)) {
                localClosed = 2; // Started
            } else if(todayDate.after(endDate)){
                localClosed = 1; // Ended
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 0 means no branch was taken, so the value read from col_local_closed stays.
        if(localClosed > 0)
            chapterTopicBean.setLocalClosed(localClosed);
        return chapterTopicBean;
    }

    /**
     * The text argument is compared with an INTEGER-affinity column, so SQLite converts numeric
     * text before comparing, e.g. "12" matches 12.
     */
    public boolean checkTrainingForTRARefId(
            Context context,
            String traRefId
    ) {
        synchronized (lock) {
            ArrayList<Integer> trainingList = new ArrayList<>();
            Cursor cursor = null;
            boolean trainingExists = false;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String selectQuery = "select distinct "
                        + "col_trarefid"
                        + " from classes_subject_name_verify_otp_table"
                        + " where col_trarefid = ?";
                cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{traRefId});
                if (cursor.moveToFirst()) {
                    trainingExists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
                // A failed query reports the training as missing.
                trainingExists = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return trainingExists;
        }
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Lets insertSubjectName pass on any Throwable from its outer catch without declaring it: the
     * cast to T is unchecked, so the original throwable reaches the caller unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
