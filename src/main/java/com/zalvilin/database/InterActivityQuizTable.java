/*
 * Stores quiz headers in a local SQLite table keyed by quiz id, each row linked to its
 * interactivity through the inaid column. insertInterActivities walks the quizzes of every
 * interactivity bean on a database the caller passes in and, per quiz, checks whether its id is
 * already stored to choose between a ContentValues update and the compiled insert. The other
 * public methods open the database through appDb under the instance lock and call closeDB in a
 * finally block. The reads rebuild quiz beans by column name, and the by-post variant attaches
 * them to matching interactivity beans in place.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.beans.InterActivityQuizBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class InterActivityQuizTable {

    public static final String TABLE_NAME = "interactivity_quiz_table";

    public static final String COL_INAID = "col_inaid";
    public static final String COL_QZID = "col_qzid";
    public static final String COL_NOOFQUES = "col_noofques";
    public static final String COL_PASSINGMARKS = "col_passingmarks";
    public static final String COL_TOTALMARKS = "col_totalmarks";
    public static final String COL_QZTITLE = "col_qztitle";
    public static final String COL_QZDESCRIPTION = "col_qzdescription";
    public static final String COL_MULTIPLEATTEMPTS = "col_multipleattempts";
    public static final String COL_HAS_GIVEN = "col_has_given";



    /**
     * Must match the nine columns in createTable and the bind positions 1 to 9 in insertVals,
     * since the insert gives no column names; the table order puts the quiz id first, before
     * inaid.
     */
    private static final int TOTAL_COLUMNS = 9;

    /**
     * Serializes this instance's methods that open and close the database through appDb;
     * insertInterActivities runs on the caller's database and does not take it.
     */
    Object lock = new Object();
    private AppDb appDb;

    public InterActivityQuizTable(AppDb appDb) {
        this.appDb = appDb;
    }


    /**
     * Create interactivity detailed quiz table
     */
    public void createTable(SQLiteDatabase db) {

        String createPostsTableQry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                COL_QZID + " INTEGER PRIMARY KEY," +
                COL_INAID + " INTEGER," +
                COL_NOOFQUES + " INTEGER," +
                COL_PASSINGMARKS + " INTEGER," +
                COL_TOTALMARKS + " INTEGER," +
                COL_QZTITLE + " text," +
                COL_QZDESCRIPTION + " text," +
                COL_MULTIPLEATTEMPTS + " text," +
                COL_HAS_GIVEN + " text" + ")";

        // IF NOT EXISTS makes a repeated call leave the existing table and its rows untouched.
        db.execSQL(createPostsTableQry);

    }


    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * add interactivities in detailed table
     */
    public void insertInterActivities(ArrayList<InterActivityBean> interActivityBeans, SQLiteDatabase db) {

        ArrayList<InterActivityQuizBean> interActivityQuizBeans = null;
        Cursor cursor = null;
        try {

            // Compiled once and reused for every new quiz in the walk.
            SQLiteStatement insertlink = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES" + " (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ")" + ";");
            for (int i = 0; i < interActivityBeans.size(); i++) {

                interActivityQuizBeans = interActivityBeans.get(i).getInterActivityQuizBeans();
                for (int j = 0; j < interActivityQuizBeans.size(); j++) {
                    InterActivityQuizBean interActivityQuizBean = interActivityQuizBeans.get(j);

                    // One cursor serves the existence check of each quiz; it is closed before each
                    // new query and again in the finally block.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Any row with this quiz id sends the quiz to updateVals, otherwise the
                    // compiled insert runs; for example, a stored quiz 12 is updated in all nine
                    // columns while a new quiz 13 is inserted.
                    cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_QZID + "=" + interActivityQuizBean.getQzid(), null);

                    Boolean IsUpadte = false;
                    if (cursor.moveToFirst()) {
                        IsUpadte = true;
                    }

                    if (IsUpadte) {

                        updateVals(interActivityQuizBean, db);
                    } else {
                        insertVals(insertlink, interActivityQuizBean);
                    }
                }

            }


        } catch (Exception e) {
            // An exception skips every remaining quiz; it is logged and reported, not rethrown,
            // and quizzes already written stay written.
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Overwrites every column of the row whose quiz id matches, including the id itself, which the
     * where clause keeps the same.
     */
    private void updateVals(InterActivityQuizBean interActivityQuizBean, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put(COL_QZID, interActivityQuizBean.getQzid());
        values.put(COL_INAID, interActivityQuizBean.getInaid());
        values.put(COL_NOOFQUES, interActivityQuizBean.getNoofques());
        values.put(COL_PASSINGMARKS, interActivityQuizBean.getPassingmarks());
        values.put(COL_TOTALMARKS, interActivityQuizBean.getTotalmarks());
        values.put(COL_QZTITLE, interActivityQuizBean.getQztitle());
        values.put(COL_QZDESCRIPTION, interActivityQuizBean.getQzdescription());
        // Both flags are stored as "true" or "false" through toString; a null flag throws here and
        // ends the caller's walk.
        values.put(COL_MULTIPLEATTEMPTS, interActivityQuizBean.getMultipleattempts().toString());
        values.put(COL_HAS_GIVEN, interActivityQuizBean.getHasgiven().toString());

        // updating row
        db.update(TABLE_NAME, values,
                COL_QZID + "=" + interActivityQuizBean.getQzid(), null);

    }

    /**
     * Binds a quiz in table column order, quiz id first, and executes the shared statement;
     * clearBindings clears values left from the previous quiz.
     */
    private void insertVals(SQLiteStatement insertlink, InterActivityQuizBean interActivityQuizBean) {

        insertlink.clearBindings();

        insertlink.bindLong(1, interActivityQuizBean.getQzid());
        insertlink.bindLong(2, interActivityQuizBean.getInaid());
        insertlink.bindLong(3, interActivityQuizBean.getNoofques());
        insertlink.bindLong(4, interActivityQuizBean.getPassingmarks());
        insertlink.bindLong(5, interActivityQuizBean.getTotalmarks());
        insertlink.bindString(6, interActivityQuizBean.getQztitle());
        insertlink.bindString(7, interActivityQuizBean.getQzdescription());
        insertlink.bindString(8, interActivityQuizBean.getMultipleattempts().toString());
        insertlink.bindString(9, interActivityQuizBean.getHasgiven().toString());

        insertlink.execute();

    }
/**
 * Returns every stored quiz of the given interactivity; the list is empty when none match or the
 * query fails.
 */
public ArrayList<InterActivityQuizBean> getInterActivitiesQuizById(Context context, int inaid) {


        ArrayList<InterActivityQuizBean> interActivitiesQuiz = new ArrayList<InterActivityQuizBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                    cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_INAID + "=" + inaid, null);

                    if (cursor.moveToFirst()) {
                        do {

                            interActivitiesQuiz.add(getVals(cursor));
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

        return interActivitiesQuiz;
    }

    public ArrayList<InterActivityBean> getInterActivitiesQuizByPostId(Context context, ArrayList<InterActivityBean> interActivityBeans) {


        synchronized (lock) {
            Cursor cursor = null;
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < interActivityBeans.size(); i++) {

                    // Only interactivities whose type reads QUIZ after upper-casing and trimming
                    // are filled, so " quiz " matches; others are passed through unchanged.
                    if (interActivityBeans.get(i).getInatype().toUpperCase().toString().trim().equalsIgnoreCase("QUIZ")) {


                        // Closes the cursor of the previous interactivity before the next query;
                        // the finally block closes the last one.
                        if (cursor != null) {
                            cursor.close();
                        }

                        cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_INAID + "=" + interActivityBeans.get(i).getInaid(), null);

                        ArrayList<InterActivityQuizBean> interActivityQuizBeans = new ArrayList<InterActivityQuizBean>();
                        if (cursor.moveToFirst()) {
                            do {
                                interActivityQuizBeans.add(getVals(cursor));
                            } while (cursor.moveToNext());
                        }

                        // Replaces the interactivity's quiz list, with an empty list when nothing
                        // is stored; the new quiz beans carry no questions, which
                        // getAllQuestionsByPostId in the question table can fill afterwards.
                        interActivityBeans.get(i).setInterActivityQuizBeans(interActivityQuizBeans);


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

        }

        // Returns the same list it was given, changed in place; after an exception, earlier
        // interactivities keep their new quizzes and later ones their old lists.
        return interActivityBeans;
    }

    /**
     * Builds a quiz from the current row by column name; Boolean.valueOf gives true only for
     * "true" in any letter case and false for other text or null.
     */
    private InterActivityQuizBean getVals(Cursor cursor) {

        InterActivityQuizBean interActivityQuizBean = new InterActivityQuizBean();

        interActivityQuizBean.setInaid(cursor.getInt(cursor.getColumnIndex(COL_INAID)));
        interActivityQuizBean.setQzid(cursor.getInt(cursor.getColumnIndex(COL_QZID)));
        interActivityQuizBean.setNoofques(cursor.getInt(cursor.getColumnIndex(COL_NOOFQUES)));
        interActivityQuizBean.setPassingmarks(cursor.getInt(cursor.getColumnIndex(COL_PASSINGMARKS)));
        interActivityQuizBean.setTotalmarks(cursor.getInt(cursor.getColumnIndex(COL_TOTALMARKS)));
        interActivityQuizBean.setQztitle(cursor.getString(cursor.getColumnIndex(COL_QZTITLE)));
        interActivityQuizBean.setQzdescription(cursor.getString(cursor.getColumnIndex(COL_QZDESCRIPTION)));
        interActivityQuizBean.setMultipleattempts(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_MULTIPLEATTEMPTS))));
        interActivityQuizBean.setHasgiven(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_HAS_GIVEN))));
        return interActivityQuizBean;
    }





    /**
     * upadtes detailed quiz table
     */
    public void updateHasGivenInQUIZ(
            Context context, int qzid) {
        // Marks the quiz as given by writing the text "true", which getVals reads back as true; no
        // row changes when the quiz id is not stored.
        synchronized (lock) {
            try {
                // instance of appdb
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                    ContentValues values = new ContentValues();
                    values.put(COL_HAS_GIVEN, String.valueOf(true));

                    // updating row
                    db.update(TABLE_NAME, values, COL_QZID + "="
                            + qzid, null);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {

                appDb.closeDB();
            }
        }

    }

    /**
     * delete all data of detailed quiz table.
     */
    public void deleteAllData(Context context) {
        // Empties only this quiz table; rows in the question table are left in place.
        synchronized (lock) {
            try {

                // instance of appdb
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // delting previous data
                String DELETE_QUERY = "DELETE FROM " + TABLE_NAME;
                db.execSQL(DELETE_QUERY);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }

        }
    }


}
