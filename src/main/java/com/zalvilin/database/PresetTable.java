package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.PresetBean;
import com.zalvilin.learning.EduposseApplication;

/**
 * The user's last choice on a selection screen: one row for the resources screen and one for the
 * planner screen, told apart by col_preset_isfor_planner.
 */
public class PresetTable {

    public static final String TABLE_NAME = "preset_table";
    public static final String COL_ID = "id";
    public static final String COL_PRESET_LANGUAGE = "col_preset_language";
    public static final String COL_PRESET_SUBJECT = "col_preset_subject";
    public static final String COL_PRESET_CLASSES = "col_preset_classes";
    public static final String COL_PRESET_ANNUAL_PALNNER = "col_preset_annual_palnner";
    public static final String COL_PRESET_TRANAME = "col_preset_traname";
    public static final String COL_PRESET_ISFOR_PLANNER = "col_preset_isfor_planner";
    public static final String COL_PRESET_TRBREFID = "col_preset_trbrefid";
    public static final String COL_PRESET_TRAREFID = "col_preset_trarefid";
    public static final String COL_PRESET_APREFID = "col_preset_aprefid";
    public static final String COL_PRESET_LANG_CODE = "col_preset_lang_code";
    public static final String COL_PRESET_BATCH_NAME = "col_preset_batch_name";
    public static final String COL_PRESET_TRNREFID = "col_preset_trnrefid";

    private AppDb appDb;
    /**
     * Guards every call of this table, so two saves on one instance never interleave.
     */
    Object lock = new Object();

    public PresetTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * The columns from col_preset_annual_palnner on are the ones dbVersion40 to dbVersion42 add,
     * with the same defaults.
     */
    public void createTable(SQLiteDatabase db) {
        // col_preset_isfor_planner is text, not INTEGER, because rows are matched on the strings
        // "true" and "false".
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_PRESET_LANGUAGE + " text,"
                + COL_PRESET_SUBJECT + " text,"
                + COL_PRESET_CLASSES + " text,"
                + COL_PRESET_ANNUAL_PALNNER + " text default '',"
                + COL_PRESET_TRANAME + " text default '',"
                + COL_PRESET_ISFOR_PLANNER + " text default 'false',"
                + COL_PRESET_TRBREFID + " INTEGER,"
                + COL_PRESET_TRAREFID + " INTEGER,"
                + COL_PRESET_APREFID + " INTEGER,"
                + COL_PRESET_LANG_CODE + " text default '',"
                + COL_PRESET_BATCH_NAME + " text default '',"
                + COL_PRESET_TRNREFID + " INTEGER default 0)");
    }

    /**
     * Replaces the stored choice of the planner screen (isForPlanner true) or of the resources
     * screen (false) with the given one.
     */
    public void insertPreset(Context context, PresetBean presetBean, boolean isForPlanner) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Delete and insert share one transaction, so a failure keeps the previous choice
                // rather than leaving the screen with none.
                db.beginTransaction();
                // String.valueOf gives "true" or "false", so exactly the rows of one screen go. A
                // row stored without the flag has the default 'false' and counts as a
                // resources-screen row.
                db.delete(TABLE_NAME, COL_PRESET_ISFOR_PLANNER + " = ?", new String[]{String.valueOf(isForPlanner)});
                ContentValues values = new ContentValues();
                values.put(COL_PRESET_LANGUAGE, presetBean.getLanguage());
                values.put(COL_PRESET_SUBJECT, presetBean.getSubject());
                values.put(COL_PRESET_CLASSES, presetBean.getClasses());
                values.put(COL_PRESET_ANNUAL_PALNNER, presetBean.getAnnualPlanner());
                values.put(COL_PRESET_TRANAME, presetBean.getTraName());
                // Must be the same text form the delete matches; any other form would leave this
                // row in place on the next save and give the screen two rows.
                values.put(COL_PRESET_ISFOR_PLANNER, String.valueOf(isForPlanner));
                values.put(COL_PRESET_TRBREFID, presetBean.getTrbrefid());
                values.put(COL_PRESET_TRAREFID, presetBean.getTrarefid());
                values.put(COL_PRESET_APREFID, presetBean.getAprefid());
                values.put(COL_PRESET_LANG_CODE, presetBean.getLangCode());
                values.put(COL_PRESET_BATCH_NAME, presetBean.getBatchName());
                values.put(COL_PRESET_TRNREFID, presetBean.getTrnrefid());
                // After a successful save the screen has exactly one row: every row with its flag
                // was deleted above and this one is added.
                db.insert(TABLE_NAME, null, values);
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
}
