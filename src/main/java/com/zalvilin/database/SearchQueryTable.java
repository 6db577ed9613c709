package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The user's recent search texts, newest last by row id. Each text is kept once.
 */
public class SearchQueryTable {

    public static final String TABLE_NAME = "search_query_table";
    public static final String COL_ID = "id";
    public static final String COL_QUERY_TEXT = "col_query_text";

    private AppDb appDb;
    Object lock = new Object();

    public SearchQueryTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so id order is insertion order even after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_QUERY_TEXT + " text)");
    }

    /**
     * Stores the text as the newest entry. An identical stored text is removed first, so a repeated
     * search moves to the top instead of appearing twice.
     */
    public void insertQueryText(Context context, String text) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Deleting before inserting gives the text a new, highest id, and that is what
                // moves it to the newest place. There is no transaction, so if the insert fails
                // the old entry is lost as well.
                db.delete(TABLE_NAME, COL_QUERY_TEXT + " = ?", new String[]{text});
                ContentValues values = new ContentValues();
                values.put(COL_QUERY_TEXT, text);
                db.insert(TABLE_NAME, null, values);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the stored texts, newest first.
     */
    public ArrayList<String> getQueryTexts(Context context) {
        ArrayList<String> texts = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Only the text column is requested, so index 0 is that column.
                cursor = db.query(TABLE_NAME, new String[]{COL_QUERY_TEXT}, null, null, null, null, COL_ID + " desc");
                if (cursor.moveToFirst()) {
                    do {
                        texts.add(cursor.getString(0));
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
        return texts;
    }

    public int getQueryCount(Context context) {
        // Stays 0 when the table is empty and also when the read fails.
        int count = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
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
        return count;
    }

    /**
     * Makes room for the given text: when it is stored already nothing else is removed, because
     * storing it again only moves it; otherwise the oldest entry is deleted.
     */
    public void deleteOldestQueryText(Context context, String text) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, new String[]{COL_ID}, COL_QUERY_TEXT + " = ?", new String[]{text}, null, null, null);
                // Run this before insertQueryText for the same text. Afterwards the text is always
                // stored, and nothing would be removed.
                if (!cursor.moveToFirst()) {
                    // On an empty table the subquery yields NULL and nothing is deleted. Exactly
                    // one entry is removed, whatever the count.
                    db.delete(TABLE_NAME, COL_ID + " = (SELECT MIN(" + COL_ID + ") FROM " + TABLE_NAME + ")", null);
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
    }

    public void deleteAllQueryTexts(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Empties the history; ids added later still continue above the old ones.
                db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
