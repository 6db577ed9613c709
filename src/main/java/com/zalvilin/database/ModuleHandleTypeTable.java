package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The comment handle type of each module, kept per module and batch (group id, trbrefid). Both
 * methods run on the caller's open database, inside its transaction when it has one, and neither
 * opens nor closes it.
 */
public class ModuleHandleTypeTable {

    public static final String TABLE_NAME = "group_handle_type_table";
    public static final String COL_ID = "id";
    public static final String COL_GROUP_ID = "col_group_id";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_COMMENT_HANDLE_TYPE = "col_comment_handle_type";

    /**
     * A module carries a separate handle type in each batch, so both ids are needed to pick one
     * row.
     */
    private static final String WHERE_GROUP_AND_BATCH = COL_GROUP_ID + " = ? and " + COL_TRBREFID + " = ?";

    private AppDb appDb;

    public ModuleHandleTypeTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_GROUP_ID + " INTEGER,"
                + COL_TRBREFID + " INTEGER,"
                + COL_COMMENT_HANDLE_TYPE + " text)");
    }

    /**
     * Replaces the handle type stored for the module in that batch.
     */
    public void insertGroupHandleType(Context context, SQLiteDatabase db, int groupId, int trbrefId, String commentHandleType) {
        String[] args = new String[]{String.valueOf(groupId), String.valueOf(trbrefId)};
        // The schema has no unique key on the pair, so delete-then-insert is what keeps one row
        // per module and batch. Without the caller's transaction, a failure between the two leaves
        // no row.
        db.delete(TABLE_NAME, WHERE_GROUP_AND_BATCH, args);
        ContentValues values = new ContentValues();
        values.put(COL_GROUP_ID, groupId);
        values.put(COL_TRBREFID, trbrefId);
        values.put(COL_COMMENT_HANDLE_TYPE, commentHandleType);
        // A null handle type is stored as NULL, which getGroupHandleType returns the same way as a
        // missing row.
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns the handle type stored for the module in that batch, or null when none is stored.
     */
    public String getGroupHandleType(Context context, SQLiteDatabase db, int groupId, int trbrefId) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COL_COMMENT_HANDLE_TYPE}, WHERE_GROUP_AND_BATCH,
                    new String[]{String.valueOf(groupId), String.valueOf(trbrefId)}, null, null, null);
            if (cursor.moveToFirst()) {
                // If several rows share the pair, the first one found is returned.
                return cursor.getString(0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
