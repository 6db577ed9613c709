package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Which channels belong to which wall category, one row per channel and category pair.
 */
public class WallFeedsChannelsCategoryTable {

    public static final String TABLE_NAME = "wall_feeds_channel_category_table";
    public static final String COL_ID = "id";
    public static final String COL_CATEGORY = "col_category";
    public static final String COL_CHANNEL = "col_channel";

    private AppDb appDb;
    Object lock = new Object();

    public WallFeedsChannelsCategoryTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // Nothing in the schema makes the category and channel pair unique. Only the check in
        // insertCategories keeps one row per pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_CATEGORY + " text,"
                + COL_CHANNEL + " text)");
    }

    /** Stores the category and channel of each post whose pair is not stored yet. */
    public void insertCategories(Context context, ChannelCommonBean channelCommonBean) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (ChannelBean bean : channelCommonBean.getChannelBeans()) {
                    // A null or empty category, or a null channel name, is skipped. An empty
                    // channel name is still stored.
                    if (bean.getCategory() == null || bean.getCategory().isEmpty() || bean.getChannelName() == null) {
                        continue;
                    }
                    String[] pair = new String[]{bean.getCategory(), bean.getChannelName()};
                    // The lookup runs inside the same transaction, so it sees rows inserted
                    // earlier in this loop. A pair repeated within one call is therefore stored
                    // once.
                    Cursor cursor = db.query(TABLE_NAME, new String[]{COL_ID}, COL_CATEGORY + " = ? AND " + COL_CHANNEL + " = ?",
                            pair, null, null, null);
                    boolean stored = cursor.moveToFirst();
                    // Each cursor is closed before the next iteration so that cursors do not pile
                    // up across the loop.
                    cursor.close();
                    if (!stored) {
                        ContentValues values = new ContentValues();
                        values.put(COL_CATEGORY, pair[0]);
                        values.put(COL_CHANNEL, pair[1]);
                        db.insert(TABLE_NAME, null, values);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the distinct channel names of the category in stored order. A limit above 0 returns
     * at most that many names; 0 or less returns them all.
     */
    public ArrayList<String> getChannelsOfCategory(Context context, String category, int limit) {
        ArrayList<String> channels = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // A limit of 0 or less passes null, which means no LIMIT. For example, 3 gives at
                // most three names. Because pairs are stored once, DISTINCT only folds duplicates
                // of a channel within this category.
                cursor = db.query(true, TABLE_NAME, new String[]{COL_CHANNEL}, COL_CATEGORY + " = ?",
                        new String[]{category}, null, null, COL_ID + " asc", limit > 0 ? String.valueOf(limit) : null);
                if (cursor.moveToFirst()) {
                    do {
                        // Index 0 is COL_CHANNEL, the only column selected.
                        channels.add(cursor.getString(0));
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
        return channels;
    }

    /** Returns the distinct categories in stored order. */
    public ArrayList<String> getCategories(Context context) {
        ArrayList<String> categories = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // A category has one row per channel, and DISTINCT folds these into a single
                // entry.
                cursor = db.query(true, TABLE_NAME, new String[]{COL_CATEGORY}, null,
                        null, null, null, COL_ID + " asc", null);
                if (cursor.moveToFirst()) {
                    do {
                        categories.add(cursor.getString(0));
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
        return categories;
    }
}
