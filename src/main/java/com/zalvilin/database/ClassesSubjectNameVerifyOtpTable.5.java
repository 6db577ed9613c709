package com.zalvilin.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

public class ClassesSubjectNameVerifyOtpTable {

	private AppDb appDb;
	Object lock = new Object();

	public ArrayList<ChapterTopicBean> getAllChaptersFromSelectionCreteria(Context context,
	                                                                       String lang, String subject, String classN) {
		ArrayList<ChapterTopicBean> chapters = new ArrayList<ChapterTopicBean>();
		Cursor c = null;
		// The instance lock lets only one method of this object use the database at a time. Each
		// method closes the database in its finally block, so every call reopens it.
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				// String.valueOf(false) is "false", so the flag columns must hold the text
				// 'false', not 0, for a row to match. The language, subject and class go in as
				// bound arguments. Each is passed through String.valueOf, so a null becomes the
				// text "null" and not SQL NULL.
				c = a.rawQuery("SELECT * FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "' and chapter_dimmed = '" + String.valueOf(false) + "' and col_lang_code = ? and col_subject = ? and col_class = ? and col_for_annual_planner = 'false'",
						new String[]{String.valueOf(lang), String.valueOf(subject), String.valueOf(classN)});
				if (c.moveToFirst())
					do {
						chapters.add(getValues(c));
					} while (c.moveToNext());
			} catch (Exception ex) {
				// Errors are logged and reported, then swallowed. The caller gets whatever rows
				// were collected before the failure, or an empty list, never null.
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return chapters;
	}

	public ArrayList<ChapterTopicBean> getAllTrainings(Context context) {
		ArrayList<ChapterTopicBean> chapters = new ArrayList<ChapterTopicBean>();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(true) + "' and col_for_annual_planner = 'false'", null);
				if (c.moveToFirst())
					do {
						chapters.add(getValues(c));
					} while (c.moveToNext());
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return chapters;

	}

	public ChapterTopicBean getSingleTrainingFromTrnRefid(Context context, int trnrefid) {
		// If no row matches or the query fails, a fresh empty bean is returned, never null.
		// Callers cannot tell "not found" from a real row by nullness.
		ChapterTopicBean tr = new ChapterTopicBean();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table" +
						" where col_training_trnrefid = " + trnrefid + " limit 1", null);
				if (c.moveToFirst())
					tr = getValues(c);
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return tr;
	}

	public ChapterTopicBean getSingleTrainingFromTrbRefid(Context context, int trbrefid) {
		ChapterTopicBean tr = new ChapterTopicBean();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				// Only training rows outside the annual planner match. A batch id that exists only
				// on non-training rows yields an empty bean.
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid + " and col_is_for_training = '" + String.valueOf(true) + "' and col_for_annual_planner = 'false'", null);
				if (c.moveToFirst())
					tr = getValues(c);
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return tr;
	}

	private ChapterTopicBean getValues(Cursor c) {
		ChapterTopicBean cb = new ChapterTopicBean();
		cb.setBookIndex(c.getInt(c.getColumnIndex("book_index")));
		cb.setChapterName(c.getString(c.getColumnIndex("chapter_name")));
		cb.setCompletionPercentage(c.getString(c.getColumnIndex("completion_percentage")));
		cb.setCompletionProgress(c.getInt(c.getColumnIndex("completion_progress")));
		cb.setCtrid(c.getInt(c.getColumnIndex("chrid")));
		String code = c.getString(c.getColumnIndex("chapter_dimmed"));
		// Boolean columns are stored as text. Either "1" or "true", in any case, counts as set;
		// every other value counts as unset.
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setDimmed(true);
		else
			cb.setDimmed(false);
		code = c.getString(c.getColumnIndex("col_lang_code"));
		// Rows without a language code are treated as English ("en").
		if (code != null) {
			cb.setLngCode(code);
		} else {
			cb.setLngCode("en");
		}

		cb.setTeachingDays(c.getInt(c.getColumnIndex("teaching_days")));
		cb.setTeachingMonth(c.getString(c.getColumnIndex("teaching_month")));
		cb.setModuleCount(c.getInt(c.getColumnIndex("module_count")));
		cb.setOngroupIndex(c.getInt(c.getColumnIndex("ongroup_index")));
		cb.setTotalvideos(c.getInt(c.getColumnIndex("col_total_videos")));
		cb.setTotaldocs(c.getInt(c.getColumnIndex("col_total_docs")));
		cb.setTotalpics(c.getInt(c.getColumnIndex("col_total_pics")));
		cb.setVerifyRules(c.getString(c.getColumnIndex("col_training_verify_rules")));
		cb.setTrnRefid(c.getInt(c.getColumnIndex("col_training_trnrefid")));
		cb.setRcurefid(c.getInt(c.getColumnIndex("col_rcurefid")));
		cb.setBatchName(c.getString(c.getColumnIndex("col_batch_name")));
		cb.setTrbrefid(c.getInt(c.getColumnIndex("col_trbrefid")));
		cb.setStartDate(c.getString(c.getColumnIndex("col_start_date")));
		code = c.getString(c.getColumnIndex("col_is_for_training"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setForTraining(true);
		else
			cb.setForTraining(false);
		cb.setTrainingAgencyName(c.getString(c.getColumnIndex("col_training_agency_name")));
		cb.setEndDate(c.getString(c.getColumnIndex("col_end_date")));
		cb.setRoleInTraining(c.getString(c.getColumnIndex("col_role_in_training")));
		cb.setNumberOfParticipants(c.getInt(c.getColumnIndex("col_number_of_participants")));
		cb.setTrainingLogo(c.getString(c.getColumnIndex("col_training_logo")));
		// Boolean.valueOf gives true only for the text "true" in any case. A stored "1" reads as
		// false here, while the flags checked with equalsIgnoreCase accept both "1" and "true".
		cb.setThisIsNewTraining(Boolean.valueOf(c.getString(c.getColumnIndex("col_is_this_new_training"))));
		code = c.getString(c.getColumnIndex("col_has_filled_feedback_form"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setHasFilledFeedbackForm(true);
		else
			cb.setHasFilledFeedbackForm(false);
		cb.setFeedbackformUrl(c.getString(c.getColumnIndex("col_feedback_form_url")));
		cb.setTrainingPreUrl(c.getString(c.getColumnIndex("col_training_preurl")));
		code = c.getString(c.getColumnIndex("col_has_preurl_filled"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setHasPreUrlFilled(true);
		else
			cb.setHasPreUrlFilled(false);
		cb.setTrainingPostUrl(c.getString(c.getColumnIndex("col_training_posturl")));
		code = c.getString(c.getColumnIndex("col_has_posturl_filled"));
		if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
			cb.setHasPostUrlFilled(true);
		else
			cb.setHasPostUrlFilled(false);

		cb.setServerTrainingState(c.getInt(c.getColumnIndex("col_server_state")));

		code = c.getString(c.getColumnIndex("col_server_forced_open"));
		// A null in this column counts as not forced open.
		if (code != null) {
			if ((code.equalsIgnoreCase("1")) || (code.equalsIgnoreCase("true")))
				cb.setForcedOpen(true);
			else
				cb.setForcedOpen(false);
		} else
			cb.setForcedOpen(false);


		cb.setLocalCompletionProgress(c.getInt(c.getColumnIndex("col_local_progress")));

		cb.setRegistrationPending(Boolean.valueOf(c.getString(c.getColumnIndex("col_registration_pending"))));
		cb.setRegistrationStartDate(c.getString(c.getColumnIndex("col_registration_start_date")));
		cb.setRegistrationEndDate(c.getString(c.getColumnIndex("col_registration_end_date")));
		// The two registration flags always end up with exactly one of them true. When
		// registration is not pending, self-registration is forced to pending. When it is pending
		// and self-registration is also pending, the plain registration flag is cleared. So only
		// "pending and not self" leaves registrationPending true.
		if (!cb.getRegistrationPending()) {
			cb.setRegistrationPending(false);
			cb.setSelfRegistrationPending(true);
		} else if (cb.getRegistrationPending()) {
			String selfRegPending = c.getString(c.getColumnIndex("col_self_registration_pending"));
			// A missing or empty self-registration value is read as false, so the row keeps
			// registrationPending true.
			if (selfRegPending == null || selfRegPending.equalsIgnoreCase(""))
				selfRegPending = "false";
			cb.setSelfRegistrationPending(Boolean.valueOf(selfRegPending));
			if (cb.getSelfRegistrationPending())
				cb.setRegistrationPending(false);
		}
		cb.setCertificateExpiryDate(c.getString(c.getColumnIndex("col_cert_expiry_date")));
		cb.setHasCertificate(Boolean.valueOf(c.getString(c.getColumnIndex("col_has_certificate"))));

		cb.setTraSplash(c.getString(c.getColumnIndex("col_tra_splash")));
		cb.setShowtestsummary(Boolean.valueOf(c.getString(c.getColumnIndex("col_training_show_test_summary"))));
		cb.setTrninfo(c.getString(c.getColumnIndex("col_trn_ifo")));
		cb.setTrmarks(c.getString(c.getColumnIndex("col_tr_marks")));
		cb.setPassingPercentage(c.getDouble(c.getColumnIndex("col_passing_percentage")));
		cb.setActualStartDate(c.getString(c.getColumnIndex("col_training_start_date")));
		cb.setActualEndDate(c.getString(c.getColumnIndex("col_training_end_date")));
		cb.setTiprofilebits(c.getString(c.getColumnIndex("col_ti_profile_bits")));
		cb.setTicertifbits(c.getString(c.getColumnIndex("col_ti_cert_bits")));
		cb.setNumberOfMentors(c.getInt(c.getColumnIndex("col_number_of_mentors")));
		cb.setLocalClosed(c.getInt(c.getColumnIndex("col_local_closed")));
		cb.setProfileReqBits(c.getString(c.getColumnIndex("col_ti_prof_required_bits")));
		cb.setCertReqBits(c.getString(c.getColumnIndex("col_ti_cert_required_bits")));
		// This call comes after the local-closed value and the required-bit strings have been set
		// on the bean. Its return value replaces cb, so later setters apply to the returned
		// object.
		cb = setLocalClosedVariable(cb);
		cb.setAppVersionNumber(c.getInt(c.getColumnIndex("col_app_version")));
		cb.setAppUpdateRequire(Boolean.valueOf(c.getString(c.getColumnIndex("col_app_update_required"))));
		cb.setPaid(Boolean.valueOf(c.getString(c.getColumnIndex("col_is_paid"))));
		cb.setPayingDetails(c.getString(c.getColumnIndex("col_payment_info")));
		cb.setHasRated(Boolean.valueOf(c.getString(c.getColumnIndex("col_has_rated_trn"))));
		cb.setPaymentmode(c.getString(c.getColumnIndex("col_payment_mode")));
		cb.setPasscoderequired(Boolean.valueOf(c.getString(c.getColumnIndex("col_passcode_required"))));
		cb.setCostinr(c.getInt(c.getColumnIndex("col_cost_inr")));
		cb.setCostusd(c.getInt(c.getColumnIndex("col_cost_usd")));
		cb.setTraRefid(c.getInt(c.getColumnIndex("col_trarefid")));
		cb.setTraIndex(c.getInt(c.getColumnIndex("col_traindex")));
		cb.setShowTraSplash(Boolean.valueOf(c.getString(c.getColumnIndex("col_show_tra_splash"))));
		cb.setShowTraSplash(Boolean.valueOf(c.getString(c.getColumnIndex("col_show_tra_splash"))));
		return cb;
	}

	public ChapterTopicBean getSingleObjectFromTrbRefidAndChapterId(Context context, int trbrefid, int chid) {
		ChapterTopicBean tr = new ChapterTopicBean();
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				// With several rows for the same batch and chapter, only the first one is read.
				c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid + " and chrid = " + chid, null);
				if (c.moveToFirst())
					tr = getValues(c);
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return tr;
	}

	public ArrayList<ClassesSubjectBean> getAllClassesName(Context context, ArrayList<ClassesSubjectBean> classes) {
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				// The list passed in is filled in place and returned as the same object. The
				// cursor from the previous class is closed before the next query, and the last one
				// is closed in finally. If an exception occurs partway, classes already handled
				// keep their new topic lists and the rest are left unchanged.
				for (int i = 0; i < classes.size(); i++) {
					if (c != null) {
						c.close();
					}
					ArrayList<ChapterTopicBean> chapters = new ArrayList<ChapterTopicBean>();
					// Class names go in as bound arguments, so names containing quotes need no
					// escaping.
					c = a.rawQuery("SELECT  * FROM classes_subject_name_verify_otp_table where class_name = ? and col_for_annual_planner = 'false'", new String[]{classes.get(i).getName()});
					if (c.moveToFirst())
						do {
							chapters.add(getValues(c));
						} while (c.moveToNext());
					classes.get(i).setTopicList(chapters);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return classes;

	}

	// type 0: agencies of trainings already ended; otherwise running or upcoming ones
	public ArrayList<String> getDistinctTrainingsBatch(int type) {

		ArrayList<String> faList = new ArrayList<>();
		String sql = "";
		Cursor c = null;
		synchronized (lock) {
			try {
				SQLiteDatabase a = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
				if (type == 0) {
					// Ended means the current local time is past the training end date. Rows whose
					// end date SQLite cannot parse give NULL from datetime() and are left out.
					sql = "select distinct col_training_agency_name from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and datetime('now','localtime')>datetime(col_training_end_date);";
				} else {
					sql = "select distinct col_training_agency_name from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and (datetime('now','localtime')<datetime(col_training_end_date)) or (datetime('now','localtime') >= datetime(col_training_start_date) and datetime('now','localtime') <= datetime(col_training_end_date));";
				}

				c = a.rawQuery(sql, null);
				if (c.moveToFirst())
					do {
						// The result holds agency names, one entry per distinct value returned by
						// the query, which may include null.
						faList.add(c.getString(c.getColumnIndex("col_training_agency_name")));
					} while (c.moveToNext());
			} catch (Exception ex) {
				ex.printStackTrace();
				EduposseApplication.getInstance().trackException(ex);
			} finally {
				if (c != null) {
					c.close();
				}
				appDb.closeDB();
			}
		}
		return faList;
	}

}
