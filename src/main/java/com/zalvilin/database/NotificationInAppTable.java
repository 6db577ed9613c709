/*
 * Stores in-app notification rules in one SQLite table reached through AppDb, and maps its rows to
 * and from NotificationInAppBean objects. createTable builds the schema. insertNotificationInApp
 * upserts a batch inside one transaction, and getAllInAppNotification reads every row back. The
 * remaining methods rewrite the display counters or delete rows by id. Each data method holds the
 * shared lock for its whole body, opens the database through appDb.getWritableDatabase and calls
 * appDb.closeDB in a finally block, so calls on one instance run one at a time. Exceptions are
 * printed and passed to trackException instead of thrown, so callers see failure only as an empty
 * list or an unchanged table.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class NotificationInAppTable{

    /*notification_inapp_table*/
    public static final String TABLE_NAME = "notification_inapp_table";
    /**
     * COL_NRRREFID is the INTEGER PRIMARY KEY that every lookup, update and delete below matches
     * on; COL_NUMBER_OF_TIMES_OCCURED and COL_LAST_SHOWN are never written by
     * insertNotificationInApp, only by the update methods.
     */
    public static final String COL_NRRREFID = "col_nrrrefid";
    public static final String COL_OBJTYPE = "col_objtype";
    public static final String COL_OBJID = "col_objid";
    public static final String COL_NOTTEXT = "col_nottext";
    public static final String COL_UNIT = "col_unit";
    public static final String COL_VALUE = "col_value";
    public static final String COL_OPERATOR = "col_operator";
    public static final String COL_TARGET = "col_target";
    public static final String COL_INTERVAL = "col_interval";
    public static final String COL_MAXOCCURENCES = "col_maxoccurences";
    public static final String COL_EXPIRYDATE = "col_expirydate";
    public static final String COL_SUB_OBJECT_ID = "col_sub_object_id";
    public static final String COL_STARTDATE = "col_startdate";
    public static final String COL_SUB_OBJECT_TYPE = "col_sub_object_type";
    public static final String COL_NUMBER_OF_TIMES_OCCURED = "col_number_of_times_occured";
    public static final String COL_LAST_SHOWN = "col_last_shown";
    public static final String COL_SCREEN = "col_screen";
    public static final String COL_DIALOG_TYPE = "col_dialog_type";
    public static final String COL_PRIORITY = "col_priority";

    /**
     * Supplies the database handle for each call and is told to close it at the end of each call,
     * so no handle is kept between calls.
     */
    private AppDb appDb;
    public NotificationInAppTable(AppDb appDb ){
        this.appDb = appDb;
    }
    /**
     * Per-instance monitor held by every data method; two NotificationInAppTable objects each have
     * their own lock and do not exclude each other.
     */
    Object lock = new Object();



    /**
     * Does nothing, so a version change keeps the existing table and rows as they are.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Unlike the data methods, this neither takes the lock nor closes the database; the caller
     * owns the handle passed in.
     */
    public void createTable(SQLiteDatabase database) {

        /*notification_inapp_table*/
        String CREATE_NOTIFICATION_INAPP_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COL_NRRREFID + " INTEGER PRIMARY KEY," + COL_OBJTYPE + " text," + COL_OBJID + " INTEGER," + COL_NOTTEXT + " text," + COL_UNIT
                + " text," + COL_VALUE + " text," + COL_OPERATOR + " text," + COL_TARGET + " text," + COL_INTERVAL + " INTEGER," + COL_MAXOCCURENCES + " INTEGER," + COL_EXPIRYDATE + " text," + COL_SUB_OBJECT_ID + " INTEGER," + COL_STARTDATE + " text," + COL_SUB_OBJECT_TYPE + " text," + COL_NUMBER_OF_TIMES_OCCURED + " INTEGER," + COL_LAST_SHOWN + " text," + COL_SCREEN + " text," + COL_PRIORITY + " text," + COL_DIALOG_TYPE + " text" + ")";
        // IF NOT EXISTS makes a repeat call a no-op that keeps the current rows and columns.
        database.execSQL(CREATE_NOTIFICATION_INAPP_TABLE);
    }

    /**
     * For each bean, checks whether its id is already stored, then either inserts a full row or
     * updates the existing one. The update path leaves the occurrence count and last-shown columns
     * untouched, so display history survives when the same notification arrives again.
     */
    public void insertNotificationInApp(Context context , ArrayList<NotificationInAppBean> arrInapp) {
        synchronized (lock) {
            Cursor c = null;
            try {
                SQLiteDatabase sqliteDatabase = appDb.getWritableDatabase(TABLE_NAME);

                // Sixteen placeholders in column order; the count and last-shown columns are not
                // listed, so a newly inserted row holds NULL in both.
                String sql = "INSERT OR REPLACE INTO " + TABLE_NAME + "(col_nrrrefid,col_objtype,col_objid,col_nottext,col_unit,col_value,col_operator,col_target,col_interval,col_maxoccurences,col_expirydate,col_sub_object_id,col_startdate,col_sub_object_type,col_priority,col_dialog_type) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

                // Compiled once and reused for every row; the bindings are cleared before each
                // use.
                SQLiteStatement statement = sqliteDatabase.compileStatement(sql);
                // The upsert loop runs in one transaction, so either every row lands or none do.
                // If an exception is thrown mid-loop, endTransaction still runs in the finally
                // below and rolls the transaction back, and the catch logs it.
                sqliteDatabase.beginTransaction();
                try {

                // An empty list commits an empty transaction; a null list throws, which is caught
                // and rolls back nothing.
                for (int j = 0; j < arrInapp.size(); j++) {

                    Boolean isAlreadyExists = false;
                    // Closes the cursor from the previous iteration before opening the next one,
                    // so only one cursor is open at a time.
                    if (c != null) {
                        c.close();
                    }
                    // The id is concatenated as a number, e.g. id 42 gives "... where
                    // col_nrrrefid=42".
                    String query_appVersion = "SELECT  * FROM " + TABLE_NAME + " where "+ COL_NRRREFID +"=" +   arrInapp.get(j).getNrrrefid();
                    c = sqliteDatabase.rawQuery(query_appVersion, null);
                    if (c.moveToFirst()) {
                        isAlreadyExists = true;
                    }
                    if (!isAlreadyExists) {

                        // Required because parameter 13 is bound only conditionally: if bean A has
                        // start date "x" and bean B has none, clearing makes B's row store NULL
                        // instead of A's "x".
                        statement.clearBindings();
                        statement.bindLong(1, arrInapp.get(j).getNrrrefid());
                        // bindString throws IllegalArgumentException on null, so every string
                        // getter bound here except getStartDate must return non-null; a single
                        // null lands in the catch and the whole batch rolls back.
                        statement.bindString(2, arrInapp.get(j).getObjtype());
                        statement.bindLong(3, arrInapp.get(j).getObjid());
                        statement.bindString(4, arrInapp.get(j).getNottext());
                        statement.bindString(5, arrInapp.get(j).getUnit());
                        statement.bindString(6, arrInapp.get(j).getValue());
                        statement.bindString(7, arrInapp.get(j).getOperator());
                        statement.bindString(8, arrInapp.get(j).getTarget());
                        statement.bindLong(9, arrInapp.get(j).getInterval());
                        statement.bindLong(10, arrInapp.get(j).getMaxoccurences());
                        statement.bindString(11, arrInapp.get(j).getExpirydate());
                        statement.bindLong(12, arrInapp.get(j).getSubObjectId());
                        // A null start date leaves parameter 13 unbound, which stores NULL.
                        if (arrInapp.get(j).getStartDate() != null) {
                            statement.bindString(13, arrInapp.get(j).getStartDate());
                        }
                        statement.bindString(14, arrInapp.get(j).getSubObjectType());
                        statement.bindString(15, arrInapp.get(j).getPriority());
                        statement.bindString(16, arrInapp.get(j).getDialogType());
                        statement.execute();

                    } else if (isAlreadyExists) {
                        // ContentValues accepts nulls, so this path stores NULL for a null string
                        // field rather than throwing as the insert path does.
                        ContentValues values = new ContentValues();

                        values.put(COL_OBJTYPE, arrInapp.get(j).getObjtype());
                        values.put(COL_OBJID, arrInapp.get(j).getObjid());
                        values.put(COL_NOTTEXT, arrInapp.get(j).getNottext());
                        values.put(COL_UNIT, arrInapp.get(j).getUnit());
                        values.put(COL_VALUE, arrInapp.get(j).getValue());
                        values.put(COL_OPERATOR, arrInapp.get(j).getOperator());
                        values.put(COL_TARGET, arrInapp.get(j).getTarget());
                        values.put(COL_INTERVAL, arrInapp.get(j).getInterval());
                        values.put(COL_MAXOCCURENCES, arrInapp.get(j).getMaxoccurences());
                        values.put(COL_EXPIRYDATE, arrInapp.get(j).getExpirydate());
                        values.put(COL_SUB_OBJECT_ID, arrInapp.get(j).getSubObjectId());
                        values.put(COL_SUB_OBJECT_TYPE, arrInapp.get(j).getSubObjectType());
                        values.put(COL_DIALOG_TYPE, arrInapp.get(j).getDialogType());
                        values.put(COL_PRIORITY, arrInapp.get(j).getPriority());

                        // Here a null start date keeps the stored value, whereas the insert path
                        // would store NULL.
                        if (arrInapp.get(j).getStartDate() != null) {
                            values.put(COL_STARTDATE, arrInapp.get(j).getStartDate());
                        }
                        // The where clause matches the single primary-key row found by the lookup
                        // above.
                        sqliteDatabase.update(TABLE_NAME, values, COL_NRRREFID + "=" + arrInapp.get(j).getNrrrefid(), null);

                    }
                }
                // Reached only after every bean is written; an exception skips this line, so the
                // endTransaction below rolls the batch back.
                sqliteDatabase.setTransactionSuccessful();
                } finally {
                sqliteDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null) {
                    c.close();
                }
                // Runs after endTransaction has finished, so the transaction is always closed
                // before the handle is.
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns one bean per row, in the order SQLite returns them without ORDER BY. On failure it
     * returns the beans built so far, or an empty list if the query itself failed.
     */
    public ArrayList<NotificationInAppBean> getAllInAppNotification(Context context) {

        synchronized (lock) {

            ArrayList<NotificationInAppBean> mArrayList = new ArrayList<>();

            Cursor cursor = null;
            try {

                // Only reads here, but uses the same writable handle as the other methods.
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);

                String query = "SELECT  * FROM " + TABLE_NAME;

                cursor = sqLiteDatabase.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {
                        NotificationInAppBean notifyBean = new NotificationInAppBean();
                        // Each column is looked up by name, so the read does not depend on the
                        // order the columns were created in.
                        notifyBean.setNrrrefid(cursor.getInt(cursor.getColumnIndex(COL_NRRREFID)));
                        notifyBean.setObjtype(cursor.getString(cursor.getColumnIndex(COL_OBJTYPE)));
                        notifyBean.setObjid(cursor.getInt(cursor.getColumnIndex(COL_OBJID)));
                        notifyBean.setNottext(cursor.getString(cursor.getColumnIndex(COL_NOTTEXT)));
                        notifyBean.setUnit(cursor.getString(cursor.getColumnIndex(COL_UNIT)));
                        notifyBean.setValue(cursor.getString(cursor.getColumnIndex(COL_VALUE)));
                        notifyBean.setOperator(cursor.getString(cursor.getColumnIndex(COL_OPERATOR)));
                        notifyBean.setTarget(cursor.getString(cursor.getColumnIndex(COL_TARGET)));
                        notifyBean.setInterval(cursor.getInt(cursor.getColumnIndex(COL_INTERVAL)));
                        notifyBean.setMaxoccurences(cursor.getInt(cursor.getColumnIndex(COL_MAXOCCURENCES)));
                        notifyBean.setExpirydate(cursor.getString(cursor.getColumnIndex(COL_EXPIRYDATE)));
                        notifyBean.setStartDate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                        notifyBean.setSubObjectId(cursor.getInt(cursor.getColumnIndex(COL_SUB_OBJECT_ID)));
                        // These two fields come only from the update methods; rows never updated
                        // hold NULL here.
                        notifyBean.setNumberOfTimesOccured(cursor.getInt(cursor.getColumnIndex(COL_NUMBER_OF_TIMES_OCCURED)));
                        notifyBean.setLastShown(cursor.getString(cursor.getColumnIndex(COL_LAST_SHOWN)));
                        notifyBean.setSubObjectType(cursor.getString(cursor.getColumnIndex(COL_SUB_OBJECT_TYPE)));
                        notifyBean.setDialogType(cursor.getString(cursor.getColumnIndex(COL_DIALOG_TYPE)));
                        notifyBean.setPriority(cursor.getString(cursor.getColumnIndex(COL_PRIORITY)));
                        mArrayList.add(notifyBean);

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
            return mArrayList;
        }
    }

    /**
     * Writes the occurrence count and last-shown value for each bean by id. There is no
     * transaction, so a failure part way keeps the updates already made for earlier beans.
     */
    public void updateLastShown(Context context ,  ArrayList<NotificationInAppBean> arrInapp) {

        synchronized (lock) {

            try {
                SQLiteDatabase sqliteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < arrInapp.size(); i++) {
                    // The count is embedded as a literal integer; an id with no stored row updates
                    // nothing and raises no error.
                    sqliteDatabase.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_NUMBER_OF_TIMES_OCCURED + "=" + arrInapp.get(i).getNumberOfTimesOccured() +" where " + COL_NRRREFID + "=" + arrInapp.get(i).getNrrrefid());
                    // The last-shown value is bound as its String.valueOf text, while the id is
                    // concatenated into the SQL.
                    sqliteDatabase.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_LAST_SHOWN + "=? where " + COL_NRRREFID + "=" + arrInapp.get(i).getNrrrefid(), new Object[]{String.valueOf(arrInapp.get(i).getLastShown())});
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }

        }
    }



    /**
     * Sets the count for one id only; if no row has that id, nothing changes and no exception is
     * raised.
     */
    public void updateNumberOfTimesOccured(Context context, int NumberOfTimesOccured , int nrrrefid) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqliteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                    sqliteDatabase.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_NUMBER_OF_TIMES_OCCURED + "=" + NumberOfTimesOccured +" where " + COL_NRRREFID + "=" + nrrrefid);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }

        }
    }

    /**
     * Deletes one statement per id, with no transaction, so a failure part way keeps the deletions
     * already made.
     */
    public void deleteNotification(Context context , ArrayList<Integer> nrrrefidArr) {

        synchronized (lock) {
            try {
                SQLiteDatabase sqliteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < nrrrefidArr.size(); i++) {
                    // Ids not in the table delete nothing. A null element becomes the text "null",
                    // and "col_nrrrefid=null" matches no row.
                    sqliteDatabase.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_NRRREFID + "=" + String.valueOf(nrrrefidArr.get(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }

        }
    }



}
