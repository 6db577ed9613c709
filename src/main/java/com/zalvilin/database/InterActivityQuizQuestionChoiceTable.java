/*
 * Stores the answer choices of quiz questions in one SQLite table, filed by question id, and
 * attaches them back to question beans. The insert methods walk activities, quizzes and questions
 * on a database supplied by the caller. Because the table has no key, INSERT OR REPLACE only ever
 * adds rows, so insertInterActivities deletes each question's stored choices before writing them.
 * The read methods get the database from appDb under the instance lock, query each question's
 * choices sorted by index, append them to the bean's choices list and call appDb.closeDB in
 * finally. Failures are printed, reported through trackException and swallowed.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.InterActiveQuestionBean;
import com.zalvilin.beans.InterActiveQuestionChoiceBean;
import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.beans.InterActivityQuizBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class InterActivityQuizQuestionChoiceTable {

    /**
     * Serializes the read methods of this instance only; the insert and delete methods do not take
     * it.
     */
    Object lock = new Object();

    private AppDb appDb;
    /**
     * Must equal the seven columns in createTable, since the inserts use VALUES without a column
     * list.
     */
    private static final int TOTAL_COLUMNS = 7;

    public static final String TABLE_NAME = "interactivity_quiz_question_choice_table";
    public static final String COL_QUESTION_CHOICE_ID = "col_question_choice_id";
    public static final String COL_QZID = "col_qzid";
    public static final String COL_QUESTION_ID = "col_question_id";
    public static final String COL_QUESTION_CHOICE_INDEX = "col_question_choice_index";
    public static final String COL_QUESTION_CHOICE = "col_question_choice";
    public static final String COL_QUESTION_CHOICE_IS_CORRECT = "col_question_choice_is_correct";
    public static final String COL_QUESTION_EXPLANATION = "col_question_explanation";

    public InterActivityQuizQuestionChoiceTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase _database) {

        // No column is a primary key or unique, so INSERT OR REPLACE never meets a conflict and
        // each execute adds a row. Removing stale rows is left to deleteQuestionData.
        _database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_QUESTION_CHOICE_ID + " INTEGER,"
                + COL_QZID + " INTEGER,"
                + COL_QUESTION_ID + " INTEGER,"
                + COL_QUESTION_CHOICE_INDEX + " INTEGER,"
                + COL_QUESTION_CHOICE + " text,"
                + COL_QUESTION_CHOICE_IS_CORRECT + " text,"
                + COL_QUESTION_EXPLANATION + " text"
                + ")");

    }

    public void insertInterActivities(ArrayList<InterActivityBean> interActivities, SQLiteDatabase dbSqlite) {

        try {

            SQLiteStatement stmt = dbSqlite.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");

            for (int i = 0; i < interActivities.size(); i++) {

                ArrayList<InterActivityQuizBean> interActivityQuizBeans = interActivities.get(i).getInterActivityQuizBeans();
                for (int j = 0; j < interActivityQuizBeans.size(); j++) {
                    ArrayList<InterActiveQuestionBean> interActiveQuestionBeans = interActivityQuizBeans.get(j).getInterActiveQuestionBeans();
                    for (int k = 0; k < interActiveQuestionBeans.size(); k++) {
                        // Clears the question's old choices before inserting its current ones, so
                        // a reload does not double them. If the same question id appears twice in
                        // the input, the second pass deletes what the first wrote. The delete
                        // swallows its own failure, so the inserts go on after it.
                        deleteQuestionData(dbSqlite ,interActiveQuestionBeans.get(k).getPorrefid());
                        for (int l = 0; l < interActiveQuestionBeans.get(k).getChoices().size(); l++) {
                            InterActiveQuestionChoiceBean interActiveQuestionChoiceBean = interActiveQuestionBeans.get(k).getChoices().get(l);
                            // Choices are filed under the question's porrefid and the question
                            // bean's own quiz id, not under the enclosing quiz bean.
                            int questionId = interActiveQuestionBeans.get(k).getPorrefid();
                            insertVals(stmt, interActiveQuestionChoiceBean, interActiveQuestionBeans.get(k).getQzId(), questionId);

                        }
                    }
                }
            }

        } catch (Exception e) {
            // The first failure stops all the loops; rows already executed stay in the table.
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);

        }

    }

    private void insertVals(SQLiteStatement stmt, InterActiveQuestionChoiceBean interActiveQuestionChoiceBean, int qzId, int questionId) {
        stmt.clearBindings();
        // Binds follow the createTable order. getIscorrect().toString() stores the value as text,
        // and getVals reads it back with Boolean.parseBoolean, so only text equal to true,
        // ignoring case, reads as correct. A null text value makes bindString throw.
        stmt.bindLong(1, interActiveQuestionChoiceBean.getPomrefid());
        stmt.bindLong(2, qzId);
        stmt.bindLong(3, questionId);
        stmt.bindLong(4, interActiveQuestionChoiceBean.getOptionIndex());
        stmt.bindString(5, interActiveQuestionChoiceBean.getChoice());
        stmt.bindString(6, interActiveQuestionChoiceBean.getIscorrect().toString());
        stmt.bindString(7, interActiveQuestionChoiceBean.getExplanation());
        stmt.execute();
    }

    public void insertQuestionsChoiceFromModule(Context ctx, ArrayList<InterActiveQuestionBean> interActiveQuestionBeans, int qzId, SQLiteDatabase dbSqlite) {

        try {

            // No delete runs before these inserts, so existing rows for the same questions stay
            // beside the new ones. qzId comes from the caller and is used for every question.
            SQLiteStatement stmt = dbSqlite.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");

            for (int k = 0; k < interActiveQuestionBeans.size(); k++) {
                for (int l = 0; l < interActiveQuestionBeans.get(k).getChoices().size(); l++) {
                    InterActiveQuestionChoiceBean interActiveQuestionChoiceBean = interActiveQuestionBeans.get(k).getChoices().get(l);
                    insertVals(stmt, interActiveQuestionChoiceBean, qzId, interActiveQuestionBeans.get(k).getPorrefid());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);

        }

    }

    public ArrayList<InterActiveQuestionBean> getAllQuestionsChoices(Context ctx, ArrayList<InterActiveQuestionBean> interActiveQuestionBeans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String countQuery;

                for (int i = 0; i < interActiveQuestionBeans.size(); i++) {
                    // The single cursor is closed before each new query; the finally block closes
                    // the last one.
                    if (cursor != null)
                        cursor.close();
                    // Choices are matched by question id alone and sorted by index. For example,
                    // stored indexes 2, 0, 1 for question 12 come back in the order 0, 1, 2. That
                    // order is the only trace of the index, since getVals does not read it back.
                    countQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_QUESTION_ID + "=" + interActiveQuestionBeans.get(i).getPorrefid() + " order by " + COL_QUESTION_CHOICE_INDEX;

                    cursor = db.rawQuery(countQuery, null);

                    if (cursor.moveToFirst()) {
                        do {
                            // A list is created only when a row is found, so a question with no
                            // stored choices keeps a null list. Rows are appended to any choices
                            // already present, so calling this twice adds them twice.
                            if (interActiveQuestionBeans.get(i).getChoices() == null)
                                interActiveQuestionBeans.get(i).setChoices(new ArrayList<InterActiveQuestionChoiceBean>());
                            interActiveQuestionBeans.get(i).getChoices().add(getVals(cursor));
                        } while (cursor.moveToNext());
                    }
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
        // Returns the same list it was given, changed in place; after a failure, questions past
        // the failing one are left untouched.
        return interActiveQuestionBeans;

    }

    public ArrayList<InterActivityBean> getAllQuestionsChoicesByPostId(Context ctx, ArrayList<InterActivityBean> interActivities) {

        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String countQuery;

                for (int i = 0; i < interActivities.size(); i++) {
                    // Only activities whose type is QUIZ, after trimming and ignoring case, are
                    // filled; others are left as they are. A null type throws and ends the whole
                    // pass.
                    if (interActivities.get(i).getInatype().toUpperCase().toString().trim().equalsIgnoreCase("QUIZ")) {
                        for (int j = 0; j < interActivities.get(i).getInterActivityQuizBeans().size(); j++) {
                            for (int k = 0; k < interActivities.get(i).getInterActivityQuizBeans().get(j).getInterActiveQuestionBeans().size(); k++) {
                                if (cursor != null)
                                    cursor.close();
                                countQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_QUESTION_ID + "=" + interActivities.get(i).getInterActivityQuizBeans().get(j).getInterActiveQuestionBeans().get(k).getPorrefid() + " order by " + COL_QUESTION_CHOICE_INDEX;

                                cursor = db.rawQuery(countQuery, null);
                                // Unlike getAllQuestionsChoices, every quiz question gets a
                                // non-null list here, even when no rows match.
                                if (interActivities.get(i).getInterActivityQuizBeans().get(j).getInterActiveQuestionBeans().get(k).getChoices() == null)
                                    interActivities.get(i).getInterActivityQuizBeans().get(j).getInterActiveQuestionBeans().get(k).setChoices(new ArrayList<InterActiveQuestionChoiceBean>());
                                if (cursor.moveToFirst()) {
                                    do {
                                        if (interActivities.get(i).getInterActivityQuizBeans().get(j).getInterActiveQuestionBeans().get(k).getChoices() == null)
                                            interActivities.get(i).getInterActivityQuizBeans().get(j).getInterActiveQuestionBeans().get(k).setChoices(new ArrayList<InterActiveQuestionChoiceBean>());
                                        interActivities.get(i).getInterActivityQuizBeans().get(j).getInterActiveQuestionBeans().get(k).getChoices().add(getVals(cursor));
                                    } while (cursor.moveToNext());
                                }
                            }

                        }
                    }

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
        return interActivities;

    }

    private InterActiveQuestionChoiceBean getVals(Cursor cursor) {
        InterActiveQuestionChoiceBean interActiveQuestionChoiceBean = new InterActiveQuestionChoiceBean();
        // Only the id, text, correctness and explanation are restored; the quiz id, question id
        // and index columns are not copied onto the bean.
        interActiveQuestionChoiceBean.setPomrefid(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_CHOICE_ID)));
        interActiveQuestionChoiceBean.setChoice(cursor.getString(cursor.getColumnIndex(COL_QUESTION_CHOICE)));
        interActiveQuestionChoiceBean.setIscorrect(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_QUESTION_CHOICE_IS_CORRECT))));
        interActiveQuestionChoiceBean.setExplanation(cursor.getString(cursor.getColumnIndex(COL_QUESTION_EXPLANATION)));
        return interActiveQuestionChoiceBean;
    }

    public void deleteQuestionData(SQLiteDatabase dbSqlite ,int questionId) {
        try {
            // Runs on the caller's database without taking the lock. A failure is reported and
            // swallowed, so callers carry on as if the delete had happened.
            dbSqlite.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_QUESTION_ID + " = " + questionId);

        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);

        }
    }


    /**
     * Performs no migration, so an existing table keeps its columns across version changes.
     */
    public void onUpgrade(SQLiteDatabase dbSqlite, int oldVersion, int newVersion) {

    }

}
