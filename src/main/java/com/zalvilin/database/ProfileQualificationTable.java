package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.QualificationBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The qualifications on a user's profile, one row per qualification id (cuqrefid). col_usmrefid
 * tells whose profile the row belongs to.
 */
public class ProfileQualificationTable {

    public static final String TABLE_NAME = "profile_qualification_table";
    public static final String COL_QUALREFID = "col_qualrefid";
    public static final String COL_USMREFID = "col_usmrefid";
    public static final String COL_QUALIFICATION = "col_qualification";
    public static final String COL_DEGREE = "col_degree";
    public static final String COL_SPECIALIZATION = "col_specialization";
    public static final String COL_UNIVERSITY = "col_university";
    public static final String COL_YEAR_OF_PASSING = "col_year_of_passing";
    public static final String COL_HIGHEST_QUALIFICATION = "col_highest_qualification";

    private AppDb appDb;
    Object lock = new Object();

    public ProfileQualificationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_QUALREFID + " INTEGER PRIMARY KEY,"
                + COL_USMREFID + " INTEGER,"
                + COL_QUALIFICATION + " text,"
                + COL_DEGREE + " text,"
                + COL_SPECIALIZATION + " text,"
                + COL_UNIVERSITY + " text,"
                + COL_YEAR_OF_PASSING + " INTEGER,"
                + COL_HIGHEST_QUALIFICATION + " text)");
    }

    /**
     * Stores the qualifications of the user, replacing a stored row with the same
     * id. Rows of the user that are not in the list stay; the user deletes them one by one.
     */
    public void insertQualifications(Context context, int usmrefid, ArrayList<QualificationBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_QUALREFID, beans.get(i).getQualrefid());
                    values.put(COL_USMREFID, usmrefid);
                    values.put(COL_QUALIFICATION, beans.get(i).getSpinnerQualification());
                    values.put(COL_DEGREE, beans.get(i).getDegree());
                    values.put(COL_SPECIALIZATION, beans.get(i).getSpecilization());
                    values.put(COL_UNIVERSITY, beans.get(i).getUniversity());
                    values.put(COL_YEAR_OF_PASSING, beans.get(i).getYearOfPassing());
                    values.put(COL_HIGHEST_QUALIFICATION, String.valueOf(beans.get(i).getHighestQualification()));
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
     * Returns the stored qualifications of the user ordered by their id; empty when there are none.
     */
    public ArrayList<QualificationBean> getQualifications(Context context, int usmrefid) {
        ArrayList<QualificationBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, null, COL_USMREFID + " = ?", new String[]{String.valueOf(usmrefid)}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        QualificationBean bean = new QualificationBean();
                        bean.setQualrefid(cursor.getInt(cursor.getColumnIndex(COL_QUALREFID)));
                        bean.setSpinnerQualification(cursor.getString(cursor.getColumnIndex(COL_QUALIFICATION)));
                        bean.setDegree(cursor.getString(cursor.getColumnIndex(COL_DEGREE)));
                        bean.setSpecilization(cursor.getString(cursor.getColumnIndex(COL_SPECIALIZATION)));
                        bean.setUniversity(cursor.getString(cursor.getColumnIndex(COL_UNIVERSITY)));
                        bean.setYearOfPassing(cursor.getInt(cursor.getColumnIndex(COL_YEAR_OF_PASSING)));
                        bean.setHighestQualification(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HIGHEST_QUALIFICATION))));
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

    public void deleteQualification(Context context, int refid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.delete(TABLE_NAME, COL_QUALREFID + " = ?", new String[]{String.valueOf(refid)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
