package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalvilin.beans.QualificationBean;

import java.util.ArrayList;

/**
 * The qualifications on a user's profile, one row per qualification id (cuqrefid). col_usmrefid
 * tells whose profile the row belongs to.
 */
public class ProfileQualificationTable extends ProfileListTable<QualificationBean> {

    public static final String TABLE_NAME = "profile_qualification_table";
    public static final String COL_QUALREFID = "col_qualrefid";
    public static final String COL_QUALIFICATION = "col_qualification";
    public static final String COL_DEGREE = "col_degree";
    public static final String COL_SPECIALIZATION = "col_specialization";
    public static final String COL_UNIVERSITY = "col_university";
    public static final String COL_YEAR_OF_PASSING = "col_year_of_passing";
    public static final String COL_HIGHEST_QUALIFICATION = "col_highest_qualification";

    public ProfileQualificationTable(AppDb appDb) {
        // The qualification id is the key column, so storing a qualification again replaces its
        // row.
        super(appDb, TABLE_NAME, COL_QUALREFID);
    }

    @Override
    protected String entryColumns() {
        return COL_QUALIFICATION + " text,"
                + COL_DEGREE + " text,"
                + COL_SPECIALIZATION + " text,"
                + COL_UNIVERSITY + " text,"
                + COL_YEAR_OF_PASSING + " INTEGER,"
                + COL_HIGHEST_QUALIFICATION + " text";
    }

    @Override
    protected void putEntry(ContentValues values, QualificationBean bean) {
        values.put(COL_QUALREFID, bean.getQualrefid());
        // The column is named qualification but holds the bean's spinner qualification, and
        // readEntry puts it back into that field.
        values.put(COL_QUALIFICATION, bean.getSpinnerQualification());
        values.put(COL_DEGREE, bean.getDegree());
        values.put(COL_SPECIALIZATION, bean.getSpecilization());
        values.put(COL_UNIVERSITY, bean.getUniversity());
        values.put(COL_YEAR_OF_PASSING, bean.getYearOfPassing());
        // The flag is stored as text through String.valueOf and read back with
        // Boolean.parseBoolean.
        values.put(COL_HIGHEST_QUALIFICATION, String.valueOf(bean.getHighestQualification()));
    }

    @Override
    protected QualificationBean readEntry(Cursor cursor) {
        QualificationBean bean = new QualificationBean();
        bean.setQualrefid(cursor.getInt(cursor.getColumnIndex(COL_QUALREFID)));
        bean.setSpinnerQualification(cursor.getString(cursor.getColumnIndex(COL_QUALIFICATION)));
        bean.setDegree(cursor.getString(cursor.getColumnIndex(COL_DEGREE)));
        bean.setSpecilization(cursor.getString(cursor.getColumnIndex(COL_SPECIALIZATION)));
        bean.setUniversity(cursor.getString(cursor.getColumnIndex(COL_UNIVERSITY)));
        bean.setYearOfPassing(cursor.getInt(cursor.getColumnIndex(COL_YEAR_OF_PASSING)));
        // parseBoolean gives true only for "true" ignoring case; null or any other text reads as
        // false.
        bean.setHighestQualification(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HIGHEST_QUALIFICATION))));
        return bean;
    }

    /** Stores the qualifications of the user. */
    public void insertQualifications(Context context, int usmrefid, ArrayList<QualificationBean> beans) {
        insertEntries(usmrefid, beans);
    }

    /** The stored qualifications of the user; empty when there are none. */
    public ArrayList<QualificationBean> getQualifications(Context context, int usmrefid) {
        return getEntries(usmrefid);
    }

    /**
     * Deletes by qualification id alone, whichever user the row belongs to; an unknown id deletes
     * nothing.
     */
    public void deleteQualification(Context context, int refid) {
        deleteEntry(refid);
    }
}
