/*
 * Stores one rating-and-helpful record per pair of rchrefid and trbrefid in a local SQLite table
 * reached through AppDb, and reads those records back together with matching unpushed rows of
 * feed_post_track_table. Every public method takes the instance's lock, opens the writable
 * database from appDb, does its work and calls appDb.closeDB() in a finally block, so calls on one
 * instance run one at a time and each leaves the database closed. Errors are caught, printed and
 * passed to the application's trackException instead of being thrown, so callers see only a
 * partial or empty result or no change. Helpful flags are written as the text of String.valueOf
 * and read back with Boolean.valueOf.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.FeedTracksBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class FeedTracksTable {

	public static final String TABLE_NAME = "feed_tracks_table";
	private AppDb appDb;
	/**
	 * Guards every public method, but it belongs to the instance, so two FeedTracksTable objects
	 * do not exclude each other.
	 */
	Object lock = new Object();



	public static final String COL_ID = "col_id";
	public static final String COL_RCHREFID = "col_rchrefid";
	public static final String COL_TRBREFID = "col_trbrefid";
	public static final String COL_RATING = "col_rating";
	public static final String COL_RATINGDATE = "col_ratingdate";
	public static final String COL_HELPFUL = "col_helpful";
	public static final String COL_HELPFULDATE = "col_helpfuldate";

	public FeedTracksTable(AppDb mDb) {
		this.appDb = mDb;
	}

	/**
	 * Column order here fixes the positions used by the positional INSERT in insertTracks, so
	 * adding or reordering columns means changing those bind indexes too.
	 */
	public void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
				+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ COL_RCHREFID + " INTEGER," 
				+ COL_TRBREFID + " INTEGER," 
				+ COL_RATING + " INTEGER,"
				+ COL_RATINGDATE + " text,"
				+ COL_HELPFUL + " text,"
				+ COL_HELPFULDATE + " text"

				+ ")");
	}

	/**
	 * Does nothing, so no schema change between database versions is applied to this table here.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	/**
	 * Upserts by hand: a first query checks whether a row with both ids exists; if so, its rating,
	 * rating date and helpful fields are updated in place, otherwise a new row is inserted.
	 */
	public void insertTracks( Context mContext, FeedTracksBean bean ) {
		synchronized (lock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = this.appDb
						.getWritableDatabase(TABLE_NAME);
				String sql = "SELECT  * FROM " + TABLE_NAME
						+ " where " + COL_RCHREFID
						+ " = " + bean.getRchrefid() 
						+ " and " + COL_TRBREFID + " = " + bean.getTrbrefid()
						+ " limit 1";

				// Only whether a row exists matters, hence limit 1; the update below still changes
				// every row with this id pair.
				cursor = db.rawQuery(sql, null);
				// update the existing row, otherwise insert a new one
				if (cursor.moveToFirst()) {
					ContentValues values = new ContentValues();  
					values.put(COL_RATING, bean.getRating());
					values.put(COL_RATINGDATE, bean.getRatingdate());
					// Stored as the text "true" or "false", the form getAllTracks and other
					// readers turn back with Boolean.valueOf.
					values.put(COL_HELPFUL, String.valueOf(bean.getHelpful()));
					values.put(COL_HELPFULDATE, bean.getHelpfuldate());	    
					db.update(TABLE_NAME, values, COL_TRBREFID + "=" + bean.getTrbrefid()
							+ " and " + COL_RCHREFID + "="
							+ bean.getRchrefid(), null);
				} else {
					// Position 1 (col_id) is left unbound, so it is NULL and SQLite assigns the
					// next AUTOINCREMENT id. A null rating date or helpful date makes bindString
					// throw, which ends the transaction without commit and lands in the outer
					// catch.
					String insert_columns = "INSERT OR REPLACE INTO " + TABLE_NAME
							+ " VALUES (?,?,?,?,?,?,?);";
					SQLiteStatement sqlStatement = db.compileStatement(insert_columns);
					db.beginTransaction();
					try {
					sqlStatement.clearBindings();
					sqlStatement.bindLong(2, bean.getRchrefid());
					sqlStatement.bindLong(3, bean.getTrbrefid());
					sqlStatement.bindDouble(4, bean.getRating());
					sqlStatement.bindString(5, bean.getRatingdate());
					sqlStatement.bindString(6, String.valueOf(bean.getHelpful()));
					sqlStatement.bindString(7, bean.getHelpfuldate());
					sqlStatement.execute();
					db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
			} catch (Exception e) {
				EduposseApplication.getInstance().trackException(e);
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}
				// Closing here means each call reopens the database on its next use.
				this.appDb.closeDB();
			}
		}
	}

	
	/**
	 * Returns only track rows that have at least one post track row with col_pushed_to_server =
	 * 'false', each carrying those post tracks in its tracks list; rows without such post tracks
	 * are read but dropped. For example, with rows A and B where only B has two unpushed post
	 * tracks, the result holds B alone with a two-item tracks list.
	 */
	public ArrayList<FeedTracksBean> getAllTracks(Context mContext) {
		ArrayList<FeedTracksBean> UsersList = new ArrayList<FeedTracksBean>();
		synchronized (lock) {
			Cursor cursor = null;
			Cursor post_track_cursor = null;
			SQLiteDatabase db = null;
			try {
				db = this.appDb
						.getWritableDatabase(TABLE_NAME);
				String sql = "SELECT * FROM " + TABLE_NAME;
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					do {
						FeedTracksBean bean = new FeedTracksBean();
						bean.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
						bean.setRchrefid(cursor.getInt(cursor.getColumnIndex(COL_RCHREFID)));
						bean.setTrbrefid(cursor.getInt(cursor.getColumnIndex(COL_TRBREFID)));
						bean.setRatingdate(cursor.getString(cursor.getColumnIndex(COL_RATINGDATE)));
						bean.setRating(cursor.getDouble(cursor.getColumnIndex(COL_RATING)));
						bean.setHelpfuldate(cursor.getString(cursor.getColumnIndex(COL_HELPFULDATE)));
						// Boolean.valueOf gives true only for the text "true" in any letter case;
						// NULL or anything else becomes false.
						bean.setHelpful(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_HELPFUL))));
						
						
						// One post track cursor variable is reused for every outer row, so the
						// previous cursor is closed before the next query; the last one is closed
						// in finally.
						if (post_track_cursor != null) {
							post_track_cursor.close();
						}
						// Column names of feed_post_track_table are written here as literals,
						// including ol_trbrefid, and must match that table's schema; the unpushed
						// test compares against the text 'false'.
						String sql_other_version = "SELECT * FROM feed_post_track_table"
								+ " where "
								+ "ol_trbrefid"
								+ "=" + bean.getTrbrefid()
								+ " and " + "col_rchrefid" + "="
								+ bean.getRchrefid()
								+ " and "+"col_pushed_to_server"+"='false'";
						post_track_cursor = db.rawQuery(sql_other_version, null);
						Boolean needPostToServer = Boolean.valueOf(false);
						ArrayList<FeedPostTrackBean> list = new ArrayList<FeedPostTrackBean>();
						if (post_track_cursor.moveToFirst()) {
							do {
								// an unpushed post track exists for this row
								needPostToServer = true;
								FeedPostTrackBean postTrackBean = new FeedPostTrackBean();
								postTrackBean.setRchrefid(post_track_cursor.getInt(post_track_cursor
										.getColumnIndex("col_rchrefid")));
								postTrackBean.setTrbrefid(post_track_cursor.getInt(post_track_cursor
										.getColumnIndex("ol_trbrefid")));
								
								postTrackBean.setLocal_closed(post_track_cursor
										.getInt(post_track_cursor
												.getColumnIndex("col_local_closed")));
								
								postTrackBean.setSeenlength(post_track_cursor.getLong(post_track_cursor
										.getColumnIndex("col_seenlength")));								
								postTrackBean
										.setIsfinished(Boolean.valueOf(post_track_cursor
												.getString(post_track_cursor
														.getColumnIndex("col_isfinished"))));
								
								postTrackBean.setSeen_date(post_track_cursor.getString(post_track_cursor
										.getColumnIndex("col_seen_date")));
								
								postTrackBean.setElapsetime(post_track_cursor.getLong(post_track_cursor
										.getColumnIndex("col_elapsetime")));
								
								postTrackBean.setExclusive_seen(Boolean.valueOf(post_track_cursor
										.getString(post_track_cursor
												.getColumnIndex("col_exclusive_seen"))));
								
								postTrackBean.setInternalError(Boolean.valueOf(post_track_cursor
										.getString(post_track_cursor
												.getColumnIndex("col_youtube_internal_error"))));
								
								postTrackBean.setParentpost_id(post_track_cursor
										.getInt(post_track_cursor
												.getColumnIndex("col_parentpost_id")));
								
								postTrackBean.setOriginfrom(post_track_cursor
										.getString(post_track_cursor
												.getColumnIndex("col_originfrom")));
								
								postTrackBean.setId(post_track_cursor.getInt(post_track_cursor
										.getColumnIndex("col_id")));
								
								postTrackBean.setSeekCOunt(post_track_cursor.getInt(post_track_cursor
										.getColumnIndex("col_seek_count")));
								
								postTrackBean.setHasRead(Boolean.valueOf(post_track_cursor.getString(post_track_cursor
										.getColumnIndex("col_has_read"))));
								
								postTrackBean.setVsvt(post_track_cursor
										.getInt(post_track_cursor
												.getColumnIndex("col_vsvt")));
								
								list.add(postTrackBean);
								// Each pass sets the same list object, so after the loop the bean
								// holds all matched post tracks.
								bean.setTracks(list);
							} while (post_track_cursor
									.moveToNext());
							// needPostToServer is set on every pass of the loop above, so any row
							// with at least one matching post track is returned.
							if (needPostToServer) {
								UsersList.add(bean);
							}
						}
					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				// On a failure partway through, the rows gathered so far are still returned.
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (post_track_cursor != null) {
					post_track_cursor.close();
				}
				this.appDb.closeDB();
			}
		}
		return UsersList;
	}
	
	/**
	 * Changes only the helpful flag and its date on rows matching both ids; if none match, nothing
	 * is inserted.
	 */
	public void updateHelpfulInTrack(Context mContext, FeedTracksBean bean ) {
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
					db = this.appDb.getWritableDatabase(TABLE_NAME);
				ContentValues cv = new ContentValues();
					cv.put(COL_HELPFULDATE, bean.getHelpfuldate());
					cv.put(COL_HELPFUL, String.valueOf(bean.getHelpful()));				
				db.update(TABLE_NAME, cv,
						COL_RCHREFID + "=" + bean.getRchrefid() + " and " + COL_TRBREFID + "=" + bean.getTrbrefid(),
						null);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				this.appDb.closeDB();
			}
		}
	}

	
	/**
	 * Empties the whole table but keeps its schema.
	 */
	public void deleteAllClasseName(Context mContext) {
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = this.appDb.getWritableDatabase(TABLE_NAME);
				String sql = "DELETE FROM " + TABLE_NAME;
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				this.appDb.closeDB();
			}
		}
	}


}
