/*
 * Keeps bookmarks for posts in SQLite. A bookmark is identified by the combination of post id,
 * trbrefid and post type, not by its autoincrement id. insertBookmark, updateBookmarkHint,
 * getBookmarkStatus and deleteBookmark each build the same three-part WHERE clause to find
 * matching rows, so values must be stored and queried with the same types. All methods serialize
 * on the shared lock, open the database through AppDb and close it in finally. Exceptions are
 * printed and reported, so callers see no change, false or an empty list instead of an error.
 */
package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class BookmarkTable {
	private AppDb appDb;
	public static final String TABLE_NAME = "bookmark_table";
	public static final String COL_ID = "id";
	public static final String COL_POST_ID = "col_post_id";
	public static final String COL_TRBREFID = "col_trbrefid";
	public static final String COL_POST_TYPE = "col_post_type";
	public static final String COL_POST_URL = "col_post_url";
	public static final String COL_BOOKMARK_TEXT = "col_bookmark_text";
	public static final String COL_CHANNEL_NAME = "col_channel_name";
	public static final String COL_DESCRIPTION = "col_description";

	Object lock = new Object();

	public BookmarkTable(AppDb db) {
		appDb = db;
	}

	public void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLE_NAME);
		sb.append("(");
		sb.append(COL_ID);
		// The id is filled by SQLite; insertBookmark leaves its placeholder unbound so each insert
		// gets a new id.
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append(COL_POST_ID);
		sb.append(" INTEGER,");
		sb.append(COL_TRBREFID);
		sb.append(" INTEGER,");
		sb.append(COL_POST_TYPE);
		sb.append(" text,");
		sb.append(COL_POST_URL);
		sb.append(" text,");
		sb.append(COL_BOOKMARK_TEXT);
		sb.append(" text,");
		sb.append(COL_CHANNEL_NAME);
		sb.append(" text,");
		sb.append(COL_DESCRIPTION);
		sb.append(" text)");
		db.execSQL(sb.toString());
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Inserts only when no row already matches the post id, trbrefid and post type. Repeated calls
	 * for the same post therefore keep a single bookmark and never overwrite its text.
	 */
	public void insertBookmark(Context mContext, BookmarkBean bookmarkBean) {
		
		synchronized (lock) {
			Cursor c = null;
			try {
				SQLiteDatabase db = appDb.getWritableDatabase("bookmark_table");
				c = db.rawQuery(
						"SELECT  * FROM " + TABLE_NAME + " where "
								+ String.format(COL_POST_ID)+" = "+bookmarkBean.getPostid()+" and "+COL_TRBREFID +" = "+bookmarkBean.getTrbrefid()+" and "+COL_POST_TYPE +" = ? limit 1", new String[] { String.valueOf(bookmarkBean.getPostType()) });
				if (!c.moveToFirst()) {
					// The eight placeholders follow the column order of createTable positionally.
					SQLiteStatement stmt = db
							.compileStatement("INSERT OR REPLACE INTO "
									+ TABLE_NAME + " VALUES (?,?,?,?,?,?,?,?);");
					db.beginTransaction();
					try {
					stmt.clearBindings();
					// Binding starts at 2, leaving the id placeholder null after clearBindings.
					// SQLite then assigns the next autoincrement id, so no existing row's id is
					// reused.
					int index = 2;
					stmt.bindLong(index++, bookmarkBean.getPostid());
					stmt.bindLong(index++, bookmarkBean.getTrbrefid());
					// Android's bindString throws for null, so a null string field aborts the
					// insert and the transaction ends without committing.
					stmt.bindString(index++, bookmarkBean.getPostType());
					stmt.bindString(index++, bookmarkBean.getPostUrl());
					stmt.bindString(index++, bookmarkBean.getBookmarkText());
					stmt.bindString(index++, bookmarkBean.getChannelName());
					stmt.bindString(index++, bookmarkBean.getDescription());
					stmt.execute();
					db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
						stmt.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}

	}
	/**
	 * Changes only the bookmark text and description of the first row that matches the bean's key.
	 * When none matches, bookId stays -1 and nothing is written, without any error.
	 */
	public void updateBookmarkHint(Context mContext, BookmarkBean bookmarkBean) {
		
		synchronized (lock) {
			Cursor c = null;
			try {
				SQLiteDatabase db = appDb.getWritableDatabase("bookmark_table");
				c = db.rawQuery(
						"SELECT  * FROM " + TABLE_NAME + " where "
								+ String.format(COL_POST_ID)+" = "+bookmarkBean.getPostid()+" and "+COL_TRBREFID +" = "+bookmarkBean.getTrbrefid()+" and "+COL_POST_TYPE +" = ? limit 1", new String[] { String.valueOf(bookmarkBean.getPostType()) });
				int bookId = -1;
				if (c.moveToFirst()) {
					bookId = c.getInt(c.getColumnIndex(COL_ID));
				}
				ContentValues values = new ContentValues();
				values.put(COL_BOOKMARK_TEXT, bookmarkBean.getBookmarkText());
				values.put(COL_DESCRIPTION, bookmarkBean.getDescription());
				// Updating by the found id rather than the three-part key limits the change to
				// that one row even if duplicates exist.
				if(bookId!=-1)
				db.update(TABLE_NAME, values, "id="+bookId, null);
				
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}

	}
	/**
	 * Returns true when at least one matching bookmark exists. A query failure also yields false,
	 * so false does not prove the bookmark is absent.
	 */
	public Boolean getBookmarkStatus(Context mContext, BookmarkBean bookmarkBean){
        boolean bookmarkedBoolean = false;
        
        synchronized (lock) {
            Cursor c = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("bookmark_table");
                c = db.rawQuery(
                        "SELECT  * FROM " + TABLE_NAME + " where "
                        		+ String.format(COL_POST_ID)+" = "+bookmarkBean.getPostid()+" and "+COL_TRBREFID +" = "+bookmarkBean.getTrbrefid()+" and "+COL_POST_TYPE +" = ? limit 1", new String[] { String.valueOf(bookmarkBean.getPostType()) });
        
                if (c.moveToFirst()) {
                    bookmarkedBoolean = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null) {
                    c.close();
                }
                appDb.closeDB();
            }
        }
        return bookmarkedBoolean;
    }

	/**
	 * Reads every row in whatever order SQLite returns, as no ORDER BY is given. The autoincrement
	 * id is not copied into the beans, and an empty table or a failure gives an empty list, never
	 * null.
	 */
	public ArrayList<BookmarkBean> getAllBookmarks(Context mContext) {
		ArrayList<BookmarkBean> bookmarkBeansList = new ArrayList<BookmarkBean>();

		synchronized (lock) {
			Cursor c = null;
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("bookmark_table");
				c = db.rawQuery("SELECT  * FROM " + TABLE_NAME,
						null);
				if (c.moveToFirst()) {
					do {
						BookmarkBean bookmarkBean = new BookmarkBean();
						bookmarkBean.setPostid(c.getInt(c
								.getColumnIndex(COL_POST_ID)));
						bookmarkBean.setTrbrefid(c.getInt(c
								.getColumnIndex(COL_TRBREFID)));
						bookmarkBean.setPostType(c.getString(c
								.getColumnIndex(COL_POST_TYPE)));
						bookmarkBean.setPostUrl(c.getString(c
								.getColumnIndex(COL_POST_URL)));
						bookmarkBean.setBookmarkText(c.getString(c
								.getColumnIndex(COL_BOOKMARK_TEXT)));
						bookmarkBean.setChannelName(c.getString(c
								.getColumnIndex(COL_CHANNEL_NAME)));
						bookmarkBean.setDescription(c.getString(c
								.getColumnIndex(COL_DESCRIPTION)));
						bookmarkBeansList.add(bookmarkBean);
					} while (c.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}

		return bookmarkBeansList;
	}

	/**
	 * Deletes all rows matching the bean's key, not only the first, so any duplicates go together;
	 * the bean's text and other fields are ignored.
	 */
	public void deleteBookmark(BookmarkBean mBookMarkBean) {

		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("bookmark_table");
				db.execSQL("DELETE FROM " + TABLE_NAME + " where "
						+ String.format(COL_POST_ID)+" = "+mBookMarkBean.getPostid()+" and "+COL_TRBREFID +" = "+mBookMarkBean.getTrbrefid()+" and "+COL_POST_TYPE +" = ?", new Object[] { String.valueOf(mBookMarkBean.getPostType()) });
			} catch (Exception e) {
				EduposseApplication.getInstance().trackException(e);
				e.printStackTrace();
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Clears the table. Since the id uses AUTOINCREMENT, later inserts continue past the highest
	 * id handed out before rather than restarting.
	 */
	public void deleteAllBookmarks() {

		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("bookmark_table");
				db.execSQL("DELETE FROM " + TABLE_NAME);
			} catch (Exception e) {
				EduposseApplication.getInstance().trackException(e);
				e.printStackTrace();
			} finally {
				appDb.closeDB();
			}
		}
	}

}
