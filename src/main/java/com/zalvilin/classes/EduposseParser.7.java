package com.zalvilin.classes;

import android.app.Activity;
import android.content.Context;
import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.APSelectionContainerBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.DummyCommonOrganizationBean;
import com.zalvilin.beans.OtpResponseBean;
import com.zalvilin.beans.ResourceSelectionBean;
import com.zalvilin.beans.ResourceSelectionContainerBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {



    /**
     * Parses the OTP request reply and copies server settings into shared preferences. Only a
     * request_type equal to "otp" (any case) is parsed; any other type returns an empty bean. A
     * null request_type throws a NullPointerException, which is not caught here.
     */
    public OtpResponseBean getOTPResponseParsing(String response,String request_type,Activity activity){
        OtpResponseBean otpResponseBean=new OtpResponseBean();
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(response);
            // Status and message are required keys. A missing key throws JSONException and leaves
            // the bean with no status, so callers must handle an unset status.
            if (request_type.equalsIgnoreCase("otp")){
                String status=jsonObject.getString("status");
                String message=jsonObject.getString("message");
                // Preferences are written only on "success". A failure reply stores nothing and
                // blanks otp and readSms.
                if (status.equals("success")){
                    String otp=jsonObject.getString("otp");
                    // "readsms" must be a real boolean or a "true"/"false" string. It is turned
                    // into text because the bean keeps it as a String.
                    String read_sms=Boolean.valueOf(jsonObject.getBoolean("readsms")).toString();
                    Singleton singleton=Singleton.getReferenceProvider(activity);
                    if (jsonObject.has("referrerpoints")){
                        String referrer_points=jsonObject.getString("referrerpoints");
                        // Each optional key is committed on its own. If a later key throws, the
                        // values committed before it stay in preferences while the bean stays
                        // empty.
                        singleton.getSharedPreferences().edit().putString("referrer_points",referrer_points).commit();
                    }
                    if (jsonObject.has("graceperiod")){
                        int grace_period= jsonObject.getInt("graceperiod");
                        singleton.getSharedPreferences().edit().putInt("variable_for_video_time",grace_period).commit();
                    }
                    if (jsonObject.has("refereepoints")){
                        String referee_points= (jsonObject.getString("refereepoints"));
                        singleton.getSharedPreferences().edit().putString("referee_points",referee_points).commit();
                    }
                    if (jsonObject.has("scertuser")){
                        boolean ScertUser= jsonObject.getBoolean("scertuser");
                        singleton.getSharedPreferences().edit().putBoolean("scert_user",ScertUser).commit();
                    }
                    if (jsonObject.has("showreferateacher")){
                        boolean ShowReferaTeacher= jsonObject.getBoolean("showreferateacher");
                        singleton.getSharedPreferences().edit().putBoolean("show_refer_teacher",ShowReferaTeacher).commit();
                    }
                    if (jsonObject.has("modulecompletionthreshold")){
                        int thresholdMarksForTest= jsonObject.getInt("modulecompletionthreshold");
                        singleton.getSharedPreferences().edit().putInt("threshold_for_take_a_test",thresholdMarksForTest).commit();
                    }
                    if (jsonObject.has("isexistinguser")){
                        boolean ExistingUser= jsonObject.getBoolean("isexistinguser");
                        singleton.getSharedPreferences().edit().putBoolean("existing_user",ExistingUser).commit();
                    }
                    if (jsonObject.has("paytmcouponvalue")){
                        // The coupon value arrives as a string and is parsed to int. A non-numeric
                        // value throws NumberFormatException, which the JSONException handler does
                        // not catch.
                        int constantValueForRedeem= Integer.parseInt(jsonObject.getString("paytmcouponvalue"));
                        singleton.getSharedPreferences().edit().putInt("constant_for_coupon_redeem",constantValueForRedeem).commit();
                    }
                    if (jsonObject.has("askforrefcode")){
                        boolean AskForRefCode= jsonObject.getBoolean("askforrefcode");
                        singleton.getSharedPreferences().edit().putBoolean("ask_for_refcode",AskForRefCode).commit();
                    }
                    if (jsonObject.has("CL-ZALVILIN-BUDDY-URL")){
                        String zalvilinBuddyUrl= jsonObject.getString("CL-ZALVILIN-BUDDY-URL");
                        singleton.getSharedPreferences().edit().putString("cl_zalvilin_buddy_url",zalvilinBuddyUrl).commit();
                    }
                    if (jsonObject.has("faqurl")){
                        String helpAndFaqUrl= jsonObject.getString("faqurl");
                        singleton.getSharedPreferences().edit().putString("help_and_faq_url",helpAndFaqUrl).commit();
                    }
                    // Merchant names go into a HashSet. Duplicates collapse and the server order
                    // is lost, so an empty array stores an empty set.
                    if (jsonObject.has("minforarr")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("minforarr");
                        ArrayList<String> merchantNameList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String type = jsonArray.getString(i);
                            merchantNameList.add(type);
                        }
                        Set<String> merchantNameSet = new HashSet<>();
                        merchantNameSet.addAll(merchantNameList);
                        singleton.getSharedPreferences().edit().putStringSet("mer_arr",merchantNameSet).commit();
                    }
                    if (jsonObject.has("cl-contactus-weburl")){
                        String contactUsWebUrl = jsonObject.getString("cl-contactus-weburl");
                        singleton.getSharedPreferences().edit().putString("contact_us_web_url",contactUsWebUrl).commit();
                    }
                    if (jsonObject.has("cltusmrole")){
                        String role = jsonObject.getString("cltusmrole");
                        singleton.getSharedPreferences().edit().putString("clt_usm_role",role).commit();
                    }
                    // The role decides the student flag. Only "T" (trimmed, any case) means a
                    // non-student; any other role, even blank, marks a student. "isstudent" is
                    // read only when no role is sent.
                    if (jsonObject.has("cltusmrole")){
                        if (jsonObject.getString("cltusmrole").trim().equalsIgnoreCase("T")) {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",false).commit();
                        } else {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",true).commit();
                        }
                    }else if(jsonObject.has("isstudent")){
                        boolean isStudent =jsonObject.getBoolean("isstudent");
                        singleton.getSharedPreferences().edit().putBoolean("is_student_app",isStudent).commit();
                    }
                    if (jsonObject.has("wallrefreshinterval")){
                        // The refresh interval is a string parsed to int. The same uncaught
                        // NumberFormatException applies as for the coupon value.
                        String intervalToRefreshFeeds = jsonObject.getString("wallrefreshinterval");
                        singleton.getSharedPreferences().edit().putInt("channel_feed_time_to_pull",Integer.parseInt(intervalToRefreshFeeds)).commit();
                    }
                    if (jsonObject.has("trnphaseinfo")){
                        // The phases array is stored as JSON text, so readers must parse it again.
                        String trainingPhasesJSONArray = jsonObject.getJSONArray("trnphaseinfo").toString();
                        singleton.getSharedPreferences().edit().putString("training_phases_info",trainingPhasesJSONArray).commit();
                    }
                    if (jsonObject.has("androidappurl")){
                        String androidAppUrl = jsonObject.getString("androidappurl");
                        singleton.getSharedPreferences().edit().putString("android_app_url",androidAppUrl).commit();
                    }
                    if (jsonObject.has("iosappurl")){
                        String iosAppUrl = jsonObject.getString("iosappurl");
                        singleton.getSharedPreferences().edit().putString("ios_app_url",iosAppUrl).commit();
                    }
                    if (jsonObject.has("callbackgoogleurl")){
                        String callbakUrls = jsonObject.getString("callbackgoogleurl");
                        singleton.getSharedPreferences().edit().putString("request_callback_form_url",callbakUrls).commit();
                    }
                    if (jsonObject.has("ppurl")){
                        String ppUrl = jsonObject.getString("ppurl");
                        singleton.getSharedPreferences().edit().putString("privacy_and_policy_url",ppUrl).commit();
                    }
                    // The bean fields are set only after every preference write succeeds. An
                    // exception above returns a bean with no status.
                    otpResponseBean.setStatus(status);
                    otpResponseBean.setReadSms(read_sms);
                    otpResponseBean.setOtp(otp);
                    otpResponseBean.setMessage(message);
                }else {
                    otpResponseBean.setStatus(status);
                    otpResponseBean.setReadSms("");
                    otpResponseBean.setOtp("");
                    otpResponseBean.setMessage(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return otpResponseBean;
    }

    /**
     * Parses the verify-OTP reply. The contact, template, role and merchant settings below are
     * stored before the status is checked, so a failed reply can still update them.
     */
    public ClassesSubjectContainerBean otpResponseParsing(String response,Context context){
        ClassesSubjectContainerBean containerBean=new ClassesSubjectContainerBean();
        try {
            Singleton singleton = Singleton.getReferenceProvider(context);
            JSONObject jsonObject=new JSONObject(response);
            String status=jsonObject.getString("status");
            String message=jsonObject.getString("message");
            if (jsonObject.has("CL-CONTACT-PHONE")){
                // The phone number is stored with a leading "+", so the server value must not
                // carry one. For example, "919876543210" becomes "+919876543210". The preference
                // and the static field are kept in step.
                singleton.getSharedPreferences().edit().putString(ConstantValues.REQUESTCALLBACKCONTACT_STRING,"+"+jsonObject.getString("CL-CONTACT-PHONE")).commit();
                ConstantValues.REQUESTCALLBACKCONTACT = "+"+jsonObject.getString("CL-CONTACT-PHONE");
            }else {
                // When no phone is sent, both the preference and the static field fall back to a
                // fixed number.
                singleton.getSharedPreferences().edit().putString(ConstantValues.REQUESTCALLBACKCONTACT_STRING,"+910000000000").commit();
                ConstantValues.REQUESTCALLBACKCONTACT = "+910000000000";
            }
            if (jsonObject.has("actiontemplate")){
                JSONObject commonObj = jsonObject.getJSONObject("actiontemplate");
                singleton.getSharedPreferences().edit().putString("action_templete_for_role",commonObj.toString()).commit();
            }
            if (jsonObject.has("firstname")){
                singleton.getSharedPreferences().edit().putString("username_from_verifyotp",jsonObject.getString("firstname")).commit();
            }
            if (jsonObject.has("CL-CONTACT-EMAIL")){
                singleton.getSharedPreferences().edit().putString(ConstantValues.REQUESTCALLBACKEMAIL_STRING,jsonObject.getString("CL-CONTACT-EMAIL")).commit();
                ConstantValues.REQUESTCALLBACKEMAIL = jsonObject.getString("CL-CONTACT-EMAIL");
            }else {
                // The email fallback updates only the static field. A previously stored preference
                // value stays as it was.
                ConstantValues.REQUESTCALLBACKEMAIL = "helpdesk@support.example";
            }
            if (jsonObject.has("tradctemplatearr")) {
                // The whole response text is handed on, not only the template array. Cards are
                // inserted only when a bean comes back with status "success" in any case.
                DummyCommonOrganizationBean bean = dummyCardsTempleteParsing(response);
                if (bean != null) {
                    if (bean.getStatus().equalsIgnoreCase("success")) {
                        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                        accessDatabaseTables.insertDummyCardsTemplete(context, bean);

                    }
                }
            }
            if (jsonObject.has("askuserrole")){
                singleton.getSharedPreferences().edit().putBoolean("ask_role_on_otp",jsonObject.getBoolean("askuserrole")).commit();
            }
            if (jsonObject.has("userrole")){
                singleton.getSharedPreferences().edit().putString("user_role",jsonObject.getString("userrole")).commit();
            }
            // Same set conversion as in the OTP reply: duplicates collapse and order is lost.
            if (jsonObject.has("minforarr")) {
                JSONArray jsonArray = jsonObject.getJSONArray("minforarr");
                ArrayList<String> merchantNameList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String type = jsonArray.getString(i);
                    merchantNameList.add(type);
                }
                Set<String> merchantNameSet = new HashSet<>();
                merchantNameSet.addAll(merchantNameList);
                singleton.getSharedPreferences().edit().putStringSet("mer_arr",merchantNameSet).commit();
            }
            if (status.equalsIgnoreCase("success")){
                // On success, userid must be an integer and authtoken, data, name and
                // userprofilepicture must exist. Any missing key throws and leaves status and
                // message unset.
                int userId=jsonObject.getInt("userid");
                String authToken=jsonObject.getString("authtoken");
                // "data" is read as a string and parsed as a second JSON document. This works
                // whether the server sends an object or an object serialized as a string.
                String jsonObjectData=jsonObject.getString("data");
                JSONObject jsonObject1=new JSONObject(jsonObjectData);
                String name=jsonObject1.getString("name");
                containerBean.setUserName(name);
                containerBean.setAuthToken(authToken);
                containerBean.setUserId(userId);
                containerBean.setProfileImageUrl(jsonObject1.getString("userprofilepicture"));
                if (jsonObject.has("allowedlc")){
                    singleton.getSharedPreferences().edit().putBoolean("allowedlc",jsonObject.getBoolean("allowedlc")).commit();
                }
                if (jsonObject.has("streamtype")){
                    singleton.getSharedPreferences().edit().putString("live_streamtype",jsonObject.getString("streamtype")).commit();
                }
                if (jsonObject.has("maxmembersingroup")){
                    singleton.getSharedPreferences().edit().putInt("maxmembersingroup",jsonObject.getInt("maxmembersingroup")).commit();
                }
                // The student flag is updated only when "isstudent" is present. Inside that, a
                // role value still overrides it: "T" means non-student, anything else means
                // student.
                if (jsonObject.has("isstudent")){
                    if (jsonObject.has("cltusmrole")){
                        if (jsonObject.getString("cltusmrole").trim().equalsIgnoreCase("T")) {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",false).commit();
                        } else {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",true).commit();
                        }
                    }else if(jsonObject.has("isstudent")){
                        boolean isStudent =jsonObject.getBoolean("isstudent");
                        singleton.getSharedPreferences().edit().putBoolean("is_student_app",isStudent).commit();
                    }
                }
            }else if (status.equals("failed")){

                // A "NO SESSION" failure is matched exactly (case-sensitive) but triggers nothing
                // here. The message is passed back to the caller in the bean.
                if (message.equals("NO SESSION")){

                }
            }
            // Status and message are set last, so any JSONException above returns a bean without
            // them.
            containerBean.setStatus(status);
            containerBean.setMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return containerBean;
    }

    /**
     * Builds the annual planner result. On success with an "annualplanner" key, the subject list
     * holds one entry named "SCERT-Trainings". Otherwise the subject list is empty but still set.
     */
    public ClassesSubjectContainerBean annualPlannnerParsing(String response,Context context){
        ClassesSubjectContainerBean containerBean=new ClassesSubjectContainerBean();
        ArrayList<ClassesSubjectBean> classesSubjectBeans=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(response);
            String status=jsonObject.getString("status");
            // Status is set before any nested parsing, so callers see it even when a later step
            // throws.
            containerBean.setStatus(status);
            if (status.equalsIgnoreCase("success")){
                if (jsonObject.has("annualplanner")){
                    ArrayList<ChapterTopicBean> chapterTopicList = new ArrayList<>();
                    ClassesSubjectBean classesSubjectBean = new ClassesSubjectBean();
                    classesSubjectBean.setName("SCERT-Trainings");
                    chapterTopicList.addAll(getAnnualPlannerForMetaData(jsonObject));
                    classesSubjectBean.setTopicList(chapterTopicList);
                    classesSubjectBeans.add(classesSubjectBean);
                }
                // Planner beans are filled on every success, whether or not "annualplanner" is
                // present.
                containerBean.setAnnualPlannerBeans(getAnnualPlanner(jsonObject));
            }else if (status.equals("failed")){


            }
            // If parsing throws above, this line is skipped and the container keeps no subject
            // list.
            containerBean.setClassesSubjectBeans(classesSubjectBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return containerBean;
    }

    /**
     * Flattens trainingagencies > languages > subjects > classes > trnarr into one row per trnarr
     * entry. Every row copies the fields of all its ancestors. For example, 2 agencies with 1
     * language, 1 subject, 1 class and 3 trainings each give 6 rows.
     */
    public APSelectionContainerBean plannerSelectionParsing(String response,Context context){
        APSelectionContainerBean containerBean=new APSelectionContainerBean();
        ArrayList<APSelectionBean> resourceSelectionBeans=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(response);

            String status=jsonObject.getString("status");
            String message=jsonObject.getString("message");
            containerBean.setStatus(status);
            containerBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
                if(jsonObject.has("trainingagencies")){
                    JSONArray jsonAry1= jsonObject.getJSONArray("trainingagencies");
                    // Any level without its child key adds no rows for that branch. No error is
                    // raised.
                    for (int ii=0;ii<jsonAry1.length();ii++){
                        JSONObject jo = jsonAry1.getJSONObject(ii);
                        if (jo.has("languages")){
                            JSONArray jsonAry = jo.getJSONArray("languages");
                            for (int i=0;i<jsonAry.length();i++){
                                JSONObject jsonObject1 = jsonAry.getJSONObject(i);
                                if (jsonObject1.has("subjects")) {
                                    JSONArray jsonArray2 = jsonObject1.getJSONArray("subjects");
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                        if (jsonObject2.has("classes")) {
                                            JSONArray jsonArray3 = jsonObject2.getJSONArray("classes");
                                            for (int k = 0; k < jsonArray3.length(); k++) {
                                                JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                                                if (jsonObject3.has("trnarr")) {
                                                    JSONArray jsonArray4 = jsonObject3.getJSONArray("trnarr");
                                                    for (int l = 0; l < jsonArray4.length(); l++) {
                                                        JSONObject jsonObject4 = jsonArray4.getJSONObject(l);
                                                        APSelectionBean resourceSelectionBean = new APSelectionBean();
                                                        // Every field is optional. A missing key leaves the
                                                        // bean's default value, so numeric ids can read as
                                                        // 0.
                                                        if (jo.has("trarefid")) {
                                                            resourceSelectionBean.setTrarefid(jo.getInt("trarefid"));
                                                        }
                                                        if (jo.has("traname")) {
                                                            resourceSelectionBean.setTraname(jo.getString("traname"));
                                                        }
                                                        if (jsonObject1.has("languagename")) {
                                                            resourceSelectionBean.setLanguage(jsonObject1.getString("languagename"));
                                                        }
                                                        if (jsonObject1.has("languagevalue")) {
                                                            resourceSelectionBean.setLanguageCode(jsonObject1.getString("languagevalue"));
                                                        }
                                                        if (jsonObject2.has("subjectname")) {
                                                            resourceSelectionBean.setSubject(jsonObject2.getString("subjectname"));
                                                        }
                                                        if (jsonObject3.has("classname")) {
                                                            resourceSelectionBean.setClasse(jsonObject3.getString("classname"));
                                                        }
                                                        if (jsonObject4.has("trbrefid")) {
                                                            resourceSelectionBean.setTrbrefid(jsonObject4.getInt("trbrefid"));
                                                        }
                                                        if (jsonObject4.has("trnrefid")) {
                                                            resourceSelectionBean.setTrnrefid(jsonObject4.getInt("trnrefid"));
                                                        }
                                                        if (jsonObject4.has("apname")) {
                                                            resourceSelectionBean.setApname(jsonObject4.getString("apname"));
                                                        }
                                                        if (jsonObject4.has("batchname")) {
                                                            resourceSelectionBean.setBatchname(jsonObject4.getString("batchname"));
                                                        }
                                                        if (jsonObject4.has("aprefid")) {
                                                            resourceSelectionBean.setAprefid(jsonObject4.getInt("aprefid"));
                                                        }

                                                        // One bean per trnarr entry, even when that entry
                                                        // has none of the expected keys.
                                                        resourceSelectionBeans.add(resourceSelectionBean);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else if (status.equals("failed")){


            }
            // The list is attached only after every loop finishes. A JSONException partway drops
            // all rows, while the status and message set earlier remain.
            containerBean.setResourceSelectionBeans(resourceSelectionBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return containerBean;
    }

    /**
     * Flattens languages > subjects > classes into one row per class. Each row carries its
     * language and subject. For example, 1 language with 2 subjects of 3 classes each gives 6
     * rows.
     */
    public ResourceSelectionContainerBean resourceParsing(String response,Context context){
        ResourceSelectionContainerBean containerBean=new ResourceSelectionContainerBean();
        ArrayList<ResourceSelectionBean> resourceSelectionBeans=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(response);

            String status=jsonObject.getString("status");
            String message=jsonObject.getString("message");
            containerBean.setStatus(status);
            containerBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
                if(jsonObject.has("languages")){
                    JSONArray jsonAry1= jsonObject.getJSONArray("languages");
                        for (int l=0;l<jsonAry1.length();l++){
                            JSONObject jsonObject1=jsonAry1.getJSONObject(l);
                            if (jsonObject1.has("subjects")){
                                JSONArray subject= jsonObject1.getJSONArray("subjects");
                                for (int i=0;i<subject.length();i++){
                                    JSONObject jsonObject5=subject.getJSONObject(i);
                                    if (jsonObject5.has("classes")){
                                        JSONArray classes=jsonObject5.getJSONArray("classes");
                                        for (int j=0;j<classes.length();j++){
                                            JSONObject jsonObject6=classes.getJSONObject(j);
                                            // Fields absent from the server stay at the bean
                                            // defaults. A class object with no keys still adds a
                                            // row.
                                            ResourceSelectionBean resourceSelectionBean=new ResourceSelectionBean();
                                            if (jsonObject1.has("languagename")){
                                                resourceSelectionBean.setLanguageCode(jsonObject1.getString("languagename"));
                                            }
                                            if (jsonObject1.has("languagevalue")){
                                                resourceSelectionBean.setLanguage(jsonObject1.getString("languagevalue"));
                                            }
                                            if (jsonObject5.has("subjectname")){
                                                resourceSelectionBean.setSubject(jsonObject5.getString("subjectname"));
                                            }
                                            if (jsonObject6.has("classname")){
                                                resourceSelectionBean.setClasse(jsonObject6.getString("classname"));
                                            }
                                            resourceSelectionBeans.add(resourceSelectionBean);
                                        }
                                    }

                                }
                            }
                        }
                }
            }else if (status.equals("failed")){


            }
            // As above, a parse error skips this line, so partial rows are never returned. The
            // status and message are already set.
            containerBean.setResourceSelectionBeans(resourceSelectionBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return containerBean;
    }





}
