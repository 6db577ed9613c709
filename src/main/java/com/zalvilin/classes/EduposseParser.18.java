package com.zalvilin.classes;
import android.content.Context;
import android.os.AsyncTask;
import com.zalvilin.beans.DesignationEnrollBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;
import com.zalvilin.beans.ImageCachingBean;
import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.beans.McqQuestionCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.TransactionReedemBean;
import com.zalvilin.beans.UserEnrollCommonBean;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.network.ConnectionStatus;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {


    public LocationCommonBean organizationParsing(String response) {
        LocationCommonBean locationCommonBean = new LocationCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = "";
            String message = "";
            ArrayList<LocationBean> list = new ArrayList<LocationBean>();
            // Missing "status" or "message" default to the empty string, which counts as not
            // "success", so the list stays empty instead of the parse failing.
            if (jObject.has("status")) {
                status = jObject.getString("status");
            }
            if (jObject.has("message")) {
                message = jObject.getString("message");
            }
            // Success is matched without regard to case but "failed" only exactly; the NO SESSION
            // branch below has no effect on the result.
            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("orgsarr")) {
                    JSONArray array = jObject.getJSONArray("orgsarr");
                    for (int i = 0; i < array.length(); i++) {
                        LocationBean locationBean = new LocationBean();
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("orgrefid")) {
                            // A missing "orgrefid" leaves the bean's id at whatever LocationBean
                            // starts with, and the entry is still added to the list.
                            locationBean.setId(object.getInt("orgrefid"));
                        }
                        if (object.has("orgname")) {
                            locationBean.setName(object.getString("orgname"));
                        }
                        // Every array element is added, even one with neither key, so list size
                        // always equals the "orgsarr" length.
                        list.add(locationBean);
                    }
                }
            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            locationCommonBean.setLocationBeans(list);
            locationCommonBean.setStatus(status);
            locationCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return locationCommonBean;
    }


    public DesignationEnrollCommonBean desginationEnrollParsing(String response) {
        DesignationEnrollCommonBean designationEnrollCommonBean = new DesignationEnrollCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = "";
            String message = "";
            ArrayList<DesignationEnrollBean> list = new ArrayList<DesignationEnrollBean>();
            if (jObject.has("status")) {
                status = jObject.getString("status");
            }
            if (jObject.has("message")) {
                message = jObject.getString("message");
            }
            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("orgdesgarr")) {
                    JSONArray array = jObject.getJSONArray("orgdesgarr");
                    for (int i = 0; i < array.length(); i++) {
                        DesignationEnrollBean designationEnrollBean = new DesignationEnrollBean();
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("desgrefid")) {
                            designationEnrollBean.setId(object.getInt("desgrefid"));
                        }
                        if (object.has("designation")) {
                            designationEnrollBean.setName(object.getString("designation"));
                        }
                        if (object.has("isschoollevel")) {
                            // "isschoollevel" must be a JSON boolean or a string "true"/"false";
                            // any other value throws and drops the whole list.
                            designationEnrollBean.setSchoolBased(object.getBoolean("isschoollevel"));
                        }
                        list.add(designationEnrollBean);
                    }
                }
            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            // The designation list is stored through setLocationBeans, the same setter name the
            // location bean uses.
            designationEnrollCommonBean.setLocationBeans(list);
            designationEnrollCommonBean.setStatus(status);
            designationEnrollCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return designationEnrollCommonBean;
    }


    public UserEnrollCommonBean enrollUserArray(String response) {
        UserEnrollCommonBean enrollCommonBean = new UserEnrollCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = "";
            String message = "";
            if (jObject.has("status")) {
                status = jObject.getString("status");
            }
            if (jObject.has("message")) {
                message = jObject.getString("message");
            }

            // Each nested block is turned back into a string and parsed again by its own parser,
            // so each sub-bean carries its own status, message and list; a sub-parse failure is
            // caught inside that parser and does not stop the others.
            if (jObject.has("l1")) {
                enrollCommonBean.setL1Bean(locationParsing(jObject.getJSONObject("l1").toString()));
            }

            if (jObject.has("l2")) {
                enrollCommonBean.setL2Bean(locationParsing(jObject.getJSONObject("l2").toString()));
            }

            if (jObject.has("l3")) {
                enrollCommonBean.setL3Bean(locationParsing(jObject.getJSONObject("l3").toString()));
            }

            if (jObject.has("l4")) {
                enrollCommonBean.setL4Bean(locationParsing(jObject.getJSONObject("l4").toString()));
            }

            if (jObject.has("l5")) {
                enrollCommonBean.setL5Bean(locationParsing(jObject.getJSONObject("l5").toString()));
            }

            if (jObject.has("org")) {
                enrollCommonBean.setOrgBean(organizationParsing(jObject.getJSONObject("org").toString()));
            }
            if (jObject.has("desg")) {
                enrollCommonBean.setDesgBean(desginationEnrollParsing(jObject.getJSONObject("desg").toString()));
            }
            // Top-level status and message are stored last, so any JSONException above, such as a
            // level key that is not an object, leaves them unset while earlier levels are kept.
            enrollCommonBean.setStatus(status);
            enrollCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return enrollCommonBean;
    }

    public McqQuestionCommonBean paringMCQAnswers(String response) {
        McqQuestionCommonBean mcqQuestionCommonBean = new McqQuestionCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            // Status and message are read with getString, so a response lacking either throws and
            // the bean comes back with nothing set, not even status.
            String status = jObject.getString("status");
            String message = jObject.getString("message");

            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("hasassessmenttaken")) {
                    Boolean hasAssessmentTaken = jObject.getBoolean("hasassessmenttaken");
                    if (hasAssessmentTaken) {
                        if (jObject.has("result")) {
                            ArrayList<McqQuestionBean> mcqQuestionBeans=new ArrayList<>();
                            JSONArray correctedAnswerArray = jObject.getJSONArray("result");
                            for (int i = 0; i < correctedAnswerArray.length(); i++) {
                                JSONObject object = correctedAnswerArray.getJSONObject(i);
                                McqQuestionBean questionBean = new McqQuestionBean();
                                questionBean.setDateOfSubmission("");
                                // Here "pomrefid" is the choice the server recorded for this
                                // question and is stored through setUserCorrectedOn, the same
                                // field mcqQuestionParsing fills from "userchoiceid".
                                questionBean.setPorrefid(object.getInt("porrefid"));
                                questionBean.setUserCorrectedOn(object.getInt("pomrefid"));
                                mcqQuestionBeans.add(questionBean);
                            }
                            mcqQuestionCommonBean.setMcqQuestionBeans(mcqQuestionBeans);
                        }
                    }
                    // The flag is set even when it is false or "result" is absent, so callers can
                    // tell a missing flag (left unset) from an assessment not yet taken.
                    mcqQuestionCommonBean.setHasAssesmentTaken(hasAssessmentTaken);
                }
            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            mcqQuestionCommonBean.setStatus(status);
            mcqQuestionCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return mcqQuestionCommonBean;
    }


    public ProfileInformationBean updateProfileInformationParsing2(String word) {
        ProfileInformationBean profileBean = new ProfileInformationBean();
        JSONObject jObj;
        try {
            jObj = new JSONObject(word);
            String response = jObj.getString("status");
            String message = jObj.getString("message");
            if (response.equalsIgnoreCase("success")) {
                // On success each field is optional and is set only when present; a bean without
                // "clbalance" keeps whatever balance ProfileInformationBean starts with.
                if (jObj.has("clbalance")) {
                    profileBean.setCbBalance(jObj.getInt("clbalance"));
                }

                if (jObj.has("referralstatus"))
                    profileBean.setReferralstatus(jObj.getBoolean("referralstatus"));

                if (jObj.has("referralmessage"))
                    profileBean.setReferralmessage(jObj.getString("referralmessage"));
                if (jObj.has("transaction")) {
                    JSONObject transactionObject = jObj.getJSONObject("transaction");
                    // A transaction is built only when it has an id, but once it does, all six of
                    // its fields are required; one missing field throws and also skips
                    // "referralcode" and the response and message fields.
                    if (transactionObject.has("transactionid")) {
                        TransactionReedemBean transactionReedemBean = new TransactionReedemBean();
                        transactionReedemBean.setTransactionActualDate(transactionObject.getString("transactiondate"));
                        transactionReedemBean.setTransactionDisplayDate(transactionObject.getString("displaytransactiondate"));
                        transactionReedemBean.setTransactionId(transactionObject.getInt("transactionid"));
                        transactionReedemBean.setTransactionInfo(transactionObject.getString("transactiondesc"));
                        transactionReedemBean.setTransactionPoints(transactionObject.getInt("transactionvalue"));
                        transactionReedemBean.setTransactionType(transactionObject.getString("transactiontype"));
                        profileBean.setTransactionReedemBean(transactionReedemBean);
                    }
                }
                if (jObj.has("referralcode")) {
                    profileBean.setReferalCodeForUser(jObj.getString("referralcode"));
                }
            } else if (response.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            // Response and message are written after all optional fields, so any parse failure
            // above leaves both unset even though "status" was read.
            profileBean.response = response;
            profileBean.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileBean;
    }



    public ProfileInformationBean fileUploadParsing(String response) {
        ProfileInformationBean bean = new ProfileInformationBean();
        try {
            // This response is a JSON array, not an object; only its first element is read. The
            // status may sit inside a nested "data" object or directly on that element, and "data"
            // is checked first.
            JSONArray array = new JSONArray(response);
            // An empty array, or a first element with neither key, returns a bean whose response
            // and message are left unset.
            if (array.length() > 0) {
                if (array.getJSONObject(0).has("data")) {
                    String status, message;
                    JSONObject object1 = array.getJSONObject(0).getJSONObject("data");
                    status = object1.getString("status");
                    message = object1.getString("message");
                    bean.response = status;
                    bean.message = message;

                } else if (array.getJSONObject(0).has("status")) {
                    String status, message;
                    status = array.getJSONObject(0).getString("status");
                    message = array.getJSONObject(0).getString("message");
                    bean.response = status;
                    bean.message = message;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return bean;
    }



    public McqQuestionCommonBean mcqQuestionParsing(String response) {
        McqQuestionCommonBean mcqQuestionCommonBean = new McqQuestionCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = jObject.getString("status");
            String message = jObject.getString("message");
            // Status and message are stored before any other field is read, so callers still see
            // them when a later field is missing and parsing stops.
            mcqQuestionCommonBean.setStatus(status);
            mcqQuestionCommonBean.setMessage(message);
            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("testtitle")) {
                    mcqQuestionCommonBean.setTesttile(jObject.getString("testtitle"));
                } else {
                    mcqQuestionCommonBean.setTesttile("");
                }

                if (jObject.has("testdesc")) {
                    mcqQuestionCommonBean.setTestdesc(jObject.getString("testdesc"));
                } else {
                    mcqQuestionCommonBean.setTestdesc("");
                }

                // A missing weight becomes 0.0 rather than staying unset, so callers can always
                // read a number on success.
                if (jObject.has("testweight")) {
                    mcqQuestionCommonBean.setTestweight(jObject.getDouble("testweight"));
                } else {
                    mcqQuestionCommonBean.setTestweight(0d);
                }


                ArrayList<McqQuestionBean> mcqQuestionBeans = new ArrayList<>();
                // Unlike the title, description and weight, "questions" is mandatory on success;
                // without it the whole question list stays unset.
                JSONArray parentArray = jObject.getJSONArray("questions");
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject mcqQnObject = parentArray.getJSONObject(i);
                    // Questions whose "isattached" is false are dropped, so the returned list can
                    // be shorter than "questions" and list positions do not match the server's
                    // array positions.
                    if(mcqQnObject.getBoolean("isattached")){
                    McqQuestionBean mcqQuestionBean = new McqQuestionBean();
                    mcqQuestionBean.setPorrefid(mcqQnObject.getInt("porrefid"));
                    mcqQuestionBean.setQuestion(mcqQnObject.getString("question"));
                    mcqQuestionBean.setDownloadurl(mcqQnObject.getString("downloadurl"));

                    if (mcqQnObject.has("index")) {
                        mcqQuestionBean.setQuestionIndex(mcqQnObject.getInt("index"));
                    }

                    if (mcqQnObject.has("weight")) {
                        mcqQuestionBean.setWeight(mcqQnObject.getInt("weight"));
                    }

                    JSONArray mcqChoiceArray = mcqQnObject.getJSONArray("choices");
                    ArrayList<McqQuestionChoiceBean> mcqQuestionChoiceBeans = new ArrayList<McqQuestionChoiceBean>();
                    for (int j = 0; j < mcqChoiceArray.length(); j++) {
                        JSONObject object = mcqChoiceArray.getJSONObject(j);
                        McqQuestionChoiceBean mcqQuestionChoiceBean = new McqQuestionChoiceBean();
                        mcqQuestionChoiceBean.setChoice(object.getString("choice"));
                        mcqQuestionChoiceBean.setPomrefid(object.getInt("pomrefid"));
                        mcqQuestionChoiceBean.setExplanation(object.getString("explanation"));
                        mcqQuestionChoiceBean.setIscorrect(object.getBoolean("iscorrect"));
                        if (object.has("index")) {
                            mcqQuestionChoiceBean.setChoiceIndex(object.getInt("index"));
                        }
                        mcqQuestionChoiceBeans.add(mcqQuestionChoiceBean);
                    }
                    // "userchoiceid" is required on every attached question; a missing value
                    // throws and leaves the bean with status and message set but no question list
                    // at all.
                    mcqQuestionBean.setUserCorrectedOn(mcqQnObject.getInt("userchoiceid"));
                    mcqQuestionBean.setChoices(mcqQuestionChoiceBeans);
                    mcqQuestionBeans.add(mcqQuestionBean);
                }}
                mcqQuestionCommonBean.setMcqQuestionBeans(mcqQuestionBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return mcqQuestionCommonBean;
    }


    // Async task to do image caching to Picasso in background.
    class AsyncTaskForImageCaching extends AsyncTask<ImageCachingBean, Void, Void> {

        @Override
        protected Void doInBackground(ImageCachingBean... params) {
            // Only the first bean passed to execute() is read; any further beans are ignored.
            Context ctx = params[0].getCtx();
            ArrayList<String> listUrl = params[0].getListUrl();
            Picasso picasso = Singleton.getReferenceProvider(ctx).getPicasso(ctx);
            if (ConnectionStatus.isInternetOn(ctx)) {
                // Any exception from a single fetch ends the whole loop silently, so later URLs in
                // the list are not prefetched after the first failure.
                try{
                for (int i = 0; i < listUrl.size(); i++) {
                    // Connectivity is checked again for every URL because the loop can outlast a
                    // network drop; empty URLs are skipped since Picasso cannot load them, and a
                    // blank entry never stops the rest of the list.
                    if (ConnectionStatus.isInternetOn(ctx) && (!listUrl.get(i).equalsIgnoreCase(""))) {
                        // fetch() only warms Picasso's cache and sets no target, so nothing is
                        // shown here; a later load of the same URL can then be served without the
                        // network.
                        picasso.load(listUrl.get(i)).fetch();
                    }
                }
                }catch(Exception e){

                }
            }

            return null;
        }


    }

}
