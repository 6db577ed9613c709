package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.DummyCommonOrganizationBean;
import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The header card template of each training agency (COL_TRAREFID): background image and size,
 * text and whether the agency's splash is shown. ClassesSubjectNameVerifyOtpTable and
 * TrainingInstancesTable read it by these column names when they put a header card before an
 * agency's trainings.
 */
public class DummyTrainingTempleteTable {

    public static final String TABLE_NAME = "dummy_training_templete_table";
    /**
     * The value is upper case, unlike the other columns. Readers refer to it through this
     * constant.
     */
    public static final String COL_TRAREFID = "COL_TRAREFID";
    public static final String COL_BG_URL = "col_bg_url";
    public static final String COL_TEXT = "col_text";
    public static final String COL_BG_WIDTH = "col_bg_width";
    public static final String COL_BG_HEIGHT = "col_bg_height";
    public static final String COL_SHOWTRASPLASH = "col_showtrasplash";

    private AppDb appDb;
    Object lock = new Object();

    public DummyTrainingTempleteTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_TRAREFID + " INTEGER PRIMARY KEY,"
                + COL_BG_URL + " text,"
                + COL_TEXT + " text,"
                + COL_BG_WIDTH + " INTEGER,"
                + COL_BG_HEIGHT + " INTEGER,"
                + COL_SHOWTRASPLASH + " INTEGER default 0)");
    }

    /**
     * Replaces the stored templates with the ones in the bean.
     */
    public void insertTempletes(Context context, DummyCommonOrganizationBean commonBean) {
        // Read before taking the lock, so a null commonBean or list throws here, outside the
        // catch, and the table is not touched.
        ArrayList<DummyOrganizationBean> beans = commonBean.getDummyOrganizationBeans();
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // Agencies missing from the bean disappear. An empty list empties the table.
                // Because the delete is inside the transaction, a failure keeps the old templates.
                db.delete(TABLE_NAME, null, null);
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_TRAREFID, beans.get(i).getTraRefid());
                    values.put(COL_BG_URL, beans.get(i).getImageUrl());
                    values.put(COL_TEXT, beans.get(i).getText());
                    values.put(COL_BG_WIDTH, beans.get(i).getImageWidth());
                    values.put(COL_BG_HEIGHT, beans.get(i).getImageHeight());
                    values.put(COL_SHOWTRASPLASH, beans.get(i).getShowtrasplash());
                    // REPLACE matters only when the list repeats a trarefid, and then the last one
                    // is kept.
                    db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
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
}
