package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.EduposseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ClassesSubjectNameVerifyOtpTable {

    private AppDb appDb;

    Object lock = new Object();

    /**
     * Each single-value getter reads the first row matching trbrefid and returns the empty string
     * or 0 when there is no match or the query fails.
     */
    public String getBatchName(int trbrefid) {
        synchronized (lock) {
            String batchName = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    batchName = c.getString(c.getColumnIndex("col_batch_name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                // Every method closes the database in finally, so each call reopens it; holding
                // the lock for the whole call keeps one method from closing it while another is
                // still using it.
                appDb.closeDB();
            }
            return batchName;
        }
    }

    public String getTrainingName(int trbrefid) {
        synchronized (lock) {
            String trainingName = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    trainingName = c.getString(c.getColumnIndex("chapter_name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return trainingName;
        }
    }

    public String getFeedbackName(int trbrefid) {
        synchronized (lock) {
            String feedbackName = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    feedbackName = c.getString(c.getColumnIndex("col_feedback_form_url"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return feedbackName;
        }
    }

    /**
     * When no row matches both ids, the bean is returned with its completion progress left unset.
     */
    public ChapterTopicBean getSingleCompletionPercentageFromTrbRefid(Context context, int trbrefId, int chapterId) {
        synchronized (lock) {
            ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
            String selectQuery = "SELECT completion_progress"
                    + " FROM classes_subject_name_verify_otp_table"
                    + " where col_trbrefid = " + trbrefId +
                    " and chrid = " + chapterId;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    chapterTopicBean.setCompletionProgress(c.getInt(c.getColumnIndex("completion_progress")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return chapterTopicBean;
        }
    }

    public String getPOSTFormUrl(int trbrefid) {
        synchronized (lock) {
            String postFormUrl = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    postFormUrl = c.getString(c.getColumnIndex("col_training_posturl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return postFormUrl;
        }
    }

    public int getLocalProgress(int trbrefid) {
        synchronized (lock) {
            int localProgress = 0;
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    localProgress = c.getInt(c.getColumnIndex("col_local_progress"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return localProgress;
        }
    }

    public ArrayList<String> getDistinctLanguage() {
        synchronized (lock) {
            ArrayList<String> alDistinctLanguages = new ArrayList<>();
            // Only rows that are not trainings and not dimmed count, so the language, subject and
            // class lists all follow the same filter and stay consistent with each other.
            String selectQuery = "SELECT DISTINCT col_lang_code FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "' and chapter_dimmed = '" + String.valueOf(false) + "'";

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    do {
                        alDistinctLanguages.add((c.getString(c.getColumnIndex("col_lang_code"))));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return alDistinctLanguages;
        }
    }

    /**
     * The language code is bound as a parameter instead of being joined into the SQL, so any text
     * is accepted as a value.
     */
    public ArrayList<String> getDistinctSubjects(String langCode) {
        synchronized (lock) {
            ArrayList<String> alDistinctSubjects = new ArrayList<>();
            String selectQuery = "SELECT DISTINCT col_subject FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "'" + " and col_lang_code = ? and chapter_dimmed = '" + String.valueOf(false) + "'";

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, new String[]{String.valueOf(langCode)});
                if (c.moveToFirst()) {
                    do {
                        alDistinctSubjects.add((c.getString(c.getColumnIndex("col_subject"))));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return alDistinctSubjects;
        }
    }

    /**
     * Both values are bound, and the result narrows the subject list for one language down to
     * classes of one subject.
     */
    public ArrayList<String> getDistinctClasses(String langCode, String subject) {
        synchronized (lock) {
            ArrayList<String> alDistinctClasses = new ArrayList<>();
            String selectQuery = "SELECT DISTINCT col_class FROM classes_subject_name_verify_otp_table where col_is_for_training = '" + String.valueOf(false) + "'" + " and col_lang_code = ? and col_subject = ? and chapter_dimmed = '" + String.valueOf(false) + "'";

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, new String[]{String.valueOf(langCode), String.valueOf(subject)});
                if (c.moveToFirst()) {
                    do {
                        alDistinctClasses.add((c.getString(c.getColumnIndex("col_class"))));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return alDistinctClasses;
        }
    }

    public String getEndDate(int trbrefid) {
        synchronized (lock) {
            String endDate = "";
            String selectQuery = "SELECT * FROM classes_subject_name_verify_otp_table where col_trbrefid = " + trbrefid;

            Cursor c = null;
            try {
                c = appDb.getWritableDatabase("classes_subject_name_verify_otp_table").rawQuery(selectQuery, null);
                if (c.moveToFirst()) {
                    endDate = c.getString(c.getColumnIndex("col_end_date"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (c != null)
                    c.close();
                appDb.closeDB();
            }
            return endDate;
        }
    }

    public void updateFeed(Context context, ArrayList<AnnualPlannerBean> annualPlannerBeans) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                // Assign the batch id to annual planner rows that do not have one yet
                for (int i = 0; i < annualPlannerBeans.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("col_trbrefid", annualPlannerBeans.get(i).getTrbrefid());
                    // Only rows with a trbrefid below 1 are changed, so a row that already has a
                    // batch id keeps it when the feed is applied again.
                    sqLiteDatabase.update("classes_subject_name_verify_otp_table", values, "col_for_annual_planner= '" + String.valueOf(true) + "' and col_trbrefid < 1" + " and col_training_trnrefid = " + annualPlannerBeans.get(i).getTrnrefid(), null);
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
     * Rows are deleted only for topics whose trbrefid is -1, and the match is by language, the
     * trimmed class name and non-annual-planner rows.
     */
    public void deleteAllClasseName(Context context, ArrayList<ClassesSubjectBean> alClasses) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                for (int i = 0; i < alClasses.size(); i++) {
                    for (int j = 0; j < alClasses.get(i).getTopicList().size(); j++) {
                        if (alClasses.get(i).getTopicList().get(j).getTrbrefid() == -1) {
                            sqLiteDatabase.delete("classes_subject_name_verify_otp_table", "col_lang_code = ? and class_name = ? and col_for_annual_planner = ? ",
                                    new String[]{(alClasses.get(i).getTopicList().get(j).getLngCode()), alClasses.get(i).getName().trim(), String.valueOf(false)});
                        }
                    }
                }
            } catch (Exception e) {
                // A failure clears this shared preference flag so the metadata deletion and
                // insertion is treated as not done; no other method here touches it.
                Singleton.getReferenceProvider(context).getSharedPreferences().edit().putBoolean("deletion_and_insertion_in_meta_data", false).commit();
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * This removes annual planner rows whose training is not in the current selection; with an
     * empty selection every annual planner row is deleted.
     */
    public void deleteAllClasseNameForAnnualPlanner(Context context, ArrayList<APSelectionBean> alApSelection) {
        synchronized (lock) {
            ArrayList<ChapterTopicBean> chapterTopicBeans = null;
            // Flags are stored as the text "true" or "false", so every filter compares against
            // String.valueOf of a boolean instead of 1 or 0.
            final String QUERY_FETCH_FOR_ANNUAL_PLANNER = "SELECT * FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'";
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");


                Cursor cursor = sqLiteDatabase.rawQuery(QUERY_FETCH_FOR_ANNUAL_PLANNER, null);
                chapterTopicBeans = new ArrayList<>();

                if (cursor.moveToFirst()) {
                    do {
                        final ChapterTopicBean chapterTopicBean = getValues(cursor);
                        chapterTopicBeans.add(chapterTopicBean);
                    } while (cursor.moveToNext());
                }
                // Keep only the stored trainings that are no longer selected
                for (int i = 0; i < alApSelection.size(); i++) {
                    // This walks backwards so that removing an entry does not shift the indexes
                    // still to be visited; a forward loop would skip the entry after each removal.
                    for (int i1 = chapterTopicBeans.size() - 1; i1 >= 0; i1--) {
                        if (chapterTopicBeans.get(i1).getTrnRefid() == alApSelection.get(i).getTrnrefid()) {
                            chapterTopicBeans.remove(i1);
                        }
                    }
                }

                // Each remaining training is deleted by its trnrefid, so a training held in
                // several rows issues the same DELETE more than once; the repeats match nothing
                // and do no harm.
                for (int i = 0; i < chapterTopicBeans.size(); i++) {
                    final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'" + " and col_training_trnrefid= " + chapterTopicBeans.get(i).getTrnRefid();
                    sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
                }
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    /**
     * This removes annual planner rows whose training no longer appears in any topic list of the
     * given classes; with an empty class list every annual planner row is deleted.
     */
    public void deleteAllClasseNameForAPs(Context context, ArrayList<ClassesSubjectBean> alClasses) {
        synchronized (lock) {
            ArrayList<ChapterTopicBean> chapterTopicBeans = null;
            final String QUERY_FETCH_FOR_ANNUAL_PLANNER = "SELECT * FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'";
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");


                Cursor cursor = sqLiteDatabase.rawQuery(QUERY_FETCH_FOR_ANNUAL_PLANNER, null);
                chapterTopicBeans = new ArrayList<>();

                if (cursor.moveToFirst()) {
                    do {
                        final ChapterTopicBean chapterTopicBean = getValues(cursor);
                        chapterTopicBeans.add(chapterTopicBean);
                    } while (cursor.moveToNext());
                }
                // Keep only the stored trainings that no longer appear in any topic list
                for (int i = 0; i < alClasses.size(); i++) {
                    ArrayList<ChapterTopicBean> cb = alClasses.get(i).getTopicList();

                    for (int i2 = 0; i2 < cb.size(); i2++) {
                        // This walks backwards so that each removal leaves the remaining lower
                        // indexes intact.
                        for (int i1 = chapterTopicBeans.size() - 1; i1 >= 0; i1--) {
                            if (chapterTopicBeans.get(i1).getTrnRefid() == cb.get(i2).getTrnRefid()) {
                                chapterTopicBeans.remove(i1);
                            }
                        }

                    }
                }

                // A training whose trnrefid appears in any class topic list was removed above, so
                // only annual planner rows matching none of them are deleted here.
                for (int i = 0; i < chapterTopicBeans.size(); i++) {
                    final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'" + " and col_training_trnrefid= " + chapterTopicBeans.get(i).getTrnRefid();
                    sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
                }
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    public void deleteAllClasseNameForResources(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");

                // This clears only resource rows, those flagged as neither annual planner nor
                // training, and leaves both of those kinds in place.
                final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(false) + "'" + " and " + " col_is_for_training ='" + String.valueOf(false) + "'";
                sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    public void deleteAllAP(Context context) {
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");

                // Every annual planner row is removed whatever its training or batch.
                final String QUERY_DROP_FOR_ANNUAL_PLANNER = "DELETE FROM classes_subject_name_verify_otp_table where col_for_annual_planner='" + String.valueOf(true) + "'";
                sqLiteDatabase.execSQL(QUERY_DROP_FOR_ANNUAL_PLANNER);
            } catch (Exception e) {
                EduposseApplication.getInstance().trackException(e);
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    private ChapterTopicBean setLocalClosedVariable(ChapterTopicBean chapterTopicBean) {
        final String actualStartDate = chapterTopicBean.getActualStartDate();
        final String actualEndDate = chapterTopicBean.getActualEndDate();
        int localClosed = 0;

        SimpleDateFormat firstDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // Today's time and both stored dates are read in the same fixed zone, so the comparison
        // does not depend on the device's zone setting.
        firstDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        Calendar c1 = Calendar.getInstance();
        final Date startDate, endDate, todayDate;
        try {
            // Formatting now and parsing it back with the same formatter truncates the current
            // time to whole seconds, matching the precision of the stored dates.
            String formattedDate = firstDateFormat.format(c1.getTime());
            startDate = firstDateFormat.parse(actualStartDate);
            endDate = firstDateFormat.parse(actualEndDate);
            todayDate = firstDateFormat.parse(formattedDate);

            // Neither comparison below is inclusive, so a time exactly equal to the start or end
            // date leaves localClosed at 0, which keeps the bean's existing value.
            if(todayDate.before(startDate)){
                localClosed = 3; // Not Started
            } else if(todayDate.after(startDate) && todayDate.before(endDate)) {
                localClosed = 2; // Started
            } else if(todayDate.after(endDate)){
                localClosed = 1; // Ended
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Zero means no state was decided, so the setter is only called for 1, 2 or 3.
        if(localClosed > 0)
            chapterTopicBean.setLocalClosed(localClosed);
        return chapterTopicBean;
    }

    /**
     * True when at least one row has this trarefid; a query error reports false, the same as no
     * match.
     */
    public boolean checkTrainingForTRARefId(
            Context context,
            String traRefId
    ) {
        synchronized (lock) {
            ArrayList<Integer> trainingList = new ArrayList<>();
            Cursor cursor = null;
            boolean trainingExists = false;
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String selectQuery = "select distinct "
                        + "col_trarefid"
                        + " from classes_subject_name_verify_otp_table"
                        + " where col_trarefid = ?";
                cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{traRefId});
                if (cursor.moveToFirst()) {
                    trainingExists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
                trainingExists = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return trainingExists;
        }
    }

    /**
     * The parameters are the database followed by what SQLiteOpenHelper passes as the old and new
     * version; nothing changes here, so an upgrade keeps the existing table as it is.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
