package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.APBookCompentencyBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The competencies of each planner chapter, keyed by planner (aprefid), slice, book and chapter
 * id. A chapter without competencies has one row with an empty competency text, which carries the
 * chapter's "no competency" text and progress.
 */
public class ApBookCompentencyTable {

    public static final String TABLE_NAME = "annual_planner_book_compentency_table";
    public static final String COL_ID = "col_id";
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOK_LABEL = "col_book_label";
    public static final String COL_BOOK_REFID = "col_book_refid";
    public static final String COL_CHAPTERID = "col_chapterid";
    public static final String COL_VCHAPTER = "col_vchapter";
    public static final String COL_VCHAPTER_PROGRESS = "col_vchapter_progress";
    public static final String COL_COMPETENCY = "col_competency";
    public static final String COL_NO_COMPETENCY_TEXT = "col_no_competency_text";
    public static final String COL_RCGREFID = "col_rcgrefid";

    /**
     * Arguments must come in this order: planner aprefid, slice refid, book refid, chapter id.
     */
    private static final String WHERE_CHAPTER = COL_APREFID + " = ? and " + COL_SLICEREFID + " = ? and "
            + COL_BOOK_REFID + " = ? and " + COL_CHAPTERID + " = ?";

    private AppDb appDb;
    /**
     * Serializes the methods of this instance; each method calls closeDB before releasing it.
     */
    Object lock = new Object();

    public ApBookCompentencyTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_APREFID + " INTEGER,"
                + COL_SLICEREFID + " INTEGER,"
                + COL_BOOK_LABEL + " text,"
                + COL_BOOK_REFID + " INTEGER,"
                + COL_CHAPTERID + " INTEGER,"
                + COL_VCHAPTER + " text,"
                + COL_VCHAPTER_PROGRESS + " INTEGER,"
                + COL_COMPETENCY + " text,"
                + COL_NO_COMPETENCY_TEXT + " text,"
                + COL_RCGREFID + " INTEGER)");
    }

    /**
     * Replaces the stored competencies of each given planner with the ones under its chapters, in
     * one transaction.
     */
    public void insertCompentencies(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < annualPlannerBeans.size(); i++) {
                    AnnualPlannerBean annualPlannerBean = annualPlannerBeans.get(i);
                    // Only this planner's old rows are removed, so planners not in the list keep
                    // theirs, and sending a planner again replaces its rows rather than
                    // duplicating them.
                    db.delete(TABLE_NAME, COL_APREFID + " = ?", new String[]{String.valueOf(annualPlannerBean.getAprefid())});
                    for (AnnualPlannerSliceBean sliceBean : annualPlannerBean.getSliceBeans()) {
                        for (AnnualPlannerSliceBookBean bookBean : sliceBean.getSliceBookBeans()) {
                            for (AnnualPlannerVChaptersBean chaptersBean : bookBean.getvChaptersBeans()) {
                                for (APBookCompentencyBean bean : chaptersBean.getCompentencyBeans()) {
                                    ContentValues values = new ContentValues();
                                    // Each row takes its keys from the competency bean itself.
                                    values.put(COL_APREFID, bean.getAprefid());
                                    values.put(COL_SLICEREFID, bean.getSlicerefid());
                                    values.put(COL_BOOK_LABEL, bean.getBooklabel());
                                    values.put(COL_BOOK_REFID, bean.getBookRefid());
                                    values.put(COL_CHAPTERID, bean.getChapterId());
                                    values.put(COL_VCHAPTER, bean.getVchapter());
                                    values.put(COL_VCHAPTER_PROGRESS, bean.getVchapterProgress());
                                    values.put(COL_COMPETENCY, bean.getCompetency());
                                    values.put(COL_NO_COMPETENCY_TEXT, bean.getNocompentencytext());
                                    values.put(COL_RCGREFID, bean.getRcgrefid());
                                    db.insert(TABLE_NAME, null, values);
                                }
                            }
                        }
                    }
                }
                // Any exception skips this, so endTransaction rolls back every delete and insert
                // of the call and the stored rows stay as before.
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
     * The queries fetch all columns, so every name resolves; COL_ID is not copied into the bean.
     */
    private APBookCompentencyBean getVals(Cursor cursor) {
        APBookCompentencyBean bean = new APBookCompentencyBean();
        bean.setAprefid(cursor.getInt(cursor.getColumnIndex(COL_APREFID)));
        bean.setSlicerefid(cursor.getInt(cursor.getColumnIndex(COL_SLICEREFID)));
        bean.setBooklabel(cursor.getString(cursor.getColumnIndex(COL_BOOK_LABEL)));
        bean.setBookRefid(cursor.getInt(cursor.getColumnIndex(COL_BOOK_REFID)));
        bean.setChapterId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTERID)));
        bean.setVchapter(cursor.getString(cursor.getColumnIndex(COL_VCHAPTER)));
        bean.setVchapterProgress(cursor.getInt(cursor.getColumnIndex(COL_VCHAPTER_PROGRESS)));
        bean.setCompetency(cursor.getString(cursor.getColumnIndex(COL_COMPETENCY)));
        bean.setNocompentencytext(cursor.getString(cursor.getColumnIndex(COL_NO_COMPETENCY_TEXT)));
        bean.setRcgrefid(cursor.getInt(cursor.getColumnIndex(COL_RCGREFID)));
        return bean;
    }

    /**
     * Returns the competencies of the planner whose text contains the filter, ignoring case; an
     * empty filter returns every row of the planner.
     */
    public ArrayList<APBookCompentencyBean> getCompentencies(Context context, int aprefid, String filter) {
        ArrayList<APBookCompentencyBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The filter is wrapped as a substring pattern, for example "add" becomes "%add%".
                // A % or _ inside it also acts as a wildcard, and rows whose competency is null
                // never match. Ordering by the autoincrement id returns rows in insertion order.
                cursor = db.query(TABLE_NAME, null, COL_APREFID + " = ? and " + COL_COMPETENCY + " like ?",
                        new String[]{String.valueOf(aprefid), "%" + filter + "%"}, null, null, COL_ID + " asc");
                // moveToFirst is false on an empty result, which leaves the list empty; after a
                // failure the rows read so far are still returned.
                if (cursor.moveToFirst()) {
                    do {
                        beans.add(getVals(cursor));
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
     * Sets on every chapter of the planner the list of its stored competencies. With a filter only
     * the competencies containing it are set, each marked as searched; with null every competency
     * is set. Returns the same bean.
     */
    public AnnualPlannerBean setCompentenciesOfChapters(Context context, AnnualPlannerBean annualPlannerBean, String filter) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (AnnualPlannerSliceBean sliceBean : annualPlannerBean.getSliceBeans()) {
                    for (AnnualPlannerSliceBookBean bookBean : sliceBean.getSliceBookBeans()) {
                        for (AnnualPlannerVChaptersBean chaptersBean : bookBean.getvChaptersBeans()) {
                            // One cursor is reused across chapters, so the previous chapter's
                            // cursor is closed before the next query; finally closes the last one.
                            if (cursor != null) {
                                cursor.close();
                            }
                            // The chapter is matched by its rcmrefid against the stored chapter
                            // id, using the aprefid of the planner bean.
                            String[] chapterArgs = new String[]{String.valueOf(annualPlannerBean.getAprefid()),
                                    String.valueOf(chaptersBean.getSlicerefid()), String.valueOf(chaptersBean.getBookrefid()),
                                    String.valueOf(chaptersBean.getRcmrefid())};
                            // Only null skips the filter; an empty filter still takes the like
                            // branch and marks every row as searched.
                            if (filter == null) {
                                cursor = db.query(TABLE_NAME, null, WHERE_CHAPTER, chapterArgs, null, null, COL_ID + " asc");
                            } else {
                                // The filter becomes a fifth argument after the four chapter keys,
                                // wrapped as "%filter%".
                                cursor = db.query(TABLE_NAME, null, WHERE_CHAPTER + " and " + COL_COMPETENCY + " like ?",
                                        new String[]{chapterArgs[0], chapterArgs[1], chapterArgs[2], chapterArgs[3], "%" + filter + "%"},
                                        null, null, COL_ID + " asc");
                            }
                            ArrayList<APBookCompentencyBean> beans = new ArrayList<>();
                            if (cursor.moveToFirst()) {
                                do {
                                    APBookCompentencyBean bean = getVals(cursor);
                                    bean.setSearched(filter != null);
                                    beans.add(bean);
                                } while (cursor.moveToNext());
                            }
                            // The list is set even when it is empty, so with a filter a chapter
                            // without matches loses its competencies.
                            chaptersBean.setCompentencyBeans(beans);
                        }
                    }
                }
            } catch (Exception e) {
                // Chapters handled before the failure keep their new lists; the rest keep what
                // they had.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return annualPlannerBean;
    }

    /**
     * Stores the chapter's completion progress on all of its competency rows.
     */
    public void updateChapterProgress(Context context, AnnualPlannerVChaptersBean chaptersBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_VCHAPTER_PROGRESS, chaptersBean.getCompletionprogress());
                // Writes the progress to every row of the chapter, including the one with an empty
                // competency; the aprefid comes from the chapter bean. If no row matches, nothing
                // changes.
                db.update(TABLE_NAME, values, WHERE_CHAPTER, new String[]{String.valueOf(chaptersBean.getAprefid()),
                        String.valueOf(chaptersBean.getSlicerefid()), String.valueOf(chaptersBean.getBookrefid()),
                        String.valueOf(chaptersBean.getRcmrefid())});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
