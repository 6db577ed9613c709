package com.zalvilin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.InterActivityBean;

import java.util.ArrayList;

/**
 * The interactivities placed on a lesson post's video, one row per interactivity id: its type
 * (annotation or quiz), the second it appears at and whether it is hidden. The annotation and
 * quiz content is kept in the interactivity_* tables keyed by the same id.
 */
public class InterActivityTable {

    public static final String TABLE_NAME = "interactivity_table";
    public static final String COL_INAID = "col_inaid";
    public static final String COL_INATYPE = "col_inatype";
    public static final String COL_TICK = "col_tick";
    public static final String COL_POST_ID = "col_post_id";
    public static final String COL_HIDE = "col_hide";

    private AppDb appDb;

    public InterActivityTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_INAID + " INTEGER PRIMARY KEY,"
                + COL_INATYPE + " text,"
                + COL_TICK + " INTEGER,"
                + COL_POST_ID + " INTEGER,"
                + COL_HIDE + " text)");
    }

    /**
     * Writes the interactivities on the caller's open database, replacing rows with the same id.
     * It neither opens nor closes the database, so it runs inside the caller's transaction.
     */
    public void insertInterActivities(ArrayList<InterActivityBean> interActivityBeans, SQLiteDatabase db) {
        // Takes no lock. An empty list writes nothing.
        for (int i = 0; i < interActivityBeans.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(COL_INAID, interActivityBeans.get(i).getInaid());
            values.put(COL_INATYPE, interActivityBeans.get(i).getInatype());
            values.put(COL_TICK, interActivityBeans.get(i).getTick());
            values.put(COL_POST_ID, interActivityBeans.get(i).getPostId());
            // Stored as the text "true" or "false"; the read side parses it back with
            // parseBoolean.
            values.put(COL_HIDE, String.valueOf(interActivityBeans.get(i).getHide()));
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The post's interactivities by tick, without their quiz or annotation content. */
    public ArrayList<InterActivityBean> getInterActivitiesByPostId(int postId) {
        ArrayList<InterActivityBean> interActivityBeans = new ArrayList<>();
        // This locks the instance itself. insertInterActivities takes no lock, so the two are not
        // kept apart.
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Ascending tick. The order of rows with equal ticks is not fixed.
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_POST_ID + " = ? ORDER BY " + COL_TICK,
                        new String[]{String.valueOf(postId)});
                while (cursor.moveToNext()) {
                    InterActivityBean bean = new InterActivityBean();
                    bean.setInaid(cursor.getInt(cursor.getColumnIndex(COL_INAID)));
                    bean.setInatype(cursor.getString(cursor.getColumnIndex(COL_INATYPE)));
                    bean.setTick(cursor.getInt(cursor.getColumnIndex(COL_TICK)));
                    // Taken from the argument, because the WHERE clause only matches rows with
                    // this post id.
                    bean.setPostId(postId);
                    // parseBoolean gives false for NULL or any text other than "true", ignoring
                    // case.
                    bean.setHide(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_HIDE))));
                    interActivityBeans.add(bean);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return interActivityBeans;
    }
}
