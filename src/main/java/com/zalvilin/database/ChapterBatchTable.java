package com.zalvilin.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Chapter batches of an earlier layout, kept only so the upgrade steps that add its columns find
 * it.
 */
public class ChapterBatchTable {

    public static final String TABLE_NAME = "chapter_batch_table";
    public static final String COL_ID = "id";
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOK = "col_book";
    public static final String COL_V_CHAPTERNAME = "col_v_chaptername";
    public static final String COL_BOOK_ID = "col_book_id";
    public static final String COL_V_CHAPTERNAME_ID = "col_v_chaptername_id";

    private AppDb appDb;

    public ChapterBatchTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // On a database that already has an older form of this table, IF NOT EXISTS leaves it as
        // it is. Columns added since then must come from separate ALTER steps.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_APREFID + " INTEGER,"
                + COL_SLICEREFID + " INTEGER,"
                + COL_BOOK + " text,"
                + COL_V_CHAPTERNAME + " text,"
                + COL_BOOK_ID + " INTEGER,"
                + COL_V_CHAPTERNAME_ID + " INTEGER)");
    }
}
