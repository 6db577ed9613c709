/*
 * Stores quiz questions in a local SQLite table keyed by question id, each row tied to its quiz
 * through the quiz id column. insertInterActivities walks every interactivity, quiz and question
 * bean and upserts each question through one compiled statement on a database the caller passes
 * in; deleteQuestionData also runs on the caller's database. The read and update methods instead
 * open the database through appDb, serialize on the instance lock and call closeDB in a finally
 * block. Booleans are kept as the text "true" or "false" and turned back into Boolean values when
 * rows are read.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.InterActiveQuestionBean;
import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.beans.InterActivityQuizBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class InterActivityQuizQuestionTable {

    public static final String TABLE_NAME = "interactivity_quiz_question_table";

    public static final String COL_QUESTION_ID = "col_question_id";
    public static final String COL_QZID = "col_qzid";
    public static final String COL_QUESTION = "col_question";
    public static final String COL_QUESTION_DATE_OF_SUBMISSION = "col_question_date_of_submission";
    public static final String COL_QUESTION_USER_CORRECTED_ON = "col_question_user_corrected_on";
    public static final String COL_QUESTION_MARKS = "col_question_marks";
    public static final String COL_QUESTION_INDEX = "col_question_index";
    public static final String COL_QUESTION_IS_ANSWERED = "col_question_is_answered";
    public static final String COL_QUESTION_IS_USER_ANSWER_CORRECT = "col_question_is_user_answer_correct";
    public static final String COL_QUESTION_DOWNLOAD_URL = "col_question_download_url";

    /**
     * Must equal the ten columns created in createTable and the bind positions 1 to 10 used in
     * insertVals, because the insert statement lists its values without column names and so
     * depends on table column order.
     */
    private static final int TOTAL_COLUMNS = 10;

    /**
     * Serializes the methods on this instance that open and close the database through appDb, so
     * one cannot close it while another is still reading; insertInterActivities and
     * deleteQuestionData do not take it.
     */
    Object lock = new Object();
    private AppDb appDb;

    public InterActivityQuizQuestionTable(AppDb appDb) {
        this.appDb = appDb;
    }


    /**
     * Create interactivity questions  table
     */
    public void createTable(SQLiteDatabase db) {

        //Create MCQ table
        String createPostsTableQry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                COL_QUESTION_ID + " INTEGER PRIMARY KEY," +
                COL_QZID + " INTEGER," +
                COL_QUESTION + " text," +
                COL_QUESTION_DATE_OF_SUBMISSION + " text," +
                COL_QUESTION_USER_CORRECTED_ON + " INTEGER," +
                COL_QUESTION_MARKS + " INTEGER," +
                COL_QUESTION_INDEX + " INTEGER," +
                COL_QUESTION_IS_ANSWERED + " text," +
                COL_QUESTION_IS_USER_ANSWER_CORRECT + " text," +
                COL_QUESTION_DOWNLOAD_URL + " text" + ")";

        // IF NOT EXISTS makes a repeated call leave the existing table and its rows untouched.
        db.execSQL(createPostsTableQry);

    }


    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * add interactivities in mcq table
     */
    public void insertInterActivities(ArrayList<InterActivityBean> interActivityBeans, SQLiteDatabase db) {

        SQLiteStatement insertlink;
        try {

            // The question id is the primary key, so INSERT OR REPLACE swaps out a stored question
            // with the same id as a whole row; re-inserting question 7, for example, resets its
            // stored date of submission to the empty string bound in insertVals.
            insertlink = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES" + " (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ")" + ";");

            // An exception anywhere in the nested walk, such as a null list, skips every remaining
            // question; it is logged and reported, not rethrown, and questions already executed
            // stay written.
            for (int i = 0; i < interActivityBeans.size(); i++) {
                ArrayList<InterActivityQuizBean> interActivityQuizBeans = interActivityBeans.get(i).getInterActivityQuizBeans();
                for (int j = 0; j < interActivityQuizBeans.size(); j++) {
                    ArrayList<InterActiveQuestionBean> interActiveQuestionBeans = interActivityQuizBeans.get(j).getInterActiveQuestionBeans();
                    for (int k = 0; k < interActiveQuestionBeans.size(); k++) {
                        insertVals(insertlink, interActiveQuestionBeans.get(k));
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }


    }

    /**
     * Binds one question in table column order and executes the shared statement; clearBindings
     * first drops the previous question's values so that none carry over.
     */
    private void insertVals(SQLiteStatement insertlink, InterActiveQuestionBean interActiveQuestionBean) {

        insertlink.clearBindings();

        insertlink.bindLong(1, interActiveQuestionBean.getPorrefid());
        insertlink.bindLong(2, interActiveQuestionBean.getQzId());
        insertlink.bindString(3, interActiveQuestionBean.getQuestion());
        // Date of submission always starts empty on insert;
        // updateUsrIsCorrectedOnInMCQQuestionTable is the method here that writes a real value.
        insertlink.bindString(4, "");
        insertlink.bindLong(5, interActiveQuestionBean.getUserCorrectedOn());
        insertlink.bindLong(6, interActiveQuestionBean.getQuestionMarks());
        insertlink.bindLong(7, interActiveQuestionBean.getQuesIndex());
        // The Boolean flags are stored through toString as "true" or "false", the text getVals
        // parses back with Boolean.valueOf; a null flag would throw and end the caller's walk.
        insertlink.bindString(8, interActiveQuestionBean.getIsanswered().toString());
        insertlink.bindString(9, interActiveQuestionBean.getIsuseranswercorrect().toString());
        insertlink.bindString(10, interActiveQuestionBean.getDownloadurl());

        insertlink.execute();

    }

    /**
     * get all questions of mcq  according to id
     */

    public ArrayList<InterActiveQuestionBean> getAllQuestionsAccordingToId(Context context, int qzid) {
        // Stays empty when the quiz has no stored questions or the query fails, since errors are
        // logged rather than thrown.
        ArrayList<InterActiveQuestionBean> interActiveQuestionBeans = new ArrayList<InterActiveQuestionBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                // Rows are sorted by the stored question index, so questions indexed 2, 0 and 1
                // come back in the order 0, 1, 2; qzid is an int, so only a number is concatenated
                // into the SQL.
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_QZID + "=" + qzid + " " +
                        "order by " + COL_QUESTION_INDEX, null);

                if (cursor.moveToFirst()) {
                    do {
                        interActiveQuestionBeans.add(getVals(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {

                if (cursor != null) {
                    cursor.close();
                }
                // Runs after the cursor is closed, on success and on failure alike.
                appDb.closeDB();
            }
        }
        return interActiveQuestionBeans;
    }

    /**
     * fills the questions of every quiz of the given interactivities
     */

    public ArrayList<InterActivityBean> getAllQuestionsByPostId(Context context, ArrayList<InterActivityBean> interActivityBeans) {
        synchronized (lock) {
            Cursor cursor = null;
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < interActivityBeans.size(); i++) {

                    // Only interactivities whose type reads QUIZ after upper-casing and trimming
                    // are filled, so " quiz " matches; beans of other types are passed through
                    // unchanged.
                    if (interActivityBeans.get(i).getInatype().toUpperCase().toString().trim().equalsIgnoreCase("QUIZ")) {
                        for (int j = 0; j < interActivityBeans.get(i).getInterActivityQuizBeans().size(); j++) {

                            // Closes the previous quiz's cursor before opening the next, leaving
                            // only the last one for the finally block to close.
                            if (cursor != null) {
                                cursor.close();
                            }

                            int qzId = interActivityBeans.get(i).getInterActivityQuizBeans().get(j).getQzid();


                            cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_QZID + "=" + qzId + " " +
                                    "order by " + COL_QUESTION_INDEX, null);

                            ArrayList<InterActiveQuestionBean> interActiveQuestionBeans = new ArrayList<InterActiveQuestionBean>();
                            if (cursor.moveToFirst()) {
                                do {
                                    interActiveQuestionBeans.add(getVals(cursor));
                                } while (cursor.moveToNext());
                            }

                            // Replaces the quiz's question list even when the query finds nothing,
                            // so a quiz with no stored questions ends up with an empty list rather
                            // than its old one.
                            interActivityBeans.get(i).getInterActivityQuizBeans().get(j).setInterActiveQuestionBeans(interActiveQuestionBeans);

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
        }
        // Returns the same list it was given, changed in place; if an exception stops the loop,
        // quizzes visited before it keep their new questions and later ones keep their old lists.
        return interActivityBeans;
    }

    /**
     * Builds a question from the current cursor row by column name, so the SELECT * column order
     * does not matter; Boolean.valueOf yields true only for "true" in any letter case and false
     * for other text or null.
     */
    private InterActiveQuestionBean getVals(Cursor cursor) {

        InterActiveQuestionBean interActiveQuestionBean = new InterActiveQuestionBean();

        interActiveQuestionBean.setPorrefid(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_ID)));
        interActiveQuestionBean.setQuestion(cursor.getString(cursor.getColumnIndex(COL_QUESTION)));
        interActiveQuestionBean.setUserCorrectedOn(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_USER_CORRECTED_ON)));
        interActiveQuestionBean.setDateOfSubmission(cursor.getString(cursor.getColumnIndex(COL_QUESTION_DATE_OF_SUBMISSION)));
        interActiveQuestionBean.setDownloadurl(cursor.getString(cursor.getColumnIndex(COL_QUESTION_DOWNLOAD_URL)));
        interActiveQuestionBean.setIsanswered(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_QUESTION_IS_ANSWERED))));
        interActiveQuestionBean.setIsuseranswercorrect(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_QUESTION_IS_USER_ANSWER_CORRECT))));
        interActiveQuestionBean.setQuestionMarks(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_MARKS)));
        interActiveQuestionBean.setQuesIndex(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_INDEX)));
        return interActiveQuestionBean;
    }

    /**
     * Reports whether at least one question is stored for the quiz; a failed query also yields
     * false.
     */
    public Boolean getQuestionIfExistAccordingTolinkid(Context context, int qzid) {
        Boolean IsQuestionExist = false;
        synchronized (lock) {
            Cursor cursor = null;
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_QZID + "=" + qzid, null);

                if (cursor.moveToFirst()) {
                    IsQuestionExist = true;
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
        return IsQuestionExist;
    }


    /**
     * upadtes mcq table
     */
    public void updateUsrIsCorrectedOnInMCQQuestionTable(
            Context context, ArrayList<InterActiveQuestionBean> questionBeans) {
        synchronized (lock) {
            try {
                // instance of appdb
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                // Each bean updates only the user-corrected value and date of submission of the
                // row whose question id equals its porrefid; an id with no stored row changes
                // nothing, and an exception skips all remaining beans.
                for (int i = 0; i < questionBeans.size(); i++) {

                    ContentValues values = new ContentValues();
                    values.put(COL_QUESTION_USER_CORRECTED_ON,
                            questionBeans.get(i).getUserCorrectedOn());
                    values.put(COL_QUESTION_DATE_OF_SUBMISSION, questionBeans.get(i).getDateOfSubmission());
                    // updating row
                    db.update(TABLE_NAME, values, COL_QUESTION_ID + "="
                            + questionBeans.get(i).getPorrefid(), null);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {

                // Runs whether or not the updates succeeded.
                appDb.closeDB();
            }
        }

    }


    /**
     * delete all questions of the given quiz.
     */
    public void deleteQuestionData(SQLiteDatabase db, int qzid) {
        // Works on the caller's database without the lock or closeDB, so opening and closing are
        // the caller's job; a failure is logged and reported, not rethrown.
        try {

            // delting previous data
            String DELETE_QUERY = "DELETE FROM " + TABLE_NAME
                    + " where " + COL_QZID + " = " + qzid;
            db.execSQL(DELETE_QUERY);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
    }


}
