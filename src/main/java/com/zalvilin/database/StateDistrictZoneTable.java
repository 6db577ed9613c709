/*
 * Stores zones in a SQLite table keyed by zone id, with each row holding its district id and name,
 * and reads them back as ZoneBean objects. insertStates writes every zone of a state, district and
 * zone hierarchy in one transaction. Lookups go by zone id, by district and name, or by district,
 * and getAllStates attaches each district's zones to a hierarchy the caller supplies. The insert,
 * query and no-argument delete methods each hold the instance lock, open the database through
 * AppDb and call closeDB when finished. Errors are printed and reported to the application's
 * tracker, not thrown.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.DistrictBean;
import com.zalvilin.beans.StateBean;
import com.zalvilin.beans.StateBucketBean;
import com.zalvilin.beans.ZoneBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class StateDistrictZoneTable {
    /**
     * Excludes other calls on this object only; deleteAllData(SQLiteDatabase) runs without it.
     */
    Object lock = new Object();
    /**
     * Must match the three columns of createTable, since the INSERT names no columns and
     * insertVals binds by position: zone id, district id, name.
     */
    private static final int TOTAL_COLUMNS = 3;
    public static final String TABLE_NAME = "state_district_zone_table";
    public static final String COL_DISTRICT_ID = "col_district_id";
    public static final String COL_ZONE_ID = "col_zone_id";
    public static final String COL_ZONE_NAME = "col_zone_name";
    private AppDb appDb;

    public StateDistrictZoneTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ZONE_ID + " INTEGER PRIMARY KEY," + COL_DISTRICT_ID + " INTEGER,"
                + COL_ZONE_NAME + " text" + ")";
        db.execSQL(CREATE_TABLE);
    }


    public void insertStates(Context context, StateBucketBean stateBucketBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // The inner finally always ends the transaction. If an exception skips
                // setTransactionSuccessful, ending it rolls back every zone written so far, and
                // the outer catch logs the error.
                try {
                // OR REPLACE on the zone id key keeps only the later of two rows with one id; zone
                // 12 listed under district 1 and then district 2 is stored with district 2.
                SQLiteStatement s = db.compileStatement("INSERT OR REPLACE INTO "
                        + TABLE_NAME + " VALUES ("
                        + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                // A null bucket or state list commits an empty transaction; a null district or
                // zone list further down throws and causes the rollback.
                if (stateBucketBean != null && stateBucketBean.getStateBeans() != null) {
                    for (int i = 0; i < stateBucketBean.getStateBeans().size(); i++) {
                        for (int j = 0; j < stateBucketBean.getStateBeans().get(i).getDistrictBeans().size(); j++) {
                            for (int k = 0; k < stateBucketBean.getStateBeans().get(i).getDistrictBeans().get(j).getZoneBeans().size(); k++) {
                                // The district id is taken from the enclosing DistrictBean, not
                                // from the zone.
                                insertVals(s, stateBucketBean.getStateBeans().get(i).getDistrictBeans().get(j).getZoneBeans().get(k), stateBucketBean.getStateBeans().get(i).getDistrictBeans().get(j).getDistrictid());
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    private void insertVals(SQLiteStatement s, ZoneBean zoneBean, int districtid) {
        // Clears the previous zone's values so one compiled statement serves every row; bindString
        // throws on a null zone name, which rolls back the batch.
        s.clearBindings();
        s.bindLong(1, zoneBean.getZoneid());
        s.bindLong(2, districtid);
        s.bindString(3, zoneBean.getZonename());
        s.execute();
    }

    // Getting single zone by id
    public ZoneBean getStateById(Context context, int zoneId) {
        // An empty bean is returned when no row matches or the query fails, never null.
        ZoneBean zoneBean = new ZoneBean();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_ZONE_ID + " = " + zoneId + " order by " + COL_ZONE_NAME, null);
                if (cursor.moveToFirst()) {
                    zoneBean = getVals(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }

            return zoneBean;
        }
    }

    // Getting single zone by district and name
    public ZoneBean getStateById(Context context, int districtid, String zonename) {
        ZoneBean zoneBean = new ZoneBean();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The name is bound while the district id is concatenated; a null zonename becomes
                // the text "null" through String.valueOf. When several zones share the name, the
                // first in name order is returned.
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_DISTRICT_ID + " = " + districtid + " and " + COL_ZONE_NAME + " = ? order by " + COL_ZONE_NAME, new String[]{String.valueOf(zonename)});
                if (cursor.moveToFirst()) {
                    zoneBean = getVals(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }

            return zoneBean;
        }
    }

    /**
     * Adds each district's zones, in name order, to that district's own list and returns the same
     * outer list. Zones are appended to what is already there, so repeating the call duplicates
     * them. If an exception occurs, districts handled before it keep their zones.
     */
    public ArrayList<StateBean> getAllStates(Context context, ArrayList<StateBean> stateBeans) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < stateBeans.size(); i++) {
                    for (int j = 0; j < stateBeans.get(i).getDistrictBeans().size(); j++) {
                        // Closes the previous district's cursor before the variable is reassigned;
                        // the final one is closed in finally.
                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_DISTRICT_ID + " = " + stateBeans.get(i).getDistrictBeans().get(j).getDistrictid() + " order by " + COL_ZONE_NAME, null);
                        // Districts with no rows still end up with an empty list rather than null.
                        if (stateBeans.get(i).getDistrictBeans().get(j).getZoneBeans() == null) {
                            stateBeans.get(i).getDistrictBeans().get(j).setZoneBeans(new ArrayList<ZoneBean>());
                        }
                        if (cursor.moveToFirst()) {
                            do {
                                stateBeans.get(i).getDistrictBeans().get(j).getZoneBeans().add(getVals(cursor));
                            } while (cursor.moveToNext());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }

            return stateBeans;
        }
    }

    /**
     * Returns the district's zones sorted by name, or an empty list when none match or the query
     * fails.
     */
    public ArrayList<ZoneBean> getAllStatesById(Context context, int districtid) {
        ArrayList<ZoneBean> stateBeanArrayList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_DISTRICT_ID + " = " + districtid + " order by " + COL_ZONE_NAME, null);
                if (cursor.moveToFirst()) {
                    do {
                        stateBeanArrayList.add(getVals(cursor));
                    } while (cursor.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }

            return stateBeanArrayList;
        }
    }

    /**
     * Fills only zone id and name; the district id column is not read.
     */
    private ZoneBean getVals(Cursor cursor) {
        ZoneBean zoneBean = new ZoneBean();
        zoneBean.setZoneid(cursor.getInt(cursor.getColumnIndex(COL_ZONE_ID)));
        zoneBean.setZonename(cursor.getString(cursor.getColumnIndex(COL_ZONE_NAME)));
        return zoneBean;
    }


    /**
     * Empty: a version change does nothing to this table.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs on the caller's database with no lock and no closeDB, so the caller keeps ownership of
     * the connection.
     */
    public void deleteAllData(SQLiteDatabase db) {
        try {
            // Deleting all rows
            db.execSQL("DELETE FROM " + TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
    }

    /**
     * Opens its own connection under the lock and closes it afterward, unlike the overload above.
     */
    public void deleteAllData() {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Deleting all rows
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
