package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.NotificationBean;
import com.zalvilin.beans.NotificationBucketBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The user's notification list as the server sent it, one row per notification id. The payload
 * is kept as the JSON text the server sent.
 */
public class NotificationTable {

    public static final String TABLE_NAME = "notification_table";
    public static final String COL_NOTREFID = "col_notrefid";
    public static final String COL_MESSAGE_TYPE = "col_message_type";
    public static final String COL_PAYLOAD = "col_payload";
    public static final String COL_START_FROM = "col_start_from";
    public static final String COL_HASSEEN = "col_hasseen";

    private AppDb appDb;
    /**
     * Every database call of this table holds this lock, so calls on one instance run one at a
     * time.
     */
    Object lock = new Object();

    public NotificationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The server's notification id is itself the primary key, with no local id, so the same
        // notification stored twice stays one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_NOTREFID + " INTEGER PRIMARY KEY,"
                + COL_MESSAGE_TYPE + " text,"
                + COL_PAYLOAD + " text,"
                + COL_START_FROM + " text,"
                + COL_HASSEEN + " text)");
    }

    /**
     * Stores the notifications of the bucket, replacing a stored notification with the same id.
     */
    public void insertNotifications(Context context, NotificationBucketBean bucketBean) {
        ArrayList<NotificationBean> beans = bucketBean.getBeans();
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_NOTREFID, beans.get(i).getNotrefid());
                    values.put(COL_MESSAGE_TYPE, beans.get(i).getMessageType());
                    values.put(COL_PAYLOAD, beans.get(i).getPayload());
                    values.put(COL_START_FROM, beans.get(i).getStartFrom());
                    // Stored as text through String.valueOf, so whoever reads the column has to
                    // parse the text back.
                    values.put(COL_HASSEEN, String.valueOf(beans.get(i).getHasseen()));
                    // CONFLICT_REPLACE deletes the stored row with the same notrefid and inserts
                    // this one, so every column comes from the new bean. Notifications not in the
                    // bucket stay stored.
                    db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // inTransaction is false when getWritableDatabase or beginTransaction threw, and
                // endTransaction would then throw in the finally block.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }
}
