package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

public class ClassesSubjectNameVerifyOtpTable {

    /**
     * Calls on the same instance are serialized by this lock. Separate instances do not share it.
     */
    Object lock = new Object();
    private AppDb appDb;

    /**
     * Brings classes_subject_name_verify_otp_table in line with the given beans, one row per topic
     * keyed by col_trbrefid. Existing trbrefids are updated, and new ones and -1 are inserted.
     * When isSync is false, stored trbrefids absent from the input are deleted. Any exception
     * stops processing and is handled in the catch block rather than thrown to the caller. An
     * empty bean list with isSync false deletes every row except those stored with -1.
     */
    public void insertClassesSubjectName(Context context, final ArrayList<ClassesSubjectBean> classesSubjectNameBeans,Boolean isSync) {
        synchronized (lock) {
            SQLiteStatement insertStmt;
            Cursor cursor = null;
            SQLiteDatabase writableDatabase = null;
            ArrayList<Integer> trbrefIdArray = new ArrayList<>();

            try {
                writableDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                // Collects every trbrefid already stored so that the ones the incoming list no
                // longer contains can be deleted at the end. Rows stored with -1 are left out, so
                // they are never deleted by this method.
                cursor = writableDatabase.rawQuery("SELECT DISTINCT col_trbrefid FROM classes_subject_name_verify_otp_table", null);
                if (cursor.moveToFirst()) {
                    do {
                        int trbref = cursor.getInt(cursor.getColumnIndex("col_trbrefid"));
                        if (trbref != -1) {
                            trbrefIdArray.add(trbref);
                        }
                    } while (cursor.moveToNext());
                }
                // Every topic of every bean becomes one row. A topic whose trbrefid is -1 never
                // reaches the update branch, so it always goes through INSERT OR REPLACE.
                for (int i = 0; i < classesSubjectNameBeans.size(); i++) {
                    for (int j = 0; j < classesSubjectNameBeans.get(i).getTopicList().size(); j++) {
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid() != -1) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            // The previous cursor is closed first because the variable is reused
                            // on each lookup, and the finally block closes only the last one.
                            cursor = writableDatabase.rawQuery("SELECT *  FROM classes_subject_name_verify_otp_table where col_trbrefid = " + classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid(), null);
                            if (cursor.moveToFirst()) {

                                int trbrefId = classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid();

                                ContentValues values = new ContentValues();
                                // The update path writes the same fields as the insert below,
                                // except position 49 (the topic index), position 35 (local
                                // completion progress), position 73, and the first column.
                                values.put("completion_progress", classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionProgress());
                                values.put("chrid", classesSubjectNameBeans.get(i).getTopicList().get(j).getCtrid());
                                values.put("teaching_days", classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingDays());
                                values.put("book_index", classesSubjectNameBeans.get(i).getTopicList().get(j).getBookIndex());
                                values.put("chapter_name", classesSubjectNameBeans.get(i).getTopicList().get(j).getChapterName());
                                values.put("completion_percentage", classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionPercentage());
                                values.put("chapter_dimmed", classesSubjectNameBeans.get(i).getTopicList().get(j).getDimmed().toString());
                                values.put("class_name", classesSubjectNameBeans.get(i).getName());
                                // A name is expected in the form "class-subject". A name without
                                // "-" makes className[1] throw ArrayIndexOutOfBoundsException,
                                // which the catch below handles, and the topics after it are not
                                // processed.
                                String[] className = classesSubjectNameBeans.get(i).getName().split("-");
                                values.put("col_class", className[0]);
                                values.put("col_subject", className[1]);
                                // A missing verify-rules string is stored as "" rather than NULL.
                                if (classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules() != null) {
                                    values.put("col_training_verify_rules", classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules());
                                } else {
                                    values.put("col_training_verify_rules", "");
                                }
                                values.put("col_training_trnrefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrnRefid());
                                values.put("teaching_month", classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingMonth());
                                values.put("ongroup_index", classesSubjectNameBeans.get(i).getTopicList().get(j).getOngroupIndex());
                                values.put("module_count", classesSubjectNameBeans.get(i).getTopicList().get(j).getModuleCount());
                                values.put("col_total_videos", classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalvideos());
                                values.put("col_total_pics", classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalpics());
                                values.put("col_total_docs", classesSubjectNameBeans.get(i).getTopicList().get(j).getTotaldocs());
                                values.put("col_rcurefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getRcurefid());
                                values.put("col_lang_code", classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode());
                                values.put("col_batch_name", classesSubjectNameBeans.get(i).getTopicList().get(j).getBatchName());
                                values.put("col_trbrefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid());
                                values.put("col_start_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                                values.put("col_is_for_training", classesSubjectNameBeans.get(i).getTopicList().get(j).getForTraining().toString());
                                values.put("col_training_agency_name", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingAgencyName());
                                values.put("col_end_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                                values.put("col_role_in_training", classesSubjectNameBeans.get(i).getTopicList().get(j).getRoleInTraining());
                                values.put("col_number_of_participants", classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfParticipants());
                                values.put("col_training_logo", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingLogo());
                                values.put("col_feedback_form_url", classesSubjectNameBeans.get(i).getTopicList().get(j).getFeedbackformUrl());
                                values.put("col_has_filled_feedback_form", classesSubjectNameBeans.get(i).getTopicList().get(j).getHasFilledFeedbackForm());

                                values.put("col_training_preurl", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPreUrl());
                                values.put("col_has_preurl_filled", classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPreUrlFilled());
                                values.put("col_training_posturl", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPostUrl());
                                values.put("col_has_posturl_filled", classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPostUrlFilled());

                                values.put("col_server_forced_open", classesSubjectNameBeans.get(i).getTopicList().get(j).getForcedOpen());

                                values.put("col_server_state", classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                                // col_local_closed is set from the server state here, as it is at
                                // position 34 on insert. The update therefore overwrites any local
                                // value with the server's.
                                values.put("col_local_closed", classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                                values.put("col_registration_pending", classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending().toString());
                                values.put("col_registration_start_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationStartDate());
                                values.put("col_registration_end_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationEndDate());
                                values.put("col_cert_expiry_date", classesSubjectNameBeans.get(i).getTopicList().get(j).getCertificateExpiryDate());
                                values.put("col_has_certificate", classesSubjectNameBeans.get(i).getTopicList().get(j).getHasCertificate().toString());
                                values.put("col_tra_splash", classesSubjectNameBeans.get(i).getTopicList().get(j).getTraSplash().toString());
                                values.put("col_training_show_test_summary", classesSubjectNameBeans.get(i).getTopicList().get(j).getShowtestsummary().toString());
                                String startDateString = "", endDateString = "";
                                // Only non-empty dates are parsed. An empty date is stored as ""
                                // in col_training_start_date or col_training_end_date.
                                if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
                                    startDateString = parseStartDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                                }
                                if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
                                    endDateString = parseEndDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                                }
                                values.put("col_training_start_date", startDateString);
                                values.put("col_training_end_date", endDateString);
                                values.put("col_trn_ifo", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrninfo());
                                values.put("col_tr_marks", classesSubjectNameBeans.get(i).getTopicList().get(j).getTrmarks());
                                values.put("col_passing_percentage", classesSubjectNameBeans.get(i).getTopicList().get(j).getPassingPercentage());
                                values.put("col_ti_profile_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getTiprofilebits());

                                values.put("col_ti_cert_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getTicertifbits());
                                values.put("col_for_annual_planner", classesSubjectNameBeans.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
                                values.put("col_number_of_mentors", classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfMentors());
                                values.put("col_ti_prof_required_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getProfileReqBits());
                                values.put("col_ti_cert_required_bits", classesSubjectNameBeans.get(i).getTopicList().get(j).getCertReqBits());

                                values.put("col_app_version", classesSubjectNameBeans.get(i).getTopicList().get(j).getAppVersionNumber());
                                values.put("col_app_update_required", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getAppUpdateRequire()));
                                values.put("col_is_paid", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPaid()));
                                values.put("col_payment_info", classesSubjectNameBeans.get(i).getTopicList().get(j).getPayingDetails());
                                values.put("col_has_rated_trn", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasRated()));
                                values.put("col_payment_mode", classesSubjectNameBeans.get(i).getTopicList().get(j).getPaymentmode());
                                values.put("col_passcode_required", String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPasscoderequired()));
                                values.put("col_cost_inr", classesSubjectNameBeans.get(i).getTopicList().get(j).getCostinr());
                                values.put("col_cost_usd", classesSubjectNameBeans.get(i).getTopicList().get(j).getCostusd());

                                values.put("col_trarefid", classesSubjectNameBeans.get(i).getTopicList().get(j).getTraRefid());
                                values.put("col_traindex", classesSubjectNameBeans.get(i).getTopicList().get(j).getTraIndex());

                                // Only rows with this trbrefid are touched. Columns left out of
                                // values, such as the position-49 index written on insert, keep
                                // their stored contents.
                                writableDatabase.update("classes_subject_name_verify_otp_table", values, "col_trbrefid=" + trbrefId, null);
                                // Designations and training-instance states are written for
                                // updated topics as well as inserted ones, using the same open
                                // database.
                                new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writableDatabase, context, classesSubjectNameBeans.get(i).getTopicList().get(j).getDesignationBeans());
                                new AccessDatabaseTables().insertTrainingInstancesStates(context,classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(),writableDatabase);
                                // rows still on the server are kept out of the deletion list
                                for(int index=0;index<trbrefIdArray.size();index++){
                                    if(trbrefIdArray.get(index)==classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid()){
                                        trbrefIdArray.remove(index);
                                        break;
                                    }
                                }
                                // Skips the insert path below, so an existing trbrefid is updated
                                // in place and never inserted a second time.
                                continue;
                            }
                        }

                        // new rows and rows without a trbrefid are inserted
                        insertStmt = writableDatabase.compileStatement("INSERT OR REPLACE INTO classes_subject_name_verify_otp_table VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                        // Each insert runs in its own transaction, together with its designations
                        // and training-instance states, so a topic's row and its related rows are
                        // committed together.
                        writableDatabase.beginTransaction();
                        // After clearBindings, any position that is not bound below is written as
                        // NULL. Position 1 is never bound, so the first column always receives
                        // NULL. The optional strings at 17, 19 to 23, 25 and 26 are also NULL when
                        // absent.
                        insertStmt.clearBindings();
                        insertStmt.bindLong(2, classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionProgress());
                        insertStmt.bindLong(3, classesSubjectNameBeans.get(i).getTopicList().get(j).getCtrid());
                        insertStmt.bindLong(4, classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingDays());
                        insertStmt.bindLong(5, classesSubjectNameBeans.get(i).getTopicList().get(j).getBookIndex());
                        insertStmt.bindString(6, classesSubjectNameBeans.get(i).getTopicList().get(j).getChapterName());
                        insertStmt.bindString(7, classesSubjectNameBeans.get(i).getTopicList().get(j).getCompletionPercentage());
                        insertStmt.bindString(8, classesSubjectNameBeans.get(i).getTopicList().get(j).getDimmed().toString());
                        insertStmt.bindString(9, classesSubjectNameBeans.get(i).getName());
                        insertStmt.bindString(10, classesSubjectNameBeans.get(i).getTopicList().get(j).getTeachingMonth());
                        insertStmt.bindLong(11, classesSubjectNameBeans.get(i).getTopicList().get(j).getOngroupIndex());
                        insertStmt.bindLong(12, classesSubjectNameBeans.get(i).getTopicList().get(j).getModuleCount());
                        insertStmt.bindLong(13, classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalvideos());
                        insertStmt.bindLong(14, classesSubjectNameBeans.get(i).getTopicList().get(j).getTotalpics());
                        insertStmt.bindLong(15, classesSubjectNameBeans.get(i).getTopicList().get(j).getTotaldocs());
                        insertStmt.bindLong(16, classesSubjectNameBeans.get(i).getTopicList().get(j).getRcurefid());
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getBatchName() != null) {
                            insertStmt.bindString(17, classesSubjectNameBeans.get(i).getTopicList().get(j).getBatchName());
                        }
                        insertStmt.bindLong(18, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrbrefid());
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate() != null) {
                            insertStmt.bindString(19, classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getForTraining() != null) {
                            insertStmt.bindString(20, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getForTraining()));
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingAgencyName() != null) {
                            insertStmt.bindString(21, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingAgencyName());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate() != null) {
                            insertStmt.bindString(22, classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRoleInTraining() != null) {
                            insertStmt.bindString(23, classesSubjectNameBeans.get(i).getTopicList().get(j).getRoleInTraining());
                        }
                        insertStmt.bindLong(24, classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfParticipants());
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingLogo() != null) {
                            insertStmt.bindString(25, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingLogo());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getFeedbackformUrl() != null) {
                            insertStmt.bindString(26, classesSubjectNameBeans.get(i).getTopicList().get(j).getFeedbackformUrl());
                        }

                        insertStmt.bindString(27, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasFilledFeedbackForm()));
                        insertStmt.bindString(28, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPreUrl());
                        insertStmt.bindString(29, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPreUrlFilled()));
                        insertStmt.bindString(30, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingPostUrl());
                        insertStmt.bindString(31, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasPostUrlFilled()));
                        insertStmt.bindString(32, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getForcedOpen()));
                        insertStmt.bindLong(33, classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                        insertStmt.bindLong(34, classesSubjectNameBeans.get(i).getTopicList().get(j).getServerTrainingState());
                        insertStmt.bindLong(35, classesSubjectNameBeans.get(i).getTopicList().get(j).getLocalCompletionProgress());
                        // A null or empty language code is stored as "en".
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode() != null && !classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode().equalsIgnoreCase("")) {
                            insertStmt.bindString(36, classesSubjectNameBeans.get(i).getTopicList().get(j).getLngCode());
                        } else {
                            insertStmt.bindString(36, "en");
                        }
                        // column 37 is left unbound
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending() != null) {
                            insertStmt.bindString(38, classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending().toString());
                        } else {
                            insertStmt.bindString(38, Boolean.valueOf(false).toString());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationStartDate() != null) {
                            insertStmt.bindString(39, classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationStartDate());
                        } else {
                            insertStmt.bindString(39, "");
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationEndDate() != null) {
                            insertStmt.bindString(40, classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationEndDate());
                        } else {
                            insertStmt.bindString(40, "");
                        }
                        // Position 41 is the inverse of registration-pending: "true" is stored
                        // only when registration is not pending. This check unboxes the Boolean
                        // directly, so a null value throws here even though position 38 above
                        // tolerates it. The exception is caught below.
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getRegistrationPending()) {
                            insertStmt.bindString(41, String.valueOf(false));
                        } else {
                            insertStmt.bindString(41, String.valueOf(true));
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getCertificateExpiryDate() != null) {
                            insertStmt.bindString(42, classesSubjectNameBeans.get(i).getTopicList().get(j).getCertificateExpiryDate());
                        } else {
                            insertStmt.bindString(42, "");
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getHasCertificate() != null) {
                            insertStmt.bindString(43, classesSubjectNameBeans.get(i).getTopicList().get(j).getHasCertificate().toString());
                        } else {
                            // A missing certificate flag defaults to "true" here, while the update
                            // path calls toString() on it directly.
                            insertStmt.bindString(43, Boolean.valueOf(true).toString());
                        }
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getTraSplash() != null) {
                            insertStmt.bindString(44, classesSubjectNameBeans.get(i).getTopicList().get(j).getTraSplash().toString());
                        } else {
                            insertStmt.bindString(44, "");
                        }

                        // This is the same "class-subject" split as on the update path. Position
                        // 45 gets the class part and position 46 gets the subject part.
                        String[] className = classesSubjectNameBeans.get(i).getName().split("-");
                        insertStmt.bindString(45, className[0]);
                        insertStmt.bindString(46, className[1]);

                        String startDateString = "", endDateString = "";
                        if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate().equalsIgnoreCase("")) {
                            startDateString = parseStartDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getStartDate());
                        }
                        if(!classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate().equalsIgnoreCase("")) {
                            endDateString = parseEndDate(classesSubjectNameBeans.get(i).getTopicList().get(j).getEndDate());
                        }
                        insertStmt.bindString(47, startDateString);
                        insertStmt.bindString(48, endDateString);

                        // Stores the topic's position within its bean's topic list, counted from
                        // 0. For example, the third topic gets 2.
                        insertStmt.bindLong(49, j);
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules() != null) {
                            insertStmt.bindString(50, classesSubjectNameBeans.get(i).getTopicList().get(j).getVerifyRules());
                        } else {
                            insertStmt.bindString(50, "");
                        }
                        insertStmt.bindLong(51, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrnRefid());
                        if (classesSubjectNameBeans.get(i).getTopicList().get(j).getShowtestsummary() != null) {
                            insertStmt.bindString(52, classesSubjectNameBeans.get(i).getTopicList().get(j).getShowtestsummary().toString());
                        } else {
                            insertStmt.bindString(52, String.valueOf(false));
                        }
                        insertStmt.bindString(53, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrninfo());
                        insertStmt.bindString(54, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrmarks());
                        insertStmt.bindDouble(55, classesSubjectNameBeans.get(i).getTopicList().get(j).getPassingPercentage());
                        insertStmt.bindString(56, classesSubjectNameBeans.get(i).getTopicList().get(j).getTiprofilebits());
                        insertStmt.bindString(57, classesSubjectNameBeans.get(i).getTopicList().get(j).getTicertifbits());
                        insertStmt.bindString(58, classesSubjectNameBeans.get(i).getTopicList().get(j).getIfForAnnualPlanner().toString());
                        insertStmt.bindLong(59, classesSubjectNameBeans.get(i).getTopicList().get(j).getNumberOfMentors());
                        insertStmt.bindString(60, classesSubjectNameBeans.get(i).getTopicList().get(j).getProfileReqBits());
                        insertStmt.bindString(61, classesSubjectNameBeans.get(i).getTopicList().get(j).getCertReqBits());
                        insertStmt.bindLong(62, classesSubjectNameBeans.get(i).getTopicList().get(j).getAppVersionNumber());
                        insertStmt.bindString(63, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getAppUpdateRequire()));
                        insertStmt.bindString(64, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPaid()));
                        insertStmt.bindString(65, classesSubjectNameBeans.get(i).getTopicList().get(j).getPayingDetails());
                        insertStmt.bindString(66, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getHasRated()));
                        insertStmt.bindString(67, classesSubjectNameBeans.get(i).getTopicList().get(j).getPaymentmode());
                        insertStmt.bindString(68, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).getPasscoderequired()));
                        insertStmt.bindLong(69,classesSubjectNameBeans.get(i).getTopicList().get(j).getCostinr());
                        insertStmt.bindLong(70, classesSubjectNameBeans.get(i).getTopicList().get(j).getCostusd());

                        insertStmt.bindLong(71, classesSubjectNameBeans.get(i).getTopicList().get(j).getTraRefid());
                        insertStmt.bindLong(72, classesSubjectNameBeans.get(i).getTopicList().get(j).getTraIndex());
                        // Position 73 is bound only on insert. The update path has no matching
                        // column, so it keeps the value from the first insert.
                        insertStmt.bindString(73, String.valueOf(classesSubjectNameBeans.get(i).getTopicList().get(j).isShowTraSplash()));


                        insertStmt.execute();
                        new AccessDatabaseTables().insertAllDesignationsWithouTransaction(writableDatabase, context, classesSubjectNameBeans.get(i).getTopicList().get(j).getDesignationBeans());
                        new AccessDatabaseTables().insertTrainingInstancesStates(context, classesSubjectNameBeans.get(i).getTopicList().get(j).getTrainingInstancesStateBeans(), writableDatabase);
                        // The transaction is marked successful only after the related rows have
                        // been written. endTransaction then commits it.
                        writableDatabase.setTransactionSuccessful();
                        writableDatabase.endTransaction();
                    }
                }
                // Stale rows are removed only when isSync is false. A sync pass only adds and
                // updates rows. The deletion runs after all topics are processed, so an exception
                // in the loop skips it entirely.
                if(!isSync) {
                    for (int i = 0; i < trbrefIdArray.size(); i++) {
                        // Each remaining id came from the table itself in the first query, so it
                        // matches stored rows. Deletes run outside any explicit transaction, one
                        // statement at a time.
                        String deleteQuery = "DELETE FROM classes_subject_name_verify_otp_table where col_trbrefid=" + trbrefIdArray.get(i);
                        writableDatabase.execSQL(deleteQuery);
                    }
                }
            } catch (Exception e) {
                // On any failure the "deletion_and_insertion_in_meta_data" preference is reset to
                // false, and the exception is reported through the application. Topics already
                // committed stay in the table.
                SharedPreferences.Editor deletionAndInsertionMetadatapref = Singleton.getReferenceProvider(context).getSharedPreferences().edit();
                deletionAndInsertionMetadatapref.putBoolean("deletion_and_insertion_in_meta_data", false).commit();
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is closed on every path, including after an exception.
                appDb.closeDB();
            }
        }
    }
}
