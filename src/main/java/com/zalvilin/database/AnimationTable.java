package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.AnimationBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Animation rules sent by the server: the event that triggers an animation and its JSON payload.
 * Every refresh replaces the whole set.
 */
public class AnimationTable {

    public static final String TABLE_NAME = "animation_table";
    public static final String COL_ID = "id";
    public static final String COL_EVENT_TYPE = "col_event_type";
    public static final String COL_PAYLOAD = "col_payload";

    private AppDb appDb;
    /**
     * Serializes the methods of this instance only; another AnimationTable object has its own
     * lock.
     */
    Object lock = new Object();

    public AnimationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_EVENT_TYPE + " text,"
                + COL_PAYLOAD + " text)");
    }

    /**
     * Replaces the stored rows with the given list in one transaction.
     */
    public void insertAnimations(Context context, ArrayList<AnimationBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // A null where clause removes every row, so an empty list leaves the table empty.
                db.delete(TABLE_NAME, null, null);
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_EVENT_TYPE, beans.get(i).getEventType());
                    values.put(COL_PAYLOAD, beans.get(i).getPayload());
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // On failure the transaction is never marked successful, so endTransaction rolls
                // back the delete and the previous rules stay.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // db stays null if opening failed, and beginTransaction may not have run, so only
                // an open transaction is ended.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }
}
