package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.SaveChapterTrainingSyncAPIinDb;
import com.zalvilin.learning.EduposseApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Table helper for classes_subject_name_verify_otp_table. Every method holds the same lock and
 * closes the database in finally, so calls run one at a time.
 */
public class ClassesSubjectNameVerifyOtpTable {

	/**
	 * Nothing in this class assigns appDb, so it must be set before any method is called.
	 * Otherwise every call fails, and the finally block throws too.
	 */
	private AppDb appDb;
	/**
	 * Guards each method's open, query and closeDB sequence. Without it, one caller could close
	 * the database while another is still using it.
	 */
	Object lock = new Object();

	/**
	 * Marks the row for trnrefId as rated by storing the text "true".
	 */
	public void updateHasRatedTrnBool(Context context, int trnrefId) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				ContentValues contentValues = new ContentValues();
				// Boolean columns here are stored as the text 'true' or 'false', and the readers
				// compare against those strings.
				contentValues.put("col_has_rated_trn", String.valueOf(true));
				database.update("classes_subject_name_verify_otp_table", contentValues, "col_training_trnrefid=" + trnrefId, null);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}

	}

	/**
	 * Updates progress for one chapter within a trbRefId and may trigger a completion sync.
	 * logoResourceName and isHeader are not read here.
	 */
	public void updateCompletionProgressTables(Context context, int chapterId, int completionProgress, String logoResourceName, Boolean isHeader, int trbRefId) {
		synchronized (lock) {
			Cursor cur = null;
			Cursor cursor = null;
			try{
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				cur = database.rawQuery("SELECT col_end_date,completion_progress FROM classes_subject_name_verify_otp_table where chrid = " + chapterId +" and col_trbrefid = " +trbRefId, null);
			int existingPrgrs =0;
	    	 String resourceView = "";
			if (cur.moveToFirst()) {
	    		 resourceView = cur.getString(cur.getColumnIndex("col_end_date"));
	    		 existingPrgrs = cur.getInt(cur.getColumnIndex("completion_progress"));
    	}
	    	 // The stored end date must match the "dd MMM yy" pattern in ConstantValues.LOCALE. If
	    	 // parsing fails, the exception is caught below and no update in this method runs.
	    	 SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
 	         dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
 	         // true while the current time is no later than one day after the end date
 	         Boolean isEnded = false;
			 if (!(resourceView.equalsIgnoreCase(""))) {
	    		 Date certie = dateFormat.parse(resourceView);
	    		 Date date = new Date(certie.getTime()+ (1000 * 60 * 60 * 24));
             	 Date current = new Date();
             	 if(current.after(date)) {
             		isEnded = false;
             	 } else{
             		isEnded = true;
             	 }
	    	 } else{
	    		 isEnded = true;
	    	 }

			String updateQuery = "UPDATE classes_subject_name_verify_otp_table SET completion_progress = " + completionProgress +
					" where chrid = " + chapterId + " and col_trbrefid = " + trbRefId;
			String query = "UPDATE classes_subject_name_verify_otp_table SET col_local_progress = " + completionProgress +
					" where chrid = " + chapterId;
			// The shared completion_progress is only written while isEnded is true.
			// col_local_progress is always written, so local progress keeps moving after the end
			// date.
			if (isEnded == true) {
				database.execSQL(updateQuery);
			}
			database.execSQL(query);

			// Without ORDER BY, this reads completion_progress from whichever row for the trbRefId
			// comes first. That row need not be the one for chapterId.
			cursor = database.rawQuery("SELECT completion_progress FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbRefId, null);
			int completedgtonetoo = 0;
			if (cursor.moveToFirst()) {
				completedgtonetoo = cursor.getInt(cursor.getColumnIndex("completion_progress"));
			}
			// The sync call fires only when progress crosses from below 100 to 100 or more. If
			// either value was already at 100 or more, nothing is sent, so repeated calls don't
			// save it again.
			if(existingPrgrs < 100 && completedgtonetoo >= 100) {
				SaveChapterTrainingSyncAPIinDb updateService = new SaveChapterTrainingSyncAPIinDb(context);
            	updateService.saveApi(chapterId, trbRefId, 100);
			}

			} catch (Exception e2) {
				e2.printStackTrace();
				EduposseApplication.getInstance().trackException(e2);
			} finally {
				if(!(cur == null)){
					cur.close();
				}
				if(!(cursor == null)){
					cursor.close();
				}
				appDb.closeDB();
			}
		}
	}

	/**
	 * Unlike updateCompletionProgressTables, this writes completion_progress with no end-date
	 * check and sends no sync.
	 */
	public void updateCompletionProgressTablesThroughDropped(Context context, int chapterId, int completionProgress, String logoResourceName, Boolean isHeader, int trbRefId) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET completion_progress = " + completionProgress +
						" where chrid = " + chapterId + " and col_trbrefid = " + trbRefId;
				String query2 = "UPDATE classes_subject_name_verify_otp_table SET col_local_progress = " + completionProgress +
						" where chrid = " + chapterId;

				database.execSQL(query);
				database.execSQL(query2);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Runs one UPDATE per id. An empty list changes nothing. If an update fails partway, earlier
	 * ones stay applied, because no transaction wraps the loop.
	 */
	public void updateNewTrainingToOld(ArrayList<Integer> trnIdArray, Boolean isThisNewTrrining) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				for (int i = 0; i < trnIdArray.size(); i++) {
					String query = "UPDATE classes_subject_name_verify_otp_table SET col_is_this_new_training = '" + isThisNewTrrining.toString() +
							"" + "' where col_trbrefid = " + String.valueOf(trnIdArray.get(i));
					database.execSQL(query);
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
	 * Writes closedState into col_local_closed. getTotalOngoingAndUpcomingTrainings counts the
	 * values 2 and 3.
	 */
	public void updateClosedStateTables(Context context, int trbRefIdAsPrimaryKey, int closedState) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_local_closed = " + closedState +
						"" + " where col_trbrefid = " + trbRefIdAsPrimaryKey;

				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Writes the Boolean as its string form, so a null selfRegistrationState throws before the
	 * update runs.
	 */
	public void updateSelfRegistrationStateTables(Context context, int trbRefIdAsPrimaryKey, Boolean selfRegistrationState) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_self_registration_pending = '" + selfRegistrationState.toString() +
						"" + "' where col_trbrefid = " + trbRefIdAsPrimaryKey;
				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	public void updateTotalParticipants(Context context, int trbRefIdAsPrimaryKey, int totalParticipants) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_number_of_participants = " + totalParticipants +
						"" + " where col_trbrefid = " + trbRefIdAsPrimaryKey;

				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	public void updateTotalMentors(Context context, int trbRefIdAsPrimaryKey, int totalMentors) {
		synchronized (lock) {

			try {
				SQLiteDatabase database = this.appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				String query = "UPDATE classes_subject_name_verify_otp_table SET col_number_of_mentors = " + totalMentors +
						"" + " where col_trbrefid = " + trbRefIdAsPrimaryKey;

				database.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				appDb.closeDB();
			}
		}
	}

	/**
	 * Returns distinct chrid values for 'SCERT-Trainings' rows. If nothing matches or an error
	 * occurs, the list is empty.
	 */
	public ArrayList<Integer> getDistintIdOfTrainingFromAnnualPlanner(){
		synchronized (lock) {
			ArrayList<Integer> trainingIdList = new ArrayList<>();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT DISTINCT chrid FROM classes_subject_name_verify_otp_table where class_name = 'SCERT-Trainings'";
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					do {
						int trainingId = cursor.getInt(cursor.getColumnIndex("chrid"));
						trainingIdList.add(trainingId);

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
			return trainingIdList;
		}
	}
	
	
	public ArrayList<Integer> getDistintTrainingIdOfTrainingFromAnnualPlanner(){
		synchronized (lock) {
			ArrayList<Integer> trainingIdList = new ArrayList<>();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT DISTINCT col_trbrefid FROM classes_subject_name_verify_otp_table where class_name = 'SCERT-Trainings'";
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					do {
						int trainingId = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
						trainingIdList.add(trainingId);
	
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
			return trainingIdList;
		}
	}
	
	/**
	 * Returns an empty bean when no row matches. If several rows share the chrid, only the first
	 * is mapped by getValues.
	 */
	public ChapterTopicBean getLogoUrlFromChapterId(int classTopicId){
		synchronized (lock) {
			ChapterTopicBean beane = new ChapterTopicBean();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT *  FROM classes_subject_name_verify_otp_table where chrid = " +  classTopicId;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					beane = getValues(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return beane;
		}
	}
	
	
	/**
	 * Returns 0 when no row matches or the query fails.
	 */
	public int getTotalParticipantsInSubjectAnnualPlannerTable(int trbRefidAsPrimaryKey){
		synchronized (lock) {
			int numberOfParticipants = 0;
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " +  trbRefidAsPrimaryKey;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					numberOfParticipants = cursor.getInt(cursor.getColumnIndex("col_number_of_participants"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return numberOfParticipants;
		}
	}

    /**
     * Counts rows by stepping through the cursor, and returns 0 on no match or error.
     */
    public int getTotalOngoingAndUpcomingTrainings(){
        synchronized (lock) {
            int noOfOngoingUpcoming = 0;
            SQLiteDatabase database = null;
            Cursor cursor = null;

            // The filter reads col_registration_pending, not col_self_registration_pending, which
            // updateSelfRegistrationStateTables writes.
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_registration_pending= 'false' and (col_local_closed = 2 or col_local_closed = 3)";

            try {
                database = appDb
                        .getWritableDatabase("classes_subject_name_verify_otp_table");
                cursor = database.rawQuery(selectQuery, null);

                // Move to first row
                if (cursor.moveToFirst()) {
                    do {
                        noOfOngoingUpcoming++;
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
            return noOfOngoingUpcoming;
        }
    }


	/**
	 * Reads only the first training row. The bean is returned with its defaults if there is none.
	 */
	public ChapterTopicBean getTrainingAgencyNameInSubjectAnnualPlannerTable(){
		synchronized (lock) {
			ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
			SQLiteDatabase database = null;
			Cursor cursor = null;
	
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_is_for_training = " + "'" + true + "' limit 1";
				
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					chapterTopicBean.setTrainingLogo(cursor.getString(cursor.getColumnIndex("col_training_logo")));
					chapterTopicBean.setTrainingAgencyName(cursor.getString(cursor.getColumnIndex("col_training_agency_name")));
					// Boolean.valueOf gives false for null or any text other than "true", whatever
					// the case.
					chapterTopicBean.setHasPreUrlFilled(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("col_has_preurl_filled"))));
					chapterTopicBean.setTraSplash(cursor.getString(cursor.getColumnIndex("col_tra_splash")));
			}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return chapterTopicBean;
		}
	}
	
	/**
	 * Returns 0 when nothing matches. Callers cannot tell that apart from a stored 0.
	 */
	public int getTrbRefidAccordingToChapterId(int chapterId){
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			int trbRefId = 0;
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where chrid = " +  chapterId;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					trbRefId = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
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
	 * Returns the chrid of the first row with this trbRefid, or 0 when there is none.
	 */
	public int getChapterIdAccordingToTrbrefid(int trbRefid){
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			int chapterId = 0;
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " +  trbRefid;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					chapterId = cursor.getInt(cursor.getColumnIndex("chrid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return chapterId;
		}
	}
	
	/**
	 * Returns 0 when there is no row for trnRefid.
	 */
	public int getTrbRefidAccordingToTrnrefid(int trnRefid){
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			int trbRefId = 0;
			String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_training_trnrefid = " +  trnRefid;
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
	
				// Move to first row
				if (cursor.moveToFirst()) {
					trbRefId = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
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
	 * True only when at least one row stores the exact text 'true' in col_has_certificate. On any
	 * error it returns false.
	 */
	public Boolean getHasCertifcateTrainingsFromAnnualPLanner() {
		synchronized (lock) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			Boolean hasCertificateBool = false;
	
			String selectQuery = "SELECT count(*) `TotalCount` FROM classes_subject_name_verify_otp_table where col_has_certificate = 'true'";
	
			try {
				database = appDb
						.getWritableDatabase("classes_subject_name_verify_otp_table");
				cursor = database.rawQuery(selectQuery, null);
				int count = 0;
				if (cursor.moveToFirst()) {
					count = cursor.getInt(cursor.getColumnIndex("TotalCount"));
					if (count > 0) {
						hasCertificateBool = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				EduposseApplication.getInstance().trackException(e);
			} finally {
				if (cursor != null)
					cursor.close();
				appDb.closeDB();
			}
			return hasCertificateBool;
		}
	}
}
