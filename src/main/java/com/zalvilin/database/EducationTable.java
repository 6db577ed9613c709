package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalvilin.beans.EducationBean;

import java.util.ArrayList;

/**
 * The education entries on a user's profile, one row per education id (edrefid). col_usmrefid
 * tells whose profile the row belongs to.
 */
public class EducationTable extends ProfileListTable<EducationBean> {

    public static final String TABLE_NAME = "profile_education_table";
    public static final String COL_EDREFID = "col_edrefid";
    public static final String COL_SCHOOL = "col_school";
    public static final String COL_DEGREE = "col_degree";
    public static final String COL_FIELD_OF_STUDY = "col_field_of_study";
    public static final String COL_START_YEAR = "col_start_year";
    public static final String COL_END_YEAR = "col_end_year";

    public EducationTable(AppDb appDb) {
        // COL_EDREFID is handed over as the key column, one row per education id.
        super(appDb, TABLE_NAME, COL_EDREFID);
    }

    @Override
    protected String entryColumns() {
        // Column definitions only, with no comma after the last one.
        return COL_SCHOOL + " text,"
                + COL_DEGREE + " text,"
                + COL_FIELD_OF_STUDY + " text,"
                + COL_START_YEAR + " INTEGER,"
                + COL_END_YEAR + " INTEGER";
    }

    @Override
    protected void putEntry(ContentValues values, EducationBean bean) {
        // Writes the key column named in the constructor, along with the entry's fields.
        values.put(COL_EDREFID, bean.getEdrefId());
        values.put(COL_SCHOOL, bean.getSchool());
        values.put(COL_DEGREE, bean.getDegree());
        values.put(COL_FIELD_OF_STUDY, bean.getFieldOfStudy());
        values.put(COL_START_YEAR, bean.getStartYear());
        values.put(COL_END_YEAR, bean.getEndYear());
    }

    @Override
    protected EducationBean readEntry(Cursor cursor) {
        EducationBean bean = new EducationBean();
        // getColumnIndex returns -1 for a column the cursor lacks, so the read must select all of
        // these. A NULL year comes back as 0 from getInt.
        bean.setEdrefId(cursor.getInt(cursor.getColumnIndex(COL_EDREFID)));
        bean.setSchool(cursor.getString(cursor.getColumnIndex(COL_SCHOOL)));
        bean.setDegree(cursor.getString(cursor.getColumnIndex(COL_DEGREE)));
        bean.setFieldOfStudy(cursor.getString(cursor.getColumnIndex(COL_FIELD_OF_STUDY)));
        bean.setStartYear(cursor.getInt(cursor.getColumnIndex(COL_START_YEAR)));
        bean.setEndYear(cursor.getInt(cursor.getColumnIndex(COL_END_YEAR)));
        return bean;
    }

    /** Stores the education entries of the user. */
    public void insertEducations(Context context, int usmrefid, ArrayList<EducationBean> beans) {
        insertEntries(usmrefid, beans);
    }

    /** The stored education entries of the user; empty when there are none. */
    public ArrayList<EducationBean> getEducations(Context context, int usmrefid) {
        return getEntries(usmrefid);
    }
}
