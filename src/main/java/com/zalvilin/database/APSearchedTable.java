package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.APSearchedBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The competencies the user opened from the planner search, newest last by col_id, with the ids
 * of the planner, slice, book and chapter they lead to and the labels shown in the history.
 */
public class APSearchedTable {

    /**
     * AccessDatabaseTables looks this table up by the literal "ap_searched_table", so that string
     * and TABLE_NAME have to change together.
     */
    public static final String TABLE_NAME = "ap_searched_table";
    public static final String COL_ID = "col_id";
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_TRAREFID = "col_trarefid";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOKREFID = "col_bookrefid";
    public static final String COL_CHAPTERID = "col_chapterid";
    public static final String COL_AP_LABEL = "col_ap_label";
    public static final String COL_SAT_LABEL = "col_sat_label";
    public static final String COL_BOOK_LABEL = "col_book_label";
    public static final String COL_CHAPTER_LABEL = "col_chapter_label";
    public static final String COL_COMP_LABEL = "col_comp_label";

    /**
     * Bind order is aprefid, trarefid, trnrefid, trbrefid, not the order the columns are declared
     * in (trn before tra). Every argument array used with this clause must follow it, or two ids
     * swap and no row matches.
     */
    private static final String WHERE_PLANNER = COL_APREFID + " = ? and " + COL_TRAREFID + " = ? and "
            + COL_TRNREFID + " = ? and " + COL_TRBREFID + " = ?";

    private AppDb appDb;
    /**
     * One lock per table object. Each method holds it from opening the connection until closeDB,
     * so calls on this object run one at a time.
     */
    Object lock = new Object();

    public APSearchedTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * IF NOT EXISTS turns a repeat call into a no-op. It also means a column added here never
     * reaches a table that already exists.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_APREFID + " INTEGER,"
                + COL_TRNREFID + " INTEGER,"
                + COL_TRAREFID + " INTEGER,"
                + COL_TRBREFID + " INTEGER,"
                + COL_SLICEREFID + " INTEGER,"
                + COL_BOOKREFID + " INTEGER,"
                + COL_CHAPTERID + " INTEGER,"
                + COL_AP_LABEL + " text,"
                + COL_SAT_LABEL + " text,"
                + COL_BOOK_LABEL + " text,"
                + COL_CHAPTER_LABEL + " text,"
                + COL_COMP_LABEL + " text)");
    }

    public void insertSearchedItems(Context context, ArrayList<APSearchedBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // All rows go in one transaction. An exception before setTransactionSuccessful
                // leaves endTransaction to roll back the whole list, and an empty list commits
                // nothing. db.insert reports a failed row by returning -1 rather than throwing, so
                // such a row is skipped while the rest commit.
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_APREFID, beans.get(i).getAprefid());
                    values.put(COL_TRNREFID, beans.get(i).getTrnrefid());
                    values.put(COL_TRAREFID, beans.get(i).getTrarefid());
                    values.put(COL_TRBREFID, beans.get(i).getTrbrefid());
                    values.put(COL_SLICEREFID, beans.get(i).getSlicerefid());
                    values.put(COL_BOOKREFID, beans.get(i).getBookrefid());
                    values.put(COL_CHAPTERID, beans.get(i).getChapterid());
                    values.put(COL_AP_LABEL, beans.get(i).getApLabel());
                    values.put(COL_SAT_LABEL, beans.get(i).getSatLabel());
                    values.put(COL_BOOK_LABEL, beans.get(i).getBookLabel());
                    values.put(COL_CHAPTER_LABEL, beans.get(i).getChapterLabel());
                    values.put(COL_COMP_LABEL, beans.get(i).getCompLabel());
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // db is null when opening failed, and inTransaction is false when beginTransaction
                // never ran. endTransaction is only valid after a beginTransaction.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the items searched in one planner, newest first. A limit above 0 returns at most
     * that many; 0 or less returns them all.
     */
    public ArrayList<APSearchedBean> getSearchedItems(Context context, int limit, int aprefid, int trarefid, int trnrefid, int trbrefid) {
        ArrayList<APSearchedBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The ids are bound as strings; the INTEGER affinity of the columns makes "12"
                // match 12. A limit of 5 is passed as "5" and becomes LIMIT 5, while null adds no
                // LIMIT at all.
                cursor = db.query(TABLE_NAME, null, WHERE_PLANNER,
                        new String[]{String.valueOf(aprefid), String.valueOf(trarefid), String.valueOf(trnrefid), String.valueOf(trbrefid)},
                        null, null, COL_ID + " desc", limit > 0 ? String.valueOf(limit) : null);
                // moveToFirst is false on an empty result, which leaves the list empty but never
                // null.
                if (cursor.moveToFirst()) {
                    do {
                        APSearchedBean bean = new APSearchedBean();
                        bean.setColId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                        bean.setAprefid(cursor.getInt(cursor.getColumnIndex(COL_APREFID)));
                        bean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
                        bean.setTrarefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
                        bean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
                        bean.setSlicerefid(cursor.getInt(cursor.getColumnIndex(COL_SLICEREFID)));
                        bean.setBookrefid(cursor.getInt(cursor.getColumnIndex(COL_BOOKREFID)));
                        bean.setChapterid(cursor.getInt(cursor.getColumnIndex(COL_CHAPTERID)));
                        bean.setApLabel(cursor.getString(cursor.getColumnIndex(COL_AP_LABEL)));
                        bean.setSatLabel(cursor.getString(cursor.getColumnIndex(COL_SAT_LABEL)));
                        bean.setBookLabel(cursor.getString(cursor.getColumnIndex(COL_BOOK_LABEL)));
                        bean.setChapterLabel(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_LABEL)));
                        bean.setCompLabel(cursor.getString(cursor.getColumnIndex(COL_COMP_LABEL)));
                        beans.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // When reading fails partway, the rows read so far are still returned, not an
                // empty list.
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

    public void deleteSearchedItem(Context context, int colId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // An id with no row deletes nothing and reports nothing.
                db.delete(TABLE_NAME, COL_ID + " = ?", new String[]{String.valueOf(colId)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Clears the search history of one planner; other planners keep theirs.
     */
    public void deleteSearchedItems(Context context, AnnualPlannerBean annualPlannerBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // A null bean throws here; like every failure in this class, it is only printed
                // and tracked.
                db.delete(TABLE_NAME, WHERE_PLANNER, new String[]{String.valueOf(annualPlannerBean.getAprefid()),
                        String.valueOf(annualPlannerBean.getTrarefid()), String.valueOf(annualPlannerBean.getTrnrefid()),
                        String.valueOf(annualPlannerBean.getTrbrefid())});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
