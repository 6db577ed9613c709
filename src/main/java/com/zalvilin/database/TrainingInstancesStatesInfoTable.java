package com.zalvilin.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.TrainingInstancesStateBean;

import java.util.ArrayList;

/**
 * The title and description a training shows in each of its states, one row per training
 * instance, batch and state id.
 */
public class TrainingInstancesStatesInfoTable {

    /**
     * Nothing in the schema makes training, batch and state unique. Only the delete in
     * insertStates keeps one row per trio.
     */
    public static final String TABLE_NAME = "training_instances_states_info_table";
    public static final String COL_ID = "id";
    public static final String COL_TRNREFID = "col_trnrefid";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_STATE = "col_state";
    public static final String COL_TITLE = "col_title";
    public static final String COL_DESCRIPTION = "col_description";

    private AppDb appDb;

    public TrainingInstancesStatesInfoTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_TRNREFID + " INTEGER,"
                + COL_TRBREFID + " INTEGER,"
                + COL_STATE + " INTEGER,"
                + COL_TITLE + " text,"
                + COL_DESCRIPTION + " text)");
    }

    /**
     * Writes the state texts on the caller's open database, replacing the row of the same
     * training, batch and state. It neither opens nor closes the database.
     */
    public void insertStates(ArrayList<TrainingInstancesStateBean> stateBeans, SQLiteDatabase db) {
        // Each bean deletes the stored row of its trio before inserting. If the list repeats a
        // trio, the last bean's title and description win.
        for (int i = 0; i < stateBeans.size(); i++) {
            TrainingInstancesStateBean bean = stateBeans.get(i);
            // The ids are bound as strings. The INTEGER affinity of these columns makes the
            // comparison numeric, so "5" matches 5.
            db.delete(TABLE_NAME, COL_TRNREFID + " = ? and " + COL_TRBREFID + " = ? and " + COL_STATE + " = ?",
                    new String[]{String.valueOf(bean.getTrnrefid()), String.valueOf(bean.getTrbrefid()), String.valueOf(bean.getState())});
            ContentValues values = new ContentValues();
            values.put(COL_TRNREFID, bean.getTrnrefid());
            values.put(COL_TRBREFID, bean.getTrbrefid());
            values.put(COL_STATE, bean.getState());
            values.put(COL_TITLE, bean.getTitle());
            values.put(COL_DESCRIPTION, bean.getDescription());
            db.insert(TABLE_NAME, null, values);
        }
    }
}
