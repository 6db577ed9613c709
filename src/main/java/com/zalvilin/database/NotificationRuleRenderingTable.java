package com.zalvilin.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Rendering part of the notification rules. Nothing in the app reads or writes it yet; it exists
 * so the upgrade step that adds the logo column finds it.
 */
public class NotificationRuleRenderingTable {

    public static final String TABLE_NAME = "notification_rule_rendering";
    public static final String COL_ID = "id";
    public static final String COL_LAYOUT_LOGO_IMAGEURL = "col_layout_logo_imageurl";

    private AppDb appDb;

    public NotificationRuleRenderingTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a column added here
        // later reaches older installs only through an upgrade step.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_LAYOUT_LOGO_IMAGEURL + " text default '')");
    }
}
