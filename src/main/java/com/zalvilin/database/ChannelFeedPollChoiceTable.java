/*
 * Caches the choices of channel feed polls in one SQLite table and attaches them back onto poll
 * beans. Inserts walk each channel bean's survey, its polls and their options, writing one row per
 * option keyed by its pomrefid; reads query by poll ref id, optionally with a post id, and append
 * or replace option lists. Every data method takes the instance lock, opens the database through
 * AppDb and calls appDb.closeDB() in finally, so calls through one instance run one at a time.
 * Exceptions are printed and reported through trackException, never rethrown, so callers get their
 * input back, possibly only partly filled.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;
import java.util.List;

public class ChannelFeedPollChoiceTable {

	/**
	 * Only calls made through this same instance are serialized; another instance has its own
	 * lock.
	 */
	Object lock = new Object();
	/**
	 * Must equal the eight columns created in createTable and the eight bindings in insertChapter,
	 * because the INSERT names no columns and fills them by position.
	 */
	private final static int TOTAL_COLUMNS = 8;

	public final static String TABLE_NAME = "channel_poll_choice_table";
	public final static String COL_POMREFID = "col_pomrefid";
	public final static String COL_POLREFID = "col_polrefid";
	public final static String COL_POMTEXT = "col_pomtext";
	public final static String COL_VOTECOUNT = "col_votecount";
	public final static String COL_VOTEPERCENTAGE = "col_votepercentage";
	public final static String COL_POMSEQUENCE = "col_pomsequence";
	public final static String COL_CHANNEL_POST_ID = "COL_CHANNEL_POST_ID";
	public final static String COL_ISUSERVOTE = "col_isuservote";

	private AppDb appDb;

	public ChannelFeedPollChoiceTable(AppDb appDb) {
		this.appDb = appDb;
	}

	public void createTable(SQLiteDatabase db) {
		StringBuilder createBuffer = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		// Column order fixes the positions bound in insertChapter: 1 pomrefid, 2 polrefid, 3 post
		// id, 4 text, 5 count, 6 percentage, 7 sequence, 8 isuservote. With pomrefid as primary
		// key, INSERT OR REPLACE overwrites an existing choice instead of duplicating it.
		createBuffer.append(TABLE_NAME).append("(")
		.append(COL_POMREFID + " INTEGER PRIMARY KEY,")
		.append(COL_POLREFID + " INTEGER,")
		.append(COL_CHANNEL_POST_ID + " INTEGER,")
		.append(COL_POMTEXT + " text,")
		.append(COL_VOTECOUNT + " INTEGER,")
		.append(COL_VOTEPERCENTAGE + " INTEGER,")
		.append(COL_POMSEQUENCE + " INTEGER,")
		.append(COL_ISUSERVOTE + " text").append(")");
		db.execSQL(createBuffer.toString());
	}

	/**
	 * Empty, so a database version change leaves this table's schema unchanged.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Beans without a survey are skipped, but a survey whose polls or options list is null throws,
	 * and the whole batch rolls back. Example: one survey with two polls of 3 and 4 options
	 * executes the statement 7 times.
	 */
	public void insertChapter(Context context, ChannelCommonBean commonBean) {

		List<ChannelBean> beans = commonBean.getChannelBeans();

		synchronized (lock) {
			SQLiteDatabase sqliteDb = null;
			try {
				sqliteDb = appDb.getWritableDatabase(TABLE_NAME);

				String sql = "INSERT OR REPLACE INTO " + ChannelFeedPollChoiceTable.TABLE_NAME + " VALUES ("+ AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");";
				SQLiteStatement insertStmt = sqliteDb.compileStatement(sql);
				// The whole batch runs in one transaction, so either every choice row lands or, on
				// an exception, none are committed.
				sqliteDb.beginTransaction();

				for (int i = 0; i < beans.size(); i++) {
					if (beans.get(i).getSurveyBean() != null) {
						for (int j = 0; j < beans.get(i).getSurveyBean().getPolls().size(); j++) {
							for (int k = 0; k < beans.get(i).getSurveyBean().getPolls().get(j).getOptions().size(); k++) {
								// Clears the previous option's values so nothing carries over into
								// this row.
								insertStmt.clearBindings();
								insertStmt.bindLong(1, beans.get(i).getSurveyBean().getPolls().get(j).getOptions().get(k).getPomrefid());
								insertStmt.bindLong(2, beans.get(i).getSurveyBean().getPolls().get(j).getPolrefid());
								insertStmt.bindLong(3, beans.get(i).getPostId());
								insertStmt.bindString(4, beans.get(i).getSurveyBean().getPolls().get(j).getOptions().get(k).getPomtext());
								insertStmt.bindLong(5, beans.get(i).getSurveyBean().getPolls().get(j).getOptions().get(k).getVotecount());
								insertStmt.bindLong(6, beans.get(i).getSurveyBean().getPolls().get(j).getOptions().get(k).getVotepercentage());
								insertStmt.bindLong(7, beans.get(i).getSurveyBean().getPolls().get(j).getOptions().get(k).getPomsequence());
								// Boolean.toString stores "true" or "false", which getVals reads
								// back with Boolean.valueOf; a null flag throws here and aborts
								// the batch.
								insertStmt.bindString(8, beans.get(i).getSurveyBean().getPolls().get(j).getOptions().get(k).getIsuservote().toString());

								insertStmt.execute();
							}
						}

					}

				}

				// Without this mark, endTransaction in finally rolls back every row inserted
				// above.
				sqliteDb.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally {
				// The inTransaction check skips endTransaction when opening or compiling failed
				// before beginTransaction ran.
				if (sqliteDb != null && sqliteDb.inTransaction())
					sqliteDb.endTransaction();
				appDb.closeDB();
			}

		}
	}


	/**
	 * For each poll of each bean that has a survey, the poll's rows are read in pomsequence order
	 * and appended to its existing options, so calling this twice adds the same rows again. Post
	 * id is not part of the filter.
	 */
	public ChannelCommonBean getAllChannelLikes(Context context,  ChannelCommonBean commonBean) {

		List<ChannelBean> beans = commonBean.getChannelBeans();

		synchronized (lock) {
			SQLiteDatabase sqliteDb = null;
			Cursor cursor = null;
			try {
				sqliteDb = appDb.getWritableDatabase(TABLE_NAME);

				for (int i = 0; i < beans.size(); i++) {
					if (beans.get(i).getSurveyBean() != null) {
						for (int j = 0; j < beans.get(i).getSurveyBean().getPolls().size(); j++) {
							// Closes the previous poll's cursor before reuse; the last one is
							// closed in finally.
							if (cursor != null) {
								cursor.close();
							}
							cursor = sqliteDb.rawQuery(   "SELECT  * FROM " + ChannelFeedPollChoiceTable.TABLE_NAME + " where " + ChannelFeedPollChoiceTable.COL_POLREFID + " = " + beans.get(i).getSurveyBean().getPolls().get(j).getPolrefid() + " ORDER BY " + ChannelFeedPollChoiceTable.COL_POMSEQUENCE , null);
							if (beans.get(i).getSurveyBean().getPolls().get(j).getOptions() == null) {
								beans.get(i).getSurveyBean().getPolls().get(j).setOptions(new ArrayList<PollChoiceBean>());
							}
							if (cursor.moveToFirst()) {
								do {
									PollChoiceBean bean = getVals(cursor);
									beans.get(i).getSurveyBean().getPolls().get(j).getOptions().add(bean);
								} while (cursor.moveToNext());
							}
						}

					}

				}

				// set common bean here
				commonBean.setChannelBeans(beans);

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
		// The same object is returned even after an exception, holding whatever options were
		// appended before it.
		return commonBean;
	}


	/**
	 * Columns are found by name, so their stored order does not matter; polrefid and post id are
	 * not copied into the bean. Boolean.valueOf gives true only for "true" ignoring case, and
	 * false for anything else, including null.
	 */
	private PollChoiceBean getVals(Cursor cursor) {
		PollChoiceBean pollChoiceBean = new PollChoiceBean();
		pollChoiceBean.setPomrefid(cursor.getInt(cursor.getColumnIndex(ChannelFeedPollChoiceTable.COL_POMREFID)));
		pollChoiceBean.setPomtext(cursor.getString(cursor.getColumnIndex(ChannelFeedPollChoiceTable.COL_POMTEXT)));
		pollChoiceBean.setVotecount(cursor.getInt(cursor.getColumnIndex(ChannelFeedPollChoiceTable.COL_VOTECOUNT)));
		pollChoiceBean.setVotepercentage(cursor.getInt(cursor.getColumnIndex(ChannelFeedPollChoiceTable.COL_VOTEPERCENTAGE)));
		pollChoiceBean.setPomsequence(cursor.getInt(cursor.getColumnIndex(ChannelFeedPollChoiceTable.COL_POMSEQUENCE)));
		pollChoiceBean.setIsuservote(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(ChannelFeedPollChoiceTable.COL_ISUSERVOTE))));
		return pollChoiceBean;
	}

	/**
	 * Same lookup as getAllChannelLikes for a single survey; a null surveyBean is returned as null
	 * after the database is opened and closed.
	 */
	public SurveyBean getAllPollChoicesBySurvey(Context context, SurveyBean surveyBean) {

		synchronized (lock) {
			SQLiteDatabase sqliteDb = null;
			Cursor cursor = null;
			try {
				sqliteDb = appDb.getWritableDatabase(TABLE_NAME);

				if (surveyBean != null) {
					for (int j = 0; j < surveyBean.getPolls().size(); j++) {
						if (cursor != null) {
							cursor.close();
						}
						cursor = sqliteDb.rawQuery(   "SELECT  * FROM " + ChannelFeedPollChoiceTable.TABLE_NAME + " where " + ChannelFeedPollChoiceTable.COL_POLREFID + " = " + surveyBean.getPolls().get(j).getPolrefid() + " ORDER BY " + ChannelFeedPollChoiceTable.COL_POMSEQUENCE , null);
						if (surveyBean.getPolls().get(j).getOptions() == null) {
							surveyBean.getPolls().get(j).setOptions(new ArrayList<PollChoiceBean>());
						}
						if (cursor.moveToFirst()) {
							do {
								PollChoiceBean bean = getVals(cursor);
								surveyBean.getPolls().get(j).getOptions().add(bean);
							} while (cursor.moveToNext());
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

			return surveyBean;
		}
	}

	/**
	 * Updates count, percentage, sequence and the vote flag of rows matched by pomrefid; text,
	 * poll and post id are left unchanged. A pomrefid with no stored row updates nothing and
	 * inserts nothing. No transaction is used, so an exception midway leaves the earlier updates
	 * in place.
	 */
	public void updateChoices(Context context, ArrayList<PollChoiceBean> beans) {
		synchronized (lock) {
			SQLiteDatabase sqliteDb = null;
			try {
				sqliteDb = appDb.getWritableDatabase(TABLE_NAME);

				for (int i = 0; i < beans.size(); i++) {
					PollChoiceBean bean = beans.get(i);
					ContentValues values = new ContentValues();

					values.put(ChannelFeedPollChoiceTable.COL_VOTECOUNT, bean.getVotecount());
					values.put(ChannelFeedPollChoiceTable.COL_VOTEPERCENTAGE, bean.getVotepercentage());
					values.put(ChannelFeedPollChoiceTable.COL_POMSEQUENCE, bean.getPomsequence());
					// A null flag becomes the string "null", which getVals later reads as false.
					values.put(ChannelFeedPollChoiceTable.COL_ISUSERVOTE, String.valueOf(bean.getIsuservote()));

					sqliteDb.update(TABLE_NAME, values, ChannelFeedPollChoiceTable.COL_POMREFID + "=" + bean.getPomrefid(), null);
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
	 * Rows must match both the post id and each poll's polrefid; no ORDER BY is given, so choices
	 * come in the order SQLite returns them.
	 */
	public ArrayList<PollBean> getAllChannelCommentById(Context context, int postId, ArrayList<PollBean> pollBeans) {
		synchronized (lock) {
			SQLiteDatabase sqliteDb = null;
			Cursor cursor = null;
			try {
				sqliteDb = appDb.getWritableDatabase(TABLE_NAME);
				for (int i = 0; i < pollBeans.size(); i++) {
					if (cursor != null) {
						cursor.close();
					}
					// A fresh list per poll, so found rows replace the poll's options rather than
					// adding to them.
					ArrayList<PollChoiceBean> choiceBeans = new ArrayList<PollChoiceBean>();
					cursor = sqliteDb.rawQuery(   "SELECT  * FROM " + ChannelFeedPollChoiceTable.TABLE_NAME + " where " + ChannelFeedPollChoiceTable.COL_CHANNEL_POST_ID + " = " + postId + " and " + ChannelFeedPollChoiceTable.COL_POLREFID + " = " + pollBeans.get(i).getPolrefid() , null);

					// options are only replaced when stored choices exist for this poll
					if (cursor.moveToFirst()) {
						do {
							PollChoiceBean choiceBean = getVals(cursor);
							choiceBeans.add(choiceBean);
						} while (cursor.moveToNext());
						// Set only after at least one row was read; a poll with no stored choices
						// keeps its current options.
						pollBeans.get(i).setOptions(choiceBeans);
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
			return pollBeans;
		}
	}

	public void deleteAllData(Context context) {
		synchronized (lock) {

			SQLiteDatabase sqliteDb = null;
			try {
				sqliteDb = appDb.getWritableDatabase(TABLE_NAME);

				// Removes every row but keeps the table, so later inserts need no createTable
				// call.
				String sql = "DELETE FROM " + TABLE_NAME;

				sqliteDb.execSQL(sql);

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally {
				appDb.closeDB();
			}
		}

	}
	public void deleteAllDataByPostId(Context context, int postId) {
		synchronized (lock) {

			SQLiteDatabase sqliteDb = null;
			try {
				sqliteDb = appDb.getWritableDatabase(TABLE_NAME);

				// Removes only rows stored under this post id; choices saved for other posts
				// remain.
				String sql = "DELETE FROM " + TABLE_NAME + " where " + COL_CHANNEL_POST_ID + "=" + postId;

				sqliteDb.execSQL(sql);

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally {
				appDb.closeDB();
			}
		}

	}

}
