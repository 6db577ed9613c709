package com.zalvilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.beans.ResourceSelectionBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

public class ClassesSubjectNameVerifyOtpTable {

    Object lock = new Object();
    private AppDb appDb;

    /**
     * @param state 0 for completed, 1 for going on, 2 for upcoming trainings, 3 for active and upcoming trainings
     */
    public ArrayList<ChapterTopicBean> getTrainingByState(Context applicationContext, int state, String traineles) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "";

                if (state == 0) {
                    if (traineles.equalsIgnoreCase("")) {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') > datetime(col_training_end_date) and col_for_annual_planner = 'false'  order by datetime(col_training_end_date) desc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') > datetime(col_training_end_date) and col_training_agency_name in(" + traineles + ") " +
                                "and col_for_annual_planner = 'false' order by datetime(col_training_end_date) desc";
                    }
                } else if (state == 1) {
                    if (traineles.equalsIgnoreCase("")) {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') >= datetime(col_training_start_date) and datetime('now','localtime') <= datetime(col_training_end_date) and col_for_annual_planner = 'false'  order by datetime(col_training_end_date) asc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') >= datetime(col_training_start_date) and datetime('now','localtime') <= datetime(col_training_end_date) and " +
                                "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by datetime(col_training_end_date) asc";
                    }
                } else if (state == 2) {
                    if (traineles.equalsIgnoreCase("")) {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') < datetime(col_training_start_date) and col_for_annual_planner = 'false'  order by datetime(col_training_start_date) asc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') < datetime(col_training_start_date) and " +
                                "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by datetime(col_training_start_date) asc";
                    }


                } else if (state == 3) {
                    if (traineles.equalsIgnoreCase("")) {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') <= datetime(col_training_end_date)  and col_for_annual_planner = 'false'  order by col_server_state desc, datetime(col_training_end_date) asc";
                    } else {
                        query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                "and datetime('now','localtime') <= datetime(col_training_end_date) and " +
                                "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by col_server_state desc, datetime(col_training_end_date) asc";
                    }

                }

                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        chapterTopicBeans.add(getValues(cursor));
                    } while (cursor.moveToNext());

                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }

    /**
     * @param state 0 for completed trainings, 3 for active and upcoming trainings
     */
    public ArrayList<ChapterTopicBean> getTrainingByStateWithDummyCard(Context applicationContext, int state) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            Cursor distinctTopicCursor = null;
            Cursor dummyCursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "";

                if (state == 0) {
                    query = "select distinct col_trarefid from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                            "and datetime('now','localtime') > datetime(col_training_end_date) and col_for_annual_planner = 'false'  order by col_traindex";
                } else if (state == 3) {
                    query = "select distinct col_trarefid from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                            "and datetime('now','localtime') <= datetime(col_training_end_date)  and col_for_annual_planner = 'false'  order by col_traindex";
                }

                distinctTopicCursor = db.rawQuery(query, null);
                if (distinctTopicCursor.moveToFirst()) {
                    do {
                        query = "";
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }

                        long traId = distinctTopicCursor.getLong(distinctTopicCursor.getColumnIndex("col_trarefid"));

                        if (state == 0) {
                            query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                    "and datetime('now','localtime') > datetime(col_training_end_date) and col_for_annual_planner = 'false'  and col_trarefid = " + traId + " order by datetime(col_training_end_date) desc";
                        } else if (state == 3) {
                            query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'false' " +
                                    "and datetime('now','localtime') <= datetime(col_training_end_date)  and col_for_annual_planner = 'false'  and col_trarefid = " + traId + " order by col_server_state desc, datetime(col_training_end_date) asc";

                        }

                        cursor = db.rawQuery(query, null);
                        if (cursor.moveToFirst()) {

                            if (dummyCursor != null) {
                                dummyCursor.close();
                                dummyCursor = null;
                            }

                            // A training with a template gets a dummy header card before its topics
                            dummyCursor = db.rawQuery("SELECT * FROM dummy_training_templete_table"
                                    + " where COL_TRAREFID = " + traId, null);

                            if (dummyCursor.moveToFirst()) {
                                ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
                                chapterTopicBean.setDummyCard(true);
                                chapterTopicBean.setTraRefid((int) traId);
                                DummyOrganizationBean dummyOrganizationBean = new DummyOrganizationBean();
                                dummyOrganizationBean.setImageUrl(dummyCursor.getString(dummyCursor.getColumnIndex("col_bg_url")));
                                dummyOrganizationBean.setText(dummyCursor.getString(dummyCursor.getColumnIndex("col_text")));
                                dummyOrganizationBean.setImageWidth(dummyCursor.getInt(dummyCursor.getColumnIndex("col_bg_width")));
                                dummyOrganizationBean.setImageHeight(dummyCursor.getInt(dummyCursor.getColumnIndex("col_bg_height")));
                                dummyOrganizationBean.setTraRefid(dummyCursor.getInt(dummyCursor.getColumnIndex("COL_TRAREFID")));
                                chapterTopicBean.setDummyOrganizationBean(dummyOrganizationBean);

                                chapterTopicBeans.add(chapterTopicBean);
                            }


                            do {
                                chapterTopicBeans.add(getValues(cursor));
                            } while (cursor.moveToNext());
                        }

                    } while (distinctTopicCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }

                if (distinctTopicCursor != null) {
                    distinctTopicCursor.close();
                    distinctTopicCursor = null;

                }

                if (dummyCursor != null) {
                    dummyCursor.close();
                    dummyCursor = null;

                }

                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }


    public ArrayList<ChapterTopicBean> getRegistrationPendingTraining(Context applicationContext, String traineles) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "";

                if (traineles.equalsIgnoreCase("")) {
                    query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'true'  and col_for_annual_planner = 'false'  order by date(col_registration_end_date) asc";
                } else {
                    query = "select * from classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_registration_pending = 'true' and " +
                            "col_training_agency_name in(" + traineles + ") and col_for_annual_planner = 'false'  order by date(col_registration_end_date) asc";
                }

                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        chapterTopicBeans.add(getValues(cursor));
                    } while (cursor.moveToNext());

                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }

    public ArrayList<ChapterTopicBean> getDistinctTrainings(Context applicationContext) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            Cursor trainingsCursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "SELECT DISTINCT col_training_agency_name FROM " + "classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_for_annual_planner = 'false'";
                String[] argsTemp = null;
                trainingsCursor = db.rawQuery(query, argsTemp);
                if (trainingsCursor.moveToFirst()) {
                    do {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                        String trainingName = trainingsCursor.getString(trainingsCursor.getColumnIndex("col_training_agency_name"));

                        query = "SELECT *  FROM " + "classes_subject_name_verify_otp_table where col_training_agency_name = ? limit 1";
                        argsTemp = new String[]{trainingName};
                        cursor = db.rawQuery(query, argsTemp);
                        if (cursor.moveToFirst()) {
                            do {
                                chapterTopicBeans.add(getValues(cursor));
                            } while (cursor.moveToNext());

                        }
                    } while (trainingsCursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                if (trainingsCursor != null) {
                    trainingsCursor.close();
                    trainingsCursor = null;
                }
                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }

    public ArrayList<ChapterTopicBean> getDistinctTrainingsIfAllowed(Context applicationContext) {
        ArrayList<ChapterTopicBean> chapterTopicBeans = new ArrayList<ChapterTopicBean>();
        synchronized (lock) {
            Cursor cursor = null;
            Cursor trainingsCursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "SELECT DISTINCT col_training_agency_name FROM " + "classes_subject_name_verify_otp_table where col_is_for_training = 'true' and col_for_annual_planner = 'false' and col_show_tra_splash = 'true'";
                String[] argsTemp = null;
                trainingsCursor = db.rawQuery(query, argsTemp);
                if (trainingsCursor.moveToFirst()) {
                    do {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                        String trainingName = trainingsCursor.getString(trainingsCursor.getColumnIndex("col_training_agency_name"));

                        query = "SELECT *  FROM " + "classes_subject_name_verify_otp_table where col_training_agency_name = ? limit 1";
                        argsTemp = new String[]{trainingName};
                        cursor = db.rawQuery(query, argsTemp);
                        if (cursor.moveToFirst()) {
                            do {
                                chapterTopicBeans.add(getValues(cursor));
                            } while (cursor.moveToNext());

                        }
                    } while (trainingsCursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                if (trainingsCursor != null) {
                    trainingsCursor.close();
                    trainingsCursor = null;
                }
                appDb.closeDB();
            }
            return chapterTopicBeans;
        }
    }

    public Boolean getChapterExists(Context applicationContext, ResourceSelectionBean selectionBean) {
        Boolean result = false;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                String query = "SELECT * FROM classes_subject_name_verify_otp_table where col_lang_code = ?  and col_subject = ?  and col_class = ?  limit 1";

                String[] argsTemp = new String[]{selectionBean.getLanguageCode(), selectionBean.getSubject(), selectionBean.getClasse()};
                cursor = db.rawQuery(query, argsTemp);
                if (cursor.moveToFirst()) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
            return result;
        }
    }

    public void updateFeedBackBool(Context context, int trbRefid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                ContentValues values = new ContentValues();
                values.put("col_has_filled_feedback_form", String.valueOf(true));
                db.update("classes_subject_name_verify_otp_table", values, "col_trbrefid" + "=" + trbRefid, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

    public void updatePreTestBool(Context context, int trbRefid) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                cursor = db.rawQuery("SELECT * FROM " + "classes_subject_name_verify_otp_table where col_trbrefid =" + trbRefid, null);
                int trNrefId = 0;
                if (cursor.moveToFirst()) {
                    trNrefId = cursor.getInt(cursor.getColumnIndex("col_training_trnrefid"));
                }

                ContentValues values = new ContentValues();
                values.put("col_has_preurl_filled", String.valueOf(true));
                if (trNrefId == 0) {
                    db.update("classes_subject_name_verify_otp_table", values, "col_trbrefid" + "=" + trbRefid, null);
                } else {
                    db.update("classes_subject_name_verify_otp_table", values, "col_training_trnrefid" + "=" + trNrefId, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                appDb.closeDB();
            }
        }
    }

    public void updatePostTestBool(Context context, int trbRefid) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase("classes_subject_name_verify_otp_table");
                ContentValues values = new ContentValues();
                values.put("col_has_posturl_filled", String.valueOf(true));
                db.update("classes_subject_name_verify_otp_table", values, "col_trbrefid" + "=" + trbRefid, null);
            } catch (Exception e) {
                e.printStackTrace();
                EduposseApplication.getInstance().trackException(e);
            } finally {
                appDb.closeDB();
            }
        }
    }

}
