package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Audit rows of the notification rules, identified by col_id; a row is removed once the server
 * has received it.
 */
public class NotificationRuleAuditingTable {

    public static final String TABLE_NAME = "notification_rule_auditing";
    public static final String COL_ID = "col_id";

    private AppDb appDb;
    Object lock = new Object();

    public NotificationRuleAuditingTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the id of a deleted row, so an id deleted after sending
        // cannot later match a newer row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    /** The ids of the rows not yet sent. */
    public ArrayList<Integer> getIds(Context context) {
        ArrayList<Integer> ids = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // There is no ORDER BY, so the ids come in no set order.
                cursor = appDb.getWritableDatabase(TABLE_NAME).rawQuery("SELECT " + COL_ID + " FROM " + TABLE_NAME, null);
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(0));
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
        return ids;
    }

    /**
     * Deletes the rows whose ids are listed in the comma separated text, for example "4,9,12". An
     * empty text deletes nothing.
     */
    public void deleteAuditing(Context context, String ids) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // An empty text splits into one empty part. Empty parts such as the middle of
                // "4,,9" are skipped below.
                String[] idArray = ids.split(",");
                for (int i = 0; i < idArray.length; i++) {
                    if (!idArray[i].trim().equals("")) {
                        // The id is bound as text. Against this integer column, "9" matches row 9,
                        // while text that is not a number matches no row.
                        db.delete(TABLE_NAME, COL_ID + " = ?", new String[]{idArray[i].trim()});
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
}
