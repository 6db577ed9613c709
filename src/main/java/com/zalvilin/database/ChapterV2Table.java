/*
 * Stores one row per chapter in a 17-column SQLite table and reads those rows back as
 * SubjectTopicFeedBean objects for progress, recency and search lookups. Every public method takes
 * the instance lock, opens the database through appDb.getWritableDatabase(TABLE_NAME) and calls
 * appDb.closeDB() in its finally block, so no connection or cursor outlives a call, and calls on
 * the same instance run one at a time. The inserts derive a class name and a subject name from the
 * hyphen-separated chapter name. insertChapter also hands a search entry to AccessDatabaseTables
 * once the lock is released. Failures are printed and passed to
 * EduposseApplication.trackException, then swallowed, so callers see an empty list, null, -1 or no
 * change.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.learning.EduposseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ChapterV2Table {

    /**
     * These constants are the column names used in createTable and in the cursor-to-bean mapping.
     * Several queries below spell the same names literally (chapter_v2_table, chapter_class_name,
     * chapter_last_seen_on, col_aprefid), so renaming a constant does not update those strings.
     */
    public static final String TABLE_NAME = "chapter_v2_table";
    public static final String COL_ID = "id";
    public static final String COL_CHAPTER_ID = "chapter_id";
    public static final String COL_CHAPTER_NAME = "chapter_name";
    public static final String COL_CHAPTER_COMPLETION_PROGRESS = "chapter_completion_progress";
    public static final String COL_CHAPTER_COMPLETION_PERCENTAGE = "chapter_completion_percentage";
    public static final String COL_CHAPTER_ORDER_BY = "chapter_order_by";
    public static final String COL_CHAPTER_MODULE_COUNT = "chapter_module_count";
    public static final String COL_CHAPTER_LAST_MODULE_VISIT = "chapter_last_module_visit";
    public static final String COL_CHAPTER_LAST_SEEN_ON = "chapter_last_seen_on";


    public static final String COL_CHAPTER_SUBJECT_NAME = "chapter_subject_name";
    public static final String COL_CHAPTER_CLASS_NAME = "chapter_class_name";
    public static final String COL_CHAPTER_TRBREFID = "col_chapter_trbrefid";
    public static final String COL_APREFID = "col_aprefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOK = "col_book";
    public static final String COL_V_CHAPTERNAME = "col_v_chaptername";
    public static final String COL_BOOK_ID = "col_book_id";
    public static final String COL_V_CHAPTERNAME_ID = "col_v_chaptername_id";

    private SubjectTopicFeedBean subjectTopicFeedBean;
    private AppDb appDb;
    /**
     * Guards every method of this instance. Because it is an instance field, calls made on two
     * different ChapterV2Table objects are not serialized against each other.
     */
    Object lock = new Object();

    public ChapterV2Table(
            AppDb appDb) {
        this.appDb = appDb;
    }

    /**
     * Creates the table only when it is absent. The column order written here is the positional
     * order that the 17 placeholders in both INSERT statements fill, so adding, removing or
     * reordering a column must change both inserts. No column is declared as a key or as unique.
     */
    public void createTable(SQLiteDatabase db) {
        String CREATE_TABLE_SCHOOL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_CHAPTER_ID + " INTEGER," + COL_CHAPTER_NAME + " text," + COL_CHAPTER_COMPLETION_PROGRESS + " INTEGER," +
                COL_CHAPTER_COMPLETION_PERCENTAGE + " text," + COL_CHAPTER_ORDER_BY + " text," + COL_CHAPTER_MODULE_COUNT + " INTEGER," +
                COL_CHAPTER_LAST_MODULE_VISIT + " INTEGER," + COL_CHAPTER_LAST_SEEN_ON + " text," + COL_CHAPTER_SUBJECT_NAME + " text," +
                COL_CHAPTER_CLASS_NAME + " text," + COL_CHAPTER_TRBREFID + " INTEGER," + COL_APREFID + " INTEGER," + COL_SLICEREFID + " INTEGER," +
                COL_BOOK + " text," + COL_V_CHAPTERNAME + " text," + COL_BOOK_ID + " INTEGER," + COL_V_CHAPTERNAME_ID + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE_SCHOOL);
    }

    /**
     * Makes no change to the table on a version change.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts one chapter row and then records a matching search entry. Positions 6 to 8 (module
     * count, last module visit, last seen on) are not bound, so after clearBindings they are
     * stored as NULL. The row therefore has no last_seen_on until updateTimeInChapterTable or
     * updateAllChapter sets it, which keeps it out of the recency comparisons.
     */
    public void insertChapter(Context context, SubjectTopicFeedBean chapterBean, int trbRefId, int apRefId, int slicerefId, String book, String vChapterName
            , int bookId, int vChapterNameId) {
        // Gains its one entry only when the insert commits, because the bean is added after
        // endTransaction. On any exception the list stays empty, and that empty list is still
        // passed to insertSearchDeatils after the lock.
        ArrayList<SearchDeatilBean> searchedList = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase mDatabase = null;
            try {
                mDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // The schema has no key or unique column, so OR REPLACE has no conflict to
                // resolve, and each call adds a new row even when the chapter_id is already
                // present.
                String INSERT_CHAPTER_TABLE_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                SQLiteStatement insertStmt = mDatabase.compileStatement(INSERT_CHAPTER_TABLE_SQL);
                // The transaction opens after compileStatement, so a failure while compiling never
                // leaves a transaction open.
                mDatabase.beginTransaction();
                insertStmt.clearBindings();
                insertStmt.bindLong(1, chapterBean.getChannelId());
                // bindString throws IllegalArgumentException on a null value, so a bean with a
                // null name, percentage or order never reaches execute.
                insertStmt.bindString(2, chapterBean.getChapterName());
                insertStmt.bindLong(3, chapterBean.getChannelProgress());
                insertStmt.bindString(4, chapterBean.getCompletionPercentage());
                insertStmt.bindString(5, chapterBean.getOrderBy());
                // Splits the chapter name into a class part and a subject part. For example,
                // "Class-5-Maths-Part-1" gives the parts [Class, 5, Maths, Part, 1], the className
                // "Class-5" and the subjectName "Maths-Part-1". A name with no hyphen has a single
                // part, so reading index 1 throws, the catch logs the exception and nothing is
                // written.
                String[] chapterTopicName = chapterBean.getChapterName().split("-");

                String className = chapterTopicName[0] + "-" + chapterTopicName[1];
                String subjectName = "";

                // Rejoins the parts from index 2 onward with hyphens; the empty-string test only
                // decides whether a separator is needed. With "A-B" the loop never runs and
                // subjectName stays empty. Since split drops trailing empty strings, "A-B-" gives
                // the same result.
                for (int i = 2; i < chapterTopicName.length; i++) {
                    if (subjectName.equalsIgnoreCase("")) {
                        subjectName = subjectName + chapterTopicName[i];
                    } else {
                        subjectName = subjectName + "-" + chapterTopicName[i];
                    }
                }
                // Positions 9 and 10 come from the split rather than from the bean, so the stored
                // subject and class always follow the stored chapter name.
                insertStmt.bindString(9, subjectName);
                insertStmt.bindString(10, className);

                // Positions 11 to 17 take the method arguments in the same order as the last seven
                // columns in createTable.
                insertStmt.bindLong(11, trbRefId);
                insertStmt.bindLong(12, apRefId);
                insertStmt.bindLong(13, slicerefId);
                insertStmt.bindString(14, book);
                insertStmt.bindString(15, vChapterName);
                insertStmt.bindLong(16, bookId);
                insertStmt.bindLong(17, vChapterNameId);
                insertStmt.execute();
                // Marks the transaction for commit. Without this call, endTransaction rolls the
                // insert back.
                mDatabase.setTransactionSuccessful();
                // Runs on the success path; if a bind or execute throws, the finally block ends
                // the transaction before closeDB.
                mDatabase.endTransaction();

                // Builds the search record for this chapter. Ids that do not apply to a chapter
                // entry are set to -1, and module and post text are set to empty strings. Both
                // chapter title fields carry the derived subject name, and classAndSubject carries
                // the class name.
                SearchDeatilBean searchDeatilBean = new SearchDeatilBean();
                searchDeatilBean.setDocId(-1);
                searchDeatilBean.setChapterId(chapterBean.getChannelId());
                searchDeatilBean.setModuleId(-1);
                searchDeatilBean.setRchrefId(-1);
                searchDeatilBean.setChannelWallPostId(-1);
                searchDeatilBean.setTrbrefId(trbRefId);
                searchDeatilBean.setType("search_chapter_lesson");
                searchDeatilBean.setChapterTitle(subjectName);
                searchDeatilBean.setDubChapterTitle(subjectName);
                searchDeatilBean.setClassAndSubject(className);
                searchDeatilBean.setModuleTitle("");
                searchDeatilBean.setPostTitle("");
                searchDeatilBean.setPostDescription("");
                searchDeatilBean.setChannelWallPostSource("");
                searchDeatilBean.setChannelWallPostDescription("");
                searchDeatilBean.setChannelWallPostTitle("");
                searchedList.add(searchDeatilBean);

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // inTransaction is true here only when an exception skipped the endTransaction
                // above. The transaction is therefore ended exactly once, and on the failure path,
                // lacking setTransactionSuccessful, it is rolled back.
                if (mDatabase != null && mDatabase.inTransaction())
                    mDatabase.endTransaction();
                appDb.closeDB();
            }
        }
        // Runs outside the synchronized block and after closeDB, so the search write does not hold
        // this table's lock.
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        accessDatabaseTables.insertSearchDeatils(context, searchedList);
    }

    /**
     * Writes a whole list in one transaction. If any row throws, for example a name with no hyphen
     * or a null value passed to bindString, setTransactionSuccessful is skipped and the finally
     * block rolls back every row of the batch. Binds positions 1 to 5 and 8 to 11, carrying over
     * the bean's last-visit time and trbRefid. Module fields and positions 12 to 17 are stored as
     * NULL. An empty list commits an empty transaction.
     */
    public void insertChapterForRemovalOfPrimaryKey(Context context, ArrayList<SubjectTopicFeedBean> chapterList) {
        synchronized (lock) {
            SQLiteDatabase mDatabase = null;
            try {
                mDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String INSERT_CHAPTER_TABLE_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                SQLiteStatement insertStmt = mDatabase.compileStatement(INSERT_CHAPTER_TABLE_SQL);
                mDatabase.beginTransaction();
                for (int pos = 0; pos < chapterList.size(); pos++) {
                    SubjectTopicFeedBean chapterBean = chapterList.get(pos);
                    // A compiled statement keeps its bindings between executions. Clearing them
                    // keeps the previous chapter's values out of the positions this loop leaves
                    // unbound.
                    insertStmt.clearBindings();
                    insertStmt.bindLong(1, chapterBean.getChannelId());
                    insertStmt.bindString(2, chapterBean.getChapterName());
                    insertStmt.bindLong(3, chapterBean.getChannelProgress());
                    insertStmt.bindString(4, chapterBean.getCompletionPercentage());
                    insertStmt.bindString(5, chapterBean.getOrderBy());
                    // Same split as insertChapter: parts 0 and 1 form the class name, and the
                    // parts from index 2 onward, joined by hyphens, form the subject name.
                    String[] chapterTopicName = chapterBean.getChapterName().split("-");
                    String className = chapterTopicName[0] + "-" + chapterTopicName[1];
                    String subjectName = "";
                    for (int i = 2; i < chapterTopicName.length; i++) {
                        if (subjectName.equalsIgnoreCase("")) {
                            subjectName = subjectName + chapterTopicName[i];
                        } else {
                            subjectName = subjectName + "-" + chapterTopicName[i];
                        }
                    }
                    // The bean's last-visit time goes straight into chapter_last_seen_on, so these
                    // rows take part in the recency queries without a later update.
                    insertStmt.bindString(8, chapterBean.getLastTimeVisit());
                    insertStmt.bindString(9, subjectName);
                    insertStmt.bindString(10, className);
                    insertStmt.bindLong(11, chapterBean.getTrbRefid());
                    insertStmt.execute();
                }
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (mDatabase != null && mDatabase.inTransaction())
                    mDatabase.endTransaction();
                appDb.closeDB();
            }
        }
    }

    /**
     * Returns every row in the table's scan order, with id, name, progress, percentage, order,
     * trbRefid and last-seen time filled in. An empty table or any failure gives an empty list.
     */
    public ArrayList<SubjectTopicFeedBean> getAllChapter(Context context) {
        ArrayList<SubjectTopicFeedBean> chapterList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL = "SELECT  * FROM " + TABLE_NAME;
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                // moveToFirst returns false on an empty result; the do-while alone would read a
                // row before checking.
                if (cursor.moveToFirst()) {
                    do {
                        SubjectTopicFeedBean chapterBean = new SubjectTopicFeedBean();
                        chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                        chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                        chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                        chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        chapterBean.setTrbRefid(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_TRBREFID)));
                        chapterBean.setLastTimeVisit(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_LAST_SEEN_ON)));
                        chapterList.add(chapterBean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Closing the cursor before closeDB releases it while the lock is still held.
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return chapterList;
    }

    /**
     * Returns the trbRefid of the first row found for chapterId, or -1 when no row matches or the
     * query fails. When several rows share the id, which one comes first is not fixed by the
     * query.
     */
    public int getTrbRefid(Context context, int chapterId) {
        synchronized (lock) {
            int trbRefId = -1;
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // The id is appended as a number, so no argument binding is needed.
                String ALL_CHAPTER_TABLE_SQL = "SELECT " + COL_CHAPTER_TRBREFID + " FROM " + TABLE_NAME + " WHERE " + COL_CHAPTER_ID + " = " + chapterId;
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                if (cursor.moveToFirst()) {
                    trbRefId = cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_TRBREFID));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return trbRefId;
        }
    }

    /**
     * Returns, for each class name, the row or rows carrying that class's latest last_seen_on,
     * newest first.
     */
    public ArrayList<SubjectTopicFeedBean> getLatestAccess(Context context) {
        ArrayList<SubjectTopicFeedBean> chapterList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // The inner query takes max(chapter_last_seen_on) per chapter_class_name, and the
                // join keeps the rows equal to it. Times in "yyyy-MM-dd HH:mm:ss" form compare in
                // time order as text because the fields are fixed width and most significant
                // first. Two rows of one class with the same latest time both come back. MAX
                // ignores NULL, and NULL equals nothing in the join, so a class whose rows all
                // lack a time yields no row.
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // Latest visited chapter of each class
                String ALL_CHAPTER_TABLE_SQL = "select A.* from chapter_v2_table A join (select chapter_class_name" +
                        " ,max(chapter_last_seen_on) as chapter_last_seen_on from chapter_v2_table" +
                        " group by chapter_class_name) B on (A.chapter_class_name  = B.chapter_class_name and" +
                        " A.chapter_last_seen_on = B.chapter_last_seen_on) order by A.chapter_last_seen_on desc";
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                if (cursor.moveToFirst()) {
                    do {
                        // This mapping, like the other recency reads, does not fill the last-visit
                        // time.
                        SubjectTopicFeedBean chapterBean = new SubjectTopicFeedBean();
                        chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                        chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                        chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                        chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        chapterBean.setTrbRefid(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_TRBREFID)));
                        chapterList.add(chapterBean);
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
        return chapterList;
    }

    /**
     * Returns at most one row: the most recently seen chapter whose chapter_id matches a chrid in
     * classes_subject_name_verify_otp_table where col_is_for_training holds the text 'true'.
     * SQLite sorts NULL last in descending order, so a chapter without a time is returned only
     * when no matching chapter has one.
     */
    public ArrayList<SubjectTopicFeedBean> getLatestAccessTraining(Context context) {
        ArrayList<SubjectTopicFeedBean> chapterList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL = "select chp.* from chapter_v2_table chp, classes_subject_name_verify_otp_table cls where chp.chapter_id = cls.chrid and cls.col_is_for_training = 'true' order by chp.chapter_last_seen_on desc limit 1";
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                if (cursor.moveToFirst()) {
                    do {
                        SubjectTopicFeedBean chapterBean = new SubjectTopicFeedBean();
                        chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                        chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                        chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                        chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        chapterBean.setTrbRefid(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_TRBREFID)));
                        chapterList.add(chapterBean);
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
        return chapterList;
    }

    /**
     * Uses the same join, but with col_is_for_training = 'false' and the extra condition
     * col_aprefid < 1, which keeps rows where that value is 0 or negative. A comparison with NULL
     * is never true, so rows without an aprefid, as written by
     * insertChapterForRemovalOfPrimaryKey, are excluded. Returns at most one row.
     */
    public ArrayList<SubjectTopicFeedBean> getLatestAccessChapter(Context context) {
        ArrayList<SubjectTopicFeedBean> chapterList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL = "select chp.* from chapter_v2_table chp, classes_subject_name_verify_otp_table cls where chp.chapter_id = cls.chrid and cls.col_is_for_training = 'false' " +
                        " and col_aprefid < 1  order by chp.chapter_last_seen_on desc limit 1";
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                if (cursor.moveToFirst()) {
                    do {
                        SubjectTopicFeedBean chapterBean = new SubjectTopicFeedBean();
                        chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                        chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                        chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                        chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        chapterBean.setTrbRefid(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_TRBREFID)));
                        chapterList.add(chapterBean);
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
        return chapterList;
    }

    /**
     * Works like getLatestAccessChapter but has no aprefid filter and no limit, so every
     * non-training match comes back newest first. A chapter joined to several chrid rows appears
     * once per match.
     */
    public ArrayList<SubjectTopicFeedBean> getAllLatestAccessChapter(Context context) {
        ArrayList<SubjectTopicFeedBean> chapterList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL = "select chp.* from chapter_v2_table chp, classes_subject_name_verify_otp_table cls where chp.chapter_id = cls.chrid and cls.col_is_for_training = 'false' order by chp.chapter_last_seen_on desc";
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                if (cursor.moveToFirst()) {
                    do {
                        SubjectTopicFeedBean chapterBean = new SubjectTopicFeedBean();
                        chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                        chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                        chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                        chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        chapterBean.setTrbRefid(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_TRBREFID)));
                        chapterList.add(chapterBean);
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
        return chapterList;
    }

    /**
     * Looks up a row by exact chapter name, bound as an argument, and returns null when none
     * matches or the query fails. Only id, progress, percentage, name and order are set; trbRefid
     * and the last-visit time are not.
     */
    public SubjectTopicFeedBean getChapterIfExists(Context context, String chapter) {
        synchronized (lock) {
            SubjectTopicFeedBean chapterBean = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL = "SELECT  * FROM " + TABLE_NAME + " where " +
                        COL_CHAPTER_NAME + " = ? limit 1";
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, new String[]{chapter});
                if (cursor.moveToFirst()) {
                    chapterBean = new SubjectTopicFeedBean();
                    chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                    chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                    chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                    chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                    chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return chapterBean;
        }
    }

    /**
     * Same lookup keyed on chapter_id; LIMIT 1 picks a single row when several share the id.
     */
    public SubjectTopicFeedBean getChapterIfExists(Context context, int chapterId) {
        synchronized (lock) {
            SubjectTopicFeedBean chapterBean = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL = "SELECT  * FROM " + TABLE_NAME + " where " +
                        COL_CHAPTER_ID + " = " + chapterId + " limit 1";
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                if (cursor.moveToFirst()) {
                    chapterBean = new SubjectTopicFeedBean();
                    chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                    chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                    chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                    chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                    chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return chapterBean;
        }
    }

    /**
     * Chooses the lookup key by apRefId. When apRefId is above 0, the row must match aprefid,
     * slicerefid, book, vChapterName, bookId and vChapterNameId, with book and vChapterName bound
     * as arguments. Otherwise only chapterId is used and the other arguments are ignored; for
     * example, apRefId 0 with chapterId 12 runs the chapter_id = 12 query. Rows written by
     * insertChapterForRemovalOfPrimaryKey hold NULL in those six columns, so only the chapterId
     * branch can find them.
     */
    public SubjectTopicFeedBean getChapterIfExists(Context context, int chapterId, int apRefId, int slicerefId, String book, String vChapterName,
                                                   int bookId, int vChapterNameId) {
        synchronized (lock) {
            SubjectTopicFeedBean chapterBean = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL ;
                if(apRefId > 0) {
                    ALL_CHAPTER_TABLE_SQL = "SELECT  * FROM " + TABLE_NAME + " where " +
                            COL_APREFID + " = " + apRefId + " and " + COL_SLICEREFID + " = " + slicerefId + " and " +
                            COL_BOOK + " = ? and " + COL_V_CHAPTERNAME + " = ? and " + COL_BOOK_ID + " = " + bookId + " and " +
                            COL_V_CHAPTERNAME_ID + " = " + vChapterNameId + " limit 1";
                    cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, new String[]{book,vChapterName});
                } else {
                    ALL_CHAPTER_TABLE_SQL = "SELECT  * FROM " + TABLE_NAME + " where " +
                            COL_CHAPTER_ID + " = " + chapterId + " limit 1";
                    cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                }
                if (cursor.moveToFirst()) {
                    chapterBean = new SubjectTopicFeedBean();
                    chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                    chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                    chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                    chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                    chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return chapterBean;
        }
    }

    /**
     * Matches the query anywhere in the chapter name. SQLite LIKE ignores case for ASCII letters
     * by default, and a % or _ typed in the query acts as a wildcard. An empty query becomes "%%",
     * which matches every non-NULL name.
     */
    public ArrayList<SubjectTopicFeedBean> getAllChapterNameByTitleSearch(Context context, String query) {
        ArrayList<SubjectTopicFeedBean> chapterList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String ALL_CHAPTER_TABLE_SQL = "SELECT  * FROM " + TABLE_NAME + " where " +
                        COL_CHAPTER_NAME + " like ?";
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, new String[]{"%" + query + "%"});
                if (cursor.moveToFirst()) {
                    do {
                        SubjectTopicFeedBean chapterBean = new SubjectTopicFeedBean();
                        chapterBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        chapterBean.setChannelProgress(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PROGRESS)));
                        chapterBean.setCompletionPercentage(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_COMPLETION_PERCENTAGE)));
                        chapterBean.setChapterName(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME)));
                        chapterBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        chapterBean.setLastTimeVisit(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_LAST_SEEN_ON)));
                        chapterList.add(chapterBean);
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
        return chapterList;
    }

    /**
     * Sets the order value on every row with the bean's chapter id; the new value is bound and the
     * id is appended. When no row matches, nothing changes and nothing is raised.
     */
    public void updateOrderByInChapterTable(Context context, SubjectTopicFeedBean chapterBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_CHAPTER_TABLE_SQL = "UPDATE " + TABLE_NAME +
                        " SET " + COL_CHAPTER_ORDER_BY + "=? where " + COL_CHAPTER_ID
                        + "=" + chapterBean.getChannelId();
                sqLiteDatabase.execSQL(UPDATE_CHAPTER_TABLE_SQL, new Object[]{chapterBean.getOrderBy()});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Runs two separate UPDATE statements outside a transaction, so if the second fails, the new
     * time stays and trbRefid keeps its old value. The recency queries compare this time as text,
     * so only values in the same fixed-width form that updateAllChapter writes sort in time order.
     */
    public void updateTimeInChapterTable(Context context, int chapterId, String time, int trbRefid) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_CHAPTER_TABLE_SQL = "UPDATE " + TABLE_NAME +
                        " SET " + COL_CHAPTER_LAST_SEEN_ON + "=? where " + COL_CHAPTER_ID
                        + "=" + chapterId;
                sqLiteDatabase.execSQL(UPDATE_CHAPTER_TABLE_SQL, new Object[]{time});
                String UPDATE_CHAPTER_TABLE_SQL1 = "UPDATE " + TABLE_NAME +
                        " SET " + COL_CHAPTER_TRBREFID + "=" + trbRefid + " where " + COL_CHAPTER_ID
                        + "=" + chapterId;
                sqLiteDatabase.execSQL(UPDATE_CHAPTER_TABLE_SQL1);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Updates the percentage, bound as text, and the progress, appended as an int, on all rows
     * whose chapter_id equals channelId.
     */
    public void updateChannelProgressThroughChannelID(Context context, int channelId, String percentage, int completionProgress) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_CHANNEL_TABLE_SQL = "UPDATE " + TABLE_NAME +
                        " SET " + COL_CHAPTER_COMPLETION_PERCENTAGE + "=?," +
                        COL_CHAPTER_COMPLETION_PROGRESS + "=" +
                        +completionProgress + " where " + COL_CHAPTER_ID
                        + "=" + channelId;
                sqLiteDatabase.execSQL(UPDATE_CHANNEL_TABLE_SQL, new Object[]{percentage});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Rewrites the class name, subject name and last-seen time of every row, deriving the names
     * from chapter_name exactly as the inserts do. Each row gets the current time, so afterward
     * the recency order among rows depends only on the moment each row was updated. No transaction
     * wraps the loop: a name without a hyphen throws partway through, and the rows already updated
     * keep their changes.
     */
    public void updateAllChapter(Context context) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // Only id and name are read, because everything written below is derived from them
                // or from the clock.
                String ALL_CHAPTER_TABLE_SQL = "SELECT " + COL_CHAPTER_ID + "," + COL_CHAPTER_NAME + " FROM " + TABLE_NAME;
                cursor = sqLiteDatabase.rawQuery(ALL_CHAPTER_TABLE_SQL, null);
                if (cursor.moveToFirst()) {
                    do {
                        String chapterName = cursor.getString(cursor.getColumnIndex(COL_CHAPTER_NAME));
                        int chapterID = cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID));
                        String[] chapterTopicName = chapterName.split("-");
                        String subjectName = "";

                        for (int i = 2; i < chapterTopicName.length; i++) {
                            if (subjectName.equalsIgnoreCase("")) {
                                subjectName = subjectName + chapterTopicName[i];
                            } else {
                                subjectName = subjectName + "-" + chapterTopicName[i];
                            }
                        }
                        // A new Calendar and formatter are built for each row. The time zone is
                        // fixed to Asia/Calcutta, so the stored text does not depend on the
                        // device's zone.
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

                        String lastVisitedDate = simpleDateFormat.format(calendar.getTime());

                        String className = chapterTopicName[0] + "-" + chapterTopicName[1];

                        ContentValues values = new ContentValues();
                        values.put(COL_CHAPTER_SUBJECT_NAME, subjectName);
                        values.put(COL_CHAPTER_CLASS_NAME, className);
                        values.put(COL_CHAPTER_LAST_SEEN_ON, lastVisitedDate);
                        // The WHERE matches on chapter_id, so rows sharing an id are rewritten
                        // once for each of them read; they end with the values computed from the
                        // last one read.
                        sqLiteDatabase.update(TABLE_NAME, values, COL_CHAPTER_ID + "=" + chapterID, null);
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
    }

    /**
     * Deletes every row whose name equals chapterName exactly. Here = is case-sensitive, unlike
     * the LIKE search above.
     */
    public void deleteChapterIfExists(Context context, String chapterName) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                sqLiteDatabase.delete(TABLE_NAME, COL_CHAPTER_NAME + "=?", new String[]{chapterName});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Issues one DELETE per id with no transaction, so an exception stops the loop and leaves the
     * earlier deletions in place. An empty list does nothing. A null element turns into "= null",
     * which matches no row.
     */
    public void deleteChapterData(Context context, ArrayList<Integer> channelIdList) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                for (int pos = 0; pos < channelIdList.size(); pos++) {
                    String DELETE_HOMEWORK_TABLE = "DELETE FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + String.valueOf(channelIdList.get(pos));
                    sqLiteDatabase.execSQL(DELETE_HOMEWORK_TABLE);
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
     * Removes the rows whose name starts with "SCERT-". LIKE ignores ASCII case, so names with a
     * lower-case prefix are removed as well.
     */
    public void deleteSCERTChapterIfExists(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                String DELETE_CHAPTER_TABLE = "DELETE FROM " + TABLE_NAME + " where " + COL_CHAPTER_NAME + " like 'SCERT-%'";
                sqLiteDatabase.execSQL(DELETE_CHAPTER_TABLE);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

}
