/*
 * Stores the module groups of chapters in one SQLite table and converts its rows to and from
 * GroupFeedBean and SubjectTopicFeedBean objects. Data comes in through insertModuleGroup, which
 * also passes comment handle types, MCQ data and search entries to AccessDatabaseTables. A set of
 * UPDATE methods changes single flags, times, progress and filters, while the read methods rebuild
 * beans or count rows per chapter. Each data method synchronizes on the shared lock, gets the
 * database from appDb and calls appDb.closeDB() in its finally block. Exceptions inside the locked
 * blocks are caught, printed and tracked, and the method returns its default or partly filled
 * result.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.McqQuestionCommonBean;
import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class ModuleGroupV2Table {

    /**
     * Supplies the database for each data method: every one, reads included, calls
     * getWritableDatabase(TABLE_NAME) and pairs it with closeDB() in a finally block.
     */
    private AppDb appDb;

    /**
     * The column order that counts is the one in createTable, not the order of these constants,
     * because the INSERT statements bind their 32 values by position.
     */
    public static final String TABLE_NAME = "chapter_group_v2_table";
    public static final String COL_GROUP_ID = "group_id";
    public static final String COL_GROUP_INDEX = "group_index";
    public static final String COL_GROUP_TEACHING_DAYS = "group_teaching_days";
    public static final String COL_GROUP_LINE_ONE = "group_line_one";
    public static final String COL_GROUP_LINE_TWO = "group_line_two";
    public static final String COL_CHAPTER_ID = "chapter_id";
    public static final String COL_CHAPTER_ORDER_BY = "chapter_order_by";
    public static final String COL_GROUP_COMPLETION_PROGRESS = "group_completion_progress";
    public static final String COL_GROUP_TOTAL_POST = "group_total_post";
    /**
     * Holds a small numeric code rather than a flag. The shown queries treat 1 and 2 as assessment
     * modules. getTotalTestTakenAccordingtochapterid counts only 2,
     * updateHasAssesmentInModuleGroupTable sets 2, and updateCanOpenBool stops its walk at 1.
     */
    public static final String  COL_GROUP_HAS_ASSESMENT = "col_group_has_assesment";
    public static final String  COL_GROUP_COMPLETION_PERCENTAGE = "group_completion_percentage";
    public static final String  COL_GROUP_START_DATE = "col_group_start_date";
    public static final String  COL_GROUP_END_DATE = "col_group_end_date";
    public static final String  COL_GROUP_SUGGESTED_TIME = "col_group_suggested_time";
    public static final String  COL_GROUP_ACTUAL_TIME = "col_group_actual_time";
    /**
     * Holds the text "true" or "false", written with String.valueOf or string concatenation.
     * Readers convert it with Boolean.parseBoolean, so NULL or any other text reads as false.
     */
    public static final String  COL_GROUP_CARDOPEN = "col_group_cardopen";
    public static final String  COL_GROUP_FILTER_BY = "col_group_filter_by";
    /**
     * The restricted and can-open columns also hold "true"/"false" text. updateCanOpenBool and
     * updateCardOpenBooleanForPreviousVersion compare them with '=' against those literals, which
     * is case-sensitive in SQLite, so another spelling would not match.
     */
    public static final String  COL_GROUP_IS_RESTRICTED = "col_group_is_restricted";
    public static final String  COL_GROUP_CAN_OPEN = "col_group_can_open";
    public static final String  COL_GROUP_RESTRICTION_MESSAGE = "col_group_restriction_message";
    public static final String  COL_GROUP_TEST_TYPE = "col_group_test_type";
    /**
     * Stored as text with a default of '0' and parsed with Double.valueOf on every read. A NULL or
     * non-numeric value makes that read throw, which ends the loop of the calling method.
     */
    public static final String  COL_GROUP_TEST_WEIGHT = "col_group_test_weight";
    public static final String  COL_GROUP_TEST_TITLE = "col_group_test_title";
    public static final String  COL_GROUP_TEST_DESCRIPTION = "col_group_test_description";
    public static final String  COL_MODULE_END_ACTIVITY_TEXT = "col_module_end_activity_text";

    /**
     * These seven columns are filled only by insertModuleGroup. getAllModulesAnnual filters on all
     * seven when aprefId > 0, and deleteAllModules filters on all of them except the trbrefid
     * column. insertModuleGroupForPrimaryKey leaves them NULL.
     */
    public static final String  COL_APREFID = "col_aprefid";
    public static final String COL_SLICEREFID = "col_slicerefid";
    public static final String COL_BOOK = "col_book";
    public static final String COL_BOOKREFID = "col_bookrefid";
    public static final String COL_BOOK_CHAPTER_ID = "col_book_chapter_id";

    public static final String COL_V_CHAPTERNAME = "col_v_chaptername";
    public static final String COL_TRBREFID = "col_trbrefid";


    /**
     * Monitor shared by every data method of this instance. It serializes calls made through the
     * same object, while another instance of this class holds its own lock.
     */
    Object lock = new Object();

    /**
     * Only keeps the given AppDb; no database work happens until a method is called.
     */
    public ModuleGroupV2Table(AppDb appDb) {
        this.appDb = appDb;

    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS, so where the table already exists nothing changes and
     * columns added to this statement are not created by it. No primary or unique key is declared.
     * The defaults ('0' for the test weight, '' for the end-activity text) apply only when an
     * insert omits the column. The inserts here supply all 32 positions, and a position left
     * unbound is written as NULL rather than as the default.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" +
                COL_CHAPTER_ID + " INTEGER," +
                COL_GROUP_ID + " INTEGER ," +
                COL_GROUP_INDEX + " INTEGER," +
                COL_GROUP_TEACHING_DAYS + " INTEGER," +
                COL_GROUP_LINE_ONE + " text," +
                COL_GROUP_LINE_TWO + " text," +
                COL_CHAPTER_ORDER_BY + " text," +
                COL_GROUP_COMPLETION_PROGRESS + " INTEGER," +
                COL_GROUP_TOTAL_POST + " INTEGER," +
                COL_GROUP_COMPLETION_PERCENTAGE + " text," +
                COL_GROUP_START_DATE + " text," +
                COL_GROUP_END_DATE + " text," +
                COL_GROUP_HAS_ASSESMENT + " INTEGER," +
                COL_GROUP_SUGGESTED_TIME + " INTEGER," +
                COL_GROUP_ACTUAL_TIME + " INTEGER," +
                COL_GROUP_CARDOPEN + " text," +
                COL_GROUP_FILTER_BY + " text," +
                COL_GROUP_IS_RESTRICTED + " text," +
                COL_GROUP_CAN_OPEN + " text," +
                COL_GROUP_RESTRICTION_MESSAGE + " text," +
                COL_GROUP_TEST_TYPE + " text," +
                COL_GROUP_TEST_WEIGHT + " text default '0'," +
                COL_GROUP_TEST_TITLE + " text," +
                COL_GROUP_TEST_DESCRIPTION + " text," +

                COL_APREFID + " INTEGER," +
                COL_SLICEREFID + " INTEGER," +
                COL_BOOK + " text," +
                COL_V_CHAPTERNAME + " text," +
                COL_TRBREFID + " INTEGER," +
                COL_BOOKREFID + " INTEGER," +
                COL_BOOK_CHAPTER_ID + " INTEGER,"+
                COL_MODULE_END_ACTIVITY_TEXT + " text default" + " \'\'" +
                ")");
    }

    /**
     * Empty, so a schema upgrade changes nothing in this table through this method.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes one row per GroupFeedBean in the feed's group list, each tagged with the feed's
     * chapter id and the seven annual keys passed in. Inside the loop it also stores each group's
     * comment handle type and, when present and successful, its MCQ questions, handing both calls
     * the db that holds the open transaction. It then passes one search entry per module to
     * AccessDatabaseTables. An empty group list commits an empty transaction and sends an empty
     * list on.
     */
    public void insertModuleGroup(Context mContext,SubjectTopicFeedBean subjectTopicFeedBean,int trbrefId,
    int aprefid,int slicerefId,String book,String v_chaptername,int bookrefid
    ,int bookchapterid) {
        // Created outside the lock and filled inside it. If the loop fails partway, the beans
        // built before the failure are still passed on at the end.
        ArrayList<SearchDeatilBean> searchDeatilBeans = new ArrayList<>();
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Positional VALUES with 32 placeholders: bind index n goes to the nth column in
                // createTable's order. Adding, removing or reordering a column there means
                // changing this count and every bind index below.
                String INSERT_TASK = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // Compiled once and reused for every group; clearBindings() resets it between
                // rows.
                SQLiteStatement stmt = db.compileStatement(INSERT_TASK);
                // Ended in the inner finally. If setTransactionSuccessful() is not reached,
                // endTransaction rolls back every row written through this db in the loop.
                db.beginTransaction();
                try {
                for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
                    // Resets all 32 parameters to NULL, so a value that one row leaves unbound
                    // cannot carry over from the previous row.
                    stmt.clearBindings();
                    // Every row of this call gets the feed-level channel id, whereas
                    // insertModuleGroupForPrimaryKey takes it from each group. The readers filter
                    // on this column as the chapter id.
                    stmt.bindLong(1, subjectTopicFeedBean.getChannelId());
                    stmt.bindLong(2, subjectTopicFeedBean.getGroupList().get(i).getGroupId());
                    stmt.bindLong(3, subjectTopicFeedBean.getGroupList().get(i).getGroupIndex());
                    stmt.bindLong(4, subjectTopicFeedBean.getGroupList().get(i).getTeachingDays());
                    // Android's bindString rejects a null value with IllegalArgumentException. A
                    // group with a null line, date, filter, message, type, title, description or
                    // end text therefore ends the batch in the outer catch, and the transaction is
                    // rolled back.
                    stmt.bindString(5, subjectTopicFeedBean.getGroupList().get(i).getGroupLine1());
                    stmt.bindString(6, subjectTopicFeedBean.getGroupList().get(i).getGroupLine2());
                    // Comes from the feed, so all rows written in one call share the same order
                    // value; updateOrderByInModuleGroupTable later rewrites it for a whole
                    // chapter.
                    stmt.bindString(7, subjectTopicFeedBean.getOrderBy());
                    stmt.bindLong(8, subjectTopicFeedBean.getGroupList().get(i).getCompletionprogress());
                    stmt.bindLong(9, subjectTopicFeedBean.getGroupList().get(i).getTotalpost());
                    stmt.bindString(10, subjectTopicFeedBean.getGroupList().get(i).getCompletionpercentage());
                    stmt.bindString(11, subjectTopicFeedBean.getGroupList().get(i).getStartdate());
                    stmt.bindString(12, subjectTopicFeedBean.getGroupList().get(i).getEnddate());
                    stmt.bindLong(13, subjectTopicFeedBean.getGroupList().get(i).getHasassessment());
                    stmt.bindLong(14, subjectTopicFeedBean.getGroupList().get(i).getSuggestedTime());
                    stmt.bindLong(15, subjectTopicFeedBean.getGroupList().get(i).getActualTime());
                    // Stores the boolean as the text "true" or "false", which the readers convert
                    // back with Boolean.parseBoolean or Boolean.valueOf.
                    stmt.bindString(16, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).isOpenCard()));
                    stmt.bindString(17, subjectTopicFeedBean.getGroupList().get(i).getFilterby());
                    // A fresh AccessDatabaseTables stores the group's comment handle type under
                    // the group id and trbrefId. The getters below look it up with
                    // getGroupHandleType, passing a group id and a trb id.
                    AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                    accessDatabaseTables.insertGroupHandleType(mContext,db
                    ,subjectTopicFeedBean.getGroupList().get(i).getGroupId()
                    ,trbrefId,subjectTopicFeedBean.getGroupList().get(i).getCommentHandleType());

                    // MCQ questions are stored only when the bean exists, its status is non-null
                    // and equals "success" ignoring case, and its question list is non-null. The
                    // group id is passed as the link id, and getAllModulesTestSummary joins
                    // group_id to col_link_id of mcq_question_table.
                    McqQuestionCommonBean mcqQuestionCommonBean = subjectTopicFeedBean.getGroupList().get(i).getMcqQuestionCommonBean();
                    if (mcqQuestionCommonBean != null && mcqQuestionCommonBean.getStatus() != null) {
                        if ((mcqQuestionCommonBean.getStatus().equalsIgnoreCase("success")) && mcqQuestionCommonBean.getMcqQuestionBeans() != null && mcqQuestionCommonBean.getMcqQuestionBeans() != null) {
                            int link_id = subjectTopicFeedBean.getGroupList().get(i).getGroupId();
                            AccessDatabaseTables accessDatabaseTables1 = new AccessDatabaseTables();
                            accessDatabaseTables1.insertMCQQuestionDataFromModule(mContext, mcqQuestionCommonBean.getMcqQuestionBeans(), link_id,db);
                        }
                    }
                    // Binding resumes after the side writes. The row itself is written only at
                    // execute below, so placing those calls between the binds does not change what
                    // is stored.
                    stmt.bindString(18, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).isIsrestricted()));
                    stmt.bindString(19, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).isCanopenmodule()));
                    stmt.bindString(20, subjectTopicFeedBean.getGroupList().get(i).getModulerestrictionmessage());
                    stmt.bindString(21, subjectTopicFeedBean.getGroupList().get(i).getModuletype());
                    // Stored as the String.valueOf text of the weight and parsed back with
                    // Double.valueOf by the readers.
                    stmt.bindString(22, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).getTestweight()));
                    stmt.bindString(23, subjectTopicFeedBean.getGroupList().get(i).getTesttile());
                    stmt.bindString(24, subjectTopicFeedBean.getGroupList().get(i).getTestdesc());
                    // Positions 25 to 31 take the method arguments unchanged, so every row of one
                    // call carries the same annual keys.
                    stmt.bindLong(25, aprefid);
                    stmt.bindLong(26, slicerefId);
                    stmt.bindString(27, book);
                    stmt.bindString(28, v_chaptername);
                    stmt.bindLong(29, trbrefId);
                    stmt.bindLong(30, bookrefid);
                    stmt.bindLong(31, bookchapterid);
                    stmt.bindString(32, subjectTopicFeedBean.getGroupList().get(i).getModuleEndActivityText());
                    // createTable declares no unique key, so under that schema each execute adds a
                    // new row instead of replacing one.
                    stmt.execute();

                    // Only the chapter id, module id, trbrefId, titles and type carry data; the
                    // doc, rchref and wall-post ids are set to -1 and the remaining text fields to
                    // empty strings.
                    SearchDeatilBean searchdeatilbean = new SearchDeatilBean();
                    searchdeatilbean.setDocId(-1);
                    searchdeatilbean.setChapterId(subjectTopicFeedBean.getChannelId());
                    searchdeatilbean.setModuleId(subjectTopicFeedBean.getGroupList().get(i).getGroupId());
                    searchdeatilbean.setRchrefId(-1);
                    searchdeatilbean.setTrbrefId(trbrefId);
                    searchdeatilbean.setChannelWallPostId(-1);
                    searchdeatilbean.setType("search_module_lesson");
                    searchdeatilbean.setChapterTitle("");
                    // The same second line fills both the module title and its duplicate field.
                    searchdeatilbean.setModuleTitle(subjectTopicFeedBean.getGroupList().get(i).getGroupLine2());
                    String duplicateModuleTitle = subjectTopicFeedBean.getGroupList().get(i).getGroupLine2();
                    searchdeatilbean.setDubModuleTitle(duplicateModuleTitle);
                    // The first two dash-separated parts form the class and subject, the rest is the chapter title
                    String[] modulesplit = subjectTopicFeedBean.getChapterName().split("-");
                    // Example: "10-Science-Light-Reflection" splits into
                    // ["10","Science","Light","Reflection"], which gives "10-Science" here and
                    // "Light-Reflection" from the loop below. A name with no dash, such as
                    // "Science", gives "Science" here and an empty chapter title. A null chapter
                    // name throws and rolls the batch back.
                    String duplicatemodulesplt = modulesplit.length > 1 ? modulesplit[0]+"-"+modulesplit[1] : modulesplit[0];
                    String maintainchapter = "";
                    // Rejoins parts 2 onward with "-". Because the check looks for an empty
                    // accumulator, empty parts at the start are absorbed. For example, "10-Sci--X"
                    // splits into ["10","Sci","","X"], the empty part leaves the accumulator
                    // empty, and the result is "X" with no leading dash.
                    for(int passed = 2; passed < modulesplit.length; passed++){
                        if(maintainchapter.equalsIgnoreCase("") ){
                            maintainchapter = maintainchapter + modulesplit[passed];
                        }else{
                            maintainchapter = maintainchapter +"-"+ modulesplit[passed];
                        }
                    }
                    // For a name with at most two parts the loop does not run, so the chapter
                    // title stays "".
                    searchdeatilbean.setDubChapterTitle(maintainchapter);
                    searchdeatilbean.setClassAndSubject(duplicatemodulesplt);
                    searchdeatilbean.setPostTitle("");
                    searchdeatilbean.setPostDescription("");
                    searchdeatilbean.setChannelWallPostSource("");
                    searchdeatilbean.setChannelWallPostDescription("");
                    searchdeatilbean.setChannelWallPostTitle("");
                    searchDeatilBeans.add(searchdeatilbean);
                }
                // Reached only if every group was written without an exception. It has to run
                // before endTransaction for the rows to be committed.
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

            } catch (Exception e) {
                // Logged and tracked, not rethrown, so the caller sees the same return for a
                // rolled-back batch as for a committed one.
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                // Runs after the inner finally has ended the transaction, so closeDB is never
                // reached with a transaction of this method still open.
                appDb.closeDB();
            }
        }
        // Runs after the lock is released, whether or not the insert succeeded. It receives the
        // beans built before any failure, which may be an empty list.
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        accessDatabaseTables.insertSearchDeatils(mContext,searchDeatilBeans);
    }

    /**
     * Writes groups that each carry their own channel id and order value, so one call can store
     * groups of several chapters. Only positions 1 to 24 and 32 are bound, so the seven annual-key
     * columns are stored as NULL. No handle types, MCQ data or search entries are written.
     */
    public void insertModuleGroupForPrimaryKey(Context mContext,SubjectTopicFeedBean subjectTopicFeedBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String INSERT_TASK = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                SQLiteStatement stmt = db.compileStatement(INSERT_TASK);
                db.beginTransaction();
                // An empty group list runs no statements and commits an empty transaction.
                for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
                    stmt.clearBindings();
                    // The chapter id comes from each group, unlike insertModuleGroup, which uses
                    // the feed's id for every row.
                    stmt.bindLong(1, subjectTopicFeedBean.getGroupList().get(i).getChannelId());
                    stmt.bindLong(2, subjectTopicFeedBean.getGroupList().get(i).getGroupId());
                    stmt.bindLong(3, subjectTopicFeedBean.getGroupList().get(i).getGroupIndex());
                    stmt.bindLong(4, subjectTopicFeedBean.getGroupList().get(i).getTeachingDays());
                    stmt.bindString(5, subjectTopicFeedBean.getGroupList().get(i).getGroupLine1());
                    stmt.bindString(6, subjectTopicFeedBean.getGroupList().get(i).getGroupLine2());
                    // The order value is also taken per group here, not from the feed.
                    stmt.bindString(7, subjectTopicFeedBean.getGroupList().get(i).getOrderBy());
                    stmt.bindLong(8, subjectTopicFeedBean.getGroupList().get(i).getCompletionprogress());
                    stmt.bindLong(9, subjectTopicFeedBean.getGroupList().get(i).getTotalpost());
                    stmt.bindString(10, subjectTopicFeedBean.getGroupList().get(i).getCompletionpercentage());
                    stmt.bindString(11, subjectTopicFeedBean.getGroupList().get(i).getStartdate());
                    stmt.bindString(12, subjectTopicFeedBean.getGroupList().get(i).getEnddate());
                    stmt.bindLong(13, subjectTopicFeedBean.getGroupList().get(i).getHasassessment());
                    stmt.bindLong(14, subjectTopicFeedBean.getGroupList().get(i).getSuggestedTime());
                    stmt.bindLong(15, subjectTopicFeedBean.getGroupList().get(i).getActualTime());
                    stmt.bindString(16, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).isOpenCard()));
                    stmt.bindString(17, subjectTopicFeedBean.getGroupList().get(i).getFilterby());
                    stmt.bindString(18, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).isIsrestricted()));
                    stmt.bindString(19, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).isCanopenmodule()));
                    stmt.bindString(20, subjectTopicFeedBean.getGroupList().get(i).getModulerestrictionmessage());
                    stmt.bindString(21, subjectTopicFeedBean.getGroupList().get(i).getModuletype());
                    stmt.bindString(22, String.valueOf(subjectTopicFeedBean.getGroupList().get(i).getTestweight()));
                    stmt.bindString(23, subjectTopicFeedBean.getGroupList().get(i).getTesttile());
                    stmt.bindString(24, subjectTopicFeedBean.getGroupList().get(i).getTestdesc());
                    // Position 32 is bound directly after 24; positions 25 to 31 keep the NULL set
                    // by clearBindings.
                    stmt.bindString(32, subjectTopicFeedBean.getGroupList().get(i).getModuleEndActivityText());
                    stmt.execute();
                }
                // Commits every row of the loop at once.
                db.setTransactionSuccessful();
                db.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Reads every row of the table into one SubjectTopicFeedBean. Channel id and order value are
     * set on the feed for each row, so after the loop they hold the values of the last row read.
     * Comment handle types and the annual keys are not loaded. An empty table gives an empty group
     * list, and the feed keeps the values its constructor set.
     */
    public SubjectTopicFeedBean getAllModulesForPrimaryKey(Context mContext) {
        ArrayList<GroupFeedBean> groupList = new ArrayList<>();
        SubjectTopicFeedBean subjectTopicFeedBean = new SubjectTopicFeedBean();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // There is no ORDER BY, so the group order is whatever SQLite returns, not
                // necessarily group_index order.
                cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
                if (cursor.moveToFirst()) {
                    do {
                        GroupFeedBean groupFeedBean = new GroupFeedBean();
                        groupFeedBean.setGroupId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        groupFeedBean.setGroupLine1(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_ONE)));
                        groupFeedBean.setGroupLine2(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_TWO)));
                        groupFeedBean.setGroupIndex(cursor.getInt(cursor.getColumnIndex(COL_GROUP_INDEX)));
                        groupFeedBean.setTeachingDays(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TEACHING_DAYS)));
                        groupFeedBean.setCompletionpercentage(cursor.getString(cursor.getColumnIndex(COL_GROUP_COMPLETION_PERCENTAGE)));
                        groupFeedBean.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_GROUP_COMPLETION_PROGRESS)));
                        groupFeedBean.setTotalpost(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TOTAL_POST)));
                        groupFeedBean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_GROUP_START_DATE)));
                        groupFeedBean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_GROUP_END_DATE)));
                        groupFeedBean.setHasassessment(cursor.getInt(cursor.getColumnIndex(COL_GROUP_HAS_ASSESMENT)));
                        groupFeedBean.setSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_SUGGESTED_TIME)));
                        groupFeedBean.setActualTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ACTUAL_TIME)));
                        // NULL or any text other than "true" (ignoring case) becomes false.
                        groupFeedBean.setOpenCard(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_GROUP_CARDOPEN))));
                        groupFeedBean.setFilterby(cursor.getString(cursor.getColumnIndex(COL_GROUP_FILTER_BY)));
                        groupFeedBean.setIsrestricted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_IS_RESTRICTED))));
                        groupFeedBean.setCanopenmodule(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_CAN_OPEN))));
                        groupFeedBean.setModulerestrictionmessage(cursor.getString(cursor.getColumnIndex(COL_GROUP_RESTRICTION_MESSAGE)));
                        groupFeedBean.setModuletype(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TYPE)));
                        // Double.valueOf fails on NULL or non-numeric text. The catch then stops
                        // the loop, and the rows read before that point are still returned.
                        groupFeedBean.setTestweight(Double.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_WEIGHT))));
                        groupFeedBean.setTesttile(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TITLE)));
                        groupFeedBean.setTestdesc(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_DESCRIPTION)));
                        groupFeedBean.setModuleEndActivityText(cursor.getString(cursor.getColumnIndex(COL_MODULE_END_ACTIVITY_TEXT)));
                        subjectTopicFeedBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        subjectTopicFeedBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        groupList.add(groupFeedBean);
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
        // Set after the lock is released; the list may be empty, or partial when an exception
        // stopped the loop.
        subjectTopicFeedBean.setGroupList(groupList);
        return subjectTopicFeedBean;
    }

    /**
     * Returns one chapter's modules sorted by group_index ascending, each with its comment handle
     * type looked up by group id and trbId; a missing handle type becomes "". trbId is used only
     * for that lookup, not to filter rows, so rows of the chapter stored under different annual
     * keys are all returned.
     */
    public SubjectTopicFeedBean getAllModules(Context mContext,int chapterID,int trbId) {
        ArrayList<GroupFeedBean> groupList = new ArrayList<>();
        SubjectTopicFeedBean subjectTopicFeedBean = new SubjectTopicFeedBean();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // chapterID is concatenated as an int, so it cannot change the query's structure.
                // Rows with equal group_index come back in no defined order.
                cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + chapterID + " ORDER BY " + COL_GROUP_INDEX + " ASC ", null);
                if (cursor.moveToFirst()) {
                    do {
                        GroupFeedBean groupFeedBean = new GroupFeedBean();
                        groupFeedBean.setGroupId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        groupFeedBean.setGroupLine1(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_ONE)));
                        groupFeedBean.setGroupLine2(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_TWO)));
                        groupFeedBean.setGroupIndex(cursor.getInt(cursor.getColumnIndex(COL_GROUP_INDEX)));
                        groupFeedBean.setTeachingDays(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TEACHING_DAYS)));
                        groupFeedBean.setCompletionpercentage(cursor.getString(cursor.getColumnIndex(COL_GROUP_COMPLETION_PERCENTAGE)));
                        groupFeedBean.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_GROUP_COMPLETION_PROGRESS)));
                        groupFeedBean.setTotalpost(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TOTAL_POST)));
                        groupFeedBean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_GROUP_START_DATE)));
                        groupFeedBean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_GROUP_END_DATE)));
                        groupFeedBean.setHasassessment(cursor.getInt(cursor.getColumnIndex(COL_GROUP_HAS_ASSESMENT)));
                        groupFeedBean.setSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_SUGGESTED_TIME)));
                        groupFeedBean.setActualTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ACTUAL_TIME)));
                        groupFeedBean.setOpenCard(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_GROUP_CARDOPEN))));
                        groupFeedBean.setFilterby(cursor.getString(cursor.getColumnIndex(COL_GROUP_FILTER_BY)));
                        groupFeedBean.setIsrestricted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_IS_RESTRICTED))));
                        groupFeedBean.setCanopenmodule(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_CAN_OPEN))));
                        groupFeedBean.setModulerestrictionmessage(cursor.getString(cursor.getColumnIndex(COL_GROUP_RESTRICTION_MESSAGE)));
                        groupFeedBean.setModuletype(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TYPE)));
                        groupFeedBean.setTestweight(Double.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_WEIGHT))));
                        groupFeedBean.setTesttile(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TITLE)));
                        groupFeedBean.setTestdesc(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_DESCRIPTION)));
                        groupFeedBean.setModuleEndActivityText(cursor.getString(cursor.getColumnIndex(COL_MODULE_END_ACTIVITY_TEXT)));
                        // Runs on the same open database inside the loop, which adds one query per
                        // row.
                        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                        String commetnHandleType = accessDatabaseTables.getGroupHandleType(mContext,database
                        ,groupFeedBean.getGroupId(),trbId);
                        if(commetnHandleType != null){
                            groupFeedBean.setCommentHandleType(commetnHandleType);
                        }else{
                            groupFeedBean.setCommentHandleType("");
                        }
                        // Overwritten on every row. The WHERE clause keeps the channel id the same
                        // each time, but the order value ends up as whatever the last row holds.
                        subjectTopicFeedBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        subjectTopicFeedBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));

                        groupList.add(groupFeedBean);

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
        subjectTopicFeedBean.setGroupList(groupList);
        return subjectTopicFeedBean;
    }

    /**
     * Chooses between two queries. With aprefId > 0 it filters on all seven annual keys and
     * ignores chapterID; otherwise it filters on chapterID only, like getAllModules. In both cases
     * rows are sorted by group_index and each one gets its comment handle type for trbId.
     */
    public SubjectTopicFeedBean getAllModulesAnnual(Context mContext,int chapterID,int trbId,int aprefId,int sliceId,
                                               String book,String v_chaptername,int bookrefId,int bookchapterId) {
        ArrayList<GroupFeedBean> groupList = new ArrayList<>();
        SubjectTopicFeedBean subjectTopicFeedBean = new SubjectTopicFeedBean();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT  * FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + chapterID + " ORDER BY " + COL_GROUP_INDEX + " ASC ";
                // Example: with aprefId 0 every module of chapterID is returned. With aprefId 5
                // only rows inserted with aprefid 5 and the same slice, trb, book, chapter name,
                // book ref and book chapter values are returned, whatever their chapter id.
                if(aprefId > 0){
                    query = "SELECT  * FROM " + TABLE_NAME + " where "+ COL_APREFID + " = "+aprefId + " and " + COL_SLICEREFID + " = "+sliceId +
                            " and " + COL_TRBREFID + " = " +trbId +" and " + COL_BOOK +" = ? " +
                            " and " + COL_V_CHAPTERNAME +" = ? " + " and " + COL_BOOKREFID + " = "+bookrefId +
                            " and "+COL_BOOK_CHAPTER_ID + " = "+bookchapterId + " ORDER BY " + COL_GROUP_INDEX + " ASC ";
                    // book and v_chaptername are bound as arguments, so quotes in them are matched
                    // literally. A null in the array is rejected by the string binding and lands
                    // in the catch, which returns an empty group list.
                    cursor = database.rawQuery(query,new String[]{book,v_chaptername});
                }else{
                    // No arguments are needed here, since the only value is the concatenated int
                    // chapterID.
                    cursor = database.rawQuery(query,null);
                }
                if (cursor.moveToFirst()) {
                    do {
                        GroupFeedBean groupFeedBean = new GroupFeedBean();
                        groupFeedBean.setGroupId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        groupFeedBean.setGroupLine1(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_ONE)));
                        groupFeedBean.setGroupLine2(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_TWO)));
                        groupFeedBean.setGroupIndex(cursor.getInt(cursor.getColumnIndex(COL_GROUP_INDEX)));
                        groupFeedBean.setTeachingDays(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TEACHING_DAYS)));
                        groupFeedBean.setCompletionpercentage(cursor.getString(cursor.getColumnIndex(COL_GROUP_COMPLETION_PERCENTAGE)));
                        groupFeedBean.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_GROUP_COMPLETION_PROGRESS)));
                        groupFeedBean.setTotalpost(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TOTAL_POST)));
                        groupFeedBean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_GROUP_START_DATE)));
                        groupFeedBean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_GROUP_END_DATE)));
                        groupFeedBean.setHasassessment(cursor.getInt(cursor.getColumnIndex(COL_GROUP_HAS_ASSESMENT)));
                        groupFeedBean.setSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_SUGGESTED_TIME)));
                        groupFeedBean.setActualTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ACTUAL_TIME)));
                        groupFeedBean.setOpenCard(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_GROUP_CARDOPEN))));
                        groupFeedBean.setFilterby(cursor.getString(cursor.getColumnIndex(COL_GROUP_FILTER_BY)));
                        groupFeedBean.setIsrestricted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_IS_RESTRICTED))));
                        groupFeedBean.setCanopenmodule(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_CAN_OPEN))));
                        groupFeedBean.setModulerestrictionmessage(cursor.getString(cursor.getColumnIndex(COL_GROUP_RESTRICTION_MESSAGE)));
                        groupFeedBean.setModuletype(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TYPE)));
                        groupFeedBean.setTestweight(Double.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_WEIGHT))));
                        groupFeedBean.setTesttile(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TITLE)));
                        groupFeedBean.setTestdesc(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_DESCRIPTION)));
                        groupFeedBean.setModuleEndActivityText(cursor.getString(cursor.getColumnIndex(COL_MODULE_END_ACTIVITY_TEXT)));
                        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                        String commetnHandleType = accessDatabaseTables.getGroupHandleType(mContext,database
                        ,groupFeedBean.getGroupId(),trbId);
                        if(commetnHandleType != null){
                            groupFeedBean.setCommentHandleType(commetnHandleType);
                        }else{
                            groupFeedBean.setCommentHandleType("");
                        }
                        subjectTopicFeedBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        subjectTopicFeedBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        groupList.add(groupFeedBean);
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
        subjectTopicFeedBean.setGroupList(groupList);
        return subjectTopicFeedBean;
    }

    /**
     * Returns 1 when at least one row has the given chapter id, and 0 when none does or when the
     * query fails, so a failure looks the same as an empty chapter.
     */
    public int getModuleIfExists(Context mContext,int channelId){
        Cursor cursor = null;
        synchronized (lock){
            int channelID = 0;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // limit 1 makes the loop below run at most once, so the result never exceeds 1.
                cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = "+ channelId+" limit 1", null);
                if (cursor.moveToFirst()) {
                    do {
                        channelID = 1;
                    }while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            // Returned from inside the synchronized block, after the finally block has closed the
            // cursor and the database.
            return channelID;
        }
    }

    /**
     * Builds the test summary of one chapter. For each module with assessment code 1 or 2 it
     * returns the id, index, weight, code, the number of distinct questions linked to it, and the
     * number answered correctly. The inner join drops modules with no linked questions, and no
     * ORDER BY is applied.
     */
    public ArrayList<GroupFeedBean> getAllModulesTestSummary(Context mContext,int chapterId) {
        ArrayList<GroupFeedBean> groupList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // Subquery B joins mcq_question_table to its choices and groups by link id.
                // totalmarks counts distinct question ids, and usermarks adds 1 for each
                // question-choice pair where col_question_user_corrected_on equals the choice id
                // and that choice's correct flag is the text 'true'. Example: 3 linked questions
                // with 4 choices each, 2 of them answered on the correct choice, give totalmarks 3
                // and usermarks 2.
                String query = "select A.*,B.totalmarks as totalmarks,B.usermarks as usermarks from " +
                        "(select "+COL_GROUP_ID+","+COL_GROUP_INDEX+","+COL_GROUP_LINE_TWO+","+COL_GROUP_TEST_WEIGHT+","+COL_GROUP_HAS_ASSESMENT+" from "+
                       TABLE_NAME +" where "+COL_CHAPTER_ID +" = " +chapterId+" and "+COL_GROUP_HAS_ASSESMENT + " in(1,2) )A " +
                        "join (select Q.col_link_id,count(distinct Q.col_question_id)totalmarks, sum(case when (Q.col_question_user_corrected_on = C.col_question_choice_id and C.col_question_choice_is_correct = \'true\') then 1 else 0 end)" +
                        "`usermarks` from mcq_question_table Q join mcq_question_choice_table C on(Q.col_question_id = C.col_question_id) group by Q.col_link_id)B on(A.group_id = B.col_link_id);";
                cursor = database.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        GroupFeedBean groupFeedBean = new GroupFeedBean();
                        groupFeedBean.setGroupId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        groupFeedBean.setGroupIndex(cursor.getInt(cursor.getColumnIndex(COL_GROUP_INDEX)));
                        groupFeedBean.setTestweight(Double.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_WEIGHT))));
                        groupFeedBean.setHasassessment(cursor.getInt(cursor.getColumnIndex(COL_GROUP_HAS_ASSESMENT)));
                        // Reads the aliases defined in the query; A.* keeps the table's own column
                        // names, so the COL_ constants above still resolve.
                        groupFeedBean.setUserMarks(cursor.getInt(cursor.getColumnIndex("usermarks")));
                        groupFeedBean.setTotalMarks(cursor.getInt(cursor.getColumnIndex("totalmarks")));
                        groupList.add(groupFeedBean);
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
        return groupList;
    }

    /**
     * Counts the chapter's rows with assessment code 1 or 2 by stepping through a SELECT * cursor.
     * Returns 0 for an empty chapter or a failed query.
     */
    public int getTotalTestAccordingtochapterid(Context mContext,int chapterId){
        Cursor cursor = null;
        int totalTest = 0;
        synchronized (lock){
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // The codes are quoted as text but compared with an INTEGER column. SQLite applies
                // the column's numeric affinity to the literal, so '1' matches a stored 1.
                String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_CHAPTER_ID + " = " + chapterId
                        + " AND (" + COL_GROUP_HAS_ASSESMENT + " = \'1\' OR " + COL_GROUP_HAS_ASSESMENT + " = " + "\'2\')";
                cursor = database.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        totalTest++;
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return totalTest;
    }

    /**
     * Returns a two-element array for one chapter: index 0 counts modules whose completion
     * progress is exactly 100, index 1 counts all modules. Example: rows with progress 100, 100,
     * 60, 0, 100 give {3, 5}. On a failure, whatever counts were reached from {0, 0} are returned.
     */
    public int[] getModuleCompletionProgressForNotification(Context mContext, int chapterId){
        Cursor cursor = null;
        synchronized (lock) {
            int[] progresCount = new int[2];
            progresCount[0] = 0;
            progresCount[1] = 0;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + chapterId +
                        " and "+COL_GROUP_COMPLETION_PROGRESS  +" = 100", null);
                if (cursor.moveToFirst()) {
                    do {
                        progresCount[0] = progresCount[0] + 1;
                    } while (cursor.moveToNext());
                }
                // Closed before the variable is reused, because the finally block can close only
                // the cursor the variable still refers to.
                cursor.close();
                // Counts every row of the chapter by iterating, which gives the same number
                // COUNT(*) would.
                cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + chapterId, null);
                if (cursor.moveToFirst()) {
                    do {
                        progresCount[1] = progresCount[1] + 1;
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return progresCount;
        }
    }

    /**
     * Returns each group id of the chapter once, in the order SQLite yields. Rows of one group
     * stored under different annual keys collapse into a single id.
     */
    public ArrayList<Integer> getDistintGroupId(int chapterId){
        ArrayList<Integer> grpIds = new ArrayList<Integer>();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT DISTINCT " + COL_GROUP_ID + " FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + chapterId, null);
                if (cursor.moveToFirst()) {
                    do {
                        grpIds.add(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return grpIds;
        }
    }

    /**
     * Counts only rows with assessment code 2, the value set by
     * updateHasAssesmentInModuleGroupTable. Rows with code 1 are left out, so for the same chapter
     * and data the result is at most what getTotalTestAccordingtochapterid returns.
     */
    public int getTotalTestTakenAccordingtochapterid(Context mContext,int chapterId){
        Cursor cursor = null;
        int totalTest = 0;
        synchronized (lock){
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_CHAPTER_ID + " = " + chapterId
                        + " AND " + COL_GROUP_HAS_ASSESMENT + " = " + "\'2\'";
                cursor = database.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        totalTest++;
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return totalTest;
    }



    /**
     * Looks up one module by group id only, taking the first matching row SQLite returns. Returns
     * null when no row exists, or when the query fails before the bean is created. The bean
     * carries display, progress, time, card, filter and end-text fields plus the handle type for
     * trbRefid, but no restriction, can-open, test or weight fields.
     */
    public GroupFeedBean getModuleIfExistsForInAppNotification(Context mContext,int groupId,int trbRefid){
        Cursor cursor = null;
        synchronized (lock){
            GroupFeedBean groupFeedBean = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // There is no chapter filter, so if the group id is stored under several chapters
                // or annual keys, which of those rows comes back is not defined.
                cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = "+ groupId+" limit 1", null);
                if (cursor.moveToFirst()) {
                    do {
                        groupFeedBean = new GroupFeedBean();
                        groupFeedBean.setGroupId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        groupFeedBean.setGroupLine1(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_ONE)));
                        groupFeedBean.setGroupLine2(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_TWO)));
                        groupFeedBean.setGroupIndex(cursor.getInt(cursor.getColumnIndex(COL_GROUP_INDEX)));
                        groupFeedBean.setTeachingDays(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TEACHING_DAYS)));
                        groupFeedBean.setCompletionpercentage(cursor.getString(cursor.getColumnIndex(COL_GROUP_COMPLETION_PERCENTAGE)));
                        groupFeedBean.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_GROUP_COMPLETION_PROGRESS)));
                        groupFeedBean.setTotalpost(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TOTAL_POST)));
                        groupFeedBean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_GROUP_START_DATE)));
                        groupFeedBean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_GROUP_END_DATE)));
                        groupFeedBean.setHasassessment(cursor.getInt(cursor.getColumnIndex(COL_GROUP_HAS_ASSESMENT)));
                        groupFeedBean.setSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_SUGGESTED_TIME)));
                        groupFeedBean.setActualTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ACTUAL_TIME)));
                        groupFeedBean.setOpenCard(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_GROUP_CARDOPEN))));
                        groupFeedBean.setFilterby(cursor.getString(cursor.getColumnIndex(COL_GROUP_FILTER_BY)));
                        groupFeedBean.setModuleEndActivityText(cursor.getString(cursor.getColumnIndex(COL_MODULE_END_ACTIVITY_TEXT)));
                        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                        String commetnHandleType = accessDatabaseTables.getGroupHandleType(mContext,database
                                ,groupFeedBean.getGroupId(),trbRefid);
                        if(commetnHandleType != null){
                            groupFeedBean.setCommentHandleType(commetnHandleType);
                        }else{
                            groupFeedBean.setCommentHandleType("");
                        }
                    }while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            // Can be null; callers have to check before use.
            return groupFeedBean;
        }
    }


    /**
     * Returns modules whose second line contains Title anywhere, using LIKE with the pattern bound
     * as an argument. SQLite's LIKE ignores ASCII case by default, and % or _ inside Title act as
     * wildcards.
     */
    public ArrayList<GroupFeedBean> getAllModulesByTitleSearch(Context mContext,String Title) {
        ArrayList<GroupFeedBean> groupList = new ArrayList<>();
        SubjectTopicFeedBean subjectTopicFeedBean = new SubjectTopicFeedBean();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                // An empty Title gives the pattern "%%", which matches every non-NULL second line.
                // A null Title is concatenated as the text "null" and searches for that word.
                cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + " where " + COL_GROUP_LINE_TWO + " like ?", new String[]{"%" + Title + "%"});
                if (cursor.moveToFirst()) {
                    do {
                        GroupFeedBean groupFeedBean = new GroupFeedBean();
                        groupFeedBean.setGroupId(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        groupFeedBean.setGroupLine1(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_ONE)));
                        groupFeedBean.setGroupLine2(cursor.getString(cursor.getColumnIndex(COL_GROUP_LINE_TWO)));
                        groupFeedBean.setGroupIndex(cursor.getInt(cursor.getColumnIndex(COL_GROUP_INDEX)));
                        groupFeedBean.setTeachingDays(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TEACHING_DAYS)));
                        groupFeedBean.setCompletionpercentage(cursor.getString(cursor.getColumnIndex(COL_GROUP_COMPLETION_PERCENTAGE)));
                        groupFeedBean.setCompletionprogress(cursor.getInt(cursor.getColumnIndex(COL_GROUP_COMPLETION_PROGRESS)));
                        groupFeedBean.setTotalpost(cursor.getInt(cursor.getColumnIndex(COL_GROUP_TOTAL_POST)));
                        groupFeedBean.setStartdate(cursor.getString(cursor.getColumnIndex(COL_GROUP_START_DATE)));
                        groupFeedBean.setEnddate(cursor.getString(cursor.getColumnIndex(COL_GROUP_END_DATE)));
                        groupFeedBean.setHasassessment(cursor.getInt(cursor.getColumnIndex(COL_GROUP_HAS_ASSESMENT)));
                        groupFeedBean.setSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_SUGGESTED_TIME)));
                        groupFeedBean.setActualTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ACTUAL_TIME)));
                        groupFeedBean.setOpenCard(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(COL_GROUP_CARDOPEN))));
                        groupFeedBean.setFilterby(cursor.getString(cursor.getColumnIndex(COL_GROUP_FILTER_BY)));
                        groupFeedBean.setModuleEndActivityText(cursor.getString(cursor.getColumnIndex(COL_MODULE_END_ACTIVITY_TEXT)));
                        subjectTopicFeedBean.setChannelId(cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID)));
                        subjectTopicFeedBean.setOrderBy(cursor.getString(cursor.getColumnIndex(COL_CHAPTER_ORDER_BY)));
                        groupList.add(groupFeedBean);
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
        return groupList;
    }

    /**
     * Returns a bean holding only the suggested and actual times of the first row with this group
     * id. When no row exists, the bean keeps its constructor defaults instead of being null.
     */
    public GroupFeedBean getTimeSpentModule(Context mContext,int groupId) {
        Cursor cursor = null;
        GroupFeedBean groupFeedBean = new GroupFeedBean();
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = "+groupId+" limit 1", null);
                if (cursor.moveToFirst()) {
                    do {
                        groupFeedBean.setSuggestedTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_SUGGESTED_TIME)));
                        groupFeedBean.setActualTime(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ACTUAL_TIME)));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return groupFeedBean;
        }
    }
    /**
     * Reads the restricted flag, can-open flag, restriction message, module type, test title, test
     * description and end-activity text of the first row with this group id; the card-open column
     * is not among them. When no row matches, a non-null bean with defaults is returned.
     */
    public GroupFeedBean getCardOpenBoolean(Context mContext,int groupId){
        Cursor cursor = null;
        GroupFeedBean groupFeedBean = new GroupFeedBean();
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = "+groupId+" limit 1", null);
                if (cursor.moveToFirst()) {
                    do {
                        groupFeedBean.setIsrestricted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_IS_RESTRICTED))));
                        groupFeedBean.setCanopenmodule(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_GROUP_CAN_OPEN))));
                        groupFeedBean.setModulerestrictionmessage(cursor.getString(cursor.getColumnIndex(COL_GROUP_RESTRICTION_MESSAGE)));
                        groupFeedBean.setModuletype(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TYPE)));
                        groupFeedBean.setTestdesc(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_DESCRIPTION)));
                        groupFeedBean.setTesttile(cursor.getString(cursor.getColumnIndex(COL_GROUP_TEST_TITLE)));
                        groupFeedBean.setModuleEndActivityText(cursor.getString(cursor.getColumnIndex(COL_MODULE_END_ACTIVITY_TEXT)));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return groupFeedBean;
        }
    }

    /**
     * Sets the order value on every row of the feed's channel id. The value is bound as a
     * parameter, and String.valueOf turns a null order into the text "null", which is what gets
     * stored.
     */
    public void updateOrderByInModuleGroupTable(Context mContext,SubjectTopicFeedBean feedBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_CHAPTER_ORDER_BY + "=?" + " where " + COL_CHAPTER_ID + "=" + feedBean.getChannelId();
                db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(feedBean.getOrderBy())});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Makes one module the only open card of its chapter: first every row of the chapter is set to
     * 'false', then the rows with that chapter and module id are set to 'true'. Swapping the two
     * statements would close the card just opened. They run without a transaction, so a failure
     * between them leaves the whole chapter closed.
     */
    public void updateCardByModuleIdAndChapterIdGroupTable(Context mContext,SearchDeatilBean searchDeatilBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Concatenating the Java boolean writes the text false inside the quotes, the same
                // form String.valueOf produces on insert.
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_CARDOPEN + "="+"\'"+ false +"\'" + " where " + COL_CHAPTER_ID + "=" + searchDeatilBean.getChapterId();
                db.execSQL(UPDATE_QUERY);
                String UPDATE_QUERY1 = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_CARDOPEN + "="+"\'"+ true +"\'" + " where " + COL_CHAPTER_ID + "=" + searchDeatilBean.getChapterId()+
                        " and "+COL_GROUP_ID +"="+searchDeatilBean.getModuleId();
                db.execSQL(UPDATE_QUERY1);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Closes every card in the chapter of the given bean; only its chapter id is used.
     */
    public void updateCardCloseByChapterIdGroupTable(Context mContext,SearchDeatilBean searchDeatilBean) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_CARDOPEN + "="+"\'"+ false +"\'" + " where " + COL_CHAPTER_ID + "=" + searchDeatilBean.getChapterId();
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Overwrites the actual time rather than adding to it, on every row with this group id, across
     * all chapters and annual keys.
     */
    public void updateActualTimeSpentInModuleGroupTable(Context mContext,int groupId,int actualTimeSpent) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_ACTUAL_TIME + "=" + actualTimeSpent + " where " + COL_GROUP_ID + "=" + groupId;
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }
    /**
     * Sets assessment code 2 on every row of the group. getTotalTestTakenAccordingtochapterid
     * counts this value, and updateCanOpenBool does not stop at a module with it.
     */
    public void updateHasAssesmentInModuleGroupTable(Context mContext,int groupId){
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_HAS_ASSESMENT + "=" + "2"  + " where " + COL_GROUP_ID + "=" + groupId;
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Replaces the completion progress on every row with this group id. Exactly 100 is what
     * updateCanOpenBool and getModuleCompletionProgressForNotification treat as complete.
     */
    public void updateCompletionProgressTables(Context context,int groupId,int completionprogressnew){
        synchronized (lock){
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET "+ COL_GROUP_COMPLETION_PROGRESS+" = " +completionprogressnew +" where " + COL_GROUP_ID + " = " + groupId;
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Unlocks modules in the chapter of the given group. It finds the group's chapter and stops
     * unless some row there still has can-open 'false'. Otherwise it walks the chapter's groups by
     * group_index and, for each complete one, sets can-open 'true' on the next group.
     */
    public void updateCanOpenBool(Context context,int groupId){
        synchronized (lock){
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // If the group is not stored, chapterId stays 0 and the following queries look at
                // chapter 0.
                cursor = db.rawQuery("SELECT " + COL_CHAPTER_ID + " FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = " + groupId + " limit 1", null);
                int chapterId = 0;
                if (cursor.moveToFirst()) {
                    do {
                      chapterId = cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID));
                    }while (cursor.moveToNext());
                }
                if(cursor!= null){
                    cursor.close();
                }
                // Only existence matters here: with limit 1, count ends up as 0 or 1.
                cursor = db.rawQuery("SELECT " + COL_GROUP_CAN_OPEN + " FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " +chapterId + " and " +COL_GROUP_CAN_OPEN +" = \'" + String.valueOf(false) + "\'"+ " limit 1", null);
                int count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        count++;
                    }while (cursor.moveToNext());
                }
                // When no row of the chapter is locked, the walk is skipped entirely.
                if(count > 0){
                    if(cursor!= null){
                        cursor.close();
                    }
                    ArrayList<Integer> groupIds = new ArrayList<>();
                    // Lists the chapter's group ids in index order, one entry per stored row,
                    // which fixes the sequence in which modules unlock.
                    cursor = db.rawQuery("SELECT " + COL_GROUP_ID + " FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = "+chapterId+" ORDER BY " + COL_GROUP_INDEX + " ASC ", null);
                    if (cursor.moveToFirst()) {
                        do {
                            groupIds.add(cursor.getInt(cursor.getColumnIndex(COL_GROUP_ID)));
                        } while (cursor.moveToNext());
                    }
                    // Unlock the module after each completed one, stopping at the first unfinished module or pending assessment
                    for(int i = 0;i < groupIds.size();i++){
                        // Each pass closes the previous cursor before opening a new one, leaving
                        // only the last for the finally block.
                        if(cursor!= null){
                            cursor.close();
                        }
                        // Reads the first row of this group within the chapter. If there is none,
                        // the pass neither stops the walk nor unlocks anything.
                        cursor = db.rawQuery("SELECT " + COL_GROUP_COMPLETION_PROGRESS +","+COL_GROUP_HAS_ASSESMENT+" FROM " + TABLE_NAME + " where " + COL_GROUP_ID + " = " + groupIds.get(i) +" and " + COL_CHAPTER_ID + " = "+chapterId+" limit 1 ", null);
                        if (cursor.moveToFirst()) {
                            int prevCompletion = cursor.getInt(cursor.getColumnIndex(COL_GROUP_COMPLETION_PROGRESS));
                            int hasAssesm = cursor.getInt(cursor.getColumnIndex(COL_GROUP_HAS_ASSESMENT));
                            // Example: groups A, B, C, D in index order with progress 100, 100,
                            // 40, 0 and code 0. A unlocks B, B unlocks C, C stops the walk, and D
                            // stays locked. A complete module with code 1 also stops the walk,
                            // while code 2 lets it continue.
                            if(prevCompletion < 100 || hasAssesm == 1){
                                break;
                            }
                            // The last group has no successor, so nothing is set for it.
                            if(i != groupIds.size() - 1) {
                                // Updates by group id only, so every stored row of the next group,
                                // in any chapter, becomes openable. A group that is already 'true'
                                // is simply written again.
                                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_CAN_OPEN + " = \'" + String.valueOf(true) + "\'" + " where " + COL_GROUP_ID + " = " + groupIds.get(i + 1);
                                db.execSQL(UPDATE_QUERY);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
    }

    /**
     * Writes the text of the Boolean on every row with this group id. A null Boolean is written as
     * the text "null", which reads back as false.
     */
    public void updateCardOpenBoolean(int groupId,Boolean cardOpen){
        synchronized (lock){
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_CARDOPEN + " = "+"\'"+ cardOpen +"\'" + " where " + COL_GROUP_ID + " = " + groupId;
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
               appDb.closeDB();
            }
        }
    }

    /**
     * Sets can-open 'true' on every row in the table whose restricted flag is 'false' or NULL;
     * rows with any other value keep their can-open value.
     */
    public void updateCardOpenBooleanForPreviousVersion(){
        synchronized (lock){
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_CAN_OPEN + " = "+"\'"+ true +"\'" + " where " + COL_GROUP_IS_RESTRICTED + " = " + "\'"+String.valueOf(false)+"\'"+ " or " + COL_GROUP_IS_RESTRICTED + " isnull";
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Replaces the filter text on every row with this group id. The value is bound, and a null
     * argument is stored as the text "null" through String.valueOf.
     */
    public void updateFilterBy(int groupId,String filterby){
        synchronized (lock){
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_FILTER_BY + " = ?" + " where " + COL_GROUP_ID + " = " + groupId;
                db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(filterby)});
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Sets the filter text of every row in the table to an empty string, not to NULL.
     */
    public void updateAllFilters(){
        synchronized (lock){
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_FILTER_BY + " = "+"\'\'";
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * Closes the card on every row of the table; the Boolean concatenates to the text false, the
     * form the readers parse.
     */
    public void updateALLCardOpenFalse(){
        synchronized (lock){
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                Boolean cardOpen  = false;
                String UPDATE_QUERY = "UPDATE " + TABLE_NAME + " SET " + COL_GROUP_CARDOPEN + " = "+"\'"+ cardOpen +"\'";
                db.execSQL(UPDATE_QUERY);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }


    /**
     * Returns the chapter id of the first row SQLite yields for this group id, or 0 when there is
     * none or the query fails. Other rows of the same group are not read.
     */
    public int getChapterIdFromFeedTable(Context mContext,int groupId){
        Cursor cursor = null;
        int ChapterID = 0;
        synchronized (lock) {
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);
                cursor = database.rawQuery("SELECT " + COL_CHAPTER_ID + " FROM " + TABLE_NAME + " where " +COL_GROUP_ID +" = " + groupId,null);
                if (cursor.moveToFirst()) {
                    ChapterID = cursor.getInt(cursor.getColumnIndex(COL_CHAPTER_ID));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
                appDb.closeDB();
            }
            return ChapterID;
        }
    }

    /**
     * For each group in the feed's list, deletes the rows matching that group id together with
     * aprefId, sliceId, book, v_chaptername, bookrefid and bookchapterId. Rows of the same groups
     * stored under other keys remain. Each delete runs on its own, outside a transaction, so a
     * failure partway keeps the deletes already done.
     */
    public void deleteAllModules(Context mContext,int chapterId,SubjectTopicFeedBean subjectTopicFeedBean,
    int aprefId, int sliceId, String book, String v_chaptername,int bookrefid
    ,int bookchapterId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int passed = 0; passed < subjectTopicFeedBean.getGroupList().size(); passed++) {
                    // book and v_chaptername are bound as arguments and the numeric keys are
                    // concatenated; an empty group list deletes nothing.
                    db.delete(TABLE_NAME, COL_GROUP_ID + "= " + subjectTopicFeedBean.getGroupList().get(passed).getGroupId() +
                            " and " + COL_APREFID +" = "+aprefId + " and "+ COL_SLICEREFID +" = "+sliceId +
                    " and "+ COL_BOOK+" = ? " + " and "+COL_V_CHAPTERNAME+" = ? "+
                            " and "+COL_BOOKREFID+" = "+bookrefid + " and "+
                            COL_BOOK_CHAPTER_ID + " = "+bookchapterId,new String[]{book,v_chaptername});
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
     * Removes every row for each chapter id in the list, one DELETE per id, outside a transaction.
     * An empty list changes nothing, and a null list throws into the catch.
     */
    public void deleteChapterData(Context mContext,ArrayList<Integer>chapterId) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                for (int i = 0; i < chapterId.size(); i++) {
                    db.execSQL("DELETE FROM " + TABLE_NAME + " where " + COL_CHAPTER_ID + " = " + String.valueOf(chapterId.get(i)));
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
     * Empties the whole table in a single statement, whatever chapter or annual keys the rows
     * carry.
     */
    public void deleteAllClasseName(Context mContext) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                db.execSQL("DELETE FROM " + TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            }finally {
                appDb.closeDB();
            }
        }
    }

}
