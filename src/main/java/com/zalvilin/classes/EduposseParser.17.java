package com.zalvilin.classes;
import android.content.Context;
import android.content.SharedPreferences;
import com.zalvilin.beans.AwardBean;
import com.zalvilin.beans.ClassAndSubAndStuBean;
import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.ConflictTrainingsBean;
import com.zalvilin.beans.DummyCommonOrganizationBean;
import com.zalvilin.beans.EducationBean;
import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.QualificationBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {

    public ProfileInformationBean profileInformationParsing(String profileInformation) {
        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try
        {
            JSONObject jsonObject = new JSONObject(profileInformation);

            // getString throws if "status" or "message" is missing, so a reply without either
            // falls to the catch and returns an empty bean. The later parsers default both to ""
            // instead.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            // A case-insensitive match is used for success, while "failed" below needs an exact
            // match. A status of "FAILED" therefore takes neither branch.
            if(status.equalsIgnoreCase("success"))
            {
                if (jsonObject.has("userrole"))
                {
                    profileInformationBean.setUserRole(jsonObject.getString("userrole"));
                }
                // These fields are read with getString/getInt and no has() check. If any key is
                // missing, a JSONException stops parsing, and every field after the missing one
                // stays unset.
                profileInformationBean.setClasssubjects(jsonObject.getString("classsubjects"));
                profileInformationBean.setEmailalternate(jsonObject.getString("emailalternate"));
                profileInformationBean.setFirstname(jsonObject.getString("firstname"));
                profileInformationBean.setLastname(jsonObject.getString("lastname"));
                profileInformationBean.setSchoolname(jsonObject.getString("schoolname"));
                profileInformationBean.setGender(jsonObject.getString("gender"));
                profileInformationBean.setProfilepicture(jsonObject.getString("userprofilepicture"));
                // getInt accepts a JSON number or a numeric string such as "42". A non-numeric
                // value throws and ends parsing.
                profileInformationBean.setUsmrefid(jsonObject.getInt("usmrefid"));
                profileInformationBean.setMobilenumber(jsonObject.getString("mobile"));

                if (jsonObject.has("certname")){profileInformationBean.setCertname(jsonObject.getString("certname"));}

                if (jsonObject.has("teacherid"))
                {profileInformationBean.setTeacherId(jsonObject.getString("teacherid"));}
                if (jsonObject.has("salutation"))
                {profileInformationBean.setSalutation(jsonObject.getString("salutation"));}
                if (jsonObject.has("usersalutation"))
                {profileInformationBean.setUserSalutation(jsonObject.getString("usersalutation"));}
                else
                {profileInformationBean.setUserSalutation("");}
                if (jsonObject.has("abouttext"))
                {profileInformationBean.setAboutMe(jsonObject.getString("abouttext"));}
                else
                {profileInformationBean.setAboutMe("");}

                // A missing count defaults to 0, and so do the location ids below. Callers cannot
                // tell "absent" from a real id of 0.
                if (jsonObject.has("nostdteach"))
                {profileInformationBean.setNoStdTeach(jsonObject.getLong("nostdteach"));}
                else
                {profileInformationBean.setNoStdTeach(0);}

                if (jsonObject.has("stateid"))
                {profileInformationBean.setStateid(jsonObject.getInt("stateid"));}
                else
                {profileInformationBean.setStateid(0);}

                if (jsonObject.has("districtid"))
                {profileInformationBean.setDistrictid(jsonObject.getInt("districtid"));}
                else
                {profileInformationBean.setDistrictid(0);}

                if (jsonObject.has("districtzoneid"))
                {profileInformationBean.setDistrictzoneid(jsonObject.getInt("districtzoneid"));}
                else
                {profileInformationBean.setDistrictzoneid(0);}

                if (jsonObject.has("districtzonename"))
                {profileInformationBean.setDistrictzonename(jsonObject.getString("districtzonename"));}
                else
                {profileInformationBean.setDistrictzonename("");}

                if (jsonObject.has("clusterid"))
                {profileInformationBean.setClusterId(jsonObject.getInt("clusterid"));}
                else
                {profileInformationBean.setClusterId(0);}

                // A missing designation defaults to -1, unlike the -2 used for the level,
                // organisation and school ids below. Checks against either sentinel must use the
                // matching value.
                if(jsonObject.has("desgid"))
                {profileInformationBean.setDesignationid(jsonObject.getInt("desgid"));}
                else {profileInformationBean.setDesignationid(-1);}

                // Missing level references default to -2 and their values to "". The same defaults
                // are used in profileInformationParsingForEnroll, so both paths yield comparable
                // beans.
                if(jsonObject.has("l1refid")){profileInformationBean.setL1id(jsonObject.getInt("l1refid"));}else{profileInformationBean.setL1id(-2);}
                if(jsonObject.has("l2refid")){profileInformationBean.setL2id(jsonObject.getInt("l2refid"));}else{profileInformationBean.setL2id(-2);}
                if(jsonObject.has("l3refid")){profileInformationBean.setL3id(jsonObject.getInt("l3refid"));}else{profileInformationBean.setL3id(-2);}
                if(jsonObject.has("l4refid")){profileInformationBean.setL4id(jsonObject.getInt("l4refid"));}else{profileInformationBean.setL4id(-2);}
                if(jsonObject.has("l5refid")){profileInformationBean.setL5id(jsonObject.getInt("l5refid"));}else{profileInformationBean.setL5id(-2);}

                if(jsonObject.has("l1value")){profileInformationBean.setL1value(jsonObject.getString("l1value"));}else{profileInformationBean.setL1value("");}
                if(jsonObject.has("l2value")){profileInformationBean.setL2value(jsonObject.getString("l2value"));}else{profileInformationBean.setL2value("");}
                if(jsonObject.has("l3value")){profileInformationBean.setL3value(jsonObject.getString("l3value"));}else{profileInformationBean.setL3value("");}
                if(jsonObject.has("l4value")){profileInformationBean.setL4value(jsonObject.getString("l4value"));}else{profileInformationBean.setL4value("");}
                if(jsonObject.has("l5value")){profileInformationBean.setL5value(jsonObject.getString("l5value"));}else{profileInformationBean.setL5value("");}

                if(jsonObject.has("orgrefid")){profileInformationBean.setOrgid(jsonObject.getInt("orgrefid"));}else{profileInformationBean.setOrgid(-2);}
                if(jsonObject.has("orgvalue")){profileInformationBean.setOrgvalue(jsonObject.getString("orgvalue"));}else{profileInformationBean.setOrgvalue("");}

                if(jsonObject.has("desgrefid")){profileInformationBean.setDesid(jsonObject.getInt("desgrefid"));}else{profileInformationBean.setDesid(-2);}
                if(jsonObject.has("desgvalue")){profileInformationBean.setDesvalue(jsonObject.getString("desgvalue"));}else{profileInformationBean.setDesvalue("");}

                // A missing flag defaults to true, so a profile is treated as school based unless
                // the reply says otherwise.
                if(jsonObject.has("isschoolbased")){profileInformationBean.setDesSchoolBased(jsonObject.getBoolean("isschoolbased"));}else{profileInformationBean.setDesSchoolBased(true);}
                if(jsonObject.has("schoolrefid")){profileInformationBean.setSchoolRefid(jsonObject.getInt("schoolrefid"));}else{profileInformationBean.setSchoolRefid(-2);}

                // Each list is created even when its key is absent, so callers get an empty list
                // rather than null.
                ArrayList<EducationBean> educationBeans = new ArrayList<>();

                if (jsonObject.has("educations"))
                {
                    JSONArray jsonArrayE = jsonObject.getJSONArray("educations");

                    // Every entry must carry all six keys. One incomplete entry throws, and the
                    // whole profile parse is abandoned with only the fields set before it.
                    for (int i = 0; i < jsonArrayE.length(); i++) {

                        JSONObject jsonObjectE = jsonArrayE.getJSONObject(i);
                        EducationBean educationBean = new EducationBean();
                        educationBean.setEdrefId(jsonObjectE.getInt("edrefid"));
                        educationBean.setSchool(jsonObjectE.getString("school"));
                        educationBean.setDegree(jsonObjectE.getString("degree"));
                        educationBean.setFieldOfStudy(jsonObjectE.getString("fieldofstudy"));
                        educationBean.setStartYear(jsonObjectE.getInt("startyear"));
                        educationBean.setEndYear(jsonObjectE.getInt("endyear"));

                        educationBeans.add(educationBean);
                    }
                }
                profileInformationBean.setEducationBeans(educationBeans);

                ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans = new ArrayList<>();
                if (jsonObject.has("teachingdetails"))
                {
                    JSONArray jsonArrayT = jsonObject.getJSONArray("teachingdetails");

                    for (int i = 0; i < jsonArrayT.length(); i++) {

                        JSONObject jsonObjectET = jsonArrayT.getJSONObject(i);
                        ClassAndSubAndStuBean classAndSubAndStuBean = new ClassAndSubAndStuBean();
                        classAndSubAndStuBean.setClId(jsonObjectET.getInt("classrefid"));
                        classAndSubAndStuBean.setClasss(jsonObjectET.getString("clmname"));
                        classAndSubAndStuBean.setSubId(jsonObjectET.getInt("subjectrefid"));
                        classAndSubAndStuBean.setSubject(jsonObjectET.getString("sbmname"));
                        classAndSubAndStuBean.setStudents(jsonObjectET.getInt("studentcount"));
                        classAndSubAndStuBean.setClsbRefid(jsonObjectET.getInt("utdrefid"));
                        classAndSubAndStuBeans.add(classAndSubAndStuBean);
                    }
                }
                profileInformationBean.setClassAndSubAndStuBeans(classAndSubAndStuBeans);

                //for awards parsing below
                ArrayList<AwardBean> awards = new ArrayList<>();
                if (jsonObject.has("awards"))
                {
                    JSONArray jsonArrayAw = jsonObject.getJSONArray("awards");

                    for (int i = 0; i < jsonArrayAw.length(); i++) {

                        JSONObject jsonObjectA = jsonArrayAw.getJSONObject(i);
                        AwardBean awardBean = new AwardBean();
                        awardBean.setAward(jsonObjectA.getString("awardname"));
                        awardBean.setAwardrefid(jsonObjectA.getInt("caurefid"));
                        awards.add(awardBean);

                    }
                }
                profileInformationBean.setAwards(awards);

                //for qualification
                ArrayList<QualificationBean> qualificationBeans = new ArrayList<>();
                if (jsonObject.has("qualification"))
                {
                    JSONArray jsonArrayQ = jsonObject.getJSONArray("qualification");

                    for (int i = 0; i < jsonArrayQ.length(); i++) {

                        JSONObject jsonObjectQ = jsonArrayQ.getJSONObject(i);
                        QualificationBean qualificationBean = new QualificationBean();
                        qualificationBean.setHighestQualification(jsonObjectQ.getBoolean("highestqualification"));
                        qualificationBean.setSpinnerQualification(jsonObjectQ.getString("qualification"));
                        qualificationBean.setDegree(jsonObjectQ.getString("degree"));
                        // The key is read as spelled here. Changing its spelling stops the value
                        // from being found and throws.
                        qualificationBean.setSpecilization(jsonObjectQ.getString("specializaton"));
                        qualificationBean.setUniversity(jsonObjectQ.getString("university"));
                        qualificationBean.setYearOfPassing(jsonObjectQ.getInt("yearofpassing"));
                        qualificationBean.setQualrefid(jsonObjectQ.getInt("cuqrefid"));
                        qualificationBeans.add(qualificationBean);
                    }
                }
                profileInformationBean.setQualificationBeans(qualificationBeans);

                // The full JSON text is stored in response here, but the assignment after this
                // block replaces it with the status string.
                profileInformationBean.response = profileInformation;
                profileInformationBean.message = message;
            }
            else if (status.equals("failed"))
            {
                if (message.equals("NO SESSION")) {
                }
            }

            // Whichever branch ran, response and message end up holding the status and message
            // strings read above.
            profileInformationBean.response = status;
            profileInformationBean.message = message;
        }
        catch (JSONException e)
        {
            // On a parse error the partly filled bean is still returned, with response and message
            // unset if the error came before they were assigned.
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }


        return profileInformationBean;
    }


    /**
     * Reads only status and message. Both default to "" when absent, so a reply with neither
     * leaves the bean with empty strings and no exception.
     */
    public  ProfileInformationBean updateProfileInformationParsing(String updateprofileInformation)
    {
        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try {
            JSONObject jsonObject = new JSONObject(updateprofileInformation);

            String status="";

            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");}

            String message="";
            if (jsonObject.has("message"))
            {message = jsonObject.getString("message");}


            if(status.equalsIgnoreCase("success"))
            {

            }
            else if (status.equals("failed"))
            {
                if (message.equals("NO SESSION")) {
                }
            }

            profileInformationBean.response = status;
            profileInformationBean.message = message;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileInformationBean;
    }


    /**
     * Parses the reply to a role submission. Any card template array is stored first, whatever the
     * status. On success, the action template is also saved to shared preferences.
     */
    public ProfileInformationBean parsingForSubmissionOfRole(Context context, String forsubmissionofrole) {

        Singleton singleton = Singleton.getReferenceProvider(context);

        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try {
            JSONObject jsonObject = new JSONObject(forsubmissionofrole);
            String status="";
            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");
            }
            String message="";
            if (jsonObject.has("message"))
            {
                message = jsonObject.getString("message");
            }

            // This runs before the status check, so templates in a non-success reply are still
            // passed on. They are stored only when the nested parse reports success itself.
            if (jsonObject.has("tradctemplatearr")) {

                // The same raw text is parsed a second time by dummyCardsTempleteParsing, not the
                // already-built JSONObject.
                DummyCommonOrganizationBean dummyCommonOrganizationBean = dummyCardsTempleteParsing(forsubmissionofrole);
                if (dummyCommonOrganizationBean != null) {
                    // A null status from the nested bean would throw NullPointerException here,
                    // which the JSONException catch does not handle.
                    if (dummyCommonOrganizationBean.getStatus().equalsIgnoreCase("success")) {
                        AccessDatabaseTables databaseTablesClass = new AccessDatabaseTables();
                        databaseTablesClass.insertDummyCardsTemplete(context, dummyCommonOrganizationBean);
                    }
                }
            }

            if (status.equalsIgnoreCase("success"))
            {
                if (jsonObject.has("actiontemplate"))
                {
                    JSONObject jsonObjectAction = jsonObject.getJSONObject("actiontemplate");
                    SharedPreferences sharedPreferences = singleton.getSharedPreferences();
                    // commit() writes synchronously and blocks until stored. A later template
                    // replaces the earlier one under the same key.
                    sharedPreferences.edit().putString("action_templete_for_role", jsonObjectAction.toString()).commit();
                }

            } else if (status.equals("failed"))
                {
                if (message.equals("NO SESSION")) {
                }
            }
            profileInformationBean.response = status;
            profileInformationBean.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileInformationBean;
    }


    /**
     * Success and failure fill different parts of the bean. Success fills transactions, teaching
     * details, profiles, awards and qualifications. A status of exactly "fail" fills the conflict
     * list. Status, message and the conflict list are set in every case that parses.
     */
    public ConflictCommonBean conflictsForEnrollment(String conflictsforenrollment, Context context)
    {
        ConflictCommonBean conflictCommonBean = new ConflictCommonBean();
        try {
            JSONObject jsonObject = new JSONObject(conflictsforenrollment);
            String status="";
            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");
            }

            String message="";
            if (jsonObject.has("message"))
            {
                message = jsonObject.getString("message");
            }

            // Created outside the branches, so setConflicts always receives a list, empty unless
            // the "fail" branch added entries.
            ArrayList<ConflictTrainingsBean> conflictTrainingsBeans = new ArrayList<>();
            if(status.equalsIgnoreCase("success"))
            {
                if(jsonObject.has("transarr"))
                {
                    // Parsed again from the raw text through transactionParsing, not from the
                    // JSONObject already built.
                    conflictCommonBean.setTransactionsBucketBean(transactionParsing(conflictsforenrollment));
                }

                ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans = new ArrayList<>();
                // Unlike profileInformationParsing, the teaching, award and qualification lists
                // are set on the bean only when their key is present. Otherwise the bean keeps
                // whatever default it has.
                if (jsonObject.has("teachingdetails"))
                {
                    JSONArray jsonArrayT = jsonObject.getJSONArray("teachingdetails");

                    for (int i = 0; i < jsonArrayT.length(); i++) {

                        JSONObject jsonObjectET = jsonArrayT.getJSONObject(i);
                        ClassAndSubAndStuBean classAndSubAndStuBean = new ClassAndSubAndStuBean();
                        classAndSubAndStuBean.setClId(jsonObjectET.getInt("classrefid"));
                        classAndSubAndStuBean.setClasss(jsonObjectET.getString("clmname"));
                        classAndSubAndStuBean.setSubId(jsonObjectET.getInt("subjectrefid"));
                        classAndSubAndStuBean.setSubject(jsonObjectET.getString("sbmname"));
                        classAndSubAndStuBean.setStudents(jsonObjectET.getInt("studentcount"));
                        classAndSubAndStuBean.setClsbRefid(jsonObjectET.getInt("utdrefid"));
                        classAndSubAndStuBeans.add(classAndSubAndStuBean);
                    }
                    conflictCommonBean.setClassAndSubAndStuBeans(classAndSubAndStuBeans);
                }

                if (jsonObject.has("profiledetails"))
                {
                    // The nested object is turned back into text and reparsed. It must carry its
                    // own "status" and "message", or profileInformationParsing returns an empty
                    // bean.
                    ProfileInformationBean profileInformationBean = profileInformationParsing(jsonObject.getJSONObject("profiledetails").toString());
                    conflictCommonBean.setProfileInformationBean(profileInformationBean);
                }

                if (jsonObject.has("trnuserprofilerec"))
                {
                    // The trainee profile uses the lenient enroll parser, which needs no status
                    // field.
                    ProfileInformationBean profileInformationBean = profileInformationParsingForEnroll(jsonObject.getJSONObject("trnuserprofilerec").toString());
                    conflictCommonBean.setTiProfileInformationBean(profileInformationBean);
                }

                //for awards parsing below
                ArrayList<AwardBean> awards = new ArrayList<>();
                if (jsonObject.has("awards"))
                {
                    JSONArray jsonArrayAw = jsonObject.getJSONArray("awards");

                    for (int i = 0; i < jsonArrayAw.length(); i++) {

                        JSONObject jsonObjectA = jsonArrayAw.getJSONObject(i);
                        AwardBean awardBean = new AwardBean();
                        awardBean.setAward(jsonObjectA.getString("awardname"));
                        awardBean.setAwardrefid(jsonObjectA.getInt("caurefid"));
                        awards.add(awardBean);

                    }
                    conflictCommonBean.setAwards(awards);
                }

                //for qualification
                ArrayList<QualificationBean> qualificationBeans = new ArrayList<>();
                if (jsonObject.has("qualification"))
                {
                    JSONArray jsonArrayQ = jsonObject.getJSONArray("qualification");

                    for (int i = 0; i < jsonArrayQ.length(); i++) {

                        JSONObject jsonObjectQ = jsonArrayQ.getJSONObject(i);
                        QualificationBean qualificationBean = new QualificationBean();
                        qualificationBean.setHighestQualification(jsonObjectQ.getBoolean("highestqualification"));
                        qualificationBean.setSpinnerQualification(jsonObjectQ.getString("qualification"));
                        qualificationBean.setDegree(jsonObjectQ.getString("degree"));
                        qualificationBean.setSpecilization(jsonObjectQ.getString("specializaton"));
                        qualificationBean.setUniversity(jsonObjectQ.getString("university"));
                        qualificationBean.setYearOfPassing(jsonObjectQ.getInt("yearofpassing"));
                        qualificationBean.setQualrefid(jsonObjectQ.getInt("cuqrefid"));
                        qualificationBeans.add(qualificationBean);
                    }
                    conflictCommonBean.setQualificationBeans(qualificationBeans);
                }

            }
            else if(status.equals("fail"))
            {
                if (jsonObject.has("haveconflicttrns")) {
                    conflictCommonBean.setHasConflicts(jsonObject.getBoolean("haveconflicttrns"));
                } else {
                    conflictCommonBean.setHasConflicts(false);
                }

                if (jsonObject.has("conflicttrns")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("conflicttrns");
                    // The conflict event is sent once per reply, and only when at least one
                    // conflict is listed.
                    if (jsonArray.length() > 0) {
                        EduposseApplication.getInstance().trackEvent("CONFLICT SCREEN", "CONFLICTS", "CONFLICTS");
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ConflictTrainingsBean conflictTrainingsBean = new ConflictTrainingsBean();
                        // Every field is optional. Missing ones stay at the bean's defaults, but
                        // reasons are always set, as an empty list if absent.
                        if (jsonObject1.has("trnrefid")) {
                            conflictTrainingsBean.setTrnrefid(jsonObject1.getInt("trnrefid"));
                        }

                        if (jsonObject1.has("trnname")) {
                            conflictTrainingsBean.setTrnname(jsonObject1.getString("trnname"));
                        }

                        if (jsonObject1.has("traname")) {
                            conflictTrainingsBean.setTraname(jsonObject1.getString("traname"));
                        }

                        if (jsonObject1.has("tralogo")) {
                            conflictTrainingsBean.setTralogo(jsonObject1.getString("tralogo"));
                        }

                        if (jsonObject1.has("trntype")) {
                            conflictTrainingsBean.setTrntype(jsonObject1.getString("trntype"));
                        }

                        ArrayList<String> reason = new ArrayList<>();
                        if (jsonObject1.has("reason")) {
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("reason");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                reason.add(jsonArray1.getString(j));
                            }
                        }
                        conflictTrainingsBean.setReasons(reason);

                        if (jsonObject1.has("trninfo")) {
                            conflictTrainingsBean.setTrnInfo(jsonObject1.getString("trninfo"));
                        }

                        conflictTrainingsBeans.add(conflictTrainingsBean);
                    }
                }
            }

            conflictCommonBean.setStatus(status);
            conflictCommonBean.setMessage(message);
            conflictCommonBean.setConflicts(conflictTrainingsBeans);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return conflictCommonBean;
    }

    /**
     * Lenient parse of a profile embedded in an enrollment reply. There is no status check, and
     * most keys are optional.
     */
    public ProfileInformationBean profileInformationParsingForEnroll(String conprofileinformation)
    {
        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try
        {
            JSONObject jsonObject = new JSONObject(conprofileinformation);

            if (jsonObject.has("certname"))
            {profileInformationBean.setCertname(jsonObject.getString("certname"));}

            // "salutation" wins when both keys exist. "certsalutation" is used only as a fallback.
            if (jsonObject.has("salutation"))
            {
                profileInformationBean.setSalutation(jsonObject.getString("salutation"));}
            else if (jsonObject.has("certsalutation"))
            {
                profileInformationBean.setSalutation(jsonObject.getString("certsalutation"));
            }


            if(jsonObject.has("l1refid")){profileInformationBean.setL1id(jsonObject.getInt("l1refid"));}else{profileInformationBean.setL1id(-2);}
            if(jsonObject.has("l2refid")){profileInformationBean.setL2id(jsonObject.getInt("l2refid"));}else{profileInformationBean.setL2id(-2);}
            if(jsonObject.has("l3refid")){profileInformationBean.setL3id(jsonObject.getInt("l3refid"));}else{profileInformationBean.setL3id(-2);}
            if(jsonObject.has("l4refid")){profileInformationBean.setL4id(jsonObject.getInt("l4refid"));}else{profileInformationBean.setL4id(-2);}
            if(jsonObject.has("l5refid")){profileInformationBean.setL5id(jsonObject.getInt("l5refid"));}else{profileInformationBean.setL5id(-2);}

            if(jsonObject.has("l1value")){profileInformationBean.setL1value(jsonObject.getString("l1value"));}else{profileInformationBean.setL1value("");}
            if(jsonObject.has("l2value")){profileInformationBean.setL2value(jsonObject.getString("l2value"));}else{profileInformationBean.setL2value("");}
            if(jsonObject.has("l3value")){profileInformationBean.setL3value(jsonObject.getString("l3value"));}else{profileInformationBean.setL3value("");}
            if(jsonObject.has("l4value")){profileInformationBean.setL4value(jsonObject.getString("l4value"));}else{profileInformationBean.setL4value("");}
            if(jsonObject.has("l5value")){profileInformationBean.setL5value(jsonObject.getString("l5value"));}else{profileInformationBean.setL5value("");}

            if(jsonObject.has("orgrefid")){profileInformationBean.setOrgid(jsonObject.getInt("orgrefid"));}else{profileInformationBean.setOrgid(-2);}
            if(jsonObject.has("orgvalue")){profileInformationBean.setOrgvalue(jsonObject.getString("orgvalue"));}else{profileInformationBean.setOrgvalue("");}

            if(jsonObject.has("desgrefid")){profileInformationBean.setDesid(jsonObject.getInt("desgrefid"));}else{profileInformationBean.setDesid(-2);}
            if(jsonObject.has("desgvalue")){profileInformationBean.setDesvalue(jsonObject.getString("desgvalue"));}else{profileInformationBean.setDesvalue("");}

            if(jsonObject.has("isschoolbased")){profileInformationBean.setDesSchoolBased(jsonObject.getBoolean("isschoolbased"));}else{profileInformationBean.setDesSchoolBased(true);}

            // Here a missing school name defaults to "", whereas profileInformationParsing
            // requires the key.
            if(jsonObject.has("schoolname")){profileInformationBean.setSchoolname(jsonObject.getString("schoolname"));}else{profileInformationBean.setSchoolname("");}
            if(jsonObject.has("schoolrefid")){profileInformationBean.setSchoolRefid(jsonObject.getInt("schoolrefid"));}else{profileInformationBean.setSchoolRefid(-2);}


            if(jsonObject.has("firstname")){profileInformationBean.setFirstname(jsonObject.getString("firstname"));}
            // The "email" key fills the alternate email field, and "mobileno" fills the mobile
            // number.
            if(jsonObject.has("email")){profileInformationBean.setEmailalternate(jsonObject.getString("email"));}
            if (jsonObject.has("voucherdetails")){profileInformationBean.setVoucharDetails(jsonObject.getString("voucherdetails"));}
            if (jsonObject.has("mobileno")){profileInformationBean.setMobilenumber(jsonObject.getString("mobileno"));}
            if (jsonObject.has("payuhash")){profileInformationBean.setPayuHash(jsonObject.getString("payuhash"));}
            if (jsonObject.has("txnid")){profileInformationBean.setTxnid(jsonObject.getString("txnid"));}
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileInformationBean;
    }


    /**
     * Parses one level of a location list. Label, level and each entry's id and name are optional.
     * Entries missing id or name keep the bean defaults but are still added.
     */
    public LocationCommonBean locationParsing(String location)
    {

        LocationCommonBean locationCommonBean = new LocationCommonBean();
        try {
            JSONObject jsonObject = new JSONObject(location);
            String status = "";
            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");
            }

            String message = "";
            if (jsonObject.has("message"))
            {
                message = jsonObject.getString("message");
            }

            if (status.equalsIgnoreCase("success"))
            {
                if (jsonObject.has("data"))
                {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    if(jsonObjectData.has("label")){locationCommonBean.setLabel(jsonObjectData.getString("label"));}
                    if(jsonObjectData.has("level")){locationCommonBean.setLevel(jsonObjectData.getString("level"));}

                    ArrayList<LocationBean> locationBeans = new ArrayList<>();
                    // The list is set whenever "data" is present, empty if it has no "list". If
                    // "data" is absent, setLocationBeans is never called.
                    if(jsonObjectData.has("list"))
                    {
                        JSONArray jsonArray = jsonObjectData.getJSONArray("list");
                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            LocationBean locationBean = new LocationBean();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if(jsonObject1.has("id")){locationBean.setId(jsonObject1.getInt("id"));}
                            if(jsonObject1.has("name")){locationBean.setName(jsonObject1.getString("name"));}
                            locationBeans.add(locationBean);
                        }
                    }
                    locationCommonBean.setLocationBeans(locationBeans);
                }
            }
            else if(status.equals("failed"))
            {

            }

            locationCommonBean.setStatus(status);
            locationCommonBean.setMessage(message);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return locationCommonBean;
    }

}
