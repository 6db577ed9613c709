package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.TrendingPostBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The trending posts shown on the home screen, in the order the server sent them. Every refresh
 * replaces the whole set.
 */
public class TrendingPostTable {

    public static final String TABLE_NAME = "trending_post_table";
    public static final String COL_ID = "id";
    public static final String COL_POST_ID = "col_post_id";
    public static final String COL_POST_NO = "col_post_no";
    public static final String COL_TITLE = "col_title";
    public static final String COL_CONTENT = "col_content";
    public static final String COL_DISPLAY_TEXT = "col_display_text";
    public static final String COL_URL = "col_url";
    public static final String COL_URL_TYPE = "col_url_type";
    public static final String COL_IMAGE_URL = "col_image_url";
    public static final String COL_THUMBNAIL = "col_thumbnail";
    public static final String COL_CHANNEL_NAME = "col_channel_name";
    public static final String COL_CHANNEL_LOGO = "col_channel_logo";
    public static final String COL_CLASS_NAME = "col_class_name";
    public static final String COL_SUBJECT_NAME = "col_subject_name";
    public static final String COL_LIKES = "col_likes";
    public static final String COL_COMMENTS = "col_comments";
    public static final String COL_SHARES = "col_shares";
    public static final String COL_DOWNLOADS = "col_downloads";

    private AppDb appDb;
    Object lock = new Object();

    public TrendingPostTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT ids never go back or get reused, even after every row is deleted.
        // getAllTrendingPosts relies on this to return the posts in insert order. IF NOT EXISTS
        // keeps the columns of an existing table, so a new column also needs an upgrade step.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_POST_ID + " INTEGER,"
                + COL_POST_NO + " text,"
                + COL_TITLE + " text,"
                + COL_CONTENT + " text,"
                + COL_DISPLAY_TEXT + " text,"
                + COL_URL + " text,"
                + COL_URL_TYPE + " text,"
                + COL_IMAGE_URL + " text,"
                + COL_THUMBNAIL + " text,"
                + COL_CHANNEL_NAME + " text,"
                + COL_CHANNEL_LOGO + " text,"
                + COL_CLASS_NAME + " text,"
                + COL_SUBJECT_NAME + " text,"
                + COL_LIKES + " INTEGER,"
                + COL_COMMENTS + " INTEGER,"
                + COL_SHARES + " INTEGER,"
                + COL_DOWNLOADS + " INTEGER)");
    }

    /**
     * Replaces the stored rows with the given list in one transaction.
     */
    public void insertTrendingPosts(Context context, ArrayList<TrendingPostBean> beans) {
        // The lock belongs to this instance. It serialises a refresh against reads made through
        // the same object, so a reader never sees the table half replaced.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // The delete runs inside the transaction. If an insert fails, the rollback
                // restores the previous set instead of leaving the table empty. An empty list
                // empties the table.
                db.delete(TABLE_NAME, null, null);
                // The list's order becomes ascending id order. For example, the third bean gets a
                // higher id than the second, which is how the server order is kept.
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_POST_ID, beans.get(i).getPostid());
                    values.put(COL_POST_NO, beans.get(i).getPostNo());
                    values.put(COL_TITLE, beans.get(i).getTitle());
                    values.put(COL_CONTENT, beans.get(i).getContent());
                    values.put(COL_DISPLAY_TEXT, beans.get(i).getDisplayText());
                    values.put(COL_URL, beans.get(i).getUrl());
                    values.put(COL_URL_TYPE, beans.get(i).getUrlType());
                    values.put(COL_IMAGE_URL, beans.get(i).getImageUrl());
                    values.put(COL_THUMBNAIL, beans.get(i).getThumbnail());
                    values.put(COL_CHANNEL_NAME, beans.get(i).getChannelname());
                    values.put(COL_CHANNEL_LOGO, beans.get(i).getChannelLogo());
                    values.put(COL_CLASS_NAME, beans.get(i).getClmname());
                    values.put(COL_SUBJECT_NAME, beans.get(i).getSbmname());
                    values.put(COL_LIKES, beans.get(i).getNumberofLikes());
                    values.put(COL_COMMENTS, beans.get(i).getNumberofOfComments());
                    values.put(COL_SHARES, beans.get(i).getNumberOfShares());
                    values.put(COL_DOWNLOADS, beans.get(i).getTdownloads());
                    db.insert(TABLE_NAME, null, values);
                }
                // Only reached when every insert returned without throwing. Without it,
                // endTransaction would undo the delete and the inserts.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Checking inTransaction keeps endTransaction from running when opening the
                // database or beginTransaction failed.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                // The database is closed on every path, including after a failure.
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the stored rows in the order they were stored; empty when there are none.
     */
    public ArrayList<TrendingPostBean> getAllTrendingPosts(Context context) {
        ArrayList<TrendingPostBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Ascending id reproduces the order of the list passed to the last
                // insertTrendingPosts.
                cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " asc");
                // An empty table gives an empty list. If reading fails midway, the posts read so
                // far are still returned.
                if (cursor.moveToFirst()) {
                    do {
                        TrendingPostBean bean = new TrendingPostBean();
                        bean.setPostid(cursor.getInt(cursor.getColumnIndex(COL_POST_ID)));
                        bean.setPostNo(cursor.getString(cursor.getColumnIndex(COL_POST_NO)));
                        bean.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                        bean.setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
                        bean.setDisplayText(cursor.getString(cursor.getColumnIndex(COL_DISPLAY_TEXT)));
                        bean.setUrl(cursor.getString(cursor.getColumnIndex(COL_URL)));
                        bean.setUrlType(cursor.getString(cursor.getColumnIndex(COL_URL_TYPE)));
                        bean.setImageUrl(cursor.getString(cursor.getColumnIndex(COL_IMAGE_URL)));
                        bean.setThumbnail(cursor.getString(cursor.getColumnIndex(COL_THUMBNAIL)));
                        bean.setChannelname(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_NAME)));
                        bean.setChannelLogo(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LOGO)));
                        bean.setClmname(cursor.getString(cursor.getColumnIndex(COL_CLASS_NAME)));
                        bean.setSbmname(cursor.getString(cursor.getColumnIndex(COL_SUBJECT_NAME)));
                        bean.setNumberofLikes(cursor.getInt(cursor.getColumnIndex(COL_LIKES)));
                        bean.setNumberofOfComments(cursor.getInt(cursor.getColumnIndex(COL_COMMENTS)));
                        bean.setNumberOfShares(cursor.getInt(cursor.getColumnIndex(COL_SHARES)));
                        bean.setTdownloads(cursor.getInt(cursor.getColumnIndex(COL_DOWNLOADS)));
                        beans.add(bean);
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
        return beans;
    }
}
