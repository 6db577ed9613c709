package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The survey head of a channel post, one row per survey id. Its polls and their choices are kept
 * in channel_poll_table and channel_poll_choice_table.
 */
public class ChannelFeedSurveyTable {

    public static final String TABLE_NAME = "channel_survey_table";
    /**
     * The survey id is the primary key, so a second write of the same id replaces the row instead
     * of adding one.
     */
    public static final String COL_SURREFID = "col_surrefid";
    /**
     * This column is not unique. The lookups by post id use only the first row the query returns
     * for that post.
     */
    public static final String COL_CHANNEL_POST_ID = "col_channel_post_id";
    public static final String COL_SURVEY_TEXT = "col_survey_text";
    public static final String COL_SURVEY_EXPIRY_DATE = "col_survey_expiry_date";

    private AppDb appDb;
    /**
     * Held for each open-use-close cycle below, so calls on this instance never overlap. It does
     * not order calls made through another instance.
     */
    Object lock = new Object();

    public ChannelFeedSurveyTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_SURREFID + " INTEGER PRIMARY KEY,"
                + COL_CHANNEL_POST_ID + " INTEGER,"
                + COL_SURVEY_TEXT + " text,"
                + COL_SURVEY_EXPIRY_DATE + " text)");
    }

    /**
     * Stores the survey of every post that has one, replacing a stored survey with the same id.
     */
    public void insertSurvey(Context context, ChannelCommonBean channelCommonBean) {
        ArrayList<ChannelBean> channelBeans = channelCommonBean.getChannelBeans();
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // The whole list goes in one transaction. If any write throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every survey
                // written so far.
                db.beginTransaction();
                for (int i = 0; i < channelBeans.size(); i++) {
                    SurveyBean surveyBean = channelBeans.get(i).getSurveyBean();
                    // Posts without a survey are skipped, so a survey row already stored for such
                    // a post stays as it is.
                    if (surveyBean != null) {
                        ContentValues values = new ContentValues();
                        values.put(COL_SURREFID, surveyBean.getSurrefid());
                        values.put(COL_CHANNEL_POST_ID, channelBeans.get(i).getPostId());
                        values.put(COL_SURVEY_TEXT, surveyBean.getSurveytext());
                        values.put(COL_SURVEY_EXPIRY_DATE, surveyBean.getSurveyexpirydate());
                        // CONFLICT_REPLACE deletes the stored row with this survey id and inserts
                        // the new one, so the post id follows the latest post given.
                        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // inTransaction is false when opening or beginTransaction threw, and there is then
                // no transaction to end.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    private SurveyBean getVals(Cursor cursor) {
        SurveyBean surveyBean = new SurveyBean();
        surveyBean.setSurrefid(cursor.getInt(cursor.getColumnIndex(COL_SURREFID)));
        surveyBean.setSurveytext(cursor.getString(cursor.getColumnIndex(COL_SURVEY_TEXT)));
        // A NULL text column reads back as null.
        surveyBean.setSurveyexpirydate(cursor.getString(cursor.getColumnIndex(COL_SURVEY_EXPIRY_DATE)));
        // The polls are read from their own table afterwards, so the list starts empty.
        surveyBean.setPolls(new ArrayList<PollBean>());
        return surveyBean;
    }

    /**
     * Sets the stored survey on each post that has one. Posts without a stored survey keep the
     * survey they already had. Returns the same bean.
     */
    public ChannelCommonBean getSurveys(Context context, ChannelCommonBean channelCommonBean) {
        ArrayList<ChannelBean> channelBeans = channelCommonBean.getChannelBeans();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < channelBeans.size(); i++) {
                    // Closes the cursor of the previous post before querying the next one; the
                    // last cursor is closed in finally.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.query(TABLE_NAME, null, COL_CHANNEL_POST_ID + " = ?",
                            new String[]{String.valueOf(channelBeans.get(i).getPostId())}, null, null, null);
                    // A post with no stored survey is skipped, not cleared.
                    if (cursor.moveToFirst()) {
                        channelBeans.get(i).setSurveyBean(getVals(cursor));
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
        return channelCommonBean;
    }

    /**
     * Returns the survey stored for the post, with an empty poll list, or null when it has none.
     */
    public SurveyBean getSurveyByPostId(Context context, int postId) {
        SurveyBean surveyBean = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, null, COL_CHANNEL_POST_ID + " = ?",
                        new String[]{String.valueOf(postId)}, null, null, null);
                if (cursor.moveToFirst()) {
                    surveyBean = getVals(cursor);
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
        return surveyBean;
    }

    public void deleteAllData(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Only this table is emptied.
                db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
