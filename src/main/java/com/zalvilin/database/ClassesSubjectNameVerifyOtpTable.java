package com.zalvilin.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the name and schema of one SQLite table that keeps training-completion fields and training
 * fields together in a single row. The only operation here is table creation, so reading and
 * writing rows must go through these column constants.
 */
public class ClassesSubjectNameVerifyOtpTable {
    private AppDb appDb;
    /**
     * Used as-is in the CREATE statement. Changing it makes a new empty table under the new name
     * and leaves any rows in the old one.
     */
    public static final String TABLE_NAME = "classes_subject_name_verify_otp_table";

    // columns list
    public static final String COL_ID = "ID";
    /**
     * Every COL_ constant is the exact column name used in createTable. Renaming a value changes
     * the schema for new installs only, and any code reading the old name from an existing table
     * will then miss the column.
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
     * Only this object is created here, and nothing in this class synchronizes on it. Any callers
     * that share it must use this same instance for it to serialize anything.
     */
    Object lock = new Object();
    /**
     * Holds the AppDb passed in. This class never null-checks it, and createTable uses only the
     * SQLiteDatabase argument, not this field.
     */
    public ClassesSubjectNameVerifyOtpTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // Runs with IF NOT EXISTS, so calling it on a database that already has this table leaves
        // that table untouched. Columns added here later will not appear in an existing table
        // unless some other step alters it. The statement is built by plain string concatenation,
        // so every column definition except the last must end with a comma, and the last must have
        // none before the closing parenthesis.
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
}
