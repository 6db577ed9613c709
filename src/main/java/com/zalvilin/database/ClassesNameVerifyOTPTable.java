package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The names of the user's classes (for example "Class 6-Maths"), one row per name. The chapters
 * and trainings under each name are kept in classes_subject_name_verify_otp_table.
 */
public class ClassesNameVerifyOTPTable {

    public static final String TABLE_NAME = "classes_name_verify_otp_table";
    public static final String COL_ID = "id";
    public static final String COL_CLASS_NAME = "class_name";

    private AppDb appDb;
    Object lock = new Object();

    public ClassesNameVerifyOTPTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // UNIQUE together with CONFLICT_IGNORE below means a stored name keeps its original row
        // and id. A name repeated in the list yields one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_CLASS_NAME + " text UNIQUE)");
    }

    /**
     * Adds the names not stored yet. When isSync is false the list is the complete set, so names
     * missing from it are removed first; a sync pass only adds.
     */
    public void insertClassesName(Context context, ArrayList<ClassesSubjectBean> classesSubjectBeans, Boolean isSync) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // isSync is a Boolean, so null throws on unboxing. The catch then rolls back and
                // the table is left unchanged.
                if (!isSync) {
                    // This delete runs inside the transaction, so a failure while inserting brings
                    // back the previous names rather than leaving an empty table.
                    db.delete(TABLE_NAME, null, null);
                }
                for (int i = 0; i < classesSubjectBeans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_CLASS_NAME, classesSubjectBeans.get(i).getName());
                    // On a sync pass, names already stored are skipped and keep their place in the
                    // read order.
                    db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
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
     * Returns one bean per stored name, in the order the names were first stored, each with an
     * empty topic list.
     */
    public ArrayList<ClassesSubjectBean> getAllClassesName(Context context) {
        ArrayList<ClassesSubjectBean> classes = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // AUTOINCREMENT ids only grow, so id order is first-stored order. After a full
                // replace it follows the list order.
                cursor = db.query(TABLE_NAME, new String[]{COL_CLASS_NAME}, null, null, null, null, COL_ID + " asc");
                // An empty table gives an empty list. After an error the list holds whatever rows
                // were read before it.
                if (cursor.moveToFirst()) {
                    do {
                        ClassesSubjectBean bean = new ClassesSubjectBean();
                        bean.setName(cursor.getString(0));
                        // A fresh empty list, so callers can add topics without a null check.
                        bean.setTopicList(new ArrayList<ChapterTopicBean>());
                        classes.add(bean);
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
        return classes;
    }
}
