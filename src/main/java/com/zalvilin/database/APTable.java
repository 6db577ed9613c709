/*
 * Stores annual planner rows in one SQLite table and returns them as AnnualPlannerBean objects.
 * Every method except createTable and onUpgrade runs inside synchronized(lock), gets the database
 * from appDb.getWritableDatabase(TABLE_NAME) and calls appDb.closeDB() in its finally block, so
 * each call opens, works and closes on its own. Rows are written by insertFeed, which updates or
 * inserts per bean, and by updateFeed, which only fills in trbrefid and batch name; every read
 * maps rows through getVals. The query methods narrow step by step: tra id, then language, subject
 * and class, down to a single planner row. Failures inside these methods are caught, printed and
 * reported through EduposseApplication, so callers get an empty list, a null bean or a partly
 * applied change rather than an exception.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class APTable {
    /**
     * Also the argument every method here passes to appDb.getWritableDatabase.
     */
    public static final String TABLE_NAME = "annual_planner_table";
    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when insertVals leaves
     * position 1 as NULL. Only deleteAllDataById filters on it. AUTOINCREMENT never reuses ids, so
     * values keep growing even after the table has been emptied.
     */
    public static final String COL_ID = "col_id";

    /**
     * This ref id and the trn, tra and trb ref ids below identify a planner row in insertFeed,
     * getSingleAP and the deleteAp methods. A col_trbrefid below 1 is what the "< 1" conditions in
     * insertFeed and updateFeed look for.
     */
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_APNAME = "col_apname";
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_TRNNAME = "col_trnname";
    public static final String COL_TRAREFID = "col_trarefid";
    public static final String COL_TRANAME = "col_traname";
    public static final String COL_TRBREFID = "col_trbrefid";

    public static final String COL_COMPLETIONPROGRESS = "col_completionprogress";
    public static final String COL_LANGUAGE = "col_language";
    public static final String COL_SUBJECT = "col_subject";

    public static final String COL_CLASSE = "col_classe";
    public static final String COL_ACCESSCODE = "col_accesscode";
    public static final String COL_REG_STARTDATE = "col_reg_startdate";
    public static final String COL_REG_ENDDATE = "col_reg_enddate";
    public static final String COL_STARTDATE = "col_startdate";
    public static final String COL_ENDDATE = "col_enddate";
    public static final String COL_PROFILE_BITS = "col_profile_bits";
    public static final String COL_CERT_BITS = "col_cert_bits";
    /**
     * This column and COL_APP_UPDATE_REQUIRED hold booleans as text. Writers store
     * String.valueOf(...), and getVals reads them back with Boolean.valueOf, which yields true
     * only for "true" in any letter case and false for anything else, NULL included.
     */
    public static final String COL_HAS_CERTIFICATE = "col_has_certificate";
    public static final String COL_BATCH_NAME = "col_batch_name";
    public static final String COL_TI_PROF_REQUIRED_BITS = "col_ti_prof_required_bits";
    public static final String COL_TI_CERT_REQUIRED_BITS = "col_ti_cert_required_bits";
    public static final String COL_APP_VERSION = "col_app_version";
    public static final String COL_APP_UPDATE_REQUIRED = "col_app_update_required";

    //total number of columns
    private final static int TOTAL_COLUMNS = 25;

    /**
     * The monitor every database method synchronizes on, so reads and writes through this object
     * never overlap. It is an instance field, so it orders calls only within one APTable.
     */
    Object lock = new Object();
    /**
     * Supplies the database for each call and is asked to close it afterwards; this class keeps no
     * SQLiteDatabase between calls.
     */
    private AppDb appDb;

    public APTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Column order here is also the positional order of insertFeed's INSERT, which names no
     * columns. Position 1 is col_id and positions 2 to 25 follow insertVals, so a new column must
     * go here, into TOTAL_COLUMNS and into insertVals at the same place. IF NOT EXISTS lets this
     * run again on an existing database without error, and it leaves an existing table's columns
     * as they are.
     */
    public void createTable(SQLiteDatabase db) {
        String CREATE_ITEM_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                COL_APREFID + " INTEGER," +
                COL_APNAME + " text," +
                COL_TRNREFID + " INTEGER," +
                COL_TRNNAME + " text," +
                COL_TRAREFID + " INTEGER," +
                COL_TRANAME + " text," +
                COL_TRBREFID + " INTEGER," +
                COL_COMPLETIONPROGRESS + " INTEGER," +
                COL_LANGUAGE + " text," +
                COL_SUBJECT + " text," +
                COL_CLASSE + " text," +
                COL_ACCESSCODE + " text," +
                COL_REG_STARTDATE + " text," +
                COL_REG_ENDDATE + " text," +
                COL_STARTDATE + " text," +
                COL_ENDDATE + " text," +
                COL_PROFILE_BITS + " text," +
                COL_CERT_BITS + " text," +
                COL_HAS_CERTIFICATE + " text," +
                COL_BATCH_NAME + " text," +
                COL_TI_PROF_REQUIRED_BITS + " text," +
                COL_TI_CERT_REQUIRED_BITS + " text," +
                COL_APP_VERSION + " INTEGER," +
                COL_APP_UPDATE_REQUIRED + " text" +
                ")";
        db.execSQL(CREATE_ITEM_TABLE);

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Merges feeds into the table inside one transaction: for each bean it updates the matching
     * rows if any exist and inserts a new row otherwise. Passing the same list twice therefore
     * updates the rows rather than adding copies. No row is deleted here, so rows that feeds does
     * not mention stay in the table.
     */
    public void insertFeed(Context context, ArrayList<AnnualPlannerBean> feeds) {
        synchronized (lock) {


            try {
                SQLiteDatabase mDb = appDb.getWritableDatabase(TABLE_NAME);
                // Snapshot of all rows before the merge. The loop drops entries whose ap, trn and
                // tra ids match a feed, so what remains afterwards are the rows the feeds did not
                // mention.
                ArrayList<AnnualPlannerBean> remaningAPS = new ArrayList<>();
                String query = "SELECT  * FROM " + TABLE_NAME;
                Cursor cursor = mDb.rawQuery(query, null);
                // moveToFirst is false on an empty table, leaving the snapshot empty.
                if (cursor.moveToFirst()) {
                    do {
                        remaningAPS.add(getVals(cursor));
                    } while (cursor.moveToNext());
                }

                // Compiled once and reused for every insert. The VALUES list is built from
                // TOTAL_COLUMNS (25) slots in table column order, and since no column list is
                // named the statement depends on createTable's order.
                SQLiteStatement stmt = mDb.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" +   AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");


                // All updates and inserts below share this transaction. If any step throws,
                // setTransactionSuccessful is skipped, endTransaction rolls everything back and
                // the outer catch reports the exception.
                mDb.beginTransaction();
                try {

                Boolean isUpdate = false;
                for (int iterator = 0; iterator < feeds.size(); iterator++) {
                    AnnualPlannerBean feed = feeds.get(iterator);
                    // A stored trbrefid below 1 matches any feed trbrefid. For a feed with ap 5,
                    // trn 2, tra 3 and trb 9, stored rows (5,2,3,9) and (5,2,3,0) both match,
                    // while (5,2,3,4) does not. The ids are numbers written straight into the SQL
                    // text.
                    query = "SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + feed.getAprefid() + " and " + COL_TRNREFID + " = " + feed.getTrnrefid() + " and " + COL_TRAREFID + " = " + feed.getTrarefid() + " and (" + COL_TRBREFID + " = " + feed.getTrbrefid() + " OR " + COL_TRBREFID + " < 1)";

                    // Closes the previous cursor (the full-table one on the first pass) before the
                    // next is opened, so only one stays open at a time.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    cursor = mDb.rawQuery(query, null);
                    isUpdate = false;
                    // Only whether a row exists matters here; the matched row's values are never
                    // read.
                    if (cursor.moveToFirst()) {
                        isUpdate = true;

                    }

                    // The update sets all 24 data columns from the bean, trbrefid included, so a
                    // stored row with trbrefid below 1 takes the feed's trbrefid. Every row
                    // meeting the condition is overwritten, not only the first.
                    if (isUpdate == true) {

                        ContentValues initialValues = new ContentValues();
                        initialValues.put(COL_APREFID, feed.getAprefid());
                        initialValues.put(COL_APNAME, feed.getApname());
                        initialValues.put(COL_TRNREFID, feed.getTrnrefid());
                        initialValues.put(COL_TRNNAME, feed.getTrnname());
                        initialValues.put(COL_TRAREFID, feed.getTrarefid());
                        initialValues.put(COL_TRANAME, feed.getTraname());
                        initialValues.put(COL_TRBREFID, feed.getTrbrefid());
                        initialValues.put(COL_COMPLETIONPROGRESS, feed.getCompletionprogress());
                        initialValues.put(COL_LANGUAGE, feed.getLanguage());
                        initialValues.put(COL_SUBJECT, feed.getSubject());
                        initialValues.put(COL_CLASSE, feed.getClasse());
                        initialValues.put(COL_ACCESSCODE, feed.getAccesscode());
                        initialValues.put(COL_REG_STARTDATE, feed.getRegsdate());
                        initialValues.put(COL_REG_ENDDATE, feed.getRegedate());
                        initialValues.put(COL_STARTDATE, feed.getStartdate());
                        initialValues.put(COL_ENDDATE, feed.getEnddate());
                        initialValues.put(COL_PROFILE_BITS, feed.getProfilebits());
                        initialValues.put(COL_CERT_BITS, feed.getCertbits());
                        initialValues.put(COL_HAS_CERTIFICATE, String.valueOf(feed.getHasCertificate()));
                        initialValues.put(COL_BATCH_NAME, feed.getBatchname());
                        initialValues.put(COL_TI_PROF_REQUIRED_BITS, feed.getProfReqBits());
                        initialValues.put(COL_TI_CERT_REQUIRED_BITS, feed.getCertReqBits());
                        initialValues.put(COL_APP_VERSION, feed.getAppVersionNumber());
                        initialValues.put(COL_APP_UPDATE_REQUIRED, String.valueOf(feed.getAppUpdateRequire()));
                        // Uses the same WHERE text as the existence query above. The two must stay
                        // identical, or a bean could be judged present yet update nothing.
                        mDb.update(TABLE_NAME, initialValues, COL_APREFID + " = " + feed.getAprefid() + " and " + COL_TRNREFID + " = " + feed.getTrnrefid() + " and " + COL_TRAREFID + " = " + feed.getTrarefid() + " and (" + COL_TRBREFID + " = " + feed.getTrbrefid() + " OR " + COL_TRBREFID + " < 1)", null);


                    } else {
                        // No row matched, so a new row with a fresh col_id goes in through the
                        // shared compiled statement.
                        insertVals(stmt, feed);
                    }


                    // Walks backwards so that removing index i does not shift entries still to be
                    // checked. trbrefid is not compared, so one feed drops snapshot rows for every
                    // trb value of its ap, trn and tra ids.
                    for (int i = remaningAPS.size() - 1; i >= 0; i--) {
                        if (remaningAPS.get(i).getAprefid() == feed.getAprefid() && remaningAPS.get(i).getTrnrefid() == feed.getTrnrefid() && remaningAPS.get(i).getTrarefid() == feed.getTrarefid()) {
                            remaningAPS.remove(i);
                        }
                    }


                }


                // Reached only when every feed was processed without an exception, which marks the
                // transaction to commit at endTransaction.
                mDb.setTransactionSuccessful();
                } finally {
                // Runs on success and on failure, so the transaction opened above has ended before
                // the outer finally calls closeDB.
                mDb.endTransaction();
                }


                for (int i = 0; i < remaningAPS.size(); i++) {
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
     * Fills positions 2 to 25 of the compiled INSERT from the bean and runs it. clearBindings
     * first resets every slot to NULL, so on each reuse position 1 (col_id) stays NULL and SQLite
     * generates the id. The bindString values must not be null, since SQLiteStatement rejects a
     * null string. Such an exception reaches insertFeed's catch and rolls back the whole batch.
     */
    private void insertVals(SQLiteStatement stmt, AnnualPlannerBean feed) {

        stmt.clearBindings();
        stmt.bindLong(2, feed.getAprefid());
        stmt.bindString(3, feed.getApname());
        stmt.bindLong(4, feed.getTrnrefid());
        stmt.bindString(5, feed.getTrnname());
        stmt.bindLong(6, feed.getTrarefid());
        stmt.bindString(7, feed.getTraname());
        stmt.bindLong(8, feed.getTrbrefid());
        stmt.bindLong(9, feed.getCompletionprogress());
        stmt.bindString(10, feed.getLanguage());
        stmt.bindString(11, feed.getSubject());
        stmt.bindString(12, feed.getClasse());
        stmt.bindString(13, feed.getAccesscode());
        stmt.bindString(14, feed.getRegsdate());
        stmt.bindString(15, feed.getRegedate());
        stmt.bindString(16, feed.getStartdate());
        stmt.bindString(17, feed.getEnddate());
        stmt.bindString(18, feed.getProfilebits());
        stmt.bindString(19, feed.getCertbits());
        // Booleans are written as text here, the same way the update path in insertFeed writes
        // these columns.
        stmt.bindString(20, String.valueOf(feed.getHasCertificate()));
        stmt.bindString(21, feed.getBatchname());
        stmt.bindString(22, feed.getProfReqBits());
        stmt.bindString(23, feed.getCertReqBits());
        stmt.bindLong(24, feed.getAppVersionNumber());
        stmt.bindString(25, String.valueOf(feed.getAppUpdateRequire()));

        stmt.execute();
    }


    /**
     * Returns every row as a bean, in whatever order SQLite yields them, since the query sets
     * none. The list is empty for an empty table; after an exception it holds the rows read before
     * the failure.
     */
    public ArrayList<AnnualPlannerBean> getAllScanFeeds(Context context) {
        ArrayList<AnnualPlannerBean> contactList = new ArrayList<>();

        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);


                String query = "SELECT  * FROM " + TABLE_NAME;
                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        contactList.add(getVals(cursor));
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
        }
        return contactList;
    }

    /**
     * Builds a new bean from the cursor's current row, looking each column up by name rather than
     * position. That is why it works both for SELECT * and for getDistinctClasses' A.* plus the
     * extra serial column, which it simply ignores. The cursor must already be on a row.
     */
    private AnnualPlannerBean getVals(Cursor cursor) {

        AnnualPlannerBean feed = new AnnualPlannerBean();

        feed.setAprefid(cursor.getInt(cursor.getColumnIndex(COL_APREFID)));
        feed.setApname(cursor.getString(cursor.getColumnIndex(COL_APNAME)));
        feed.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
        feed.setTrnname(cursor.getString(cursor.getColumnIndex(COL_TRNNAME)));
        feed.setTrarefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
        feed.setTraname(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
        feed.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));

        feed.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_COMPLETIONPROGRESS)));
        feed.setLanguage(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE)));
        feed.setSubject(cursor.getString(cursor.getColumnIndex(COL_SUBJECT)));
        feed.setClasse(cursor.getString(cursor.getColumnIndex(COL_CLASSE)));
        feed.setAccesscode(cursor.getString(cursor.getColumnIndex(COL_ACCESSCODE)));
        feed.setRegsdate(cursor.getString(cursor.getColumnIndex(COL_REG_STARTDATE)));
        feed.setRegedate(cursor.getString(cursor.getColumnIndex(COL_REG_ENDDATE)));
        feed.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
        feed.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
        feed.setProfilebits(cursor.getString(cursor.getColumnIndex(COL_PROFILE_BITS)));
        feed.setCertbits(cursor.getString(cursor.getColumnIndex(COL_CERT_BITS)));
        feed.setHasCertificate(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_HAS_CERTIFICATE))));
        feed.setBatchname(cursor.getString(cursor.getColumnIndex(COL_BATCH_NAME)));
        feed.setProfReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_PROF_REQUIRED_BITS)));
        feed.setCertReqBits(cursor.getString(cursor.getColumnIndex(COL_TI_CERT_REQUIRED_BITS)));
        feed.setAppVersionNumber(cursor.getInt(cursor.getColumnIndex(COL_APP_VERSION)));
        feed.setAppUpdateRequire(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_APP_UPDATE_REQUIRED))));

        return feed;
    }




    /**
     * Returns one bean per distinct trarefid, sorted by tra name. Grouping without an aggregate
     * lets SQLite choose which row of each group supplies the other columns, so only the tra
     * fields of each result describe the whole group.
     */
    public ArrayList<AnnualPlannerBean> getDistinctTra() {
        ArrayList<AnnualPlannerBean> at = new ArrayList<>();

        synchronized (lock) {


            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT *  FROM " + TABLE_NAME + " group by " + COL_TRAREFID + " order by " + COL_TRANAME;
                cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {
                        at.add(getVals(cursor));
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
        }
        return at;
    }


    /**
     * Reads only the bean's trarefid and returns one row per language within it. The other columns
     * come from an arbitrary row of each group, and the query sets no order.
     */
    public ArrayList<AnnualPlannerBean> getDistinctLanguage(AnnualPlannerBean annualPlannerBean) {
        ArrayList<AnnualPlannerBean> at = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT *  FROM " + TABLE_NAME + " where " + COL_TRAREFID + " = " + annualPlannerBean.getTrarefid() + " group by " + COL_LANGUAGE;
                cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {
                        at.add(getVals(cursor));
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
        }
        return at;
    }

    /**
     * Narrows by the bean's language and trarefid and returns one row per subject. The language is
     * bound as a ? argument and compared exactly, case included. A null language makes the bind
     * throw, which the catch turns into an empty list.
     */
    public ArrayList<AnnualPlannerBean> getDistinctSubjects(AnnualPlannerBean ap) {
        ArrayList<AnnualPlannerBean> at = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT *  FROM " + TABLE_NAME + " where " + COL_LANGUAGE + " = ? and " + COL_TRAREFID + " = " + ap.getTrarefid() + " group by " + COL_SUBJECT;
                cursor = db.rawQuery(query, new String[]{ap.getLanguage()});

                if (cursor.moveToFirst()) {
                    do {
                        at.add(getVals(cursor));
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
        }
        return at;
    }

    public ArrayList<AnnualPlannerBean> getDistinctClasses(AnnualPlannerBean ap) {
        ArrayList<AnnualPlannerBean> at = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                // roman numeral class names are mapped to a number so they sort in order
                String query = "SELECT A.*, case" +
                        "  when " + COL_CLASSE + " ='I' then 1" +
                        " when " + COL_CLASSE + " ='II' then 2" +
                        " when " + COL_CLASSE + " ='III' then 3" +
                        " when " + COL_CLASSE + " ='IV' then 4" +
                        " when " + COL_CLASSE + " ='V' then 5" +
                        " when " + COL_CLASSE + " ='VI' then 6" +
                        " when " + COL_CLASSE + " ='VII' then 7" +
                        " when " + COL_CLASSE + " ='VIII' then 8" +
                        " when " + COL_CLASSE + " ='IX' then 9" +
                        " when " + COL_CLASSE + " ='X' then 10" +
                        " when " + COL_CLASSE + " ='XI' then 11" +
                        " when " + COL_CLASSE + " ='XII' then 12 else 13 " +
                        " end `serial`" +
                        " FROM " + TABLE_NAME + " A where " + COL_LANGUAGE + " = ? and " + COL_SUBJECT + " = ? and " + COL_TRAREFID + " = " + ap.getTrarefid() + " group by " + COL_CLASSE + " order by serial";


                cursor = db.rawQuery(query, new String[]{ap.getLanguage(), ap.getSubject()});

                if (cursor.moveToFirst()) {
                    do {
                        at.add(getVals(cursor));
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
        }
        return at;
    }

    /**
     * Returns all matching rows, without grouping, for the bean's language, subject, class and
     * trarefid. The same planner therefore appears once for each stored row holding it, for
     * example once per trbrefid.
     */
    public ArrayList<AnnualPlannerBean> getDistinctAPS(AnnualPlannerBean ap) {
        ArrayList<AnnualPlannerBean> at = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                String query = "SELECT * FROM " + TABLE_NAME + " where " + COL_LANGUAGE + " = ? and " + COL_SUBJECT + " = ? and " + COL_CLASSE + " = ? and " + COL_TRAREFID + " = " + ap.getTrarefid();

                cursor = db.rawQuery(query, new String[]{ap.getLanguage(), ap.getSubject(), ap.getClasse()});

                if (cursor.moveToFirst()) {
                    do {
                        at.add(getVals(cursor));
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
        }
        return at;
    }


    /**
     * Returns the first row matching all seven of the bean's fields, or null when nothing matches
     * or the query fails. Only the language comparison uses collate nocase, which ignores case for
     * ASCII letters; subject and class must match exactly. trbrefid is compared exactly too, so a
     * stored value below 1 does not match a positive one the way it does in insertFeed.
     */
    public AnnualPlannerBean getAPS(AnnualPlannerBean ap) {
        synchronized (lock) {
            AnnualPlannerBean at = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                String query = "SELECT *  FROM " + TABLE_NAME + " where " + COL_LANGUAGE + " = ? collate nocase and " + COL_SUBJECT + " = ? and " + COL_CLASSE + " = ? and " + COL_APREFID + " = " + ap.getAprefid() + " and " + COL_TRAREFID + " = " + ap.getTrarefid() + " and " + COL_TRNREFID + " = " + ap.getTrnrefid() + " and " + COL_TRBREFID + " = " + ap.getTrbrefid();
                cursor = db.rawQuery(query, new String[]{ap.getLanguage(), ap.getSubject(), ap.getClasse()});

                if (cursor.moveToFirst()) {
                    at = (getVals(cursor));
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


            return at;
        }
    }

    /**
     * Lookup by the four ids alone, returning null when nothing matches. The parameter order
     * (aprefid, trnRefId, trbrefid, ptRefId) differs from the WHERE order, and ptRefId is the
     * value compared with col_trarefid, so callers must pass the tra id last.
     */
    public AnnualPlannerBean getSingleAP(int aprefid, int trnRefId, int trbrefid, int ptRefId) {
        synchronized (lock) {
            AnnualPlannerBean at = null;

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                String query = "SELECT *  FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + aprefid + " and " + COL_TRAREFID + " = " + ptRefId + " and " + COL_TRNREFID + " = " + trnRefId + " and " + COL_TRBREFID + " = " + trbrefid;

                cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    at = (getVals(cursor));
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


            return at;
        }
    }

    /**
     * Returns rows whose trbrefid is above 0. Rows holding 0 or a negative value, the ones the
     * below-1 conditions in insertFeed and updateFeed match, are left out.
     */
    public ArrayList<AnnualPlannerBean> getRegisteredAPS() {
        ArrayList<AnnualPlannerBean> at = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT *  FROM " + TABLE_NAME + " where " + COL_TRBREFID + " >0 ";
                cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {
                        at.add(getVals(cursor));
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
        }
        return at;
    }


    /**
     * Copies each bean's trbrefid and batch name onto stored rows with the same aprefid and
     * trnrefid whose trbrefid is still below 1. trarefid is not in the condition, so one bean
     * updates such rows for every tra id. For example, a row with ap 5, trn 2 and trb 0 becomes
     * trb 9 for a bean with trb 9; a later call with trb 11 finds no row below 1 and changes
     * nothing. No transaction is used, so an exception stops the loop and earlier updates are
     * kept.
     */
    public void updateFeed(Context context, ArrayList<AnnualPlannerBean> feeds) {


        synchronized (lock) {
            SQLiteDatabase mDb = null;

            try {
                mDb = appDb.getWritableDatabase(TABLE_NAME);


                for (int i = 0; i < feeds.size(); i++) {
                    ContentValues contValues = new ContentValues();
                    contValues.put(COL_TRBREFID, feeds.get(i).getTrbrefid());
                    contValues.put(COL_BATCH_NAME, feeds.get(i).getBatchname());
                    mDb.update(TABLE_NAME, contValues, COL_APREFID + "=" + feeds.get(i).getAprefid() + " and " + COL_TRBREFID + " < 1 and " + COL_TRNREFID + " = " + feeds.get(i).getTrnrefid(), null);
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
     * Removes every row but keeps the table. On failure the rows stay and the error is only
     * reported.
     */
    public void deleteAllData(Context context) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Deletes rows by col_id, one statement per entry, so an id with no row deletes nothing and a
     * repeated id is harmless. No transaction is used, so a failure partway through leaves the
     * earlier deletions in place.
     */
    public void deleteAllDataById(Context context, ArrayList<Integer> deleteData) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                for (int iter = 0; iter < deleteData.size(); iter++) {
                    db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_ID + "=" + String.valueOf(deleteData.get(iter)));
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
     * Runs the same delete-all as deleteAllData. The difference is the failure path, which also
     * stores false under the shared preference key deletion_and_insertion_in_meta_data; commit
     * writes it synchronously before the exception is reported.
     */
    public void deleteAllClasseName(Context context) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                Singleton.getReferenceProvider(context).getSharedPreferences().edit().putBoolean(
                        "deletion_and_insertion_in_meta_data", false).commit();
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }




    /**
     * Keeps only the rows named in listAPS, deletes all others and returns the deleted rows as
     * beans. A row is kept when some entry matches it on all four ids. For example, with stored
     * rows (ap 1, trb 2) and (ap 3, trb 4), other ids equal, and listAPS holding only the first,
     * the second row is deleted and returned in a one-element list. With an empty table the result
     * is an empty list if listAPS has entries and null if it is empty too; on failure the list
     * built so far is returned.
     */
    public ArrayList<AnnualPlannerBean> deleteAp(Context context, ArrayList<APSelectionBean> listAPS) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            ArrayList<AnnualPlannerBean> annualPlannerBeans = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);


                String query = "SELECT * FROM " + TABLE_NAME;
                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    // Created only when the table has at least one row, which is why the loops
                    // below check it for null.
                    annualPlannerBeans = new ArrayList<>();
                    do {
                        annualPlannerBeans.add(getVals(cursor));
                    } while (cursor.moveToNext());
                }
                for (int i = 0; i < listAPS.size(); i++) {
                    if (annualPlannerBeans != null) {
                    } else {
                        annualPlannerBeans = new ArrayList<>();
                    }
                    // Walks backwards so that removing index iter does not skip the next entry.
                    // One listAPS entry can remove several stored rows if they repeat the same
                    // four ids.
                    for (int iter = annualPlannerBeans.size() - 1; iter >= 0; iter--) {
                        if ((annualPlannerBeans.get(iter).getTrnrefid() == listAPS.get(i).getTrnrefid()) && (annualPlannerBeans.get(iter).getTrbrefid() == listAPS.get(i).getTrbrefid()) && (annualPlannerBeans.get(iter).getTrarefid() == listAPS.get(i).getTrarefid()) && (annualPlannerBeans.get(iter).getAprefid() == listAPS.get(i).getAprefid())) {
                            annualPlannerBeans.remove(iter);
                        }
                    }
                }

                if (annualPlannerBeans != null) {
                    for (int i = 0; i < annualPlannerBeans.size(); i++) {
                        // The delete matches on trn, tra, ap and trb, so only the leftover row
                        // goes and rows whose trb matched a listAPS entry stay.
                        db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_TRNREFID + "= ? and " + COL_TRAREFID + "= ? and " + COL_APREFID + "= ? and " + COL_TRBREFID + "= ?", new Object[]{annualPlannerBeans.get(i).getTrnrefid(), annualPlannerBeans.get(i).getTrarefid(), annualPlannerBeans.get(i).getAprefid(), annualPlannerBeans.get(i).getTrbrefid()});


                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
            return annualPlannerBeans;
        }
    }


    /**
     * Computes the same leftover list as deleteAp(Context, ArrayList): the stored rows that no
     * entry of annualPlannerBeansAP matches on all four ids. It issues no DELETE, so the table is
     * left unchanged. Null and empty results follow the same rules as there.
     */
    public ArrayList<AnnualPlannerBean> deleteApForAnnualPlanner(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeansAP) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            ArrayList<AnnualPlannerBean> annualPlannerBeans = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT * FROM " + TABLE_NAME;
                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    annualPlannerBeans = new ArrayList<>();
                    do {
                        annualPlannerBeans.add(getVals(cursor));
                    } while (cursor.moveToNext());
                }
                for (int i = 0; i < annualPlannerBeansAP.size(); i++) {
                    if (annualPlannerBeans != null) {
                    } else {
                        annualPlannerBeans = new ArrayList<>();
                    }
                    for (int iter = annualPlannerBeans.size() - 1; iter >= 0; iter--) {
                        if ((annualPlannerBeans.get(iter).getTrnrefid() == annualPlannerBeansAP.get(i).getTrnrefid()) && (annualPlannerBeans.get(iter).getTrbrefid() == annualPlannerBeansAP.get(i).getTrbrefid()) && (annualPlannerBeans.get(iter).getTrarefid() == annualPlannerBeansAP.get(i).getTrarefid()) && (annualPlannerBeans.get(iter).getAprefid() == annualPlannerBeansAP.get(i).getAprefid())) {
                            annualPlannerBeans.remove(iter);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
            return annualPlannerBeans;
        }
    }


    /**
     * Deletes every row sharing the bean's aprefid, trnrefid and trarefid, whatever its trbrefid,
     * so rows with trb 0 and trb 9 for the same planner both go. On failure it also writes false
     * under deletion_and_insertion_in_meta_data, as deleteAllClasseName does.
     */
    public void deleteAp(Context context, AnnualPlannerBean annualPlannerBean) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBean.getAprefid() + " and " + COL_TRNREFID + " = " + annualPlannerBean.getTrnrefid() + " and " + COL_TRAREFID + " = " + annualPlannerBean.getTrarefid());
            } catch (Exception e) {
                Singleton.getReferenceProvider(context).getSharedPreferences().edit().putBoolean(
                        "deletion_and_insertion_in_meta_data", false).commit();
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

}
