package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * A list on a user's profile, one row per entry id (the primary key) and col_usmrefid telling
 * whose profile the row belongs to. Storing replaces a stored row with the same id; rows of the
 * user that are not in the list stay, as the user deletes them one by one. Each table names its
 * own columns and how an entry is written to and read from them.
 */
abstract class ProfileListTable<T> {

    public static final String COL_USMREFID = "col_usmrefid";

    private AppDb appDb;
    private String tableName;
    private String idColumn;
    /**
     * One lock per table instance; calls on the same table run one at a time, calls on different
     * tables do not wait for each other.
     */
    Object lock = new Object();

    ProfileListTable(AppDb appDb, String tableName, String idColumn) {
        this.appDb = appDb;
        this.tableName = tableName;
        this.idColumn = idColumn;
    }

    /** The entry's own columns after the id and the user, as in CREATE TABLE ("name type", comma-separated). */
    protected abstract String entryColumns();

    /** Puts the entry's id and its own columns. */
    protected abstract void putEntry(ContentValues values, T bean);

    /** The entry of the cursor's current row. */
    protected abstract T readEntry(Cursor cursor);

    /**
     * The id column is INTEGER PRIMARY KEY without AUTOINCREMENT, so it holds the entry's own id
     * as given by putEntry.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "("
                + idColumn + " INTEGER PRIMARY KEY,"
                + COL_USMREFID + " INTEGER,"
                + entryColumns() + ")");
    }

    /** Stores the entries of the user. */
    protected void insertEntries(int usmrefid, ArrayList<T> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(tableName);
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    putEntry(values, beans.get(i));
                    // Put after putEntry, so the user passed in wins over any usmrefid putEntry
                    // might set.
                    values.put(COL_USMREFID, usmrefid);
                    // Replacing on the id rewrites the whole row, usmrefid included, so an entry
                    // stored under another user moves to this one. Entries of the user missing
                    // from the list stay.
                    db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // All entries go in or none; a failure rolls the whole list back and is only
                // logged and tracked.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // inTransaction is false when opening or beginTransaction failed, and
                // endTransaction would then throw.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /** The stored entries of the user; empty when there are none. */
    protected ArrayList<T> getEntries(int usmrefid) {
        ArrayList<T> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(tableName);
                // No ORDER BY, so the order of the returned entries is not fixed.
                cursor = db.query(tableName, null, COL_USMREFID + " = ?", new String[]{String.valueOf(usmrefid)}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        beans.add(readEntry(cursor));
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

    /** Removes the entry with the given id. */
    protected void deleteEntry(int refid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(tableName);
                // A single statement, so there is no transaction. It matches the id only, without
                // a usmrefid filter.
                db.delete(tableName, idColumn + " = ?", new String[]{String.valueOf(refid)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
