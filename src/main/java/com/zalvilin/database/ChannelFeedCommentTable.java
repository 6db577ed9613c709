/*
 * Keeps a local SQLite copy of comments on channel posts, one row per comment tagged with its post
 * id, and turns rows back into ChannelCommentBean objects. Writers bind bean fields by position
 * into a compiled insert whose placeholders follow the column order of the create statement, and
 * they store flags as the text "true" or "false". Readers look columns up by name and parse those
 * strings back into booleans. Every method holds the instance's lock for its whole body, gets the
 * database from appDb, and calls appDb.closeDB() in a finally block. Errors are printed and
 * reported through the application's trackException instead of being thrown, so callers get an
 * empty or default result.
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

public class ChannelFeedCommentTable  {
    /**
     * Both the schema and every query use these column constants, so renaming one changes the
     * stored column name. An existing table keeps the old name, because createTable only runs with
     * IF NOT EXISTS and onUpgrade does nothing.
     */
    public static final String TABLE_NAME 									="channel_comment_table";
    public static final String COL_ID             							="id";
    public static final String COL_CHANNEL_POST_ID 								="COL_CHANNEL_POST_ID";
    public static final String COL_CHANNEL_COMMENT_ID 							="col_channel_comment_id";
    public static final String COL_CHANNEL_COMMENT 								="col_channel_comment";
    public static final String COL_CHANNEL_COMMENT_BY 							="col_channel_comment_by";
    public static final String COL_CHANNEL_COMMENT_BY_ID 						="col_channel_comment_by_id";
    public static final String COL_CHANNEL_COMMENT_TIME 						="col_channel_comment_time";
    public static final String COL_CHANNEL_COMMENT_CAN_DELETE 					="col_channel_comment_can_delete";
    public static final String COL_CHANNEL_COMMENT_CAN_EDIT 					="col_channel_comment_can_edit";
    public static final String COL_CHANNEL_COMMENT_EDIT 						="col_channel_comment_edit";
    public static final String COL_CHANNEL_COMMENT_USER_PICTURE 				="col_channel_comment_user_picture";
    public static final String COL_CHANNEL_COMMENT_USER_SCHOOL 					="col_channel_comment_user_school";
    public static final String COL_CHANNEL_COMMENT_ISMENTOR 				    ="col_channel_comment_ismentor";

    /**
     * Guards every method of this instance. The field is not static, so two instances built over
     * the same AppDb do not exclude each other.
     */
    Object                          lock = new Object();
    private  AppDb appDb;

    /**
     * Each call takes its database from this AppDb and then calls its closeDB() before returning.
     */
    public ChannelFeedCommentTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * The column order here sets the positions used by the 13-placeholder inserts below. Adding or
     * moving a column means updating every bind index and the placeholder count as well.
     */
    public void createTable(SQLiteDatabase db) {
        // The can delete, can edit and mentor flags are text columns holding "true" or "false"
        // rather than integers. The id is left for SQLite to assign.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_CHANNEL_POST_ID + " INTEGER,"
                + COL_CHANNEL_COMMENT_CAN_DELETE + " text,"
                + COL_CHANNEL_COMMENT_CAN_EDIT + " text,"
                + COL_CHANNEL_COMMENT + " text,"
                + COL_CHANNEL_COMMENT_BY + " text,"
                + COL_CHANNEL_COMMENT_BY_ID + " INTEGER,"
                + COL_CHANNEL_COMMENT_ID + " INTEGER,"
                + COL_CHANNEL_COMMENT_TIME + " text,"
                + COL_CHANNEL_COMMENT_EDIT + " text,"
                + COL_CHANNEL_COMMENT_USER_PICTURE + " text,"
                + COL_CHANNEL_COMMENT_USER_SCHOOL + " text,"
                + COL_CHANNEL_COMMENT_ISMENTOR + " text"+ ")";
        // Because of IF NOT EXISTS, calling this on a database that already has the table leaves
        // the table and its rows unchanged.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Makes no schema change on a version bump, so columns added to createTable never reach a
     * table that already exists.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Stores the comments of every post in the bean in one transaction. Posts form the outer loop
     * and each post's comment list the inner loop, giving one row per comment.
     */
    public void insertChapter(Context context, ChannelCommonBean channelCommonBean) {
        List<ChannelBean> channelBeen = channelCommonBean .getChannelBeans();
        synchronized (lock) {
            try {
                SQLiteDatabase db =  appDb.getWritableDatabase(TABLE_NAME);
                // Compiled once and reused for every row. Position 1 (id) is never bound, so
                // SQLite assigns a new id. With no other unique column, REPLACE has nothing to
                // conflict with, and each execute adds a row.
                SQLiteStatement insert_query = db .compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);");
                // Putting all rows in one transaction makes the insert all-or-nothing. If any row
                // throws, setTransactionSuccessful is skipped and endTransaction rolls every row
                // back.
                db.beginTransaction();
                try {
                for(int count=0;count<channelBeen.size();count++) {
                    // A post whose comment list is null throws here inside the transaction, which
                    // also discards the rows already written for earlier posts.
                    for(int count1 = 0;count1< channelBeen.get(count).getChanneleCommentList().size(); count1++) {
                        // Needed because the optional string columns below are bound only when
                        // non-null. Without clearing, a null field would reuse the previous
                        // comment's value instead of storing NULL.
                        insert_query.clearBindings();
                        insert_query.bindLong(2, channelBeen.get(count).getPostId());
                        // String.valueOf writes the flag's text form, e.g. true becomes "true",
                        // which is the form the readers parse back with Boolean.parseBoolean.
                        insert_query.bindString(3, String.valueOf(channelBeen .get(count) .getChanneleCommentList().get(count1).getCanDelete()));
                        insert_query.bindString(4, String.valueOf(channelBeen .get(count) .getChanneleCommentList().get(count1).isCanEdit()));
                        if (channelBeen .get(count).getChanneleCommentList().get(count1).getComment()  != null)
                            insert_query.bindString(5, channelBeen.get(count).getChanneleCommentList().get(count1).getComment());
                        if (channelBeen .get(count).getChanneleCommentList().get(count1).getCommentBy() != null)
                            insert_query.bindString(6, channelBeen.get(count).getChanneleCommentList().get(count1).getCommentBy());
                        insert_query.bindLong(7, channelBeen.get(count).getChanneleCommentList().get(count1).getCommentById());
                        insert_query.bindLong(8, channelBeen.get(count).getChanneleCommentList().get(count1).getCommentId());
                        if (channelBeen.get(count).getChanneleCommentList().get(count1).getCommentTime()  != null)
                            insert_query.bindString(9, channelBeen.get(count).getChanneleCommentList().get(count1).getCommentTime());
                        if (channelBeen.get(count).getChanneleCommentList().get(count1).getEditComment() != null)
                            insert_query.bindString(10, channelBeen.get(count).getChanneleCommentList().get(count1).getEditComment());
                        if (channelBeen.get(count).getChanneleCommentList().get(count1).getUserpicture() != null)
                            insert_query.bindString(11, channelBeen.get(count).getChanneleCommentList().get(count1).getUserpicture());

                        if (channelBeen.get(count).getChanneleCommentList().get(count1).getUserSchool() != null)
                            insert_query.bindString(12, channelBeen.get(count).getChanneleCommentList().get(count1).getUserSchool());
                        // Unlike the other optional strings, a missing mentor flag is written as
                        // "false", so this path never leaves that column NULL.
                        if (channelBeen.get(count).getChanneleCommentList().get(count1).getMentor() != null)
                            insert_query.bindString(13, channelBeen .get(count) .getChanneleCommentList().get(count1) .getMentor().toString());
                        else
                            insert_query.bindString(13, String.valueOf(false));
                        // Runs the insert with the current bindings; the row id it returns is not
                        // kept.
                        insert_query.execute();
                    }
                }
                // Reached only after every row has executed without throwing.
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch(Exception e) {
                // Any failure, including getting the database, ends here after being printed and
                // reported, and the caller gets no sign that the batch was lost.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Runs whether or not the insert succeeded, after endTransaction has already
                // finished.
                appDb.closeDB();
            }
        }
    }

    /**
     * Uses the same row layout as insertChapter, but for one post's comment list. Every row gets
     * the postId argument rather than a post id taken from the bean.
     */
    public void insertChapterForSingle(Context context, ChannelPostCmtBean channelPostCmtBean, int postId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db =  appDb.getWritableDatabase(TABLE_NAME);
                SQLiteStatement insert_query = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);");
                db.beginTransaction();
                try {
                // An empty list commits an empty transaction and writes nothing. A null list
                // throws, and the exception is caught below.
                for (int count = 0; count < channelPostCmtBean.getCmntList().size(); count++) {
                    // Clears the previous comment's bindings so that unbound optional columns
                    // store NULL.
                    insert_query.clearBindings();
                    insert_query.bindLong(2, postId);
                    insert_query.bindString(3, String.valueOf(channelPostCmtBean.getCmntList().get(count).getCanDelete()));
                    insert_query.bindString(4, String.valueOf(channelPostCmtBean.getCmntList().get(count).isCanEdit()));
                    if (channelPostCmtBean.getCmntList().get(count).getComment() != null)
                        insert_query.bindString(5, channelPostCmtBean.getCmntList().get(count).getComment());
                    if (channelPostCmtBean.getCmntList().get(count).getCommentBy() != null)
                        insert_query.bindString(6, channelPostCmtBean.getCmntList().get(count).getCommentBy());
                    insert_query.bindLong(7, channelPostCmtBean.getCmntList().get(count).getCommentById());
                    insert_query.bindLong(8, channelPostCmtBean.getCmntList().get(count).getCommentId());
                    if (channelPostCmtBean.getCmntList().get(count).getCommentTime() != null)
                        insert_query.bindString(9, channelPostCmtBean.getCmntList().get(count).getCommentTime());
                    if (channelPostCmtBean.getCmntList().get(count).getEditComment() != null)
                        insert_query.bindString(10, channelPostCmtBean.getCmntList().get(count).getEditComment());
                    if (channelPostCmtBean.getCmntList().get(count).getUserpicture() != null)
                        insert_query.bindString(11, channelPostCmtBean.getCmntList().get(count).getUserpicture());
                    if (channelPostCmtBean.getCmntList().get(count).getUserSchool() != null)
                        insert_query.bindString(12, channelPostCmtBean.getCmntList().get(count).getUserSchool());
                    // A null mentor value is stored as "false", matching insertChapter.
                    if (channelPostCmtBean.getCmntList().get(count).getMentor() != null)
                        insert_query.bindString(13, channelPostCmtBean.getCmntList().get(count).getMentor().toString());
                    else
                        insert_query.bindString(13, String.valueOf(false));
                insert_query.execute();
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Fills each post in the bean with its stored comments, highest comment id first, and returns
     * the same bean after changing it.
     */
    public ChannelCommonBean getAllChannelLikes(Context context, ChannelCommonBean channelCommonBean) {
        List<ChannelBean> channelBeen = channelCommonBean.getChannelBeans();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int count = 0; count < channelBeen.size(); count++) {
                    // Closes the previous post's cursor before opening the next, so at most one
                    // cursor is open at a time; finally closes the last one.
                    if (cursor != null)
                        cursor.close();
                    // The post id is concatenated into the SQL as a number. Descending order on
                    // comment id puts ids 12, 9 and 4 in that order.
                    cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHANNEL_POST_ID +" = "+channelBeen.get(count).getPostId()+" order by "+COL_CHANNEL_COMMENT_ID+" desc",null);
                    // Rows are appended to the post's existing list rather than replacing it. A
                    // null list is first replaced by an empty one.
                    if (channelBeen.get(count).getChanneleCommentList() == null)
                        channelBeen.get(count).setChanneleCommentList(new ArrayList<ChannelCommentBean>());
                    if (cursor.moveToFirst()) {
                        do {
                            ChannelCommentBean channelCommentBean = new ChannelCommentBean();
                            channelCommentBean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                            // Boolean.parseBoolean gives true only for "true", ignoring case. NULL
                            // or any other text reads as false.
                            channelCommentBean.setCanDelete(Boolean.parseBoolean(cursor.getString(cursor .getColumnIndex(COL_CHANNEL_COMMENT_CAN_DELETE))));
                            channelCommentBean.setCanEdit(Boolean.parseBoolean(cursor.getString(cursor .getColumnIndex(COL_CHANNEL_COMMENT_CAN_EDIT))));
                            channelCommentBean .setComment(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT)));
                            channelCommentBean .setCommentBy(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_BY)));
                            channelCommentBean.setCommentById(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_COMMENT_BY_ID)));
                            channelCommentBean.setCommentId(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_COMMENT_ID)));
                            channelCommentBean.setCommentTime(cursor .getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_TIME)));
                            channelCommentBean .setEditComment(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_EDIT)));
                            channelCommentBean .setUserpicture(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_USER_PICTURE)));
                            channelCommentBean.setUserSchool(cursor.getString(cursor .getColumnIndex(COL_CHANNEL_COMMENT_USER_SCHOOL)));
                            // Boolean.valueOf on the stored text yields false for a NULL column,
                            // just as parseBoolean does.
                            channelCommentBean.setMentor(Boolean.valueOf(cursor .getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_ISMENTOR))));
                            channelBeen.get(count).getChanneleCommentList().add(channelCommentBean);
                        } while (cursor.moveToNext());
                    }
                }
                // Sets back the same list object that was read, so the bean already held these
                // changes. On an exception, the posts handled so far keep the comments already
                // added to them.
                channelCommonBean.setChannelBeans(channelBeen);
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return channelCommonBean;
    }

    /**
     * Returns one post's comments lowest comment id first, the reverse of getAllChannelLikes. The
     * list is empty when there are no comments or the query fails.
     */
    public ArrayList<ChannelCommentBean> getAllChannelCommentById(Context context,int postId) {
        ArrayList<ChannelCommentBean> channelBeen = new ArrayList<ChannelCommentBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHANNEL_POST_ID + " = "+postId+" order by " + COL_CHANNEL_COMMENT_ID + " asc", null);
                if (cursor.moveToFirst()) {
                    do {
                        ChannelCommentBean channelCommentBean = new ChannelCommentBean();
                        // The local id is the autoincrement key, separate from the comment id
                        // column read below.
                        channelCommentBean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                        channelCommentBean.setCanDelete(Boolean.parseBoolean(cursor .getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_CAN_DELETE))));
                        channelCommentBean.setCanEdit(Boolean.parseBoolean(cursor.getString(cursor .getColumnIndex(COL_CHANNEL_COMMENT_CAN_EDIT))));
                        channelCommentBean.setComment(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT)));
                        channelCommentBean.setCommentBy(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_BY)));
                        channelCommentBean.setCommentById(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_COMMENT_BY_ID)));
                        channelCommentBean.setCommentId(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_COMMENT_ID)));
                        channelCommentBean.setCommentTime(cursor.getString(cursor .getColumnIndex(COL_CHANNEL_COMMENT_TIME)));
                        channelCommentBean.setEditComment(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_EDIT)));
                        channelCommentBean.setUserpicture(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_USER_PICTURE)));
                        channelCommentBean.setUserSchool(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_USER_SCHOOL)));
                        channelCommentBean.setMentor(Boolean.valueOf(cursor .getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_ISMENTOR))));
                        channelBeen.add(channelCommentBean);
                    } while (cursor.moveToNext());
                }
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return channelBeen;
    }

    /**
     * Looks up a comment by its comment id and returns null when no row matches or the query
     * fails.
     */
    public ChannelCommentBean getChannelCommentByCommentId(Context context,int commentId) {
        synchronized (lock) {
            Cursor cursor = null;
            ChannelCommentBean channelCommentBean = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHANNEL_COMMENT_ID + " = "+commentId,null);
                // Only the first matching row is read. If the same comment id was stored more than
                // once, the other rows are ignored.
                if (cursor.moveToFirst()) {
                    channelCommentBean = new ChannelCommentBean();
                    channelCommentBean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                    channelCommentBean.setCanDelete(Boolean.parseBoolean(cursor .getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_CAN_DELETE))));
                    channelCommentBean.setCanEdit(Boolean.parseBoolean(cursor.getString(cursor .getColumnIndex(COL_CHANNEL_COMMENT_CAN_EDIT))));
                    channelCommentBean.setComment(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT)));
                    channelCommentBean.setCommentBy(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_BY)));
                    channelCommentBean.setCommentById(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_COMMENT_BY_ID)));
                    channelCommentBean.setCommentId(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_COMMENT_ID)));
                    channelCommentBean.setCommentTime(cursor.getString(cursor .getColumnIndex(COL_CHANNEL_COMMENT_TIME)));
                    channelCommentBean.setEditComment(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_EDIT)));
                    channelCommentBean.setUserpicture(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_USER_PICTURE)));
                    channelCommentBean.setUserSchool(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_USER_SCHOOL)));
                    channelCommentBean.setMentor(Boolean.valueOf(cursor .getString(cursor.getColumnIndex(COL_CHANNEL_COMMENT_ISMENTOR))));
                }
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            // Returned from inside the synchronized block, after finally has closed the cursor and
            // called closeDB.
            return channelCommentBean;
        }
    }

    /**
     * Replaces the stored picture on every comment whose author id equals the profile's usmrefid,
     * so all cached comments by that author carry the new picture value.
     */
    public void updateProfileImage(Context context,ProfileInformationBean profileInformationBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_CHANNEL_COMMENT_USER_PICTURE, profileInformationBean.getProfilepicture());
                // The author id is concatenated into the where clause. No rows match when that
                // author has no cached comments, and that is not an error.
                db.update(TABLE_NAME, values, COL_CHANNEL_COMMENT_BY_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Rewrites the school and display name on all of one author's cached comments, matching rows
     * by author id as updateProfileImage does.
     */
    public void updateProfileInformation(Context context,ProfileInformationBean profileInformationBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_CHANNEL_COMMENT_USER_SCHOOL, profileInformationBean.getSchoolname());
                // The stored name is the first and last name joined by a single space, e.g. "A"
                // and "B" give "A B".
                values.put(COL_CHANNEL_COMMENT_BY, profileInformationBean.getFirstname() + " "+ profileInformationBean.getLastname());
                db.update(TABLE_NAME, values, COL_CHANNEL_COMMENT_BY_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Counts a post's rows by stepping the cursor through each one, so the work grows with the
     * number of comments. It returns 0 when nothing matches or an error occurs.
     */
    public int getChannelCommentCount(Context context, int postId) {
        synchronized (lock) {
            Cursor cursor = null;
            int count = 0;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHANNEL_POST_ID + " = "+postId,null);
                if (cursor.moveToFirst()) {
                    do {
                        count++;
                    } while (cursor.moveToNext());
                }
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return count;
        }
    }

    /**
     * Removes every row with this comment id, including any duplicates. Unlike the other methods,
     * it takes no Context.
     */
    public void deleteSingleComment(int commentId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_CHANNEL_COMMENT_ID + " = "+commentId);
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Empties the table but keeps its schema. Because of AUTOINCREMENT, new rows still get ids
     * above the highest id ever used.
     */
    public void deleteAllData(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Reports whether any row carries this comment id; limit 1 stops the query at the first match.
     * An error also yields false.
     */
    public Boolean existCommentThroughIdOrNot(Context context,int commentId) {
        synchronized (lock) {
            Cursor cursor = null;
            // This is a boxed Boolean, but it starts as false and is only ever set to true, so the
            // result is never null.
            Boolean isExist = false;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHANNEL_COMMENT_ID + " = "+commentId+" limit 1",null);
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return isExist;
        }
    }

    /**
     * Drops all cached comments of one post and leaves other posts' rows untouched.
     */
    public void deleteAllDataByPostId(Context context,int postId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM "+TABLE_NAME+" where "+COL_CHANNEL_POST_ID+"="+postId);
            } catch(Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
