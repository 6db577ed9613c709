package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The certificates of the user's trainings, one row per certificate id: the batch (trbrefid) it
 * belongs to, its approval status, whether a correction was asked for and where it is shown.
 */
public class TrainingCertificateDetailTable {

    public static final String TABLE_NAME = "training_certificate_detail_table";
    public static final String COL_CERT_ID = "col_cert_id";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_CERT_APPROVED_STATUS = "col_cert_approved_status";
    public static final String COL_CORRECTION_REQUESTED = "col_correction_requested";
    public static final String COL_CERT_URL = "col_cert_url";

    private AppDb appDb;
    Object lock = new Object();

    public TrainingCertificateDetailTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_CERT_ID + " INTEGER PRIMARY KEY,"
                + COL_TRBREFID + " INTEGER,"
                + COL_CERT_APPROVED_STATUS + " text,"
                + COL_CORRECTION_REQUESTED + " text,"
                + COL_CERT_URL + " text)");
    }

    /**
     * Stores the certificates, replacing a stored certificate with the same id.
     */
    public void insertCertificates(Context context, ArrayList<CertDetailBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Either all certificates are stored or, on an error, none of them.
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(COL_CERT_ID, beans.get(i).getCertId());
                    values.put(COL_TRBREFID, beans.get(i).getTrbrefid());
                    values.put(COL_CERT_APPROVED_STATUS, beans.get(i).getCertApprovedStatus());
                    // Kept as the text "true" or "false" and read back with Boolean.parseBoolean.
                    values.put(COL_CORRECTION_REQUESTED, String.valueOf(beans.get(i).isStatusType()));
                    values.put(COL_CERT_URL, beans.get(i).getUrl());
                    // REPLACE deletes the old row and inserts the new one, so a column left out of
                    // values would not keep its old value. Every column is set here.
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
     * Returns the certificate of the batch. When none is stored it returns an empty bean, never
     * null.
     */
    public CertDetailBean getCertificateDetail(Context context, int trbrefid) {
        // Returned as the no-argument constructor left it when no row matches or the read fails.
        CertDetailBean bean = new CertDetailBean();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Several certificates may share a batch. With no ordering, which one the first
                // row holds is not fixed.
                cursor = db.query(TABLE_NAME, null, COL_TRBREFID + " = ?", new String[]{String.valueOf(trbrefid)}, null, null, null);
                if (cursor.moveToFirst()) {
                    bean.setCertId(cursor.getInt(cursor.getColumnIndex(COL_CERT_ID)));
                    bean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
                    bean.setCertApprovedStatus(cursor.getString(cursor.getColumnIndex(COL_CERT_APPROVED_STATUS)));
                    // parseBoolean gives false for null and for any text other than "true",
                    // ignoring case.
                    bean.setStatusType(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CORRECTION_REQUESTED))));
                    bean.setUrl(cursor.getString(cursor.getColumnIndex(COL_CERT_URL)));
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

    /**
     * Records whether a correction of the certificate was asked for.
     */
    public void updateCorrectionRequested(Context context, int certId, boolean requested) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_CORRECTION_REQUESTED, String.valueOf(requested));
                // Changes an existing row only; for an unknown certId nothing is stored.
                db.update(TABLE_NAME, values, COL_CERT_ID + " = ?", new String[]{String.valueOf(certId)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
