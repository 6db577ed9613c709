/*
 * Stores replies to channel post comments in a local SQLite table and reads them back, keyed by
 * the post id and the id of the comment being replied to. The three insert methods walk bean trees
 * of different depth, but all bind the same fourteen positional slots of one INSERT OR REPLACE
 * statement. The read methods query by post id and parent comment id, build reply beans and attach
 * them to the caller's comment objects, then return those same objects. Apart from createTable and
 * onUpgrade, every method gets the database from appDb's getWritableDatabase while holding the
 * instance's lock. Each of them reports any exception to the application tracker instead of
 * throwing, and calls closeDB at the end.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelPostCmtBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is one reply. The parent comment id column links it to the comment it answers, and the
 * post id column links it to the post. The lookups in the read methods depend on both being filled
 * at insert time.
 */
public class ChannelFeedReplyCommentTable {
    /**
     * The same name is written out literally in createTable's SQL, so renaming the table means
     * changing both places.
     */
    public static final String TABLE_NAME = "channel_comment_reply_table";
    /**
     * Supplies the database handle for every call and is closed again by closeDB at the end of
     * each method.
     */
    private AppDb appDb;
    /**
     * These names must match the literal column names in createTable. The readers find columns
     * through getColumnIndex, which returns -1 for an unknown name, and the read then fails into
     * the catch block.
     */
    public static final String COL_ID = "id";
    public static final String COL_CHANNEL_POST_ID = "col_channel_post_id";
    public static final String COL_CHANNEL_COMMENT = "col_channel_comment";
    public static final String COL_CHANNEL_COMMENT_ID = "col_channel_comment_id";
    public static final String COL_CHANNEL_COMMENT_BY = "col_channel_comment_by";
    public static final String COL_CHANNEL_COMMENT_CAN_DELETE = "col_channel_comment_can_delete";
    public static final String COL_CHANNEL_COMMENT_CAN_EDIT = "col_channel_comment_can_edit";
    public static final String COL_CHANNEL_COMMENT_BY_ID = "col_channel_comment_by_id";
    public static final String COL_CHANNEL_COMMENT_TIME = "col_channel_comment_time";
    public static final String COL_CHANNEL_COMMENT_EDIT = "col_channel_comment_edit";
    public static final String COL_CHANNEL_COMMENT_USER_PICTURE = "col_channel_comment_user_picture";
    public static final String COL_CHANNEL_COMMENT_USER_SCHOOL = "col_channel_comment_user_school";
    /**
     * Holds the id of the comment a reply answers, bound at slot 13 of the insert statement.
     */
    public static final String COL_CHANNEL_PARENT_COMMENT_ID = "col_channel_parent_comment_id";
    /**
     * Holds the text "true" or "false" rather than a number.
     */
    public static final String COL_CHANNEL_COMMENT_ISMENTOR = "col_channel_comment_ismentor";
    /**
     * Every database method of this instance synchronizes on this object. It belongs to one
     * instance, so two table objects sharing the same AppDb do not exclude each other.
     */
    Object lock = new Object();

    /**
     * The table must already exist through createTable before any other method runs, otherwise
     * their queries fail and are swallowed by the catch blocks.
     */
    public ChannelFeedReplyCommentTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // This column order fixes the positional slots used by every insert's VALUES list: 1 id, 2
        // post id, 3 can delete, 4 can edit, 5 text, 6 author name, 7 author id, 8 reply id, 9
        // time, 10 edited text, 11 picture, 12 school, 13 parent comment id, 14 mentor flag.
        // Reordering columns here means renumbering every bind call.
        db.execSQL("CREATE TABLE IF NOT EXISTS channel_comment_reply_table("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "col_channel_post_id INTEGER,"
                + "col_channel_comment_can_delete text,"
                + "col_channel_comment_can_edit text,"
                + "col_channel_comment text,"
                + "col_channel_comment_by text,"
                + "col_channel_comment_by_id INTEGER,"
                + "col_channel_comment_id INTEGER,"
                + "col_channel_comment_time text,"
                + "col_channel_comment_edit text,"
                + "col_channel_comment_user_picture text,"
                + "col_channel_comment_user_school text,"
                + "col_channel_parent_comment_id INTEGER,"
                + "col_channel_comment_ismentor text)");

    }

    /**
     * Does nothing, so an upgrade keeps this table's rows and schema as they are. The IF NOT
     * EXISTS in createTable also leaves an existing table unchanged.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Writes every reply under every comment of every post in one transaction. The post id comes
     * from the ChannelBean and the parent id from the enclosing comment. Example: post 7 with
     * comment 30 holding replies 41 and 42 yields two rows, each with slot 2 = 7 and slot 13 = 30,
     * and with slot 8 = 41 and 42.
     */
    public void insertChapter(Context context, ChannelCommonBean channelCommon) {

        // Read before the try block, so a null channelCommon throws to the caller. A null list is
        // only touched inside the loop and ends in the catch block.
        List<ChannelBean> channelBeans = channelCommon.getChannelBeans();

        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                // Compiled once and reused for every row. Slot 1 is never bound, so it stays NULL
                // and AUTOINCREMENT gives each inserted row a new id.
                SQLiteStatement preparedStmt = db.compileStatement("INSERT OR REPLACE INTO " + ChannelFeedReplyCommentTable.TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                // All rows of this call are committed together. If any row throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                // batch.
                db.beginTransaction();
                try {
                for (int i = 0; i < channelBeans.size(); i++) {
                    for (int j = 0; j < channelBeans.get(i).getChanneleCommentList().size(); j++) {
                        for (int k = 0; k < channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().size(); k++) {
                            // Resets every slot to NULL, so an optional field skipped for this
                            // reply does not keep the value bound for the previous reply.
                            preparedStmt.clearBindings();
                            preparedStmt.bindLong(2, channelBeans.get(i).getPostId());
                            // String.valueOf turns the flag into the text "true" or "false". The
                            // readers turn it back with Boolean.parseBoolean.
                            preparedStmt.bindString(3, String.valueOf(channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getCanDelete()));
                            preparedStmt.bindString(4, String.valueOf(channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).isCanEdit()));
                            // Android's bindString rejects null, so a missing text field is left
                            // unbound and stored as NULL.
                            if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getComment() != null)
                                preparedStmt.bindString(5, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getComment());
                            if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getCommentBy() != null)
                                preparedStmt.bindString(6, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getCommentBy());
                            preparedStmt.bindLong(7, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getCommentById());
                            preparedStmt.bindLong(8, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getCommentId());
                            if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getCommentTime() != null)
                                preparedStmt.bindString(9, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getCommentTime());
                            if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getEditComment() != null)
                                preparedStmt.bindString(10, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getEditComment());
                            if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getUserpicture() != null)
                                preparedStmt.bindString(11, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getUserpicture());
                            if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getUserSchool() != null)
                                preparedStmt.bindString(12, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getUserSchool());
                            // Slot 13 takes the enclosing comment's id, not a value from the reply
                            // itself.
                            preparedStmt.bindLong(13, channelBeans.get(i).getChanneleCommentList().get(j).getCommentId());
                            // A missing mentor value is stored as "false", so this column is never
                            // NULL from this path.
                            if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getMentor() != null)
                                preparedStmt.bindString(14, channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().get(k).getMentor().toString());
                            else
                                preparedStmt.bindString(14, String.valueOf(false));

                            // Runs the insert with the current bindings. The statement stays
                            // compiled for the next reply.
                            preparedStmt.execute();
                        }
                    }

                }
                // Reached only after every reply has executed. This marks the batch to be
                // committed by endTransaction.
                db.setTransactionSuccessful();
                } finally {
                    // Being in a finally block, this commits after success and rolls back after
                    // any exception from the loop.
                    db.endTransaction();
                }
            } catch (Exception e) {
                // The exception is logged and tracked but not rethrown, so the caller cannot tell
                // whether any rows were written.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Runs on success and on failure alike.
                this.appDb.closeDB();
            }
        }

    }


    /**
     * Uses the same row layout as insertChapter for the replies of every comment in one post's
     * list. Slot 2 is taken from the channelPostId argument rather than from the beans.
     */
    public void insertChapterForSingle(Context context, ChannelPostCmtBean channelPostComment, int channelPostId) {

        synchronized (lock

        ) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                SQLiteStatement preparedStmt = db.compileStatement("INSERT OR REPLACE INTO " + ChannelFeedReplyCommentTable.TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                db.beginTransaction();
                // The outer loop walks comments and the inner loop walks each comment's replies. A
                // null reply list ends the call in the catch block.
                for (int j = 0; j < channelPostComment.getCmntList().size(); j++) {
                    for (int k = 0; k < channelPostComment.getCmntList().get(j).getRepliesComments().size(); k++) {
                        // Holds the current reply so each field below is read from it directly.
                        ChannelCommentBean channelCommentChapterBean = channelPostComment.getCmntList().get(j).getRepliesComments().get(k);
                        // Clears the previous reply's bindings, so unbound optional text columns
                        // become NULL.
                        preparedStmt.clearBindings();
                        preparedStmt.bindLong(2, channelPostId);
                        preparedStmt.bindString(3, String.valueOf(channelCommentChapterBean.getCanDelete()));
                        preparedStmt.bindString(4, String.valueOf(channelCommentChapterBean.isCanEdit()));
                        if (channelCommentChapterBean.getComment() != null)
                            preparedStmt.bindString(5, channelCommentChapterBean.getComment());
                        if (channelCommentChapterBean.getCommentBy() != null)
                            preparedStmt.bindString(6, channelCommentChapterBean.getCommentBy());
                        preparedStmt.bindLong(7, channelCommentChapterBean.getCommentById());
                        preparedStmt.bindLong(8, channelCommentChapterBean.getCommentId());
                        if (channelCommentChapterBean.getCommentTime() != null)
                            preparedStmt.bindString(9, channelCommentChapterBean.getCommentTime());
                        if (channelCommentChapterBean.getEditComment() != null)
                            preparedStmt.bindString(10, channelCommentChapterBean.getEditComment());
                        if (channelCommentChapterBean.getUserpicture() != null)
                            preparedStmt.bindString(11, channelCommentChapterBean.getUserpicture());
                        if (channelCommentChapterBean.getUserSchool() != null)
                            preparedStmt.bindString(12, channelCommentChapterBean.getUserSchool());

                        // The parent id comes from the comment that owns this reply list.
                        preparedStmt.bindLong(13, channelPostComment.getCmntList().get(j).getCommentId());

                        // As in insertChapter, a missing mentor value is written as the text
                        // "false".
                        if (channelCommentChapterBean.getMentor() != null)
                            preparedStmt.bindString(14, channelCommentChapterBean.getMentor().toString());
                        else
                            preparedStmt.bindString(14, String.valueOf(false));

                        preparedStmt.execute();
                    }
                }
                // Set only after every reply has executed, so the endTransaction call that follows
                // commits the whole batch at once.
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are only logged and tracked, and the method still closes the database
                // in finally.
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }

    }

    /**
     * Writes the replies of one comment. Slot 2 (the post id column) receives postId and slot 13
     * (the parent comment id column) receives parentId. Readers filter on those same columns.
     */
    public void insertReplies(Context context, ChannelCommentBean channelPostComment, int parentId, int postId) {

        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                // Slot 1 stays unbound here too, so each inserted row gets a new AUTOINCREMENT id.
                SQLiteStatement preparedStmt = db.compileStatement("INSERT OR REPLACE INTO " + ChannelFeedReplyCommentTable.TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                db.beginTransaction();
                // Both ids come from the arguments, not from the bean. Pass channelPostComment's
                // own comment id as parentId, because getAllChannelCommentByCommentId finds these
                // rows by that comment's getCommentId.
                for (int k = 0; k < channelPostComment.getRepliesComments().size(); k++) {
                    // Clears the slots left over from the previous reply.
                    preparedStmt.clearBindings();
                    preparedStmt.bindLong(2, postId);
                    preparedStmt.bindString(3, String.valueOf(channelPostComment.getRepliesComments().get(k).getCanDelete()));
                    preparedStmt.bindString(4, String.valueOf(channelPostComment.getRepliesComments().get(k).isCanEdit()));
                    if (channelPostComment.getRepliesComments().get(k).getComment() != null)
                        preparedStmt.bindString(5, channelPostComment.getRepliesComments().get(k).getComment());
                    if (channelPostComment.getRepliesComments().get(k).getCommentBy() != null)
                        preparedStmt.bindString(6, channelPostComment.getRepliesComments().get(k).getCommentBy());
                    preparedStmt.bindLong(7, channelPostComment.getRepliesComments().get(k).getCommentById());
                    preparedStmt.bindLong(8, channelPostComment.getRepliesComments().get(k).getCommentId());
                    if (channelPostComment.getRepliesComments().get(k).getCommentTime() != null)
                        preparedStmt.bindString(9, channelPostComment.getRepliesComments().get(k).getCommentTime());
                    if (channelPostComment.getRepliesComments().get(k).getEditComment() != null)
                        preparedStmt.bindString(10, channelPostComment.getRepliesComments().get(k).getEditComment());
                    if (channelPostComment.getRepliesComments().get(k).getUserpicture() != null)
                        preparedStmt.bindString(11, channelPostComment.getRepliesComments().get(k).getUserpicture());
                    if (channelPostComment.getRepliesComments().get(k).getUserSchool() != null)
                        preparedStmt.bindString(12, channelPostComment.getRepliesComments().get(k).getUserSchool());
                    preparedStmt.bindLong(13, parentId);
                    // The mentor column gets "false" when the bean has no value.
                    if (channelPostComment.getRepliesComments().get(k).getMentor() != null)
                        preparedStmt.bindString(14, channelPostComment.getRepliesComments().get(k).getMentor().toString());
                    else
                        preparedStmt.bindString(14, String.valueOf(false));


                    preparedStmt.execute();

                }
                // Marks the batch successful after the last reply, so endTransaction commits every
                // row together.
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }

    }

    /**
     * Reads replies from this table into the given tree. For each comment of each post it selects
     * the rows whose post id and parent comment id match, and appends the rebuilt beans to that
     * comment's reply list.
     */
    public ChannelCommonBean getAllChannelLikes
    (Context context, ChannelCommonBean
                                     channelCommon) {
        SQLiteDatabase db;
        Cursor cursor = null;
        // The list is taken before locking, and the beans inside it are changed in place.
        List<ChannelBean> channelBeans = channelCommon.getChannelBeans();

        synchronized (lock) {
            try {
                // The writable handle is used even though this method only reads.
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                for (int i = 0; i < channelBeans.size(); i++) {
                    for (int j = 0; j < channelBeans.get(i).getChanneleCommentList().size(); j++) {
                        // Closes the previous comment's cursor before the variable is reassigned.
                        // The last cursor is closed in finally.
                        if (cursor != null)
                            cursor.close();
                        // The ids are concatenated into the SQL. Post 7 and comment 30 give "...
                        // where col_channel_post_id = 7 and col_channel_parent_comment_id = 30".
                        cursor = db.rawQuery("SELECT  * FROM " + ChannelFeedReplyCommentTable.TABLE_NAME + " where " + ChannelFeedReplyCommentTable.COL_CHANNEL_POST_ID + " = " + channelBeans.get(i).getPostId() + " and " + ChannelFeedReplyCommentTable.COL_CHANNEL_PARENT_COMMENT_ID + " = " + channelBeans.get(i).getChanneleCommentList().get(j).getCommentId(), null);
                        // moveToFirst returns false when no row matches, and that comment is then
                        // left untouched.
                        if (cursor.moveToFirst()) {
                            do {
                                ChannelCommentBean channelCommentHomeBean = new ChannelCommentBean();
                                channelCommentHomeBean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_ID)));
                                // parseBoolean yields true only for "true" in any letter case. A
                                // NULL column yields false.
                                channelCommentHomeBean.setCanDelete(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_CAN_DELETE))));
                                channelCommentHomeBean.setCanEdit(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_CAN_EDIT))));
                                channelCommentHomeBean.setComment(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT)));
                                channelCommentHomeBean.setCommentBy(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY)));
                                channelCommentHomeBean.setCommentById(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY_ID)));
                                channelCommentHomeBean.setCommentId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_ID)));
                                channelCommentHomeBean.setCommentTime(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_TIME)));
                                channelCommentHomeBean.setEditComment(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_EDIT)));
                                channelCommentHomeBean.setUserpicture(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_PICTURE)));
                                channelCommentHomeBean.setUserSchool(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_SCHOOL)));
                                channelCommentHomeBean.setParentCommentId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_PARENT_COMMENT_ID)));
                                // Boolean.valueOf follows the same rule as parseBoolean, so a
                                // stored "false" or NULL both become false.
                                channelCommentHomeBean.setMentor(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_ISMENTOR))));


                                // A reply list is created only when the comment has none.
                                // Otherwise rows are appended, so replies the bean already holds
                                // stay ahead of the stored ones.
                                if (channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments() == null)
                                    channelBeans.get(i).getChanneleCommentList().get(j).setRepliesComments(new ArrayList<ChannelCommentBean>());
                                channelBeans.get(i).getChanneleCommentList().get(j).getRepliesComments().add(channelCommentHomeBean);

                            } while (cursor.moveToNext());

                        }
                    }
                }
                // Stores the same list object back. The method returns the argument itself, which
                // is only partly filled if an exception stopped the loop.
                channelCommon.setChannelBeans(channelBeans);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                this.appDb.closeDB();
            }
        }
        return channelCommon;
    }

    /**
     * Loads replies for each comment in the list, using channelPostId and that comment's id. A
     * comment's reply list is replaced only when at least one row matches; comments without stored
     * replies keep their current list.
     */
    public ArrayList<ChannelCommentBean> getAllChannelCommentById
    (Context context, int channelPostId, ArrayList<ChannelCommentBean> channelPostCommBean) {
        SQLiteDatabase db;
        Cursor cursor = null;

        synchronized (lock

        ) {
            try {
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                for (int i = 0; i < channelPostCommBean.size(); i++) {
                    if (cursor != null)
                        cursor.close();
                    // A fresh list for each comment keeps one comment's replies from leaking into
                    // the next.
                    ArrayList<ChannelCommentBean> channelCommentReplies = new ArrayList<ChannelCommentBean>();
                    // The post id is the same for every comment, and only the parent comment id
                    // changes per iteration.
                    cursor = db.rawQuery("SELECT  * FROM " + ChannelFeedReplyCommentTable.TABLE_NAME + " where " + ChannelFeedReplyCommentTable.COL_CHANNEL_POST_ID + " = " + channelPostId + " and " + ChannelFeedReplyCommentTable.COL_CHANNEL_PARENT_COMMENT_ID + " = " + channelPostCommBean.get(i).getCommentId(), null);
                    if (cursor.moveToFirst()) {
                        do {
                            ChannelCommentBean channelCommentHomeBean = new ChannelCommentBean();
                            channelCommentHomeBean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_ID)));
                            channelCommentHomeBean.setCanDelete(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_CAN_DELETE))));
                            channelCommentHomeBean.setCanEdit(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_CAN_EDIT))));
                            channelCommentHomeBean.setComment(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT)));
                            channelCommentHomeBean.setCommentBy(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY)));
                            channelCommentHomeBean.setCommentById(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY_ID)));
                            channelCommentHomeBean.setCommentId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_ID)));
                            channelCommentHomeBean.setCommentTime(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_TIME)));
                            channelCommentHomeBean.setEditComment(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_EDIT)));
                            channelCommentHomeBean.setUserpicture(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_PICTURE)));
                            channelCommentHomeBean.setUserSchool(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_SCHOOL)));
                            channelCommentHomeBean.setParentCommentId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_PARENT_COMMENT_ID)));
                            channelCommentHomeBean.setMentor(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_ISMENTOR))));

                            channelCommentReplies.add(channelCommentHomeBean);
                        } while (cursor.moveToNext());
                        // Runs only inside the branch where rows were found, so a comment with no
                        // rows keeps whatever replies it had.
                        channelPostCommBean.get(i).setRepliesComments(channelCommentReplies);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                this.appDb.closeDB();
            }
        }
        // Returns the list that was passed in, with its beans updated in place.
        return channelPostCommBean;
    }

    /**
     * Loads the replies of one comment. The filter is on the parent comment id alone, so rows
     * stored under any post with that parent id are included.
     */
    public ChannelCommentBean getAllChannelCommentByCommentId
    (Context context, ChannelCommentBean
                                     channelCommon) {
        SQLiteDatabase db;
        Cursor cursor = null;
        synchronized (lock

        ) {
            try {
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                ArrayList<ChannelCommentBean> channelCommentReplies = new ArrayList<ChannelCommentBean>();
                // For a comment id of 30 the query becomes "... where
                // col_channel_parent_comment_id = 30".
                cursor = db.rawQuery("SELECT  * FROM " + ChannelFeedReplyCommentTable.TABLE_NAME + " where " + ChannelFeedReplyCommentTable.COL_CHANNEL_PARENT_COMMENT_ID + " = " + channelCommon.getCommentId(), null);
                if (cursor.moveToFirst()) {
                    do {
                        ChannelCommentBean channelCommentHomeBean = new ChannelCommentBean();
                        channelCommentHomeBean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_ID)));
                        channelCommentHomeBean.setCanDelete(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_CAN_DELETE))));
                        channelCommentHomeBean.setCanEdit(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_CAN_EDIT))));
                        channelCommentHomeBean.setComment(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT)));
                        channelCommentHomeBean.setCommentBy(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY)));
                        channelCommentHomeBean.setCommentById(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY_ID)));
                        channelCommentHomeBean.setCommentId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_ID)));
                        channelCommentHomeBean.setCommentTime(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_TIME)));
                        channelCommentHomeBean.setEditComment(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_EDIT)));
                        channelCommentHomeBean.setUserpicture(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_PICTURE)));
                        channelCommentHomeBean.setUserSchool(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_SCHOOL)));
                        channelCommentHomeBean.setParentCommentId(cursor.getInt(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_PARENT_COMMENT_ID)));
                        channelCommentHomeBean.setMentor(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_ISMENTOR))));

                        channelCommentReplies.add(channelCommentHomeBean);
                    } while (cursor.moveToNext());
                    // The replies are replaced only when rows exist. With no rows, channelCommon
                    // is returned unchanged.
                    channelCommon.setRepliesComments(channelCommentReplies);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                this.appDb.closeDB();
            }
        }
        return channelCommon;
    }

    /**
     * Updates the stored picture on every reply whose author id matches the profile's usmrefid.
     * Other columns stay as they are, and no match changes nothing.
     */
    public void updateProfileImage(Context context, ProfileInformationBean
            profileInformationBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db;
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                contentValues.put(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_PICTURE, profileInformationBean.getProfilepicture());
                // The where clause is built by concatenation. A usmrefid of 12 gives
                // "col_channel_comment_by_id=12".
                db.update(ChannelFeedReplyCommentTable.TABLE_NAME, contentValues, ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Rewrites the school and display name on every reply written by the profile's user, matched
     * on the author id column.
     */
    public void updateProfileInformation(Context context, ProfileInformationBean
            profileInformationBean) {
        synchronized (lock) {

            try {
                SQLiteDatabase db;
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                contentValues.put(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_USER_SCHOOL, profileInformationBean.getSchoolname());
                // The name is the first name, one space, then the last name, so "A" and "B" give
                // "A B". Java string concatenation prints a null part as "null".
                contentValues.put(ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY, profileInformationBean.getFirstname() + " " + profileInformationBean.getLastname());
                db.update(ChannelFeedReplyCommentTable.TABLE_NAME, contentValues, ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_BY_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Counts every reply row stored for the post, under any parent comment, by stepping the
     * cursor. Returns 0 when nothing matches or when the query fails.
     */
    public int getChannelCommentCount
    (Context context, int channelPostId) {
        SQLiteDatabase db;
        Cursor cursor = null;
        int count = 0;
        synchronized (lock
        ) {
            try {
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                // Selects full rows even though only their number is used.
                cursor = db.rawQuery("SELECT  * FROM " + ChannelFeedReplyCommentTable.TABLE_NAME + " where " + ChannelFeedReplyCommentTable.COL_CHANNEL_POST_ID + " = " + channelPostId, null);
                if (cursor.moveToFirst()) {
                    do {
                        count++;
                    } while (cursor.moveToNext());

                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                this.appDb.closeDB();
            }
        }
        return count;
    }


    /**
     * Matches the reply id column (slot 8), so only rows with that reply id go. Rows whose parent
     * comment id equals the value are not removed.
     */
    public void deleteSingleComment
            (int channelCommentId) {
        SQLiteDatabase db;

        synchronized (lock) {
            try {
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                // Several rows can carry the same reply id, because the inserts never replace on
                // it, and this statement deletes all of them.
                db.execSQL("DELETE FROM " + ChannelFeedReplyCommentTable.TABLE_NAME + " where " + ChannelFeedReplyCommentTable.COL_CHANNEL_COMMENT_ID + " = " + channelCommentId);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Empties the table but keeps it in place. SQLite's AUTOINCREMENT continues numbering after
     * the highest id it has ever used.
     */
    public void deleteAllData
            (Context context) {
        SQLiteDatabase db;
        synchronized (lock) {
            try {
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                db.execSQL("DELETE FROM " + ChannelFeedReplyCommentTable.TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Removes every reply stored for the post, whatever its parent comment.
     */
    public void deleteAllDataByPostId
            (Context context, int channelPostId) {
        SQLiteDatabase db;
        synchronized (lock) {
            try {
                db = this.appDb.getWritableDatabase(ChannelFeedReplyCommentTable.TABLE_NAME);
                db.execSQL("DELETE FROM " + ChannelFeedReplyCommentTable.TABLE_NAME + " where " + ChannelFeedReplyCommentTable.COL_CHANNEL_POST_ID + "=" + channelPostId);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

}
