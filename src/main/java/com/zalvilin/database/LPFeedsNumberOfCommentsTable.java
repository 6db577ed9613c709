package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.learning.EduposseApplication;

/**
 * Comment count of each lesson post, kept per post and batch (rchrefid, trbrefid), because the
 * same post can carry a different count in each batch. The methods that take a SQLiteDatabase run
 * on the caller's open handle, inside its transaction, and neither open nor close it.
 */
public class LPFeedsNumberOfCommentsTable {

    public static final String TABLE_NAME = "lp_feeds_number_of_comment_table";
    public static final String COL_ID = "id";
    public static final String COL_FEEDS_RCHREFID = "col_feeds_rchrefid";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_TOTAL_COMMENTS = "col_total_comments";

    private AppDb appDb;
    Object lock = new Object();

    public LPFeedsNumberOfCommentsTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_FEEDS_RCHREFID + " INTEGER,"
                + COL_TRBREFID + " INTEGER,"
                + COL_TOTAL_COMMENTS + " INTEGER)");
    }

    /**
     * Both parts are needed. Matching on the post alone reaches its rows in every batch, as
     * updateNumberOfCommentsOfPost does.
     */
    private static final String WHERE_POST_AND_BATCH = COL_FEEDS_RCHREFID + " = ? and " + COL_TRBREFID + " = ?";

    /**
     * The order matches the placeholders in WHERE_POST_AND_BATCH: post first, then batch.
     */
    private static String[] postAndBatch(int rchrefId, int trbrefId) {
        return new String[]{String.valueOf(rchrefId), String.valueOf(trbrefId)};
    }

    public boolean getNumberOfCommentsExist(SQLiteDatabase db, int rchrefId, int trbrefId) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COL_ID}, WHERE_POST_AND_BATCH, postAndBatch(rchrefId, trbrefId), null, null, null);
            // Only whether a row exists matters, so the query reads just the id column.
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Unlike the readers, this takes the count between the post and batch ids. Swapping them still
     * compiles but writes the wrong row.
     */
    public void insertNumberOfComments(SQLiteDatabase db, int rchrefId, int totalComments, int trbrefId) {
        ContentValues values = new ContentValues();
        values.put(COL_FEEDS_RCHREFID, rchrefId);
        values.put(COL_TRBREFID, trbrefId);
        values.put(COL_TOTAL_COMMENTS, totalComments);
        db.insert(TABLE_NAME, null, values);
    }

    public void updateTotalComment(SQLiteDatabase db, int rchrefId, int totalComments, int trbrefId) {
        ContentValues values = new ContentValues();
        values.put(COL_TOTAL_COMMENTS, totalComments);
        // When no row matches the pair, this changes nothing and raises no error.
        db.update(TABLE_NAME, values, WHERE_POST_AND_BATCH, postAndBatch(rchrefId, trbrefId));
    }

    /**
     * Returns the stored count for the post in that batch, 0 when none is stored.
     */
    public int getNumberOfComments(SQLiteDatabase db, int rchrefId, int trbrefId) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COL_TOTAL_COMMENTS}, WHERE_POST_AND_BATCH, postAndBatch(rchrefId, trbrefId), null, null, null);
            // The schema has no unique key on the pair, so the check-then-write in
            // updateNumberOfComments is what keeps one row per pair. If there are several, the
            // first one found is returned.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the count of the post in that batch, adding the row when it is not there yet.
     */
    public void updateNumberOfComments(Context context, int rchrefId, int totalComments, int trbrefId) {
        // Without the lock, two calls on this instance could both see no row and each insert one
        // for the same pair.
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                if (getNumberOfCommentsExist(db, rchrefId, trbrefId)) {
                    updateTotalComment(db, rchrefId, totalComments, trbrefId);
                } else {
                    insertNumberOfComments(db, rchrefId, totalComments, trbrefId);
                }
            } catch (Exception e) {
                // Failures are logged and reported, not thrown, so the caller cannot tell the
                // count was not stored.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Called on every path, failure included.
                appDb.closeDB();
            }
        }
    }

    /**
     * Sets the count of the post in every batch that already holds a row for it.
     */
    public void updateNumberOfCommentsOfPost(Context context, int rchrefId, int totalComments) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_TOTAL_COMMENTS, totalComments);
                // A post with no row in any batch gains none here; only updateNumberOfComments
                // inserts.
                db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + " = ?", new String[]{String.valueOf(rchrefId)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
