package com.zalvilin.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Created with the schema so that every table AppDb lists exists. Nothing in the app reads or
 * writes its rows yet, so it holds only the row key.
 */
public class SilentPullFromFcmFlagTable {

    public static final String TABLE_NAME = "silent_pull_from_fcm_flag";
    public static final String COL_ID = "id";

    private AppDb appDb;

    public SilentPullFromFcmFlagTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every schema setup without failing when the table is
        // already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
    }
}
