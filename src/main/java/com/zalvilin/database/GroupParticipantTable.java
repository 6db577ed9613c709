/*
 * Keeps group members in a local SQLite table keyed by participant id, writing them from
 * GroupCreateBean contact lists and reading them back as UserContactsBean objects. Inserts go
 * through a positional INSERT OR REPLACE statement filled by insertVals, and reads map rows
 * through getVals, so those two and createTable must agree on the thirteen columns. Each public
 * method takes the instance's lock, opens the database from appDb and calls appDb.closeDB() in
 * finally. Exceptions are caught, printed and reported through the application's trackException,
 * never rethrown, so callers get partial or empty results on failure.
 */
package com.zalvilin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.learning.EduposseApplication;

import java.util.ArrayList;

public class GroupParticipantTable {

	public static final String TABLE_NAME = "group_participant_table";
	private AppDb appDb;

	Object lock = new Object();

	public static final String COL_PARTICIPANT_ID = "col_participant_id";
	public static final String COL_GROUP_ID = "col_group_id";
	public static final String COL_USER_NAME = "col_user_name";
	public static final String COL_USER_MOBILE = "col_user_mobile";
	public static final String COL_ZALVILIN_USER = "col_zalvilin_user";
	public static final String COL_ZALVILIN_USER_ID = "col_zalvilin_user_id";
	public static final String COL_ZALVILIN_USER_NAME = "col_zalvilin_user_name";
	public static final String COL_ZALVILIN_USER_PIC = "col_zalvilin_user_pic";
	public static final String COL_ZALVILIN_USER_FIREBASE_UID="col_zalvilin_user_firebase_uid";
	public static final String COL_ZALVILIN_USER_STATUS="col_zalvilin_user_status";
	public static final String COL_ZALVILIN_REQUEST_MESSAGE="col_zalvilin_request_message";
	public static final String COL_ZALVILIN_USER_EMAIL = "col_zalvilin_user_email";
	public static final String COL_ZALVILIN_USER_SCHOOL = "col_zalvilin_user_school";


	/**
	 * Must equal the column count in createTable and the highest bind index in insertVals; it sets
	 * how many placeholders the INSERT gets.
	 */
	private static final int TOTAL_COLUMNS =13;

	public GroupParticipantTable(AppDb mDb) {
		this.appDb = mDb;
	}

	/**
	 * col_participant_id is the INTEGER PRIMARY KEY, so a participant id can hold only one row
	 * across all groups; inserting it again for another group replaces the earlier row.
	 */
	public void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
				+ COL_PARTICIPANT_ID + " INTEGER PRIMARY KEY," 
				+ COL_GROUP_ID + " INTEGER ," 
				+ COL_USER_NAME + " text,"
				+ COL_USER_MOBILE + " text,"
				+ COL_ZALVILIN_USER + " text,"
				+ COL_ZALVILIN_USER_ID + " INTEGER,"
				+ COL_ZALVILIN_USER_NAME + " text,"
				+ COL_ZALVILIN_USER_PIC + " text,"
				+ COL_ZALVILIN_USER_FIREBASE_UID + " text,"
				+ COL_ZALVILIN_USER_STATUS + " text,"
				+ COL_ZALVILIN_REQUEST_MESSAGE + " text,"
				+ COL_ZALVILIN_USER_EMAIL + " text,"
				+ COL_ZALVILIN_USER_SCHOOL + " text"

				+ ")");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Writes all groups in one transaction. If an exception is thrown, the transaction is ended
	 * without being marked successful, so nothing is committed.
	 */
	public void insertParticipants( Context mContext, ArrayList<GroupCreateBean> beans) {
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = this.appDb.getWritableDatabase(TABLE_NAME);
				String insert_columns = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES ("
						+ AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");";
				SQLiteStatement sqlStatement = db.compileStatement(insert_columns);
				db.beginTransaction();
				try {
				// Every contact of every group goes through the one compiled statement, which is
				// rebound each time; a group with no contacts adds nothing.
				for(int i=0;i<beans.size();i++){
					for(int j=0;j<beans.get(i).getContactsBeans().size();j++){
						insertVals(sqlStatement,beans.get(i).getContactsBeans().get(j),beans.get(i));
					}
				}
				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally{
				this.appDb.closeDB();
			}
		}
	}
	/**
	 * Works like the list version for a single group, also in one transaction that commits only if
	 * every contact binds and executes.
	 */
	public void insertParticipants( Context mContext, GroupCreateBean bean) {
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = this.appDb.getWritableDatabase(TABLE_NAME);
				String insert_columns = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES ("
						+ AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");";
				SQLiteStatement sqlStatement = db.compileStatement(insert_columns);
				db.beginTransaction();
				try {
				for(int j=0;j<bean.getContactsBeans().size();j++){
					insertVals(sqlStatement,bean.getContactsBeans().get(j),bean);
				}

				db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			}finally{
				this.appDb.closeDB();
			}
		}
	}

	/**
	 * Binding order follows createTable's columns: the group id comes from the GroupCreateBean and
	 * the rest from the contact, with String.valueOf storing the Zalvilin flag as "true" or
	 * "false". A null string from any getter makes bindString throw, which rolls back the caller's
	 * whole transaction.
	 */
	private void insertVals(SQLiteStatement sqlStatement, UserContactsBean bean,
							GroupCreateBean groupCreateBean) {
		sqlStatement.clearBindings();
		sqlStatement.bindLong(1, bean.getRefid());
		sqlStatement.bindLong(2, groupCreateBean.getId());
		sqlStatement.bindString(3, bean.getContactName());
		sqlStatement.bindString(4, bean.getContactNumber());
		sqlStatement.bindString(5, String.valueOf(bean.getZalvilinUser()));
		sqlStatement.bindLong(6, bean.getUserrefid());
		sqlStatement.bindString(7, bean.getUsmName());
		sqlStatement.bindString(8, bean.getUsmPic());
		sqlStatement.bindString(9, bean.getFirebaseUID());
		sqlStatement.bindString(10, bean.getMemberstatus());
		sqlStatement.bindString(11, bean.getRequestMessage());
		sqlStatement.bindString(12, bean.getEmail());
		sqlStatement.bindString(13, bean.getSchool());
		sqlStatement.execute();
	}


	/**
	 * Fills each given group's contact list in place with its accepted members only and returns
	 * the same list object; a group with no accepted members gets an empty list. If a query fails
	 * partway, the later groups keep whatever contacts they already had.
	 */
	public ArrayList<GroupCreateBean> getParticipants(Context mContext, ArrayList<GroupCreateBean> mGroups) {
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = this.appDb.getWritableDatabase(TABLE_NAME);
				for(int i =0;i<mGroups.size();i++) {
					String sql = "SELECT  * FROM " + TABLE_NAME
							+ " where " + COL_GROUP_ID
							+ " = " + mGroups.get(i).getId();

					sql = sql + " and "+COL_ZALVILIN_USER_STATUS+" in('accepted')";
					// Closes the cursor from the previous group before the variable is reused;
					// finally closes the last one.
					if (cursor != null) {
						cursor.close();
					}
					cursor = db.rawQuery(sql, null);
					ArrayList<UserContactsBean> myUsersList= new ArrayList<UserContactsBean>();
					if (cursor.moveToFirst()) {
						do {
							UserContactsBean bean = getVals(cursor);
							myUsersList.add(bean);
						} while (cursor.moveToNext());
					}
					mGroups.get(i).setContactsBeans(myUsersList);
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				this.appDb.closeDB();
			}
		}
		return mGroups;
	}

	/**
	 * Reads by column name, so it does not depend on column order; col_group_id is not copied into
	 * the contact. Boolean.valueOf turns NULL or any text other than "true" into false.
	 */
	private UserContactsBean getVals(Cursor cursor) {
		UserContactsBean bean = new UserContactsBean();
		bean.setRefid(cursor.getInt(cursor.getColumnIndex(COL_PARTICIPANT_ID)));
		bean.setContactName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
		bean.setContactNumber(cursor.getString(cursor.getColumnIndex(COL_USER_MOBILE)));
		bean.setUsmPic(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_USER_PIC)));
		bean.setUsmName(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_USER_NAME)));
		bean.setZalvilinUser(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_USER))));
		bean.setUserrefid(cursor.getInt(cursor.getColumnIndex(COL_ZALVILIN_USER_ID)));
		bean.setFirebaseUID(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_USER_FIREBASE_UID)));
		bean.setMemberstatus(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_USER_STATUS)));
		bean.setRequestMessage(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_REQUEST_MESSAGE)));
		bean.setEmail(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_USER_EMAIL)));
		bean.setSchool(cursor.getString(cursor.getColumnIndex(COL_ZALVILIN_USER_SCHOOL)));
		return bean;

	}



	/**
	 * usersStatus is pasted into IN(...) as it is, so it must already be a quoted SQL list such as
	 * 'accepted','pending'; a blank value means no status filter. Results are ordered by
	 * col_zalvilin_user_name. A null usersStatus throws inside the try and yields an empty list.
	 */
	public  ArrayList<UserContactsBean> getParticipantsWithStatusAndId( Context applicationContext, long group_id, String usersStatus) {
		ArrayList<UserContactsBean> myUsersList= new ArrayList<UserContactsBean>();
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = this.appDb.getWritableDatabase(TABLE_NAME);
				String sql = "SELECT  * FROM " + TABLE_NAME
						+ " where " + COL_GROUP_ID
						+ " = " + group_id;

				if(!usersStatus.trim().equalsIgnoreCase("")) {
					sql = sql + " and " + COL_ZALVILIN_USER_STATUS + " in(" + usersStatus + ")";
				}
				sql = sql +" order by " + COL_ZALVILIN_USER_NAME;

				cursor = db.rawQuery(sql, null);

				if (cursor.moveToFirst()) {
					do {
						UserContactsBean bean = getVals(cursor);
						myUsersList.add(bean);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				this.appDb.closeDB();
			}
		}
		return myUsersList;
	}

	/**
	 * A positive group_id removes only that group's members; zero or a negative value clears the
	 * whole table.
	 */
	public void deleteAllData(Context mContext, int group_id) {
		synchronized (lock) {
			SQLiteDatabase db = null;
			try {
				db = this.appDb.getWritableDatabase(TABLE_NAME);
				String sql;
				if(group_id >0) {
					sql = "DELETE FROM " + TABLE_NAME+ "  where "+ COL_GROUP_ID
							+ " = " + group_id;
				}else{
					sql = "DELETE FROM " + TABLE_NAME;
				}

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
