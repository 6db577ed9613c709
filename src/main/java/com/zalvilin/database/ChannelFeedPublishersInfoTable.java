/*
 * Keeps a local SQLite list of the groups each channel feed post was published to, one row per
 * entry and post, and restores that list onto post beans. Writes flatten every post's published-on
 * beans through one compiled statement in a transaction; reads run one query per post id and give
 * each post a fresh list. Each public method holds the instance's lock and closes the database
 * through AppDb when it finishes, and failures go to the application's exception tracker rather
 * than being thrown.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelPublishedOnBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;
import java.util.List;

public class ChannelFeedPublishersInfoTable {

    private AppDb appDb;

    public static final String TABLE_NAME = "channel_publishers_info_table";
    /**
     * Matches the five columns of createTable and the five positions bound in insertVals, since
     * the insert has no column list.
     */
    private static final int TOTAL_COLUMNS = 5;

    public static final String COL_LCGREFID = "col_lcgrefid";
    public static final String COL_CHANNEL_POST_ID = "col_channel_post_id";
    public static final String COL_LCGQUTREFID = "col_lcgqutrefid";
    public static final String COL_GRPNAME = "col_grpname";
    public static final String COL_GRPICONURL = "col_grpiconurl";

    public ChannelFeedPublishersInfoTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * The table declares no primary key or unique column, so nothing stops two identical rows.
     */
    public void createTable(SQLiteDatabase db) {

        StringBuilder s = new StringBuilder();
        s.append("CREATE TABLE IF NOT EXISTS ");
        s.append(TABLE_NAME);
        s.append("(");
        s.append(COL_LCGREFID);
        s.append(" INTEGER ");
        s.append(",");
        s.append(COL_CHANNEL_POST_ID);
        s.append(" INTEGER ");
        s.append(",");
        s.append(COL_LCGQUTREFID);
        s.append(" INTEGER");
        s.append(",");
        s.append(COL_GRPNAME);
        s.append(" text");
        s.append(",");
        s.append(COL_GRPICONURL);
        s.append(" text");
        s.append(")");

        db.execSQL(s.toString());

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    Object lock = new Object();

    /**
     * Writes the published-on entries of every post in one transaction, skipping posts whose list
     * is null. With no unique constraint, INSERT OR REPLACE never finds a row to replace, so each
     * call adds rows and storing a post again duplicates its entries unless deleteAllDataByPostId
     * ran first. An exception on any row, such as a null name rejected by bindString, rolls back
     * the whole batch.
     */
    public void insertSurvey(Context context, ChannelCommonBean channelCommonBean) {
        List<ChannelBean> channelBeans = channelCommonBean.getChannelBeans();
        synchronized (lock){
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                StringBuilder ins = new StringBuilder();
                ins.append("INSERT OR REPLACE INTO ").append(TABLE_NAME).append(" VALUES (").append(AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS)).append(");");
                SQLiteStatement statement = db.compileStatement(ins.toString());
                db.beginTransaction();
                try {
                for (int i=0;i<channelBeans.size();i++){
                    if (channelBeans.get(i).getChannelPublishedOnBeans() != null)
                    for (int j=0;j<channelBeans.get(i).getChannelPublishedOnBeans().size();j++){
                        insertVals(statement, channelBeans.get(i).getChannelPublishedOnBeans().get(j), channelBeans.get(i).getPostId());
                    }

                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Binds one entry plus the owning post id in column order after clearBindings drops the
     * previous values; an entry whose lcgrefid is 4 on post 9 becomes the row (4, 9, its
     * lcgqutrefid, name, icon url).
     */
    private void insertVals(SQLiteStatement statement, ChannelPublishedOnBean publishedOnBean, int post_id) {
        statement.clearBindings();
        statement.bindLong(1, publishedOnBean.getLcgrefid());
        statement.bindLong(2, post_id);
        statement.bindLong(3, publishedOnBean.getLcgqutrefid());
        statement.bindString(4, publishedOnBean.getGrpname());
        statement.bindString(5, publishedOnBean.getGrpiconurl());
        statement.execute();
    }

    /**
     * Reads columns by name; the post id column is left out of the bean.
     */
    private ChannelPublishedOnBean getVals(Cursor cursor) {
        ChannelPublishedOnBean publishedOnBean = new ChannelPublishedOnBean();
        publishedOnBean.setLcgrefid(cursor.getInt(cursor.getColumnIndex(COL_LCGREFID)));
        publishedOnBean.setLcgqutrefid(cursor.getInt(cursor.getColumnIndex(COL_LCGQUTREFID)));
        publishedOnBean.setGrpname(cursor.getString(cursor.getColumnIndex(COL_GRPNAME)));
        publishedOnBean.setGrpiconurl(cursor.getString(cursor.getColumnIndex(COL_GRPICONURL)));
        return publishedOnBean;
    }

    /**
     * Replaces each post's published-on list with the rows stored for its post id, an empty list
     * when none match, and returns the same commonBean. A failure partway leaves later posts with
     * the lists they already had.
     */
    public ChannelCommonBean getPublishers(Context context, ChannelCommonBean commonBean){
        List<ChannelBean> channelBeans = commonBean.getChannelBeans();
        synchronized (lock){
        StringBuilder builder;
        SQLiteDatabase db;
        Cursor cursor = null;
        try {

            db = appDb.getWritableDatabase(TABLE_NAME);
            for (int i=0;i<channelBeans.size();i++){
                // Closes the previous post's cursor before opening the next; finally closes the
                // last.
                if (cursor != null)
                    cursor.close();
                builder = new StringBuilder();
                builder.append("SELECT * FROM ");
                builder.append(TABLE_NAME);
                builder.append(" where ");
                builder.append(COL_CHANNEL_POST_ID);
                builder.append(" = ");
                builder.append(channelBeans.get(i).getPostId());
                cursor = db.rawQuery(builder.toString(), null);
                List<ChannelPublishedOnBean> published = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    if (cursor.moveToFirst()) {
                        do {
                            ChannelPublishedOnBean publishedOnBean = getVals(cursor);
                            published.add(publishedOnBean);
                        } while (cursor.moveToNext());
                    }
                }
                channelBeans.get(i).setChannelPublishedOnBeans(published);
            }
            commonBean.setChannelBeans(channelBeans);

        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            if (cursor != null)
                cursor.close();
            appDb.closeDB();
        }
        return commonBean;
    }
    }
    /**
     * Empties the table while keeping its schema.
     */
    public void deleteAllData(Context context){
        synchronized (lock){
        try {
            SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
            String deleteQuery = "DELETE FROM "+TABLE_NAME;
            db.execSQL(deleteQuery);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            appDb.closeDB();
        }
        }
    }

    /**
     * Removes all rows of one post; calling this before writing the post again keeps its rows from
     * accumulating.
     */
    public void deleteAllDataByPostId(Context context, int postId){
        synchronized (lock){
        try {
            SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
            String deleteQuery = "DELETE FROM "+TABLE_NAME + " where " + COL_CHANNEL_POST_ID +"="+postId;
            db.execSQL(deleteQuery);
        } catch (Exception e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }finally {
            appDb.closeDB();
        }
        }
    }

}
