package com.zalvilin.classes;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.DesignationBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the server's JSON responses into the app's beans for the annual planner and enrollment
 * screens. Each parse method swallows its own exceptions, so callers get empty or partly filled
 * results rather than a thrown error.
 */
public class EduposseParser {

    /**
     * Converts a server timestamp such as "2023-06-05 14:30:00" into a short display form such as
     * "05 Jun 23", reading and printing both in Asia/Calcutta time so the day cannot shift across
     * a zone boundary. Returns null when the input does not parse.
     */
    public String parseStartDate(String startDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        String dates = null;
        SimpleDateFormat chanageDate = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        // Both formatters need the same zone; if only one were set, a late-evening timestamp could
        // print as the next or previous day.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        chanageDate.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            Date date = simpleDateFormat.parse(startDate);
            // Zeroing the time fields leaves the printed day unchanged, because the output pattern
            // carries no hours, minutes or seconds.
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            String dateString = chanageDate.format(date);
            dates = dateString;

        } catch (ParseException e) {
            // A parse failure is only logged, and the method then returns null, so callers must
            // accept a null date.
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * Builds at most one training entry from the single "annualplanner" object, flagged for both
     * annual planner and training use. The list is empty when the key is absent. Any missing
     * required field or type mismatch also leaves the list empty, because the bean is added only
     * after every field has been read.
     */
    private ArrayList<ChapterTopicBean> getAnnualPlannerForMetaData(JSONObject j) {
        ArrayList<ChapterTopicBean> chapters = new ArrayList<>();
        try {
            if (j.has("annualplanner")) {
                JSONObject object = j.getJSONObject("annualplanner");
                ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
                chapterTopicBean.setTrbrefid(object.getInt("trbrefid"));
                chapterTopicBean.setTrnRefid(object.getInt("trnrefid"));
                chapterTopicBean.setCompletionProgress(object.getInt("completionprogress"));
                // The local progress starts out equal to the server's progress, so the two only
                // differ once the device records changes of its own.
                chapterTopicBean.setLocalCompletionProgress(object.getInt("completionprogress"));
                // The language code is always "en" here; it is not read from the response.
                chapterTopicBean.setLngCode("en");
                chapterTopicBean.setClassName(object.getString("clmname"));
                chapterTopicBean.setRegistrationStartDate(object.getString("regstartdate"));
                chapterTopicBean.setRegistrationEndDate(object.getString("regenddate"));
                chapterTopicBean.setActualStartDate(object.getString("startdate"));
                chapterTopicBean.setActualEndDate(object.getString("enddate"));
                // The raw server strings are kept as the actual dates, and the display dates are
                // derived from them; either display date can be null if its raw value does not
                // parse.
                chapterTopicBean.setStartDate(parseStartDate(chapterTopicBean.getActualStartDate()));
                chapterTopicBean.setEndDate(parseStartDate(chapterTopicBean.getActualEndDate()));
                chapterTopicBean.setTiprofilebits(object.getString("tiprofilebitsv2"));
                chapterTopicBean.setTicertifbits(object.getString("ticertifbits"));
                chapterTopicBean.setHasCertificate(object.getBoolean("hascertificate"));
                chapterTopicBean.setIfForAnnualPlanner(true);
                chapterTopicBean.setForTraining(true);
                chapterTopicBean.setProfileReqBits(object.getString("tiprofreqfields"));
                chapterTopicBean.setCertReqBits(object.getString("ticertreqfields"));
                // These four fields are optional in the response and default to 0 or false. Every
                // other key read above is required, and a missing one throws and drops the whole
                // entry.
                if (object.has("trarefid")) {
                    chapterTopicBean.setTraRefid(object.getInt("trarefid"));
                } else {
                    chapterTopicBean.setTraRefid(0);
                }

                if(object.has("traindex")){
                    chapterTopicBean.setTraIndex(object.getInt("traindex"));
                }else{
                    chapterTopicBean.setTraIndex(0);
                }

                if (object.has("appversionnumber")) {
                    chapterTopicBean.setAppVersionNumber(object.getInt("appversionnumber"));
                } else {
                    chapterTopicBean.setAppVersionNumber(0);
                }

                if (object.has("appupdaterequired")) {
                    chapterTopicBean.setAppUpdateRequire(object.getBoolean("appupdaterequired"));
                } else {
                    chapterTopicBean.setAppUpdateRequire(false);
                }

                ArrayList<DesignationBean> designationBeans = new ArrayList<>();
                if (object.has("tidesigarr")) {
                    JSONArray array = object.getJSONArray("tidesigarr");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        DesignationBean designationBean = new DesignationBean();
                        designationBean.setDesid(jsonObject.getInt("desgrefid"));
                        designationBean.setDesignation(jsonObject.getString("designation"));
                        // Each designation carries the parent's trnrefid so it can be traced back
                        // to its training without keeping the nesting.
                        designationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
                        designationBeans.add(designationBean);
                    }
                }
                chapterTopicBean.setDesignationBeans(designationBeans);
                chapters.add(chapterTopicBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * Parses the full annual planner tree: planner, slices, books, chapters, and then competencies
     * through compentencyParsing. Any failure at any depth discards the whole planner and returns
     * an empty list, because the bean is added last.
     */
    private ArrayList<AnnualPlannerBean> getAnnualPlanner(JSONObject j) {
        ArrayList<AnnualPlannerBean> list = new ArrayList<>();
        try {
            if (j.has("annualplanner")) {
                JSONObject object = j.getJSONObject("annualplanner");
                AnnualPlannerBean bean = new AnnualPlannerBean();
                bean.setAprefid(object.getInt("aprefid"));
                bean.setTrnrefid(object.getInt("trnrefid"));
                bean.setTrarefid(object.getInt("trarefid"));
                bean.setTrbrefid(object.getInt("trbrefid"));
                bean.setCompletionprogress(object.getInt("completionprogress"));
                bean.setApname(object.getString("apname"));
                bean.setTrnname(object.getString("trnname"));
                bean.setTraname(object.getString("traname"));
                bean.setLanguage(object.getString("language"));
                bean.setSubject(object.getString("subject"));
                bean.setClasse(object.getString("clmname"));
                bean.setAccesscode(object.getString("accesscode"));
                bean.setRegsdate(object.getString("regstartdate"));
                bean.setRegedate(object.getString("regenddate"));
                bean.setStartdate(object.getString("startdate"));
                bean.setEnddate(object.getString("enddate"));
                bean.setProfilebits(object.getString("tiprofilebitsv2"));
                bean.setCertbits(object.getString("ticertifbits"));
                bean.setHasCertificate(object.getBoolean("hascertificate"));
                bean.setBatchname(object.getString("batchname"));
                bean.setProfReqBits(object.getString("tiprofreqfields"));
                bean.setCertReqBits(object.getString("ticertreqfields"));
                if (object.has("appversionnumber")) {
                    bean.setAppVersionNumber(object.getInt("appversionnumber"));
                } else {
                    bean.setAppVersionNumber(0);
                }
                if (object.has("appupdaterequired")) {
                    bean.setAppUpdateRequire(object.getBoolean("appupdaterequired"));
                } else {
                    bean.setAppUpdateRequire(false);
                }
                ArrayList<AnnualPlannerSliceBean> annualPlannerSliceBeans = new ArrayList<>();
                if (object.has("slices")) {
                    JSONArray slicesArray = object.getJSONArray("slices");
                    for (int i = 0; i < slicesArray.length(); i++) {
                        AnnualPlannerSliceBean apBeans = new AnnualPlannerSliceBean();
                        JSONObject slicesObj = slicesArray.getJSONObject(i);
                        apBeans.setSlicerefid(slicesObj.getInt("slicerefid"));
                        apBeans.setCompletionprogress(slicesObj.getInt("completionprogress"));
                        apBeans.setPeriod(slicesObj.getString("period"));
                        apBeans.setFrom(slicesObj.getString("from"));
                        apBeans.setTo(slicesObj.getString("to"));
                        apBeans.setLabel(slicesObj.getString("label"));
                        // Every child level copies the ids of its ancestors (aprefid, trbrefid,
                        // trnrefid, and slicerefid below the slice level), so each bean can be
                        // used on its own without walking back up the tree.
                        apBeans.setAprefid(bean.getAprefid());
                        apBeans.setTrbrefid(bean.getTrbrefid());
                        apBeans.setTrnrefid(bean.getTrnrefid());
                        ArrayList<AnnualPlannerSliceBookBean> booksBeans = new ArrayList<>();
                        if (slicesObj.has("books")) {
                            JSONArray booksArray = slicesObj.getJSONArray("books");
                            for (int j1 = 0; j1 < booksArray.length(); j1++) {
                                JSONObject bookObj = booksArray.getJSONObject(j1);
                                AnnualPlannerSliceBookBean bookBean = new AnnualPlannerSliceBookBean();
                                bookBean.setBooklabel(bookObj.getString("booklabel"));
                                bookBean.setBookrefid(bookObj.getInt("bookrefid"));
                                bookBean.setAprefid(bean.getAprefid());
                                bookBean.setTrbrefid(bean.getTrbrefid());
                                bookBean.setTrnrefid(bean.getTrnrefid());
                                bookBean.setSlicerefid(apBeans.getSlicerefid());
                                ArrayList<AnnualPlannerVChaptersBean> voBeans = new ArrayList<>();
                                if (bookObj.has("chapters")) {
                                    JSONArray chptersArray = bookObj.getJSONArray("chapters");
                                    for (int k = 0; k < chptersArray.length(); k++) {
                                        JSONObject objChapters = chptersArray.getJSONObject(k);
                                        AnnualPlannerVChaptersBean voBean = new AnnualPlannerVChaptersBean();
                                        // Chapter progress is the only optional field at this
                                        // depth and defaults to 0. The name and rcmrefid are
                                        // required.
                                        if (objChapters.has("completionprogress")) {
                                            voBean.setCompletionprogress(objChapters.getInt("completionprogress"));
                                        } else {
                                            voBean.setCompletionprogress(0);
                                        }
                                        voBean.setName(objChapters.getString("name"));
                                        voBean.setRcmrefid(objChapters.getInt("rcmrefid"));
                                        voBean.setAprefid(bean.getAprefid());
                                        voBean.setTrbrefid(bean.getTrbrefid());
                                        voBean.setSlicerefid(apBeans.getSlicerefid());
                                        voBean.setTrnrefid(bean.getTrnrefid());
                                        voBean.setBookLabel(bookBean.getBooklabel());
                                        voBean.setBookrefid(bookBean.getBookrefid());
                                        // The competency list is built from the chapter JSON
                                        // together with its ancestor ids and labels, so every
                                        // competency is tagged with the planner, slice, book and
                                        // chapter it belongs to.
                                        voBean.setCompentencyBeans(compentencyParsing(objChapters, voBean.getAprefid(), voBean.getSlicerefid(), bookBean.getBooklabel(), voBean.getBookrefid(), voBean.getRcmrefid(), voBean.getName()));
                                        voBeans.add(voBean);
                                    }
                                }
                                bookBean.setvChaptersBeans(voBeans);
                                booksBeans.add(bookBean);
                            }
                        }

                        apBeans.setSliceBookBeans(booksBeans);
                        annualPlannerSliceBeans.add(apBeans);
                    }
                }
                bean.setSliceBeans(annualPlannerSliceBeans);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses the enrollment response. The status and message are set on the container only if
     * parsing reaches the end of the try block. If an optional field throws a type error partway
     * through, those two stay unset, and so do any fields after the failing one.
     */
    public ClassesSubjectContainerBean parseForEnrollmentForAnnualPlanner(String response) {
        ClassesSubjectContainerBean containerBean = new ClassesSubjectContainerBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "status" and "message" are required; if either is missing, nothing is set on the
            // container.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (jsonObject.has("profiledetails")) {
                JSONObject profileObj = jsonObject.getJSONObject("profiledetails");
                containerBean.setProfileInformationBean(profileInformationParsing(profileObj.toString()));
            }
            if (jsonObject.has("dialog")) {
                JSONObject dialogObj = jsonObject.getJSONObject("dialog");
                if (dialogObj.has("ispopup")) {
                    containerBean.setPopUp(dialogObj.getBoolean("ispopup"));
                }
            }
            if (jsonObject.has("needappupdate")) {
                containerBean.setNeedAppUpdate(jsonObject.getBoolean("needappupdate"));
            }

            if (jsonObject.has("appupdatemsg")) {
                containerBean.setAppUpdateMsg(jsonObject.getString("appupdatemsg"));
            }

            if (jsonObject.has("isvalidteacherid")) {
                containerBean.setValidTeacherId(jsonObject.getBoolean("isvalidteacherid"));
            }
            // Planners are read only when the status equals "success", ignoring case. The flags
            // and the profile above are read whatever the status is.
            if (status.equalsIgnoreCase("success")) {
                containerBean.setAnnualPlannerBeans(getAnnualPlannerForEnrollment(jsonObject));
            }
            containerBean.setStatus(status);
            containerBean.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return containerBean;

    }

    /**
     * Reads only the trbrefid and batch name of each entry in "annualplanners". A missing batch
     * name becomes an empty string. A missing trbrefid stops the loop, but entries parsed before
     * that one are kept, because each is added as it is read.
     */
    private ArrayList<AnnualPlannerBean> getAnnualPlannerForEnrollment(JSONObject j) {
        ArrayList<AnnualPlannerBean> list = new ArrayList<>();
        try {
            if (j.has("annualplanners")) {
                JSONArray array = j.getJSONArray("annualplanners");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AnnualPlannerBean bean = new AnnualPlannerBean();
                    bean.setTrbrefid(object.getInt("trbrefid"));
                    if (object.has("batchname")) {
                        bean.setBatchname(object.getString("batchname"));
                    } else {
                        bean.setBatchname("");
                    }
                    list.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
