/*
 * Stores view templates in a two-column SQLite table, keyed by a view-type string with one text
 * property each. createTable defines the schema, and the positional VALUES list in insertFeed and
 * the bindings in insertVals depend on it. getViewFromType reads one row back through getVals.
 * Every data method takes the shared lock, opens the database through AppDb and closes it in a
 * finally block, so calls on one instance run one at a time. Exceptions are printed and reported
 * rather than rethrown.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.AppViewBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class AppViewTempleteTable {
	private AppDb appDb;
	public static final String TABLE_NAME = "app_view_templete_table";
	public static final String COL_VIEW_TYPE = "col_view_type";
	public static final String COL_VIEW_PROP = "col_view_prop";
	/**
	 * Passed in to build the INSERT placeholder list, so it must equal the two columns made in
	 * createTable and the two values bound in insertVals.
	 */
	private static final int TOTAL_COLUMNS = 2;
	Object lock = new Object();

	public AppViewTempleteTable(AppDb db) {
		appDb = db;
	}

	public void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLE_NAME);
		sb.append("(");
		sb.append(COL_VIEW_TYPE);
		// Because the view type is the primary key, INSERT OR REPLACE in insertFeed acts as an
		// upsert: writing type "card" twice keeps only the second property.
		sb.append(" text PRIMARY KEY ,");
		sb.append(COL_VIEW_PROP);
		sb.append(" text)");
		db.execSQL(sb.toString());
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Writes every bean in the list as one batch. An empty list commits an empty transaction, and
	 * a null list fails inside the transaction, which then ends without committing.
	 */
	public void insertFeed(Context mContext,
			ArrayList<AppViewBean> viewBeans) {

		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase(
								"app_view_templete_table");
				SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO "
						+ TABLE_NAME
						+ " VALUES ("
						+ AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS)
						+ ");");
				// All rows go in one transaction; if an insert throws, the transaction is ended
				// without being marked successful and the finally block still closes the database.
				db.beginTransaction();
				try {
					for (int i = 0; i < viewBeans.size(); i++) {
						insertVals(stmt, viewBeans.get(i));
					}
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

	private void insertVals(SQLiteStatement stmt, AppViewBean feedBean) {
		int index = 1;
		// Bindings are cleared because the same compiled statement is reused for each bean.
		// Android's bindString throws on a null value, so a bean with a null type or property
		// aborts and rolls back the whole batch.
		stmt.clearBindings();
		stmt.bindString(index++, feedBean.getType());
		stmt.bindString(index++, feedBean.getViewProp());
		stmt.execute();
	}

	/**
	 * Returns the stored bean for the given type, or null when no row matches or the query fails.
	 */
	public AppViewBean getViewFromType(Context mContext,
			String type) {
		AppViewBean mAppViewBean = null;

		synchronized (lock) {
			Cursor c = null;
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase(
								"app_view_templete_table");
				c = db.rawQuery("SELECT  * FROM " + TABLE_NAME
						+ " where " + COL_VIEW_TYPE + " = ?",
						new String[] { type });

				if (c.moveToFirst()) {
					mAppViewBean = getVals(c);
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
		return mAppViewBean;
	}

	private AppViewBean getVals(Cursor c) {
		AppViewBean mAppViewBean = new AppViewBean();

		// Columns are looked up by name, so the SELECT * column order does not matter here.
		mAppViewBean.setType(c.getString(c.getColumnIndex(COL_VIEW_TYPE)));
		mAppViewBean.setViewProp(c.getString(c
				.getColumnIndex(COL_VIEW_PROP)));

		return mAppViewBean;
	}

	/**
	 * Removes every template row; the table itself stays.
	 */
	public void deleteAllData(Context mContext) {

		synchronized (lock) {
			try {
				SQLiteDatabase db = appDb
						.getWritableDatabase("app_view_templete_table");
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
