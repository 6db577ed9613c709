/*
 * Stores lesson feed posts in one SQLite table, one row per post keyed by its reference id, and
 * reads them back into beans for the feed, search and progress screens. Apart from createTable and
 * onUpgrade, each public method takes this instance's lock, opens the database through appDb, runs
 * its SQL and calls appDb.closeDB in a finally block. Exceptions raised inside those try blocks
 * are printed and reported to the application tracker rather than rethrown, so callers get a
 * default such as 0, null, false or an empty list. Bulk inserts bind 50 positional parameters in
 * the same order that createTable declares the columns. All row reads go through getVals, which
 * takes the comment count from a separate comments table. The has_seen column holds the text codes
 * '0', '1' or '2'; the drop-record methods recompute it from time budgets and then feed the counts
 * into group and chapter completion figures.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.DroppedTrackRecordsBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.beans.SyncBucketBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * Holds no row data of its own; the only per-instance state is the database helper and the lock
 * object declared below.
 */
public class LPFeedsTable
{

    /**
     * Also passed as the argument to appDb.getWritableDatabase by every data method in this class.
     */
    public final static String TABLE_NAME = "feeds_table";

    /**
     * Receives the bean's channel id on insert (bind position 2) and is the filter for
     * chapter-level counts, lists and deletes.
     */
    public final static String COL_CHAPTER_ID = "chapter_id";
    /**
     * Receives the group id on insert (bind position 1); feeds are read, counted and deleted per
     * group through this column.
     */
    public final static String COL_GROUP_ID = "group_id";
    public final static String COL_FEEDS_NOTES = "feeds_notes";
    public final static String COL_FEEDS_TITLE = "feeds_title";
    public final static String COL_FEEDS_INDEX = "feeds_index";
    public final static String COL_FEEDS_TYPE = "feeds_type";
    public final static String COL_FEEDS_VIDEOURL = "feeds_videourl";
    public final static String COL_FEEDS_VIDEOTHUMBNAILURL = "feeds_videothumbnailurl";
    public final static String COL_FEEDS_SOURCE = "feeds_source";
    public final static String COL_FEEDS_YOUTUBE_VIDEO_CODE = "feeds_youtube_video_code";
    public final static String COL_FEEDS_YOUTUBE_VIDEO_START_TIME = "feeds_youtube_video_start_time";
    public final static String COL_FEEDS_YOUTUBE_VIDEO_END_TIME = "feeds_youtube_video_end_time";
    public final static String COL_FEEDS_FILEDOWNLOADURL = "feeds_filedownloadurl";
    public final static String COL_FEEDS_USERRATING = "feeds_userrating";
    public final static String COL_FEEDS_OVERALLRATING = "feeds_overallrating";
    public final static String COL_FEEDS_RATECOUNT = "feeds_ratecount";
    /**
     * Declared INTEGER PRIMARY KEY, so an INSERT OR REPLACE with an existing id overwrites the
     * whole row, and every single-post query or update matches on it, finding at most one row.
     */
    public final static String COL_FEEDS_RCHREFID = "feeds_rchrefid";
    public final static String COL_FEEDS_CHANNELNAME = "feeds_channelname";
    public final static String COL_FEEDS_CHANNELLOGOURL = "feeds_channellogourl";
    public final static String COL_FEEDS_ACTREFID = "feeds_actrefid";
    /**
     * Text column that this class fills with '0', '1' or '2'. getVals parses it with
     * Integer.parseInt, so a row left holding 'true', 'false' or NULL makes that read throw
     * NumberFormatException.
     */
    public final static String COL_FEEDS_HAS_SEEN = "feeds_has_seen";
    public final static String COL_FEEDS_ACTUALVIDEOURL = "feeds_actualvideourl";
    /**
     * insertVals leaves this position unbound, and getVals does not read it; only
     * updateTotalComment, updateCommentValueLpTable and updateWholeRowInLpTables write a value
     * here.
     */
    public final static String COL_FEEDS_TOTAL_COMMENTS = "feeds_total_comments";
    public final static String COL_FEEDS_TOTAL_HELPFUL = "feeds_total_helpful";
    public final static String COL_FEEDS_IS_HELPFUL = "feeds_is_helpful";

    public final static String COL_FEEDS_DOC_NAME = "feeds_doc_name";
    public final static String COL_FEEDS_HAS_VIDEO = "col_feeds_has_video";
    public final static String COL_FEEDS_HAS_PIC = "col_feeds_has_pic";
    public final static String COL_FEEDS_HAS_DOC = "col_feeds_has_doc";
    public final static String COL_FEEDS_PIC_NAME = "col_feeds_pic_name";
    public final static String COL_FEEDS_VIDEO_PROVIDER = "col_feeds_video_provider";

    public final static String COL_FEEDS_SUGGESTED_TIME = "col_feeds_suggested_time";
    public final static String COL_FEEDS_ACTUAL_TIME = "col_feeds_actual_time";
    public final static String COL_FEEDS_VIDEO_TIME = "col_feeds_video_time";

    public final static String COL_FEEDS_COMPOSE_COMMENT_TEXT = "col_feeds_compose_comment_text";
    public final static String COL_FEEDS_VIDEO_SUGGESTED_TIME = "col_feeds_video_suggested_time";

    public final static String COL_FEEDS_VIDEO_LAST_SEEK_TIME = "col_feeds_video_last_seek_time";
    public final static String COL_FEEDS_SHARE_URL = "col_feeds_share_url";
    public final static String COL_FEEDS_SHARE_COUNT = "col_feeds_share_count";
    /**
     * Stored as the text 'true' or 'false'. Each insert writes 'false', and
     * updateDropRecordsInLpTables resets it to 'false'.
     */
    public final static String COL_FEEDS_HAS_SEEN_LOADER = "col_feeds_has_seen_loader";
    public final static String COL_FEEDS_POST_TYPE = "col_feeds_post_type";
    public final static String COL_FEEDS_VIDEO_MAX_POINT = "col_feeds_video_max_point";
    /**
     * Stored as 'true' or 'false'. On insert it becomes 'true' only when has_seen is 1, and
     * afterwards updateHasReadinLPFeed can only raise it from false to true.
     */
    public final static String COL_FEEDS_HAS_READ = "col_feeds_has_read";
    /**
     * Left NULL on insert. It is set by updateWholeRowInLpTables when the video code changes, and
     * otherwise only ever raised by updateVsvtinLPFeed.
     */
    public final static String COL_FEEDS_VSVT = "col_feeds_vsvt";

    public final static String COL_FEEDS_CARSOUAL_INTERVAL = "col_feeds_carsoual_interval";
    public final static String COL_FEEDS_SW_ID = "col_feeds_sw_id";
    public final static String COL_FEEDS_SW_IMAGE = "col_feeds_sw_image";
    public final static String COL_FEEDS_SW_URL = "col_feeds_sw_url";
    public final static String COL_FEEDS_SW_FILE_NAME = "col_feeds_sw_file_name";

    public final static String COL_FEEDS_POST_DELETED= "col_feeds_post_deleted";
    /**
     * Must equal the number of columns createTable declares (50), because the insert statement
     * lists no column names. Adding a column means raising this count, adding the column at the
     * end of createTable and binding the new position in insertVals.
     */
    private static final int TOTAL_COLUMNS = 50;
    /**
     * Supplies the database handle for each call, the comments table object used by insertVals and
     * getVals, and the closeDB call that ends every method.
     */
    private AppDb appDb;

    public LPFeedsTable(AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Every data method synchronizes on this object, so calls on one instance run one at a time.
     * The lock belongs to the instance, so two instances of this class do not exclude each other.
     */
    Object lock = new Object();

    /**
     * IF NOT EXISTS keeps an existing table exactly as it is, so a device that already has this
     * table does not receive newly added columns from this statement. The order of the columns
     * here is the positional order that insertVals binds, from 1 (group_id) to 50 (post deleted).
     */
    public void createTable(SQLiteDatabase db) {

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_NAME
                        + "("
                        + COL_GROUP_ID + " INTEGER,"
                        + COL_CHAPTER_ID + " INTEGER,"
                        + COL_FEEDS_USERRATING + " REAL,"
                        + COL_FEEDS_OVERALLRATING + " REAL,"
                        + COL_FEEDS_RATECOUNT + " INTEGER,"
                        + COL_FEEDS_RCHREFID + " INTEGER PRIMARY KEY,"
                        + COL_FEEDS_CHANNELNAME + " text,"
                        + COL_FEEDS_CHANNELLOGOURL + " text,"
                        + COL_FEEDS_ACTREFID + " INTEGER,"
                        + COL_FEEDS_INDEX + " INTEGER,"
                        + COL_FEEDS_TITLE + " text,"
                        + COL_FEEDS_NOTES + " text,"
                        + COL_FEEDS_TYPE + " text,"
                        + COL_FEEDS_VIDEOURL + " text,"
                        + COL_FEEDS_VIDEOTHUMBNAILURL + " text,"
                        + COL_FEEDS_SOURCE + " text,"
                        + COL_FEEDS_YOUTUBE_VIDEO_CODE + " text,"
                        + COL_FEEDS_YOUTUBE_VIDEO_START_TIME + " INTEGER,"
                        + COL_FEEDS_YOUTUBE_VIDEO_END_TIME + " INTEGER,"
                        + COL_FEEDS_FILEDOWNLOADURL + " text,"
                        + COL_FEEDS_HAS_SEEN + " text,"
                        + COL_FEEDS_ACTUALVIDEOURL + " text,"
                        + COL_FEEDS_TOTAL_COMMENTS + " INTEGER,"
                        + COL_FEEDS_TOTAL_HELPFUL + " INTEGER,"
                        + COL_FEEDS_IS_HELPFUL + " text,"
                        + COL_FEEDS_DOC_NAME + " text,"
                        + COL_FEEDS_HAS_VIDEO + " text,"
                        + COL_FEEDS_HAS_PIC + " text,"
                        + COL_FEEDS_HAS_DOC + " text,"
                        + COL_FEEDS_PIC_NAME + " text,"
                        + COL_FEEDS_VIDEO_PROVIDER + " text,"
                        + COL_FEEDS_SUGGESTED_TIME + " INTEGER,"
                        + COL_FEEDS_ACTUAL_TIME + " INTEGER,"
                        + COL_FEEDS_VIDEO_TIME + " INTEGER,"
                        + COL_FEEDS_COMPOSE_COMMENT_TEXT + " text,"
                        + COL_FEEDS_VIDEO_SUGGESTED_TIME + " INTEGER,"
                        + COL_FEEDS_VIDEO_LAST_SEEK_TIME + " INTEGER,"
                        + COL_FEEDS_SHARE_URL + " text,"
                        + COL_FEEDS_SHARE_COUNT + " INTEGER,"
                        + COL_FEEDS_HAS_SEEN_LOADER + " text,"
                        + COL_FEEDS_POST_TYPE + " text,"
                        + COL_FEEDS_VIDEO_MAX_POINT + " INTEGER,"
                        + COL_FEEDS_HAS_READ + " text,"
                        + COL_FEEDS_VSVT + " INTEGER,"
                        + COL_FEEDS_CARSOUAL_INTERVAL + " INTEGER,"
                        + COL_FEEDS_SW_ID + " text,"
                        + COL_FEEDS_SW_IMAGE + " text,"
                        + COL_FEEDS_SW_URL + " text,"
                        + COL_FEEDS_SW_FILE_NAME + " text,"
                        + COL_FEEDS_POST_DELETED + " text"
                        + ")"
        );

    }



    /**
     * Writes every post of every group in the bean inside one transaction, then builds one
     * search-index entry per post. The search entries are handed on only after the lock is
     * released, so that second insert runs outside this table's lock. If an exception stops the
     * loop partway, the transaction is rolled back and no entries are passed on.
     */
    public void insertLPFeeds(Context context, SubjectTopicFeedBean bean, int trbrefId) {
        // Any interactivity data for a post is handed the same open db handle while the
        // transaction is still running. Search entries are collected in a local list and are only
        // used after the synchronized block ends.
        SQLiteDatabase db = null;
        // If the bean has no groups, or its groups have no posts, this list stays empty and is
        // still passed on to insertSearchDeatils.
        ArrayList<SearchDeatilBean> searchDetailBeans = new ArrayList<>();
        synchronized (lock) {
            try {
                // Any exception from here onward, including one thrown before beginTransaction,
                // lands in the catch below. That catch only ends a transaction when one is open.
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Compiled once and reused for every post. insertVals clears the bindings before
                // each post, so a position it skips is stored as NULL rather than keeping the
                // previous post's value.
                SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");");

                db.beginTransaction();

                // Groups form the outer loop and posts the inner one. Each group must have a
                // non-null post list; a null list throws NullPointerException, which rolls back
                // the posts already written.
                for (int l = 0; l < bean.getGroupList().size(); l++) {

                    for (int k = 0; k < bean.getGroupList().get(l).getLinksBeanlist().size(); k++) {
                        // The group id goes into group_id and the bean's channel id into
                        // chapter_id. trbrefId is only used to key the comment count that
                        // insertVals writes to the comments table.
                        insertVals(stmt, bean.getGroupList().get(l).getLinksBeanlist().get(k), bean.getChannelId(), bean.getGroupList().get(l).getGroupId(), trbrefId, db);

                        SearchDeatilBean searchDeatilBean = new SearchDeatilBean();
                        // The two ids that do not apply to a lesson post are set to -1, and the
                        // wall-post text fields further down are set to empty strings.
                        searchDeatilBean.setDocId(-1);
                        searchDeatilBean.setChapterId(bean.getChannelId());
                        searchDeatilBean.setModuleId(bean.getGroupList().get(l).getGroupId());
                        searchDeatilBean.setRchrefId(bean
                                .getGroupList().get(l)
                                .getLinksBeanlist().get(k)
                                .getRchrefid());
                        searchDeatilBean.setTrbrefId(trbrefId);
                        searchDeatilBean.setChannelWallPostId(-1);
                        // Every entry built here carries this fixed type string, which tags it as
                        // a lesson post in the search table.
                        searchDeatilBean.setType("search_post_lesson");
                        searchDeatilBean.setDubModuleTitle(bean
                                .getGroupList().get(l)
                                .getGroupLine2());

                        // The name is split on every '-' and rebuilt for each post. For example,
                        // "Class 9-Maths-Algebra-Part 1" gives classAndSubject "Class 9-Maths" and
                        // dubChapterName "Algebra-Part 1". A name with exactly two pieces gives an
                        // empty dubChapterName. A name with no '-' makes chapterName[1] throw,
                        // which rolls back the whole insert.
                        String[] chapterName = bean.getChapterName().split("-");

                        String classAndSubject = chapterName[0] + "-" + chapterName[1];
                        String dubChapterName = "";
                        for (int i = 2; i < chapterName.length; i++) {
                            // The first non-empty piece is added without a dash. An empty piece
                            // from a doubled dash leaves the string empty, so "A-B--C" yields "C"
                            // and not "-C".
                            if (dubChapterName.equalsIgnoreCase("")) {
                                dubChapterName = dubChapterName + chapterName[i];
                            } else {
                                dubChapterName = dubChapterName + "-" + chapterName[i];
                            }
                        }

                        searchDeatilBean.setDubChapterTitle(dubChapterName);
                        searchDeatilBean.setClassAndSubject(classAndSubject);
                        // The plain chapter and module titles stay empty; the names are carried in
                        // the dub titles set above.
                        searchDeatilBean.setChapterTitle("");
                        searchDeatilBean.setModuleTitle("");
                        searchDeatilBean.setPostTitle(bean
                                .getGroupList().get(l)
                                .getLinksBeanlist().get(k)
                                .getTitle());
                        searchDeatilBean.setPostDescription(bean
                                .getGroupList().get(l)
                                .getLinksBeanlist().get(k)
                                .getNotes());

                        searchDeatilBean.setChannelWallPostSource("");
                        searchDeatilBean.setChannelWallPostDescription("");
                        searchDeatilBean.setChannelWallPostTitle("");

                        // Added before the interactivity insert below. If that insert throws, the
                        // catch still clears the whole list, so no entry survives a rollback.
                        searchDetailBeans.add(searchDeatilBean);

                        // The same post is fetched again from the bean so that its interactivity
                        // list can be checked.
                        LinksFeedBean linksFeedBean = bean
                                .getGroupList().get(l)
                                .getLinksBeanlist().get(k);

                        // Interactivity rows are written only when the post has a non-empty list;
                        // a null or empty list skips the call.
                        if (linksFeedBean != null && linksFeedBean.getInterActivityBeans() != null &&
                                linksFeedBean.getInterActivityBeans().size() > 0) {
                            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                            accessDatabaseTables.insertInterActivityDataForFeed(appDb,context,linksFeedBean,db);
                        }
                    }
                }

                // Marking the transaction successful before endTransaction commits every row
                // written in the loop. Without this call, endTransaction would roll them back.
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
                // The inTransaction check covers failures raised before beginTransaction, such as
                // in compileStatement. Ending the transaction here without the success flag rolls
                // back every row written so far.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                searchDetailBeans.clear();
            } finally {
                // Runs after the commit or rollback, so the connection is released before the lock
                // is.
                appDb.closeDB();
            }

        }

        // Called even when the list is empty or was cleared by the catch above.
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        accessDatabaseTables.insertSearchDeatils(context, searchDetailBeans);

    }

    /**
     * Binds one post into positions 1 to 50 in createTable order and executes the replace. It also
     * writes the post's comment count to the comments table through the same db handle. bindString
     * rejects a null argument with IllegalArgumentException, so every string getter used here must
     * be non-null except the sw fields and the post-deleted flag, which are checked first.
     */
    private void insertVals(SQLiteStatement stmt, LinksFeedBean bean, int channelId, int contentSource, int trbrefId, SQLiteDatabase db) {
        // Clearing sets every position back to NULL, so positions 23, 42 and 44, and any sw
        // position that is skipped, are stored as NULL.
        stmt.clearBindings();
        stmt.clearBindings();
        stmt.bindLong(1, contentSource);
        stmt.bindLong(2, channelId);
        // Ratings are bound as doubles into the REAL columns, and counts and ids as longs.
        stmt.bindDouble(3, bean.getUserRating());
        stmt.bindDouble(4, bean.getOverAllRating());
        stmt.bindLong(5, bean.getRateCount());
        stmt.bindLong(6, bean.getRchrefid());
        stmt.bindString(7, bean.getChannelName());
        stmt.bindString(8, bean.getChannelLogoUrl());
        stmt.bindLong(9, bean.getActrefid());
        stmt.bindLong(10, bean.getIndex());
        stmt.bindString(11, bean.getTitle());
        stmt.bindString(12, bean.getNotes());
        stmt.bindString(13, bean.getType());
        stmt.bindString(14, bean.getVideoUrl());
        stmt.bindString(15, bean.getVideoThumbUrl());
        stmt.bindString(16, bean.getSource());
        stmt.bindString(17, bean.getVideoCodeForYoutube());
        stmt.bindLong(18, bean.getStartTime());
        stmt.bindLong(19, bean.getEndTime());
        stmt.bindString(20, bean.getFileDownloadUrl());
        // The int is turned into text, so 1 is stored as "1", the form that getVals parses with
        // Integer.parseInt.
        stmt.bindString(21, bean.getHasSeen()+"");
        stmt.bindString(22, bean.getActualVideoUrl());
        // The comment count goes to the comments table keyed by this post id and trbrefId, not to
        // position 23, which stays NULL in this row.
        int totalComment = bean.getTotalcomments();
        int rchrefId = bean.getRchrefid();
        LPFeedsNumberOfCommentsTable lpFeedsNumberOfCommentsTable = (LPFeedsNumberOfCommentsTable) appDb.getTableObject("lp_feeds_number_of_comment_table");
        // An insert is chosen when getNumberOfCommentsExist reports no row for this post and
        // trbrefId; otherwise the stored count is updated to the post's current total.
        if (!lpFeedsNumberOfCommentsTable.getNumberOfCommentsExist(db, rchrefId,trbrefId)) {
            lpFeedsNumberOfCommentsTable.insertNumberOfComments(db, rchrefId, totalComment,trbrefId);
        } else {
            lpFeedsNumberOfCommentsTable.updateTotalComment(db, rchrefId, totalComment,trbrefId);
        }

        stmt.bindLong(24, bean.getTotalhelpful());
        // Calling toString on these Boolean fields gives "true" or "false", which getVals reads
        // back with Boolean.parseBoolean. A null Boolean here throws NullPointerException.
        stmt.bindString(25, bean.getIsHelpful().toString());
        stmt.bindString(26, bean.getDocName());
        stmt.bindString(27, bean.getHasVideo().toString());
        stmt.bindString(28, bean.getHasPic().toString());
        stmt.bindString(29, bean.getHasDoc().toString());
        stmt.bindString(30, bean.getPicName());
        stmt.bindString(31, bean.getVideoProvider());
        stmt.bindLong(32, bean.getSuggestedPostTime());
        stmt.bindLong(33, bean.getActualPostTime());
        stmt.bindLong(34, bean.getVideoPostTime());
        stmt.bindString(35, bean.getComposeCommentText());
        stmt.bindLong(36, bean.getVideoSuggestedTime());
        stmt.bindLong(37, bean.getLastSeekTime());
        stmt.bindString(38, bean.getShareUrl());
        stmt.bindLong(39, bean.getShareCount());
        // The loader flag is written as 'false' on every insert, so a replaced row loses any
        // 'true' set earlier by updateHasseenLoader.
        stmt.bindString(40, String.valueOf(false));
        stmt.bindString(41, bean.getPostType());

        // has_read is taken from has_seen: 1 gives 'true', while 0 or 2 gives 'false'.
        if (bean.getHasSeen() == 1) {
            stmt.bindString(43, String.valueOf(true));
        } else {
            stmt.bindString(43, String.valueOf(false));
        }
        // columns 42 (video max point) and 44 (vsvt) stay unbound.
        stmt.bindLong(45, bean.getCarosualInterval());

        // Each sw field is bound only when it is non-null; otherwise its position stays NULL from
        // clearBindings, and getVals reads it back as null.
        if (bean.getSwId() != null) {
            stmt.bindString(46, bean.getSwId());
        }
        if (bean.getSwImageUrl() != null) {
            stmt.bindString(47, bean.getSwImageUrl());
        }
        if (bean.getSwUrl() != null) {
            stmt.bindString(48, bean.getSwUrl());
        }
        if (bean.getSwFileName() != null) {
            stmt.bindString(49, bean.getSwFileName());
        }
        // A null flag is stored as 'false'; otherwise String.valueOf gives 'true' or 'false'.
        if(bean.getPostDeleted() != null)
        {
            stmt.bindString(50, String.valueOf(bean.getPostDeleted()));
        }else
        {
            stmt.bindString(50, String.valueOf(false));
        }
        // Runs INSERT OR REPLACE, so a post whose id is already stored has its whole row replaced,
        // including columns reset to NULL or 'false'.
        stmt.execute();
    }

    /**
     * Fills the bean passed in and returns that same bean. It runs one query per group, filtered
     * by group id and the bean's channel id and ordered by feeds_index. Rows are appended to any
     * list the group already has, so calling this twice on one bean lists each post twice. On an
     * exception, groups filled before the failure keep their rows.
     */
    public SubjectTopicFeedBean getAllFeedsLesson(Context context, SubjectTopicFeedBean subjectTopicFeedBean, int trbrefId) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                for (int k = 0; k < subjectTopicFeedBean.getGroupList().size(); k++) {
                    // Closes the previous group's cursor before the variable is reused; the last
                    // cursor is closed in the finally block.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Both ids are ints joined straight into the SQL text, so no quoting is
                    // involved.
                    cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = " + subjectTopicFeedBean.getGroupList().get(k).getGroupId() + " and " + COL_CHAPTER_ID + " = " +  subjectTopicFeedBean.getChannelId() + " order by "+ COL_FEEDS_INDEX, null);
                    if (cursor.moveToFirst()) {
                        do {
                            // A list is created only when a group has at least one row, so a group
                            // with no stored posts keeps a null list if it started with one.
                            if (subjectTopicFeedBean.getGroupList().get(k).getLinksBeanlist() == null) {
                                subjectTopicFeedBean.getGroupList().get(k).setLinksBeanlist(new ArrayList<LinksFeedBean>());
                            }
                            // Each row also triggers a lookup in the comments table keyed by the
                            // post id and trbrefId.
                            subjectTopicFeedBean.getGroupList().get(k).getLinksBeanlist().add(getVals(cursor, db, trbrefId));
                        } while (cursor.moveToNext());
                    }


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

        return subjectTopicFeedBean;
    }

    /**
     * Builds a new bean from the cursor's current row. Columns are found by name, so the select
     * must include every column read here, which in practice means SELECT *. The comment count
     * comes from the comments table rather than from this table's total_comments column. Text
     * flags go through Boolean.parseBoolean, so NULL or any text other than "true" becomes false.
     */
    private LinksFeedBean getVals(Cursor cursor, SQLiteDatabase db, int trbrefId) {
        LinksFeedBean feedBean = new LinksFeedBean();
        feedBean.setUserRating(cursor.getDouble(cursor.getColumnIndex(COL_FEEDS_USERRATING)));
        feedBean.setOverAllRating(cursor.getDouble(cursor.getColumnIndex(COL_FEEDS_OVERALLRATING)));
        feedBean.setRateCount(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_RATECOUNT)));
        feedBean.setRchrefid(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_RCHREFID)));
        feedBean.setChannelName(cursor.getString(cursor.getColumnIndex(COL_FEEDS_CHANNELNAME)));
        feedBean.setChannelLogoUrl(cursor.getString(cursor.getColumnIndex(COL_FEEDS_CHANNELLOGOURL)));
        feedBean.setActrefid(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_ACTREFID)));
        feedBean.setIndex(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_INDEX)));
        feedBean.setTitle(cursor.getString(cursor.getColumnIndex(COL_FEEDS_TITLE)));
        feedBean.setNotes(cursor.getString(cursor.getColumnIndex(COL_FEEDS_NOTES)));
        feedBean.setType(cursor.getString(cursor.getColumnIndex(COL_FEEDS_TYPE)));
        feedBean.setVideoUrl(cursor.getString(cursor.getColumnIndex(COL_FEEDS_VIDEOURL)));
        feedBean.setVideoThumbUrl(cursor.getString(cursor.getColumnIndex(COL_FEEDS_VIDEOTHUMBNAILURL)));
        feedBean.setActualVideoUrl(cursor.getString(cursor.getColumnIndex(COL_FEEDS_ACTUALVIDEOURL)));
        feedBean.setSource(cursor.getString(cursor.getColumnIndex(COL_FEEDS_SOURCE)));
        feedBean.setVideoCodeForYoutube(cursor.getString(cursor.getColumnIndex(COL_FEEDS_YOUTUBE_VIDEO_CODE)));
        feedBean.setStartTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_YOUTUBE_VIDEO_START_TIME)));
        feedBean.setEndTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_YOUTUBE_VIDEO_END_TIME)));
        // Integer.parseInt throws NumberFormatException on NULL or non-numeric text such as
        // 'true'. That exception aborts the caller's whole read and lands in its catch.
        feedBean.setHasSeen(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_FEEDS_HAS_SEEN))));
        feedBean.setShowHasseenLoaderLocal(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_FEEDS_HAS_SEEN_LOADER))));
        LPFeedsNumberOfCommentsTable lpFeedsNumberOfCommentsTable = (LPFeedsNumberOfCommentsTable) appDb.getTableObject("lp_feeds_number_of_comment_table");
        // Search callers pass -1 for trbrefId, so their count is whatever the comments table holds
        // under that key.
        int totalComments = lpFeedsNumberOfCommentsTable.getNumberOfComments(db, feedBean.getRchrefid(),trbrefId);
        feedBean.setTotalcomments(totalComments);
        feedBean.setTotalhelpful(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_TOTAL_HELPFUL)));
        feedBean.setIsHelpful(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_FEEDS_IS_HELPFUL))));
        feedBean.setFileDownloadUrl((cursor.getString(cursor.getColumnIndex(COL_FEEDS_FILEDOWNLOADURL))));
        // The stored chapter_id is placed in the bean's channel id, matching the way insertLPFeeds
        // wrote it.
        feedBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
        feedBean.setGroupId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
        feedBean.setDocName((cursor.getString(cursor.getColumnIndex(COL_FEEDS_DOC_NAME))));
        feedBean.setHasVideo(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_FEEDS_HAS_VIDEO))));
        feedBean.setHasPic(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_FEEDS_HAS_PIC))));
        feedBean.setHasDoc(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_FEEDS_HAS_DOC))));
        feedBean.setPicName((cursor.getString(cursor.getColumnIndex(COL_FEEDS_PIC_NAME))));

        feedBean.setVideoProvider((cursor.getString(cursor.getColumnIndex(COL_FEEDS_VIDEO_PROVIDER))));

        feedBean.setSuggestedPostTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_SUGGESTED_TIME)));
        feedBean.setActualPostTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_ACTUAL_TIME)));
        feedBean.setVideoPostTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_TIME)));

        feedBean.setComposeCommentText(cursor.getString(cursor.getColumnIndex(COL_FEEDS_COMPOSE_COMMENT_TEXT)));

        feedBean.setVideoSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_SUGGESTED_TIME)));
        feedBean.setLastSeekTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_LAST_SEEK_TIME)));
        feedBean.setShareUrl(((cursor.getString(cursor.getColumnIndex(COL_FEEDS_SHARE_URL)))));
        feedBean.setShareCount(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_SHARE_COUNT)));

        feedBean.setPostType(((cursor.getString(cursor.getColumnIndex(COL_FEEDS_POST_TYPE)))));
        feedBean.setvMaxPoint(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_MAX_POINT)));
        feedBean.setHasRead(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_FEEDS_HAS_READ))));
        feedBean.setVsVt(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VSVT)));

        feedBean.setCarosualInterval(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_CARSOUAL_INTERVAL)));

        feedBean.setSwId(((cursor.getString(cursor.getColumnIndex(COL_FEEDS_SW_ID)))));
        feedBean.setSwImageUrl(((cursor.getString(cursor.getColumnIndex(COL_FEEDS_SW_IMAGE)))));
        feedBean.setSwUrl(((cursor.getString(cursor.getColumnIndex(COL_FEEDS_SW_URL)))));
        feedBean.setSwFileName(((cursor.getString(cursor.getColumnIndex(COL_FEEDS_SW_FILE_NAME)))));

        // Boolean.valueOf returns false for NULL or any text other than "true", so rows written
        // without the flag read as not deleted.
        feedBean.setPostDeleted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_FEEDS_POST_DELETED))));
        return feedBean;
    }

    /**
     * Returns chapter id then group id, in that order, or an empty list when no row exists or the
     * query fails, so callers must check the size before indexing.
     */
    public ArrayList<Integer> getChannelIdAndGroupIdFromFeedTable(Context context, int rchrefid) {
        ArrayList<Integer> chapterId = new ArrayList<>();
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(LPFeedsTable.TABLE_NAME);


                // The reference id is the primary key, so at most one row can match and only the
                // first is read.
                cursor = db.rawQuery("SELECT  * FROM " + LPFeedsTable.TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + rchrefid, null);
                if (cursor.moveToFirst()) {
                    chapterId.add(cursor.getInt(cursor.getColumnIndex(LPFeedsTable.COL_CHAPTER_ID)));
                    chapterId.add(cursor.getInt(cursor.getColumnIndex(LPFeedsTable.COL_GROUP_ID)));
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

        return chapterId;
    }

    /**
     * Returns the reference id of every post whose chapter_id matches, in no guaranteed order, or
     * an empty list when there are none.
     */
    public ArrayList<Integer> getAllPostsIDThroughChapterId(Context context, int chapterId) {
        ArrayList<Integer> rchrefIds = new ArrayList<>();
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(LPFeedsTable.TABLE_NAME);


                cursor = db.rawQuery("SELECT  " + LPFeedsTable.COL_FEEDS_RCHREFID + " FROM " + LPFeedsTable.TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + chapterId, null);
                if (cursor.moveToFirst()) {
                    do {
                        rchrefIds.add(cursor.getInt(cursor.getColumnIndex(LPFeedsTable.COL_FEEDS_RCHREFID)));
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

        return rchrefIds;
    }

    /**
     * Returns a new bean with only the four time fields set from the row. When no row matches,
     * every field keeps whatever a freshly constructed LinksFeedBean holds.
     */
    public LinksFeedBean getTimeSpentInFeedTable(Context context, int rchrefid) {
        LinksFeedBean feedBean = new LinksFeedBean();
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(LPFeedsTable.TABLE_NAME);


                cursor = db.rawQuery("SELECT * FROM " + LPFeedsTable.TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + rchrefid + " limit 1", null);
                if (cursor.moveToFirst()) {

                    feedBean.setSuggestedPostTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_SUGGESTED_TIME)));
                    feedBean.setActualPostTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_ACTUAL_TIME)));
                    feedBean.setVideoPostTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_TIME)));
                    feedBean.setVideoSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_SUGGESTED_TIME)));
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

        return feedBean;
    }

    /**
     * Returns "" when no row matches. A row whose compose text is NULL returns null, because
     * Cursor.getString gives null for a NULL column.
     */
    public String getComposeTextInFeedTable(Context context, int rchrefid) {
        String composeText = "";
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(LPFeedsTable.TABLE_NAME);

                cursor = db.rawQuery("SELECT * FROM " + LPFeedsTable.TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + rchrefid + " limit 1", null);
                if (cursor.moveToFirst()) {
                    composeText = cursor.getString(cursor.getColumnIndex(COL_FEEDS_COMPOSE_COMMENT_TEXT));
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

        return composeText;
    }

    /**
     * Writes only this table's column. getVals takes its count from the comments table, so this
     * value is not what a later read returns.
     */
    public void updateTotalComment(int rchref_Id, int totalcomments) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_TOTAL_COMMENTS + "=" + totalcomments + " where " + COL_FEEDS_RCHREFID + "=" + rchref_Id);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * The Boolean is joined into the SQL text inside quotes, storing 'true' or 'false'. A null
     * argument stores 'null', which getVals reads as false.
     */
    public void updateHasseenLoader(int rachrefId, Boolean showLoader) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN_LOADER + "=" + "'" + showLoader + "'" + " where " + COL_FEEDS_RCHREFID + "=" + rachrefId);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Matches the search text anywhere in the title through a bound LIKE pattern. Any % or _ in
     * the search text acts as a wildcard, and SQLite's default LIKE ignores case for ASCII
     * letters. An empty search returns every row whose title is not NULL.
     */
    public ArrayList<LinksFeedBean> getAllFeedsLessonByTitleSearch(Context context, String search) {
        SQLiteDatabase db = null;
        ArrayList<LinksFeedBean> linksFeedBeans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_FEEDS_TITLE + " like ?", new String[]{"%" + search + "%"});
                if (cursor.moveToFirst()) {
                    do {
                        // Passing -1 as trbrefId means the comment counts in these results are
                        // looked up under that key.
                        LinksFeedBean feedBean = getVals(cursor, db, -1);
                        linksFeedBeans.add(feedBean);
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

        return linksFeedBeans;
    }

    /**
     * Same as the title search, but the pattern is applied to the notes column.
     */
    public ArrayList<LinksFeedBean> getAllFeedsLessonByContentSearch(Context context, String search) {
        SQLiteDatabase db = null;
        ArrayList<LinksFeedBean> linksFeedBeans = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_FEEDS_NOTES + " like ?", new String[]{"%" + search + "%"});
                if (cursor.moveToFirst()) {
                    do {
                        LinksFeedBean feedBean = getVals(cursor, db, -1);
                        linksFeedBeans.add(feedBean);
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

        return linksFeedBeans;
    }

    /**
     * The first pass sets every listed post to '1'. The second pass sets forced-unseen posts to
     * '0', so a post in both lists ends as '0'. There is no transaction, so a failure partway
     * leaves the earlier updates in place.
     */
    public void updateHasSeenInLpFeed(SyncBucketBean syncBucket) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(LPFeedsTable.TABLE_NAME);
                for (int syncs = 0; syncs < syncBucket.getSyncs().size(); syncs++) {
                    for (int updatebleParam = 0; updatebleParam < syncBucket.getSyncs().get(syncs).getPosts().size(); updatebleParam++) {
                        // The quotes store the text '1', matching the form that insertVals writes
                        // and that the count queries compare against.
                        db.execSQL("UPDATE " + LPFeedsTable.TABLE_NAME + " SET " + LPFeedsTable.COL_FEEDS_HAS_SEEN + "=" + "'" + 1 + "'" + " where " + LPFeedsTable.COL_FEEDS_RCHREFID + "=" +  syncBucket.getSyncs().get(syncs).getPosts().get(updatebleParam).getPostId());
                    }
                }

                for (int syncs = 0; syncs < syncBucket.getSyncs().size(); syncs++) {
                    for (int updatebleParam = 0; updatebleParam < syncBucket.getSyncs().get(syncs).getForcedunseenposts().size(); updatebleParam++) {
                        db.execSQL("UPDATE " + LPFeedsTable.TABLE_NAME + " SET " + LPFeedsTable.COL_FEEDS_HAS_SEEN + "=" + "'" + 0 + "'" + " where " + LPFeedsTable.COL_FEEDS_RCHREFID + "=" + syncBucket.getSyncs().get(syncs).getForcedunseenposts().get(updatebleParam).getPostId());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Overwrites the stored row of the first post in the list and ignores the rest. get(0) runs
     * outside the try, so an empty list throws IndexOutOfBoundsException to the caller. Group and
     * chapter ids, compose text, doc and pic names, has_read and the loader flag are left as
     * stored. The three video progress columns change only when the video code differs.
     */
    public void updateWholeRowInLpTables(Context context, ArrayList<LinksFeedBean> postsUnseenOrUpdate) {
        SQLiteDatabase db = null;
        LinksFeedBean linksFeedBean = postsUnseenOrUpdate.get(0);
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Reads the stored video code and has_seen before they are overwritten, because
                // the progress decision below depends on both old values.
                Cursor cursor = db.rawQuery("SELECT  " + COL_FEEDS_YOUTUBE_VIDEO_CODE + " , " + COL_FEEDS_HAS_SEEN + " FROM " + TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + linksFeedBean.getRchrefid(), null);
                String actualYoutubeVideoCode = "";

                // When no row exists, these defaults send the code comparison into the reset
                // branch, but the update then matches no row, so nothing is written.
                int actualHasSeenValue = 0;
                if (cursor.moveToFirst()) {
                    actualYoutubeVideoCode = cursor.getString(cursor.getColumnIndex(COL_FEEDS_YOUTUBE_VIDEO_CODE));
                    // getInt converts the stored text '1' to 1. Only an exact 1 counts as seen
                    // here, so '2' falls into the reset branch.
                    actualHasSeenValue = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_HAS_SEEN));
                }

                ContentValues values = new ContentValues();

                values.put(COL_FEEDS_USERRATING, linksFeedBean.getUserRating());
                values.put(COL_FEEDS_OVERALLRATING, linksFeedBean.getOverAllRating());
                values.put(COL_FEEDS_RATECOUNT, linksFeedBean.getRateCount());
                values.put(COL_FEEDS_CHANNELNAME, linksFeedBean.getChannelName());
                values.put(COL_FEEDS_CHANNELLOGOURL, linksFeedBean.getChannelLogoUrl());
                values.put(COL_FEEDS_NOTES, linksFeedBean.getNotes());
                values.put(COL_FEEDS_TITLE, linksFeedBean.getTitle());
                values.put(COL_FEEDS_TYPE, linksFeedBean.getType());
                values.put(COL_FEEDS_VIDEOURL, linksFeedBean.getVideoUrl());
                values.put(COL_FEEDS_VIDEOTHUMBNAILURL, linksFeedBean.getVideoThumbUrl());
                values.put(COL_FEEDS_ACTUALVIDEOURL, linksFeedBean.getActualVideoUrl());
                values.put(COL_FEEDS_FILEDOWNLOADURL, linksFeedBean.getFileDownloadUrl());
                values.put(COL_FEEDS_SOURCE, linksFeedBean.getSource());
                values.put(COL_FEEDS_YOUTUBE_VIDEO_CODE, linksFeedBean.getVideoCodeForYoutube());
                values.put(COL_FEEDS_VIDEO_PROVIDER, linksFeedBean.getVideoProvider());
                values.put(COL_FEEDS_HAS_DOC, linksFeedBean.getHasDoc().toString());
                values.put(COL_FEEDS_HAS_VIDEO, linksFeedBean.getHasVideo().toString());
                values.put(COL_FEEDS_HAS_PIC, linksFeedBean.getHasPic().toString());

                values.put(COL_FEEDS_IS_HELPFUL, String.valueOf(linksFeedBean.getIsHelpful()));
                values.put(COL_FEEDS_ACTREFID, linksFeedBean.getActrefid());
                values.put(COL_FEEDS_INDEX, linksFeedBean.getIndex());
                values.put(COL_FEEDS_YOUTUBE_VIDEO_START_TIME, linksFeedBean.getStartTime());
                values.put(COL_FEEDS_YOUTUBE_VIDEO_END_TIME, linksFeedBean.getEndTime());
                // Writes this table's comment column. The count that getVals returns comes from
                // the comments table, which this method does not touch.
                values.put(COL_FEEDS_TOTAL_COMMENTS, linksFeedBean.getTotalcomments());
                values.put(COL_FEEDS_TOTAL_HELPFUL, linksFeedBean.getTotalhelpful());

                values.put(COL_FEEDS_SUGGESTED_TIME, linksFeedBean.getSuggestedPostTime());
                values.put(COL_FEEDS_ACTUAL_TIME, linksFeedBean.getActualPostTime());
                values.put(COL_FEEDS_VIDEO_TIME, linksFeedBean.getVideoPostTime());
                values.put(COL_FEEDS_VIDEO_SUGGESTED_TIME, linksFeedBean.getVideoSuggestedTime());

                values.put(COL_FEEDS_SHARE_URL, linksFeedBean.getShareUrl());
                values.put(COL_FEEDS_SHARE_COUNT, linksFeedBean.getShareCount());
                // The int is stored into a TEXT column, which SQLite keeps as text such as '1', so
                // the text comparisons in the count queries still match.
                values.put(COL_FEEDS_HAS_SEEN, linksFeedBean.getHasSeen());

                values.put(COL_FEEDS_POST_TYPE, linksFeedBean.getPostType());
                values.put(COL_FEEDS_CARSOUAL_INTERVAL, linksFeedBean.getCarosualInterval());

                values.put(COL_FEEDS_SW_ID, linksFeedBean.getSwId());
                values.put(COL_FEEDS_SW_IMAGE, linksFeedBean.getSwImageUrl());
                values.put(COL_FEEDS_SW_URL, linksFeedBean.getSwUrl());
                values.put(COL_FEEDS_SW_FILE_NAME, linksFeedBean.getSwFileName());

                values.put(COL_FEEDS_POST_DELETED,String.valueOf(linksFeedBean.getPostDeleted()));

                // Runs only when the video code changed, comparing without regard to case. If the
                // post was seen, progress jumps to the end: with start 30 and end 90, last seek
                // and max point become 90 and vsvt becomes 60. Otherwise all three are set to 0.
                // An unchanged code leaves them as stored.
                if (!actualYoutubeVideoCode.equalsIgnoreCase(linksFeedBean.getVideoCodeForYoutube())) {
                    if(actualHasSeenValue == 1) {
                        int videoPostTime = linksFeedBean.getEndTime() - linksFeedBean.getStartTime();
                        values.put(COL_FEEDS_VIDEO_LAST_SEEK_TIME, linksFeedBean.getEndTime());
                        values.put(COL_FEEDS_VIDEO_MAX_POINT, linksFeedBean.getEndTime());
                        values.put(COL_FEEDS_VSVT, videoPostTime);
                    }else
                    {
                        values.put(COL_FEEDS_VIDEO_LAST_SEEK_TIME,0);
                        values.put(COL_FEEDS_VIDEO_MAX_POINT,0);
                        values.put(COL_FEEDS_VSVT,0);
                    }
                }

                // Updates by primary key only; when the post is not stored, nothing is written and
                // no row is inserted.
                db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + "=" + linksFeedBean.getRchrefid(), null);

                // As in insertLPFeeds, interactivity data is written only for a non-empty list,
                // using the same open db handle.
                if(linksFeedBean != null && linksFeedBean.getInterActivityBeans() != null &&
                        linksFeedBean.getInterActivityBeans().size() > 0)
                {
                    AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                    accessDatabaseTables.insertInterActivityDataForFeed(appDb,context,linksFeedBean,db);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {

                appDb.closeDB();
            }
        }
    }

    /**
     * Returns null when the post is not stored or the read fails; otherwise it returns a full bean
     * built by getVals with the given trbrefId.
     */
    public LinksFeedBean getLPFeedPost(Context context, int rchrefId, int trbrefId) {
        SQLiteDatabase db = null;
        LinksFeedBean linksFeedBean = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefId, null);
                if (cursor.moveToFirst()) {
                    linksFeedBean = getVals(cursor, db, trbrefId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return linksFeedBean;
    }

    /**
     * Overwrites both stored times with the values given; the drop-record methods later subtract
     * from these same columns.
     */
    public void updateActualTimeSpentInFeedTable(Context context, int rchrefid, int time, int videoTime) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_FEEDS_ACTUAL_TIME, time);
                values.put(COL_FEEDS_VIDEO_TIME, videoTime);
                db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + "=" + rchrefid, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * The status is bound as given, so callers must pass '0', '1' or '2' for getVals to be able to
     * parse it back.
     */
    public void updateHasSeenInLpTables(Context context, int rchrefid, String status) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=?" + " where " + COL_FEEDS_RCHREFID + "=" + rchrefid, new Object[]{String.valueOf(status)});


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Rewrites rows holding 'true' or 'false' to '1' or '0', the form getVals parses. Rows holding
     * any other value are left alone.
     */
    public void updateHasSeenInLpTablesInInteger(Context context) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "='1' where " + COL_FEEDS_HAS_SEEN + "='true'");
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "='0' where " + COL_FEEDS_HAS_SEEN + "='false'");


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Stores the draft text as given; a null text stores NULL, which getComposeTextInFeedTable
     * then returns as null.
     */
    public void updateComposeCommentText(Context context, int rchrefId, String text) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_FEEDS_COMPOSE_COMMENT_TEXT, text);
                db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + "=" + rchrefId, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Only ever raises the stored value. With 40 stored, passing 25 changes nothing and passing 55
     * stores 55. A NULL column reads as 0. An unknown post also reads as 0, and then the update
     * matches no row.
     */
    public void updateVsvtinLPFeed(Context context, int rchrefId, int vsvt) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_VSVT + " FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefId, null);
                int actualVsvt = 0;
                if (cursor.moveToFirst()) {
                    actualVsvt = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VSVT));
                }

                if (actualVsvt < vsvt) {
                    ContentValues values = new ContentValues();
                    values.put(COL_FEEDS_VSVT, vsvt);
                    db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + "=" + rchrefId, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns vsvt, start time and end time in that order, with each left at 0 when no row matches
     * or the read fails.
     */
    public int[] getVsvtFromLPFeed(Context context, int rchrefId) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            int actualVsvt = 0, youtube_video_start_time = 0, youtube_video_end_time = 0;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefId, null);
                if (cursor.moveToFirst()) {
                    actualVsvt = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VSVT));
                    youtube_video_start_time = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_YOUTUBE_VIDEO_START_TIME));
                    youtube_video_end_time = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_YOUTUBE_VIDEO_END_TIME));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
            return new int[]{actualVsvt, youtube_video_start_time, youtube_video_end_time};
        }
    }

    /**
     * One-way: the flag is written only when it is stored as false and the argument is true.
     * Passing false never clears it, and an unknown post matches no row.
     */
    public void updateHasReadinLPFeed(Context context, int rchrefId, Boolean hasread) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                appDb.getWritableDatabase(TABLE_NAME);
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_HAS_READ + " FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefId, null);
                boolean actualHasread = false;
                if (cursor.moveToFirst()) {
                    actualHasread = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_FEEDS_HAS_READ)));
                }

                if (!actualHasread && hasread) {
                    ContentValues values = new ContentValues();

                    values.put(COL_FEEDS_HAS_READ, String.valueOf(hasread));
                    db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + "=" + rchrefId, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
    }

    /**
     * The helpful flag is bound as text and the count is joined into the SQL, so both columns
     * change in a single statement.
     */
    public void updateIsHelpfulLpTables(Context context, int rchrefid, String ishelpful, int totalhelpful) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_IS_HELPFUL + "=?" + "," + COL_FEEDS_TOTAL_HELPFUL + "=" + totalhelpful + " where " + COL_FEEDS_RCHREFID + "=" + rchrefid, new Object[]{String.valueOf(ishelpful)});


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Same effect as updateTotalComment: only this table's column changes, not the comments table
     * that getVals reads.
     */
    public void updateCommentValueLpTable(Context context, int rchrefid, int totalComment) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_TOTAL_COMMENTS + "=" + totalComment + " where " + COL_FEEDS_RCHREFID + "=" + rchrefid);


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * The rating is quoted in the SQL, but the column's REAL affinity stores text such as '4.5' as
     * the number 4.5.
     */
    public void updateOverallRatingInLpTablesThroughRefID(Context context, int rchrefid, double rating, int ratecount) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_OVERALLRATING + "=" + "'" + rating + "'" + "," + COL_FEEDS_RATECOUNT + "=" + ratecount + " where " + COL_FEEDS_RCHREFID + "=" + rchrefid);


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * For each record it optionally marks the post '2', subtracts the elapsed time from the group
     * total, and recomputes the group completion percentage. It then reduces the post's remaining
     * times and re-derives has_seen. Unlike updateDropRecordsInLpTables, it leaves has_read and
     * the loader flag alone, subtracts no extra 1, computes the percentage before this post's
     * has_seen changes, and updates no chapter-level progress.
     */
    public void updateDropRecordsInLpTablesSecondMethod(Context context, ArrayList<DroppedTrackRecordsBean> trackRecords) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null, chapterGroupTable = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                for (int index = 0; index < trackRecords.size(); index++) {
                    DroppedTrackRecordsBean trackRecordsBean = trackRecords.get(index);

                    // Applied first; the has_seen decision later in the same pass always writes
                    // '0', '1' or '2', so this value does not survive to the end of the iteration.
                    if (trackRecordsBean.getExclusiveseen())
                        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'2'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());


                    cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + trackRecordsBean.getRchrefid() + " limit 1", null);
                    // These stay 0 when the post is not stored, and the group queries below then
                    // run against group_id 0.
                    int actualPostTime = 0, suggestedTimeForVideo = 0, groupId = 0, actualVideoPostTime = 0;
                    if (cursor.moveToFirst()) {
                        actualVideoPostTime = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_TIME));
                        suggestedTimeForVideo = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_SUGGESTED_TIME));
                        actualPostTime = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_ACTUAL_TIME));
                        groupId = cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID));
                    }

                    // Reads the group's running time from chapter_group_v2_table on the same
                    // connection; when the group has no row, that time starts at 0.
                    chapterGroupTable = db.rawQuery("SELECT * FROM chapter_group_v2_table where group_id = " + groupId + " limit 1", null);
                    int groupActualTime = 0;
                    if (chapterGroupTable.moveToFirst()) {
                        groupActualTime = chapterGroupTable.getInt(chapterGroupTable.getColumnIndex("col_group_actual_time"));
                    }

                    // For example, 300 minus an elapse time of 45 gives 255. Unlike the per-post
                    // times below, this result is not clamped at zero.
                    groupActualTime = groupActualTime-(int)trackRecordsBean.getElapseTime();

                    if(chapterGroupTable != null)
                        chapterGroupTable.close();

                    // Counts the group's posts that are stored as exactly '1' by stepping through
                    // the rows.
                    Cursor hasSeenCursor = db.rawQuery("SELECT " + COL_FEEDS_HAS_SEEN + " FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId + " AND " + COL_FEEDS_HAS_SEEN + " = '1'", null);
                    double totalHasSeen = 0;

                    if (hasSeenCursor.moveToFirst()) {
                        do {
                            totalHasSeen = totalHasSeen + 1;
                        } while (hasSeenCursor.moveToNext());
                    }

                    if(hasSeenCursor != null)
                    {
                        hasSeenCursor.close();
                    }

                    Cursor totalPostCursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId, null);
                    double totalPosts = 0;
                    if (totalPostCursor.moveToFirst()) {
                        do {
                            totalPosts = totalPosts + 1;
                        } while (totalPostCursor.moveToNext());
                    }


                    // For example, 3 seen of 8 posts gives 37.5, which the cast truncates to 37. A
                    // group with no rows gives 0.0/0.0, which is NaN, and the int cast turns it
                    // into 0.
                    int analyticsPercentage = (int) ((totalHasSeen / totalPosts) * 100);

                    db.execSQL("UPDATE chapter_group_v2_table SET col_group_actual_time = " + groupActualTime + " where group_id = " + groupId);
                    db.execSQL("UPDATE chapter_group_v2_table SET group_completion_progress = " + analyticsPercentage + " where group_id = " + groupId);

                    int suggestedVideoTime = 0;
                    int suggestedTime = 0;

                    // The seen length and elapse time are taken off the stored remainders. For
                    // example, a video time of 100 minus a seen length of 30 leaves 70; anything
                    // below zero is stored as 0.
                    suggestedVideoTime = actualVideoPostTime - (int) trackRecordsBean.getSeenlength();
                    suggestedTime = actualPostTime - (int) trackRecordsBean.getElapseTime();

                    if (suggestedVideoTime <= 0) {
                        suggestedVideoTime = 0;
                    }

                    if (suggestedTime <= 0) {
                        suggestedTime = 0;
                    }

                    db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_VIDEO_TIME + "=" + suggestedVideoTime + "," + COL_FEEDS_ACTUAL_TIME + "=" + suggestedTime + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());

                    // A zero video suggested time always gives '0'. Otherwise, suggested 120
                    // against a remainder of 70 gives '2', and a remainder of at least the
                    // suggested time gives '1'.
                    if (suggestedTimeForVideo == 0) {
                        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'0'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                    } else {
                        if (suggestedTimeForVideo > suggestedVideoTime) {
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'2'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                        } else {
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'1'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                        }

                        // Checked after the '1' or '2' is written and overrides it. A fully used
                        // time budget, such as 50 minus 50, sets the post to '0' even when its
                        // video result was '2'.
                        if (suggestedTime == 0) {
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'0'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
    }

    /**
     * Handles each dropped record in order: it resets the post's flags, reduces group and post
     * times, re-derives has_seen, and recomputes group progress from the new state. It then
     * recomputes chapter progress from seen posts and taken tests. There is no transaction, so
     * records already processed keep their changes if a later one fails.
     */
    public void updateDropRecordsInLpTables(Context context, ArrayList<DroppedTrackRecordsBean> trackRecords) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null, chapterGroupTable = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                for (int index = 0; index < trackRecords.size(); index++) {
                    DroppedTrackRecordsBean trackRecordsBean = trackRecords.get(index);

                    // Applied first; the has_seen decision later in this iteration always writes
                    // '0', '1' or '2', so this value does not survive.
                    if (trackRecordsBean.getExclusiveseen())
                        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'2'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());

                    // Both flags are forced to 'false' for the dropped post before its times are
                    // read.
                    db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_READ + "=" + "'" + String.valueOf(false) + "'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());

                    db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN_LOADER + "=" + "'" + String.valueOf(false) + "'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());

                    // Closes the previous record's last cursor before the variable is reused.
                    if (cursor != null)
                        cursor.close();

                    cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + trackRecordsBean.getRchrefid() + " limit 1", null);
                    int actualPostTime = 0, suggestedTimeForVideo = 0, groupId = 0, actualVideoPostTime = 0, chapterId = 0;
                    if (cursor.moveToFirst()) {
                        actualVideoPostTime = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_TIME));
                        suggestedTimeForVideo = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_SUGGESTED_TIME));
                        actualPostTime = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_ACTUAL_TIME));
                        groupId = cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID));
                        chapterId = cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID));
                    }

                    if (cursor != null)
                        cursor.close();

                    /**
                     * Calculating group actual time
                     */
                    chapterGroupTable = db.rawQuery("SELECT * FROM chapter_group_v2_table where group_id = " + groupId + " limit 1", null);
                    int groupActualTime = 0;
                    if (chapterGroupTable.moveToFirst()) {
                        groupActualTime = chapterGroupTable.getInt(chapterGroupTable.getColumnIndex("col_group_actual_time"));
                    }

                    // For example, a stored 300 minus an elapse time of 45 gives 255, written
                    // straight back. The result is not clamped, so it can become negative.
                    groupActualTime = groupActualTime - (int) trackRecordsBean.getElapseTime();
                    db.execSQL("UPDATE chapter_group_v2_table SET col_group_actual_time = " + groupActualTime + " where group_id = " + groupId);

                    if (chapterGroupTable != null)
                        chapterGroupTable.close();

                    int suggestedVideoTime = 0;
                    int suggestedTime = 0;

                    suggestedVideoTime = actualVideoPostTime - (int) trackRecordsBean.getSeenlength();
                    suggestedTime = actualPostTime - (int) trackRecordsBean.getElapseTime();
                    // One extra unit is taken off the post time. For example, 50 minus 45 minus 1
                    // leaves 4, and a post with only the elapse time left ends at 0.
                    suggestedTime = suggestedTime - 1;// decreased by 1

                    if (suggestedVideoTime <= 0) {
                        suggestedVideoTime = 0;
                    }

                    if (suggestedTime <= 0) {
                        suggestedTime = 0;
                    }

                    db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_VIDEO_TIME + "=" + suggestedVideoTime + "," + COL_FEEDS_ACTUAL_TIME + "=" + suggestedTime + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());

                    // Same decision chain as the other drop method: a zero suggested time gives
                    // '0'; otherwise '2' when the remainder is below it and '1' when it is not,
                    // then '0' when the post time is used up.
                    if (suggestedTimeForVideo == 0) {
                        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'0'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                    } else {
                        if (suggestedTimeForVideo > suggestedVideoTime) {
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'2'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                        } else {
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'1'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                        }

                        if (suggestedTime == 0) {
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_HAS_SEEN + "=" + "'0'" + " where " + COL_FEEDS_RCHREFID + "=" + trackRecordsBean.getRchrefid());
                        }
                    }

                    if(cursor != null)
                        cursor.close();
                    // Counts after this post's has_seen was written, so the group percentage
                    // already includes the post's new state.
                    cursor = db.rawQuery("SELECT " + COL_FEEDS_HAS_SEEN + " FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId + " AND " + COL_FEEDS_HAS_SEEN + " = '1'", null);
                    double totalHasSeen = 0;

                    if (cursor.moveToFirst()) {
                        do {
                            totalHasSeen = totalHasSeen + 1;
                        } while (cursor.moveToNext());
                    }

                    if (cursor != null)
                        cursor.close();

                    cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId, null);
                    double totalPosts = 0;
                    if (cursor.moveToFirst()) {
                        do {
                            totalPosts = totalPosts + 1;
                        } while (cursor.moveToNext());
                    }


                    // For example, 5 seen of 8 posts gives 62.5, stored as 62. A group with no
                    // rows gives NaN, and the cast turns it into 0.
                    int groupAnalyticsPercentage = (int) ((totalHasSeen / totalPosts) * 100);
                    db.execSQL("UPDATE chapter_group_v2_table SET group_completion_progress = " + groupAnalyticsPercentage + " where group_id = " + groupId);

                    /**
                     * Chapter completion progress from seen posts and taken tests
                     */
                    AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                    // Each call returns an array read by position: the first element is the done
                    // count and the second the total.
                    int[] obj = accessDatabaseTables.getTotalHasSeenCountAndTotalPostAccordingtoChapterIdFromLPFeedsTable(context,chapterId);
                    double totalHasSeenPost = obj[0];
                    double totalPost = obj[1];
                    int[] totalTestTakenArr = accessDatabaseTables.getTotalTestTakenCountAndTotalTestAccordingtoChapterIdFromModuleGroupTable(context,chapterId);
                    int totalTestTaken =  totalTestTakenArr[0];
                    int totalTest = totalTestTakenArr[1];

                    // For example, 6 seen posts plus 1 taken test over 10 posts plus 2 tests gives
                    // 58.33, stored as 58 and as "58.33%". The operands are doubles, so zero
                    // totals give NaN, which casts to 0 and formats as "NaN%". String.format uses
                    // the default locale, so the decimal separator can differ.
                    int totalCompletionProgress = (int)((totalHasSeenPost+totalTestTaken)/(totalPost+totalTest)*100);

                    String percentageProgress = String.format("%.2f", (((totalHasSeenPost + totalTestTaken) / (totalPost + totalTest)) * 100));
                    percentageProgress = percentageProgress+"%";

                    accessDatabaseTables.updateCompletionProgressInClassesAndSubjectTrhroughDroppedRecord(context,chapterId,totalCompletionProgress,percentageProgress,true,-1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns the stored helpful count, or 0 when the post is not stored, the column is NULL, or
     * the query fails.
     */
    public int getTotalIsHelpful(Context context, int rchrefid) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            int isHelpful = 0;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_TOTAL_HELPFUL + " FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefid, null);
                if (cursor.moveToFirst()) {
                    isHelpful = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_TOTAL_HELPFUL));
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

            return isHelpful;
        }
    }

    /**
     * Counts the group's posts stored as either '1' or '2' by stepping through the matching rows.
     */
    public int getTotalOrangeAndGreenHasSeen(Context context, int groupId) {
        SQLiteDatabase db = null;
        int totalHasSeen = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_HAS_SEEN + " FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId + " AND " + COL_FEEDS_HAS_SEEN + " in('1','2')", null);


                if (cursor.moveToFirst()) {
                    do {
                        totalHasSeen = totalHasSeen + 1;
                    } while (cursor.moveToNext());
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return totalHasSeen;
    }

    /**
     * Counts only the group's posts stored as '2'.
     */
    public int getTotalOrangeHasSeen(Context context, int groupId) {
        SQLiteDatabase db = null;
        int totalHasSeen = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_HAS_SEEN + " FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId + " AND " + COL_FEEDS_HAS_SEEN + " = '2'", null);


                if (cursor.moveToFirst()) {
                    do {
                        totalHasSeen = totalHasSeen + 1;
                    } while (cursor.moveToNext());
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return totalHasSeen;
    }

    /**
     * The return inside the try still runs the finally block first, so the cursor and database are
     * closed before the result reaches the caller.
     */
    public boolean getLPFeedPostExist(Context context, int rchrefId) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefId, null);
                return cursor.moveToFirst();
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return false;
        }
    }

    /**
     * Returns the stored share count, or 0 when the post is not stored or the read fails.
     */
    public int getShareCount(int rchrefId) {
        SQLiteDatabase db = null;
        int value = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefId, null);
                if (cursor.moveToFirst()) {
                    value = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_SHARE_COUNT));
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return value;
    }

    /**
     * Sets the share count to the given value rather than adding to the stored one.
     */
    public void updateShareCountInLpTables(int rachrefId, int value) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_SHARE_COUNT + "=" + value + " where " + COL_FEEDS_RCHREFID + "=" + rachrefId);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Overwrites the stored max point with the value given, even when that value is lower than the
     * one already stored.
     */
    public void updateMaxPointForVideo(Context context, int lastSeekTime, int rachrefId) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.put(COL_FEEDS_VIDEO_MAX_POINT, lastSeekTime);
                db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + "=" + rachrefId, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Counts a chapter's posts stored as exactly '1'; posts stored as '2' are not included.
     */
    public int getTotalHasSeenAccordingtochapterid(Context context, int chapterId) {
        int totalHasSeen = 0;

        SQLiteDatabase db = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_HAS_SEEN + " FROM " + TABLE_NAME + " WHERE " + COL_CHAPTER_ID + " = " + chapterId + " AND " + COL_FEEDS_HAS_SEEN + " = '1'", null);


                if (cursor.moveToFirst()) {
                    do {
                        totalHasSeen = totalHasSeen + 1;
                    } while (cursor.moveToNext());
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return totalHasSeen;
    }




    /**
     * Returns the max point and the last seek time, in that order, with each left at 0 when no row
     * matches or the stored value is NULL.
     */
    public int[] getVIdeoMaxPoint(Context context, int rchrefId) {
        SQLiteDatabase db = null;
        int vmaxPoint[] = new int[2];
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_VIDEO_MAX_POINT + "," + COL_FEEDS_VIDEO_LAST_SEEK_TIME + " FROM " + TABLE_NAME + " WHERE " + COL_FEEDS_RCHREFID + " = " + rchrefId, null);
                if (cursor.moveToFirst()) {
                    vmaxPoint[0] = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_MAX_POINT));
                    vmaxPoint[1] = cursor.getInt(cursor.getColumnIndex(COL_FEEDS_VIDEO_LAST_SEEK_TIME));
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return vmaxPoint;
    }

    /**
     * Same count as getTotalHasSeenAccordingtochapterid, but filtered by group id instead of
     * chapter id.
     */
    public int getTotalHasSeen(Context context, int groupId) {
        SQLiteDatabase db = null;
        int totalHasSeen = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT " + COL_FEEDS_HAS_SEEN + " FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId + " AND " + COL_FEEDS_HAS_SEEN + " = '1'", null);


                if (cursor.moveToFirst()) {
                    do {
                        totalHasSeen = totalHasSeen + 1;
                    } while (cursor.moveToNext());
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return totalHasSeen;
    }

    /**
     * Counts every row in the chapter by stepping through the cursor, whatever each post's
     * has_seen value.
     */
    public int getTotalPost(Context context, int chapterId) {
        SQLiteDatabase db = null;
        int totalPosts = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_CHAPTER_ID + " = " + chapterId, null);


                if (cursor.moveToFirst()) {
                    do {
                        totalPosts = totalPosts + 1;
                    } while (cursor.moveToNext());
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return totalPosts;
    }

    /**
     * Counts every row in the group, whatever each post's has_seen value.
     */
    public int getTotalPostFromGroup(Context context, int groupId) {
        SQLiteDatabase db = null;
        int totalPosts = 0;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_GROUP_ID + " = " + groupId, null);


                if (cursor.moveToFirst()) {
                    do {
                        totalPosts = totalPosts + 1;
                    } while (cursor.moveToNext());
                }


            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }

        return totalPosts;
    }


    /**
     * Overwrites the stored last seek time with the value given, without comparing it to the
     * stored max point.
     */
    public void updateLastSeekTimeInLpTables(int rchrefid, int lastMaxPoint) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_FEEDS_VIDEO_LAST_SEEK_TIME + "=" + lastMaxPoint + " where " + COL_FEEDS_RCHREFID + "=" + rchrefid);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Removes one post by primary key. Its entry in the comments table is not touched here.
     */
    public void deleteFeedLesson(Context context, int rchrefId) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + rchrefId);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Removes every stored post of each group in the bean, for the bean's channel id. This
     * includes posts that are no longer in the bean's own lists.
     */
    public void deleteAllFeedsLesson(Context context, SubjectTopicFeedBean bean) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                for (int k = 0; k < bean.getGroupList().size(); k++) {
                    db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = " + bean.getGroupList().get(k).getGroupId() + " and " + COL_CHAPTER_ID + " = " + bean.getChannelId());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Removes all posts of each listed chapter. A null element becomes the text "null", and that
     * comparison matches no row.
     */
    public void deleteChapterData(Context context,ArrayList<Integer> chapterIdArrList){
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                for (int k = 0; k < chapterIdArrList.size(); k++) {
                    db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + String.valueOf(chapterIdArrList.get(k)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }
    /**
     * Removes only the posts listed in the bean, by reference id. Each group must have a non-null
     * post list, or the loop throws NullPointerException and later groups are skipped.
     */
    public void deleteAllClasseName(Context context, SubjectTopicFeedBean bean) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                for (int k = 0; k < bean.getGroupList().size(); k++) {
                    for (int l = 0; l < bean.getGroupList().get(k).getLinksBeanlist().size(); l++) {
                        int recordId = bean.getGroupList().get(k).getLinksBeanlist().get(l).getRchrefid();
                        db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_FEEDS_RCHREFID + " = " + recordId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Empties the whole table, across every chapter and group.
     */
    public void deleteAllClasseName(Context context) {
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                db.execSQL("DELETE FROM " + TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Makes no schema change on a version change, so any new column reaches existing tables only
     * through other code.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
