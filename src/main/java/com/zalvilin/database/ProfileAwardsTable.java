package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.AwardBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The awards on a user's profile, one row per award id (caurefid). col_usmrefid tells whose
 * profile the row belongs to.
 */
public class ProfileAwardsTable {

    public static final String TABLE_NAME = "profile_awards_table";
    public static final String COL_AWARD_REFID = "col_award_refid";
    public static final String COL_USMREFID = "col_usmrefid";
    public static final String COL_AWARD = "col_award";

    private AppDb appDb;
    Object lock = new Object();

    public ProfileAwardsTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_AWARD_REFID + " INTEGER PRIMARY KEY,"
                + COL_USMREFID + " INTEGER,"
                + COL_AWARD + " text)");
    }

    /**
     * Stores the awards of the user, replacing a stored row with the same
     * id. Rows of the user that are not in the list stay; the user deletes them one by one.
     */
    public void insertAwards(Context context, int usmrefid, ArrayList<AwardBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_AWARD_REFID, beans.get(i).getAwardrefid());
                    values.put(COL_USMREFID, usmrefid);
                    values.put(COL_AWARD, beans.get(i).getAward());
                    db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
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
     * Returns the stored awards of the user ordered by their id; empty when there are none.
     */
    public ArrayList<AwardBean> getAwards(Context context, int usmrefid) {
        ArrayList<AwardBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, null, COL_USMREFID + " = ?", new String[]{String.valueOf(usmrefid)}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        AwardBean bean = new AwardBean();
                        bean.setAwardrefid(cursor.getInt(cursor.getColumnIndex(COL_AWARD_REFID)));
                        bean.setAward(cursor.getString(cursor.getColumnIndex(COL_AWARD)));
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

    public void deleteAward(Context context, int refid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.delete(TABLE_NAME, COL_AWARD_REFID + " = ?", new String[]{String.valueOf(refid)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
