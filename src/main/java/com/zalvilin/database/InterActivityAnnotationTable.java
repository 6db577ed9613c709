/*
 * Stores annotation rows for interactive activities in one SQLite table and rebuilds annotation
 * beans from them. createTable must run before the other calls. The insert path uses a database
 * supplied by the caller and neither locks nor closes it. The read and delete methods get the
 * database through appDb under the instance lock and call appDb.closeDB in finally. Rows are
 * written by position but read back by column name, so the column order in createTable,
 * TOTAL_COLUMNS and the bind indexes in insertVals must stay in step. Every failure is printed,
 * passed to trackException and swallowed rather than thrown.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.InterActivityAnnotationBean;
import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class InterActivityAnnotationTable {

    /**
     * Serializes the read and delete methods of this instance only; another instance has its own
     * lock, and insertInterActivities does not take it.
     */
    Object lock = new Object();

    private AppDb appDb;
    /**
     * Must equal the number of columns in createTable, because the insert uses VALUES without a
     * column list.
     */
    private static final int TOTAL_COLUMNS = 5;

    public static final String TABLE_NAME = "interactivity_annotation_table";
    public static final String COL_INAID = "col_inaid";
    public static final String COL_ANTITLE = "col_qztitle";
    public static final String COL_ANDESCRIPTION = "col_qzdescription";
    public static final String COL_ANID = "col_qzid";
    public static final String COL_DOWNLOADURL = "col_downloadurl";

    public InterActivityAnnotationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase _database) {

        // col_qzid is the primary key, so an INSERT OR REPLACE with an anid that already exists
        // overwrites that row instead of adding one. IF NOT EXISTS leaves an existing table
        // exactly as it is.
        _database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ANID + " INTEGER PRIMARY KEY,"
                + COL_INAID + " INTEGER,"
                + COL_ANTITLE + " text,"
                + COL_ANDESCRIPTION + " text,"
                + COL_DOWNLOADURL + " text"
                + ")");

    }

    public void insertInterActivities(ArrayList<InterActivityBean> interActivities, SQLiteDatabase dbSqlite) {

        try {

            // One compiled statement is reused for every annotation, and insertVals clears its
            // bindings each time. Annotations are taken from every activity in the list, whatever
            // its type.
            SQLiteStatement stmt = dbSqlite.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");

            for (int i = 0; i < interActivities.size(); i++) {
                ArrayList<InterActivityAnnotationBean> interActivityAnnotationBeans = interActivities.get(i).getInterActivityAnnotationBeans();
                for (int j = 0; j < interActivityAnnotationBeans.size(); j++) {
                    insertVals(stmt, interActivityAnnotationBeans.get(j));
                }
            }

        } catch (Exception e) {
            // The first failure ends both loops, so annotations after it are skipped while rows
            // already executed stay written.
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);

        }

    }

    private void insertVals(SQLiteStatement stmt, InterActivityAnnotationBean interActivityAnnotationBean) {
        // Bind positions follow the createTable order: anid, inaid, title, description, download
        // URL. Android's bindString throws IllegalArgumentException on null, so a bean with a null
        // text field stops insertInterActivities at that bean.
        stmt.clearBindings();
        stmt.bindLong(1, interActivityAnnotationBean.getAnid());
        stmt.bindLong(2, interActivityAnnotationBean.getInaid());
        stmt.bindString(3, interActivityAnnotationBean.getAntitle());
        stmt.bindString(4, interActivityAnnotationBean.getAndescription());
        stmt.bindString(5, interActivityAnnotationBean.getDownloadurl());
        stmt.execute();
    }

    public ArrayList<InterActivityAnnotationBean> getInterActivitiesAnnotationById(Context ctx, int inaid) {
        ArrayList<InterActivityAnnotationBean> annotations = new ArrayList<>();

        synchronized (lock) {

            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {

                db = appDb.getWritableDatabase(TABLE_NAME);

                String countQuery;
                // inaid is an int, so concatenating it yields a numeric literal. The query returns
                // every annotation for that activity, and the list stays empty if none match or
                // the query fails.
                countQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_INAID + "=" + inaid;

                cursor = db.rawQuery(countQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        annotations.add(getVals(cursor));

                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);

            } finally {
                // this gets called even if there is an exception somewhere above
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return annotations;

    }


    public ArrayList<InterActivityBean> getInterActivitiesAnnotationByPostId(Context ctx, ArrayList<InterActivityBean> interActivities) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < interActivities.size(); i++) {
                    ArrayList<InterActivityAnnotationBean> annotations = new ArrayList<InterActivityAnnotationBean>();

                    // The type check trims and ignores case, so " annotation " matches. A null
                    // type throws, which ends the loop and leaves later activities with the lists
                    // they already had.
                    if (interActivities.get(i).getInatype().toUpperCase().toString().trim().equalsIgnoreCase("ANNOTATION")) {
                        String countQuery;
                        countQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_INAID + "=" + interActivities.get(i).getInaid();

                        // One cursor is reused across activities, so the previous one is closed
                        // before each new query; the finally block closes the last.
                        if (cursor != null)
                            cursor.close();
                        cursor = db.rawQuery(countQuery, null);

                        if (cursor.moveToFirst()) {
                            do {
                                annotations.add(getVals(cursor));

                            } while (cursor.moveToNext());
                        }
                    }
                    // Runs for every activity, so an activity that is not an annotation gets an
                    // empty list, replacing any list it held.
                    interActivities.get(i).setInterActivityAnnotationBeans(annotations);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);

            } finally {
                // this gets called even if there is an exception somewhere above
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }

            // Returns the same list it was given, with its beans changed in place.
            return interActivities;

        }
    }

    /**
     * Columns are looked up by name, so this mapping does not depend on the column order the
     * insert relies on.
     */
    private InterActivityAnnotationBean getVals(Cursor cursor) {
        InterActivityAnnotationBean interActivityAnnotationBean = new InterActivityAnnotationBean();
        interActivityAnnotationBean.setInaid(cursor.getInt(cursor.getColumnIndex(COL_INAID)));
        interActivityAnnotationBean.setAnid(cursor.getInt(cursor.getColumnIndex(COL_ANID)));
        interActivityAnnotationBean.setAntitle(cursor.getString(cursor.getColumnIndex(COL_ANTITLE)));
        interActivityAnnotationBean.setAndescription(cursor.getString(cursor.getColumnIndex(COL_ANDESCRIPTION)));
        interActivityAnnotationBean.setDownloadurl(cursor.getString(cursor.getColumnIndex(COL_DOWNLOADURL)));
        return interActivityAnnotationBean;

    }

    public void deleteAllData(Context ctx) {
        synchronized (lock) {
            SQLiteDatabase db = null;

            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Removes every row but keeps the table.
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);

            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Performs no migration, so an existing table keeps its columns across version changes.
     */
    public void onUpgrade(SQLiteDatabase dbSqlite, int oldVersion, int newVersion) {

    }

}
