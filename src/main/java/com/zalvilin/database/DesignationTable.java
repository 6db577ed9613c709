package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.DesignationBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Designations a user can pick, per training instance (trnrefid). One row per designation id and
 * training; the profile list fetched outside any training is stored with trnrefid 0.
 */
public class DesignationTable {

    public static final String TABLE_NAME = "designation_table";
    public static final String COL_ID = "id";
    public static final String COL_DESID = "col_desid";
    public static final String COL_DESIGNATION = "col_designation";
    public static final String COL_TRNREFID = "col_trnrefid";

    private AppDb appDb;
    Object lock = new Object();

    public DesignationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_DESID + " INTEGER,"
                + COL_DESIGNATION + " text,"
                + COL_TRNREFID + " INTEGER)");
    }

    /**
     * Opens the database and writes the designations in one transaction.
     */
    public void insertAllDesignations(Context context, ArrayList<DesignationBean> designationBeans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // A failure partway through rolls back every delete and insert made for this list.
                insertAllDesignationsWithoutTransaction(db, designationBeans);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Writes the designations on the caller's open database, replacing the row of the same
     * designation and training. It neither opens nor closes the database.
     */
    public void insertAllDesignationsWithoutTransaction(SQLiteDatabase db, ArrayList<DesignationBean> designationBeans) {
        // Nothing is removed for pairs absent from the list. Without a caller's transaction,
        // SQLite commits each statement on its own.
        for (int i = 0; i < designationBeans.size(); i++) {
            DesignationBean bean = designationBeans.get(i);
            // No unique constraint covers (desid, trnrefid), so this delete keeps one row per
            // pair. If the list repeats a pair, the last bean wins.
            db.delete(TABLE_NAME, COL_DESID + " = ? and " + COL_TRNREFID + " = ?",
                    new String[]{String.valueOf(bean.getDesid()), String.valueOf(bean.getTrnrefid())});
            ContentValues values = new ContentValues();
            values.put(COL_DESID, bean.getDesid());
            values.put(COL_DESIGNATION, bean.getDesignation());
            values.put(COL_TRNREFID, bean.getTrnrefid());
            db.insert(TABLE_NAME, null, values);
        }
    }
}
