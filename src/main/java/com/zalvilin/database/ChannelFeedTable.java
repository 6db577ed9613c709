package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Local copy of the channel wall posts, one row per post id. Likes, comments, polls, carousel
 * images and publishers of a post live in their own tables keyed by the same post id. Besides the
 * server fields a row keeps two values that only this device knows: the comment being typed and
 * the last seek time of the post's video.
 */
public class ChannelFeedTable {

    public static final String TABLE_NAME = "channel_feed_post_table";

    /**
     * This is the primary key. insertChannels and every lookup and update below match rows on it.
     */
    public static final String COL_CHANNEL_POST_ID = "col_channel_post_id";
    public static final String COL_CHANNEL_ID = "col_channel_id";
    public static final String COL_CHANNEL_NAME = "col_channel_name";
    public static final String COL_CHANNEL_LOGO_URL = "col_channel_logo_url";
    public static final String COL_CHANNEL_TOPIC = "col_channel_topic";
    public static final String COL_CHANNEL_POSTED_DATE = "col_channel_posted_date";
    public static final String COL_CHANNEL_CONTENT = "col_channel_content";
    public static final String COL_CHANNEL_SHARE_COUNT = "col_channel_share_count";
    public static final String COL_CHANNEL_IS_SHARABLE = "col_channel_is_sharable";
    public static final String COL_CHANNEL_SHARE_URL = "col_channel_share_url";
    public static final String COL_CHANNEL_DOC_TYPE = "col_channel_doc_type";
    public static final String COL_CHANNEL_POST_TYPE = "col_channel_post_type";
    public static final String COL_CHANNEL_DOWNLOAD_URL = "col_channel_download_url";
    public static final String COL_CHANNEL_DOCUMENT_NAME = "col_channel_document_name";
    public static final String COL_CHANNEL_LIKES = "col_channel_likes";
    /**
     * Stored as the text "true" or "false" and read back with Boolean.parseBoolean, so NULL or any
     * other text reads as false. The other text flags follow the same rule.
     */
    public static final String COL_CHANNEL_YOU_LIKE = "col_channel_you_like";
    public static final String COL_CHANNEL_VIDEO_THUMBNAIL = "col_channel_video_thumbnail";
    public static final String COL_CHANNEL_VIDEO_URL = "col_channel_video_url";
    public static final String COL_CHANNEL_TOTAL_COMMENT = "col_channel_total_comment";
    /**
     * Written only by updateComposeText. getContentValues leaves it out, so insertChannels never
     * overwrites it.
     */
    public static final String COL_CHANNEL_COMPOSE_TEXT = "col_channel_compose_text";
    /**
     * Written only by updateLastSeekTime, and left out of getContentValues for the same reason as
     * the compose text.
     */
    public static final String COL_CHANNEL_LAST_SEEK_TIME = "col_channel_last_seek_time";
    public static final String COL_CHANNEL_HAS_POLL = "col_channel_has_poll";
    public static final String COL_CHANNEL_ACTIVITY_USMREFID = "col_channel_activity_usmrefid";
    public static final String COL_CHANNEL_SOURCE = "col_channel_source";
    public static final String COL_CHANNEL_YOUTUBE_VIDEO_START_TIME = "col_channel_youtube_video_start_time";
    public static final String COL_CHANNEL_YOUTUBE_VIDEO_END_TIME = "col_channel_youtube_video_end_time";
    public static final String COL_CHANNEL_VIDEO_SUGGESTED_TIME = "col_channel_video_suggested_time";
    public static final String COL_CHANNEL_VIDEO_MAX_POINT = "col_channel_video_max_point";
    public static final String COL_CHANNEL_HAS_READ = "col_channel_has_read";
    public static final String COL_CHANNEL_VSVT = "col_channel_vsvt";
    public static final String COL_CHANNEL_CARSOUAL_INTERVAL = "col_channel_carsoual_interval";
    public static final String COL_CHANNEL_SW_ID = "col_channel_sw_id";
    public static final String COL_CHANNEL_SW_IMAGE = "col_channel_sw_image";
    public static final String COL_CHANNEL_SW_URL = "col_channel_sw_url";
    public static final String COL_CHANNEL_SW_FILE_NAME = "col_channel_sw_file_name";
    public static final String COL_CHANNEL_POST_DELETED = "col_channel_post_deleted";
    public static final String COL_CHANNEL_ACTIVITY_MENTOR = "col_channel_activity_mentor";
    public static final String COL_CHANNEL_CATEGORY = "col_channel_category";
    public static final String COL_CHANNEL_RECOMMENDED_SCORE = "col_channel_recommended_score";
    public static final String COL_CHANNEL_IS_TRENDING = "col_channel_is_trending";
    public static final String COL_CHANNEL_IS_PINNED = "col_channel_is_pinned";
    public static final String COL_CHANNEL_CAN_BE_FORWARDED = "col_channel_can_be_forwarded";
    public static final String COL_CHANNEL_IS_FORWARDED = "col_channel_is_forwarded";
    public static final String COL_CHANNEL_PUBLISHER_ID = "col_channel_publisher_id";
    public static final String COL_CHANNEL_PUBLISHER_NAME = "col_channel_publisher_name";
    public static final String COL_CHANNEL_PUBLISHER_IMAGE = "col_channel_publisher_image";
    public static final String COL_CHANNEL_TOTAL_FORWARDS = "col_channel_total_forwards";
    public static final String COL_CHANNEL_HAS_GROUP_INFO_RIGHTS = "col_channel_has_group_info_rights";
    // the activity line the adapter shows and opens the author's dashboard from; part of the table
    // before dbVersion26, as its usmrefid
    public static final String COL_CHANNEL_ACTIVITY_LINE = "col_channel_activity_line";
    public static final String COL_CHANNEL_ACTIVITY_TIME = "col_channel_activity_time";
    public static final String COL_CHANNEL_ACTIVITY_USER_NAME = "col_channel_activity_user_name";
    public static final String COL_CHANNEL_ACTIVITY_SCHOOL = "col_channel_activity_school";
    public static final String COL_CHANNEL_ACTIVITY_PIC = "col_channel_activity_pic";

    private AppDb appDb;
    /**
     * Every method holds this lock for its whole open-use-close cycle, so calls on this instance
     * never overlap.
     */
    Object lock = new Object();

    public ChannelFeedTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * The columns that dbVersion26 to dbVersion54 add are part of the table from the start here,
     * with the same types and defaults, so a fresh install and an upgraded one end up alike.
     */
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a second call a no-op on an existing table, and it never adds a
        // missing column to a table that already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_CHANNEL_POST_ID + " INTEGER PRIMARY KEY,"
                + COL_CHANNEL_ID + " INTEGER,"
                + COL_CHANNEL_NAME + " text,"
                + COL_CHANNEL_LOGO_URL + " text,"
                + COL_CHANNEL_TOPIC + " text,"
                + COL_CHANNEL_POSTED_DATE + " text,"
                + COL_CHANNEL_CONTENT + " text,"
                + COL_CHANNEL_SHARE_COUNT + " INTEGER,"
                + COL_CHANNEL_IS_SHARABLE + " text,"
                + COL_CHANNEL_SHARE_URL + " text,"
                + COL_CHANNEL_DOC_TYPE + " text,"
                + COL_CHANNEL_POST_TYPE + " INTEGER,"
                + COL_CHANNEL_DOWNLOAD_URL + " text,"
                + COL_CHANNEL_DOCUMENT_NAME + " text,"
                + COL_CHANNEL_LIKES + " INTEGER,"
                + COL_CHANNEL_YOU_LIKE + " text,"
                + COL_CHANNEL_VIDEO_THUMBNAIL + " text,"
                + COL_CHANNEL_VIDEO_URL + " text,"
                + COL_CHANNEL_TOTAL_COMMENT + " INTEGER,"
                + COL_CHANNEL_COMPOSE_TEXT + " text,"
                + COL_CHANNEL_LAST_SEEK_TIME + " INTEGER,"
                + COL_CHANNEL_HAS_POLL + " text,"
                + COL_CHANNEL_ACTIVITY_LINE + " text," + COL_CHANNEL_ACTIVITY_TIME + " text,"
                + COL_CHANNEL_ACTIVITY_USER_NAME + " text," + COL_CHANNEL_ACTIVITY_SCHOOL + " text,"
                + COL_CHANNEL_ACTIVITY_PIC + " text,"
                + COL_CHANNEL_ACTIVITY_USMREFID + " INTEGER,"
                + COL_CHANNEL_SOURCE + " text,"
                + COL_CHANNEL_YOUTUBE_VIDEO_START_TIME + " INTEGER,"
                + COL_CHANNEL_YOUTUBE_VIDEO_END_TIME + " INTEGER,"
                + COL_CHANNEL_VIDEO_SUGGESTED_TIME + " INTEGER,"
                + COL_CHANNEL_VIDEO_MAX_POINT + " INTEGER,"
                + COL_CHANNEL_HAS_READ + " text,"
                + COL_CHANNEL_VSVT + " INTEGER,"
                + COL_CHANNEL_CARSOUAL_INTERVAL + " INTEGER,"
                + COL_CHANNEL_SW_ID + " text,"
                + COL_CHANNEL_SW_IMAGE + " text,"
                + COL_CHANNEL_SW_URL + " text,"
                + COL_CHANNEL_SW_FILE_NAME + " text,"
                + COL_CHANNEL_POST_DELETED + " text,"
                + COL_CHANNEL_ACTIVITY_MENTOR + " text,"
                + COL_CHANNEL_CATEGORY + " text default '',"
                + COL_CHANNEL_RECOMMENDED_SCORE + " INTEGER default 0,"
                + COL_CHANNEL_IS_TRENDING + " text default 'false',"
                + COL_CHANNEL_IS_PINNED + " text default 'false',"
                + COL_CHANNEL_CAN_BE_FORWARDED + " text default 'false',"
                + COL_CHANNEL_IS_FORWARDED + " text default 'false',"
                + COL_CHANNEL_PUBLISHER_ID + " INTEGER default 0,"
                + COL_CHANNEL_PUBLISHER_NAME + " text default '',"
                + COL_CHANNEL_PUBLISHER_IMAGE + " text default '',"
                + COL_CHANNEL_TOTAL_FORWARDS + " INTEGER default 0,"
                + COL_CHANNEL_HAS_GROUP_INFO_RIGHTS + " text default 'false')");
    }

    /**
     * Writes every post of the bean in one transaction. A post already stored is updated in place,
     * so the compose text and last seek time kept for it survive a refresh; a new post is
     * inserted.
     */
    public void insertChannels(Context context, ChannelCommonBean channelCommonBean) {
        // A bean with an empty list still opens and commits an empty transaction.
        ArrayList<ChannelBean> channelBeans = channelCommonBean.getChannelBeans();
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();
                for (int i = 0; i < channelBeans.size(); i++) {
                    // Built without the post id. The update matches the row through its where
                    // clause, and the id is added only for the insert.
                    ContentValues values = getContentValues(channelBeans.get(i));
                    // update returns the number of rows changed, 0 when the post is not stored.
                    // Unlike a replace, which deletes and reinserts the row, it leaves every
                    // column absent from values as stored.
                    int updated = db.update(TABLE_NAME, values, COL_CHANNEL_POST_ID + " = ?",
                            new String[]{String.valueOf(channelBeans.get(i).getPostId())});
                    if (updated == 0) {
                        values.put(COL_CHANNEL_POST_ID, channelBeans.get(i).getPostId());
                        // SQLiteDatabase.insert returns -1 rather than throwing when the row
                        // cannot be written, so one failed post does not stop the loop or roll
                        // back the others.
                        db.insert(TABLE_NAME, null, values);
                    }
                }
                // Reached only when the whole loop ran. Otherwise endTransaction in finally rolls
                // back every post of this call.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // This is false when opening or beginTransaction threw, and endTransaction then
                // has nothing to end.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                // closeDB comes after endTransaction, so the transaction is finished before the
                // database is closed.
                appDb.closeDB();
            }
        }
    }

    /**
     * Maps the server fields of a post. Booleans become "true" or "false" to match the text
     * columns and their 'false' defaults. The post id, compose text and last seek time are left
     * out.
     */
    private ContentValues getContentValues(ChannelBean bean) {
        ContentValues values = new ContentValues();
        values.put(COL_CHANNEL_ID, bean.getChannelId());
        values.put(COL_CHANNEL_NAME, bean.getChannelName());
        values.put(COL_CHANNEL_LOGO_URL, bean.getChannelLogoUrl());
        values.put(COL_CHANNEL_TOPIC, bean.getTopic());
        values.put(COL_CHANNEL_POSTED_DATE, bean.getPostedDate());
        values.put(COL_CHANNEL_CONTENT, bean.getContent());
        values.put(COL_CHANNEL_SHARE_COUNT, bean.getSharecount());
        values.put(COL_CHANNEL_IS_SHARABLE, String.valueOf(bean.isIssharable()));
        values.put(COL_CHANNEL_SHARE_URL, bean.getShareurl());
        values.put(COL_CHANNEL_DOC_TYPE, bean.getDoctype());
        values.put(COL_CHANNEL_POST_TYPE, bean.getPostType());
        values.put(COL_CHANNEL_DOWNLOAD_URL, bean.getDownloadurl());
        values.put(COL_CHANNEL_DOCUMENT_NAME, bean.getDocumentName());
        values.put(COL_CHANNEL_LIKES, bean.getLikes());
        values.put(COL_CHANNEL_YOU_LIKE, String.valueOf(bean.isYouLike()));
        values.put(COL_CHANNEL_VIDEO_THUMBNAIL, bean.getVideoThumnail());
        values.put(COL_CHANNEL_VIDEO_URL, bean.getVideoUrl());
        values.put(COL_CHANNEL_TOTAL_COMMENT, bean.getTotalComment());
        // "true" when the post carries a survey, so the poll rows are worth looking up.
        values.put(COL_CHANNEL_HAS_POLL, String.valueOf(bean.getSurveyBean() != null));
        values.put(COL_CHANNEL_ACTIVITY_USMREFID, bean.getActivityUsmRefid());
        values.put(COL_CHANNEL_SOURCE, bean.getSource());
        values.put(COL_CHANNEL_YOUTUBE_VIDEO_START_TIME, bean.getStartTime());
        values.put(COL_CHANNEL_YOUTUBE_VIDEO_END_TIME, bean.getEndTime());
        values.put(COL_CHANNEL_VIDEO_SUGGESTED_TIME, bean.getVideoSuggestedTime());
        values.put(COL_CHANNEL_CARSOUAL_INTERVAL, bean.getCarsoualInterval());
        values.put(COL_CHANNEL_SW_ID, bean.getSwId());
        values.put(COL_CHANNEL_SW_IMAGE, bean.getSwImageUrl());
        values.put(COL_CHANNEL_SW_URL, bean.getSwUrl());
        values.put(COL_CHANNEL_SW_FILE_NAME, bean.getSwFileName());
        values.put(COL_CHANNEL_POST_DELETED, String.valueOf(bean.getPostDeleted()));
        values.put(COL_CHANNEL_ACTIVITY_MENTOR, String.valueOf(bean.getActivtyMentor()));
        values.put(COL_CHANNEL_CATEGORY, bean.getCategory());
        values.put(COL_CHANNEL_RECOMMENDED_SCORE, bean.getRecommendationscore());
        values.put(COL_CHANNEL_IS_TRENDING, String.valueOf(bean.getTrendingflag()));
        values.put(COL_CHANNEL_IS_PINNED, String.valueOf(bean.getPinnedflag()));
        values.put(COL_CHANNEL_CAN_BE_FORWARDED, String.valueOf(bean.getCanBeForwarded()));
        values.put(COL_CHANNEL_IS_FORWARDED, String.valueOf(bean.getForwarded()));
        values.put(COL_CHANNEL_PUBLISHER_ID, bean.getPublisherUsmrefid());
        values.put(COL_CHANNEL_PUBLISHER_NAME, bean.getPublisherName());
        values.put(COL_CHANNEL_PUBLISHER_IMAGE, bean.getPublisherImage());
        values.put(COL_CHANNEL_TOTAL_FORWARDS, bean.getTotalforwards());
        values.put(COL_CHANNEL_HAS_GROUP_INFO_RIGHTS, String.valueOf(bean.getHasGroupInfoRights()));
        values.put(COL_CHANNEL_ACTIVITY_LINE, bean.getActivtyLine());
        values.put(COL_CHANNEL_ACTIVITY_TIME, bean.getActivityTime());
        values.put(COL_CHANNEL_ACTIVITY_USER_NAME, bean.getActivityUserName());
        values.put(COL_CHANNEL_ACTIVITY_SCHOOL, bean.getActivitySchoolName());
        values.put(COL_CHANNEL_ACTIVITY_PIC, bean.getActivityPic());
        return values;
    }

    /**
     * Columns are looked up by name, not by position, so this works on a fresh table and on an
     * upgraded one alike, even where the column order differs.
     */
    private ChannelBean getVals(Cursor cursor) {
        // Compose text and last seek time are not read into the bean; getComposeText and
        // getLastSeekTime return them.
        ChannelBean bean = new ChannelBean();
        // A NULL INTEGER column reads as 0 here, and a NULL text column as null.
        bean.setPostId(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_POST_ID)));
        bean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_ID)));
        bean.setChannelName(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_NAME)));
        bean.setChannelLogoUrl(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_LOGO_URL)));
        bean.setTopic(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_TOPIC)));
        bean.setPostedDate(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_POSTED_DATE)));
        bean.setContent(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_CONTENT)));
        bean.setSharecount(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_SHARE_COUNT)));
        bean.setIssharable(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_IS_SHARABLE))));
        bean.setShareurl(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_SHARE_URL)));
        bean.setDoctype(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_DOC_TYPE)));
        bean.setPostType(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_POST_TYPE)));
        bean.setDownloadurl(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_DOWNLOAD_URL)));
        bean.setDocumentName(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_DOCUMENT_NAME)));
        bean.setLikes(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_LIKES)));
        bean.setYouLike(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_YOU_LIKE))));
        bean.setVideoThumnail(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_VIDEO_THUMBNAIL)));
        bean.setVideoUrl(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_VIDEO_URL)));
        bean.setTotalComment(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_TOTAL_COMMENT)));
        bean.setActivityUsmRefid(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_ACTIVITY_USMREFID)));
        bean.setSource(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_SOURCE)));
        bean.setStartTime(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_YOUTUBE_VIDEO_START_TIME)));
        bean.setEndTime(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_YOUTUBE_VIDEO_END_TIME)));
        bean.setVideoSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_VIDEO_SUGGESTED_TIME)));
        bean.setCarsoualInterval(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_CARSOUAL_INTERVAL)));
        bean.setSwId(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_SW_ID)));
        bean.setSwImageUrl(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_SW_IMAGE)));
        bean.setSwUrl(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_SW_URL)));
        bean.setSwFileName(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_SW_FILE_NAME)));
        bean.setPostDeleted(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_POST_DELETED))));
        bean.setActivtyMentor(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_ACTIVITY_MENTOR))));
        bean.setCategory(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_CATEGORY)));
        bean.setRecommendationscore(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_RECOMMENDED_SCORE)));
        bean.setTrendingflag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_IS_TRENDING))));
        bean.setPinnedflag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_IS_PINNED))));
        bean.setCanBeForwarded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_CAN_BE_FORWARDED))));
        bean.setForwarded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_IS_FORWARDED))));
        bean.setPublisherUsmrefid(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_PUBLISHER_ID)));
        bean.setPublisherName(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_PUBLISHER_NAME)));
        bean.setPublisherImage(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_PUBLISHER_IMAGE)));
        bean.setTotalforwards(cursor.getInt(cursor.getColumnIndex(COL_CHANNEL_TOTAL_FORWARDS)));
        bean.setHasGroupInfoRights(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_HAS_GROUP_INFO_RIGHTS))));
        bean.setActivtyLine(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_ACTIVITY_LINE)));
        bean.setActivityTime(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_ACTIVITY_TIME)));
        bean.setActivityUserName(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_ACTIVITY_USER_NAME)));
        bean.setActivitySchoolName(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_ACTIVITY_SCHOOL)));
        bean.setActivityPic(cursor.getString(cursor.getColumnIndex(COL_CHANNEL_ACTIVITY_PIC)));
        return bean;
    }

    /**
     * Returns all stored posts, newest post id first, in a new bean. The like, comment and poll
     * lists are left unset; the other channel tables fill them in. The list is empty, never null,
     * when nothing is stored or the read fails.
     */
    public ChannelCommonBean getAllChannels(Context context) {
        ChannelCommonBean channelCommonBean = new ChannelCommonBean();
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The column is INTEGER, so the sort is numeric. For example, post 120 comes
                // before post 99, which a text sort would reverse.
                cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_CHANNEL_POST_ID + " desc");
                // moveToFirst is false on an empty table, which leaves the list empty.
                if (cursor.moveToFirst()) {
                    do {
                        channelBeans.add(getVals(cursor));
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
        // Set after the lock and the finally block, so the bean gets a list even when the query
        // threw.
        channelCommonBean.setChannelBeans(channelBeans);
        return channelCommonBean;
    }

    /**
     * Returns a bean whose list holds the one stored post with this id, or an empty list when the
     * post is not stored.
     */
    public ChannelCommonBean getChannelByPostId(Context context, int postId) {
        ChannelCommonBean channelCommonBean = new ChannelCommonBean();
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The post id is the primary key, so at most one row matches.
                cursor = db.query(TABLE_NAME, null, COL_CHANNEL_POST_ID + " = ?",
                        new String[]{String.valueOf(postId)}, null, null, null);
                if (cursor.moveToFirst()) {
                    channelBeans.add(getVals(cursor));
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
        channelCommonBean.setChannelBeans(channelBeans);
        return channelCommonBean;
    }

    /**
     * Returns the comment the user left unsent on this post, or null when there is none.
     */
    public String getComposeText(Context context, int postId) {
        // Stays null both for a post that is not stored and for one with no draft.
        String text = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Only the one column is fetched, so it sits at index 0.
                cursor = db.query(TABLE_NAME, new String[]{COL_CHANNEL_COMPOSE_TEXT}, COL_CHANNEL_POST_ID + " = ?",
                        new String[]{String.valueOf(postId)}, null, null, null);
                if (cursor.moveToFirst()) {
                    // getString returns null for a NULL column, the same result as a missing post.
                    text = cursor.getString(0);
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
        return text;
    }

    /**
     * Returns the stored seek time of the post's video in seconds, 0 when none is stored.
     */
    public int getLastSeekTime(Context context, int postId) {
        int seekTime = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(TABLE_NAME, new String[]{COL_CHANNEL_LAST_SEEK_TIME}, COL_CHANNEL_POST_ID + " = ?",
                        new String[]{String.valueOf(postId)}, null, null, null);
                if (cursor.moveToFirst()) {
                    // getInt reads a NULL as 0, so a post never played and a post not stored both
                    // give 0.
                    seekTime = cursor.getInt(0);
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
        return seekTime;
    }

    /**
     * Writes the given values to the row of one post; a post that is not stored is left alone.
     */
    private void updatePost(int postId, ContentValues values) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.update(TABLE_NAME, values, COL_CHANNEL_POST_ID + " = ?", new String[]{String.valueOf(postId)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * A null text stores NULL, which clears the draft, and getComposeText then returns null.
     */
    public void updateComposeText(Context context, int postId, String text) {
        ContentValues values = new ContentValues();
        values.put(COL_CHANNEL_COMPOSE_TEXT, text);
        updatePost(postId, values);
    }

    /**
     * Stores the given number as it is; nothing is incremented here.
     */
    public void updateCommentCount(Context context, int postId, int totalComment) {
        ContentValues values = new ContentValues();
        values.put(COL_CHANNEL_TOTAL_COMMENT, totalComment);
        updatePost(postId, values);
    }

    /**
     * Both values go in one update, so the flag and the count are never stored out of step.
     */
    public void updateLike(Context context, int postId, boolean youLike, int likes) {
        ContentValues values = new ContentValues();
        values.put(COL_CHANNEL_YOU_LIKE, String.valueOf(youLike));
        values.put(COL_CHANNEL_LIKES, likes);
        updatePost(postId, values);
    }

    public void updateShareCount(Context context, int postId, int shareCount) {
        ContentValues values = new ContentValues();
        values.put(COL_CHANNEL_SHARE_COUNT, shareCount);
        updatePost(postId, values);
    }

    /**
     * The stored value survives later insertChannels calls, since that refresh does not write this
     * column.
     */
    public void updateLastSeekTime(Context context, int postId, int seekTime) {
        ContentValues values = new ContentValues();
        values.put(COL_CHANNEL_LAST_SEEK_TIME, seekTime);
        updatePost(postId, values);
    }

    /**
     * This also drops every compose text and seek time, which are kept in these rows. Rows of the
     * other channel tables are not touched by this call.
     */
    public void deleteAllData(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
}
