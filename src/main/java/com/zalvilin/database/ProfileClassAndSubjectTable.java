package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalvilin.beans.ClassAndSubAndStuBean;

import java.util.ArrayList;

/**
 * The classes and subjects a user teaches, with the number of students, one row per teaching
 * detail id (utdrefid). col_usmrefid tells whose profile the row belongs to.
 */
public class ProfileClassAndSubjectTable extends ProfileListTable<ClassAndSubAndStuBean> {

    public static final String TABLE_NAME = "profile_class_and_subject_table";
    public static final String COL_UTDREFID = "col_utdrefid";
    public static final String COL_CLASS_ID = "col_class_id";
    public static final String COL_CLASS = "col_class";
    public static final String COL_SUBJECT_ID = "col_subject_id";
    public static final String COL_SUBJECT = "col_subject";
    public static final String COL_STUDENTS = "col_students";

    public ProfileClassAndSubjectTable(AppDb appDb) {
        // The teaching detail id is the key column, so storing the same detail again replaces its
        // row.
        super(appDb, TABLE_NAME, COL_UTDREFID);
    }

    @Override
    protected String entryColumns() {
        // Class and subject each keep both their id and their name; students is INTEGER and
        // readEntry reads it with getInt.
        return COL_CLASS_ID + " INTEGER,"
                + COL_CLASS + " text,"
                + COL_SUBJECT_ID + " INTEGER,"
                + COL_SUBJECT + " text,"
                + COL_STUDENTS + " INTEGER";
    }

    @Override
    protected void putEntry(ContentValues values, ClassAndSubAndStuBean bean) {
        // The bean calls this id clsbRefid and the table utdrefid; readEntry writes it back into
        // clsbRefid.
        values.put(COL_UTDREFID, bean.getClsbRefid());
        values.put(COL_CLASS_ID, bean.getClId());
        values.put(COL_CLASS, bean.getClasss());
        values.put(COL_SUBJECT_ID, bean.getSubId());
        values.put(COL_SUBJECT, bean.getSubject());
        values.put(COL_STUDENTS, bean.getStudents());
    }

    @Override
    protected ClassAndSubAndStuBean readEntry(Cursor cursor) {
        ClassAndSubAndStuBean bean = new ClassAndSubAndStuBean();
        bean.setClsbRefid(cursor.getInt(cursor.getColumnIndex(COL_UTDREFID)));
        bean.setClId(cursor.getInt(cursor.getColumnIndex(COL_CLASS_ID)));
        bean.setClasss(cursor.getString(cursor.getColumnIndex(COL_CLASS)));
        bean.setSubId(cursor.getInt(cursor.getColumnIndex(COL_SUBJECT_ID)));
        bean.setSubject(cursor.getString(cursor.getColumnIndex(COL_SUBJECT)));
        bean.setStudents(cursor.getInt(cursor.getColumnIndex(COL_STUDENTS)));
        return bean;
    }

    /** Stores the teaching details of the user. */
    public void insertClassesAndSubjects(Context context, int usmrefid, ArrayList<ClassAndSubAndStuBean> beans) {
        insertEntries(usmrefid, beans);
    }

    /** The stored teaching details of the user; empty when there are none. */
    public ArrayList<ClassAndSubAndStuBean> getClassesAndSubjects(Context context, int usmrefid) {
        return getEntries(usmrefid);
    }

    /**
     * Deletes by teaching detail id alone, whichever user the row belongs to; an unknown id
     * deletes nothing.
     */
    public void deleteClassAndSubject(Context context, int refid) {
        deleteEntry(refid);
    }
}
