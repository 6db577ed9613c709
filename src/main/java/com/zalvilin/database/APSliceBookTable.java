/*
 * Keeps the book entries of annual planner slices in one SQLite table, one row per book per slice,
 * identified by the aprefid, trbrefid, trnrefid and slicerefid reference ids plus a bookrefid and
 * a label. insertFeed flattens nested planner, slice and book beans into rows, and the read
 * methods walk the slices of given planners and replace each slice's book list with the matching
 * rows, rebuilt by getVals. Each data method holds the instance lock, opens the database through
 * appDb.getWritableDatabase(TABLE_NAME) and calls appDb.closeDB() in a finally block, so no
 * connection stays open between calls. Errors are printed and passed to trackException instead of
 * being thrown, so callers get partial results or no change rather than an exception.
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
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class APSliceBookTable {
    /**
     * Must equal the number of columns created in createTable (col_id plus six), because
     * insertFeed builds one placeholder per column for a positional INSERT; adding a column means
     * changing this count, the table definition and the bind positions in insertVals together.
     */
    private static final int TOTAL_COLUMNS = 7;
    /**
     * Table Name of Entries
     */
    public static final String TABLE_NAME = "annual_slice_book_table";
    /**
     * Column ID
     */
    public static final String COL_ID = "col_id";

    /**
     * These ids, together with the slice id, are the keys every query here filters on; no index or
     * uniqueness constraint is declared on them.
     */
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOKREFID = "col_bookrefid";

    public static final String COL_LABEL = "col_label";

    /**
     * Appdb object
     */
    private AppDb appDb;

    /**
     * A per-instance monitor, so calls are serialised only among callers sharing the same
     * APSliceBookTable object.
     */
    Object lock = new Object();

    /**
     * constructor
     */
    public APSliceBookTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Creates the table if it does not exist yet
     */
    public void createTable(SQLiteDatabase db) {
        // Column order here fixes the positions used by the VALUES placeholders in insertFeed: id
        // 1, aprefid 2, trbrefid 3, trnrefid 4, slicerefid 5, label 6, bookrefid 7, so the label
        // sits before bookrefid even though the constants are declared the other way round.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " +
                "," + COL_APREFID + " INTEGER" +
                "," + COL_TRBREFID + " INTEGER" +
                "," + COL_TRNREFID + " INTEGER" +
                "," + COL_SLICEREFID + " INTEGER" +
                "," + COL_LABEL + " text" +
                "," + COL_BOOKREFID + " INTEGER" + ")");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Insert the book entries of every slice of every planner
     */

    public void insertFeed(Context context, ArrayList<AnnualPlannerBean> feedBeansList) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // The statement is compiled once and re-executed per book. Since col_id is left
                // null, SQLite assigns a fresh id each time, so the REPLACE part never matches an
                // existing row here and inserting the same beans twice produces duplicate rows.
                SQLiteStatement getFeedsStmt = sqLiteDatabase.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                // All rows commit together: if any insertVals call throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row
                // written so far before the exception reaches the outer catch.
                sqLiteDatabase.beginTransaction();
                try {
                // Three nested walks, planner to slice to book; for example 2 planners with 3
                // slices of 4 books each execute the statement 24 times.
                for (int i = 0; i < feedBeansList.size(); i++) {
                    for (int j = 0; j < feedBeansList.get(i).getSliceBeans().size(); j++) {
                        for (int k = 0; k < feedBeansList.get(i).getSliceBeans().get(j).getSliceBookBeans().size(); k++) {
                            insertVals(getFeedsStmt, feedBeansList.get(i).getSliceBeans().get(j).getSliceBookBeans().get(k));
                        }
                    }

                }
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    // column 1 (col_id) is left unbound so it is auto-generated
    private void insertVals(SQLiteStatement getFeedsStmt, AnnualPlannerSliceBookBean feedsBean) {
        // Resets the previous book's values before binding the next one, so each row carries only
        // the values bound for its own bean.
        getFeedsStmt.clearBindings();
        getFeedsStmt.bindLong(2, feedsBean.getAprefid());
        getFeedsStmt.bindLong(3, feedsBean.getTrbrefid());
        getFeedsStmt.bindLong(4, feedsBean.getTrnrefid());
        getFeedsStmt.bindLong(5, feedsBean.getSlicerefid());
        getFeedsStmt.bindString(6, feedsBean.getBooklabel());
        getFeedsStmt.bindLong(7, feedsBean.getBookrefid());
        getFeedsStmt.execute();
    }


    /**
     * Fills the book entries of every slice of the given planners and returns the same list
     */
    public ArrayList<AnnualPlannerBean> getAllScanFeeds(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // The whole pass over all planners runs without a transaction.
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < annualPlannerBeans.size(); i++) {
                    for (int j = 0; j < annualPlannerBeans.get(i).getSliceBeans().size(); j++) {
                        // Three of the ids come from the planner and only slicerefid from the
                        // slice, unlike getSingleAnnualPlanner, which takes trnrefid and trbrefid
                        // from each slice.
                        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBeans.get(i).getAprefid() + " and " + COL_TRBREFID + " = " + annualPlannerBeans.get(i).getTrbrefid() + " and " + COL_TRNREFID + " = " + annualPlannerBeans.get(i).getTrnrefid() + " and " + COL_SLICEREFID + " = " + annualPlannerBeans.get(i).getSliceBeans().get(j).getSlicerefid();
                        cursor = sqLiteDatabase.rawQuery(selectQuery, null);
                        // A new list per slice means a slice with no matching rows ends up with an
                        // empty list instead of keeping the books it had before.
                        ArrayList<AnnualPlannerSliceBookBean> sliceBookBeans = new ArrayList<>();
                        if (cursor.moveToFirst()) {
                            do {
                                AnnualPlannerSliceBookBean sliceBookBean = getVals(cursor);
                                sliceBookBeans.add(sliceBookBean);
                            } while (cursor.moveToNext());
                        }
                        // The caller's beans are changed in place; the returned list is the same
                        // object that was passed in.
                        annualPlannerBeans.get(i).getSliceBeans().get(j).setSliceBookBeans(sliceBookBeans);
                        cursor.close();
                        // Nulling the cursor after closing it keeps the finally block from closing
                        // it again; if a query fails mid-loop, the finally block closes the cursor
                        // left open.
                        cursor = null;
                    }
                }
            } catch (Exception e) {
                // Slices handled before the failure keep their new lists while later ones keep
                // their old lists, and the partly filled list is still returned.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return annualPlannerBeans;
    }

    /**
     * Fills in trbrefid on rows still holding a value below 1. For example, a row with aprefid 5,
     * trnrefid 9 and trbrefid 0 becomes trbrefid 42 when a planner with aprefid 5, trnrefid 9 and
     * trbrefid 42 is passed, while rows already holding a positive trbrefid are left alone. Each
     * update commits on its own, so a failure keeps the updates made before it.
     */
    public void updateFeed(Context context, ArrayList<AnnualPlannerBean> feedBeansList) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);

                for (int i = 0; i < feedBeansList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_TRBREFID, feedBeansList.get(i).getTrbrefid());
                    sqLiteDatabase.update(TABLE_NAME, values, COL_APREFID + "=" + feedBeansList.get(i).getAprefid() + " and " + COL_TRBREFID + " < 1 and " + COL_TRNREFID + " = " + feedBeansList.get(i).getTrnrefid(), null);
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
     * Fills the slices of the planner with the entries of the books found in the given competency list
     */
    public AnnualPlannerBean getSingleSearchAnnualPlanner(Context context, AnnualPlannerBean annualPlannerBean, ArrayList<APBookCompentencyBean> getAllBookCompentency) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                ArrayList<AnnualPlannerSliceBookBean> sliceBookBeans;
                String selectQuery;
                String bookIds = "";
                ArrayList<Integer> bookRef = new ArrayList<>();
                // Duplicate book ids are dropped first; contains compares Integer values by
                // equality, so ids 3, 7, 3 collapse to [3, 7].
                for (int k = 0; k < getAllBookCompentency.size(); k++) {
                    if (!bookRef.contains(getAllBookCompentency.get(k).getBookRefid()))
                        bookRef.add(getAllBookCompentency.get(k).getBookRefid());
                }
                // Joins the distinct ids with ", ", turning [3, 7] into "3, 7" for the IN clause
                // below.
                for (int i = 0; i < bookRef.size(); i++) {
                    if (i == 0)
                        bookIds = bookIds + bookRef.get(i);
                    else
                        bookIds = bookIds + ", " + bookRef.get(i);
                }
                for (int j = 0; j < annualPlannerBean.getSliceBeans().size(); j++) {
                    // Same slice lookup as getSingleAnnualPlanner, narrowed to the books named in
                    // the competency list, so books outside that list are left out of the slice's
                    // new list.
                    selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBean.getAprefid() + " and " + COL_SLICEREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getSlicerefid() + " and " + COL_TRNREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrnrefid() + " and " + COL_TRBREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrbrefid() + " and " + COL_BOOKREFID + " in(" + bookIds.toString() + ") ";
                    cursor = sqLiteDatabase.rawQuery(selectQuery, null);
                    sliceBookBeans = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            AnnualPlannerSliceBookBean sliceBookBean = getVals(cursor);
                            sliceBookBeans.add(sliceBookBean);
                        } while (cursor.moveToNext());
                    }
                    annualPlannerBean.getSliceBeans().get(j).setSliceBookBeans(sliceBookBeans);
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return annualPlannerBean;
    }

    /**
     * Replaces each slice's book list with every row matching the planner's aprefid and that
     * slice's slicerefid, trnrefid and trbrefid; the passed bean is changed in place and returned.
     */
    public AnnualPlannerBean getSingleAnnualPlanner(Context context, AnnualPlannerBean annualPlannerBean) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                ArrayList<AnnualPlannerSliceBookBean> sliceBookBeans;
                String selectQuery;
                for (int j = 0; j < annualPlannerBean.getSliceBeans().size(); j++) {
                    selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBean.getAprefid() + " and " + COL_SLICEREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getSlicerefid() + " and " + COL_TRNREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrnrefid() + " and " + COL_TRBREFID + " = " + annualPlannerBean.getSliceBeans().get(j).getTrbrefid();
                    cursor = sqLiteDatabase.rawQuery(selectQuery, null);
                    sliceBookBeans = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            AnnualPlannerSliceBookBean sliceBookBean = getVals(cursor);
                            sliceBookBeans.add(sliceBookBean);
                        } while (cursor.moveToNext());
                    }
                    annualPlannerBean.getSliceBeans().get(j).setSliceBookBeans(sliceBookBeans);
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return annualPlannerBean;
    }

    /**
     * Looks columns up by name, so it does not depend on the column order used by insertVals.
     * col_id is not read, so the returned beans carry no row id.
     */
    private AnnualPlannerSliceBookBean getVals(Cursor cursor) {
        AnnualPlannerSliceBookBean feedsBean = new AnnualPlannerSliceBookBean();
        feedsBean.setAprefid(cursor.getInt(cursor.getColumnIndex(COL_APREFID)));
        feedsBean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
        feedsBean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
        feedsBean.setSlicerefid(cursor.getInt(cursor.getColumnIndex(COL_SLICEREFID)));
        feedsBean.setBooklabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
        feedsBean.setBookrefid(cursor.getInt(cursor.getColumnIndex(COL_BOOKREFID)));
        return feedsBean;
    }

    /**
     * get single book slice, or null if none matches
     */
    public AnnualPlannerSliceBookBean getSingleBook(Context context, AnnualPlannerBean annualPlannerBeans, int sliceId, int bookId) {
        synchronized (lock) {
            Cursor cursor = null;
            AnnualPlannerSliceBookBean feedsBean = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // limit 1 picks one row if several match, so duplicate rows made by repeated
                // inserts do not affect the result.
                String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_APREFID + " = " + annualPlannerBeans.getAprefid() + " and " + COL_SLICEREFID + " = " + sliceId + " and " + COL_TRNREFID + " = " + annualPlannerBeans.getTrnrefid() + " and " + COL_TRBREFID + " = " + annualPlannerBeans.getTrbrefid() + " and " + COL_BOOKREFID + " = " + bookId + " limit 1";
                cursor = sqLiteDatabase.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    feedsBean = getVals(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            // Returned inside the synchronized block; it stays null when no row matches or when
            // the query fails.
            return feedsBean;
        }
    }


    /**
     * This is used to delete all database record
     */

    public void deleteAllData(Context context) {
        // Removes every row. Because col_id uses AUTOINCREMENT, SQLite keeps its sequence, so ids
        // of later inserts continue above the highest id used before the delete.
        synchronized (lock) {
            try {
                SQLiteDatabase appDatabase = appDb.getWritableDatabase(TABLE_NAME);
                appDatabase.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * This is used to delete all database record using id
     */

    public void deleteAllDataById(Context context, ArrayList<Integer> idss) {
        // Runs one DELETE per id with no transaction, so each delete commits on its own and ids
        // with no row are a no-op. An empty list still opens and closes the database.
        synchronized (lock) {
            try {
                SQLiteDatabase appDatabase = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < idss.size(); i++)
                    appDatabase.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_ID + "=" + String.valueOf(idss.get(i)));
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * This is used to delete all database record
     */

    public void deleteAllClasseName(Context context) {
        // Removes every row from this table, exactly as deleteAllData does.
        synchronized (lock) {
            try {
                SQLiteDatabase appDatabase = appDb.getWritableDatabase(TABLE_NAME);
                appDatabase.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Deletes by aprefid and trnrefid only, so for each planner the rows of all its slices and
     * every trbrefid value go, whatever their book.
     */
    public void deleteAllClasseName(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            try {
                SQLiteDatabase appDatabase = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < annualPlannerBeans.size(); i++) {
                    appDatabase.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_TRNREFID + "= " + annualPlannerBeans.get(i).getTrnrefid() + " and " + COL_APREFID + "= " + annualPlannerBeans.get(i).getAprefid());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
