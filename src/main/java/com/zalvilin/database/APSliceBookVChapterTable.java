/*
 * Stores the chapter rows of annual planner slice books in one SQLite table and rebuilds the bean
 * tree from them. Writes walk each planner's slices, each slice's books and each book's chapter
 * beans, turning every chapter into one row. Reads walk the same tree and, for each slice book,
 * replace its chapter list with the rows whose planner, slice, book and reference columns match.
 * Each method other than createTable and onUpgrade holds one per-instance lock, gets the database
 * from the shared AppDb, logs and reports any exception instead of throwing it, and calls closeDB
 * in its finally block.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.APBookCompentencyBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class APSliceBookVChapterTable {

    /**
     * Shared database helper; each data method gets the database through it and hands it back with
     * closeDB when done.
     */
    private AppDb appDb;
    public static final String TABLE_NAME = "annual_slice_book_chapter_table";

    public static final String COL_ID = "col_id";
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOK_LABEL = "col_book_label";
    public static final String COL_NAME = "col_name";
    public static final String COL_COMPLETION_PROGRESS = "col_completion_progress";
    public static final String COL_BOOKREFID = "col_bookrefid";
    public static final String COL_CHAPTERID = "col_chapterid";

    /**
     * Per-instance monitor held by every read, write and delete, so two threads using the same
     * instance cannot interleave their open and close cycles; a second instance would have its own
     * lock.
     */
    Object lock = new Object();
    /**
     * Must equal the number of columns created in createTable, because the insert statement names
     * no columns and fills the row by position.
     */
    private static final int TOTAL_COLUMNS = 10;

    public APSliceBookVChapterTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void onUpgrade(SQLiteDatabase db, int i, int j){

    }

    public void createTable(SQLiteDatabase db) {
        // col_id is the only key, so nothing in the schema stops two rows from having the same
        // planner, slice, book and chapter ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + " ,"
                + COL_APREFID + " INTEGER" + "," + COL_TRBREFID + " INTEGER" + "," + COL_TRNREFID + " INTEGER" + "," + COL_SLICEREFID + " INTEGER" + "," +
                COL_BOOK_LABEL + " text" + "," + COL_NAME + " text" + "," +  COL_COMPLETION_PROGRESS + " INTEGER" + "," +
                COL_BOOKREFID + " INTEGER" + "," + COL_CHAPTERID + " INTEGER" + ")");
    }

    /**
     * Inserts every chapter of every slice book inside one transaction. If any row fails,
     * endTransaction runs without setTransactionSuccessful, so the whole batch is rolled back and
     * the error is reported rather than thrown.
     */
    public void insertFeed(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Compiled once and reused for every row; insertVals rebinds it for each chapter.
                SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                db.beginTransaction();
                try {

                for (int i = 0; i < annualPlannerBeans.size(); i++) {
                    for(int j = 0;j < annualPlannerBeans.get(i).getSliceBeans().size();j++){
                        for(int k = 0;k < annualPlannerBeans.get(i).getSliceBeans().get(j).getSliceBookBeans().size();k++){
                            for(int l = 0;l < annualPlannerBeans.get(i).getSliceBeans().get(j).getSliceBookBeans().get(k).getvChaptersBeans().size();l++){
                                insertVals(statement,annualPlannerBeans.get(i).getSliceBeans().get(j).getSliceBookBeans().get(k).getvChaptersBeans().get(l));
                            }

                        }
                    }
                }
                // Reached only after every row has executed; without this call endTransaction
                // discards all of the inserts.
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                // Callers get no exception back, so a failed insert looks the same to them as a
                // successful one.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Binds one chapter bean to positions 2 through 10. Position 1 (col_id) stays null, so SQLite
     * assigns a fresh autoincrement id and the REPLACE clause has no key to collide with;
     * inserting the same chapter twice therefore stores two rows.
     */
    private void insertVals(SQLiteStatement statement, AnnualPlannerVChaptersBean annualPlannerVChaptersBean) {
        // Resets every position on the reused statement, which keeps position 1 null for each row.
        statement.clearBindings();
        statement.bindLong(2, annualPlannerVChaptersBean.getAprefid());
        statement.bindLong(3, annualPlannerVChaptersBean.getTrbrefid());
        statement.bindLong(4, annualPlannerVChaptersBean.getTrnrefid());
        statement.bindLong(5, annualPlannerVChaptersBean.getSlicerefid());
        // bindString rejects null, so a chapter with no book label or name throws here and rolls
        // back the whole insertFeed batch.
        statement.bindString(6, annualPlannerVChaptersBean.getBookLabel());
        statement.bindString(7, annualPlannerVChaptersBean.getName());
        statement.bindLong(8, annualPlannerVChaptersBean.getCompletionprogress());
        statement.bindLong(9, annualPlannerVChaptersBean.getBookrefid());
        // The chapter id column is filled from the bean's rcmrefid; getVals reads it back into the
        // same field.
        statement.bindLong(10, annualPlannerVChaptersBean.getRcmrefid());
        statement.execute();
    }

    /**
     * For every slice book under every planner, runs one query that matches the planner's aprefid,
     * trbrefid and trnrefid, the slice's slicerefid and the book's bookrefid, then sets that
     * book's chapter list. The passed list is changed in place and returned. A book with no rows
     * gets an empty list. After an exception, the books already visited keep their new lists and
     * the rest keep their old ones.
     */
    public ArrayList<AnnualPlannerBean> getAllScanFeeds(Context context,ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for(int i = 0;i < annualPlannerBeans.size();i++){
                    for(int j = 0;j < annualPlannerBeans.get(i).getSliceBeans().size();j++){
                        for(int k = 0;k < annualPlannerBeans.get(i).getSliceBeans().get(j).getSliceBookBeans().size();k++){
                            // Closes the previous book's cursor before the next query, so only one
                            // cursor is open at a time; the finally block closes the last one.
                            if (cursor != null) {
                                cursor.close();
                            }
                            cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBeans.get(i).getAprefid() + " and " + COL_TRBREFID + " = " + annualPlannerBeans.get(i).getTrbrefid() +" and " + COL_TRNREFID + " = " + annualPlannerBeans.get(i).getTrnrefid() + " and " + COL_SLICEREFID + " = " + annualPlannerBeans.get(i).getSliceBeans().get(j).getSlicerefid() + " and " + COL_BOOKREFID + " = " + annualPlannerBeans.get(i).getSliceBeans().get(j).getSliceBookBeans().get(k).getBookrefid(), null);
                            ArrayList<AnnualPlannerVChaptersBean> annualPlannerVChaptersBeans = new ArrayList<>();
                            if(cursor.moveToFirst()){
                                do{
                                    AnnualPlannerVChaptersBean annualPlannerVChaptersBean = getVals(cursor);
                                    annualPlannerVChaptersBeans.add(annualPlannerVChaptersBean);
                                }while (cursor.moveToNext());
                            }
                            // Replaces the book's list rather than appending to it, so calling
                            // this twice does not duplicate chapters.
                            annualPlannerBeans.get(i).getSliceBeans().get(j).getSliceBookBeans().get(k).setvChaptersBeans(annualPlannerVChaptersBeans);
                        }
                    }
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
            return annualPlannerBeans;
        }
    }

    /**
     * Works like getSingleAnnualPlanner but keeps only chapters whose id appears among the
     * competency beans. Example: chapter ids 5, 7, 5 give the distinct list [5, 7] and the clause
     * "col_chapterid in(5, 7)".
     */
    public AnnualPlannerBean getSingleSearchAnnualPlanner(Context context, AnnualPlannerBean annualPlannerBean, ArrayList<APBookCompentencyBean> apBookCompentencyBeans) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // distinct chapter ids, joined as a comma-separated list for the IN clause
                String chapterIds = "";
                ArrayList<Integer> chapter_ids = new ArrayList<>();
                // The contains check drops repeated chapter ids and keeps them in first-seen
                // order.
                for(int i = 0;i < apBookCompentencyBeans.size();i++) {
                    if(!chapter_ids.contains(apBookCompentencyBeans.get(i).getChapterId()))
                    chapter_ids.add(apBookCompentencyBeans.get(i).getChapterId());
                }

                // Joins the ids without a trailing separator: the first id goes in bare and each
                // later id is prefixed with ", ".
                for (int k = 0;k < chapter_ids.size();k++) {
                        if(k == 0) {
                            chapterIds = chapterIds + chapter_ids.get(k);
                        } else {
                            chapterIds = chapterIds + ", " + chapter_ids.get(k);
                        }
                }
                for(int j = 0;j < annualPlannerBean.getSliceBeans().size();j++){
                    for(int k = 0;k < annualPlannerBean.getSliceBeans().get(j).getSliceBookBeans().size();k++){
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Unlike getAllScanFeeds, trnrefid and trbrefid come from each slice bean,
                        // not the planner bean, so slices may carry different values.
                        cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBean.getAprefid() + " and " + COL_SLICEREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getSlicerefid() +" and " + COL_TRNREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrnrefid() + " and " + COL_BOOKREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getSliceBookBeans().get(k).getBookrefid() + " and " + COL_TRBREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrbrefid() + " and " + COL_CHAPTERID + " in(" + chapterIds + ") ", null);
                        ArrayList<AnnualPlannerVChaptersBean> annualPlannerVChaptersBeans = new ArrayList<>();
                        if(cursor.moveToFirst()){
                            do{
                                AnnualPlannerVChaptersBean annualPlannerVChaptersBean = getVals(cursor);
                                annualPlannerVChaptersBeans.add(annualPlannerVChaptersBean);
                            }while (cursor.moveToNext());
                        }
                        annualPlannerBean.getSliceBeans().get(j).getSliceBookBeans().get(k).setvChaptersBeans(annualPlannerVChaptersBeans);
                    }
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
            return annualPlannerBean;
        }
    }

    /**
     * Fills the chapter lists of one planner's slice books with every matching row and no chapter
     * filter. It changes and returns the passed bean just as getAllScanFeeds does; trnrefid and
     * trbrefid are taken from each slice bean.
     */
    public AnnualPlannerBean getSingleAnnualPlanner(Context context, AnnualPlannerBean annualPlannerBean) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for(int j = 0;j < annualPlannerBean.getSliceBeans().size();j++){
                    for(int k = 0;k < annualPlannerBean.getSliceBeans().get(j).getSliceBookBeans().size();k++){
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBean.getAprefid() + " and " + COL_SLICEREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getSlicerefid() +" and " + COL_TRNREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrnrefid() + " and " + COL_BOOKREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getSliceBookBeans().get(k).getBookrefid() + " and " + COL_TRBREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrbrefid(), null);
                        ArrayList<AnnualPlannerVChaptersBean> annualPlannerVChaptersBeans = new ArrayList<>();
                        if(cursor.moveToFirst()){
                            do{
                                AnnualPlannerVChaptersBean annualPlannerVChaptersBean = getVals(cursor);
                                annualPlannerVChaptersBeans.add(annualPlannerVChaptersBean);
                            }while (cursor.moveToNext());
                        }
                        annualPlannerBean.getSliceBeans().get(j).getSliceBookBeans().get(k).setvChaptersBeans(annualPlannerVChaptersBeans);
                    }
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
            return annualPlannerBean;
        }
    }

    /**
     * Maps the cursor's current row to a new bean, looking up each column by name so the column
     * order of the SELECT does not matter; col_id is not copied.
     */
    private AnnualPlannerVChaptersBean getVals(Cursor cursor) {
        AnnualPlannerVChaptersBean annualPlannerVChaptersBean = new AnnualPlannerVChaptersBean();
        annualPlannerVChaptersBean.setAprefid(cursor.getInt(cursor.getColumnIndex(COL_APREFID)));
        annualPlannerVChaptersBean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
        annualPlannerVChaptersBean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
        annualPlannerVChaptersBean.setSlicerefid(cursor.getInt(cursor.getColumnIndex(COL_SLICEREFID)));
        annualPlannerVChaptersBean.setBookLabel(cursor.getString(cursor.getColumnIndex(COL_BOOK_LABEL)));
        annualPlannerVChaptersBean.setBookLabel(cursor.getString(cursor.getColumnIndex(COL_BOOK_LABEL)));
        annualPlannerVChaptersBean.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        annualPlannerVChaptersBean.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_COMPLETION_PROGRESS)));
        annualPlannerVChaptersBean.setBookrefid(cursor.getInt(cursor.getColumnIndex(COL_BOOKREFID)));
        // Reverses the binding in insertVals, putting the chapter id column back into rcmrefid.
        annualPlannerVChaptersBean.setRcmrefid(cursor.getInt(cursor.getColumnIndex(COL_CHAPTERID)));
        return annualPlannerVChaptersBean;
    }

    /**
     * Finds one chapter by the planner's aprefid, trnrefid and trbrefid plus the given slice, book
     * and chapter ids. "limit 1" takes a single row even if duplicates exist. Returns null when no
     * row matches or the query fails.
     */
    public AnnualPlannerVChaptersBean getSingleChapter(Context context, AnnualPlannerBean annualPlannerBean,int sliceId,int BookId,int chapterId) {
        synchronized (lock) {
            Cursor cursor = null;
            AnnualPlannerVChaptersBean annualPlannerVChaptersBean = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBean.getAprefid() + " and " + COL_SLICEREFID + " = " + sliceId + " and " + COL_TRNREFID + " = " + annualPlannerBean.getTrnrefid() + " and " + COL_BOOKREFID + " = " + BookId + " and " + COL_TRBREFID + " = " + annualPlannerBean.getTrbrefid() + " and " + COL_CHAPTERID + " = " + chapterId + " limit 1", null);
                if (cursor.moveToFirst()) {
                    annualPlannerVChaptersBean = getVals(cursor);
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
            return annualPlannerVChaptersBean;
        }
    }

    /**
     * Backfills trbrefid. For each planner, rows with the same aprefid and trnrefid whose trbrefid
     * is below 1 receive the planner's trbrefid. Example: a row stored with trbrefid 0 under a
     * planner with trbrefid 12 becomes 12, while a row already holding 9 stays 9. No transaction
     * wraps the loop, so each update commits on its own and an exception leaves earlier planners
     * updated.
     */
    public void updateFeed(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for(int i = 0;i < annualPlannerBeans.size();i++){
                    ContentValues values = new ContentValues();
                    values.put(COL_TRBREFID, annualPlannerBeans.get(i).getTrbrefid());
                    db.update(TABLE_NAME, values, COL_APREFID + "=" + annualPlannerBeans.get(i).getAprefid() + " and " + COL_TRBREFID + " < 1 and " + COL_TRNREFID + " = " + annualPlannerBeans.get(i).getTrnrefid(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Removes every row in the table; this has the same effect as deleteAllClasseName(Context).
     */
    public void deleteAllData(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String sql = "DELETE FROM " + TABLE_NAME;
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Issues one DELETE per col_id, and an id that is not in the table deletes nothing. No
     * transaction wraps the loop, so a failure partway keeps the deletions already made.
     */
    public void deleteAllDataById(Context context,ArrayList<Integer> ids) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for(int i = 0;i < ids.size();i++) {
                    String sql = "DELETE FROM " + TABLE_NAME + " where " + COL_ID + "=" + String.valueOf(ids.get(i));
                    db.execSQL(sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Removes all chapter rows of each planner's aprefid and trnrefid pair across every slice and
     * book, whatever their trbrefid.
     */
    public void deleteAllClasseName(Context context,ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for(int i = 0;i < annualPlannerBeans.size();i++) {
                    String sql = "DELETE FROM " + TABLE_NAME + " where " + COL_TRNREFID + "= " + annualPlannerBeans.get(i).getTrnrefid() + " and " + COL_APREFID + "= " + annualPlannerBeans.get(i).getAprefid();
                    db.execSQL(sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Clears the whole table, the same as deleteAllData; the no-list overload ignores planner ids
     * entirely.
     */
    public void deleteAllClasseName(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String sql = "DELETE FROM " + TABLE_NAME;
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
