/*
 * Keeps likes on channel posts in a local SQLite table and moves them between that table and the
 * channel beans. Writes arrive as whole lists of posts with their likes, as single likes keyed to
 * a post id, or as changes to the stored name, school and picture of one user. Reads build
 * ChannelLikeBean objects, either adding them to each post bean or collecting them into a new list
 * for one post id. Each method works inside the shared lock, gets its database from the AppDb
 * given to the constructor and calls closeDB in a finally block, so calls from several threads run
 * one at a time. Failures are caught, printed and passed to trackException, and never reach the
 * caller.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;
import java.util.List;

public class ChannelFeedLikesTable {

    /**
     * Every method asks this for a writable database and closes it again when done.
     */
    private AppDb appDb;

    public ChannelFeedLikesTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * There are eight columns: the autoincrement id, post id, liking user's id, name, picture,
     * school and two date strings. The insert statements bind by position without naming columns,
     * so they depend on this column order.
     */
    public void createTable(SQLiteDatabase database) {
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS channel_like_table(id INTEGER PRIMARY KEY AUTOINCREMENT,col_channel_post_id INTEGER,col_channel_like_user_id INTEGER,col_channel_like_user_name text,col_channel_like_user_picture text,col_channel_like_user_school text,col_channel_like_actual_like_date text,col_channel_like_like_date text)");
    }


    /**
     * Does nothing when the version changes, so the table keeps the layout createTable gave it.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }


    /**
     * Guards every read and write made through this instance. Because it is an instance field, two
     * ChannelFeedLikesTable objects would not block each other.
     */
    Object lock = new Object();


    /**
     * Only deleteAllData and the two update methods use this constant. The insert, select and
     * other delete strings write the table name out in full, so renaming the table means changing
     * both.
     */
    public static final String TABLE_NAME = "channel_like_table";
    public static final String COL_ID = "id";

    public static final String COL_CHANNEL_POST_ID = "col_channel_post_id";
    public static final String COL_CHANNEL_LIKE_USER_ID = "col_channel_like_user_id";
    public static final String COL_CHANNEL_LIKE_USER_NAME = "col_channel_like_user_name";
    public static final String COL_CHANNEL_LIKE_USER_PICTURE = "col_channel_like_user_picture";
    public static final String COL_CHANNEL_LIKE_USER_SCHOOL = "col_channel_like_user_school";
    public static final String COL_CHANNEL_LIKE_ACTUAL_LIKE_DATE = "col_channel_like_actual_like_date";

    public static final String COL_CHANNEL_LIKE_LIKE_DATE = "col_channel_like_like_date";


    /**
     * Writes each like of each post as one row, all in a single transaction, so a failure partway
     * through keeps none of this call's rows.
     */
    public void insertChapter(Context context, ChannelCommonBean channelCommonBean) {
        List<ChannelBean> channelBeans = channelCommonBean.getChannelBeans();
        synchronized (lock) {
            try {
                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // There is one placeholder per column, but position 1 is never bound. The id
                // therefore gets NULL, SQLite assigns a new autoincrement value, and each execute
                // adds a row instead of replacing one.
                SQLiteStatement compileStatement = writableDatabase.compileStatement("INSERT OR REPLACE INTO channel_like_table VALUES (?,?,?,?,?,?,?,?);");
                writableDatabase.beginTransaction();
                try {


                for (int k = 0; k < channelBeans.size(); k++) {
                    // Posts without a like list are skipped, and an empty list adds nothing.
                    if (channelBeans.get(k).getChanneleLikeList() == null) {
                        continue;
                    }

                    for (int j = 0; j < channelBeans.get(k).getChanneleLikeList().size(); j++) {
                        // The string fields below are bound only when they are not null. Clearing
                        // first makes a missing value go in as NULL; without it, a null name would
                        // keep the previous like's name.
                        compileStatement.clearBindings();

                        // Each like row of this post stores the post's id, which is the value the
                        // selects and deleteAllDataByPostId filter on.
                        compileStatement.bindLong(2, channelBeans.get(k).getPostId());
                        compileStatement.bindLong(3, channelBeans.get(k).getChanneleLikeList().get(j).getUserid());

                        if (channelBeans.get(k).getChanneleLikeList().get(j).getUsername() != null) {
                            compileStatement.bindString(4, channelBeans.get(k).getChanneleLikeList().get(j).getUsername());
                        }
                        if (channelBeans.get(k).getChanneleLikeList().get(j).getUserpicture() != null) {
                            compileStatement.bindString(5, channelBeans.get(k).getChanneleLikeList().get(j).getUserpicture());
                        }
                        if (channelBeans.get(k).getChanneleLikeList().get(j).getUserSchool() != null) {
                            compileStatement.bindString(6, channelBeans.get(k).getChanneleLikeList().get(j).getUserSchool());
                        }
                        if (channelBeans.get(k).getChanneleLikeList().get(j).getActuallikedate() != null) {
                            compileStatement.bindString(7, channelBeans.get(k).getChanneleLikeList().get(j).getActuallikedate());
                        }
                        if (channelBeans.get(k).getChanneleLikeList().get(j).getLikedate() != null) {

                            compileStatement.bindString(8, channelBeans.get(k).getChanneleLikeList().get(j).getLikedate());
                        }
                        compileStatement.execute();

                    }
                }
                // If an exception skips this line, endTransaction rolls back every row written in
                // this call.
                writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error is reported, not thrown, so callers cannot tell whether any rows were
                // written.
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Runs after the transaction has ended, whether or not the write succeeded.
                appDb.closeDB();
            }
        }
    }

    /**
     * Uses the same row layout as insertChapter but writes one like, filing it under the post id
     * the caller passes as chapterId.
     */
    public void insertChapterSingleUserLike(Context context, ChannelLikeBean channelLikeBean,
                                            int chapterId) {
        synchronized (lock) {
            try {
                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                SQLiteStatement compileStatement = writableDatabase.compileStatement("INSERT OR REPLACE INTO channel_like_table VALUES (?,?,?,?,?,?,?,?);");
                writableDatabase.beginTransaction();


                compileStatement.clearBindings();

                // Later reads by this post id, for example through
                // getAllChannelLikesFromChapterId, find the like because of this value.
                compileStatement.bindLong(2, chapterId);
                compileStatement.bindLong(3, channelLikeBean.getUserid());

                if (channelLikeBean.getUsername() != null) {
                    compileStatement.bindString(4, channelLikeBean.getUsername());
                }
                if (channelLikeBean.getUserpicture() != null) {
                    compileStatement.bindString(5, channelLikeBean.getUserpicture());
                }
                if (channelLikeBean.getUserSchool() != null) {
                    compileStatement.bindString(6, channelLikeBean.getUserSchool());
                }
                if (channelLikeBean.getActuallikedate() != null) {
                    compileStatement.bindString(7, channelLikeBean.getActuallikedate());
                }
                if (channelLikeBean.getLikedate() != null) {

                    compileStatement.bindString(8, channelLikeBean.getLikedate());
                }
                // Adds one row, with the id assigned by SQLite as in insertChapter.
                compileStatement.execute();


                writableDatabase.setTransactionSuccessful();
                writableDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Adds the stored likes of each post to the given channel beans.
     */
    public ChannelCommonBean getAllChannelLikes(Context context, ChannelCommonBean channelCommonBean) {

        // These list objects are changed in place, so the caller's beans show the added likes even
        // without the returned value.
        List<ChannelBean> channelBeans = channelCommonBean.getChannelBeans();


        Cursor cursor = null;
        synchronized (lock) {
            try {

                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                for (int j = 0; j < channelBeans.size(); j++) {
                    // A cursor is opened for each post. The previous one is closed before the next
                    // query, and the last one is closed in the finally block.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // For example, a post id of 42 selects only rows whose col_channel_post_id is
                    // 42.
                    cursor = writableDatabase.rawQuery("SELECT  * FROM channel_like_table where col_channel_post_id = " + channelBeans.get(j).getPostId(), null);
                    if (cursor.moveToFirst()) {
                        do {
                            ChannelLikeBean channelLikeBean = new ChannelLikeBean();
                            channelLikeBean.setColId(cursor.getInt(cursor.getColumnIndex(COL_ID)));

                            channelLikeBean.setUserid(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_ID)));
                            channelLikeBean.setUsername(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_NAME)));
                            channelLikeBean.setUserpicture(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_PICTURE)));
                            channelLikeBean.setUserSchool(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_SCHOOL)));

                            channelLikeBean.setActuallikedate(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_ACTUAL_LIKE_DATE)));
                            channelLikeBean.setLikedate(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_LIKE_DATE)));


                            // A list is created only when a row is found, so posts with no stored
                            // likes keep whatever list they had, even null. Stored likes are
                            // appended after any likes the bean already held.
                            if (channelBeans.get(j).getChanneleLikeList() == null) {
                                channelBeans.get(j).setChanneleLikeList(new ArrayList<ChannelLikeBean>());
                            }


                            channelBeans.get(j).getChanneleLikeList().add(channelLikeBean);


                        } while (cursor.moveToNext());
                    }
                }
                // This sets back the same list that was read at the start.
                channelCommonBean.setChannelBeans(channelBeans);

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
        // If a query fails, posts handled before the failure keep the likes already added to them.
        return channelCommonBean;
    }

    /**
     * Gets all the stored likes of the given post id.
     */
    public ArrayList<ChannelLikeBean> getAllChannelLikesFromChapterId(Context context, int chapterId) {

        // The result is empty, never null, when there are no rows or when the query fails.
        ArrayList<ChannelLikeBean> channelLikeBeanArrayList = new ArrayList<>();


        Cursor cursor = null;
        synchronized (lock) {
            try {

                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);

                // This single query returns every stored like of the given post.
                cursor = writableDatabase.rawQuery("SELECT  * FROM channel_like_table where col_channel_post_id = " + chapterId, null);
                if (cursor.moveToFirst()) {
                    do {
                        ChannelLikeBean channelLikeBean = new ChannelLikeBean();
                        channelLikeBean.setColId(cursor.getInt(cursor.getColumnIndex(COL_ID)));

                        channelLikeBean.setUserid(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_ID)));
                        channelLikeBean.setUsername(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_NAME)));
                        channelLikeBean.setUserpicture(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_PICTURE)));
                        channelLikeBean.setUserSchool(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_USER_SCHOOL)));

                        channelLikeBean.setActuallikedate(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_ACTUAL_LIKE_DATE)));
                        channelLikeBean.setLikedate(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LIKE_LIKE_DATE)));

                        channelLikeBeanArrayList.add(channelLikeBean);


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
        return channelLikeBeanArrayList;
    }

    /**
     * Deletes all the data from particular table.
     */
    public void deleteAllData(Context context) {
        synchronized (lock) {
            try {

                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // Removes every row but keeps the table. AUTOINCREMENT ids continue from the
                // highest value used before.
                writableDatabase.execSQL("DELETE FROM " + TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Updates the stored profile picture of the given user.
     */
    public void updateProfileImage(Context context, ProfileInformationBean profileInformationBean) {

        synchronized (lock) {
            try {
                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                // Every like row of this user changes, whichever post it belongs to.
                contentValues.put(COL_CHANNEL_LIKE_USER_PICTURE, profileInformationBean.getProfilepicture());
                // The condition is built from the user's id; for example, 7 gives
                // col_channel_like_user_id=7. The count of changed rows that update returns is not
                // used.
                writableDatabase.update(TABLE_NAME, contentValues, COL_CHANNEL_LIKE_USER_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }

    }

    /**
     * Updates the stored name and school of the given user.
     */
    public void updateProfileInformation(Context context, ProfileInformationBean profileInformationBean) {

        synchronized (lock) {
            try {
                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                // The name is stored as the first and last name joined by one space, so Ana and
                // Ray are stored as "Ana Ray".
                contentValues.put(COL_CHANNEL_LIKE_USER_NAME, profileInformationBean.getFirstname() + " " + profileInformationBean.getLastname());
                contentValues.put(COL_CHANNEL_LIKE_USER_SCHOOL, profileInformationBean.getSchoolname());
                // Like the picture update, this touches every row of the user across all posts.
                writableDatabase.update(TABLE_NAME, contentValues, COL_CHANNEL_LIKE_USER_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }

    }

    /**
     * Deletes all the likes of the given post id.
     */
    public void deleteAllDataByPostId(Context context, int feedId) {
        synchronized (lock) {
            try {

                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // Removes the likes of every user on that post.
                writableDatabase.execSQL("DELETE FROM " + TABLE_NAME + " where col_channel_post_id=" + feedId);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }


    /**
     * Deletes the like the given user id made on the given post.
     */
    public void deleteAllDataByUserId(Context context, int usermrefId, int postId) {
        synchronized (lock) {
            try {

                SQLiteDatabase writableDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // The user id is written into the SQL text, while the post id is passed as a bound
                // argument. A row is deleted only when both match, so the same user's likes on
                // other posts stay.
                writableDatabase.execSQL("DELETE FROM " + TABLE_NAME + " where col_channel_like_user_id=" + usermrefId + " and col_channel_post_id=?", new Object[]{postId});

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }


}
