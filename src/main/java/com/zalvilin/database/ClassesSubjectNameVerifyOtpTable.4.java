package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

public class ClassesSubjectNameVerifyOtpTable {

	/**
	 * Serializes insertSubjectName calls on this instance so two batches never share the open
	 * handle or cursor at once.
	 */
	Object lock = new Object();
	private AppDb appDb;

	/**
	 * Upserts every topic of every class into classes_subject_name_verify_otp_table, keyed by
	 * col_trbrefid. An existing row is updated column by column; a missing row is inserted
	 * positionally. Each topic's designations and training instance states are then written
	 * through the same database handle. Runs under the instance lock, and the database is closed
	 * when the call returns.
	 */
	public void insertSubjectName(Context applicationContext, ArrayList<ClassesSubjectBean> classesSubject) {
		try {
			synchronized (lock) {

				SQLiteDatabase writeDB = null;

				Cursor c = null;
				try {

					writeDB = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
					for (int i = 0; i < classesSubject.size(); i++) {

						for (int j = 0; j < classesSubject.get(i).getTopicList().size(); j++) {

							// A trbrefid of -1 marks a topic with no training batch. It is skipped
							// entirely: no row, no designations, no states.
							if (classesSubject.get(i).getTopicList().get(j).getTrbrefid() == -1) {

							}

							else {
								// Only one cursor is held across iterations. The previous one is
								// closed before the next query replaces it, and the last one is
								// closed in finally.
								if (c != null)
									c.close();
								// The id is an int, so concatenating it yields only digits. The
								// lookup decides between the update and insert branches.
								c = writeDB.rawQuery("SELECT *  FROM classes_subject_name_verify_otp_table where col_trbrefid = "
										+ classesSubject.get(i).getTopicList().get(j).getTrbrefid(), null);

								boolean hasRow = c.moveToFirst();
								if (hasRow == true) {

									int trbRefId = classesSubject.get(i).getTopicList().get(j).getTrbrefid();

									ContentValues cv = new ContentValues();
									cv.put("completion_progress", classesSubject.get(i).getTopicList().get(j).getCompletionProgress());
									cv.put("chrid", classesSubject.get(i).getTopicList().get(j).getCtrid());
									cv.put("teaching_days", classesSubject.get(i).getTopicList().get(j).getTeachingDays());
									cv.put("book_index", classesSubject.get(i).getTopicList().get(j).getBookIndex());
									cv.put("chapter_name", classesSubject.get(i).getTopicList().get(j).getChapterName());
									cv.put("completion_percentage", classesSubject.get(i).getTopicList().get(j).getCompletionPercentage());
									cv.put("chapter_dimmed", classesSubject.get(i).getTopicList().get(j).getDimmed().toString());
									cv.put("class_name", classesSubject.get(i).getName());
									cv.put("teaching_month", classesSubject.get(i).getTopicList().get(j).getTeachingMonth());
									cv.put("ongroup_index", classesSubject.get(i).getTopicList().get(j).getOngroupIndex());
									cv.put("module_count", classesSubject.get(i).getTopicList().get(j).getModuleCount());
									cv.put("col_total_videos", classesSubject.get(i).getTopicList().get(j).getTotalvideos());
									cv.put("col_total_pics", classesSubject.get(i).getTopicList().get(j).getTotalpics());
									cv.put("col_total_docs", classesSubject.get(i).getTopicList().get(j).getTotaldocs());
									cv.put("col_rcurefid", classesSubject.get(i).getTopicList().get(j).getRcurefid());
									cv.put("col_lang_code", classesSubject.get(i).getTopicList().get(j).getLngCode());
									if (classesSubject.get(i).getTopicList().get(j).getVerifyRules() != null) {
										cv.put("col_training_verify_rules", classesSubject.get(i).getTopicList().get(j).getVerifyRules());
									} else {
										cv.put("col_training_verify_rules", "");
									}

									cv.put("col_training_trnrefid", classesSubject.get(i).getTopicList().get(j).getTrnRefid());
									cv.put("col_batch_name", classesSubject.get(i).getTopicList().get(j).getBatchName());
									cv.put("col_trbrefid", classesSubject.get(i).getTopicList().get(j).getTrbrefid());
									cv.put("col_start_date", classesSubject.get(i).getTopicList().get(j).getStartDate());
									cv.put("col_is_for_training", classesSubject.get(i).getTopicList().get(j).getForTraining().toString());
									cv.put("col_training_agency_name", classesSubject.get(i).getTopicList().get(j).getTrainingAgencyName());
									cv.put("col_end_date", classesSubject.get(i).getTopicList().get(j).getEndDate());
									cv.put("col_role_in_training", classesSubject.get(i).getTopicList().get(j).getRoleInTraining());
									cv.put("col_number_of_participants", classesSubject.get(i).getTopicList().get(j).getNumberOfParticipants());
									cv.put("col_training_logo", classesSubject.get(i).getTopicList().get(j).getTrainingLogo());
									cv.put("col_feedback_form_url", classesSubject.get(i).getTopicList().get(j).getFeedbackformUrl());
									cv.put("col_has_filled_feedback_form", classesSubject.get(i).getTopicList().get(j).getHasFilledFeedbackForm());
									cv.put("col_training_preurl", classesSubject.get(i).getTopicList().get(j).getTrainingPreUrl());
									cv.put("col_has_preurl_filled", classesSubject.get(i).getTopicList().get(j).getHasPreUrlFilled());
									cv.put("col_training_posturl", classesSubject.get(i).getTopicList().get(j).getTrainingPostUrl());
									cv.put("col_has_posturl_filled", classesSubject.get(i).getTopicList().get(j).getHasPostUrlFilled());
									cv.put("col_server_forced_open", classesSubject.get(i).getTopicList().get(j).getForcedOpen());
									cv.put("col_server_state", classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									// Both server state and local closed take the server training
									// state, matching binds 33 and 34 in the insert branch.
									cv.put("col_local_closed", classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									cv.put("col_registration_pending", classesSubject.get(i).getTopicList().get(j).getRegistrationPending().toString());
									cv.put("col_registration_start_date", classesSubject.get(i).getTopicList().get(j).getRegistrationStartDate());
									cv.put("col_registration_end_date", classesSubject.get(i).getTopicList().get(j).getRegistrationEndDate());
									cv.put("col_cert_expiry_date", classesSubject.get(i).getTopicList().get(j).getCertificateExpiryDate());
									cv.put("col_has_certificate", classesSubject.get(i).getTopicList().get(j).getHasCertificate().toString());
									cv.put("col_tra_splash", classesSubject.get(i).getTopicList().get(j).getTraSplash().toString());
									cv.put("col_training_show_test_summary", classesSubject.get(i).getTopicList().get(j).getShowtestsummary().toString());
									String startDate = "";
									String endDate = "";
									// An empty start or end date skips parsing and stores "". A
									// null date is not checked here and throws.
									if (!classesSubject.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
										startDate = parseStartDate(classesSubject.get(i).getTopicList().get(j).getStartDate());
									}

									if (!classesSubject.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
										endDate = parseEndDate(classesSubject.get(i).getTopicList().get(j).getEndDate());
									}

									cv.put("col_training_start_date", startDate);
									cv.put("col_training_end_date", endDate);

									cv.put("col_trn_ifo", classesSubject.get(i).getTopicList().get(j).getTrninfo());
									cv.put("col_tr_marks", classesSubject.get(i).getTopicList().get(j).getTrmarks());
									cv.put("col_passing_percentage", classesSubject.get(i).getTopicList().get(j).getPassingPercentage());
									cv.put("col_ti_profile_bits", classesSubject.get(i).getTopicList().get(j).getTiprofilebits());
									cv.put("col_ti_cert_bits", classesSubject.get(i).getTopicList().get(j).getTicertifbits());
									cv.put("col_for_annual_planner", classesSubject.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
									cv.put("col_number_of_mentors", classesSubject.get(i).getTopicList().get(j).getNumberOfMentors());
									cv.put("col_ti_prof_required_bits", classesSubject.get(i).getTopicList().get(j).getProfileReqBits());
									cv.put("col_ti_cert_required_bits", classesSubject.get(i).getTopicList().get(j).getCertReqBits());
									cv.put("col_app_version", classesSubject.get(i).getTopicList().get(j).getAppVersionNumber());
									cv.put("col_app_update_required", String.valueOf(classesSubject.get(i).getTopicList().get(j).getAppUpdateRequire()));
									cv.put("col_is_paid", String.valueOf(classesSubject.get(i).getTopicList().get(j).getPaid()));
									cv.put("col_payment_info", classesSubject.get(i).getTopicList().get(j).getPayingDetails());
									cv.put("col_has_rated_trn", String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasRated()));
									cv.put("col_payment_mode", classesSubject.get(i).getTopicList().get(j).getPaymentmode());
									cv.put("col_passcode_required",String.valueOf(classesSubject.get(i).getTopicList().get(j).getPasscoderequired()));
									cv.put("col_cost_inr", classesSubject.get(i).getTopicList().get(j).getCostinr());
									cv.put("col_cost_usd", classesSubject.get(i).getTopicList().get(j).getCostusd());
									cv.put("col_trarefid", classesSubject.get(i).getTopicList().get(j).getTraRefid());
									cv.put("col_traindex", classesSubject.get(i).getTopicList().get(j).getTraIndex());
									cv.put("col_show_tra_splash", classesSubject.get(i).getTopicList().get(j).isShowTraSplash());

									// Only the columns listed in cv change. Columns written solely
									// by the insert branch keep their earlier values on update,
									// such as the local completion progress, the list position,
									// and the grade and subject parts. The update branch starts no
									// transaction of its own.
									writeDB.update("classes_subject_name_verify_otp_table", cv, "col_trbrefid=" + trbRefId, null);

									new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writeDB, applicationContext, classesSubject.get(i).getTopicList().get(j).getDesignationBeans());
									new AccessDatabaseTables().insertTrainingInstancesStates(applicationContext, classesSubject.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(), writeDB);

								}

								else if (hasRow == false) {

									// Positional insert with 73 placeholders, so the table must
									// have exactly 73 columns in this order. Adding or reordering
									// a column means changing this count and every bind index
									// below. Positions 1 and 37 are never bound, so after
									// clearBindings they are stored as NULL. REPLACE means a row
									// that clashes on a unique key is deleted and rewritten rather
									// than raising an error.
									String sql = "INSERT OR REPLACE INTO classes_subject_name_verify_otp_table VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
									SQLiteStatement statement = writeDB.compileStatement(sql);

									// The row insert and the child designation and state writes
									// commit together. setTransactionSuccessful must run before
									// endTransaction, or all three are rolled back.
									writeDB.beginTransaction();

									// Clears values left from earlier binds. Any slot skipped by
									// the null checks below becomes NULL rather than holding stale
									// data.
									statement.clearBindings();

									statement.bindLong(2, classesSubject.get(i).getTopicList().get(j).getCompletionProgress());

									statement.bindLong(3, classesSubject.get(i).getTopicList().get(j).getCtrid());

									statement.bindLong(4, classesSubject.get(i).getTopicList().get(j).getTeachingDays());

									statement.bindLong(5, classesSubject.get(i).getTopicList().get(j).getBookIndex());

									statement.bindString(6, classesSubject.get(i).getTopicList().get(j).getChapterName());

									statement.bindString(7, classesSubject.get(i).getTopicList().get(j).getCompletionPercentage());

									statement.bindString(8, classesSubject.get(i).getTopicList().get(j).getDimmed().toString());

									statement.bindString(9, classesSubject.get(i).getName());

									statement.bindString(10, classesSubject.get(i).getTopicList().get(j).getTeachingMonth());

									statement.bindLong(11, classesSubject.get(i).getTopicList().get(j).getOngroupIndex());

									statement.bindLong(12, classesSubject.get(i).getTopicList().get(j).getModuleCount());

									statement.bindLong(13, classesSubject.get(i).getTopicList().get(j).getTotalvideos());
									statement.bindLong(14, classesSubject.get(i).getTopicList().get(j).getTotalpics());
									statement.bindLong(15, classesSubject.get(i).getTopicList().get(j).getTotaldocs());
									statement.bindLong(16, classesSubject.get(i).getTopicList().get(j).getRcurefid());
									// A null batch name, start date, agency name, end date, role,
									// logo or feedback URL leaves its slot unbound, so it is
									// stored as NULL rather than "".
									if (classesSubject.get(i).getTopicList().get(j).getBatchName() != null)
										statement.bindString(17, classesSubject.get(i).getTopicList().get(j).getBatchName());
									statement.bindLong(18, classesSubject.get(i).getTopicList().get(j).getTrbrefid());
									if (classesSubject.get(i).getTopicList().get(j).getStartDate() != null)
										statement.bindString(19, classesSubject.get(i).getTopicList().get(j).getStartDate());

									if (classesSubject.get(i).getTopicList().get(j).getForTraining() != null)
										statement.bindString(20, String.valueOf(classesSubject.get(i).getTopicList().get(j).getForTraining()));
									if (classesSubject.get(i).getTopicList().get(j).getTrainingAgencyName() != null)
										statement.bindString(21, classesSubject.get(i).getTopicList().get(j).getTrainingAgencyName());
									if (classesSubject.get(i).getTopicList().get(j).getEndDate() != null)
										statement.bindString(22, classesSubject.get(i).getTopicList().get(j).getEndDate());
									if (classesSubject.get(i).getTopicList().get(j).getRoleInTraining() != null)
										statement.bindString(23, classesSubject.get(i).getTopicList().get(j).getRoleInTraining());
									statement.bindLong(24, classesSubject.get(i).getTopicList().get(j).getNumberOfParticipants());
									if (classesSubject.get(i).getTopicList().get(j).getTrainingLogo() != null)
										statement.bindString(25, classesSubject.get(i).getTopicList().get(j).getTrainingLogo());
									if (classesSubject.get(i).getTopicList().get(j).getFeedbackformUrl() != null)
										statement.bindString(26, classesSubject.get(i).getTopicList().get(j).getFeedbackformUrl());
									statement.bindString(27, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasFilledFeedbackForm()));
									statement.bindString(28, classesSubject.get(i).getTopicList().get(j).getTrainingPreUrl());
									statement.bindString(29, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasPreUrlFilled()));
									statement.bindString(30, classesSubject.get(i).getTopicList().get(j).getTrainingPostUrl());
									statement.bindString(31, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasPostUrlFilled()));
									statement.bindString(32, String.valueOf(classesSubject.get(i).getTopicList().get(j).getForcedOpen()));
									statement.bindLong(33, classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									statement.bindLong(34, classesSubject.get(i).getTopicList().get(j).getServerTrainingState());
									statement.bindLong(35, classesSubject.get(i).getTopicList().get(j).getLocalCompletionProgress());

									// A null or empty language code is stored as "en".
									if (classesSubject.get(i).getTopicList().get(j).getLngCode() != null && !classesSubject.get(i).getTopicList().get(j).getLngCode().equalsIgnoreCase(""))
										statement.bindString(36, classesSubject.get(i).getTopicList().get(j).getLngCode());
									else
										statement.bindString(36, "en");
									// A null registration-pending flag is stored as "false".
									if (classesSubject.get(i).getTopicList().get(j).getRegistrationPending() != null)
										statement.bindString(38, classesSubject.get(i).getTopicList().get(j).getRegistrationPending().toString());
									else
										statement.bindString(38, Boolean.valueOf(false).toString());

									if (classesSubject.get(i).getTopicList().get(j).getRegistrationStartDate() != null)
										statement.bindString(39, classesSubject.get(i).getTopicList().get(j).getRegistrationStartDate());
									else
										statement.bindString(39, "");
									if (classesSubject.get(i).getTopicList().get(j).getRegistrationEndDate() != null)
										statement.bindString(40, classesSubject.get(i).getTopicList().get(j).getRegistrationEndDate());
									else
										statement.bindString(40, "");

									// column 41 holds the inverse of the registration-pending flag
									if (classesSubject.get(i).getTopicList().get(j).getRegistrationPending())
										statement.bindString(41, String.valueOf(false));
									else
										statement.bindString(41, String.valueOf(true));

									// A missing certificate expiry date is stored as "", but a
									// missing has-certificate flag defaults to "true".
									if (classesSubject.get(i).getTopicList().get(j).getCertificateExpiryDate() != null)
										statement.bindString(42, classesSubject.get(i).getTopicList().get(j).getCertificateExpiryDate());
									else
										statement.bindString(42, "");
									if (classesSubject.get(i).getTopicList().get(j).getHasCertificate() != null)
										statement.bindString(43, classesSubject.get(i).getTopicList().get(j).getHasCertificate().toString());
									else
										statement.bindString(43, Boolean.valueOf(true).toString());
									if (classesSubject.get(i).getTopicList().get(j).getTraSplash() != null)
										statement.bindString(44, classesSubject.get(i).getTopicList().get(j).getTraSplash().toString());
									else
										statement.bindString(44, "");

									// The class name must contain a hyphen. For "7-Science" this
									// binds "7" to 45 and "Science" to 46. With no hyphen, index 1
									// throws, the outer catch ends the whole loop, and the
									// remaining topics are left unwritten. With more than one
									// hyphen, only the first two parts are stored.
									String gradeSubject[] = classesSubject.get(i).getName().split("-");
									statement.bindString(45, gradeSubject[0]);
									statement.bindString(46, gradeSubject[1]);

									String startDate = "";
									String endDate = "";
									if (!classesSubject.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
										startDate = parseStartDate(classesSubject.get(i).getTopicList().get(j).getStartDate());
									}

									if (!classesSubject.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
										endDate = parseEndDate(classesSubject.get(i).getTopicList().get(j).getEndDate());
									}

									statement.bindString(47, startDate);
									statement.bindString(48, endDate);

									// Stores the topic's position within its class's topic list.
									// The update branch never rewrites this column, so the first
									// insert's ordering is kept.
									statement.bindLong(49, j);
									if (classesSubject.get(i).getTopicList().get(j).getVerifyRules() != null) {
										statement.bindString(50, classesSubject.get(i).getTopicList().get(j).getVerifyRules());
									} else {
										statement.bindString(50, "");
									}

									statement.bindLong(51, classesSubject.get(i).getTopicList().get(j).getTrnRefid());
									if (classesSubject.get(i).getTopicList().get(j).getShowtestsummary() != null)
										statement.bindString(52, classesSubject.get(i).getTopicList().get(j).getShowtestsummary().toString());
									else
										statement.bindString(52, String.valueOf(false));

									statement.bindString(53, classesSubject.get(i).getTopicList().get(j).getTrninfo());
									statement.bindString(54, classesSubject.get(i).getTopicList().get(j).getTrmarks());
									// The passing percentage is stored as a REAL, while the update
									// branch puts the same value through ContentValues.
									statement.bindDouble(55, classesSubject.get(i).getTopicList().get(j).getPassingPercentage());

									statement.bindString(56, classesSubject.get(i).getTopicList().get(j).getTiprofilebits());
									statement.bindString(57, classesSubject.get(i).getTopicList().get(j).getTicertifbits());
									statement.bindString(58, classesSubject.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
									statement.bindLong(59, classesSubject.get(i).getTopicList().get(j).getNumberOfMentors());
									statement.bindString(60, classesSubject.get(i).getTopicList().get(j).getProfileReqBits());
									statement.bindString(61, classesSubject.get(i).getTopicList().get(j).getCertReqBits());
									statement.bindLong(62, classesSubject.get(i).getTopicList().get(j).getAppVersionNumber());
									statement.bindString(63, String.valueOf(classesSubject.get(i).getTopicList().get(j).getAppUpdateRequire()));
									statement.bindString(64, String.valueOf(classesSubject.get(i).getTopicList().get(j).getPaid()));
									statement.bindString(65, classesSubject.get(i).getTopicList().get(j).getPayingDetails());
									statement.bindString(66, String.valueOf(classesSubject.get(i).getTopicList().get(j).getHasRated()));
									statement.bindString(67, classesSubject.get(i).getTopicList().get(j).getPaymentmode());
									statement.bindString(68, String.valueOf(classesSubject.get(i).getTopicList().get(j).getPasscoderequired()));
									statement.bindLong(69, classesSubject.get(i).getTopicList().get(j).getCostinr());
									statement.bindLong(70, classesSubject.get(i).getTopicList().get(j).getCostusd());
									statement.bindLong(71, classesSubject.get(i).getTopicList().get(j).getTraRefid());
									statement.bindLong(72, classesSubject.get(i).getTopicList().get(j).getTraIndex());
									statement.bindString(73, String.valueOf(classesSubject.get(i).getTopicList().get(j).isShowTraSplash()));
									statement.execute();
									new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writeDB, applicationContext, classesSubject.get(i).getTopicList().get(j).getDesignationBeans());
									new AccessDatabaseTables().insertTrainingInstancesStates(applicationContext, classesSubject.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(), writeDB);

									writeDB.setTransactionSuccessful();
									writeDB.endTransaction();

								}

							}
						}
					}

				} catch (Exception e) {
					// On any failure the "deletion_and_insertion_in_meta_data" preference is set
					// to false and committed synchronously. Rows written before the failure are
					// not undone.
					Singleton.getReferenceProvider(applicationContext).getSharedPreferences().edit().putBoolean("deletion_and_insertion_in_meta_data", false).commit();
					EduposseApplication.getInstance().trackException(e);
					e.printStackTrace();
				} finally {
					if (c != null)
						c.close();
					// Closes the database at the end of every call, success or failure. The next
					// caller reopens it through appDb.
					appDb.closeDB();
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}

	}

}
