package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The choices of each test question, one row per choice id. col_question_choice_is_correct holds
 * the text 'true' or 'false', which is what the module test summary compares against.
 */
public class MCQQuestionChoiceTable {

    public static final String TABLE_NAME = "mcq_question_choice_table";
    public static final String COL_QUESTION_CHOICE_ID = "col_question_choice_id";
    public static final String COL_QUESTION_ID = "col_question_id";
    public static final String COL_QUESTION_CHOICE = "col_question_choice";
    public static final String COL_QUESTION_CHOICE_EXPLANATION = "col_question_choice_explanation";
    public static final String COL_QUESTION_CHOICE_IS_CORRECT = "col_question_choice_is_correct";
    public static final String COL_QUESTION_CHOICE_INDEX = "col_question_choice_index";

    private AppDb appDb;
    Object lock = new Object();

    public MCQQuestionChoiceTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The choice id is the key and is taken from the bean rather than generated, so writing a
        // choice again replaces its row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_QUESTION_CHOICE_ID + " INTEGER PRIMARY KEY,"
                + COL_QUESTION_ID + " INTEGER,"
                + COL_QUESTION_CHOICE + " text,"
                + COL_QUESTION_CHOICE_EXPLANATION + " text,"
                + COL_QUESTION_CHOICE_IS_CORRECT + " text,"
                + COL_QUESTION_CHOICE_INDEX + " INTEGER default 0)");
    }

    /**
     * Writes the choices of every question on the caller's open database, replacing choices with
     * the same id. A question without a choice list adds nothing.
     */
    public void insertChoices(ArrayList<McqQuestionBean> questionBeans, SQLiteDatabase db) {
        // Takes no lock and never closes db, since the caller owns the handle and any transaction
        // on it.
        for (int i = 0; i < questionBeans.size(); i++) {
            ArrayList<McqQuestionChoiceBean> choices = questionBeans.get(i).getChoices();
            if (choices == null) {
                continue;
            }
            for (int j = 0; j < choices.size(); j++) {
                ContentValues values = new ContentValues();
                values.put(COL_QUESTION_CHOICE_ID, choices.get(j).getPomrefid());
                // getChoices finds the choices of a question through this column.
                values.put(COL_QUESTION_ID, questionBeans.get(i).getPorrefid());
                values.put(COL_QUESTION_CHOICE, choices.get(j).getChoice());
                values.put(COL_QUESTION_CHOICE_EXPLANATION, choices.get(j).getExplanation());
                // Stored as the text form of the flag, which getChoices reads back with
                // Boolean.parseBoolean.
                values.put(COL_QUESTION_CHOICE_IS_CORRECT, String.valueOf(choices.get(j).getIscorrect()));
                values.put(COL_QUESTION_CHOICE_INDEX, choices.get(j).getChoiceIndex());
                // REPLACE deletes the row with the same choice id and then inserts. A choice that
                // reappears under another question moves to that question.
                db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Sets on each question the list of its stored choices, ordered by their index. Returns the
     * same list.
     */
    public ArrayList<McqQuestionBean> getChoices(Context context, ArrayList<McqQuestionBean> questionBeans) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < questionBeans.size(); i++) {
                    // One cursor serves every question. The previous one is closed before the next
                    // query, and the last one in finally.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.query(TABLE_NAME, null, COL_QUESTION_ID + " = ?", new String[]{String.valueOf(questionBeans.get(i).getPorrefid())},
                            null, null, COL_QUESTION_CHOICE_INDEX + " asc, " + COL_QUESTION_CHOICE_ID + " asc");
                    ArrayList<McqQuestionChoiceBean> choices = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            McqQuestionChoiceBean bean = new McqQuestionChoiceBean();
                            bean.setPomrefid(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_CHOICE_ID)));
                            bean.setChoice(cursor.getString(cursor.getColumnIndex(COL_QUESTION_CHOICE)));
                            bean.setExplanation(cursor.getString(cursor.getColumnIndex(COL_QUESTION_CHOICE_EXPLANATION)));
                            // parseBoolean gives true only for 'true' in any case. Anything else,
                            // null included, gives false.
                            bean.setIscorrect(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_QUESTION_CHOICE_IS_CORRECT))));
                            bean.setChoiceIndex(cursor.getInt(cursor.getColumnIndex(COL_QUESTION_CHOICE_INDEX)));
                            choices.add(bean);
                        } while (cursor.moveToNext());
                    }
                    // A question with no stored choices gets an empty list, not null.
                    questionBeans.get(i).setChoices(choices);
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
        return questionBeans;
    }
}
