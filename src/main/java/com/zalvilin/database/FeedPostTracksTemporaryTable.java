/*
 * Keeps a local SQLite table of per-post viewing track rows: how much was seen, elapsed time, seek
 * count and read flags, keyed by an auto-assigned id. Each method takes the shared lock, opens the
 * database through AppDb, does one query or write, and closes the database again in a finally
 * block. Callers usually insert a row, look up its id by the two reference ids, then grow its
 * counters with the update methods. They later read one or all rows back as beans and delete them.
 * Exceptions never reach callers; they are printed and reported, and the method returns its
 * default value.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Booleans are stored as the text "true" or "false" through String.valueOf. They are read back
 * with Boolean.valueOf, so a null or any other text becomes false.
 */
public class FeedPostTracksTemporaryTable {
    /**
     * Every public data method synchronizes on this object, so calls on the same instance never
     * overlap. Each call's open, work and closeDB form one unit.
     */
    Object lock = new Object();
    private AppDb appDb;
    public static final String TABLE_NAME = "feed_post_track_temporary_table";
    public static final String COL_ID = "col_id";
    public static final String COL_RCHREFID = "col_rchrefid";
    public static final String COL_TRBREFID = "ol_trbrefid";
    public static final String COL_SEENLENGTH = "col_seenlength";
    public static final String COL_ISFINISHED = "col_isfinished";
    public static final String COL_SEEN_DATE = "col_seen_date";
    public static final String COL_ELAPSETIME = "col_elapsetime";
    public static final String COL_EXCLUSIVE_SEEN = "col_exclusive_seen";
    public static final String COL_PARENTPOST_ID = "col_parentpost_id";
    public static final String COL_ORIGINFROM = "col_originfrom";
    public static final String COL_LOCAL_CLOSED = "col_local_closed";
    public static final String COL_PUSHED_TO_SERVER = "col_pushed_to_server";
    public static final String COL_YOUTUBE_INTERNAL_ERROR = "col_youtube_internal_error";
    public static final String COL_SEEK_COUNT = "col_seek_count";
    public static final String COL_HAS_READ = "col_has_read";
    public static final String COL_VSVT = "col_vsvt";


    public FeedPostTracksTemporaryTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Left empty, so a schema version change does not alter or drop this table.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Column order here must match the sixteen positional placeholders in insertTrackOfPost, where
     * the id is position 1 and the vsvt value is position 16. CREATE TABLE IF NOT EXISTS keeps an
     * existing table and its rows unchanged.
     */
    public void createTable(SQLiteDatabase db) {
        String CREATE_TABLE_FEED_POST_TRACKS = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_RCHREFID + " text,"
                + COL_TRBREFID + " text,"
                + COL_SEENLENGTH + " INTEGER,"
                + COL_ISFINISHED + " text,"
                + COL_SEEN_DATE + " text,"
                + COL_ELAPSETIME + " INTEGER,"
                + COL_EXCLUSIVE_SEEN + " text,"
                + COL_PARENTPOST_ID + " INTEGER,"
                + COL_ORIGINFROM + " text,"
                + COL_LOCAL_CLOSED + " INTEGER,"
                + COL_PUSHED_TO_SERVER + " text,"
                + COL_YOUTUBE_INTERNAL_ERROR + " text,"
                + COL_SEEK_COUNT + " INTEGER,"
                + COL_HAS_READ + " text,"
                + COL_VSVT + " INTEGER"
                + ")";
        db.execSQL(CREATE_TABLE_FEED_POST_TRACKS);
    }

    /**
     * Adds one row built from the bean. The bean's own id is ignored, and the pushed-to-server
     * flag is always written as "false".
     */
    public void insertTrackOfPost(Context context, FeedPostTrackBean trackBean) {
        synchronized (lock)
        {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                //Add Bean To Table
                String INSERT_TRACK = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                SQLiteStatement stmt = db.compileStatement(INSERT_TRACK);
                db.beginTransaction();
                try {
                // Clearing the bindings leaves placeholder 1 (the id) as null. AUTOINCREMENT then
                // assigns a new id. In the schema above the id is the only unique column, so OR
                // REPLACE has nothing to collide with, and each call adds a new row.
                stmt.clearBindings();
                stmt.bindLong(2, trackBean.getRchrefid());
                stmt.bindLong(3, trackBean.getTrbrefid());
                stmt.bindLong(4, trackBean.getSeenlength());
                stmt.bindString(5, String.valueOf(trackBean.getIsfinished()));
                stmt.bindString(6, trackBean.getSeen_date());
                stmt.bindLong(7, trackBean.getElapsetime());
                stmt.bindString(8, String.valueOf(trackBean.getExclusive_seen()));
                stmt.bindLong(9, trackBean.getParentpost_id());
                stmt.bindString(10, trackBean.getOriginfrom());
                stmt.bindLong(11, trackBean.getLocal_closed());
                stmt.bindString(12, String.valueOf(false));
                stmt.bindString(13, String.valueOf(trackBean.getInternalError()));
                stmt.bindLong(14, trackBean.getSeekCOunt());
                stmt.bindString(15, String.valueOf(trackBean.getHasRead()));
                stmt.bindLong(16, trackBean.getVsvt());
                stmt.execute();
                // Without this call, endTransaction in the finally block rolls back the insert.
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Runs even after a failure, so the next call always starts by reopening the
                // database.
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Finds the id of the first row whose two reference ids match the bean's. It returns 0 when
     * there is no match or the query fails. AUTOINCREMENT ids start at 1, so 0 can mean "not
     * found".
     */
    public int getTrackLocalId(Context context, FeedPostTrackBean trackBean) {
        Cursor cursor = null;
        int id = 0;
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                // The ids are concatenated as numbers into the SQL text rather than bound. "limit
                // 1" picks a single row even though repeated inserts can leave several rows with
                // the same pair.
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_RCHREFID + " = " + trackBean.getRchrefid() + " and " + COL_TRBREFID + " = " + trackBean.getTrbrefid() + " limit 1", null);
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                this.appDb.closeDB();
            }
        }

        return id;
    }

    /**
     * Always returns a bean, never null. If no row has this id, or the query fails, the bean is
     * fresh and unfilled, so callers cannot tell a missing row from a stored one by nullness.
     */
    public FeedPostTrackBean getTrackRecordFromTemporaryTable(Context context, int trackId) {
        Cursor cursor = null;
        FeedPostTrackBean trackBean = new FeedPostTrackBean();
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_ID + " = " + trackId + " limit 1", null);
                if (cursor.moveToFirst()) {
                    // The reference ids are read with getInt even though their columns are
                    // declared text. SQLite converts numeric text when a column is read as an
                    // integer.
                    trackBean.setRchrefid(cursor.getInt(cursor.getColumnIndex(COL_RCHREFID)));
                    trackBean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
                    trackBean.setLocal_closed(cursor.getInt(cursor.getColumnIndex(COL_LOCAL_CLOSED)));
                    trackBean.setSeenlength(cursor.getLong(cursor.getColumnIndex(COL_SEENLENGTH)));
                    // Text flags turn back into booleans here; anything other than "true",
                    // including null, gives false.
                    trackBean.setIsfinished(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_ISFINISHED))));
                    trackBean.setSeen_date(cursor.getString(cursor.getColumnIndex(COL_SEEN_DATE)));
                    trackBean.setElapsetime(cursor.getLong(cursor.getColumnIndex(COL_ELAPSETIME)));
                    trackBean.setExclusive_seen(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_EXCLUSIVE_SEEN))));
                    trackBean.setInternalError(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_YOUTUBE_INTERNAL_ERROR))));
                    trackBean.setParentpost_id(cursor.getInt(cursor.getColumnIndex(COL_PARENTPOST_ID)));
                    trackBean.setOriginfrom(cursor.getString(cursor.getColumnIndex(COL_ORIGINFROM)));
                    trackBean.setSeekCOunt(cursor.getInt(cursor.getColumnIndex(COL_SEEK_COUNT)));
                    trackBean.setHasRead(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_HAS_READ))));
                    trackBean.setVsvt(cursor.getInt(cursor.getColumnIndex(COL_VSVT)));
                    trackBean.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.appDb.closeDB();
            }
        }

        return trackBean;
    }

    /**
     * Returns every row in the table's natural order, one new bean per row. An empty table gives
     * an empty list. An exception in the middle of the loop returns the beans built before it.
     */
    public ArrayList<FeedPostTrackBean> getAllTrackRecordFromTemporaryTable(Context context) {
        Cursor cursor = null;
        ArrayList<FeedPostTrackBean> trackBeanArrayList = new ArrayList<>();
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
                // moveToFirst is false on an empty result, which skips the do-while. Without this
                // check the first iteration would read from an invalid cursor position.
                if (cursor.moveToFirst()) {
                    do {
                        FeedPostTrackBean trackBean = new FeedPostTrackBean();
                        trackBean.setRchrefid(cursor.getInt(cursor.getColumnIndex(COL_RCHREFID)));
                        trackBean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
                        trackBean.setLocal_closed(cursor.getInt(cursor.getColumnIndex(COL_LOCAL_CLOSED)));
                        trackBean.setSeenlength(cursor.getLong(cursor.getColumnIndex(COL_SEENLENGTH)));
                        trackBean.setIsfinished(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_ISFINISHED))));
                        trackBean.setSeen_date(cursor.getString(cursor.getColumnIndex(COL_SEEN_DATE)));
                        trackBean.setElapsetime(cursor.getLong(cursor.getColumnIndex(COL_ELAPSETIME)));
                        trackBean.setExclusive_seen(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_EXCLUSIVE_SEEN))));
                        trackBean.setInternalError(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_YOUTUBE_INTERNAL_ERROR))));
                        trackBean.setParentpost_id(cursor.getInt(cursor.getColumnIndex(COL_PARENTPOST_ID)));
                        trackBean.setOriginfrom(cursor.getString(cursor.getColumnIndex(COL_ORIGINFROM)));
                        // The pushed-to-server column is not copied into the bean, so beans from
                        // this list carry no upload state.
                        trackBean.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                        trackBean.setSeekCOunt(cursor.getInt(cursor.getColumnIndex(COL_SEEK_COUNT)));
                        trackBean.setHasRead(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_HAS_READ))));
                        trackBean.setVsvt(cursor.getInt(cursor.getColumnIndex(COL_VSVT)));
                        trackBeanArrayList.add(trackBean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.appDb.closeDB();
            }
        }

        return trackBeanArrayList;
    }

    /**
     * Adds timeElapsed to the stored elapsed time of one row. The read and the write happen under
     * the same lock, so another call on this instance cannot slip in between them.
     */
    public void updateElapseTimeInTrack(Context context, long timeElapsed, int trackId) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_ID + " = " + trackId + " limit 1", null);
                // If no row has this id, the total stays at timeElapsed, and the update below then
                // matches zero rows.
                long currentElapseTime = 0;
                if (cursor.moveToFirst()) {
                    // Read through getInt, so a stored total beyond the int range would be cut
                    // down before the addition.
                    currentElapseTime = cursor.getInt(cursor.getColumnIndex(COL_ELAPSETIME));
                }
                // Example: a stored elapsed time of 1200 with timeElapsed 300 writes 1500.
                currentElapseTime += timeElapsed;
                ContentValues values = new ContentValues();
                values.put(COL_ELAPSETIME, currentElapseTime);
                db.update(TABLE_NAME, values, COL_ID + "=" + trackId, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Adds seenLength to the stored seen length, but only when seen is true. The seek count, read
     * flag and vsvt are replaced with the given values, not added. A null seen throws on unboxing
     * at the if, which the catch handles, so no column is updated.
     */
    public void updateSeenLengthInTrack(Context context, long seenLength, int trackId, int seekCount, boolean hasRead, int vsvt, Boolean seen) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_ID + " = " + trackId + " limit 1", null);
                // Despite the variable's name, this holds the seen length, not the elapsed time.
                long currentElapseTime = 0;
                if (cursor.moveToFirst()) {
                    currentElapseTime = cursor.getLong(cursor.getColumnIndex(COL_SEENLENGTH));
                }
                // Example: a stored seen length of 40 with seenLength 15 gives 55. That value is
                // written only if seen is true.
                currentElapseTime += seenLength;
                ContentValues values = new ContentValues();
                // When seen is false, the seen length column is left out of the values and keeps
                // its old value. The other three columns are still written.
                if(seen)
                {
                    values.put(COL_SEENLENGTH, currentElapseTime);
                }

                values.put(COL_SEEK_COUNT, seekCount);
                // Stored as "true" or "false" text, matching how the insert writes this column.
                values.put(COL_HAS_READ, String.valueOf(hasRead));
                values.put(COL_VSVT, vsvt);
                db.update(TABLE_NAME, values, COL_ID + "=" + trackId, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Removes the row with this id. An id that matches no row deletes nothing and raises no error.
     */
    public void deleteSingleTrack(Context context, int id) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_ID + " = " + id);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }

    /**
     * Empties the whole table but keeps its schema. Because the table uses AUTOINCREMENT, new rows
     * keep getting ids higher than any used before, so ids from deleted rows are not reused.
     */
    public void deleteTracks(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = this.appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                this.appDb.closeDB();
            }
        }
    }
}
