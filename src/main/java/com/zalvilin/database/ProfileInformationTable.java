/*
 * Stores user profile records in a local SQLite table with one row per user and training
 * reference, where a trnrefid of -1 marks the user's default profile. Writers look up the row for
 * a user/trnrefid pair and either overwrite it through updateVals or add a new row through a
 * compiled statement that insertVals fills in column order; getVals turns a cursor row back into a
 * ProfileInformationBean. The training import also keeps the default row in step: it creates the
 * row, or copies the L-level, org, designation, certificate, salutation and school fields into it
 * while its l1id is not yet positive. Reads return the default row, or for an enrollment the
 * matching training row with the default as a fallback. Each public method other than createTable
 * and onUpgrade holds the instance lock, gets a writable database from appDb and calls closeDB in
 * finally, so exceptions are printed and tracked rather than thrown.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class ProfileInformationTable {

    public static final String TABLE_NAME = "profile_information_table";

    /**
     * No value is bound to this column on insert, so SQLite assigns it. No method here reads it
     * back or uses it in a WHERE clause.
     */
    public static final String COL_ID = "id";
    public static final String COL_USER_REF_ID = "user_ref_id";
    public static final String COL_FIRST_NAME = "first_name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_SCHOOL_NAME = "school_name";
    public static final String COL_EMAIL_ALTERNATE_ID = "email_alternate_id";
    public static final String COL_GENDER = "gender";
    public static final String COL_PROFILE_PICTURE = "profile_picture";
    public static final String COL_MOBILE_NUMBER = "mobile_number";
    public static final String COL_CLASS_SUBJECT = "class_subject";
    public static final String COL_TEACHER_ID = "col_teacher_id";
    public static final String COL_CERT_NAME = "col_cert_name";
    public static final String COL_SALUTATION = "col_salutation";
    public static final String COL_USER_SALUTATION = "col_user_salutation";
    public static final String COL_ABOUT_ME = "col_about_me";
    public static final String COL_NO_OF_STUDENTS_YOU_TEACH = "col_no_of_students_you_teach";

    public static final String COL_STATEID      = "col_stateid";
    public static final String COL_DISTRICTID   = "col_districtid";
    public static final String COL_DISTRICTZONEID = "col_districtzoneid";
    public static final String COL_DISTRICTZONENAME = "col_districtzonename";
    public static final String COL_DESIGNATION_ID = "col_designation_id";
    public static final String COL_DISTRICTZONE_CLUSTER_ID = "col_districtzone_cluster_id";

    /**
     * These five ids and the five values below form a set that getExistingProfile copies as a unit
     * into the default row. In the schema the ids default to -2 and the values default to an empty
     * string.
     */
    public static final String COL_L1_ID = "col_l1_id";
    public static final String COL_L2_ID = "col_l2_id";
    public static final String COL_L3_ID = "col_l3_id";
    public static final String COL_L4_ID = "col_l4_id";
    public static final String COL_L5_ID = "col_l5_id";

    public static final String COL_L1_VALUE = "col_l1_value";
    public static final String COL_L2_VALUE = "col_l2_value";
    public static final String COL_L3_VALUE = "col_l3_value";
    public static final String COL_L4_VALUE = "col_l4_value";
    public static final String COL_L5_VALUE = "col_l5_value";

    public static final String COL_ORG_ID = "col_org_id";
    public static final String COL_ORG_VALUE = "col_org_value";
    public static final String COL_DES_ID = "col_des_id";
    public static final String COL_DES_VALUE = "col_des_value";
    public static final String COL_DES_SCHOOL_BASED = "col_des_school_based";
    /**
     * Together with COL_USER_REF_ID, this column identifies the row for every lookup and full
     * update here. The value -1 marks the default profile and is also the column default.
     */
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_SCHOOL_REFID = "col_school_refid";

    public static final String COL_PAYU_HASH = "col_payu_hash";
    public static final String COL_PAYU_TXNID = "col_payu_txnid";
    public static final String COL_VOCHAR_DETAILS = "col_vochar_details";

    /**
     * Must equal the number of columns declared in createTable (42, from id through
     * col_vochar_details). The insert statement supplies a value for every column in declaration
     * order, and insertVals binds indices 2 to 42 against that order.
     */
    private static final int TOTAL_COLUMNS = 42;
    /**
     * Supplies the database for each call. Every data method closes it again in its finally block.
     */
    private AppDb appDb;
    /**
     * Every public data method synchronizes on this per-instance object, so calls through the same
     * ProfileInformationTable run one at a time. Separate instances do not share the lock.
     */
    Object lock = new Object();

    public ProfileInformationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Builds the schema in the exact column order that insertVals binds by index, so adding or
     * moving a column here means renumbering insertVals and changing TOTAL_COLUMNS. IF NOT EXISTS
     * leaves an existing table as it is on repeated calls.
     */
    public void createTable(SQLiteDatabase db) {
        // The -2, -1 and empty-string defaults only apply when a row is written without those
        // columns. insertVals binds every column, so rows it writes carry the bean's values
        // instead. col_des_school_based is kept as text and read back with Boolean.valueOf.
        final String CREATE_PROFILE_INFORMATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_USER_REF_ID + " INTEGER,"
                + COL_FIRST_NAME + " text,"
                + COL_LAST_NAME + " text,"
                + COL_SCHOOL_NAME + " text,"
                + COL_EMAIL_ALTERNATE_ID + " text,"
                + COL_GENDER + " text,"
                + COL_PROFILE_PICTURE + " text,"
                + COL_MOBILE_NUMBER + " text,"
                + COL_CLASS_SUBJECT + " text,"
                + COL_TEACHER_ID + " text,"
                + COL_CERT_NAME + " text,"
                + COL_SALUTATION + " text,"
                + COL_USER_SALUTATION + " text,"
                + COL_ABOUT_ME + " text,"
                + COL_NO_OF_STUDENTS_YOU_TEACH + " INTEGER,"
                + COL_STATEID + " INTEGER,"
                + COL_DISTRICTID + " INTEGER,"
                + COL_DISTRICTZONEID + " INTEGER,"
                + COL_DISTRICTZONENAME + " text,"
                + COL_DESIGNATION_ID + " INTEGER,"
                + COL_DISTRICTZONE_CLUSTER_ID + " INTEGER,"
                + COL_L1_ID + " INTEGER default -2,"
                + COL_L2_ID + " INTEGER default -2,"
                + COL_L3_ID + " INTEGER default -2,"
                + COL_L4_ID + " INTEGER default -2,"
                + COL_L5_ID + " INTEGER default -2,"
                + COL_L1_VALUE + " text default '',"
                + COL_L2_VALUE + " text default '',"
                + COL_L3_VALUE + " text default '',"
                + COL_L4_VALUE + " text default '',"
                + COL_L5_VALUE + " text default '',"
                + COL_ORG_ID + " INTEGER default -2,"
                + COL_ORG_VALUE + " text default '',"
                + COL_DES_ID + " INTEGER default -2,"
                + COL_DES_VALUE + " text default '',"
                + COL_DES_SCHOOL_BASED + " text default 'true',"
                + COL_TRNREFID + " INTEGER default -1 ,"
                + COL_SCHOOL_REFID + " INTEGER default -2 ,"
                + COL_PAYU_HASH + " text default '' ,"
                + COL_PAYU_TXNID + " text default '' ,"
                + COL_VOCHAR_DETAILS + " text default '' )";

        db.execSQL(CREATE_PROFILE_INFORMATION_TABLE);
    }

    /**
     * No migration happens here for any version pair. An existing table keeps its original
     * columns, because createTable skips a table that already exists.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes one profile for its user/trnrefid pair. If a row already matches, updateVals
     * overwrites all of its columns except the two key ones; otherwise a new row is added. The
     * bean's usmrefid is saved as profile_user_id in shared preferences before either write, so
     * the preference is set even if the write then fails.
     */
    public void insertProfileInformation(Context context, ProfileInformationBean profileInfoBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = null;
                db = this.appDb.getWritableDatabase(TABLE_NAME);
                Boolean isValueExist = false;
                SQLiteStatement insertStmt = null;

                // Both ids are ints concatenated into the SQL. The loop below only sets a flag, so
                // any number of matching rows counts as existing.
                String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_USER_REF_ID + " = " + profileInfoBean.getUsmrefid() + " and " + COL_TRNREFID + " = " + profileInfoBean.getTrnrefid();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        isValueExist = true;
                    } while (cursor.moveToNext());
                }

                // commit() writes the preference synchronously before returning, so it is stored
                // before the table write starts.
                Singleton.getReferenceProvider(context).getSharedPreferences().edit().putInt("profile_user_id", profileInfoBean.getUsmrefid()).commit();

                if (isValueExist) {
                    updateVals(profileInfoBean, db);
                } else {
                    // The id column is never bound, so after clearBindings it is NULL and SQLite
                    // assigns the next id. Because id is the only key, OR REPLACE finds no
                    // conflict and each execution adds a row. That is why the lookup above has to
                    // decide between update and insert.
                    insertStmt = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                    // The single insert runs in its own transaction. setTransactionSuccessful must
                    // come before endTransaction, or the insert is rolled back.
                    db.beginTransaction();
                    insertVals(insertStmt, profileInfoBean);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } catch (Exception e) {
                // Errors are printed and sent to the application's exception tracker but not
                // rethrown, so callers get no signal that the write failed.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Runs after both success and failure. For that reason every call must get the
                // database through appDb again at its start, as each method here does.
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Stores the profile attached to each topic of each subject, keyed by that profile's usmrefid
     * and trnrefid, and keeps the user's default row (trnrefid -1) in step. Topics whose profile
     * is null are skipped. The default row's user id comes from the usmrefid preference, or, when
     * that is 0 or missing, from the first profile met, which is also saved as profile_user_id.
     */
    public void insertProfileInformationForTrainings(Context context, ArrayList<ClassesSubjectBean> classesSubjectBeanList) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = null;
                db = this.appDb.getWritableDatabase(TABLE_NAME);
                Singleton referenceProvider = Singleton.getReferenceProvider(context);
                
                // 0 is the fallback when the preference is absent. Any value <= 0 is replaced by
                // the first profile's usmrefid below.
                int userrefId = referenceProvider.getSharedPreferences().getInt("usmrefid", 0);
                
                Cursor cursor = null;
                String selectQuery;
                for (int i = 0; i < classesSubjectBeanList.size(); i++) {
                    for (int j = 0; j < classesSubjectBeanList.get(i).getTopicList().size(); j++) {
                        ProfileInformationBean profileInfoBean = classesSubjectBeanList.get(i).getTopicList().get(j).getProfileInformationBean();
                        if (profileInfoBean != null) {
                            // Closes the cursor left from the previous topic before this topic
                            // opens new queries.
                            if (cursor != null) {
                                cursor.close();
                            }
                            // Replaces the id from the preference at most once in practice,
                            // because userrefId then becomes the first profile's usmrefid. It
                            // stays <= 0 only if that usmrefid is itself <= 0.
                            if (userrefId <= 0) {
                                referenceProvider.getSharedPreferences().edit().
                                        putInt("profile_user_id", profileInfoBean.getUsmrefid()).commit();
                                userrefId = profileInfoBean.getUsmrefid();
                            }

                            Boolean isDefaultProfileExist = false;
                            // Starts as an empty bean carrying only the user id, so when no default
                            // row exists it provides the base that getExistingProfile fills in and inserts.
                            ProfileInformationBean defaultProfileInfoBean = new ProfileInformationBean();
                            defaultProfileInfoBean.setUsmrefid(userrefId);

                            // The default profile is the row with trnrefid -1
                            selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_USER_REF_ID + " = " + userrefId + " and " + COL_TRNREFID + " = -1";
                            // When several default rows match, the last one read wins. When none
                            // match, the bean built above is kept.
                            cursor = db.rawQuery(selectQuery, null);
                            if (cursor.moveToFirst()) {
                                do {
                                    isDefaultProfileExist = true;
                                    defaultProfileInfoBean = getVals(cursor);
                                } while (cursor.moveToNext());
                            }

                            // Read before the writes below, so it reflects the default row as it
                            // stood at the start of this topic. A value <= 0, such as the schema
                            // default of -2, means the default row is treated as not yet holding
                            // copied fields.
                            int l1id = defaultProfileInfoBean.getL1id();
                            if (cursor != null) {
                                cursor.close();
                            }
                            Boolean isProfileExist = false;

                            // Looks up the topic's own row by the profile's own usmrefid, which
                            // may differ from userrefId when the preference held another id.
                            selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_USER_REF_ID + " = " + profileInfoBean.getUsmrefid() + " and " + COL_TRNREFID + " = " + profileInfoBean.getTrnrefid();
                            cursor = db.rawQuery(selectQuery, null);
                            if (cursor.moveToFirst()) {
                                do {
                                    isProfileExist = true;
                                } while (cursor.moveToNext());
                            }
                            SQLiteStatement insertStmt = null;
                            // Both branches first make sure the training row holds the bean's
                            // values. They then handle the default row the same way: insert one
                            // when none existed, or, when one exists and its l1id is <= 0,
                            // overwrite it with fields copied from this profile.
                            if (isProfileExist) {
                                updateVals(profileInfoBean, db);
                                // Example: for a first topic with no default row, a default row is
                                // inserted carrying this profile's copied fields. On the next
                                // topic the default is found, so it is rewritten only if its l1id
                                // is still <= 0. For instance, 0 from the first profile is
                                // replaced by 7 from the second, after which later topics leave
                                // the default alone.
                                if (!isDefaultProfileExist) {
                                    insertStmt = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                                    db.beginTransaction();
                                    // The new default bean carries only userrefId and the copied
                                    // fields, so its other columns are whatever a new
                                    // ProfileInformationBean returns. bindString rejects null, so
                                    // those string getters must return non-null or the exception
                                    // ends the whole loop.
                                    insertVals(insertStmt, getExistingProfile(defaultProfileInfoBean, profileInfoBean));
                                    db.setTransactionSuccessful();
                                    db.endTransaction();
                                } else {

                                    if (l1id <= 0) {
                                        // The bean passed here was read from the stored default
                                        // row. updateVals therefore rewrites its name, contact and
                                        // payment columns with their current values and changes
                                        // only the fields getExistingProfile copied. Its WHERE
                                        // clause reaches the default row through userrefId and
                                        // trnrefid -1.
                                        updateVals(getExistingProfile(defaultProfileInfoBean, profileInfoBean), db);
                                    }

                                }
                            } else {
                                // Same insert path as insertProfileInformation: the id is left
                                // NULL, so a new row is always added.
                                insertStmt = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                                db.beginTransaction();
                                insertVals(insertStmt, profileInfoBean);
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                
                                if (!isDefaultProfileExist) {
                                    insertStmt = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                                    db.beginTransaction();
                                    insertVals(insertStmt, getExistingProfile(defaultProfileInfoBean, profileInfoBean));
                                    db.setTransactionSuccessful();
                                    db.endTransaction();
                                } else {

                                    if (l1id <= 0) {
                                        // Same rule as in the update branch: a default row whose
                                        // l1id is positive is never overwritten by later
                                        // trainings.
                                        updateVals(getExistingProfile(defaultProfileInfoBean, profileInfoBean), db);
                                    }

                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // An exception stops processing of the remaining topics. Rows written in earlier
                // iterations stay, because each insert committed its own transaction and the
                // updates run outside any transaction.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    // Copies the organisation fields into the default profile and marks it as the default row
    private ProfileInformationBean getExistingProfile(ProfileInformationBean defaultProfileInfoBean, ProfileInformationBean profileInfoBean) {
        // Mutates and returns the same defaultProfileInfoBean rather than a copy, so the caller's
        // bean changes too. Every other field, including the names and usmrefid, keeps the value
        // already in it.
        defaultProfileInfoBean.setL1id(profileInfoBean.getL1id());
        defaultProfileInfoBean.setL2id(profileInfoBean.getL2id());
        defaultProfileInfoBean.setL3id(profileInfoBean.getL3id());
        defaultProfileInfoBean.setL4id(profileInfoBean.getL4id());
        defaultProfileInfoBean.setL5id(profileInfoBean.getL5id());
        defaultProfileInfoBean.setL1value(profileInfoBean.getL1value());
        defaultProfileInfoBean.setL2value(profileInfoBean.getL2value());
        defaultProfileInfoBean.setL3value(profileInfoBean.getL3value());
        defaultProfileInfoBean.setL4value(profileInfoBean.getL4value());
        defaultProfileInfoBean.setL5value(profileInfoBean.getL5value());
        defaultProfileInfoBean.setOrgid(profileInfoBean.getOrgid());
        defaultProfileInfoBean.setOrgvalue(profileInfoBean.getOrgvalue());
        defaultProfileInfoBean.setDesid(profileInfoBean.getDesid());
        defaultProfileInfoBean.setDesvalue(profileInfoBean.getDesvalue());
        defaultProfileInfoBean.setDesSchoolBased(profileInfoBean.getDesSchoolBased());
        defaultProfileInfoBean.setCertname(profileInfoBean.getCertname());
        defaultProfileInfoBean.setSalutation(profileInfoBean.getSalutation());
        defaultProfileInfoBean.setSchoolname(profileInfoBean.getSchoolname());
        defaultProfileInfoBean.setSchoolRefid(profileInfoBean.getSchoolRefid());
        // Forces the result onto the default row's key, whatever trnrefid the source profile had.
        // insertVals then writes it as the default row, and the WHERE clause in updateVals matches
        // the default row.
        defaultProfileInfoBean.setTrnrefid(-1);
        return defaultProfileInfoBean;

    }

    /**
     * Returns the user's default row (trnrefid -1) as a bean. When there is no such row, or on any
     * error, the result is a fresh ProfileInformationBean rather than null.
     */
    public ProfileInformationBean getProfileInformation(Context context, int uid) {
        ProfileInformationBean profileInfoBean = new ProfileInformationBean();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_USER_REF_ID + " = " + uid + " and " + COL_TRNREFID + " = -1";
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        // If several rows match, the last one read is returned.
                        profileInfoBean = getVals(cursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                this.appDb.closeDB();
            }
            // Returned after the finally block has closed the cursor and the database.
            return profileInfoBean;
        }
    }

    /**
     * Prefers the row for the exact uid/trnrefid pair and falls back to the user's default row.
     * Example: for uid 12 and trnrefid 5, with only a default row stored, the second query returns
     * the default row; with neither row stored, an empty bean is returned.
     */
    public ProfileInformationBean getProfileInformationForEnrollment(Context context, int uid, int trnrefid) {
        ProfileInformationBean profileInfoBean = new ProfileInformationBean();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_USER_REF_ID + " = " + uid + " and " + COL_TRNREFID + " = " + trnrefid;
                cursor = db.rawQuery(selectQuery, null);
                // In this branch only the first matching row is read, unlike the fallback loop
                // below, which keeps the last.
                if (cursor.moveToFirst() ? true : false) {
                    if (cursor.moveToFirst())
                        profileInfoBean = getVals(cursor);
                } else {
                    // The first cursor is closed before the variable is reused, because finally
                    // only closes the cursor the variable holds at the end.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Fall back to the default profile
                    selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_USER_REF_ID + " = " + uid + " and " + COL_TRNREFID + " = -1";
                    cursor = db.rawQuery(selectQuery, null);
                    if (cursor.moveToFirst()) {
                        do {
                            profileInfoBean = getVals(cursor);
                        } while (cursor.moveToNext());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.appDb.closeDB();
            }
            return profileInfoBean;
        }
    }


    /**
     * Returns 1 if the user has any row at all, default or training, and 0 otherwise. Errors also
     * yield 0, so a failed query reads as no profile.
     */
    public int getProfileExist(Context context, int uid) {
        int size = 0;
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_USER_REF_ID + " = " + uid;
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        size = 1;
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.appDb.closeDB();
            }
            return size;
        }
    }

    /**
     * Binds bean fields by position to match the createTable column order. Index 1 (id) is left
     * unbound, so after clearBindings it is NULL; clearBindings also resets any values bound to
     * the statement earlier.
     */
    private void insertVals(SQLiteStatement insertStmt, ProfileInformationBean profileInfoBean) {
        insertStmt.clearBindings();
        insertStmt.bindLong(2, profileInfoBean.getUsmrefid());
        insertStmt.bindString(3, profileInfoBean.getFirstname());
        insertStmt.bindString(4, profileInfoBean.getLastname());
        insertStmt.bindString(5, profileInfoBean.getSchoolname());
        insertStmt.bindString(6, profileInfoBean.getEmailalternate());
        insertStmt.bindString(7, profileInfoBean.getGender());
        insertStmt.bindString(8, profileInfoBean.getProfilepicture());
        insertStmt.bindString(9, profileInfoBean.getMobilenumber());
        insertStmt.bindString(10, profileInfoBean.getClasssubjects());
        insertStmt.bindString(11, profileInfoBean.getTeacherId());
        insertStmt.bindString(12, profileInfoBean.getCertname());
        // SQLiteStatement.bindString throws IllegalArgumentException for null, so these nullable
        // text fields fall back to an empty string. The other bindString calls require their
        // getters to return non-null.
        if (profileInfoBean.getSalutation()!=null)
            insertStmt.bindString(13, profileInfoBean.getSalutation());
        else
            insertStmt.bindString(13,"");
        if (profileInfoBean.getUserSalutation()!=null)
            insertStmt.bindString(14, profileInfoBean.getUserSalutation());
        else
            insertStmt.bindString(14,"");
        if (profileInfoBean.getAboutMe()!=null)
            insertStmt.bindString(15, profileInfoBean.getAboutMe());
        else
            insertStmt.bindString(15,"");
        // Numeric fields go through bindLong; int getters widen to long without loss.
        insertStmt.bindLong(16, profileInfoBean.getNoStdTeach());
        insertStmt.bindLong(17, profileInfoBean.getStateid());
        insertStmt.bindLong(18, profileInfoBean.getDistrictid());
        insertStmt.bindLong(19, profileInfoBean.getDistrictzoneid());
        if (profileInfoBean.getDistrictzonename()!=null)
            insertStmt.bindString(20, profileInfoBean.getDistrictzonename());
        else
            insertStmt.bindString(20,"");
        insertStmt.bindLong(21, profileInfoBean.getDesignationid());
        insertStmt.bindLong(22, profileInfoBean.getClusterId());

        insertStmt.bindLong(23, profileInfoBean.getL1id());
        insertStmt.bindLong(24, profileInfoBean.getL2id());
        insertStmt.bindLong(25, profileInfoBean.getL3id());
        insertStmt.bindLong(26, profileInfoBean.getL4id());
        insertStmt.bindLong(27, profileInfoBean.getL5id());

        insertStmt.bindString(28, profileInfoBean.getL1value());
        insertStmt.bindString(29, profileInfoBean.getL2value());
        insertStmt.bindString(30, profileInfoBean.getL3value());
        insertStmt.bindString(31, profileInfoBean.getL4value());
        insertStmt.bindString(32, profileInfoBean.getL5value());

        insertStmt.bindLong(33, profileInfoBean.getOrgid());
        insertStmt.bindString(34, profileInfoBean.getOrgvalue());

        insertStmt.bindLong(35, profileInfoBean.getDesid());
        insertStmt.bindString(36, profileInfoBean.getDesvalue());

        // Stores the Boolean as the text true or false, which getVals turns back with
        // Boolean.valueOf. A null Boolean here throws before execute is reached.
        insertStmt.bindString(37, profileInfoBean.getDesSchoolBased().toString());

        // Position 38 is trnrefid, which sits after des_school_based in the schema rather than
        // next to user_ref_id. Any renumbering must follow createTable, not the bean's field
        // order.
        insertStmt.bindLong(38, profileInfoBean.getTrnrefid());
        insertStmt.bindLong(39, profileInfoBean.getSchoolRefid());

        insertStmt.bindString(40, profileInfoBean.getPayuHash());
        insertStmt.bindString(41, profileInfoBean.getTxnid());
        insertStmt.bindString(42, profileInfoBean.getVoucharDetails());

        // Runs on the caller's statement and database; the caller owns the surrounding
        // transaction.
        insertStmt.execute();
    }

    /**
     * Reads columns by name through getColumnIndex, so unlike insertVals it does not depend on
     * column order. The id column is not read.
     */
    private ProfileInformationBean getVals(Cursor cursor) {
        ProfileInformationBean profileInformationBean = new ProfileInformationBean();

        profileInformationBean.setUsmrefid(cursor.getInt(cursor.getColumnIndex(COL_USER_REF_ID)));
        profileInformationBean.setFirstname(cursor.getString(cursor.getColumnIndex(COL_FIRST_NAME)));
        profileInformationBean.setLastname(cursor.getString(cursor.getColumnIndex(COL_LAST_NAME)));
        profileInformationBean.setSchoolname(cursor.getString(cursor.getColumnIndex(COL_SCHOOL_NAME)));
        profileInformationBean.setEmailalternate(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ALTERNATE_ID)));
        profileInformationBean.setGender(cursor.getString(cursor.getColumnIndex(COL_GENDER)));
        profileInformationBean.setProfilepicture(cursor.getString(cursor.getColumnIndex(COL_PROFILE_PICTURE)));
        profileInformationBean.setMobilenumber(cursor.getString(cursor.getColumnIndex(COL_MOBILE_NUMBER)));
        profileInformationBean.setClasssubjects(cursor.getString(cursor.getColumnIndex(COL_CLASS_SUBJECT)));

        profileInformationBean.setTeacherId(cursor.getString(cursor.getColumnIndex(COL_TEACHER_ID)));
        profileInformationBean.setCertname(cursor.getString(cursor.getColumnIndex(COL_CERT_NAME)));

        profileInformationBean.setSalutation(cursor.getString(cursor.getColumnIndex(COL_SALUTATION)));
        profileInformationBean.setUserSalutation(cursor.getString(cursor.getColumnIndex(COL_USER_SALUTATION)));
        profileInformationBean.setAboutMe(cursor.getString(cursor.getColumnIndex(COL_ABOUT_ME)));

        profileInformationBean.setNoStdTeach(cursor.getLong(cursor.getColumnIndex(COL_NO_OF_STUDENTS_YOU_TEACH)));

        profileInformationBean.setStateid(cursor.getInt(cursor.getColumnIndex(COL_STATEID)));
        profileInformationBean.setDistrictid(cursor.getInt(cursor.getColumnIndex(COL_DISTRICTID)));
        profileInformationBean.setDistrictzoneid(cursor.getInt(cursor.getColumnIndex(COL_DISTRICTZONEID)));
        profileInformationBean.setDistrictzonename(cursor.getString(cursor.getColumnIndex(COL_DISTRICTZONENAME)));
        profileInformationBean.setDesignationid(cursor.getInt(cursor.getColumnIndex(COL_DESIGNATION_ID)));

        profileInformationBean.setClusterId(cursor.getInt(cursor.getColumnIndex(COL_DISTRICTZONE_CLUSTER_ID)));

        profileInformationBean.setL1id(cursor.getInt(cursor.getColumnIndex(COL_L1_ID)));
        profileInformationBean.setL2id(cursor.getInt(cursor.getColumnIndex(COL_L2_ID)));
        profileInformationBean.setL3id(cursor.getInt(cursor.getColumnIndex(COL_L3_ID)));
        profileInformationBean.setL4id(cursor.getInt(cursor.getColumnIndex(COL_L4_ID)));
        profileInformationBean.setL5id(cursor.getInt(cursor.getColumnIndex(COL_L5_ID)));

        profileInformationBean.setL1value(cursor.getString(cursor.getColumnIndex(COL_L1_VALUE)));
        profileInformationBean.setL2value(cursor.getString(cursor.getColumnIndex(COL_L2_VALUE)));
        profileInformationBean.setL3value(cursor.getString(cursor.getColumnIndex(COL_L3_VALUE)));
        profileInformationBean.setL4value(cursor.getString(cursor.getColumnIndex(COL_L4_VALUE)));
        profileInformationBean.setL5value(cursor.getString(cursor.getColumnIndex(COL_L5_VALUE)));

        profileInformationBean.setOrgid(cursor.getInt(cursor.getColumnIndex(COL_ORG_ID)));
        profileInformationBean.setOrgvalue(cursor.getString(cursor.getColumnIndex(COL_ORG_VALUE)));

        profileInformationBean.setDesid(cursor.getInt(cursor.getColumnIndex(COL_DES_ID)));
        profileInformationBean.setDesvalue(cursor.getString(cursor.getColumnIndex(COL_DES_VALUE)));

        // Boolean.valueOf yields true only for the text true in any letter case. NULL or any other
        // text gives false.
        profileInformationBean.setDesSchoolBased(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_DES_SCHOOL_BASED))));

        profileInformationBean.setSchoolRefid(cursor.getInt(cursor.getColumnIndex(COL_SCHOOL_REFID)));

        profileInformationBean.setPayuHash(cursor.getString(cursor.getColumnIndex(COL_PAYU_HASH)));
        profileInformationBean.setTxnid(cursor.getString(cursor.getColumnIndex(COL_PAYU_TXNID)));
        profileInformationBean.setVoucharDetails(cursor.getString(cursor.getColumnIndex(COL_VOCHAR_DETAILS)));

        profileInformationBean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
        return profileInformationBean;
    }

    /**
     * Overwrites every non-key column of the row matching the bean's usmrefid and trnrefid.
     * user_ref_id and trnrefid themselves are never changed, so a row cannot move between users or
     * trainings this way. If no row matches, nothing is written.
     */
    private void updateVals(ProfileInformationBean profileInfoBean, SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        values.put(COL_FIRST_NAME, profileInfoBean.getFirstname());
        values.put(COL_LAST_NAME, profileInfoBean.getLastname());
        values.put(COL_SCHOOL_NAME, profileInfoBean.getSchoolname());
        values.put(COL_EMAIL_ALTERNATE_ID, profileInfoBean.getEmailalternate());
        values.put(COL_GENDER, profileInfoBean.getGender());
        values.put(COL_PROFILE_PICTURE, profileInfoBean.getProfilepicture());
        values.put(COL_MOBILE_NUMBER, profileInfoBean.getMobilenumber());
        values.put(COL_CLASS_SUBJECT, profileInfoBean.getClasssubjects());
        values.put(COL_TEACHER_ID, profileInfoBean.getTeacherId());
        values.put(COL_CERT_NAME, profileInfoBean.getCertname());
        // Unlike insertVals, this accepts null strings and stores them as NULL, so getVals may
        // later return null for these fields.
        values.put(COL_SALUTATION, profileInfoBean.getSalutation());
        values.put(COL_USER_SALUTATION, profileInfoBean.getUserSalutation());
        values.put(COL_ABOUT_ME, profileInfoBean.getAboutMe());
        values.put(COL_NO_OF_STUDENTS_YOU_TEACH, profileInfoBean.getNoStdTeach());
        values.put(COL_STATEID, profileInfoBean.getStateid());
        values.put(COL_DISTRICTID, profileInfoBean.getDistrictid());
        values.put(COL_DISTRICTZONEID, profileInfoBean.getDistrictzoneid());
        values.put(COL_DISTRICTZONENAME, profileInfoBean.getDistrictzonename());
        values.put(COL_DESIGNATION_ID, profileInfoBean.getDesignationid());
        values.put(COL_DISTRICTZONE_CLUSTER_ID, profileInfoBean.getClusterId());

        values.put(COL_L1_ID, profileInfoBean.getL1id());
        values.put(COL_L2_ID, profileInfoBean.getL2id());
        values.put(COL_L3_ID, profileInfoBean.getL3id());
        values.put(COL_L4_ID, profileInfoBean.getL4id());
        values.put(COL_L5_ID, profileInfoBean.getL5id());
        values.put(COL_L1_VALUE, profileInfoBean.getL1value());
        values.put(COL_L2_VALUE, profileInfoBean.getL2value());
        values.put(COL_L3_VALUE, profileInfoBean.getL3value());
        values.put(COL_L4_VALUE, profileInfoBean.getL4value());
        values.put(COL_L5_VALUE, profileInfoBean.getL5value());


        values.put(COL_ORG_ID, profileInfoBean.getOrgid());
        values.put(COL_ORG_VALUE, profileInfoBean.getOrgvalue());

        values.put(COL_DES_ID, profileInfoBean.getDesid());
        values.put(COL_DES_VALUE, profileInfoBean.getDesvalue());

        // Uses the same text encoding as insertVals and likewise requires a non-null Boolean.
        values.put(COL_DES_SCHOOL_BASED, profileInfoBean.getDesSchoolBased().toString());

        values.put(COL_SCHOOL_REFID, profileInfoBean.getSchoolRefid());

        values.put(COL_PAYU_HASH, profileInfoBean.getPayuHash());
        values.put(COL_PAYU_TXNID, profileInfoBean.getTxnid());
        values.put(COL_VOCHAR_DETAILS, profileInfoBean.getVoucharDetails());

        // The two ints are concatenated into the clause. With a trnrefid of -1, this targets the
        // default row.
        db.update(TABLE_NAME, values, COL_USER_REF_ID + " = " + profileInfoBean.getUsmrefid() + " and " + COL_TRNREFID + " = " + profileInfoBean.getTrnrefid(), null);
    }

    /**
     * Updates only an existing row for the bean's user/trnrefid pair. Unlike
     * insertProfileInformation, it never adds a row and does not touch shared preferences.
     */
    public void updateProfileInformation(Context context, ProfileInformationBean profileInfoBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);

                updateVals(profileInfoBean, db);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Filters on user_ref_id alone, so the new first and last names go to every row of that user,
     * the default row and each training row alike.
     */
    public void updateProfileNameInformation(Context context, ProfileInformationBean profileInfoBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);

                ContentValues values = new ContentValues();

                values.put(COL_FIRST_NAME, profileInfoBean.getFirstname());
                values.put(COL_LAST_NAME, profileInfoBean.getLastname());

                db.update(TABLE_NAME, values, COL_USER_REF_ID + "=" + profileInfoBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Same user-wide scope: every stored row for userRefId gets the new teacher id.
     */
    public void updateTeacherIdInProfile(Context context, int userRefId, String teacherId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);

                ContentValues values = new ContentValues();
                values.put(COL_TEACHER_ID, teacherId);
                db.update(TABLE_NAME, values, COL_USER_REF_ID + "=" + userRefId, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Sets the picture on all rows of the bean's user and leaves the rest of each row unchanged.
     */
    public void updateProfileImage(Context context, ProfileInformationBean profileInfoBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);

                ContentValues values = new ContentValues();
                values.put(COL_PROFILE_PICTURE, profileInfoBean.getProfilepicture());

                db.update(TABLE_NAME, values, COL_USER_REF_ID + "=" + profileInfoBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }
}
