package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.TransactionBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The user's payment transactions for paid trainings, one row per transaction id, with the
 * training instance (trnrefid) the payment is for and its status.
 */
public class TransactionPayTable {

    /**
     * One row per transaction id, because COL_TXNID is the primary key.
     */
    public static final String TABLE_NAME = "transaction_pay_table";
    public static final String COL_TXNID = "col_txnid";
    public static final String COL_OBJID = "col_objid";
    public static final String COL_TXN_STATUS = "col_txn_status";
    /**
     * The status the server gives a payment that has not finished yet.
     */
    private static final String STATUS_IN_PROGRESS = "inprogress";

    private AppDb appDb;
    Object lock = new Object();

    public TransactionPayTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The text primary key makes CONFLICT_REPLACE in insertTransactions delete the old row and
        // insert a new one. A replaced transaction therefore gets a new rowid and counts as the
        // newest.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_TXNID + " text PRIMARY KEY,"
                + COL_OBJID + " INTEGER,"
                + COL_TXN_STATUS + " text)");
    }

    /**
     * Stores the transactions, replacing a stored transaction with the same id.
     */
    public void insertTransactions(Context context, ArrayList<TransactionBean> beans) {
        // The lock belongs to this instance, so it only serialises callers that share this
        // TransactionPayTable object.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // All rows go in one transaction. An exception skips setTransactionSuccessful, so
                // endTransaction rolls back every row of this call.
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_TXNID, beans.get(i).getTxnid());
                    values.put(COL_OBJID, beans.get(i).getObjid());
                    values.put(COL_TXN_STATUS, beans.get(i).getTxnStatus());
                    db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Checking inTransaction keeps endTransaction from running when
                // getWritableDatabase or beginTransaction failed before a transaction began.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the last stored in-progress transaction of the training, or null when it has none.
     */
    public TransactionBean getPendingTransaction(Context context, int objid) {
        TransactionBean bean = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The status is matched ignoring case, so "InProgress" also counts. Ordering by
                // rowid descending with limit 1 picks the last stored or last replaced
                // transaction.
                cursor = db.query(TABLE_NAME, null, COL_OBJID + " = ? and " + COL_TXN_STATUS + " = ? collate nocase",
                        new String[]{String.valueOf(objid), STATUS_IN_PROGRESS}, null, null, "rowid desc", "1");
                // When no row matches, or the query throws, bean stays null.
                if (cursor.moveToFirst()) {
                    bean = new TransactionBean();
                    bean.setTxnid(cursor.getString(cursor.getColumnIndex(COL_TXNID)));
                    bean.setObjid(cursor.getInt(cursor.getColumnIndex(COL_OBJID)));
                    bean.setTxnStatus(cursor.getString(cursor.getColumnIndex(COL_TXN_STATUS)));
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
        return bean;
    }
}
