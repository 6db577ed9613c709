package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ClassAndSubAndStuBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The classes and subjects a user teaches, with the number of students, one row per teaching
 * detail id (utdrefid). col_usmrefid tells whose profile the row belongs to.
 */
public class ProfileClassAndSubjectTable {

    public static final String TABLE_NAME = "profile_class_and_subject_table";
    public static final String COL_UTDREFID = "col_utdrefid";
    public static final String COL_USMREFID = "col_usmrefid";
    public static final String COL_CLASS_ID = "col_class_id";
    public static final String COL_CLASS = "col_class";
    public static final String COL_SUBJECT_ID = "col_subject_id";
    public static final String COL_SUBJECT = "col_subject";
    public static final String COL_STUDENTS = "col_students";

    private AppDb appDb;
    Object lock = new Object();

    public ProfileClassAndSubjectTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_UTDREFID + " INTEGER PRIMARY KEY,"
                + COL_USMREFID + " INTEGER,"
                + COL_CLASS_ID + " INTEGER,"
                + COL_CLASS + " text,"
                + COL_SUBJECT_ID + " INTEGER,"
                + COL_SUBJECT + " text,"
                + COL_STUDENTS + " INTEGER)");
    }

    /**
     * Stores the teaching details of the user, replacing a stored row with the same
     * id. Rows of the user that are not in the list stay; the user deletes them one by one.
     */
    public void insertClassesAndSubjects(Context context, int usmrefid, ArrayList<ClassAndSubAndStuBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_UTDREFID, beans.get(i).getClsbRefid());
                    values.put(COL_USMREFID, usmrefid);
                    values.put(COL_CLASS_ID, beans.get(i).getClId());
                    values.put(COL_CLASS, beans.get(i).getClasss());
                    values.put(COL_SUBJECT_ID, beans.get(i).getSubId());
                    values.put(COL_SUBJECT, beans.get(i).getSubject());
                    values.put(COL_STUDENTS, beans.get(i).getStudents());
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
     * Returns the stored teaching details of the user ordered by their id; empty when there are none.
     */
    public ArrayList<ClassAndSubAndStuBean> getClassesAndSubjects(Context context, int usmrefid) {
        ArrayList<ClassAndSubAndStuBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, null, COL_USMREFID + " = ?", new String[]{String.valueOf(usmrefid)}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        ClassAndSubAndStuBean bean = new ClassAndSubAndStuBean();
                        bean.setClsbRefid(cursor.getInt(cursor.getColumnIndex(COL_UTDREFID)));
                        bean.setClId(cursor.getInt(cursor.getColumnIndex(COL_CLASS_ID)));
                        bean.setClasss(cursor.getString(cursor.getColumnIndex(COL_CLASS)));
                        bean.setSubId(cursor.getInt(cursor.getColumnIndex(COL_SUBJECT_ID)));
                        bean.setSubject(cursor.getString(cursor.getColumnIndex(COL_SUBJECT)));
                        bean.setStudents(cursor.getInt(cursor.getColumnIndex(COL_STUDENTS)));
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

    public void deleteClassAndSubject(Context context, int refid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.delete(TABLE_NAME, COL_UTDREFID + " = ?", new String[]{String.valueOf(refid)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
