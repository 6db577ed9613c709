package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * In-app notification rules that fired and wait to be shown inside the app, one row per rule id
 * (nrrrefid). A row is removed once its popup has been acted on.
 */
public class NotificationInAppForShowingTable {

    public static final String TABLE_NAME = "notification_inapp_for_showing_table";
    public static final String COL_NRRREFID = "col_nrrrefid";
    public static final String COL_OBJTYPE = "col_objtype";
    public static final String COL_OBJID = "col_objid";
    public static final String COL_NOTTEXT = "col_nottext";
    public static final String COL_TARGET = "col_target";

    private AppDb appDb;
    Object lock = new Object();

    public NotificationInAppForShowingTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The rule id is the key, so queuing a rule twice keeps one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_NRRREFID + " INTEGER PRIMARY KEY,"
                + COL_OBJTYPE + " text,"
                + COL_OBJID + " INTEGER,"
                + COL_NOTTEXT + " text,"
                + COL_TARGET + " text)");
    }

    /**
     * Queues the given rules, replacing a queued rule with the same id.
     */
    public void insertNotifications(Context context, ArrayList<NotificationInAppBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // One transaction makes the batch all-or-nothing: a failure midway rolls back the
                // rules already queued.
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_NRRREFID, beans.get(i).getNrrrefid());
                    values.put(COL_OBJTYPE, beans.get(i).getObjtype());
                    values.put(COL_OBJID, beans.get(i).getObjid());
                    values.put(COL_NOTTEXT, beans.get(i).getNottext());
                    values.put(COL_TARGET, beans.get(i).getTarget());
                    // REPLACE deletes the row with the same rule id and inserts the new values, so
                    // the queue holds the latest text and target of each rule.
                    db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Ending without setTransactionSuccessful rolls back. inTransaction covers a
                // failure before beginTransaction ran.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the queued rules in the order they fired.
     */
    public ArrayList<NotificationInAppBean> getAllNotifications(Context context) {
        ArrayList<NotificationInAppBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Here rowid is an alias of the INTEGER PRIMARY KEY col_nrrrefid, so rows come
                // back in ascending rule id.
                cursor = db.query(TABLE_NAME, null, null, null, null, null, "rowid asc");
                if (cursor.moveToFirst()) {
                    do {
                        NotificationInAppBean bean = new NotificationInAppBean();
                        bean.setNrrrefid(cursor.getInt(cursor.getColumnIndex(COL_NRRREFID)));
                        bean.setObjtype(cursor.getString(cursor.getColumnIndex(COL_OBJTYPE)));
                        bean.setObjid(cursor.getInt(cursor.getColumnIndex(COL_OBJID)));
                        bean.setNottext(cursor.getString(cursor.getColumnIndex(COL_NOTTEXT)));
                        bean.setTarget(cursor.getString(cursor.getColumnIndex(COL_TARGET)));
                        beans.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are swallowed, and the caller gets an empty or partial list.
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

    /**
     * Removes each listed rule from the queue; ids not queued are ignored. The deletes do not
     * share a transaction, so a failure midway keeps the ones already done.
     */
    public void deleteNotifications(Context context, ArrayList<Integer> nrrrefids) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < nrrrefids.size(); i++) {
                    db.delete(TABLE_NAME, COL_NRRREFID + " = ?", new String[]{String.valueOf(nrrrefids.get(i))});
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
