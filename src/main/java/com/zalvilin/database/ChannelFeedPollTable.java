/*
 * Keeps a local SQLite copy of the polls attached to channel feed posts, one row per poll keyed by
 * its poll id and tagged with the survey id and post id it came from. The insert methods flatten
 * each post's survey polls into rows through one compiled statement inside a transaction. The read
 * methods run one query per post and survey to rebuild PollBean objects onto the beans passed in.
 * Every public operation takes the instance's lock, opens the database through AppDb and calls
 * closeDB when done, and failures are printed and reported to the application's exception tracker
 * instead of being thrown.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.learning.EduposseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ChannelFeedPollTable {

    /**
     * Source of database handles; each method asks it for a writable database and closes it
     * through closeDB in its finally block.
     */
    private AppDb appDb;

    public static final String TABLE_NAME = "channel_poll_table";
    /**
     * Must equal the number of columns created in createTable and the positions bound in
     * insertVals, because the insert uses positional placeholders with no column list.
     */
    private static final int TOTAL_COLUMNS = 14;

    /**
     * Declared as the primary key, so an INSERT OR REPLACE with an existing poll id overwrites
     * that row instead of adding another.
     */
    public static final String COL_POLREFID = "col_polrefid";
    public static final String COL_SURREFID = "col_surrefid";
    public static final String COL_CHANNEL_POST_ID = "col_channel_post_id";
    public static final String COL_POLL_TEXT = "col_poll_text";
    public static final String COL_POLL_SUBMISSIONMESSAGE = "col_poll_submissionmessage";
    public static final String COL_POLL_STARTDATE = "col_poll_startdate";
    public static final String COL_POLL_EXPIRYDATE = "col_poll_expirydate";
    /**
     * This flag and the ones below are stored as text written by String.valueOf and read back with
     * Boolean.parseBoolean, so only the text true, in any case, reads back as true.
     */
    public static final String COL_POLL_CANVOTE = "col_poll_canvote";
    public static final String COL_POLL_SHOWRESULTONSUBMISSION = "col_poll_showresultonsubmission";
    public static final String COL_POLL_HASEXPIRED = "col_poll_hasexpired";
    public static final String COL_POLL_TOTALVOTES = "col_poll_totalvotes";
    public static final String COL_POLL_SHOWUSERS = "col_poll_showusers";
    /**
     * Holds the local time of the last write rather than a value from the poll; insertVals and
     * updateCanVote both stamp it with getCurrentDate.
     */
    public static final String COL_POLL_REFRESH_ON = "col_poll_refresh_on";
    public static final String COL_POLL_BG_IMAGE = "col_poll_bg_image";

    public ChannelFeedPollTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Builds the columns in the same order insertVals binds them; IF NOT EXISTS makes a repeated
     * call leave an existing table and its rows unchanged.
     */
    public void createTable(SQLiteDatabase db) {

        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE IF NOT EXISTS ");
        s.append(TABLE_NAME);
        s.append("(");
        s.append(COL_POLREFID);
        s.append(" INTEGER PRIMARY KEY ");
        s.append(",");
        s.append(COL_SURREFID);
        s.append(" INTEGER");
        s.append(",");
        s.append(COL_CHANNEL_POST_ID);
        s.append(" INTEGER");
        s.append(",");
        s.append(COL_POLL_TEXT);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_SUBMISSIONMESSAGE);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_STARTDATE);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_EXPIRYDATE);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_CANVOTE);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_SHOWRESULTONSUBMISSION);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_HASEXPIRED);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_TOTALVOTES);
        s.append(" INTEGER");
        s.append(",");
        s.append(COL_POLL_SHOWUSERS);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_REFRESH_ON);
        s.append(" text");
        s.append(",");
        s.append(COL_POLL_BG_IMAGE);
        s.append(" text");
        s.append(")");

        db.execSQL(s.toString());

    }

    /**
     * Does nothing, so a version change leaves this table's schema and rows as they are.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Serializes the database operations of this instance only; another instance has its own lock.
     */
    Object lock = new Object();
    /**
     * Writes every poll of every post's survey in one transaction, skipping posts with no survey
     * or no poll list. setTransactionSuccessful is reached only after the whole loop, so an
     * exception from any row, such as a null text field rejected by bindString, rolls back the
     * entire batch.
     */
    public void insertPoll(Context context, ChannelCommonBean channelCommonBean) {
        List<ChannelBean> channelBeans = channelCommonBean.getChannelBeans();
        synchronized (lock){
        try {
            SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

            // With no column list, the placeholders fill columns in declaration order; the
            // statement is compiled once and reused for every row.
            StringBuilder ins = new StringBuilder();
            ins.append("INSERT OR REPLACE INTO ").append(TABLE_NAME).append(" VALUES (").append(AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS)).append(");");
            SQLiteStatement statement = db.compileStatement(ins.toString());
            db.beginTransaction();
            try {
            for (int i=0;i<channelBeans.size();i++){
                if (channelBeans.get(i).getSurveyBean() != null && channelBeans.get(i).getSurveyBean().getPolls() != null){
                    for (int j=0;j<channelBeans.get(i).getSurveyBean().getPolls().size();j++){
                        insertVals(statement, channelBeans.get(i).getSurveyBean().getPolls().get(j), channelBeans.get(i).getPostId(), channelBeans.get(i).getSurveyBean());
                    }
                }
            }
            db.setTransactionSuccessful();
            } finally {
            // endTransaction runs on success and on an exception, before the finally block closes
            // the database.
            db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            appDb.closeDB();
        }
    }
    }

    /**
     * Same write as insertPoll for a single survey with a caller-supplied post id; a null survey
     * or poll list commits an empty transaction.
     */
    public void insertSinglePoll(Context context, SurveyBean surveyBean, int postId) {
        synchronized (lock){
        try {
            SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

            StringBuilder ins = new StringBuilder();
            ins.append("INSERT OR REPLACE INTO ").append(TABLE_NAME).append(" VALUES (").append(AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS)).append(");");
            SQLiteStatement statement = db.compileStatement(ins.toString());
            db.beginTransaction();
            try {
                if (surveyBean != null &&   surveyBean.getPolls() != null){
                    for (int j=0;j<surveyBean.getPolls().size();j++){
                        insertVals(statement, surveyBean.getPolls().get(j), postId, surveyBean);
                    }
                }
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            appDb.closeDB();
        }
    }
    }

    /**
     * Binds one poll in column order and executes it; clearBindings first drops the previous row's
     * values. With post id 7 and survey id 3, a poll with id 12 becomes the row (12, 3, 7, ...)
     * and replaces any earlier row with poll id 12, even one stored under another post.
     */
    private void insertVals(SQLiteStatement statement, PollBean pollBean, int postId, SurveyBean surveyBean) {
        statement.clearBindings();
        statement.bindLong(1, pollBean.getPolrefid());
        statement.bindLong(2, surveyBean.getSurrefid());
        statement.bindLong(3, postId);
        statement.bindString(4, pollBean.getPoltext());
        statement.bindString(5, pollBean.getSubmissionmessage());
        statement.bindString(6, pollBean.getPolstartdate());
        statement.bindString(7, pollBean.getPolexpirydate());
        statement.bindString(8, String.valueOf(pollBean.getCanvote()));
        statement.bindString(9, String.valueOf(pollBean.getShowresultonsubmission()));
        statement.bindString(10, String.valueOf(pollBean.getHasexpired()));
        statement.bindLong(11, (long) pollBean.getTotalVotes());
        statement.bindString(12, String.valueOf(pollBean.getShowUsers()));
        // The refresh column gets the time of this insert, not a field of the poll.
        statement.bindString(13, getCurrentDate());
        statement.bindString(14, pollBean.getPollBg());
        statement.execute();
    }

    /**
     * Formats the current instant with zero-padded year-month-day hour:minute:second fields in the
     * Asia/Calcutta zone, whatever the device's zone; a new formatter per call means callers never
     * share one.
     */
    public String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Fills each post's survey with its stored polls and returns the same commonBean. Posts
     * without a survey bean are not queried. Rows are appended to the survey's existing poll list,
     * created empty when null, so polls already on the bean stay ahead of the stored ones. If a
     * query fails partway, earlier posts keep what was added and the bean is still returned.
     */
    public ChannelCommonBean getAllPolls(Context context, ChannelCommonBean commonBean) {
        List<ChannelBean> channelBeans = commonBean.getChannelBeans();
        synchronized (lock){
        StringBuilder builder;
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = appDb.getWritableDatabase(TABLE_NAME);
            for (int i=0;i<channelBeans.size();i++){
                // Closes the previous post's cursor before a new one opens; the finally block
                // closes the last.
                if (cursor != null){
                    cursor.close();
                }
                builder = new StringBuilder();
                builder.append("SELECT  * FROM ");
                builder.append(TABLE_NAME);
                builder.append(" where ");
                builder.append(COL_CHANNEL_POST_ID);
                builder.append(" = ");
                builder.append(channelBeans.get(i).getPostId());
                if (channelBeans.get(i).getSurveyBean() != null){
                    builder.append(" and ");
                    builder.append(COL_SURREFID);
                    builder.append(" = ");
                    builder.append(channelBeans.get(i).getSurveyBean().getSurrefid());
                    // The query runs only when a survey id exists, so a row must match both the
                    // post and the survey.
                    cursor = db.rawQuery(builder.toString(), null);
                    if (channelBeans.get(i).getSurveyBean().getPolls() == null){
                        channelBeans.get(i).getSurveyBean().setPolls(new ArrayList<>());
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            PollBean pollBean = getVals(cursor);
                            channelBeans.get(i).getSurveyBean().getPolls().add(pollBean);
                        } while (cursor.moveToNext());
                    }

                }
            }
            commonBean.setChannelBeans(channelBeans);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        } finally {
            if (cursor != null)
                cursor.close();
            appDb.closeDB();
        }
        return commonBean;
    }
    }

    /**
     * Collects the polls stored for one post and survey into a new list; without a survey bean no
     * query runs.
     */
    public SurveyBean getAllPollsById(Context context, int postId, SurveyBean surveyBean) {
        List<PollBean> pollBeans = new ArrayList<>();
        synchronized (lock){
        StringBuilder builder;
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = appDb.getWritableDatabase(TABLE_NAME);
            builder = new StringBuilder();
            builder.append("SELECT  * FROM ");
            builder.append(TABLE_NAME);
            builder.append(" where ");
            builder.append(COL_CHANNEL_POST_ID);
            builder.append(" = ");
            builder.append(postId);
            if (surveyBean != null){
                builder.append(" and ");
                builder.append(COL_SURREFID);
                builder.append(" = ");
                builder.append(surveyBean.getSurrefid());
                cursor = db.rawQuery(builder.toString(), null);
                if (cursor.moveToFirst()) {
                    do {
                        PollBean pollBean = getVals(cursor);
                        pollBeans.add(pollBean);
                    } while (cursor.moveToNext());
                }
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

        // Runs after the lock is released; the survey's polls are replaced by the collected list,
        // which is empty when no row matched or the query failed.
        surveyBean.setPolls(pollBeans);
        return surveyBean;
    }

    /**
     * Reads columns by name, so column order does not matter here. The survey id and post id
     * columns are not read back into the bean.
     */
    private PollBean getVals(Cursor cursor) {
        PollBean pollBean = new PollBean();
        pollBean.setPolrefid(cursor.getInt(cursor.getColumnIndex(COL_POLREFID)));
        pollBean.setPoltext(cursor.getString(cursor.getColumnIndex(COL_POLL_TEXT)));
        pollBean.setSubmissionmessage(cursor.getString(cursor.getColumnIndex(COL_POLL_SUBMISSIONMESSAGE)));
        pollBean.setPolstartdate(cursor.getString(cursor.getColumnIndex(COL_POLL_STARTDATE)));
        pollBean.setPolexpirydate(cursor.getString(cursor.getColumnIndex(COL_POLL_EXPIRYDATE)));
        pollBean.setCanvote(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_POLL_CANVOTE))));
        pollBean.setShowresultonsubmission(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_POLL_SHOWRESULTONSUBMISSION))));
        pollBean.setHasexpired(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_POLL_HASEXPIRED))));
        pollBean.setTotalVotes(cursor.getInt(cursor.getColumnIndex(COL_POLL_TOTALVOTES)));
        pollBean.setShowUsers(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_POLL_SHOWUSERS))));
        pollBean.setRefreshDate(cursor.getString(cursor.getColumnIndex(COL_POLL_REFRESH_ON)));
        pollBean.setPollBg(cursor.getString(cursor.getColumnIndex(COL_POLL_BG_IMAGE)));
        return pollBean;
    }

    /**
     * Updates only the row with this poll id. Can-vote and expiry are written only when non-null,
     * so a null keeps the stored value; has-expired and total votes are always written and the
     * refresh time is reset. Text, start date and background stay untouched, and an unknown poll
     * id changes nothing.
     */
    public void updateCanVote(Context context, PollBean pollBean) {
        synchronized (lock){
        try {
            SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
            ContentValues cv = new ContentValues();
            if (pollBean.getCanvote() != null){
                cv.put(COL_POLL_CANVOTE, pollBean.getCanvote().toString());
            }
            if (pollBean.getPolexpirydate() != null){
                cv.put(COL_POLL_EXPIRYDATE, pollBean.getPolexpirydate());
            }
            cv.put(COL_POLL_REFRESH_ON, getCurrentDate());
            cv.put(COL_POLL_HASEXPIRED, pollBean.getHasexpired().toString());
            cv.put(COL_POLL_TOTALVOTES, pollBean.getTotalVotes());
            db.update(TABLE_NAME, cv, COL_POLREFID + "=" + String.valueOf(pollBean.getPolrefid()), null);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            appDb.closeDB();
        }
    }
    }

    /**
     * Empties the table while keeping its schema.
     */
    public void deleteAllData(Context context){
        synchronized (lock){
        try {
            SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
            String deleteQuery = "DELETE FROM "+TABLE_NAME;
            db.execSQL(deleteQuery);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            appDb.closeDB();
        }
    }
    }

    /**
     * Removes every poll row stored under the given post, whatever its survey.
     */
    public void deleteAllDataByPostId(Context context, int postId){
        synchronized (lock){
        try {
            SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
            String deleteQuery = "DELETE FROM "+TABLE_NAME + " where " + COL_CHANNEL_POST_ID +"="+postId;
            db.execSQL(deleteQuery);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            appDb.closeDB();
        }
    }
    }

}
