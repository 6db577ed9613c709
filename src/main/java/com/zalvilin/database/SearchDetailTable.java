package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

/**
 * The local search index: one row per searchable item (a chapter, a module, a lesson post or a
 * wall post), with the ids that lead to it and the texts it is found by. col_type tells which kind
 * of item a row is, for example "search_chapter_lesson"; ids that do not apply hold -1.
 */
public class SearchDetailTable {

    public static final String TABLE_NAME = "search_detail_table";
    public static final String COL_ID = "id";
    public static final String COL_TYPE = "col_type";
    public static final String COL_DOC_ID = "col_doc_id";
    public static final String COL_CHAPTER_ID = "col_chapter_id";
    public static final String COL_MODULE_ID = "col_module_id";
    public static final String COL_RCHREFID = "col_rchrefid";
    public static final String COL_TRBREFID = "col_trbrefid";
    public static final String COL_CHANNEL_WALL_POST_ID = "col_channel_wall_post_id";
    public static final String COL_CHAPTER_TITLE = "col_chapter_title";
    public static final String COL_DUB_CHAPTER_TITLE = "col_dub_chapter_title";
    public static final String COL_CLASS_AND_SUBJECT = "col_class_and_subject";
    public static final String COL_MODULE_TITLE = "col_module_title";
    public static final String COL_DUB_MODULE_TITLE = "col_dub_module_title";
    public static final String COL_POST_TITLE = "col_post_title";
    public static final String COL_POST_DESCRIPTION = "col_post_description";
    public static final String COL_CHANNEL_WALL_POST_TITLE = "col_channel_wall_post_title";
    public static final String COL_CHANNEL_WALL_POST_DESCRIPTION = "col_channel_wall_post_description";
    public static final String COL_CHANNEL_WALL_POST_SOURCE = "col_channel_wall_post_source";

    private AppDb appDb;
    Object lock = new Object();

    public SearchDetailTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // The ids are INTEGER columns. The delete passes them as strings, and SQLite compares
        // those as numbers because of the column affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_TYPE + " text,"
                + COL_DOC_ID + " INTEGER,"
                + COL_CHAPTER_ID + " INTEGER,"
                + COL_MODULE_ID + " INTEGER,"
                + COL_RCHREFID + " INTEGER,"
                + COL_TRBREFID + " INTEGER,"
                + COL_CHANNEL_WALL_POST_ID + " INTEGER,"
                + COL_CHAPTER_TITLE + " text,"
                + COL_DUB_CHAPTER_TITLE + " text,"
                + COL_CLASS_AND_SUBJECT + " text,"
                + COL_MODULE_TITLE + " text,"
                + COL_DUB_MODULE_TITLE + " text,"
                + COL_POST_TITLE + " text,"
                + COL_POST_DESCRIPTION + " text,"
                + COL_CHANNEL_WALL_POST_TITLE + " text,"
                + COL_CHANNEL_WALL_POST_DESCRIPTION + " text,"
                + COL_CHANNEL_WALL_POST_SOURCE + " text)");
    }

    /**
     * Stores the items in one transaction. An item stored before with the same type and ids is
     * replaced, so fetching a chapter again does not index it twice.
     */
    public void insertSearchDetails(Context context, ArrayList<SearchDeatilBean> beans) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // If any bean fails, the whole batch is rolled back, its deletes included, and the
                // old index stays as it was.
                db.beginTransaction();
                for (int i = 0; i < beans.size(); i++) {
                    SearchDeatilBean bean = beans.get(i);
                    // The delete and the insert share the transaction, so an item is never left
                    // removed without its new row. All seven key values must match, including -1
                    // for ids that do not apply. A bean that differs in any of them adds a row
                    // beside the old one. When two beans in one list have the same key, only the
                    // later one is kept.
                    db.delete(TABLE_NAME, COL_TYPE + " = ? and " + COL_DOC_ID + " = ? and " + COL_CHAPTER_ID + " = ? and "
                                    + COL_MODULE_ID + " = ? and " + COL_RCHREFID + " = ? and " + COL_TRBREFID + " = ? and "
                                    + COL_CHANNEL_WALL_POST_ID + " = ?",
                            new String[]{bean.getType(), String.valueOf(bean.getDocId()), String.valueOf(bean.getChapterId()),
                                    String.valueOf(bean.getModuleId()), String.valueOf(bean.getRchrefId()),
                                    String.valueOf(bean.getTrbrefId()), String.valueOf(bean.getChannelWallPostId())});
                    // Only the seven key columns decide what is replaced. The texts are written as
                    // given and may differ from the old row's.
                    ContentValues values = new ContentValues();
                    values.put(COL_TYPE, bean.getType());
                    values.put(COL_DOC_ID, bean.getDocId());
                    values.put(COL_CHAPTER_ID, bean.getChapterId());
                    values.put(COL_MODULE_ID, bean.getModuleId());
                    values.put(COL_RCHREFID, bean.getRchrefId());
                    values.put(COL_TRBREFID, bean.getTrbrefId());
                    values.put(COL_CHANNEL_WALL_POST_ID, bean.getChannelWallPostId());
                    values.put(COL_CHAPTER_TITLE, bean.getChapterTitle());
                    values.put(COL_DUB_CHAPTER_TITLE, bean.getDubChapterTitle());
                    values.put(COL_CLASS_AND_SUBJECT, bean.getClassAndSubject());
                    values.put(COL_MODULE_TITLE, bean.getModuleTitle());
                    values.put(COL_DUB_MODULE_TITLE, bean.getDubModuleTitle());
                    values.put(COL_POST_TITLE, bean.getPostTitle());
                    values.put(COL_POST_DESCRIPTION, bean.getPostDescription());
                    values.put(COL_CHANNEL_WALL_POST_TITLE, bean.getChannelWallPostTitle());
                    values.put(COL_CHANNEL_WALL_POST_DESCRIPTION, bean.getChannelWallPostDescription());
                    values.put(COL_CHANNEL_WALL_POST_SOURCE, bean.getChannelWallPostSource());
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Errors are logged and reported only, so the caller is not told when the index
                // was not updated.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Skipped when opening or beginning failed, since no transaction is open then.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }
}
