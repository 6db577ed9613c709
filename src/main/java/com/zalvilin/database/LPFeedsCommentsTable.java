/*
 * Stores feed comments in a single SQLite table and maps them back onto the app's feed beans.
 * Insert methods flatten nested group, link and comment lists into 14 positional columns with
 * INSERT OR REPLACE keyed on comment_id. Read methods rebuild ChannelCommentBean objects from
 * those rows. Update and delete methods edit rows by comment id, feeds_rchrefid, chapter id or
 * comment_by_id. Every method except createTable does its database work inside the instance lock,
 * takes the database from AppDb.getWritableDatabase and calls appDb.closeDB in a finally block.
 * Errors inside those try blocks are printed and passed to EduposseApplication.trackException
 * rather than rethrown.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class LPFeedsCommentsTable {

 /**
  * Column names are shared by createTable and the queries. The INSERT statements bind by position,
  * so the column order in createTable, not the order here, fixes bind indexes 1 to 14.
  */
 public static final String COL_GROUP_ID = "group_id";
 public static final String COL_CHAPTER_ID = "chapter_id";
 public static final String COL_FEEDS_RCHREFID = "feeds_rchrefid";
 public static final String COL_COMMENT_DATE = "comment_date";
 public static final String COL_COMMENT_DATA = "comment_data";
 public static final String COL_COMMENT_BY_ID = "comment_by_id";
 public static final String COL_COMMENT_BY = "comment_by";
 public static final String COL_COMMENT_APPROVED = "comment_approved";
 public static final String COL_COMMENT_ID = "comment_id";
 public static final String COL_COMMENT_USER_IMAGE = "comment_user_image";
 public static final String COL_COMMENT_USER_SCHOOL = "col_comment_user_school";
 public static final String COL_COMMENT_CAN_DELETE = "col_comment_can_delete";
 public static final String COL_COMMENT_TRBREFID = "col_comment_trbrefid";
 public static final String COL_CHANNEL_COMMENT_ISMENTOR = "col_channel_comment_ismentor";
 
 /**
  * Every read and write below synchronizes on this monitor. It is an instance field, so it only
  * serializes calls on the same LPFeedsCommentsTable object; two instances sharing one AppDb do
  * not block each other.
  */
 Object lock = new Object();

 public static final String TABLE_NAME = "lp_feeds_comment_table";

 /**
  * Supplies the database handle, and the closeDB call that each method makes in its finally block.
  */
 private AppDb appDb;

 public LPFeedsCommentsTable(AppDb appDb) {
     this.appDb = appDb;
 }

 /**
  * Binds a value that may be null, since SQLiteStatement.bindString throws
  * IllegalArgumentException on null. insertLPFeedsComments uses it for the picture and school
  * columns.
  */
 private static void bindStringOrNull(SQLiteStatement stmt, int index, String value) {
     if (value != null) {
         stmt.bindString(index, value);
     } else {
         stmt.bindNull(index);
     }
 }

 public void createTable(SQLiteDatabase database) {

     // This column order defines the positional VALUES order of every INSERT in this class: group,
     // chapter, rchrefid, date, text, author name, author id, approved, comment id, image, school,
     // can-delete, trbrefid, mentor. comment_id is INTEGER PRIMARY KEY, so a second insert with
     // the same comment id replaces the earlier row instead of adding one. Flags are kept as text
     // such as true or false.
     String LP_CHAPTER_SCREEN_FEEDS_COMMENT_TABLE_CREATE = 
             "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME+"("+
                 COL_GROUP_ID+" INTEGER," +
                 COL_CHAPTER_ID+" INTEGER," +
                 COL_FEEDS_RCHREFID+" INTEGER," +
                 COL_COMMENT_DATE+" text," +
                 COL_COMMENT_DATA+" text," +
                 COL_COMMENT_BY+" text," +
                 COL_COMMENT_BY_ID+" INTEGER," +
                 COL_COMMENT_APPROVED+" text," +
                 COL_COMMENT_ID+" INTEGER PRIMARY KEY," +
                 COL_COMMENT_USER_IMAGE+" text," +
                 COL_COMMENT_USER_SCHOOL+" text," +
                 COL_COMMENT_CAN_DELETE+" text," +
                 COL_COMMENT_TRBREFID+" INTEGER," +
                 COL_CHANNEL_COMMENT_ISMENTOR+" text)";
         // IF NOT EXISTS turns a repeat call into a no-op, so existing rows are left untouched.
         database.execSQL(LP_CHAPTER_SCREEN_FEEDS_COMMENT_TABLE_CREATE);

 }

 /**
  * insert single chapter feeds comment to table.
  * @param context
  * @param subjectTopicFeedBean
  */
	public void insertLPFeedsComments(Context context,
			SubjectTopicFeedBean subjectTopicFeedBean, int classRefId) {

		// Writes every comment of every link of every group in the feed as one row. The group id
		// comes from the group, the chapter id from the feed's channel id, and the class ref id
		// from the argument. All rows go into one transaction, so an exception on any row rolls
		// back the whole batch before the catch logs it.
		synchronized (lock){
			
			try {

				// The group count is read once. An empty group list inserts nothing but still
				// commits an empty transaction and closes the database.
				int size = subjectTopicFeedBean.getGroupList().size();
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				// The statement is compiled once and reused for each row. Its 14 placeholders must
				// match the 14 columns of createTable in order.
				SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO "
						+ TABLE_NAME
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
				db.beginTransaction();
				// The inner finally always ends the transaction. It commits only if
				// setTransactionSuccessful was reached.
				try {

				// Example: 2 groups with 3 links each and 4 comments per link give 2*3*4 = 24
				// executions, one row per comment id. Two comments sharing an id leave only the
				// one written later.
				for (int i = 0; i < size; i++) {
					int liksize = subjectTopicFeedBean.getGroupList().get(i)
							.getLinksBeanlist().size();
					for (int j = 0; j < liksize; j++) {
						int comsize = subjectTopicFeedBean.getGroupList()
								.get(i).getLinksBeanlist().get(j)
								.getCommentBeans().size();
						for (int k = 0; k < comsize; k++) {

							// Resets all 14 placeholders to null so no value from the previous
							// comment survives into this row.
							stmt.clearBindings();
							stmt.bindLong(1, subjectTopicFeedBean.getGroupList().get(i).getGroupId());
							// The feed's channel id fills the chapter_id column.
							// getAllFeedsCommentsLesson filters chapter_id by the same channel id,
							// so both sides have to keep using it.
							stmt.bindLong(2, subjectTopicFeedBean.getChannelId());
							stmt.bindLong(3, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getRchrefid());
							stmt.bindString(4, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getCommentTime());
							stmt.bindString(5, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getComment());
							stmt.bindString(6, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getCommentBy());
							stmt.bindLong(7, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getCommentById());
							// Booleans are stored in their text form, true or false, and read back
							// with Boolean.parseBoolean.
							stmt.bindString(8, String.valueOf(subjectTopicFeedBean
									.getGroupList().get(i).getLinksBeanlist().get(j)
									.getCommentBeans().get(k).isApproveIt()));
							stmt.bindLong(9, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getCommentId());
							// A null picture or school is stored as SQL NULL through
							// bindStringOrNull.
							bindStringOrNull(stmt, 10, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getUserpicture());
							bindStringOrNull(stmt, 11, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getUserSchool());
							stmt.bindString(12, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getCanDelete()+"");
							// Column 13 is col_comment_trbrefid. It receives the caller's class
							// ref id, which the read method then filters on.
							stmt.bindLong(13, classRefId);
							// A null mentor value is stored as the text false, so this path never
							// writes NULL into the mentor column and the flag reads back as false.
							if(subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getMentor() != null) {
							stmt.bindString(14, subjectTopicFeedBean.getGroupList().get(i)
									.getLinksBeanlist().get(j).getCommentBeans().get(k)
									.getMentor()+"");
							} else {
								stmt.bindString(14, false+"");
							}

							stmt.execute();

						}
					}
				}

				// Success is marked only after every row has run. endTransaction then commits;
				// otherwise it rolls back.
				db.setTransactionSuccessful();
				} finally {
				db.endTransaction();
				}
			} catch (Exception e) {
				// Errors are logged and reported, not rethrown, so the caller cannot tell whether
				// any rows were written.
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				// Runs after the transaction has ended, whether or not it succeeded.
				appDb.closeDB();
			} 

		} //synchronized end.

	}
	
	/**
	 * insert single post comment to table.
	 * @param context
	 * @param linksFeedBeans
	 * @param group_Id
	 * @param chapter_Id
	 */
	public void insertLPFeedsForSinglePostComments(Context context, ArrayList<LinksFeedBean> linksFeedBeans, int group_Id, int chapter_Id, int classRefId) {

		// Uses the same row layout as insertLPFeedsComments, but takes a flat list of links whose
		// group and chapter ids come from the arguments instead of the feed. Every comment of
		// every link is written in one transaction and replaces any row with the same comment id.
		synchronized (lock) {
			try {

				int liksize = linksFeedBeans.size();
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
				db.beginTransaction();
				try {

				for (int j = 0; j < liksize; j++) {
					// The comment count is read per link, so a link with no comments adds no rows.
					int comsize = linksFeedBeans.get(j).getCommentBeans().size();
					for (int k = 0; k < comsize; k++) {

						stmt.clearBindings();
						// group_Id and chapter_Id are applied to every row, so every link in the
						// list is stored under that one group and chapter.
						stmt.bindLong(1, group_Id);
						stmt.bindLong(2, chapter_Id);
						stmt.bindLong(3, linksFeedBeans.get(j).getRchrefid());
						stmt.bindString(4, linksFeedBeans.get(j).getCommentBeans().get(k).getCommentTime());
						stmt.bindString(5, linksFeedBeans.get(j).getCommentBeans().get(k).getComment());
						stmt.bindString(6, linksFeedBeans.get(j).getCommentBeans().get(k).getCommentBy());
						stmt.bindLong(7, linksFeedBeans.get(j).getCommentBeans().get(k).getCommentById());
						stmt.bindString(8, String.valueOf(linksFeedBeans.get(j).getCommentBeans().get(k).isApproveIt()));
						stmt.bindLong(9, linksFeedBeans.get(j).getCommentBeans().get(k).getCommentId());
						stmt.bindString(10, linksFeedBeans.get(j).getCommentBeans().get(k).getUserpicture());
						stmt.bindString(11, linksFeedBeans.get(j).getCommentBeans().get(k).getUserSchool());
						stmt.bindString(12, linksFeedBeans.get(j).getCommentBeans().get(k).getCanDelete()+"");
						stmt.bindLong(13, classRefId);
						// As in the batch insert, a null mentor is written as the text false.
						if(linksFeedBeans.get(j)
								.getCommentBeans().get(k)
								.getMentor() != null) {
						stmt.bindString(14, linksFeedBeans.get(j)
								.getCommentBeans().get(k)
								.getMentor()+"");
						} else {
							stmt.bindString(14, false+"");
						}

						stmt.execute();

					}
				}

				// The whole list commits at once; an exception on any comment leaves the table as
				// it was.
				db.setTransactionSuccessful();
				} finally {
				db.endTransaction();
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
	 * insert single post comment to table.
	 * @param context
	 * @param uploadCommentBean
	 * @param group_Id
	 * @param chapter_Id
	 */
	public void insertLPFeedsForSinglePostComments(Context context, UploadCommentBean uploadCommentBean, int group_Id, int chapter_Id, int rchRefId, int classRefId) {

		// Writes one row for a freshly posted comment: the first entry of uploadCommentDataBeans
		// if there is one, otherwise the first entry of getRepliesCommentbeans. Group, chapter,
		// rchrefid and class ref id come from the arguments. The mentor column is set to the text
		// false in both branches.
		synchronized (lock) {

			try {


				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
				db.beginTransaction();

				// Binds 1 to 3 are shared by both branches below. When the bean is null or both
				// lists are empty, neither branch runs, so no row is written.
				stmt.clearBindings();
				stmt.bindLong(1, group_Id);
				stmt.bindLong(2, chapter_Id);
				stmt.bindLong(3, rchRefId);
				if(uploadCommentBean != null && uploadCommentBean.uploadCommentDataBeans != null && uploadCommentBean.uploadCommentDataBeans.size() > 0) {
					// Only index 0 is used; any further uploaded entries are not stored.
					stmt.bindString(4, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtdate());
					stmt.bindString(5, uploadCommentBean.uploadCommentDataBeans.get(0).getComment());
					stmt.bindString(6, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtusmname());
					stmt.bindLong(7, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtusmbyid());				
					// Here the approval flag comes from the uploaded data, while the reply branch
					// below always stores false.
					stmt.bindString(8, String.valueOf(uploadCommentBean.uploadCommentDataBeans.get(0).getApproveit()));
					stmt.bindLong(9, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtid());
					stmt.bindString(10, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtuserpic());
					stmt.bindString(11, uploadCommentBean.uploadCommentDataBeans.get(0).getUserSchool());
					stmt.bindString(12, uploadCommentBean.uploadCommentDataBeans.get(0).getCanDelete()+"");
					stmt.bindLong(13, classRefId);
					stmt.bindString(14, false+"");

					stmt.execute();

				} else if(uploadCommentBean != null && uploadCommentBean.getRepliesCommentbeans() != null && uploadCommentBean.getRepliesCommentbeans().size() > 0) {

					// The reply branch runs only when no uploaded data entry exists. It maps the
					// ChannelCommentBean getters onto the same columns.
					stmt.bindString(4, uploadCommentBean.getRepliesCommentbeans().get(0).getCommentTime());
					stmt.bindString(5, uploadCommentBean.getRepliesCommentbeans().get(0).getComment());
					stmt.bindString(6, uploadCommentBean.getRepliesCommentbeans().get(0).getCommentBy());
					stmt.bindLong(7, uploadCommentBean.getRepliesCommentbeans().get(0).getCommentById());
					stmt.bindString(8, String.valueOf(false));
					stmt.bindLong(9, uploadCommentBean.getRepliesCommentbeans().get(0).getCommentId());
					stmt.bindString(10, uploadCommentBean.getRepliesCommentbeans().get(0).getUserpicture());
					stmt.bindString(11, uploadCommentBean.getRepliesCommentbeans().get(0).getUserSchool());
					stmt.bindString(12, uploadCommentBean.getRepliesCommentbeans().get(0).getCanDelete()+"");
					stmt.bindLong(13, classRefId);
					stmt.bindString(14, false+"");

					stmt.execute();

				}

				// Commits the single row, or an empty transaction when neither branch ran.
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
  * get comments of particular rchrefid(rchrefid is feeds 
  * id) from table.
  * @param context
  * @param subjectTopicFeedBean
  * @return
  */
	public SubjectTopicFeedBean getAllFeedsCommentsLesson(Context context,
			SubjectTopicFeedBean subjectTopicFeedBean,int classRefId) {

		// Fills each link's comment list in place with the rows that match the link's group id,
		// the feed's channel id as chapter, the link's rchrefid and the given class ref id, then
		// returns the same feed object. Found comments are appended to any comments already in the
		// list.
		synchronized (lock){

			Cursor historyCursor = null;
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

				for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
					GroupFeedBean groupFeed = subjectTopicFeedBean.getGroupList().get(i);

					// Groups with a null link list are skipped. A null group list throws inside
					// the try, which is caught, and the feed is returned unchanged.
					if(subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist() != null ) {
						for (int j = 0; j < subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().size(); j++) {
							// The previous link's cursor is closed before the next query, so only
							// one cursor is open at a time. The finally block closes the last one.
							if (historyCursor != null)
								historyCursor.close();

							LinksFeedBean feedLinks = subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j);
							// Example: group 5, channel 12, rchrefid 300 and class 9 select the
							// rows where group_id = 5, chapter_id = 12, feeds_rchrefid = 300 and
							// col_comment_trbrefid = 9. The ids are concatenated into the SQL as
							// numbers.
							historyCursor = db.rawQuery("SELECT  * FROM "+TABLE_NAME+ " where "+COL_GROUP_ID + " = " + groupFeed.getGroupId()+ " and "+COL_CHAPTER_ID+" = "+subjectTopicFeedBean.getChannelId()+" and "+COL_FEEDS_RCHREFID+" = "+feedLinks.getRchrefid()+" and "+COL_COMMENT_TRBREFID+" = "+classRefId, null);

							// A null comment list is replaced with an empty one so matches can be
							// added. A link with no matches therefore ends with an empty list
							// rather than null.
							if(feedLinks.getCommentBeans() == null) 
								feedLinks.setCommentBeans(new ArrayList<ChannelCommentBean>());

							if (historyCursor.moveToFirst()){
								do{
									// A new bean is built for each row. Group, chapter and
									// rchrefid are not set on it; the owning link carries the
									// rchrefid.
									ChannelCommentBean channelCommentBean=new ChannelCommentBean();
									channelCommentBean.setCommentTime(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_DATE)));
									channelCommentBean.setComment(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_DATA)));
									channelCommentBean.setCommentBy(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_BY)));
									channelCommentBean.setCommentById(historyCursor.getInt(historyCursor.getColumnIndex(COL_COMMENT_BY_ID)));
									channelCommentBean.setCommentId(historyCursor.getInt(historyCursor.getColumnIndex(COL_COMMENT_ID)));
									channelCommentBean.setUserpicture(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_USER_IMAGE)));
									// parseBoolean returns true only for the text true in any
									// letter case, so NULL or any other value reads back as false.
									channelCommentBean.setApproveIt(Boolean.parseBoolean(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_APPROVED))));
									channelCommentBean.setUserSchool(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_USER_SCHOOL)));
									channelCommentBean.setCanDelete(Boolean.parseBoolean(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_CAN_DELETE))));
									channelCommentBean.setMentor(Boolean.parseBoolean(historyCursor.getString(historyCursor.getColumnIndex(COL_CHANNEL_COMMENT_ISMENTOR))));
									
									feedLinks.getCommentBeans().add(channelCommentBean);
								}while (historyCursor.moveToNext());
							}

						}
					}

				}
				// Reached once every link has been processed. The return after the finally covers
				// the catch path and hands back the feed as far as it was filled.
				return subjectTopicFeedBean;
			}catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally{
				if(historyCursor!=null)
					historyCursor.close();

				appDb.closeDB();
			}

			return subjectTopicFeedBean;

		}//synchronized end.
	}

 /**
  * get comment by the value of comment id.
  * @param context
  * @param comment_id
  * @return
  */
	public ChannelCommentBean getAllLPCommentByCommentId(Context context,
			int comment_id) {

		// Looks up one comment by its primary key and copies its columns into a new bean; group,
		// chapter, rchrefid and class columns are not copied. On a miss or a failed query, the
		// freshly constructed bean with default values is returned, never null, so a null check
		// cannot tell a miss from a hit.
		synchronized (lock){

			Cursor historyCursor = null;
			ChannelCommentBean channelCommentBean = new ChannelCommentBean();

			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

				// comment_id is the primary key, so at most one row can match and limit 1 does not
				// change the result.
				historyCursor = db.rawQuery("SELECT  * FROM "+TABLE_NAME+ " where "+COL_COMMENT_ID + " = " + comment_id+ " limit 1", null);

				if (historyCursor.moveToFirst()){

					channelCommentBean.setCommentTime(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_DATE)));
					channelCommentBean.setComment(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_DATA)));
					channelCommentBean.setCommentBy(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_BY)));
					channelCommentBean.setCommentById(historyCursor.getInt(historyCursor.getColumnIndex(COL_COMMENT_BY_ID)));
					channelCommentBean.setCommentId(historyCursor.getInt(historyCursor.getColumnIndex(COL_COMMENT_ID)));
					channelCommentBean.setUserpicture(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_USER_IMAGE)));
					channelCommentBean.setApproveIt(Boolean.parseBoolean(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_APPROVED))));
					channelCommentBean.setUserSchool(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_USER_SCHOOL)));
					channelCommentBean.setCanDelete(Boolean.parseBoolean(historyCursor.getString(historyCursor.getColumnIndex(COL_COMMENT_CAN_DELETE))));
					channelCommentBean.setMentor(Boolean.parseBoolean(historyCursor.getString(historyCursor.getColumnIndex(COL_CHANNEL_COMMENT_ISMENTOR))));

				}
				return channelCommentBean;
			}catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally{
				if(historyCursor!=null)
					historyCursor.close();

				appDb.closeDB();
			}

			return channelCommentBean;
		}//synchronized end.
	}

	/**
	 * check for comment id exist or not in table.
	 * @param context
	 * @param comment_Id
	 * @return
	 */
	public Boolean existCommentThroughIdOrNot(Context context,
			int comment_Id) {

		// Reports whether a row with this comment id exists by checking whether the query returns
		// a first row. It returns false on a miss and also when the query throws, so a database
		// error reads as not found.
		synchronized (lock){

			Cursor historyCursor = null;
			Boolean isCommentExist = false;

			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

				historyCursor = db.rawQuery("SELECT  * FROM "+TABLE_NAME+ " where "+COL_COMMENT_ID + " = " + comment_Id+ " limit 1", null);

				if (historyCursor.moveToFirst()){
					isCommentExist = true;
				}
				return isCommentExist;
			}catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally{
				if(historyCursor!=null)
					historyCursor.close();

				appDb.closeDB();
			}

			return isCommentExist;
		}//synchronized end.
	}
	
	/**
	 * update the comment fields of the row of the given feeds rch ref id that holds
	 * the first uploaded comment's id, using that comment's data.
	 * @param context
	 * @param uploadCommentBean
	 * @param rchRefId
	 */
	public void updateWholeRowInLpCommentTables(Context context,
			UploadCommentBean uploadCommentBean, int rchRefId) {

			// Overwrites the stored row of the first uploaded comment with its data. The mentor,
			// group, chapter and class columns are left unchanged. A null bean or an empty upload
			// list throws and is caught, so no row is changed.
			synchronized (lock){
				try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues initialValues = new ContentValues();
				// Every value comes from entry 0. The flags are stored as text, so the readers'
				// parseBoolean sees true or false.
				initialValues.put(COL_COMMENT_CAN_DELETE, String.valueOf(uploadCommentBean.uploadCommentDataBeans.get(0).getCanDelete()));
				initialValues.put(COL_COMMENT_APPROVED, String.valueOf(uploadCommentBean.uploadCommentDataBeans.get(0).getApproveit()));
				initialValues.put(COL_COMMENT_BY, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtusmname());
				initialValues.put(COL_COMMENT_BY_ID, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtusmbyid());
				initialValues.put( COL_COMMENT_DATA,uploadCommentBean.uploadCommentDataBeans.get(0).getComment());
				initialValues.put( COL_COMMENT_DATE, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtdate());
				initialValues.put(COL_COMMENT_USER_SCHOOL, uploadCommentBean.uploadCommentDataBeans.get(0).getUserSchool());
				initialValues.put(COL_COMMENT_USER_IMAGE, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtuserpic());
				// comment_id is set to the same value the where clause matches on, so the row
				// keeps its key.
				initialValues.put( COL_COMMENT_ID, uploadCommentBean.uploadCommentDataBeans.get(0).getCmtid());

				// Both conditions must hold. With rchRefId 7 and cmtid 42, only the row with
				// feeds_rchrefid 7 and comment_id 42 changes; if that comment sits under another
				// rchrefid, nothing is updated.
				db.update(TABLE_NAME, initialValues, COL_FEEDS_RCHREFID+"="+rchRefId+" AND "+COL_COMMENT_ID+"=?",
						new String[]{String.valueOf(uploadCommentBean.uploadCommentDataBeans.get(0).getCmtid())});

				} catch (Exception e) {
					e.printStackTrace();
					EduposseApplication.getInstance().trackException(e);
				} finally {
					appDb.closeDB();
				}

		}//synchronized end.

	}
	
	/**
	 * update the user image of comments on the basis of the usm refid of user.
	 * @param context
	 * @param profileInformationBean
	 */
	public void updateProfileImage(Context context, ProfileInformationBean profileInformationBean) {
		// Replaces the stored picture on every comment whose comment_by_id equals the profile's
		// usmrefid, so all of that user's cached comments carry the new image. A null picture put
		// into ContentValues is written as NULL.
		synchronized (lock){
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues initialValues = new ContentValues();
				initialValues.put(COL_COMMENT_USER_IMAGE, profileInformationBean.getProfilepicture());
				db.update(TABLE_NAME, initialValues, COL_COMMENT_BY_ID+"="+profileInformationBean.getUsmrefid(),null);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}
	
	/**
	 * update the user name and school name of comments on the basis of the usm refid of user.
	 * @param context
	 * @param profileInformationBean
	 */
	public void updateProfileInformation(Context context, ProfileInformationBean profileInformationBean) {
		// Rewrites the school and author name on every comment by this user id. The name is first
		// and last name joined by one space, so Ann and Lee give Ann Lee; a null part becomes the
		// text null through Java string concatenation.
		synchronized (lock){
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues initialValues = new ContentValues();
				initialValues.put(COL_COMMENT_USER_SCHOOL, profileInformationBean.getSchoolname());
				initialValues.put(COL_COMMENT_BY, profileInformationBean.getFirstname()+" "+profileInformationBean.getLastname());
				db.update(TABLE_NAME, initialValues, COL_COMMENT_BY_ID+"="+profileInformationBean.getUsmrefid(),null);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}
	
	/**
	 * delete comments of a single post from table.
	 * @param context
	 * @param linksFeedBeans
	 */
	public void deleteCommentForSinglePost(Context context, ArrayList<LinksFeedBean> linksFeedBeans) {

		// The first link is read before the lock and outside the try, so an empty list throws
		// IndexOutOfBoundsException to the caller and a null list throws NullPointerException.
		// Only this first link's rchrefid is used.
		LinksFeedBean linksBean = linksFeedBeans.get(0);

		synchronized (lock){
			try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				// Deletes every comment of that post regardless of group, chapter or class ref id.
				db.execSQL("DELETE FROM "+TABLE_NAME+ " where "+COL_FEEDS_RCHREFID+" = "+linksBean.getRchrefid());

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}
	
	/**
	 * delete single comment from table, using comment id.
	 * @param comment_id
	 */
	public void deleteSingleComment(int comment_id) {
		// Removes the row with this primary key. An unknown id deletes nothing and raises no
		// error.
		synchronized (lock){
			try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				db.execSQL("DELETE FROM "+TABLE_NAME+ " where "+COL_COMMENT_ID+" = "+comment_id);

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}
	
	/**
	 * delete comments of a post from table, using the value of feeds rch ref id.
	 * @param feeds_rchrefid
	 */
	public void deleteCommentsByPostId(int feeds_rchrefid) {
		// Performs the same delete as deleteCommentForSinglePost, but takes the rchrefid directly
		// instead of a bean list.
		synchronized (lock){
			try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				db.execSQL("DELETE FROM "+TABLE_NAME+ " where "+COL_FEEDS_RCHREFID+" = "+feeds_rchrefid);

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}
	
	/**
	 * delete feeds comments of the given chapters from table, using chapter ids.
	 * @param context
	 * @param chapIdList
	 */
	public void deleteChapterData(Context context,
			ArrayList<Integer> chapIdList) {

		synchronized (lock) {
			try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				// Runs one DELETE per chapter id, each outside any transaction, so an exception
				// partway leaves the earlier chapters already deleted. An empty list deletes
				// nothing.
				for(int i=0; i<chapIdList.size();i++){
					db.execSQL("DELETE FROM "+TABLE_NAME+ " where "+COL_CHAPTER_ID+" = "+String.valueOf(chapIdList.get(i)));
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
	 * delete comments of all posts of the given feed from table.
	 * @param context
	 * @param subjectTopicFeedBean
	 */
	public void deleteAllClasseName(Context context,
			SubjectTopicFeedBean subjectTopicFeedBean) {

		// Deletes the comments of every link in the feed by rchrefid alone, so rows for those
		// posts under any group, chapter or class ref id are removed too. A null link list makes
		// the inner size call throw; that is caught after the earlier deletes have already run.
		synchronized (lock) {
			try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
					for (int j = 0; j < subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().size(); j++) {	
						db.execSQL("DELETE FROM "+TABLE_NAME+ " where "+COL_FEEDS_RCHREFID+" = "+subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist().get(j).getRchrefid());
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
	 * delete all the data of the table.
	 * @param mContext
	 */
	public void deleteAllClasseName(Context mContext) {

		// Empties the whole table but keeps its schema. Unlike the overload above, it needs no
		// feed.
		synchronized (lock) {
			try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				db.execSQL("DELETE FROM "+TABLE_NAME);

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {

				appDb.closeDB();
			}
		}

	}

}
