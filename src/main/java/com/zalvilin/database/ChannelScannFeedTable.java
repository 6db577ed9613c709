package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ScannBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Wall posts the user scrolled past, one row per sighting: the post id, when it was seen and for
 * how long.
 */
public class ChannelScannFeedTable {

    public static final String TABLE_NAME = "channel_scan_feed_table";
    public static final String COL_ID = "id";
    public static final String COL_POST_ID = "col_post_id";
    public static final String COL_SEEN_LENGTH = "col_seen_length";
    public static final String COL_TIME = "col_time";

    private AppDb appDb;
    Object lock = new Object();

    public ChannelScannFeedTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_POST_ID + " INTEGER,"
                + COL_SEEN_LENGTH + " INTEGER,"
                + COL_TIME + " text)");
    }

    /**
     * Appends one row per bean inside one transaction.
     */
    public void insertScannRecords(Context context, ArrayList<ScannBean> scannBeans) {
        // One lock per instance, so inserts through the same instance run one after another.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < scannBeans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_POST_ID, scannBeans.get(i).getPostid());
                    values.put(COL_SEEN_LENGTH, scannBeans.get(i).getSeenlength());
                    values.put(COL_TIME, scannBeans.get(i).getTime());
                    // The loop adds a row for every bean and never checks for an earlier sighting,
                    // so the same post can have many rows.
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Ending without setTransactionSuccessful rolls back, so a failure on any bean
                // stores none of the list. The checks cover a failed open (db null) and a failed
                // beginTransaction.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                // Runs after every call, whether it succeeded or failed.
                appDb.closeDB();
            }
        }
    }
}
