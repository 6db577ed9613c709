/*
 * Stores clusters in a SQLite table keyed by cluster id, with each row holding its zone id and
 * name, and reads them back as ClusterBean objects. insertStates walks a state, district, zone and
 * cluster hierarchy and writes every cluster in one transaction. The read methods look clusters up
 * by id, by zone and name, or by zone, and getAllStates hangs each zone's clusters on a hierarchy
 * the caller passes in. The insert, query and no-argument delete methods each hold the instance
 * lock, open the database through AppDb and call closeDB when done. Errors are printed and
 * reported to the application's tracker instead of thrown.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ClusterBean;
import com.zalvilin.beans.DistrictBean;
import com.zalvilin.beans.StateBean;
import com.zalvilin.beans.StateBucketBean;
import com.zalvilin.beans.ZoneBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class StateDistrictZoneClusterTable {
    /**
     * Guards this instance only: another StateDistrictZoneClusterTable has its own lock, and
     * deleteAllData(SQLiteDatabase) runs without it.
     */
    Object lock = new Object();
    /**
     * Must equal the columns made in createTable, because the INSERT names no columns and
     * insertVals binds by position: 1 cluster id, 2 zone id, 3 name.
     */
    private static final int TOTAL_COLUMNS = 3;
    public static final String TABLE_NAME = "state_district_zone_cluster_table";
    public static final String COL_ZONE_ID = "col_zone_id";
    public static final String COL_CLUSTER_ID = "col_cluster_id";
    public static final String COL_CLUSTER_NAME = "col_cluster_name";
    private AppDb appDb;

    public StateDistrictZoneClusterTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_CLUSTER_ID + " INTEGER PRIMARY KEY," + COL_ZONE_ID + " INTEGER,"
                + COL_CLUSTER_NAME + " text" + ")";
        db.execSQL(CREATE_TABLE);
    }


    public void insertStates(Context context, StateBucketBean stateBucketBean) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // Cluster id is the primary key, so OR REPLACE lets a later row with the same id
                // overwrite an earlier one; cluster 7 listed under zone 3 and then zone 5 is
                // stored with zone 5.
                SQLiteStatement s = db.compileStatement("INSERT OR REPLACE INTO "
                        + TABLE_NAME + " VALUES ("
                        + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");
                // A null bucket or state list skips the loops and commits an empty transaction. A
                // null district, zone or cluster list further in throws, and the finally then ends
                // the transaction unmarked, rolling back every row written so far.
                if (stateBucketBean != null && stateBucketBean.getStateBeans() != null) {
                    for (int i = 0; i < stateBucketBean.getStateBeans().size(); i++) {
                        for (int j = 0; j < stateBucketBean.getStateBeans().get(i).getDistrictBeans().size(); j++) {
                            for (int k = 0; k < stateBucketBean.getStateBeans().get(i).getDistrictBeans().get(j).getZoneBeans().size(); k++) {
                                for (int l = 0; l < stateBucketBean.getStateBeans().get(i).getDistrictBeans().get(j).getZoneBeans().get(k).getClusterBeans().size(); l++) {
                                    // The zone id comes from the enclosing ZoneBean, not from the
                                    // cluster.
                                    insertVals(s, stateBucketBean.getStateBeans().get(i).getDistrictBeans().get(j).getZoneBeans().get(k).getClusterBeans().get(l), stateBucketBean.getStateBeans().get(i).getDistrictBeans().get(j).getZoneBeans().get(k).getZoneid());
                                }
                            }
                        }
                    }
                }
                // Only reached when every insert succeeded; an exception skips endTransaction here
                // and leaves it to the finally block.
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // After an exception the try block leaves the transaction open, and ending it here
                // rolls it back; after a normal run it is already ended and this is skipped.
                if (db != null && db.inTransaction())
                    db.endTransaction();
                appDb.closeDB();
            }
        }
    }

    private void insertVals(SQLiteStatement s, ClusterBean clusterBean, int zoneid) {
        // Clearing the last row's values lets one compiled statement serve every cluster;
        // bindString below throws on a null name, which aborts the whole batch.
        s.clearBindings();
        s.bindLong(1, clusterBean.getClusid());
        s.bindLong(2, zoneid);
        s.bindString(3, clusterBean.getClusname());
        s.execute();
    }

    // Getting single cluster by id
    public ClusterBean getStateById(Context context, int id) {
        // Starts empty so a missing row or a failed query returns a blank ClusterBean, never null.
        ClusterBean clusterBean = new ClusterBean();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Matching the primary key yields at most one row.
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CLUSTER_ID + " = " + id + " order by " + COL_CLUSTER_NAME, null);
                if (cursor.moveToFirst()) {
                    clusterBean = getVals(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }

            return clusterBean;
        }
    }

    // Getting single cluster by zone and name
    public ClusterBean getStateById(Context context, int zoneid, String clusname) {
        ClusterBean clusterBean = new ClusterBean();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The zone id is concatenated while the name is bound; String.valueOf turns a null
                // name into the text "null". When names repeat, the first in name order is
                // returned.
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_ZONE_ID + " = " + zoneid + " and " + COL_CLUSTER_NAME + " = ? order by " + COL_CLUSTER_NAME, new String[]{String.valueOf(clusname)});
                if (cursor.moveToFirst()) {
                    clusterBean = getVals(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }

            return clusterBean;
        }
    }

    /**
     * Fills the passed hierarchy in place and returns that same list, querying each zone's
     * clusters by zone id in name order. Results are appended to any list the zone already has, so
     * a second call lists each cluster twice; an exception midway leaves earlier zones filled and
     * later ones untouched.
     */
    public ArrayList<StateBean> getAllStates(Context context, ArrayList<StateBean> stateBeans) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < stateBeans.size(); i++) {
                    for (int j = 0; j < stateBeans.get(i).getDistrictBeans().size(); j++) {
                        for (int k = 0; k < stateBeans.get(i).getDistrictBeans().get(j).getZoneBeans().size(); k++) {
                            // Closes the previous zone's cursor before the variable is reused; the
                            // last one is closed in finally.
                            if (cursor != null) {
                                cursor.close();
                            }
                            cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_ZONE_ID + " = " + stateBeans.get(i).getDistrictBeans().get(j).getZoneBeans().get(k).getZoneid() + " order by " + COL_CLUSTER_NAME, null);
                            // Zones with no rows still end with an empty, non-null list.
                            if (stateBeans.get(i).getDistrictBeans().get(j).getZoneBeans().get(k).getClusterBeans() == null) {
                                stateBeans.get(i).getDistrictBeans().get(j).getZoneBeans().get(k).setClusterBeans(new ArrayList<ClusterBean>());
                            }
                            if (cursor.moveToFirst()) {
                                do {
                                    stateBeans.get(i).getDistrictBeans().get(j).getZoneBeans().get(k).getClusterBeans().add(getVals(cursor));
                                } while (cursor.moveToNext());
                            }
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
     * Returns the row whose cluster id is -1, whatever its zone, then the zone's other clusters by
     * name. For zoneId 4 with rows (-1, zone 0, "Q"), (9, 4, "B"), (2, 4, "A") the result is Q, A,
     * B; with no -1 row it is A, B.
     */
    public ArrayList<ClusterBean> getAllStatesById(Context context, int zoneId) {
        ArrayList<ClusterBean> stateBeanArrayList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CLUSTER_ID + " = " + -1 + " order by " + COL_CLUSTER_NAME, null);
                if (cursor.moveToFirst()) {
                    stateBeanArrayList.add(getVals(cursor));
                }
                //close previous cursor
                if (cursor != null)
                    cursor.close();
                // Excluding -1 keeps that row from appearing twice when it belongs to this zone.
                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_ZONE_ID + " = " + zoneId + " and " + COL_CLUSTER_ID + " <> -1 order by " + COL_CLUSTER_NAME, null);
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
     * Reads only id and name, so beans from these queries carry no zone id set here.
     */
    private ClusterBean getVals(Cursor cursor) {
        ClusterBean clusterBean = new ClusterBean();
        clusterBean.setClusid(cursor.getInt(cursor.getColumnIndex(COL_CLUSTER_ID)));
        clusterBean.setClusname(cursor.getString(cursor.getColumnIndex(COL_CLUSTER_NAME)));
        return clusterBean;
    }


    /**
     * Empty, so a version change leaves this table as it is.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Uses the caller's database with no lock and no closeDB, so the caller manages the
     * connection.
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
