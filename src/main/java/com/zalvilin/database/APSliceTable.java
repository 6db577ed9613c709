/*
 * Stores and reads the time slices of annual planners in one SQLite table through the shared AppDb
 * helper. Writes take lists of AnnualPlannerBean and turn their slice beans into rows. Reads
 * rebuild AnnualPlannerSliceBean objects with getVals and attach them to the caller's planner
 * beans, matched on aprefid, trnrefid and trbrefid. Every data method runs inside a synchronized
 * block on the instance's lock, gets the database from getWritableDatabase and calls closeDB in
 * its finally block. Errors are caught, printed and passed to trackException, so callers get a
 * null or an unchanged bean rather than an exception. createTable must have run before any other
 * call.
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
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.learning.EduposseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Each method builds its SQL by joining column constants with values taken from the beans. Only
 * the text bound in the neighbour lookups of getSingleAnnualPlannerForThreeMonthsOnly goes through
 * bind parameters.
 */
public class APSliceTable {


    public static final String TABLE_NAME = "annual_slice_table";
    public static final String COL_ID = "col_id";
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_COMPLETIONPROGRESS = "col_completionprogress";
    public static final String COL_PERIOD = "col_period";
    public static final String COL_FROM = "col_from";
    public static final String COL_TO = "col_to";
    public static final String COL_LABEL = "col_label";
    /**
     * Must equal the number of columns declared in createTable, because the insert statement names
     * no columns and supplies one placeholder per column, in declared order.
     */
    private static final int TOTAL_COLUMNS = 10;
    /**
     * Instance field, so it serialises only calls made on the same APSliceTable object, not calls
     * made through other instances that share the same AppDb.
     */
    Object lock = new Object();
    private AppDb appDb;


    public APSliceTable(AppDb helper) {
        this.appDb = helper;
    }

    public void createTable(SQLiteDatabase db) {
        // The from and to columns are text, so every date comparison and ordering in the queries
        // below is a string comparison. That is chronological only when the values share one
        // zero-padded layout such as yyyy-MM-dd HH:mm:ss.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + COL_APREFID + " INTEGER,"
                + COL_TRBREFID + " INTEGER,"
                + COL_TRNREFID + " INTEGER,"
                + COL_SLICEREFID + " INTEGER,"
                + COL_COMPLETIONPROGRESS + " INTEGER,"
                + COL_PERIOD + " text,"
                + COL_FROM + " text,"
                + COL_TO + " text,"
                + COL_LABEL + " text"
                + ")");
    }


    // Insert data in table
    public void insertFeed(Context context,
                           ArrayList<AnnualPlannerBean> dataList) {



        SQLiteDatabase database = null;
        synchronized (lock) {
            try {

                database = appDb
                        .getWritableDatabase(TABLE_NAME);
                // One compiled statement is reused for every row; insertVals clears and rebinds it
                // each time, which avoids recompiling the SQL per slice.
                SQLiteStatement stmt = database.compileStatement("INSERT OR REPLACE INTO "
                        + TABLE_NAME + " VALUES ("
                        + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");

                database.beginTransaction();

                // The nested loops turn each planner's slice list into rows. A planner whose slice
                // list is empty adds nothing, and an empty dataList still opens and commits an
                // empty transaction.
                for (int i = 0; i < dataList.size(); i++) {
                    for (int j = 0; j < dataList.get(i).getSliceBeans().size(); j++) {
                        insertVals(stmt, dataList.get(i).getSliceBeans().get(j));
                    }
                }

                database.setTransactionSuccessful();
                // endTransaction runs in finally, so if insertVals throws the batch is rolled
                // back before closeDB runs.

            } catch (Exception e) {
                // Any failure skips setTransactionSuccessful, so the finally block ends the
                // transaction without committing and none of the batch is kept.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (database != null && database.inTransaction())
                    database.endTransaction();
                appDb.closeDB();
            }

        }
    }

    /**
     * Index 1, the col_id column, is left unbound, so clearBindings leaves it null and SQLite
     * assigns a fresh autoincrement id. Because of that, INSERT OR REPLACE has no existing key to
     * collide with, and each call adds a new row even for a slice already stored.
     */
    private void insertVals(SQLiteStatement stmt, AnnualPlannerSliceBean bean) {
        stmt.clearBindings();
        stmt.bindLong(2, bean.getAprefid());
        stmt.bindLong(3, bean.getTrbrefid());
        stmt.bindLong(4, bean.getTrnrefid());
        stmt.bindLong(5, bean.getSlicerefid());
        stmt.bindLong(6, bean.getCompletionprogress());
        // bindString throws on a null argument, so a slice with a null period, from, to or label
        // aborts the whole insert batch, which is then rolled back.
        stmt.bindString(7, bean.getPeriod());
        stmt.bindString(8, bean.getFrom());
        stmt.bindString(9, bean.getTo());
        stmt.bindString(10, bean.getLabel());
        stmt.execute();

    }

    /**
     * For each planner in turn, the list of slices matching its three reference ids, newest from
     * value first, replaces whatever slice list that planner already had. The same list instance
     * is returned. If a query fails partway, the planners after the failing one keep their
     * previous slice lists.
     */
    public ArrayList<AnnualPlannerBean> getAllScanFeeds(Context context, ArrayList<AnnualPlannerBean> dataList) {
        ArrayList<AnnualPlannerSliceBean> dataList1 = null;
        Cursor DB_Cursor = null;
        SQLiteDatabase database = null;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);

                for (int i = 0; i < dataList.size(); i++) {
                    String selectQuery = "SELECT  * FROM "
                            + TABLE_NAME + " where " + COL_APREFID + " = "
                            + dataList.get(i).getAprefid() + " and "
                            + COL_TRBREFID + " = "
                            + dataList.get(i).getTrbrefid() + " and " + COL_TRNREFID + " = "
                            + dataList.get(i).getTrnrefid() + " order by " + COL_FROM + " desc";

                    DB_Cursor = database
                            .rawQuery(selectQuery, null);

                    // A fresh list is built per planner, so a planner with no matching rows ends
                    // up with an empty list, not null and not the previous planner's slices.
                    dataList1 = new ArrayList<>();

                    if (DB_Cursor.moveToFirst()) {
                        do {
                            dataList1.add(getVals(DB_Cursor));
                        } while (DB_Cursor.moveToNext());
                    }
                    dataList.get(i).setSliceBeans(dataList1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (DB_Cursor != null)
                    DB_Cursor.close();
                appDb.closeDB();
            }

        }
        return dataList;
    }

    /**
     * Returns the slice with the given slicerefid for this planner, taking the earliest from value
     * if several rows match. Returns null when none match or the query fails.
     */
    public AnnualPlannerSliceBean getSingleSliceBean(Context context, AnnualPlannerBean data, int slicerefid) {

        ArrayList<AnnualPlannerSliceBean> dataList1 = null;
        AnnualPlannerSliceBean bean = null;
        Cursor DB_Cursor = null;
        SQLiteDatabase database = null;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                String selectQuery = "SELECT  * FROM "
                        + TABLE_NAME + " where " + COL_APREFID + " = "
                        + data.getAprefid() + " and "
                        + COL_TRNREFID + " = "
                        + data.getTrnrefid() + " and " + COL_TRBREFID + " = "
                        + data.getTrbrefid()+ " and "  + COL_SLICEREFID + " = "
                        + slicerefid + " order by " + COL_FROM + " asc limit 1";

                DB_Cursor = database
                        .rawQuery(selectQuery, null);

                dataList1 = new ArrayList<>();

                if (DB_Cursor.moveToFirst()) {
                    bean = getVals(DB_Cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (DB_Cursor != null)
                    DB_Cursor.close();
                appDb.closeDB();
            }

        }
        return bean;
    }

    /**
     * A positive limit keeps only that many slices, taken from the earliest from value onward;
     * zero or a negative value returns all of them. For example, limit 3 with five stored slices
     * attaches the three earliest.
     */
    public AnnualPlannerBean getSingleAnnualPlanner(Context context, AnnualPlannerBean dataListBean, int limit) {
        ArrayList<AnnualPlannerSliceBean> dataList1;
        Cursor DB_Cursor = null;
        SQLiteDatabase database = null;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);


                String selectQuery = "SELECT  * FROM "
                        + TABLE_NAME + " where " + COL_APREFID + " = "
                        + dataListBean.getAprefid() + " and "
                        + COL_TRNREFID + " = "
                        + dataListBean.getTrnrefid() + " and " + COL_TRBREFID + " = "
                        + dataListBean.getTrbrefid() + " order by " + COL_FROM + " asc";

                if (limit > 0) {
                    selectQuery = "SELECT  * FROM "
                            + TABLE_NAME + " where " + COL_APREFID + " = "
                            + dataListBean.getAprefid() + " and "
                            + COL_TRNREFID + " = "
                            + dataListBean.getTrnrefid() + " and " + COL_TRBREFID + " = "
                            + dataListBean.getTrbrefid() + " order by " + COL_FROM + " asc limit " + limit;
                }

                DB_Cursor = database
                        .rawQuery(selectQuery, null);

                dataList1 = new ArrayList<>();

                // The cursor is empty when no rows match, so the planner then receives an empty
                // list rather than keeping its old slices.
                if (DB_Cursor.moveToFirst()) {
                    do {
                        dataList1.add(getVals(DB_Cursor));
                    } while (DB_Cursor.moveToNext());
                }
                dataListBean.setSliceBeans(dataList1);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (DB_Cursor != null)
                    DB_Cursor.close();
                appDb.closeDB();
            }

        }

        return dataListBean;
    }

    // Loads the current slice together with the slice before and the slice after it
    public AnnualPlannerBean getSingleAnnualPlannerForThreeMonthsOnly(Context context, AnnualPlannerBean dataListBean, int limit) {
        // Rows are added in the order earlier neighbour, current slice, later neighbour, and any
        // that were not found are skipped, so the list holds zero to three slices. The limit
        // argument does not affect the queries.
        ArrayList<AnnualPlannerSliceBean> dataList1 = new ArrayList<>();
        Cursor DB_Cursor = null;
        SQLiteDatabase database = null;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);

                // datetime('now') yields UTC text in yyyy-MM-dd HH:mm:ss form. A slice is current
                // when its from text sorts before that value and its to text sorts after it. If
                // several overlap, the one that starts earliest wins.
                DB_Cursor = database.rawQuery("select * from " + TABLE_NAME + " where  " + TABLE_NAME + "." + COL_APREFID + " = " + dataListBean.getAprefid() + " and " + TABLE_NAME + "." + COL_TRNREFID + " = " + dataListBean.getTrnrefid() + " and " + TABLE_NAME + "." + COL_TRBREFID + " = " + dataListBean.getTrbrefid() + " and " + TABLE_NAME + "." + COL_FROM + " < datetime('now')  and " + TABLE_NAME + "." + COL_TO + " > datetime('now')  order by " + TABLE_NAME + "." + COL_FROM + " asc limit 1", null);
                AnnualPlannerSliceBean beanNow = null;
                // "now" is the fallback passed to datetime(?) below. With no current slice, the
                // neighbour lookups compare against the present moment instead of the current
                // slice's bounds.
                String nowFromDate = "now";
                String nowTODate = "now";
                if (DB_Cursor.moveToFirst()) {
                    beanNow = getVals(DB_Cursor);
                }
                if (beanNow != null) {
                    nowFromDate = beanNow.getFrom();
                    nowTODate = beanNow.getTo();
                }
                if (DB_Cursor != null) {
                    DB_Cursor.close();
                }
                AnnualPlannerSliceBean beanToStaticDate = null;
                // Picks the slice with the latest from value that is still earlier than the
                // current slice's start, which is the one just before it. SQLite's datetime
                // returns NULL for text it cannot parse, and the comparison then matches no row.
                DB_Cursor = database.rawQuery("select * from " + TABLE_NAME + " where  " + TABLE_NAME + "." + COL_APREFID + " = " + dataListBean.getAprefid() + " and " + TABLE_NAME + "." + COL_TRNREFID + " = " + dataListBean.getTrnrefid() + " and " + TABLE_NAME + "." + COL_TRBREFID + " = " + dataListBean.getTrbrefid() + " and " + TABLE_NAME + "." + COL_FROM + " < datetime (?)  order by " + TABLE_NAME + "." + COL_FROM + " desc limit 1 ", new String[]{nowFromDate});

                if (DB_Cursor.moveToFirst()) {
                    beanToStaticDate = getVals(DB_Cursor);
                }
                if (DB_Cursor != null) {
                    DB_Cursor.close();
                }

                AnnualPlannerSliceBean beanFromStaticDate = null;
                // Picks the earliest-starting slice whose to value lies after the current slice's
                // end, treated as the next slice. This cursor is left open here and closed by the
                // finally block.
                DB_Cursor = database.rawQuery("select * from " + TABLE_NAME + " where  " + TABLE_NAME + "." + COL_APREFID + " = " + dataListBean.getAprefid() + " and " + TABLE_NAME + "." + COL_TRNREFID + " = " + dataListBean.getTrnrefid() + " and " + TABLE_NAME + "." + COL_TRBREFID + " = " + dataListBean.getTrbrefid() + " and " + TABLE_NAME + "." + COL_TO + " > datetime (?)  order by " + TABLE_NAME + "." + COL_FROM + " asc limit 1 ", new String[]{nowTODate});

                if (DB_Cursor.moveToFirst()) {
                    beanFromStaticDate = getVals(DB_Cursor);
                }
                if (beanToStaticDate != null) {
                    dataList1.add(beanToStaticDate);
                }
                if (beanNow != null) {
                    dataList1.add(beanNow);
                }
                if (beanFromStaticDate != null) {
                    dataList1.add(beanFromStaticDate);
                }
                dataListBean.setSliceBeans(dataList1);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (DB_Cursor != null)
                    DB_Cursor.close();
                appDb.closeDB();
            }

        }

        return dataListBean;
    }

    /**
     * Reads the text as yyyy-MM-dd HH:mm:ss in the Asia/Calcutta zone and formats it back in the
     * same zone one second earlier. A value ending 00:00:00 becomes 23:59:59 of the previous day.
     * Returns null when the text does not match the pattern.
     */
    public String parseDate(String time) {
        String outputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, ConstantValues.LOCALE);
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Calcutta");
        outputFormat.setTimeZone(timeZone);

        Calendar calendar = Calendar.getInstance();
        try {
            // Both parse and format use the same zone, so the zone offset cancels out and only the
            // one-second step changes the text.
            calendar.setTime(outputFormat.parse(time));
            calendar.add(Calendar.SECOND, -1);
            String s = outputFormat.format(calendar.getTime());
            return s;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    public AnnualPlannerBean getSingleSearchAnnualPlanner(Context context, AnnualPlannerBean dataListBean,
                                                          ArrayList<APBookCompentencyBean> beans) {
        ArrayList<AnnualPlannerSliceBean> dataList1;
        Cursor DB_Cursor = null;
        SQLiteDatabase database = null;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);


                String selectQuery = "";

                // Duplicate slicerefids from the competency beans are dropped before the list is
                // built. For example, ids 4, 7, 4 give the IN list text "4, 7".
                ArrayList<Integer> intIds = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    if (!intIds.contains(beans.get(i).getSlicerefid()))
                        intIds.add(beans.get(i).getSlicerefid());
                }

                for (int i = 0; i < intIds.size(); i++) {
                    if (i == 0)
                        selectQuery = selectQuery + intIds.get(i);
                    else
                        selectQuery = selectQuery + ", " + intIds.get(i);
                }

                // At this point selectQuery holds only the comma-joined ids, and it is spliced
                // into the IN clause of the full query. The matching slices are sorted earliest
                // first.
                selectQuery = "SELECT  * FROM "
                        + TABLE_NAME + " where " + COL_APREFID + " = "
                        + dataListBean.getAprefid() + " and "
                        + COL_TRNREFID + " = "
                        + dataListBean.getTrnrefid() + " and " + COL_TRBREFID + " = "
                        + dataListBean.getTrbrefid() + " and " + COL_SLICEREFID + " in("
                        + selectQuery +
                        ") " + " order by " + COL_FROM + " asc";

                DB_Cursor = database
                        .rawQuery(selectQuery, null);

                dataList1 = new ArrayList<>();

                if (DB_Cursor.moveToFirst()) {
                    do {
                        dataList1.add(getVals(DB_Cursor));
                    } while (DB_Cursor.moveToNext());
                }
                dataListBean.setSliceBeans(dataList1);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (DB_Cursor != null)
                    DB_Cursor.close();
                appDb.closeDB();
            }

        }

        return dataListBean;
    }


    /**
     * Columns are looked up by name rather than position, so the mapping holds for SELECT *
     * whatever the column order. col_id is not copied into the bean.
     */
    private AnnualPlannerSliceBean getVals(Cursor cursor) {

        AnnualPlannerSliceBean dataBean = new AnnualPlannerSliceBean();
        dataBean.setAprefid(cursor.getInt(cursor.getColumnIndex(COL_APREFID)));
        dataBean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
        dataBean.setTrnrefid(cursor.getInt(cursor.getColumnIndex(COL_TRNREFID)));
        dataBean.setSlicerefid(cursor.getInt(cursor.getColumnIndex(COL_SLICEREFID)));
        dataBean.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_COMPLETIONPROGRESS)));
        dataBean.setPeriod(cursor.getString(cursor.getColumnIndex(COL_PERIOD)));
        dataBean.setFrom(cursor.getString(cursor.getColumnIndex(COL_FROM)));
        dataBean.setTo(cursor.getString(cursor.getColumnIndex(COL_TO)));
        dataBean.setLabel(cursor.getString(cursor.getColumnIndex(COL_LABEL)));
        return dataBean;


    }

    // Fill in the trbrefid of slices that do not have one yet
    public void updateFeed(Context context,
                           ArrayList<AnnualPlannerBean> dataList) {
        SQLiteDatabase database = null;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);

                // Each planner gets its own update with no surrounding transaction, so updates
                // made before a failure stay applied.
                for (int i = 0; i < dataList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_TRBREFID, dataList.get(i).getTrbrefid());
                    // Only rows whose trbrefid is below 1 change, so rows that already have a
                    // positive trbrefid keep it. A NULL trbrefid makes the comparison NULL, so
                    // such rows are not updated.
                    database.update(TABLE_NAME, values, COL_APREFID
                            + "=" + dataList.get(i).getAprefid() + " and " + COL_TRBREFID
                            + " < 1 and " + COL_TRNREFID + " = " + dataList.get(i).getTrnrefid(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }

        }
    }

    // Delete all slice records
    public void deleteAllData(Context context) {

        SQLiteDatabase database = null;
        synchronized (lock) {
            try {

                database = appDb.getWritableDatabase(TABLE_NAME);


                // Removes every row but leaves the table in place. The autoincrement counter kept
                // by SQLite is not reset, so new rows continue from the last id used.
                database.execSQL("DELETE FROM " + TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }

        }
    }

    /**
     * Deletes rows by their col_id primary key, one statement per id with no transaction, so ids
     * handled before a failure remain deleted. An empty list still opens and closes the database.
     */
    public void deleteAllDataById(Context context, ArrayList<Integer> ids) {

        SQLiteDatabase database = null;
        synchronized (lock) {
            try {

                database = appDb.getWritableDatabase(TABLE_NAME);

                for (int i = 0; i < ids.size(); i++) {
                    database.execSQL("DELETE FROM " + TABLE_NAME + " where "
                            + COL_ID + "=" + String.valueOf(ids.get(i)));
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }

        }
    }
    // Delete the slice records of the given planners
    public void deleteAllClasseName(Context context, ArrayList<AnnualPlannerBean> ids) {

        SQLiteDatabase database = null;
        synchronized (lock) {
            try {

                database = appDb.getWritableDatabase(TABLE_NAME);

                for (int i = 0; i < ids.size(); i++) {
                    // The match uses trnrefid and aprefid only, so slices of that planner are
                    // removed whatever their trbrefid.
                    database.execSQL("DELETE FROM " + TABLE_NAME + " where "
                            + COL_TRNREFID + "= " + String.valueOf(ids.get(i).getTrnrefid()) + " and "
                            + COL_APREFID + "= " + String.valueOf(ids.get(i).getAprefid()));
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
     * Same effect as deleteAllData: it empties the whole table regardless of planner.
     */
    public void deleteAllClasseName(Context context) {

        SQLiteDatabase database = null;
        synchronized (lock) {
            try {

                database = appDb.getWritableDatabase(TABLE_NAME);
                database.execSQL("DELETE FROM " + TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }

    }

    /**
     * The body is empty, so a database version change leaves this table's columns and rows as they
     * were. createTable's IF NOT EXISTS clause likewise skips an existing table.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {


    }

}
