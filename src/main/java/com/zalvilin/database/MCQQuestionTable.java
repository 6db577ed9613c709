package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The test questions of a module, one row per question id. col_link_id is the module (group) id
 * and col_question_user_corrected_on the choice id the user picked; ModuleGroupV2Table joins both
 * with mcq_question_choice_table to score the module's test.
 */
public class MCQQuestionTable {

    public static final String TABLE_NAME = "mcq_question_table";
    public static final String COL_QUESTION_ID = "col_question_id";
    public static final String COL_LINK_ID = "col_link_id";
    public static final String COL_QUESTION = "col_question";
    public static final String COL_QUESTION_DOWNLOADURL = "col_question_downloadurl";
    public static final String COL_QUESTION_USER_CORRECTED_ON = "col_question_user_corrected_on";
    public static final String COL_QUESTION_INDEX = "col_question_index";
    public static final String COL_QUESTION_WEIGHT = "col_question_weight";

    private AppDb appDb;
    Object lock = new Object();

    public MCQQuestionTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * The index and weight columns carry the same defaults as the dbVersion32 step that adds them
     * to older stores.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_QUESTION_ID + " INTEGER PRIMARY KEY,"
                + COL_LINK_ID + " INTEGER,"
                + COL_QUESTION + " text,"
                + COL_QUESTION_DOWNLOADURL + " text,"
                + COL_QUESTION_USER_CORRECTED_ON + " INTEGER,"
                + COL_QUESTION_INDEX + " INTEGER default 0,"
                + COL_QUESTION_WEIGHT + " INTEGER default 1)");
    }

    /**
     * Writes the questions of one module on the caller's open database, replacing questions with
     * the same id. It neither opens nor closes the database.
     */
    public void insertQuestions(ArrayList<McqQuestionBean> questionBeans, int linkId, SQLiteDatabase db) {
        // A question already stored under another linkId moves to this module, because the replace
        // rewrites col_link_id.
        for (int i = 0; i < questionBeans.size(); i++) {
            McqQuestionBean questionBean = questionBeans.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_QUESTION_ID, questionBean.getPorrefid());
            values.put(COL_LINK_ID, linkId);
            values.put(COL_QUESTION, questionBean.getQuestion());
            values.put(COL_QUESTION_DOWNLOADURL, questionBean.getDownloadurl());
            values.put(COL_QUESTION_USER_CORRECTED_ON, questionBean.getUserCorrectedOn());
            values.put(COL_QUESTION_INDEX, questionBean.getQuestionIndex());
            values.put(COL_QUESTION_WEIGHT, questionBean.getWeight());
            // REPLACE removes the old row first, so every column takes the bean's value, the
            // stored pick in col_question_user_corrected_on included.
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Returns the questions of the module ordered by their index, without their choices.
     */
    public ArrayList<McqQuestionBean> getQuestions(Context context, int linkId) {
        ArrayList<McqQuestionBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The id breaks ties between equal indexes, such as questions all at the default
                // 0.
                cursor = db.query(TABLE_NAME, null, COL_LINK_ID + " = ?", new String[]{String.valueOf(linkId)},
                        null, null, COL_QUESTION_INDEX + " asc, " + COL_QUESTION_ID + " asc");
                if (cursor.moveToFirst()) {
                    do {
                        McqQuestionBean bean = new McqQuestionBean();
                        bean.setPorrefid(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_ID)));
                        bean.setQuestion(cursor.getString(cursor.getColumnIndex(COL_QUESTION)));
                        bean.setDownloadurl(cursor.getString(cursor.getColumnIndex(COL_QUESTION_DOWNLOADURL)));
                        // A pick stored as NULL comes back from getInt as 0.
                        bean.setUserCorrectedOn(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_USER_CORRECTED_ON)));
                        bean.setQuestionIndex(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_INDEX)));
                        bean.setWeight(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_WEIGHT)));
                        beans.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are swallowed, so the caller gets an empty or partial list instead of
                // an error.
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
     * Stores the choice id the user picked for each question.
     */
    public void updateUserAnswers(Context context, ArrayList<McqQuestionBean> questionBeans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // One transaction makes the picks land together: a failure midway rolls back those
                // already written.
                db.beginTransaction();
                for (int i = 0; i < questionBeans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_QUESTION_USER_CORRECTED_ON, questionBeans.get(i).getUserCorrectedOn());
                    // A question id with no stored row is skipped without error, because update
                    // adds no rows.
                    db.update(TABLE_NAME, values, COL_QUESTION_ID + " = ?", new String[]{String.valueOf(questionBeans.get(i).getPorrefid())});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Ending without setTransactionSuccessful rolls back. inTransaction covers a
                // failure before beginTransaction ran.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                // Called on every path, failure included.
                appDb.closeDB();
            }
        }
    }
}
