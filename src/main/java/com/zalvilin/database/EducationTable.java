package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.EducationBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The education entries on a user's profile, one row per education id (edrefid). col_usmrefid
 * tells whose profile the row belongs to.
 */
public class EducationTable {

    public static final String TABLE_NAME = "profile_education_table";
    public static final String COL_EDREFID = "col_edrefid";
    public static final String COL_USMREFID = "col_usmrefid";
    public static final String COL_SCHOOL = "col_school";
    public static final String COL_DEGREE = "col_degree";
    public static final String COL_FIELD_OF_STUDY = "col_field_of_study";
    public static final String COL_START_YEAR = "col_start_year";
    public static final String COL_END_YEAR = "col_end_year";

    private AppDb appDb;
    Object lock = new Object();

    public EducationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_EDREFID + " INTEGER PRIMARY KEY,"
                + COL_USMREFID + " INTEGER,"
                + COL_SCHOOL + " text,"
                + COL_DEGREE + " text,"
                + COL_FIELD_OF_STUDY + " text,"
                + COL_START_YEAR + " INTEGER,"
                + COL_END_YEAR + " INTEGER)");
    }

    /**
     * Stores the education entries of the user, replacing a stored row with the same
     * id. Rows of the user that are not in the list stay; the user deletes them one by one.
     */
    public void insertEducations(Context context, int usmrefid, ArrayList<EducationBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_EDREFID, beans.get(i).getEdrefId());
                    values.put(COL_USMREFID, usmrefid);
                    values.put(COL_SCHOOL, beans.get(i).getSchool());
                    values.put(COL_DEGREE, beans.get(i).getDegree());
                    values.put(COL_FIELD_OF_STUDY, beans.get(i).getFieldOfStudy());
                    values.put(COL_START_YEAR, beans.get(i).getStartYear());
                    values.put(COL_END_YEAR, beans.get(i).getEndYear());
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

    /**
     * Returns the stored education entries of the user ordered by their id; empty when there are none.
     */
    public ArrayList<EducationBean> getEducations(Context context, int usmrefid) {
        ArrayList<EducationBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, null, COL_USMREFID + " = ?", new String[]{String.valueOf(usmrefid)}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        EducationBean bean = new EducationBean();
                        bean.setEdrefId(cursor.getInt(cursor.getColumnIndex(COL_EDREFID)));
                        bean.setSchool(cursor.getString(cursor.getColumnIndex(COL_SCHOOL)));
                        bean.setDegree(cursor.getString(cursor.getColumnIndex(COL_DEGREE)));
                        bean.setFieldOfStudy(cursor.getString(cursor.getColumnIndex(COL_FIELD_OF_STUDY)));
                        bean.setStartYear(cursor.getInt(cursor.getColumnIndex(COL_START_YEAR)));
                        bean.setEndYear(cursor.getInt(cursor.getColumnIndex(COL_END_YEAR)));
                        beans.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return beans;
    }
}
