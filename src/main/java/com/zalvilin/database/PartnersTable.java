package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.PartnerBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The partner tabs shown in the app: tab name, logo, about text and link. Every refresh replaces
 * the whole set.
 */
public class PartnersTable {

    public static final String TABLE_NAME = "partners_table";
    public static final String COL_ID = "id";
    public static final String COL_TAB_NAME = "col_tab_name";
    public static final String COL_LOGO = "col_logo";
    public static final String COL_ABOUT = "col_about";
    public static final String COL_URL = "col_url";

    private AppDb appDb;
    /**
     * Guards every call of this table, so two replaces on one instance never interleave.
     */
    Object lock = new Object();

    public PartnersTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Apart from the local id no column is unique, and each refresh gives the rows new ids.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_TAB_NAME + " text,"
                + COL_LOGO + " text,"
                + COL_ABOUT + " text,"
                + COL_URL + " text)");
    }

    /**
     * Replaces the stored rows with the given list in one transaction.
     */
    public void insertPartners(Context context, ArrayList<PartnerBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // Delete and inserts share one transaction, so a failure keeps the previous
                // partners instead of leaving an empty or partial set.
                db.delete(TABLE_NAME, null, null);
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_TAB_NAME, beans.get(i).getTabname());
                    values.put(COL_LOGO, beans.get(i).getLogo());
                    values.put(COL_ABOUT, beans.get(i).getAbout());
                    values.put(COL_URL, beans.get(i).getUrl());
                    db.insert(TABLE_NAME, null, values);
                }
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
