package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.APSelectionContainerBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The planners the user can choose from, flattened to one row per planner course: agency,
 * language, subject and class, then the course (training, batch and planner ids). The selection
 * screen narrows them down in that order.
 */
public class PlannerSelectionTable {

    public static final String TABLE_NAME = "planner_selection_table";
    public static final String COL_ID = "id";
    public static final String COL_TRAREFID = "col_trarefid";
    public static final String COL_TRANAME = "col_traname";
    public static final String COL_LANGUAGE = "col_language";
    public static final String COL_LANGUAGE_CODE = "col_language_code";
    public static final String COL_SUBJECT = "col_subject";
    public static final String COL_CLASSE = "col_classe";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_APNAME = "col_apname";
    public static final String COL_BATCHNAME = "col_batchname";
    public static final String COL_APREFID = "col_aprefid";

    private AppDb appDb;
    /**
     * Shared by insertPlanners and every query, so a query never runs while the set is being
     * replaced.
     */
    Object lock = new Object();

    public PlannerSelectionTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * No uniqueness constraint: one row per course as sent, with agency, language, subject and
     * class repeated across rows. The getDistinct methods fold them with GROUP BY.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_TRAREFID + " INTEGER,"
                + COL_TRANAME + " text,"
                + COL_LANGUAGE + " text,"
                + COL_LANGUAGE_CODE + " text,"
                + COL_SUBJECT + " text,"
                + COL_CLASSE + " text,"
                + COL_TRBREFID + " INTEGER,"
                + COL_TRNREFID + " INTEGER,"
                + COL_APNAME + " text,"
                + COL_BATCHNAME + " text,"
                + COL_APREFID + " INTEGER)");
    }

    /**
     * Replaces the stored choices with the ones in the container, in one transaction.
     */
    public void insertPlanners(Context context, APSelectionContainerBean containerBean) {
        ArrayList<APSelectionBean> beans = containerBean.getResourceSelectionBeans();
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // Delete and inserts share one transaction, so a failed insert leaves the previous
                // choices in place, not a partial set.
                db.delete(TABLE_NAME, null, null);
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_TRAREFID, beans.get(i).getTrarefid());
                    values.put(COL_TRANAME, beans.get(i).getTraname());
                    values.put(COL_LANGUAGE, beans.get(i).getLanguage());
                    values.put(COL_LANGUAGE_CODE, beans.get(i).getLanguageCode());
                    values.put(COL_SUBJECT, beans.get(i).getSubject());
                    values.put(COL_CLASSE, beans.get(i).getClasse());
                    values.put(COL_TRBREFID, beans.get(i).getTrbrefid());
                    values.put(COL_TRNREFID, beans.get(i).getTrnrefid());
                    values.put(COL_APNAME, beans.get(i).getApname());
                    values.put(COL_BATCHNAME, beans.get(i).getBatchname());
                    values.put(COL_APREFID, beans.get(i).getAprefid());
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // inTransaction is false when opening or beginTransaction failed, and
                // endTransaction would then throw.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Runs the query and turns each row into a bean. groupBy null returns every matching row;
     * otherwise one row per value of the grouped columns.
     */
    private ArrayList<APSelectionBean> getSelections(String selection, String[] selectionArgs, String groupBy) {
        ArrayList<APSelectionBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // Same lock as insertPlanners, so a query waits for a running replace.
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Groups come in the order their first row was stored.
                cursor = db.query(TABLE_NAME, null, selection, selectionArgs, groupBy, null,
                        groupBy == null ? COL_ID + " asc" : "MIN(" + COL_ID + ") asc");
                // With GROUP BY and every column selected, SQLite fills the columns outside the
                // group from one row of the group. In a getDistinct result only the grouped column
                // and the filtered ones are reliable; a language bean, for example, carries the
                // subject of one course of that language.
                if (cursor.moveToFirst()) {
                    do {
                        APSelectionBean bean = new APSelectionBean();
                        bean.setTrarefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
                        bean.setTraname(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
                        bean.setLanguage(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE)));
                        bean.setLanguageCode(cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_CODE)));
                        bean.setSubject(cursor.getString(cursor.getColumnIndex(COL_SUBJECT)));
                        bean.setClasse(cursor.getString(cursor.getColumnIndex(COL_CLASSE)));
                        bean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
                        bean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
                        bean.setApname(cursor.getString(cursor.getColumnIndex(COL_APNAME)));
                        bean.setBatchname(cursor.getString(cursor.getColumnIndex(COL_BATCHNAME)));
                        bean.setAprefid(cursor.getInt(cursor.getColumnIndex(COL_APREFID)));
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

    /**
     * One bean per agency.
     */
    public ArrayList<APSelectionBean> getDistinctTra(Context context) {
        // Groups on the agency id, not the name, so two agencies sharing a name stay apart.
        return getSelections(null, null, COL_TRAREFID);
    }

    /**
     * One bean per language offered by the agency of the given selection.
     */
    public ArrayList<APSelectionBean> getDistinctLanguages(Context context, APSelectionBean selected) {
        // trarefid is bound as text; the column's INTEGER affinity turns it back into a number for
        // the comparison. Groups on the language code, so each bean's language name comes from one
        // row of its group.
        return getSelections(COL_TRAREFID + " = ?", new String[]{String.valueOf(selected.getTrarefid())}, COL_LANGUAGE_CODE);
    }

    /**
     * One bean per subject under the agency and language of the given selection.
     */
    public ArrayList<APSelectionBean> getDistinctSubjects(Context context, APSelectionBean selected) {
        // The selection must carry the agency and language chosen before. A null language code
        // fails the binding and the result comes back empty.
        return getSelections(COL_TRAREFID + " = ? and " + COL_LANGUAGE_CODE + " = ?",
                new String[]{String.valueOf(selected.getTrarefid()), selected.getLanguageCode()}, COL_SUBJECT);
    }

    /**
     * One bean per class under the agency, language and subject of the given selection.
     */
    public ArrayList<APSelectionBean> getDistinctClasses(Context context, APSelectionBean selected) {
        // Each level repeats every earlier filter, since the same subject or class name can appear
        // under several agencies or languages.
        return getSelections(COL_TRAREFID + " = ? and " + COL_LANGUAGE_CODE + " = ? and " + COL_SUBJECT + " = ?",
                new String[]{String.valueOf(selected.getTrarefid()), selected.getLanguageCode(), selected.getSubject()}, COL_CLASSE);
    }

    /**
     * Every course under the agency, language, subject and class of the given selection.
     */
    public ArrayList<APSelectionBean> getCourses(Context context, APSelectionBean selected) {
        // groupBy null: every course row of that class comes back, in storage order, each with its
        // own training, batch and planner ids.
        return getSelections(COL_TRAREFID + " = ? and " + COL_LANGUAGE_CODE + " = ? and " + COL_SUBJECT + " = ? and " + COL_CLASSE + " = ?",
                new String[]{String.valueOf(selected.getTrarefid()), selected.getLanguageCode(), selected.getSubject(), selected.getClasse()}, null);
    }
}
