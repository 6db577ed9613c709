package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.OraganizationDetailBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The training organisations (agencies) the user can pick, one row per agency id. Every refresh
 * replaces the whole set.
 */
public class OrganisationsTable {

    public static final String TABLE_NAME = "organization_table";
    public static final String COL_ID = "id";
    public static final String COL_TRAREFID = "col_trarefid";
    public static final String COL_TRANAME = "col_traname";

    private AppDb appDb;
    /**
     * Guards every call of this table; reads and replaces on one instance never overlap.
     */
    Object lock = new Object();

    public OrganisationsTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The local AUTOINCREMENT id only records storage order, which getAllOrganizations sorts
        // on. trarefid has no unique constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_TRAREFID + " INTEGER,"
                + COL_TRANAME + " text)");
    }

    /**
     * Replaces the stored rows with the given list in one transaction.
     */
    public void insertOrganizations(Context context, ArrayList<OraganizationDetailBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // The delete shares the transaction with the inserts, so a failed insert rolls the
                // delete back too and the previous list stays, not an empty or partial one.
                db.delete(TABLE_NAME, null, null);
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_TRAREFID, beans.get(i).getTrarefid());
                    values.put(COL_TRANAME, beans.get(i).getTraname());
                    // Plain insert: two beans with the same trarefid give two rows.
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the stored rows in the order they were stored; empty when there are none.
     */
    public ArrayList<OraganizationDetailBean> getAllOrganizations(Context context) {
        ArrayList<OraganizationDetailBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // Takes the same lock as insertOrganizations, so it waits until a running replace
                // has finished.
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // AUTOINCREMENT ids only grow and are never reused, so ascending id gives the
                // order of the list last stored.
                cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " asc");
                // moveToFirst is false on an empty table, and the empty list is returned.
                if (cursor.moveToFirst()) {
                    do {
                        OraganizationDetailBean bean = new OraganizationDetailBean();
                        bean.setTrarefid(cursor.getInt(cursor.getColumnIndex(COL_TRAREFID)));
                        bean.setTraname(cursor.getString(cursor.getColumnIndex(COL_TRANAME)));
                        beans.add(bean);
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
}
