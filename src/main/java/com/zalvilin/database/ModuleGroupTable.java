package com.zalvilin.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Modules of the first layout, kept only so the upgrade steps that add its columns find it; module
 * reads and writes go through ModuleGroupV2Table.
 */
public class ModuleGroupTable {

    /**
     * Renaming this would make createTable add a second, empty table in stores that already hold
     * this one.
     */
    public static final String TABLE_NAME = "chapter_group_table";
    public static final String COL_ID = "id";
    public static final String COL_GROUP_FILTER_BY = "col_group_filter_by";
    public static final String COL_GROUP_IS_RESTRICTED = "col_group_is_restricted";
    public static final String COL_GROUP_CAN_OPEN = "col_group_can_open";
    public static final String COL_GROUP_RESTRICTION_MESSAGE = "col_group_restriction_message";
    public static final String COL_GROUP_TEST_TYPE = "col_group_test_type";
    public static final String COL_GROUP_TEST_WEIGHT = "col_group_test_weight";
    public static final String COL_GROUP_TEST_TITLE = "col_group_test_title";
    public static final String COL_GROUP_TEST_DESCRIPTION = "col_group_test_description";
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOK = "col_book";
    public static final String COL_V_CHAPTERNAME = "col_v_chaptername";

    private AppDb appDb;

    public ModuleGroupTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The flags and the weight are text columns. A row without a weight gets the text '0', not
        // the number 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_GROUP_FILTER_BY + " text,"
                + COL_GROUP_IS_RESTRICTED + " text,"
                + COL_GROUP_CAN_OPEN + " text,"
                + COL_GROUP_RESTRICTION_MESSAGE + " text,"
                + COL_GROUP_TEST_TYPE + " text,"
                + COL_GROUP_TEST_WEIGHT + " text default '0',"
                + COL_GROUP_TEST_TITLE + " text,"
                + COL_GROUP_TEST_DESCRIPTION + " text,"
                + COL_APREFID + " INTEGER,"
                + COL_SLICEREFID + " INTEGER,"
                + COL_BOOK + " text,"
                + COL_V_CHAPTERNAME + " text)");
    }
}
