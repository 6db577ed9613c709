/*
 * Stores carousel images for channel posts, one row per image with its post id, position, URL,
 * document name and size. insertPoll flattens the carousel lists of every channel bean in a
 * ChannelCommonBean into the table in one transaction. getAllPolls does the reverse: it queries
 * each channel's post id and appends the rows, ordered by index, back onto that channel's bean.
 * Rows can be removed for all posts or for one post id. Every method runs under the shared lock,
 * closes the database in finally, and reports exceptions instead of throwing them.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class ChannelFeedCarsoualTable {
	private AppDb appDb;
	public static final String TABLE_NAME = "channel_carsoual_table";
	public static final String COL_CARSOUALID = "col_carsoualid";
	public static final String COL_CHANNEL_POST_ID = "col_channel_post_id";
	public static final String COL_CARSOUAL_URL = "col_carsoual_url";
	public static final String COL_CARSOUAL_INDEX = "col_carsoual_index";
	public static final String COL_CARSOUAL_DOC_NAME ="col_carsoual_doc_name";
	public static final String COL_CARSOUAL_IMG_WIDTH = "col_carsoual_img_width";
	public static final String COL_CARSOUAL_IMG_HEIGHT ="col_carsoual_img_height";
	
	/**
	 * Must match the seven columns created in createTable and the seven values bound in
	 * insertVals, since the INSERT uses positional VALUES.
	 */
	private static final int TOTAL_COLUMNS = 7;
	Object lock = new Object();

	public ChannelFeedCarsoualTable(AppDb db) {
		appDb = db;
	}

	public void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLE_NAME);
		sb.append("(");
		sb.append(COL_CARSOUALID);
		// The carousel id alone is the key, so inserting an image whose id already exists replaces
		// that row even if it was stored under another post.
		sb.append(" INTEGER PRIMARY KEY ,");
		sb.append(COL_CHANNEL_POST_ID);
		sb.append(" INTEGER,");
		sb.append(COL_CARSOUAL_INDEX);
		sb.append(" INTEGER,");
		sb.append(COL_CARSOUAL_URL);
		sb.append(" text,");
		sb.append(COL_CARSOUAL_DOC_NAME);
		sb.append(" text,");	
		sb.append(COL_CARSOUAL_IMG_WIDTH);
		sb.append(" INTEGER,");
		sb.append(COL_CARSOUAL_IMG_HEIGHT);
		sb.append(" INTEGER)");
		db.execSQL(sb.toString());
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Skips channels whose carousel list is null. All images of all channels commit together, or
	 * none do if any insert throws.
	 */
	public void insertPoll(Context mContext,
			ChannelCommonBean channelCommonBean) {
		ArrayList<ChannelBean> mBeans = channelCommonBean.getChannelBeans();
		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("channel_carsoual_table");
				SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO "
						+ TABLE_NAME
						+ " VALUES ("
						+ AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS)
						+ ");");
				db.beginTransaction();
				try {
				for (int i = 0; i < mBeans.size(); i++) {
					if (mBeans.get(i).getCarsoualBeans() != null) {
						for (int j = 0; j < mBeans.get(i).getCarsoualBeans()
								.size(); j++) {
							insertVals(stmt, mBeans.get(i).getCarsoualBeans()
									.get(j),mBeans.get(i).getPostId(),mBeans.get(i).getSurveyBean());
						}
					}
				}
				db.setTransactionSuccessful();
				} finally {
					// The statement is closed before the transaction ends, on both the success and
					// the failure path.
					stmt.close();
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

	private void insertVals(SQLiteStatement stmt, CarsoualBean carsoualBean,int postId,SurveyBean surveyBean) {
		int index = 1;
		stmt.clearBindings();
		// Binding order follows createTable: id, post id, index, URL, document name, width,
		// height. The post id comes from the owning channel, not from the carousel bean.
		stmt.bindLong(index++, carsoualBean.getCarouselid());
		stmt.bindLong(index++,postId);
		stmt.bindLong(index++, carsoualBean.getImgindex());
		stmt.bindString(index++, carsoualBean.getImgurl());
		stmt.bindString(index++, carsoualBean.getDocName());
		stmt.bindLong(index++, carsoualBean.getImgWidth());
		stmt.bindLong(index++, carsoualBean.getImgHeight());
		stmt.execute();
	}

	/**
	 * Fills the carousel lists of the given beans in place and returns the same object. Rows are
	 * appended to a list that already exists, so calling it twice on the same beans adds each
	 * image twice.
	 */
	public ChannelCommonBean getAllPolls(Context mContext,
			ChannelCommonBean channelCommonBean) {
		ArrayList<ChannelBean> channelBeans = channelCommonBean
				.getChannelBeans();
		synchronized (lock) {
			Cursor c = null;
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("channel_carsoual_table");
				for (int i = 0; i < channelBeans.size(); i++) {
					// Only one cursor stays open: the previous channel's cursor is closed before
					// the next query, and the last one is closed in finally.
					if (c != null) {
						c.close();
					}
					// Sorting by index ascending returns images stored with indexes 2, 0, 1 in the
					// order 0, 1, 2.
					c = db.rawQuery(
							"SELECT  * FROM "
									+ TABLE_NAME
									+ " where "
									+ COL_CHANNEL_POST_ID
									+ " = "
									+ channelBeans.get(i).getPostId()
								
									+ " order by "+COL_CARSOUAL_INDEX+" ASC", null);

					// Channels with no stored images still end up with an empty list rather than
					// null. If the loop stops early on an exception, later channels keep what they
					// had.
					if (channelBeans.get(i).getCarsoualBeans() == null) {
						channelBeans.get(i).setCarsoualBeans(
								new ArrayList<CarsoualBean>());
					}

					if (c.moveToFirst()) {
						do {
							CarsoualBean carsoualBean = getVals(c);
							channelBeans.get(i).getCarsoualBeans()
									.add(carsoualBean);
						} while (c.moveToNext());
					}

				}

				channelCommonBean.setChannelBeans(channelBeans);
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
		return channelCommonBean;
	}

	private CarsoualBean getVals(Cursor c) {
		CarsoualBean carsoualBean = new CarsoualBean();
		carsoualBean.setCarouselid(c.getInt(c.getColumnIndex(COL_CARSOUALID)));
		carsoualBean.setImgurl(c.getString(c.getColumnIndex(COL_CARSOUAL_URL)));
		carsoualBean.setImgindex(c.getInt(c.getColumnIndex(COL_CARSOUAL_INDEX)));
		carsoualBean.setDocName(c.getString(c.getColumnIndex(COL_CARSOUAL_DOC_NAME)));
		carsoualBean.setImgWidth(c.getInt(c.getColumnIndex(COL_CARSOUAL_IMG_WIDTH)));
		carsoualBean.setImgHeight(c.getInt(c.getColumnIndex(COL_CARSOUAL_IMG_HEIGHT)));
		return carsoualBean;
	}

	public void deleteAllData(Context mContext) {

		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("channel_carsoual_table");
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
	 * Removes only the images stored under the given post id, leaving other posts' carousels in
	 * place.
	 */
	public void deleteAllDataByPostId(Context mContext,int poolId) {

		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("channel_carsoual_table");
				db.execSQL("DELETE FROM " + TABLE_NAME+" where "+COL_CHANNEL_POST_ID+"="+poolId);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

}
