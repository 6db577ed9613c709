package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalvilin.beans.AwardBean;

import java.util.ArrayList;

/**
 * The awards on a user's profile, one row per award id (caurefid). col_usmrefid tells whose
 * profile the row belongs to.
 */
public class ProfileAwardsTable extends ProfileListTable<AwardBean> {

    public static final String TABLE_NAME = "profile_awards_table";
    public static final String COL_AWARD_REFID = "col_award_refid";
    public static final String COL_AWARD = "col_award";

    public ProfileAwardsTable(AppDb appDb) {
        // The award id is the key column, so storing an award again replaces its row instead of
        // adding one.
        super(appDb, TABLE_NAME, COL_AWARD_REFID);
    }

    @Override
    protected String entryColumns() {
        return COL_AWARD + " text";
    }

    @Override
    protected void putEntry(ContentValues values, AwardBean bean) {
        // The id must be put: left out, the INTEGER PRIMARY KEY would get a new rowid and a stored
        // award would be duplicated, not replaced.
        values.put(COL_AWARD_REFID, bean.getAwardrefid());
        values.put(COL_AWARD, bean.getAward());
    }

    @Override
    protected AwardBean readEntry(Cursor cursor) {
        AwardBean bean = new AwardBean();
        bean.setAwardrefid(cursor.getInt(cursor.getColumnIndex(COL_AWARD_REFID)));
        bean.setAward(cursor.getString(cursor.getColumnIndex(COL_AWARD)));
        return bean;
    }

    /** Stores the awards of the user. */
    public void insertAwards(Context context, int usmrefid, ArrayList<AwardBean> beans) {
        insertEntries(usmrefid, beans);
    }

    /** The stored awards of the user; empty when there are none. */
    public ArrayList<AwardBean> getAwards(Context context, int usmrefid) {
        return getEntries(usmrefid);
    }

    /**
     * Deletes by award id alone, whichever user the row belongs to; an unknown id deletes nothing.
     */
    public void deleteAward(Context context, int refid) {
        deleteEntry(refid);
    }
}
