/*
 * Caches reply comments for link-feed posts in one SQLite table, with one row per reply keyed by
 * its comment id. The insert methods copy replies from nested feed beans, a single post's links,
 * or an upload bean into the columns through a 15-placeholder positional INSERT OR REPLACE.
 * getAllFeedsCommentsLesson walks the same nesting and pulls the replies back into each comment's
 * reply list, while getReplyCommentsLPFeedsByCommentId returns a flat list for one parent comment.
 * The update and delete methods change rows by post, comment, author or chapter. Every method
 * holds the instance lock, takes its database from appDb, and calls appDb.closeDB in a finally
 * block.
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

public class LPFeedsReplyCommentsTable {
	public static final String TABLE_NAME = "lp_feeds_replies_comment_table";

	/**
	 * Last column of the table, so the insert statements bind it at position 15; it holds "true"
	 * or "false" as text.
	 */
	public static final String COL_CHANNEL_COMMENT_ISMENTOR = "col_channel_comment_ismentor";

	/**
	 * The positional INSERT statements depend on the column order in CREATE_TABLE: group, chapter,
	 * post rchrefid, date, text, author name, author id, approved, comment id, image, school,
	 * can-delete, trbrefid, parent id, mentor, which is slots 1 to 15.
	 */
	public static final String COL_GROUP_ID = "group_id";
	public static final String COL_CHAPTER_ID = "chapter_id";
	public static final String COL_FEEDS_RCHREFID = "feeds_rchrefid";

	public static final String COL_COMMENT_DATE = "comment_date";
	public static final String COL_COMMENT_DATA = "comment_data";
	public static final String COL_COMMENT_BY = "comment_by";
	public static final String COL_COMMENT_BY_ID = "comment_by_id";
	public static final String COL_COMMENT_APPROVED = "comment_approved";
	/**
	 * Declared INTEGER PRIMARY KEY, so at most one row exists per comment id, and INSERT OR
	 * REPLACE with an existing id overwrites that row instead of adding a duplicate.
	 */
	public static final String COL_COMMENT_ID = "comment_id";
	public static final String COL_COMMENT_USER_IMAGE = "comment_user_image";
	public static final String COL_COMMENT_USER_SCHOOL = "col_comment_user_school";
	public static final String COL_COMMENT_CAN_DELETE = "col_comment_can_delete";
	public static final String COL_COMMENT_TRBREFID = "col_comment_trbrefid";
	public static final String COL_PARENT_COMMENT_ID = "col_parent_comment_id";

	/**
	 * Instance monitor taken by every public method, so calls on the same instance run one at a
	 * time, each from getting the database through closeDB.
	 */
	Object lock = new Object();

	// Table Create Statement
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + COL_GROUP_ID + " INTEGER," + COL_CHAPTER_ID
			+ " INTEGER," + COL_FEEDS_RCHREFID + " INTEGER," + COL_COMMENT_DATE
			+ " text," + COL_COMMENT_DATA + " text," + COL_COMMENT_BY
			+ " text," + COL_COMMENT_BY_ID + " INTEGER," + COL_COMMENT_APPROVED
			+ " text," + COL_COMMENT_ID + " INTEGER PRIMARY KEY,"
			+ COL_COMMENT_USER_IMAGE + " text," + COL_COMMENT_USER_SCHOOL
			+ " text," + COL_COMMENT_CAN_DELETE + " text," + COL_COMMENT_TRBREFID
			+ " INTEGER," + COL_PARENT_COMMENT_ID + " INTEGER," + COL_CHANNEL_COMMENT_ISMENTOR
			+ " text)";

	/**
	 * Supplies the writable database for each call; every method calls closeDB on it in a finally
	 * block when done.
	 */
	private AppDb appDb;

	public LPFeedsReplyCommentsTable(AppDb appDb) {
		this.appDb = appDb;
	}

	/**
	 * Uses CREATE TABLE IF NOT EXISTS, so calling it again on a database that already has the
	 * table changes nothing.
	 */
	public void createTable(SQLiteDatabase db) {
		// creating table
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Stores every reply under every comment of every link of every group in the bean, in one
	 * transaction, and tags each row with trbId. Group id and post rchrefid come from the
	 * enclosing group and link, and the chapter slot gets the bean's channel id.
	 */
	public void insertLPFeedsComments(Context context,
                                      SubjectTopicFeedBean subjectTopicFeedBean, int trbId) {
		synchronized (lock) {
			try {

				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				// No column list, so the 15 placeholders must stay in the same order as the
				// columns in CREATE_TABLE.
				String sql = "INSERT OR REPLACE INTO " + TABLE_NAME
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				SQLiteStatement stmt = db.compileStatement(sql);
				// Wrapping the batch in one transaction makes the whole nested loop commit as a
				// unit; endTransaction in the inner finally rolls back unless
				// setTransactionSuccessful was reached.
				db.beginTransaction();
				try {
				for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
					for (int k = 0; k < subjectTopicFeedBean.getGroupList()
							.get(i).getLinksBeanlist().size(); k++) {
						for (int l = 0; l < subjectTopicFeedBean.getGroupList()
								.get(i).getLinksBeanlist().get(k)
								.getCommentBeans().size(); l++) {
							for (int m = 0; m < subjectTopicFeedBean
									.getGroupList().get(i).getLinksBeanlist()
									.get(k).getCommentBeans().get(l)
									.getRepliesComments().size(); m++) {
								// The same compiled statement is reused for every row, so old
								// bindings are cleared before each one is bound.
								stmt.clearBindings();
								stmt.bindLong(1, subjectTopicFeedBean
										.getGroupList().get(i).getGroupId());
								// Chapter slot is filled from getChannelId;
								// getAllFeedsCommentsLesson reads rows back by matching chapter_id
								// against the same channel id.
								stmt.bindLong(2, subjectTopicFeedBean
										.getChannelId());
								stmt.bindLong(3, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getRchrefid());
								stmt.bindString(4, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getCommentTime());
								stmt.bindString(5, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getComment());
								stmt.bindString(6, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getCommentBy());
								stmt.bindLong(7, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getCommentById());
								// Booleans are stored as the text "true" or "false" and read back
								// with Boolean.parseBoolean.
								stmt.bindString(8, String.valueOf(subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.isApproveIt()));
								stmt.bindLong(9, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getCommentId());
								stmt.bindString(10, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getUserpicture());
								stmt.bindString(11, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getUserSchool());
								stmt.bindString(12, subjectTopicFeedBean.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getCanDelete() + "");
								// Every row written by this call gets the same trbrefid, which
								// getAllFeedsCommentsLesson later uses as a filter.
								stmt.bindLong(13, trbId);
								stmt.bindLong(14, subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m)
										.getParentCommentId());
								Boolean ismentor = subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k).getCommentBeans().get(l)
										.getRepliesComments().get(m).getMentor();
								// A null mentor flag is stored as "false", so later reads return
								// false for it.
								if (ismentor != null) {
									stmt.bindString(15, ismentor.toString());
								} else {
									stmt.bindString(15, String.valueOf(false));
								}
								stmt.execute();

							}
						}
					}
				}
				// Reached only if every row executed; any exception skips it, so the finally rolls
				// back all rows of this call, including the ones already executed.
				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				// Failures are printed and reported through trackException, then swallowed; the
				// caller gets no sign that the insert failed.
				e.printStackTrace();
				 EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Flat version of insertLPFeedsComments for a list of links. Group id, chapter id and trbId
	 * come from the arguments and are the same for every row, and the post rchrefid comes from
	 * each link.
	 */
	public void insertLPFeedsForSinglePostComments(Context context,
			ArrayList<LinksFeedBean> linksFeedBeanList, int groupId,
			int chapterId, int trbId) {
		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				String sql = "INSERT OR REPLACE INTO " + TABLE_NAME
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				SQLiteStatement stmt = db.compileStatement(sql);
				db.beginTransaction();
				for (int k = 0; k < linksFeedBeanList.size(); k++) {
					for (int l = 0; l < linksFeedBeanList.get(k)
							.getCommentBeans().size(); l++) {
						for (int m = 0; m < linksFeedBeanList.get(k)
								.getCommentBeans().get(l).getRepliesComments()
								.size(); m++) {
							stmt.clearBindings();
							// Unlike the nested insert, the chapter slot takes the caller's
							// chapterId here rather than a channel id taken from a bean.
							stmt.bindLong(1, groupId);
							stmt.bindLong(2, chapterId);
							stmt.bindLong(3, linksFeedBeanList.get(k)
									.getRchrefid());
							stmt.bindString(4, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getCommentTime());
							stmt.bindString(5, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getComment());
							stmt.bindString(6, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getCommentBy());
							stmt.bindLong(7, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getCommentById());
							stmt.bindString(8, String.valueOf(linksFeedBeanList
									.get(k).getCommentBeans().get(l)
									.getRepliesComments().get(m)
									.isApproveIt()));
							stmt.bindLong(9, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getCommentId());
							stmt.bindString(10, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getUserpicture());
							stmt.bindString(11, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getUserSchool());
							stmt.bindString(12, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getCanDelete() + "");
							stmt.bindLong(13, trbId);
							stmt.bindLong(14, linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getParentCommentId());
							Boolean ismentor = linksFeedBeanList.get(k)
									.getCommentBeans().get(l).getRepliesComments()
									.get(m).getMentor();
							if (ismentor != null) {
								stmt.bindString(15, ismentor.toString());
							} else {
								stmt.bindString(15, String.valueOf(false));
							}
							stmt.execute();
						}
					}
				}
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
	 * Writes one reply built from entry 0 of uploadCommentDataBeans, with the post, parent comment
	 * and trbrefid taken from the arguments. If that list is empty, get(0) throws and the catch
	 * reports it.
	 */
	public void insertSingleCommentReplyForSinglePost(Context context,
			UploadCommentBean replycommentBean, int groupId, int chapterId,
			int feedrchrefId, int trbId, int parentcommentId) {
		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				String sql = "INSERT OR REPLACE INTO " + TABLE_NAME
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				SQLiteStatement stmt = db.compileStatement(sql);
				db.beginTransaction();
				stmt.clearBindings();
				stmt.bindLong(1, groupId);
				stmt.bindLong(2, chapterId);
				stmt.bindLong(3, feedrchrefId);
				// The upload bean uses its own getter names (getCmtdate, getCmtusmname, getCmtid
				// and so on), but they go into the same 15 slots as the other inserts.
				stmt.bindString(4,
						replycommentBean.uploadCommentDataBeans.get(0)
								.getCmtdate());
				stmt.bindString(5,
						replycommentBean.uploadCommentDataBeans.get(0)
								.getComment());
				stmt.bindString(6,
						replycommentBean.uploadCommentDataBeans.get(0)
								.getCmtusmname());
				stmt.bindLong(7,
						replycommentBean.uploadCommentDataBeans.get(0)
								.getCmtusmbyid());
				stmt.bindString(8, String.valueOf(replycommentBean.uploadCommentDataBeans
						.get(0).getApproveit()));
				stmt.bindLong(9,
						replycommentBean.uploadCommentDataBeans.get(0)
								.getCmtid());
				stmt.bindString(10,
						replycommentBean.uploadCommentDataBeans.get(0)
								.getCmtuserpic());
				stmt.bindString(11,
						replycommentBean.uploadCommentDataBeans.get(0)
								.getUserSchool());
				stmt.bindString(12, replycommentBean.uploadCommentDataBeans
						.get(0).getCanDelete() + "");
				stmt.bindLong(13, trbId);
				// The parent comment id comes from the argument, not from the bean, so the reply
				// is linked to whichever comment the caller names.
				stmt.bindLong(14, parentcommentId);
				Boolean ismentor = replycommentBean.uploadCommentDataBeans.get(
						0).getMentor();
				if (ismentor != null) {
					stmt.bindString(15, ismentor.toString());
				} else {
					stmt.bindString(15, String.valueOf(false));
				}

				stmt.execute();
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
	 * Each pass binds entry k of getRepliesCommentbeans, so every reply is stored as its own row,
	 * keyed by its comment_id.
	 */
	public void insertCommentReplyForSinglePost(Context context,
			UploadCommentBean replycommentBean, int groupId, int chapterId,
			int feedrchrefId, int trbId, int parentcommentId) {
		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				String sql = "INSERT OR REPLACE INTO " + TABLE_NAME
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				SQLiteStatement stmt = db.compileStatement(sql);
				db.beginTransaction();
				// An empty reply list runs no inserts, and the empty transaction is simply
				// committed.
				for (int k = 0; k < replycommentBean.getRepliesCommentbeans()
						.size(); k++) {
					stmt.clearBindings();
					stmt.bindLong(1, groupId);
					stmt.bindLong(2, chapterId);
					stmt.bindLong(3, feedrchrefId);
					stmt.bindString(4, replycommentBean.getRepliesCommentbeans()
							.get(k).getCommentTime());
					stmt.bindString(5, replycommentBean.getRepliesCommentbeans()
							.get(k).getComment());
					stmt.bindString(6, replycommentBean.getRepliesCommentbeans()
							.get(k).getCommentBy());
					stmt.bindLong(7, replycommentBean.getRepliesCommentbeans()
							.get(k).getCommentById());
					stmt.bindString(8, String.valueOf(replycommentBean
							.getRepliesCommentbeans().get(k).isApproveIt()));
					stmt.bindLong(9, replycommentBean.getRepliesCommentbeans()
							.get(k).getCommentId());
					stmt.bindString(10, replycommentBean.getRepliesCommentbeans()
							.get(k).getUserpicture());
					stmt.bindString(11, replycommentBean.getRepliesCommentbeans()
							.get(k).getUserSchool());
					stmt.bindString(12, replycommentBean.getRepliesCommentbeans()
							.get(k).getCanDelete() + "");
					stmt.bindLong(13, trbId);
					// All replies in this batch share the caller's parentcommentId, whatever
					// parent ids the beans themselves hold.
					stmt.bindLong(14, parentcommentId);
					Boolean ismentor = replycommentBean.getRepliesCommentbeans()
							.get(k).getMentor();
					if (ismentor != null) {
						stmt.bindString(15, ismentor.toString());
					} else {
						stmt.bindString(15, String.valueOf(false));
					}

					stmt.execute();
				}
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
	 * Fills in the reply lists of the given bean in place and returns that same object. One query
	 * runs per comment, filtered by group, chapter (the channel id), post rchrefid, parent comment
	 * id and trbId, which mirrors how insertLPFeedsComments keys its rows.
	 */
	public SubjectTopicFeedBean getAllFeedsCommentsLesson(Context context,
			SubjectTopicFeedBean subjectTopicFeedBean, int trbId) {
		synchronized (lock) {
			SQLiteDatabase db;
			Cursor cursor = null;
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				// Groups whose link list is null are skipped; a null comment list inside a link
				// would throw and end the whole walk through the catch.
				for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
					GroupFeedBean groupFeedBean = subjectTopicFeedBean
							.getGroupList().get(i);
					if (subjectTopicFeedBean.getGroupList().get(i)
							.getLinksBeanlist() != null) {
						for (int k = 0; k < subjectTopicFeedBean.getGroupList()
								.get(i).getLinksBeanlist().size(); k++) {
							for (int l = 0; l < subjectTopicFeedBean
									.getGroupList().get(i).getLinksBeanlist()
									.get(k).getCommentBeans().size(); l++) {
								// Each comment gets a fresh cursor, so the previous one is closed
								// first; the finally block closes only the last one.
								if (cursor != null) {
									cursor.close();
									cursor = null;
								}
								LinksFeedBean linksFeedBean = subjectTopicFeedBean
										.getGroupList().get(i).getLinksBeanlist()
										.get(k);
								// For group 4, channel 9, link rchrefid 12, comment id 30 and
								// trbId 2 this builds "SELECT  * FROM
								// lp_feeds_replies_comment_table where group_id = 4 and chapter_id
								// = 9 and feeds_rchrefid = 12 and col_parent_comment_id = 30 and
								// col_comment_trbrefid = 2".
								String selectQuery = "SELECT  * FROM "
										+ TABLE_NAME + " where "
										+ COL_GROUP_ID + " = "
										+ groupFeedBean.getGroupId() + " and "
										+ COL_CHAPTER_ID + " = "
										+ subjectTopicFeedBean.getChannelId()
										+ " and " + COL_FEEDS_RCHREFID
										+ " = " + linksFeedBean.getRchrefid()
										+ " and " + COL_PARENT_COMMENT_ID
										+ " = "
										+ linksFeedBean.getCommentBeans()
												.get(l).getCommentId() + " and "
										+ COL_COMMENT_TRBREFID + " = " + trbId;

								cursor = db.rawQuery(selectQuery, null);

								// looping through all rows and adding to list
								if (linksFeedBean.getCommentBeans().get(l)
										.getRepliesComments() == null) {
									// Creates the reply list only when it is missing; an existing
									// list is kept, so rows are appended after any replies it
									// already holds.
									linksFeedBean.getCommentBeans().get(l)
											.setRepliesComments(
													new ArrayList<ChannelCommentBean>());
								}
								// moveToFirst returns false when nothing matches, leaving the
								// comment with an empty (or unchanged) reply list.
								if (cursor.moveToFirst()) {
									do {
										ChannelCommentBean channelCommentBean = new ChannelCommentBean();
										channelCommentBean
												.setCommentTime(cursor
														.getString(cursor
																.getColumnIndex(COL_COMMENT_DATE)));
										channelCommentBean
												.setComment(cursor
														.getString(cursor
																.getColumnIndex(COL_COMMENT_DATA)));
										channelCommentBean
												.setCommentBy(cursor
														.getString(cursor
																.getColumnIndex(COL_COMMENT_BY)));
										channelCommentBean
												.setCommentById(cursor
														.getInt(cursor
																.getColumnIndex(COL_COMMENT_BY_ID)));
										channelCommentBean
												.setCommentId(cursor
														.getInt(cursor
																.getColumnIndex(COL_COMMENT_ID)));
										channelCommentBean
												.setParentCommentId(cursor
														.getInt(cursor
																.getColumnIndex(COL_PARENT_COMMENT_ID)));
										channelCommentBean
												.setUserpicture(cursor
														.getString(cursor
																.getColumnIndex(COL_COMMENT_USER_IMAGE)));
										// parseBoolean yields true only for "true" in any case;
										// anything else, including a null cell, becomes false.
										channelCommentBean
												.setApproveIt(Boolean
														.parseBoolean(cursor
																.getString(cursor
																		.getColumnIndex(COL_COMMENT_APPROVED))));

										channelCommentBean
												.setUserSchool(cursor
														.getString(cursor
																.getColumnIndex(COL_COMMENT_USER_SCHOOL)));

										channelCommentBean
												.setCanDelete(Boolean
														.parseBoolean(cursor
																.getString(cursor
																		.getColumnIndex(COL_COMMENT_CAN_DELETE))));

										channelCommentBean.setMentor(Boolean
												.parseBoolean(cursor
														.getString(cursor
																.getColumnIndex(COL_CHANNEL_COMMENT_ISMENTOR))));

										linksFeedBean.getCommentBeans().get(l)
												.getRepliesComments()
												.add(channelCommentBean);

									} while (cursor.moveToNext());
								}
							}
						}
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
			// Returned even after an exception, so the caller may get a bean where only some
			// comments had their replies filled in.
			return subjectTopicFeedBean;
		}

	}

	/**
	 * Returns every cached reply whose parent is parentcommentId, across all posts, groups,
	 * chapters and trbrefids. The list is empty if nothing matches or the query fails.
	 */
	public ArrayList<ChannelCommentBean> getReplyCommentsLPFeedsByCommentId(
			Context context, int parentcommentId) {
		synchronized (lock) {
			SQLiteDatabase db;
			Cursor cursor = null;
			ArrayList<ChannelCommentBean> commentBeans = new ArrayList<ChannelCommentBean>();
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				// Only the parent comment id filters this query, unlike the multi-column filter in
				// getAllFeedsCommentsLesson.
				String selectQuery = "SELECT  * FROM " + TABLE_NAME
						+ " where " + COL_PARENT_COMMENT_ID + " = "
						+ parentcommentId;

				cursor = db.rawQuery(selectQuery, null);

				// looping through all rows and adding to list

				if (cursor.moveToFirst()) {
					do {
						ChannelCommentBean channelCommentBean = new ChannelCommentBean();
						channelCommentBean.setCommentTime(cursor
								.getString(cursor
										.getColumnIndex(COL_COMMENT_DATE)));
						channelCommentBean.setComment(cursor.getString(cursor
								.getColumnIndex(COL_COMMENT_DATA)));
						channelCommentBean.setCommentBy(cursor.getString(cursor
								.getColumnIndex(COL_COMMENT_BY)));
						channelCommentBean.setCommentById(cursor.getInt(cursor
								.getColumnIndex(COL_COMMENT_BY_ID)));
						channelCommentBean.setCommentId(cursor.getInt(cursor
								.getColumnIndex(COL_COMMENT_ID)));
						channelCommentBean
								.setParentCommentId(cursor.getInt(cursor
										.getColumnIndex(COL_PARENT_COMMENT_ID)));
						channelCommentBean
								.setUserpicture(cursor.getString(cursor
										.getColumnIndex(COL_COMMENT_USER_IMAGE)));
						channelCommentBean.setApproveIt(Boolean
								.parseBoolean(cursor.getString(cursor
										.getColumnIndex(COL_COMMENT_APPROVED))));

						channelCommentBean
								.setUserSchool(cursor.getString(cursor
										.getColumnIndex(COL_COMMENT_USER_SCHOOL)));

						channelCommentBean
								.setCanDelete(Boolean
										.parseBoolean(cursor.getString(cursor
												.getColumnIndex(COL_COMMENT_CAN_DELETE))));

						channelCommentBean.setMentor(Boolean.parseBoolean(cursor
								.getString(cursor
										.getColumnIndex(COL_CHANNEL_COMMENT_ISMENTOR))));

						commentBeans.add(channelCommentBean);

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

			// Always returns a list, never null; on failure it holds whatever rows were read
			// before the exception.
			return commentBeans;
		}

	}

	/**
	 * Updates the row of the post postId that holds the reply of entry 0 of uploadCommentDataBeans,
	 * using that entry's data.
	 */
	public void updateWholeRowInLpCommentTables(Context context,
			UploadCommentBean singleCommentBean, int postId) {
		synchronized (lock) {
			SQLiteDatabase db;
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues values = new ContentValues();

				// The mentor flag and the parent comment id are not in this ContentValues, so the
				// update leaves those columns as they were.
				values.put(COL_COMMENT_CAN_DELETE,
						singleCommentBean.uploadCommentDataBeans.get(0)
								.getCanDelete());
				values.put(COL_COMMENT_APPROVED, singleCommentBean.uploadCommentDataBeans
						.get(0).getApproveit());
				values.put(COL_COMMENT_BY, singleCommentBean.uploadCommentDataBeans
						.get(0).getCmtusmname());
				values.put(COL_COMMENT_BY_ID, singleCommentBean.uploadCommentDataBeans
						.get(0).getCmtusmbyid());
				values.put(COL_COMMENT_DATA, singleCommentBean.uploadCommentDataBeans
						.get(0).getComment());
				values.put(COL_COMMENT_DATE, singleCommentBean.uploadCommentDataBeans
						.get(0).getCmtdate());
				values.put(COL_COMMENT_USER_SCHOOL, singleCommentBean.uploadCommentDataBeans
						.get(0).getUserSchool());
				values.put(COL_COMMENT_USER_IMAGE, singleCommentBean.uploadCommentDataBeans
						.get(0).getCmtuserpic());
				// The comment id is set to the same value the where clause matches on, so the row
				// keeps its key.
				values.put(COL_COMMENT_ID, singleCommentBean.uploadCommentDataBeans
						.get(0).getCmtid());

				// The post id is inlined into the where clause and the comment id goes in as a
				// bound argument. If no row matches both, nothing is updated and no row is
				// inserted.
				db.update(TABLE_NAME, values, COL_FEEDS_RCHREFID + "=" + postId + " AND " + COL_COMMENT_ID + "=?",
						new String[]{String.valueOf(singleCommentBean.uploadCommentDataBeans.get(0).getCmtid())});

			} catch (Exception e) {
				e.printStackTrace();
				 EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}

		}

	}

	/**
	 * Changes the stored picture on every reply written by the user whose id equals
	 * bean.getUsmrefid(), across all posts.
	 */
	public void updateProfileImage(Context context, ProfileInformationBean bean) {
		synchronized (lock) {
			SQLiteDatabase db;
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues values = new ContentValues();
				values.put(COL_COMMENT_USER_IMAGE, bean.getProfilepicture());
				// The author id is inlined into the where clause, so rows of other authors are
				// left untouched.
				db.update(TABLE_NAME, values, COL_COMMENT_BY_ID + "="
						+ bean.getUsmrefid(), null);
			} catch (Exception e) {
				e.printStackTrace();
				 EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Rewrites the school and display name on all replies of one author, matched by comment_by_id
	 * against bean.getUsmrefid().
	 */
	public void updateProfileInformation(Context context, ProfileInformationBean bean) {
		synchronized (lock) {
			SQLiteDatabase db;
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues values = new ContentValues();
				values.put(COL_COMMENT_USER_SCHOOL, bean.getSchoolname());
				// The name is first and last name joined by a space; a null part is written as the
				// text "null" by string concatenation.
				values.put(COL_COMMENT_BY,
						bean.getFirstname() + " " + bean.getLastname());
				db.update(TABLE_NAME, values, COL_COMMENT_BY_ID + "="
						+ bean.getUsmrefid(), null);
			} catch (Exception e) {
				e.printStackTrace();
				 EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Deletes all cached replies of the post in the first link of the list; any other links in the
	 * list are ignored.
	 */
	public void deleteCommentForSinglePost(Context context,
			ArrayList<LinksFeedBean> linksFeedBeanList) {
		synchronized (lock) {
			SQLiteDatabase db;
			// Runs before the try, so an empty list throws IndexOutOfBoundsException to the
			// caller, and closeDB is not called.
			LinksFeedBean linksFeedBean = linksFeedBeanList.get(0);
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				db.execSQL("DELETE FROM " + TABLE_NAME + " where "
						+ COL_FEEDS_RCHREFID + " = "
						+ linksFeedBean.getRchrefid());
			} catch (Exception e) {
				e.printStackTrace();
				 EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * comment_id is the primary key, so this removes at most one row; replies that name this
	 * comment as their parent are kept.
	 */
	public void deleteSingleComment(int commentId) {
		synchronized (lock) {
			SQLiteDatabase db;

			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				db.execSQL("DELETE FROM " + TABLE_NAME + " where "
						+ COL_COMMENT_ID + " = " + commentId);
			} catch (Exception e) {
				e.printStackTrace();
				 EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Removes every reply stored for the post, whatever its group, chapter, parent or trbrefid.
	 */
	public void deleteCommentsByPostId(int postId) {
		synchronized (lock) {
			SQLiteDatabase db;

			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				db.execSQL("DELETE FROM " + TABLE_NAME + " where "
						+ COL_FEEDS_RCHREFID + " = " + postId);
			} catch (Exception e) {
				e.printStackTrace();
				 EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Runs one DELETE per chapter id without a transaction, so if one statement fails, the deletes
	 * already run stay applied. An empty list deletes nothing.
	 */
	public void deleteChapterData(Context context, ArrayList<Integer> ids) {
		synchronized (lock) {
			SQLiteDatabase db;
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				// Each pass removes every reply whose chapter_id equals ids.get(i), e.g. ids [3,
				// 7] clears chapters 3 and 7.
				for (int i = 0; i < ids.size(); i++) {

					db.execSQL("DELETE FROM " + TABLE_NAME + " where "
							+ COL_CHAPTER_ID + " = " + String.valueOf(ids.get(i)));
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
	 * Clears the replies of every link post in the bean by rchrefid only; rows of those posts are
	 * deleted even if their group, chapter or trbrefid differ from the bean's.
	 */
	public void deleteAllClasseName(Context context,
			SubjectTopicFeedBean subjectTopicFeedBean) {
		synchronized (lock) {
			SQLiteDatabase db;

			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				// Unlike getAllFeedsCommentsLesson, a group with a null link list is not skipped
				// here, so calling size on it throws and the catch ends the remaining deletes.
				for (int i = 0; i < subjectTopicFeedBean.getGroupList().size(); i++) {
					for (int k = 0; k < subjectTopicFeedBean.getGroupList()
							.get(i).getLinksBeanlist().size(); k++) {
						db.execSQL("DELETE FROM "
								+ TABLE_NAME
								+ " where "
								+ COL_FEEDS_RCHREFID
								+ " = "
								+ subjectTopicFeedBean.getGroupList().get(i)
										.getLinksBeanlist().get(k).getRchrefid());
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
	 * Empties the whole table; the table itself stays in place.
	 */
	public void deleteAllClasseName(Context context) {
		synchronized (lock) {
			SQLiteDatabase db;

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

}
