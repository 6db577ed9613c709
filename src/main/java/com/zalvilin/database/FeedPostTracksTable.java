package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.FeedTracksBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Finished views of lesson posts waiting to be sent to the server. Same layout as
 * feed_post_track_temporary_table, where a view is kept while it is still running; the literal
 * column names here are the ones FeedTracksTable.getAllTracks reads, including "ol_trbrefid".
 */
public class FeedPostTracksTable {

    public static final String TABLE_NAME = "feed_post_track_table";
    /**
     * Named "col_id" instead of "id". updatePushedToServer matches rows on this name.
     */
    public static final String COL_ID = "col_id";
    public static final String COL_RCHREFID = "col_rchrefid";
    /**
     * The value "ol_trbrefid" is the stored column name that readers use. Changing it needs a
     * schema upgrade and matching readers.
     */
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

    private AppDb appDb;
    Object lock = new Object();

    public FeedPostTracksTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // Flags are text columns that hold "true" or "false", written through String.valueOf.
        // Readers must compare against that text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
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
                + COL_VSVT + " INTEGER)");
    }

    /**
     * Appends the view as a new row that is not yet pushed to the server.
     */
    public void insertTrackOfPost(Context context, FeedPostTrackBean trackBean) {
        synchronized (lock) {
            try {
                // A single insert with no explicit transaction; SQLite makes the one statement
                // atomic on its own.
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_RCHREFID, trackBean.getRchrefid());
                values.put(COL_TRBREFID, trackBean.getTrbrefid());
                values.put(COL_SEENLENGTH, trackBean.getSeenlength());
                values.put(COL_ISFINISHED, String.valueOf(trackBean.getIsfinished()));
                values.put(COL_SEEN_DATE, trackBean.getSeen_date());
                values.put(COL_ELAPSETIME, trackBean.getElapsetime());
                values.put(COL_EXCLUSIVE_SEEN, String.valueOf(trackBean.getExclusive_seen()));
                values.put(COL_PARENTPOST_ID, trackBean.getParentpost_id());
                values.put(COL_ORIGINFROM, trackBean.getOriginfrom());
                values.put(COL_LOCAL_CLOSED, trackBean.getLocal_closed());
                // Every new row starts unpushed. Only updatePushedToServer sets it to "true".
                values.put(COL_PUSHED_TO_SERVER, String.valueOf(false));
                values.put(COL_YOUTUBE_INTERNAL_ERROR, String.valueOf(trackBean.getInternalError()));
                values.put(COL_SEEK_COUNT, trackBean.getSeekCOunt());
                values.put(COL_HAS_READ, String.valueOf(trackBean.getHasRead()));
                values.put(COL_VSVT, trackBean.getVsvt());
                db.insert(TABLE_NAME, null, values);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Marks the views carried by the given tracks (by their col_id) as received by the server, so
     * FeedTracksTable.getAllTracks no longer returns them.
     */
    public void updatePushedToServer(Context context, ArrayList<FeedTracksBean> feedTracksBeans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                // One ContentValues is reused for every row, since the flag is the only column
                // that changes.
                ContentValues values = new ContentValues();
                values.put(COL_PUSHED_TO_SERVER, String.valueOf(true));
                for (int i = 0; i < feedTracksBeans.size(); i++) {
                    ArrayList<FeedPostTrackBean> tracks = feedTracksBeans.get(i).getTracks();
                    for (int j = 0; j < tracks.size(); j++) {
                        // An id that matches no row updates nothing, and this is not an error.
                        db.update(TABLE_NAME, values, COL_ID + " = ?", new String[]{String.valueOf(tracks.get(j).getId())});
                    }
                }
                // All markings commit together. After a failure none are marked, and the same
                // views will be returned and sent again.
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
}
