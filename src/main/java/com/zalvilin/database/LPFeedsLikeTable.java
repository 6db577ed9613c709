/*
 * Caches the likes on feed posts in one SQLite table, one row per liking user per post, tagged
 * with group, chapter and post id (rchrefid). The insert methods replace a post's likes by
 * deleting its rows and then inserting the new ones inside a transaction. The read methods turn
 * rows back into LPFeedLikeBean objects, and the update methods rewrite a user's cached name,
 * school or picture. Every method except the constructor and createTable holds the instance lock
 * and gets the database from appDb. It calls appDb.closeDB() in a finally block, and it prints and
 * reports exceptions instead of throwing them.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.LPFeedLikeBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class LPFeedsLikeTable {
    /**
     * Every statement below is built against this name, and each call to appDb.getWritableDatabase
     * also passes it.
     */
    public static final String TABLE_NAME = "lp_feeds_like_table";
    /**
     * Auto-increment row id: the inserts leave position 1 unbound, so SQLite gives each inserted
     * like a fresh id.
     */
    public static final String COL_ID = "id";
    /**
     * Group, chapter and post id are positions 2 to 4 of the positional INSERT, so this column
     * order must match createTable.
     */
    public static final String COL_GROUP_ID = "group_id";
    public static final String COL_CHAPTER_ID = "chapter_id";
    public static final String COL_FEEDS_RCHREFID = "feeds_rchrefid";


    /**
     * Per-user columns fill positions 5 to 10. The two profile update methods rewrite name, school
     * and picture for all rows of a user id.
     */
    public static final String COL_USER_ID = "col_user_id";
    public static final String COL_USER_NAME = "col_user_name";
    public static final String COL_USER_PIC = "col_user_pic";
    public static final String COL_USER_SCHOOL = "col_user_new_school";
    public static final String COL_USER_ACTUAL_HELPFUL_DATE = "col_user_actual_helpful_new_date";
    public static final String COL_USER_HELPFUL_DATE = "col_user_helpful_date";


    /**
     * Source of the shared database connection; each method opens through it and closes through
     * it.
     */
    private AppDb appDb;
    /**
     * Per-instance monitor, so calls through the same LPFeedsLikeTable instance run one at a time;
     * separate instances do not block each other.
     */
    Object lock = new Object();

    public LPFeedsLikeTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Runs without the lock and does not close the database; the caller supplies the
     * SQLiteDatabase, and IF NOT EXISTS makes repeated calls harmless.
     */
    public void createTable(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COL_GROUP_ID + " INTEGER,"
                + COL_CHAPTER_ID + " INTEGER," + COL_FEEDS_RCHREFID + " INTEGER,"


                + COL_USER_ID + " INTEGER," + COL_USER_NAME + " text," + COL_USER_PIC + " text,"
                + COL_USER_SCHOOL + " text," + COL_USER_ACTUAL_HELPFUL_DATE + " text,"
                + COL_USER_HELPFUL_DATE + " text" + ")";
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Walks every group and every post of the feed, and for each post replaces all its cached
     * likes with the post's current like list. Example: posts 11 (3 likes) and 12 (0 likes) leave
     * 3 rows for 11 and none for 12.
     */
    public void insertLPFeedsComments(Context context, SubjectTopicFeedBean subjectTopicFeedBean) {
        synchronized (lock) {
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // VALUES lists all ten columns by position, so the statement binds positions 2 to
                // 10 and leaves the id null.
                String sqlInsert = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?);";
                SQLiteStatement statement = db.compileStatement(sqlInsert);
                // The deletes and inserts for the whole feed commit together; any exception skips
                // setTransactionSuccessful, so endTransaction rolls everything back.
                db.beginTransaction();
                try {
                for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
                    for (int j = 0; j < subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().size(); j++) {

                        // The delete runs before the inner loop, so a post whose like list is
                        // empty ends up with no rows, and likes missing from the new list are
                        // dropped.
                        String deleteQuery = "DELETE FROM " + TABLE_NAME + " where "+ COL_FEEDS_RCHREFID +" = " + subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getRchrefid();
                        db.execSQL(deleteQuery);

                        for (int k = 0; k < subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getLikeBeans().size(); k++) {
                            // clearBindings resets position 1 to null on each pass, so every row
                            // gets a new auto id.
                            statement.clearBindings();
                            statement.bindLong(2, subjectTopicFeedBean.getGroupList().get(i).getGroupId());
                            // The chapter column is filled from the feed's channel id, which is
                            // the same value getAllFeedsCommentsLesson matches on when reading.
                            statement.bindLong(3, subjectTopicFeedBean.getChannelId());
                            statement.bindLong(4, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getRchrefid());


                            statement.bindLong(5, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getLikeBeans().get(k).getUsmrefid());
                            // SQLiteStatement.bindString throws IllegalArgumentException on a null
                            // value, so one like with a null name, picture, school or date aborts
                            // and rolls back the whole batch.
                            statement.bindString(6, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getLikeBeans().get(k).getUsmname());
                            statement.bindString(7, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getLikeBeans().get(k).getUserpic());
                            statement.bindString(8, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getLikeBeans().get(k).getUserSchool());
                            statement.bindString(9, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getLikeBeans().get(k).getActualhelpfuldate());
                            statement.bindString(10, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getLikeBeans().get(k).getHelpfuldate());

                            statement.execute();
                        }
                    }
                }
                // Reached only after every post is written; marks the transaction to commit when
                // endTransaction runs.
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                // The exception is logged and reported, not rethrown, so the caller cannot tell
                // whether the write happened.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Closes through appDb whether the write succeeded or failed.
                appDb.closeDB();
            }
        }
    }

    /**
     * Same replace-per-post logic as insertLPFeedsComments, for a flat list of posts that all
     * share the given group and channel ids.
     */
    public void insertLPFeedsForSinglePostComments(Context context, ArrayList<LinksFeedBean> linksFeedBeans, int groupId, int channelId) {
        synchronized (lock) {
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String sqlInsert = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?);";
                SQLiteStatement statement = db.compileStatement(sqlInsert);
                db.beginTransaction();
                try {
                // Each post's old rows are deleted, then its like list is inserted, all inside the
                // one transaction begun above.
                for (int j = 0; j < linksFeedBeans.size(); j++) {
                    String deleteQuery = "DELETE FROM " + TABLE_NAME + " where "+ COL_FEEDS_RCHREFID +" = " + linksFeedBeans.get(j).getRchrefid();
                    db.execSQL(deleteQuery);
                    for (int k = 0; k < linksFeedBeans.get(j).getLikeBeans().size(); k++) {
                        statement.clearBindings();
                        statement.bindLong(2, groupId);
                        statement.bindLong(3, channelId);
                        statement.bindLong(4, linksFeedBeans.get(j).getRchrefid());


                        statement.bindLong(5, linksFeedBeans.get(j).getLikeBeans().get(k).getUsmrefid());
                        statement.bindString(6, linksFeedBeans.get(j).getLikeBeans().get(k).getUsmname());
                        statement.bindString(7, linksFeedBeans.get(j).getLikeBeans().get(k).getUserpic());
                        statement.bindString(8, linksFeedBeans.get(j).getLikeBeans().get(k).getUserSchool());
                        statement.bindString(9, linksFeedBeans.get(j).getLikeBeans().get(k).getActualhelpfuldate());
                        statement.bindString(10, linksFeedBeans.get(j).getLikeBeans().get(k).getHelpfuldate());

                        statement.execute();

                    }
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }


    /**
     * Adds one like row for one post without deleting that post's existing rows, so the like joins
     * the rows already cached.
     */
    public void insertLPFeedsSingleLike(Context context, LPFeedLikeBean lpFeedLikeBean, int groupId, int channelId) {
        synchronized (lock) {
            try {

                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String sqlInsert = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?);";
                SQLiteStatement statement = db.compileStatement(sqlInsert);
                db.beginTransaction();
                try {
                // Clearing leaves the id null, so this row is always a fresh insert and never
                // overwrites an existing like.
                statement.clearBindings();
                statement.bindLong(2, groupId);
                statement.bindLong(3, channelId);
                statement.bindLong(4, lpFeedLikeBean.getRchrefid());


                statement.bindLong(5, lpFeedLikeBean.getUsmrefid());
                statement.bindString(6, lpFeedLikeBean.getUsmname());
                statement.bindString(7, lpFeedLikeBean.getUserpic());
                statement.bindString(8, lpFeedLikeBean.getUserSchool());
                statement.bindString(9, lpFeedLikeBean.getActualhelpfuldate());
                statement.bindString(10, lpFeedLikeBean.getHelpfuldate());


                statement.execute();


                // Single-row transaction; a null string field throws at bind time and nothing is
                // written.
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Fills the like lists of the given feed in place and returns that same object, which stays
     * partly filled if an exception stops the loop.
     */
    public SubjectTopicFeedBean getAllFeedsCommentsLesson(Context context, SubjectTopicFeedBean subjectTopicFeedBean) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {

                // Opened writable although it only reads, which matches how every other method
                // here reaches the database.
                db = appDb.getWritableDatabase(TABLE_NAME);

                for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
                    for (int j = 0; j < subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().size(); j++) {
                        GroupFeedBean groupFeedBean = subjectTopicFeedBean.getGroupList().get(i);
                        LinksFeedBean linksFeedBean = subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j);
                        // Closes the previous post's cursor before each new query; the finally
                        // block closes the last one.
                        if (cursor != null) {
                            cursor.close();
                        }

                        // Matches on group, chapter (the feed's channel id) and post id together,
                        // the same three values insertLPFeedsComments writes.
                        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = " + groupFeedBean.getGroupId() + " and " + COL_CHAPTER_ID + " = " + subjectTopicFeedBean.getChannelId() + " and " + COL_FEEDS_RCHREFID + " = " + linksFeedBean.getRchrefid();
                        cursor = db.rawQuery(selectQuery, null);

                        if (cursor.moveToFirst()) {
                            do {
                                LPFeedLikeBean lpFeedLikeBean = new LPFeedLikeBean();
                                // The local row id is not copied here, unlike in
                                // getAllFeedLikesFromChapterId.
                                lpFeedLikeBean.setRchrefid(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_RCHREFID)));
                                lpFeedLikeBean.setUsmrefid(cursor.getInt(cursor.getColumnIndex(COL_USER_ID)));
                                lpFeedLikeBean.setUsmname(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                                lpFeedLikeBean.setUserpic(cursor.getString(cursor.getColumnIndex(COL_USER_PIC)));
                                lpFeedLikeBean.setUserSchool(cursor.getString(cursor.getColumnIndex(COL_USER_SCHOOL)));
                                lpFeedLikeBean.setActualhelpfuldate(cursor.getString(cursor.getColumnIndex(COL_USER_ACTUAL_HELPFUL_DATE)));
                                lpFeedLikeBean.setHelpfuldate(cursor.getString(cursor.getColumnIndex(COL_USER_HELPFUL_DATE)));

                                // Creates the list on the first row if it is null; otherwise rows
                                // are appended to what the list already holds, so a second call on
                                // the same feed adds the likes again.
                                if (linksFeedBean.getLikeBeans() == null) {
                                    linksFeedBean.setLikeBeans(new ArrayList<LPFeedLikeBean>());
                                }
                                linksFeedBean.getLikeBeans().add(lpFeedLikeBean);
                            } while (cursor.moveToNext());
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
            return subjectTopicFeedBean;
        }

    }

    /**
     * get(0) runs before the lock and outside the try, so an empty list throws
     * IndexOutOfBoundsException to the caller; only the first post's likes are deleted.
     */
    public void deleteCommentForSinglePost(Context context, ArrayList<LinksFeedBean> linksFeedBeans) {
        LinksFeedBean linksFeedBean = linksFeedBeans.get(0);
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                String deleteQuery = "DELETE FROM " + TABLE_NAME+ " where "+ COL_FEEDS_RCHREFID +" = "  + linksFeedBean.getRchrefid();
                db.execSQL(deleteQuery);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Sets the stored picture on every cached like by this user, whatever post it belongs to.
     */
    public void updateProfileImage(Context context, ProfileInformationBean profileInformationBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_USER_PIC, profileInformationBean.getProfilepicture());
                // The where clause is built from the integer user id; the return value (rows
                // changed) is ignored, so a user with no cached likes changes nothing.
                db.update(TABLE_NAME, values, COL_USER_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Rewrites name and school on all of this user's like rows; the picture is left as is.
     */
    public void updateProfileInformation(Context context, ProfileInformationBean profileInformationBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                // The stored name joins first and last name with one space, e.g. "Ann" and "Lee"
                // become "Ann Lee".
                values.put(COL_USER_NAME, profileInformationBean.getFirstname() + " " + profileInformationBean.getLastname());
                values.put(COL_USER_SCHOOL, profileInformationBean.getSchoolname());
                db.update(TABLE_NAME, values, COL_USER_ID + "=" + profileInformationBean.getUsmrefid(), null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }


    /**
     * Clears the whole table with no filter.
     */
    public void deleteAllClasseName(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Deletes the rows of every post in the feed, one statement per post, without a transaction,
     * so an exception part way leaves earlier deletes in place.
     */
    public void deleteAllClasseName(Context context, SubjectTopicFeedBean subjectTopicFeedBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
                    for (int j = 0; j < subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().size(); j++) {
                        String deleteQuery = "DELETE FROM " + TABLE_NAME + " where "+ COL_FEEDS_RCHREFID +" = " + subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getRchrefid();
                        db.execSQL(deleteQuery);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }


    /**
     * Removes all rows whose chapter column equals each listed id; an empty list still opens and
     * closes the database.
     */
    public void deleteChapterData(Context context, ArrayList<Integer> chapterList) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < chapterList.size(); i++) {
                    String deleteQuery = "DELETE FROM " + TABLE_NAME + " where "+ COL_CHAPTER_ID +" = " + chapterList.get(i) + "";
                    db.execSQL(deleteQuery);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }


    /**
     * Despite its name, it filters only on the post id column, across all groups and chapters.
     */
    public ArrayList<LPFeedLikeBean> getAllFeedLikesFromChapterId(Context context, int rchRefId) {
        synchronized (lock) {
            ArrayList<LPFeedLikeBean> lpFeedLikeBeanList = new ArrayList<>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + rchRefId;
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        LPFeedLikeBean lpFeedLikeBean = new LPFeedLikeBean();
                        // The local row id is copied; the post id is not, since every returned
                        // like shares the queried rchRefId.
                        lpFeedLikeBean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                        lpFeedLikeBean.setUsmrefid(cursor.getInt(cursor.getColumnIndex(COL_USER_ID)));
                        lpFeedLikeBean.setUsmname(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                        lpFeedLikeBean.setUserpic(cursor.getString(cursor.getColumnIndex(COL_USER_PIC)));
                        lpFeedLikeBean.setUserSchool(cursor.getString(cursor.getColumnIndex(COL_USER_SCHOOL)));
                        lpFeedLikeBean.setActualhelpfuldate(cursor.getString(cursor.getColumnIndex(COL_USER_ACTUAL_HELPFUL_DATE)));
                        lpFeedLikeBean.setHelpfuldate(cursor.getString(cursor.getColumnIndex(COL_USER_HELPFUL_DATE)));
                        lpFeedLikeBeanList.add(lpFeedLikeBean);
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
            // An empty list is returned when nothing matches or when the query fails.
            return lpFeedLikeBeanList;
        }
    }

    /**
     * Removes every like on one post across all groups and chapters.
     */
    public void deleteLikeByPostRefId(Context context, int rchRefId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String deleteQuery = "DELETE FROM " + TABLE_NAME + " where "+ COL_FEEDS_RCHREFID +" = " + rchRefId + "";
                db.execSQL(deleteQuery);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
    /**
     * Removes every like made by one user across all posts.
     */
    public void deleteLikeByUserRefId(Context context, int usmrefid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String deleteQuery = "DELETE FROM " + TABLE_NAME + " where "+ COL_USER_ID +" = " + usmrefid + "";
                db.execSQL(deleteQuery);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
