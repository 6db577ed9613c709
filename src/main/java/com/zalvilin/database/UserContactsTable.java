package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.beans.UserContactsObjectBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The phone contacts read from the device, one row per phone number. col_user_image is part of
 * the layout since dbVersion50 but the contact photo is not stored, so it stays empty.
 */
public class UserContactsTable {

    public static final String TABLE_NAME = "user_contacts_table";
    public static final String COL_ID = "id";
    public static final String COL_CONTACT_ID = "col_contact_id";
    public static final String COL_CONTACT_NAME = "col_contact_name";
    public static final String COL_CONTACT_NUMBER = "col_contact_number";
    public static final String COL_STATUS = "col_status";
    public static final String COL_USER_IMAGE = "col_user_image";

    private AppDb appDb;
    Object lock = new Object();

    public UserContactsTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The UNIQUE number is what lets insertContacts and insertContact skip repeats, and what
        // updateContactsStatus matches on. SQLite allows any number of rows with a NULL number.
        // The status is stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_CONTACT_ID + " text,"
                + COL_CONTACT_NAME + " text,"
                + COL_CONTACT_NUMBER + " text UNIQUE,"
                + COL_STATUS + " text,"
                + COL_USER_IMAGE + " text)");
    }

    /**
     * COL_ID is left for SQLite to assign. COL_USER_IMAGE is never put, so it stays NULL.
     */
    private ContentValues getContentValues(UserContactsBean bean) {
        ContentValues values = new ContentValues();
        values.put(COL_CONTACT_ID, bean.getContactId());
        values.put(COL_CONTACT_NAME, bean.getContactName());
        values.put(COL_CONTACT_NUMBER, bean.getContactNumber());
        // getAllContacts reads the status back with Boolean.parseBoolean, so only the text "true"
        // comes back as true.
        values.put(COL_STATUS, String.valueOf(bean.getStatus()));
        return values;
    }

    /**
     * Replaces the stored contacts with the list read from the device. A number that appears
     * twice keeps its first entry.
     */
    public void insertContacts(Context context, ArrayList<UserContactsBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // The delete runs inside the transaction. A failing insert rolls back to the
                // previously stored contacts instead of an empty table.
                db.delete(TABLE_NAME, null, null);
                for (int i = 0; i < beans.size(); i++) {
                    // CONFLICT_IGNORE drops a later row whose number is already stored, so the
                    // first entry stays. Numbers must match exactly: "+91 98" and "9198" are both
                    // kept.
                    db.insertWithOnConflict(TABLE_NAME, null, getContentValues(beans.get(i)), SQLiteDatabase.CONFLICT_IGNORE);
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
     * Adds one contact unless its number is stored already.
     */
    public void insertContact(Context context, UserContactsBean bean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // This runs without a transaction. For a number already stored, nothing changes,
                // including the stored name and status.
                db.insertWithOnConflict(TABLE_NAME, null, getContentValues(bean), SQLiteDatabase.CONFLICT_IGNORE);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Marks as invited each contact whose number the server answered with status "success".
     */
    public void updateContactsStatus(Context context, ArrayList<UserContactsObjectBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    // A null status is skipped, and "SUCCESS" also matches. Other statuses never
                    // set a contact back to false.
                    if (beans.get(i).getStatus() != null && beans.get(i).getStatus().equalsIgnoreCase("success")) {
                        ContentValues values = new ContentValues();
                        values.put(COL_STATUS, String.valueOf(true));
                        // A number that no stored contact has exactly updates no row.
                        db.update(TABLE_NAME, values, COL_CONTACT_NUMBER + " = ?", new String[]{beans.get(i).getContactNumber()});
                    }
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
     * Returns the stored contacts sorted by name, ignoring case.
     */
    public ArrayList<UserContactsBean> getAllContacts(Context context) {
        ArrayList<UserContactsBean> beans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // NOCASE folds only ASCII letters, so names in other scripts sort by their raw
                // text.
                cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_CONTACT_NAME + " collate nocase asc");
                if (cursor.moveToFirst()) {
                    do {
                        UserContactsBean bean = new UserContactsBean();
                        bean.setLocalDbId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                        bean.setContactId(cursor.getString(cursor.getColumnIndex(COL_CONTACT_ID)));
                        bean.setContactName(cursor.getString(cursor.getColumnIndex(COL_CONTACT_NAME)));
                        bean.setContactNumber(cursor.getString(cursor.getColumnIndex(COL_CONTACT_NUMBER)));
                        // A NULL status or any text other than "true" (ignoring case) reads as
                        // false.
                        bean.setStatus(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_STATUS))));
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

    /**
     * Returns 1 when at least one contact is stored, otherwise 0.
     */
    public int getContactsExist(Context context) {
        int exist = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Only the id of at most one row is fetched, which is enough to tell whether the
                // table is empty. A failure also gives 0.
                cursor = db.query(TABLE_NAME, new String[]{COL_ID}, null, null, null, null, null, "1");
                if (cursor.moveToFirst()) {
                    exist = 1;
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
        return exist;
    }
}
