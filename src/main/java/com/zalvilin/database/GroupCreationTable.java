/*
 * Keeps a local SQLite table of group rows and turns them into beans, either as flat lists or as
 * titled sections for participants. Every public method takes the shared lock, opens the database
 * through appDb, does one write or a series of queries, and calls appDb.closeDB() in a finally
 * block, so nothing stays open between calls. Boolean fields are stored as the text 'true' or
 * 'false' using String.valueOf and read back with Boolean.valueOf, which is why every query
 * compares against those strings. The read methods pick rows by owner flag, session flag and
 * status text, and remove repeats by group id when several queries can return the same row.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.GroupCreateExpandableBean;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.utils.GetString;

import java.util.ArrayList;

/**
 * Only the AppDb handle and a lock are kept between calls; no row data is cached, so every read
 * goes back to the database.
 */
public class GroupCreationTable {

    /**
     * Supplies the writable database for each call and is asked to close it again at the end of
     * every public method.
     */
    private AppDb appDb;

    public static final String TABLE_NAME = "group_creation_table";

    public static final String COL_GROUP_ID = "col_group_id";
    public static final String COL_GROUP_NAME = "col_group_name";
    public static final String COL_GROUP_ICON = "col_group_icon";
    public static final String COL_GROUP_GSAREFID = "col_group_gsarefid";
    public static final String COL_GROUP_SESSION_ID = "col_group_session_id";
    public static final String COL_GROUP_ISOWNER = "col_group_isowner";
    public static final String COL_GROUP_ISSESSIONON = "col_group_issessionon";
    public static final String COL_GROUP_STREAMTYPE = "col_group_streamtype";
    public static final String COL_GROUP_YTSTREAMID = "col_group_ytstreamid";
    public static final String COL_GROUP_YTBROADCASTID = "col_group_ytbroadcastid";
    public static final String COL_GROUP_YTRTMPURL = "col_group_ytrtmpurl";
    public static final String COL_GROUP_SESSIONSTARTDATE = "col_group_sessionstartdate";
    public static final String COL_GROUP_SESSIONENDDATE = "col_group_sessionenddate";
    public static final String COL_GROUP_USMNAME = "col_group_usmname";
    public static final String COL_GROUP_USMFIREBASE_UID = "col_group_usmfirebase_uid";
    public static final String COL_GROUP_ISBLOCKED_FROM_SESSION = "col_group_isblocked_from_session";
    public static final String COL_GROUP_CODE = "col_group_code";
    public static final String COL_GROUP_STATUS = "col_group_status";
    public static final String COL_GROUP_DESCRIPTION = "col_group_description";
    public static final String COL_GROUP_MUTE_NOTIFICATION = "col_group_mute_notification";
    public static final String COL_GROUP_LCGQUTREFID = "col_group_lcgqutrefid";

    /**
     * Must equal the number of columns declared in createTable. The batch insert uses positional
     * VALUES with no column list, so bind positions 1 to 21 are matched to columns purely by
     * declaration order.
     */
    private static final int TOTAL_COLUMNS = 21;

    /**
     * A lock per instance. Each method opens and closes the database while holding it, so two
     * calls on the same instance never interleave between open and close. A second
     * GroupCreationTable has its own lock and is not covered by this one.
     */
    Object lock= new Object();

    public GroupCreationTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Because of IF NOT EXISTS, calling this on a database that already has the table changes
     * nothing. Boolean-like columns default to 'false', GSAREFID defaults to -1 and LCGQUTREFID to
     * 0. The column order here is the order the batch insert binds into.
     */
    public void createTable(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                COL_GROUP_ID + " INTEGER PRIMARY KEY," +
                COL_GROUP_NAME + " text," +
                COL_GROUP_ICON + " text" + " default ''," +
                COL_GROUP_GSAREFID + " INTEGER" + " default -1," +
                COL_GROUP_SESSION_ID + " text" + " default ''," +
                COL_GROUP_ISOWNER + " text" + " default 'false'," +
                COL_GROUP_ISSESSIONON + " text" + " default 'false'," +
                COL_GROUP_STREAMTYPE + " text" + " default ''," +
                COL_GROUP_YTSTREAMID + " text" + " default ''," +
                COL_GROUP_YTBROADCASTID + " text" + " default ''," +
                COL_GROUP_YTRTMPURL + " text" + " default ''," +
                COL_GROUP_SESSIONSTARTDATE + " text" + " default ''," +
                COL_GROUP_SESSIONENDDATE + " text" + " default ''," +
                COL_GROUP_USMNAME + " text" + " default ''," +
                COL_GROUP_USMFIREBASE_UID + " text" + " default ''," +
                COL_GROUP_ISBLOCKED_FROM_SESSION + " text" + " default 'false'," +
                COL_GROUP_CODE + " text" + " default ''," +
                COL_GROUP_STATUS + " text" + " default ''," +
                COL_GROUP_DESCRIPTION + " text" + " default ''," +
                COL_GROUP_MUTE_NOTIFICATION + " text" + " default 'false'," +
                COL_GROUP_LCGQUTREFID + " INTEGER" + " default 0" +
              ")");
    }

    /**
     * Does nothing, so an upgraded database keeps its existing table. Since createTable uses IF
     * NOT EXISTS, a column added there is never added to a table that already exists.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
    }

    /**
     * Writes every bean through one compiled INSERT OR REPLACE statement. A bean whose id already
     * exists replaces that whole row, and all 21 columns are rebound. An empty list commits an
     * empty transaction. Exceptions are printed and reported but not rethrown, so the caller
     * cannot tell a failed batch from a successful one.
     */
    public void insertTransactions(Context context, ArrayList<GroupCreateBean> list) {

        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // Compiled once and reused for every row. insertVals clears and rebinds it before
                // each execute.
                SQLiteStatement stmt = database
                        .compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES ("
                                + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS)
                                + ");");

                // The whole list goes in as one transaction, so one commit covers every row
                // instead of one per row. If a bind or execute throws, the successful flag is
                // never set and endTransaction rolls the rows back.
                database.beginTransaction();
                try {
                // A null element, or a bean with a null string field, throws inside insertVals.
                // The flag is then never set and the whole batch is rolled back, including rows
                // bound before it.
                for (int i =0; i<list.size(); i++) {
                    insertVals(stmt,list.get(i));
                }

                database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Runs after both success and failure, so the database is closed even when the
                // transaction was rolled back.
                appDb.closeDB();
            }
        }
    }

    /**
     * Inserts one bean through ContentValues and returns the result of SQLiteDatabase.insert.
     * Because the group id is the INTEGER PRIMARY KEY, and so the rowid, a bean with id 42 returns
     * 42. insert reports a failed row, such as a duplicate id, as -1. If an exception escapes
     * before the insert finishes, the initial 0 is returned.
     */
    public long insertTransaction(Context context, GroupCreateBean mBean) {
        long refId =0;
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                SQLiteStatement stmt = database
                        .compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES ("
                                + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS)
                                + ");");

                database.beginTransaction();
                // This is a plain insert, not INSERT OR REPLACE. An existing row with the same
                // group id is therefore kept, and this call yields -1 instead of overwriting it as
                // insertTransactions would.
                refId =  database.insert(TABLE_NAME, null, insertVals(mBean));
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
        return refId;
    }

    /**
     * Builds the column map used by insertTransaction and puts 19 of the 21 columns.
     * ISBLOCKED_FROM_SESSION and MUTE_NOTIFICATION are not put, so a row inserted this way gets
     * their 'false' defaults whatever the bean holds.
     */
    private ContentValues insertVals(GroupCreateBean mBean) {
        ContentValues values=new ContentValues();

        values.put(COL_GROUP_ID, mBean.getId());
        values.put(COL_GROUP_NAME, mBean.getName());
        values.put(COL_GROUP_ICON, mBean.getGroupIcon());
        values.put(COL_GROUP_GSAREFID, mBean.getGsarefid());
        values.put(COL_GROUP_SESSION_ID, mBean.getSessionid());
        // Booleans become the text 'true' or 'false', matching the string literals the queries
        // compare against.
        values.put(COL_GROUP_ISOWNER, String.valueOf(mBean.getIsowner()));
        values.put(COL_GROUP_ISSESSIONON, String.valueOf(mBean.getIssessionon()));
        values.put(COL_GROUP_STREAMTYPE, mBean.getStreamtype());
        values.put(COL_GROUP_YTSTREAMID, mBean.getYtstreamId());
        values.put(COL_GROUP_YTBROADCASTID, mBean.getYtBroadcastId());
        values.put(COL_GROUP_YTRTMPURL, mBean.getYtRTMPUrl());
        values.put(COL_GROUP_SESSIONSTARTDATE, mBean.getSessionstartdate());
        values.put(COL_GROUP_SESSIONENDDATE, mBean.getSessionenddate());
        values.put(COL_GROUP_USMNAME, mBean.getUsmName());
        values.put(COL_GROUP_USMFIREBASE_UID, mBean.getUsmFireBaseUID());
        values.put(COL_GROUP_CODE, mBean.getGroupCode());
        values.put(COL_GROUP_STATUS, mBean.getGroupStatus());
        values.put(COL_GROUP_DESCRIPTION, mBean.getGroupDescription());
        // Boxed as a Long so ContentValues stores it as an integer value in the INTEGER column.
        values.put(COL_GROUP_LCGQUTREFID, Long.valueOf(mBean.getLcgqutrefid()));

        return values;
    }


    /**
     * Binds a bean by position, where position n is the n-th column in createTable, then executes
     * within the caller's transaction. clearBindings runs first so no value from the previous row
     * can carry over. bindString rejects a null argument with IllegalArgumentException, so every
     * string field of the bean must be non-null.
     */
    private void insertVals(SQLiteStatement stmt, GroupCreateBean mBean) {
        stmt.clearBindings();
        stmt.bindLong(1, mBean.getId());
        stmt.bindString(2, mBean.getName());
        stmt.bindString(3, mBean.getGroupIcon());
        stmt.bindLong(4, mBean.getGsarefid());
        stmt.bindString(5, mBean.getSessionid());
        // The four boolean fields are bound as their String.valueOf text so getVals and the WHERE
        // clauses can read them back.
        stmt.bindString(6, String.valueOf(mBean.getIsowner()));
        stmt.bindString(7, String.valueOf(mBean.getIssessionon()));
        stmt.bindString(8, mBean.getStreamtype());
        stmt.bindString(9, mBean.getYtstreamId());
        stmt.bindString(10, mBean.getYtBroadcastId());
        stmt.bindString(11, mBean.getYtRTMPUrl());
        stmt.bindString(12, mBean.getSessionstartdate());
        stmt.bindString(13, mBean.getSessionenddate());
        stmt.bindString(14, mBean.getUsmName());
        stmt.bindString(15, mBean.getUsmFireBaseUID());
        stmt.bindString(16, String.valueOf(mBean.getBlockedFromSession()));
        stmt.bindString(17, mBean.getGroupCode());
        stmt.bindString(18, mBean.getGroupStatus());
        stmt.bindString(19, mBean.getGroupDescription());
        stmt.bindString(20, String.valueOf(mBean.getMuteNotification()));
        stmt.bindLong(21, mBean.getLcgqutrefid());
        // Inserts or replaces this one row. The commit happens only when insertTransactions ends
        // the transaction.
        stmt.execute();
    }


    /**
     * Sets the session flag to 'false' on the row whose id equals groupId. If no row has that id,
     * update changes zero rows and no error is raised. Failures are printed and reported, not
     * rethrown.
     */
    public void updateSessionEnded(Context context, long groupId) {
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues cv = new ContentValues();

                // Stored as the text 'false', so getGroupsForMyGroups will list this group in its
                // second, session-off group.
                cv.put(COL_GROUP_ISSESSIONON, String.valueOf(false));

                database.update(TABLE_NAME,
                        cv,
                        COL_GROUP_ID +"="+ groupId,
                        null);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the groups this user owns: first those with a live session, then those without. A
     * row appears only if its owner flag is exactly 'true' and its session flag is exactly 'true'
     * or 'false'. With no matching rows the list is empty. If an exception occurs, the rows
     * gathered before it are still returned.
     */
    public ArrayList<GroupCreateBean> getGroupsForMyGroups(Context mContext)
    {
        ArrayList<GroupCreateBean> groupData = new ArrayList<GroupCreateBean>();
        GroupCreateBean mBean;
        synchronized (lock) {

            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {

                database = appDb.getWritableDatabase(TABLE_NAME);

                ArrayList<Integer> refIds = new ArrayList<Integer>();
                cursor = database.rawQuery("SELECT "
                                            + " * FROM "
                                            + TABLE_NAME
                                            + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(true)+"'"
                                            +" and "+  COL_GROUP_ISSESSIONON +" = '"+String.valueOf(true)+"'" , null);
                // moveToFirst returns false on an empty result, so the do-while body never runs
                // for zero rows.
                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        // refIds holds the ids already added, so a group is kept only the first
                        // time it appears across the two queries.
                        if (!refIds.contains((int) mBean.getId())) {
                            refIds.add((int) mBean.getId());
                            groupData.add(mBean);
                        }
                    }
                    while (cursor.moveToNext());
                }

                // The first cursor must be closed before the variable is reassigned, because the
                // finally block closes only the last cursor.
                if (cursor != null) {
                    cursor.close();
                }

                // Second pass: owned groups whose session is off. These go after the live ones,
                // which sets the order of the returned list.
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(true)+"'"
                        +" and "+  COL_GROUP_ISSESSIONON +" = '"+String.valueOf(false)+"'" , null);
                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);
                        if (!refIds.contains((int) mBean.getId())) {
                            refIds.add((int) mBean.getId());
                            groupData.add(mBean);
                        }
                    }
                    while (cursor.moveToNext());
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

        return groupData;
    }

    /**
     * Sorts groups this user does not own into titled sections in a fixed order: participant
     * (accepted, live session first), waitlist (requested), invites, rejected, blocked, and
     * finally others. A single refIds list is shared by every section, so each group lands only in
     * the first section it matches. Empty sections are left out entirely. For example, non-owner
     * rows 5 (accepted, live), 7 (requested) and 9 (status '') give three sections: participant
     * [5], waitlist [7] and others [9].
     */
    public ArrayList<GroupCreateExpandableBean> getGroupsForParticipants(Context mContext)
    {
        ArrayList<GroupCreateExpandableBean> groupData = new ArrayList<GroupCreateExpandableBean>();
        GroupCreateExpandableBean mExpandableBean;
        GroupCreateBean mBean;
        synchronized (lock) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {

                database = appDb.getWritableDatabase(TABLE_NAME);

                /************ Accepted (session on first, then off) *****************/

                ArrayList<Long> refIds = new ArrayList<Long>();
                ArrayList<GroupCreateBean> mAcceptedOnlineList = new ArrayList<GroupCreateBean>();
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'accepted'"
                        +" and "+  COL_GROUP_ISSESSIONON +" = '"+String.valueOf(true)+"'" , null);

                // Status values are compared as exact, case-sensitive text. A row whose status is
                // 'Accepted' matches none of the named sections and ends up under others.
                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        if (!refIds.contains(mBean.getId())) {
                            refIds.add(mBean.getId());
                            mAcceptedOnlineList.add(mBean);
                        }

                    }
                    while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }
                // Accepted groups without a live session are added to the same list after the live
                // ones, so the participant section shows live groups first.
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'accepted'"
                        +" and "+  COL_GROUP_ISSESSIONON +" = '"+String.valueOf(false)+"'" , null);

                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        if (!refIds.contains(mBean.getId())) {
                            refIds.add(mBean.getId());
                            mAcceptedOnlineList.add(mBean);
                        }

                    }
                    while (cursor.moveToNext());
                }

                // Only non-empty lists become a section, so the number of sections returned varies
                // from zero to six.
                if (mAcceptedOnlineList!= null &&  mAcceptedOnlineList.size()>0)
                {
                    mExpandableBean = new GroupCreateExpandableBean();
                    mExpandableBean.setGroupCreateBeans(mAcceptedOnlineList);
                    mExpandableBean.setTitle(GetString.get(mContext, R.string.participant));
                    groupData.add(mExpandableBean);
                }


                 /************ WaitList *****************/

                ArrayList<GroupCreateBean> mWaitListOfflineList = new ArrayList<GroupCreateBean>();

                // Each section closes the previous cursor before reassigning it, for the same
                // reason as in getGroupsForMyGroups.
                if (cursor != null) {
                    cursor.close();
                }
                // Requested rows are not filtered by session state, so live and non-live requests
                // appear together in the order the query returns them.
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'requested'" , null);

                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        if (!refIds.contains(mBean.getId())) {
                            refIds.add(mBean.getId());
                            mWaitListOfflineList.add(mBean);
                        }

                    }
                    while (cursor.moveToNext());
                }

                if (mWaitListOfflineList!= null &&  mWaitListOfflineList.size()>0)
                {
                    mExpandableBean = new GroupCreateExpandableBean();
                    mExpandableBean.setGroupCreateBeans(mWaitListOfflineList);
                    mExpandableBean.setTitle(GetString.get(mContext, R.string.waitlist));
                    groupData.add(mExpandableBean);
                }

                 /************ Invitations *****************/

                ArrayList<GroupCreateBean> inviteOfflineList = new ArrayList<GroupCreateBean>();

                if (cursor != null) {
                    cursor.close();
                }
                // Invited rows are picked up here, after the accepted and requested ones have
                // already been claimed through refIds.
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'invited'" , null);

                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        if (!refIds.contains(mBean.getId())) {
                            refIds.add(mBean.getId());
                            inviteOfflineList.add(mBean);
                        }

                    }
                    while (cursor.moveToNext());
                }

                if (inviteOfflineList!= null &&  inviteOfflineList.size()>0)
                {
                    mExpandableBean = new GroupCreateExpandableBean();
                    mExpandableBean.setGroupCreateBeans(inviteOfflineList);
                    mExpandableBean.setTitle("Invites");
                    groupData.add(mExpandableBean);
                }

                /************ Rejected *****************/

                ArrayList<GroupCreateBean> mRejectedOfflineList = new ArrayList<GroupCreateBean>();

                if (cursor != null) {
                    cursor.close();
                }
                // Rows with status 'rejected' not already placed in an earlier section.
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'rejected'" , null);

                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        if (!refIds.contains(mBean.getId())) {
                            refIds.add(mBean.getId());
                            mRejectedOfflineList.add(mBean);
                        }

                    }
                    while (cursor.moveToNext());
                }

                if (mRejectedOfflineList!= null &&  mRejectedOfflineList.size()>0)
                {
                    mExpandableBean = new GroupCreateExpandableBean();
                    mExpandableBean.setGroupCreateBeans(mRejectedOfflineList);
                    mExpandableBean.setTitle(GetString.get(mContext, R.string.rejected));
                    groupData.add(mExpandableBean);
                }

                /************ Blocked *****************/

                ArrayList<GroupCreateBean> mBlockedOfflineList = new ArrayList<GroupCreateBean>();

                if (cursor != null) {
                    cursor.close();
                }
                // Rows with status 'blocked' not already placed in an earlier section.
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'blocked'" , null);

                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        if (!refIds.contains(mBean.getId())) {
                            refIds.add(mBean.getId());
                            mBlockedOfflineList.add(mBean);
                        }

                    }
                    while (cursor.moveToNext());
                }

                if (mBlockedOfflineList!= null &&  mBlockedOfflineList.size()>0)
                {
                    mExpandableBean = new GroupCreateExpandableBean();
                    mExpandableBean.setGroupCreateBeans(mBlockedOfflineList);
                    mExpandableBean.setTitle(GetString.get(mContext, R.string.blocked));
                    groupData.add(mExpandableBean);
                }

                /************** Others ***************************************/

                ArrayList<GroupCreateBean> mallList = new ArrayList<GroupCreateBean>();

                if (cursor != null) {
                    cursor.close();
                }
                // Selects every non-owner row with no status filter. Combined with refIds, this
                // collects any status not named above, such as '' or an unknown value, and any
                // accepted row whose session flag is neither 'true' nor 'false'.
                cursor = database.rawQuery("SELECT "
                        + " * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'", null);

                if (cursor.moveToFirst()) {
                    do {
                        mBean = getVals(cursor);

                        if (!refIds.contains(mBean.getId())) {
                            refIds.add(mBean.getId());
                            mallList.add(mBean);
                        }

                    }
                    while (cursor.moveToNext());
                }

                if (mallList!= null &&  mallList.size()>0)
                {
                    mExpandableBean = new GroupCreateExpandableBean();
                    mExpandableBean.setGroupCreateBeans(mallList);
                    mExpandableBean.setTitle(GetString.get(mContext, R.string.others));
                    groupData.add(mExpandableBean);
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

        return groupData;
    }

    /**
     * Builds a bean from the cursor's current row, looking columns up by name so the result does
     * not depend on column order or on the SELECT list. Boolean.valueOf gives true only for text
     * equal to 'true' ignoring case, so null or any other text reads as false.
     */
    private GroupCreateBean getVals(Cursor cursor)
    {
        GroupCreateBean mBean = new GroupCreateBean();
        // The id is read with getInt, so it is limited to int range on the way back, although the
        // insert binds it with bindLong.
        mBean.setId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
        mBean.setName(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
        mBean.setGroupIcon(cursor.getString(cursor.getColumnIndex(COL_GROUP_ICON)));
        mBean.setGsarefid(cursor.getInt(cursor.getColumnIndex(COL_GROUP_GSAREFID)));
        mBean.setSessionid(cursor.getString(cursor.getColumnIndex(COL_GROUP_SESSION_ID)));
        mBean.setIsowner(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_ISOWNER))));
        mBean.setIssessionon(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_ISSESSIONON))));
        mBean.setYtBroadcastId(cursor.getString(cursor.getColumnIndex(COL_GROUP_YTBROADCASTID)));
        mBean.setYtstreamId(cursor.getString(cursor.getColumnIndex(COL_GROUP_YTSTREAMID)));
        mBean.setYtRTMPUrl(cursor.getString(cursor.getColumnIndex(COL_GROUP_YTRTMPURL)));
        mBean.setSessionstartdate(cursor.getString(cursor.getColumnIndex(COL_GROUP_SESSIONSTARTDATE)));
        mBean.setSessionenddate(cursor.getString(cursor.getColumnIndex(COL_GROUP_SESSIONENDDATE)));
        mBean.setStreamtype(cursor.getString(cursor.getColumnIndex(COL_GROUP_STREAMTYPE)));
        mBean.setStreamtype(cursor.getString(cursor.getColumnIndex(COL_GROUP_STREAMTYPE)));
        mBean.setUsmName(cursor.getString(cursor.getColumnIndex(COL_GROUP_USMNAME)));
        mBean.setUsmFireBaseUID(cursor.getString(cursor.getColumnIndex(COL_GROUP_USMFIREBASE_UID)));
        mBean.setBlockedFromSession(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_ISBLOCKED_FROM_SESSION))));
        mBean.setGroupCode(cursor.getString(cursor.getColumnIndex(COL_GROUP_CODE)));
        mBean.setGroupStatus(cursor.getString(cursor.getColumnIndex(COL_GROUP_STATUS)));
        mBean.setGroupDescription(cursor.getString(cursor.getColumnIndex(COL_GROUP_DESCRIPTION)));
        mBean.setMuteNotification(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_MUTE_NOTIFICATION))));
        mBean.setLcgqutrefid(cursor.getInt(cursor.getColumnIndex(COL_GROUP_LCGQUTREFID)));

        return mBean;
    }

    /**
     * Counts non-owner groups with status 'accepted' by stepping through every row, whatever the
     * session flag. Zero rows gives 0. On an exception, the count reached so far is returned.
     */
    public int getParticpantCount(Context mContext)
    {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int participantCount = 0;
        synchronized (lock) {

            try {

                database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'accepted'" , null);
                if (cursor.moveToFirst()) {
                    do {

                        participantCount  = participantCount +1;
                    }
                    while (cursor.moveToNext());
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

        return participantCount;
    }

    /**
     * Counts non-owner groups with status 'requested', matching the rows of the waitlist section.
     * Returns 0 when none match or when the query fails before reaching any row.
     */
    public int getWaitListCount(Context mContext)
    {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int waitlistCount = 0;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'requested'" , null);
                if (cursor.moveToFirst()) {
                    do {
                        waitlistCount = waitlistCount +1;
                    }
                    while (cursor.moveToNext());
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

        return waitlistCount;
    }

    /**
     * Returns true as soon as the owner query has at least one row, since moveToFirst succeeds
     * only on a non-empty result. Returns false when there are no owned rows and also when the
     * query throws.
     */
    public Boolean isAOwnerOfAnyGroup(Context context)
    {
        Boolean yes = false;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        synchronized (lock) {
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_GROUP_ISOWNER + " = '" + String.valueOf(true) + "'", null);
                if (cursor.moveToFirst()) {
                    yes = true;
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

        return yes;
    }

    /**
     * Collects id, LCGQUTREFID and name into UserGroupBeans: first for accepted groups the user
     * does not own, then for every owned group whatever its status. The two queries require
     * opposite owner flags, so a row cannot be added twice even though there is no refIds check
     * here.
     */
    public ArrayList<UserGroupBean>  getParticipantOwnerOfGroups(Context mContext)
    {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        ArrayList<UserGroupBean> mLcgRefIdList = new ArrayList<UserGroupBean>();
        synchronized (lock) {

            try {

                database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(false)+"'"
                        +" and "+  COL_GROUP_STATUS +" = 'accepted'" , null);
                if (cursor.moveToFirst()) {
                    do {
                        UserGroupBean mBean = new UserGroupBean();
                        mBean.setLcgrefid(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        mBean.setLcgqutrefid(cursor.getInt(cursor.getColumnIndex(COL_GROUP_LCGQUTREFID)));
                        mBean.setGrpname(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
                        mLcgRefIdList.add(mBean);
                    }
                    while (cursor.moveToNext());
                }
                // Closed before the variable is reused for the owner query, because the finally
                // block closes only the last cursor.
                if (cursor != null) {
                    cursor.close();
                }

                // Owned groups are added without a status filter, unlike the non-owner rows above.
                cursor = database.rawQuery("SELECT * FROM "
                        + TABLE_NAME
                        + " where "+ COL_GROUP_ISOWNER +" = '"+String.valueOf(true)+"'", null);
                if (cursor.moveToFirst()) {
                    do {
                        UserGroupBean mBean = new UserGroupBean();
                        mBean.setLcgrefid(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        mBean.setLcgqutrefid(cursor.getInt(cursor.getColumnIndex(COL_GROUP_LCGQUTREFID)));
                        mBean.setGrpname(cursor.getString(cursor.getColumnIndex(COL_GROUP_NAME)));
                        mLcgRefIdList.add(mBean);
                    }
                    while (cursor.moveToNext());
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

        return mLcgRefIdList;
    }

    /**
     * Stores String.valueOf(value) in the blocked column of the row with id groupId. A null
     * Boolean is stored as the text 'null', which getVals then reads as false. If no row matches,
     * the update changes nothing.
     */
    public void updateBlockUserFromSession(Context context, Boolean value, long groupId)
    {
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues cv = new ContentValues();

                cv.put(COL_GROUP_ISBLOCKED_FROM_SESSION, String.valueOf(value));

                database.update(TABLE_NAME,
                        cv,
                        COL_GROUP_ID + "=" + groupId,
                        null);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Deletes one row when lcgRefId is positive, or every row when it is zero or negative. For
     * example, 12 removes only group 12, while 0 empties the table. Failures are printed and
     * reported, not rethrown.
     */
    public void deleteAllData(Context context, int lcgRefId)
    {
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                String command = "";
                if(lcgRefId > 0)
                    command = "DELETE FROM "+ TABLE_NAME +"  where "+ COL_GROUP_ID +" = "+lcgRefId;
                else
                    command = "DELETE FROM " + TABLE_NAME;
                // execSQL returns no count, so the caller cannot tell whether a matching row
                // existed.
                database.execSQL(command);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

}
