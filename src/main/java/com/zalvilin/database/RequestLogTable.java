package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.RequestLogBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Requests that could not reach the server and are kept to be sent again: the servlet, the method
 * name the app uses for it and the JSON body.
 */
public class RequestLogTable {

    public static final String TABLE_NAME = "request_log_table";
    public static final String COL_ID = "id";
    public static final String COL_SERVLET = "col_servlet";
    public static final String COL_METHOD = "col_method";
    public static final String COL_REQUEST = "col_request";

    private AppDb appDb;
    /**
     * Held for each whole read or write, so calls on the same instance do not interleave. A second
     * instance has its own lock and does not exclude this one.
     */
    Object lock = new Object();

    public RequestLogTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_SERVLET + " text,"
                + COL_METHOD + " text,"
                + COL_REQUEST + " text)");
    }

    /**
     * Appends one row per bean in one transaction.
     */
    public void insertRequestLogs(Context context, ArrayList<RequestLogBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // If setTransactionSuccessful is not reached, endTransaction rolls the batch back,
                // so an error on any bean keeps none of them.
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_SERVLET, beans.get(i).getServlet());
                    values.put(COL_METHOD, beans.get(i).getMethod());
                    values.put(COL_REQUEST, beans.get(i).getRequest());
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Errors are logged and reported, never thrown, so the caller cannot tell a failed
                // write from a finished one.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // db is still null, or no transaction is open, when opening or beginning failed;
                // endTransaction would throw then.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the kept requests, oldest first.
     */
    public ArrayList<RequestLogBean> getAllRequestLogs(Context context) {
        ArrayList<RequestLogBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " asc");
                if (cursor.moveToFirst()) {
                    do {
                        RequestLogBean bean = new RequestLogBean();
                        bean.setServlet(cursor.getString(cursor.getColumnIndex(COL_SERVLET)));
                        bean.setMethod(cursor.getString(cursor.getColumnIndex(COL_METHOD)));
                        bean.setRequest(cursor.getString(cursor.getColumnIndex(COL_REQUEST)));
                        beans.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // On an error the requests read so far are returned, which may be none.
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

    /**
     * Removes the kept requests that match the given ones on servlet, method and body.
     */
    public void deleteRequestLogs(Context context, ArrayList<RequestLogBean> beans) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < beans.size(); i++) {
                    // Rows are matched by content, not by id, so one bean removes every identical
                    // kept request. There is no transaction: if a delete throws, the earlier
                    // deletes stay done and the later ones are skipped.
                    db.delete(TABLE_NAME, COL_SERVLET + " = ? and " + COL_METHOD + " = ? and " + COL_REQUEST + " = ?",
                            new String[]{beans.get(i).getServlet(), beans.get(i).getMethod(), beans.get(i).getRequest()});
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
