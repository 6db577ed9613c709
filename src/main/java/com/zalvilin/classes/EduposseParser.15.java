package com.zalvilin.classes;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ClusterBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.DistrictBean;
import com.zalvilin.beans.DroppedTrackRecordsBean;
import com.zalvilin.beans.EducationBean;
import com.zalvilin.beans.EducationBucketBean;
import com.zalvilin.beans.LiveStreamCommonInfoBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RatingChannelResponseBean;
import com.zalvilin.beans.RatingResponseBean;
import com.zalvilin.beans.SchoolNameBean;
import com.zalvilin.beans.SchoolNameBucketBean;
import com.zalvilin.beans.StateBean;
import com.zalvilin.beans.StateBucketBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.beans.UploadCommentDataBean;
import com.zalvilin.beans.ZoneBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON strings into beans. Every parser catches JSONException itself and returns
 * whatever was filled in before the failure, so callers get a partial bean, never an exception.
 */
public class EduposseParser {





    /**
     * Parses a comment thread: "commentdata" becomes the main comment, "replies" becomes the reply
     * list. status and message are stored before any other read, so a later parse failure still
     * leaves them on the returned bean.
     */
    public UploadCommentBean repliesArrayBean(String result){
        UploadCommentBean uploadCommentBean = new UploadCommentBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            uploadCommentBean.response = status;
            uploadCommentBean.message = message;
            // Only a case-insensitive "success" fills comment data; any other status returns a
            // bean carrying just status and message.
            if (status.equalsIgnoreCase("success")){
                if (jsonObject.has("commentdata")){
                    JSONObject jobj = jsonObject.getJSONObject("commentdata");
                    // The main comment is wrapped in its own UploadCommentBean as a one-element
                    // replies list, so callers read it through
                    // getMainCommentBean().getRepliesCommentbeans() at index 0.
                    UploadCommentBean commentBean = new UploadCommentBean();
                    ArrayList<ChannelCommentBean> channelCommentBeans = new ArrayList<ChannelCommentBean>();
                    ChannelCommentBean cacb = new ChannelCommentBean();
                    // These keys are required; a missing or mistyped one throws, skipping the rest
                    // of the main comment and all replies.
                    cacb.setCommentTime(jobj.getString("cmtdate"));
                    cacb.setComment(jobj.getString("cmtcontent"));
                    cacb.setUserpicture(jobj.getString("cmtuserpic"));
                    cacb.setCommentBy(jobj.getString("cmtusmname"));
                    cacb.setCommentById(jobj.getInt("cmtusmid"));
                    cacb.setCommentId(jobj.getInt("cmtid"));
                    cacb.setApproveIt(jobj.getBoolean("approveit"));
                    cacb.setParentCommentId(jobj.getInt("cmtparentid"));
                    // Without "candelete" the bean's own default stays in place, since no setter
                    // is called.
                    if(jobj.has("candelete")){
                        cacb.setCanDelete(jobj.getBoolean("candelete"));
                    }
                    // An absent "userschool" becomes an empty string rather than being left unset.
                    if (jobj.has("userschool"))
                        cacb.setUserSchool(jobj.getString("userschool"));
                    else
                        cacb.setUserSchool("");
                    if (jobj.has("cmtbymentor")){
                        cacb.setMentor(jobj.getBoolean("cmtbymentor"));
                    }
                    else
                        cacb.setMentor(false);
                    channelCommentBeans.add(cacb);
                    commentBean.setRepliesCommentbeans(channelCommentBeans);
                    uploadCommentBean.setMainCommentBean(commentBean);
                }
                // Replies are read independently of "commentdata"; either may be present without
                // the other.
                if(jsonObject.has("replies")){
                    JSONArray jsonArray = jsonObject.getJSONArray("replies");
                    ArrayList<ChannelCommentBean> repliesCommentbeans = new ArrayList<ChannelCommentBean>();
                    int size =  jsonArray.length();
                    // Array order is kept. One malformed reply aborts the loop and none of the
                    // replies are set, because setRepliesCommentbeans runs only after the loop.
                    for (int i = 0; i < size;i++){
                        ChannelCommentBean cc = new ChannelCommentBean();

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        cc.setCommentTime(jsonObject1.getString("cmtdate"));
                        cc.setComment(jsonObject1.getString("cmtcontent"));
                        cc.setUserpicture(jsonObject1.getString("cmtuserpic"));
                        cc.setCommentBy(jsonObject1.getString("cmtusmname"));
                        cc.setCommentById(jsonObject1.getInt("cmtusmid"));
                        cc.setCommentId(jsonObject1.getInt("cmtid"));
                        cc.setApproveIt(jsonObject1.getBoolean("approveit"));
                        cc.setParentCommentId(jsonObject1.getInt("cmtparentid"));
                        if(jsonObject1.has("candelete")){
                            cc.setCanDelete(jsonObject1.getBoolean("candelete"));
                        }
                        if (jsonObject1.has("userschool"))
                            cc.setUserSchool(jsonObject1.getString("userschool"));
                        else
                            cc.setUserSchool("");

                        if (jsonObject1.has("cmtbymentor")){
                            cc.setMentor(jsonObject1.getBoolean("cmtbymentor"));
                        }
                        else
                            cc.setMentor(false);
                        repliesCommentbeans.add(cc);
                    }
                    uploadCommentBean.setRepliesCommentbeans(repliesCommentbeans);
                }


            }
        } catch (JSONException e) {
            // Parse failures are reported through the application's exception tracking rather than
            // rethrown.
            EduposseApplication.getInstance().trackException(e);
        }
        return  uploadCommentBean;
    }


    //Parsing for comments
    public UploadCommentBean uploadCommentsForLesson(String result) {

        UploadCommentBean bean = new UploadCommentBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            bean.response = status;
            bean.message = message;
            if (status.equalsIgnoreCase("success")) {

                bean.setCanmanage(jsonObject.getBoolean("canmanage"));
                bean.setCanmoderate(jsonObject.getBoolean("canmoderate"));
                bean.setTotalcomments(jsonObject.getInt("totalcomments"));
                // The list is created before the loop, so entries parsed before a failing one
                // remain on the bean.
                bean.uploadCommentDataBeans = new ArrayList<UploadCommentDataBean>();
                JSONArray cmtdata = jsonObject.getJSONArray("cmtdata");
                for (int c = 0; c < cmtdata.length(); c++) {
                    JSONObject json = cmtdata.getJSONObject(c);
                    UploadCommentDataBean bean1 = new UploadCommentDataBean();
                    bean1.setApproveit(json.getBoolean("approveit"));
                    if(json.has("candelete"))
                        bean1.setCanDelete(json.getBoolean("candelete"));

                    bean1.setCmtdate(json.getString("cmtdate"));
                    bean1.setCmtuserpic(json.getString("cmtuserpic"));
                    bean1.setCmtusmname(json.getString("cmtusmname"));
                    bean1.setComment(json.getString("cmtcontent"));
                    bean1.setCmtid(json.getInt("cmtid"));
                    bean1.setCmtusmbyid(json.getInt("cmtusmid"));
                    if (json.has("userschool"))
                        bean1.setUserSchool(json.getString("userschool"));
                    else bean1.setUserSchool("");
                    // This key is "commentparentid", while repliesArrayBean reads "cmtparentid".
                    // When it is absent, no value is set.
                    if (json.has("commentparentid"))
                        bean1.setCommentParentId(json.getInt("commentparentid"));
                    // Unlike repliesArrayBean, a missing "cmtbymentor" is not forced to false; the
                    // bean default is kept.
                    if (json.has("cmtbymentor"))
                        bean1.setMentor(json.getBoolean("cmtbymentor"));
                    bean.uploadCommentDataBeans.add(bean1);
                }
            }
        } catch (JSONException e) {
            EduposseApplication.getInstance().trackException(e);
        }

        return bean;
    }





    /**
     * Parses per-item ratings, per-channel completion, and optional dropped track records. All
     * three lists are created before parsing, so they are never null, even if the JSON is invalid.
     */
    public RatingAndChannelResponseBean ratingandChannelResponseParsing(String result){

        RatingAndChannelResponseBean responseBean = new RatingAndChannelResponseBean();
        responseBean.ratingResponseBeans = new ArrayList<RatingResponseBean>();
        responseBean.ratingchannelResponseBeans = new ArrayList<RatingChannelResponseBean>();
        responseBean.droppedTrackedRecords = new ArrayList<DroppedTrackRecordsBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");


            if (status.equalsIgnoreCase("success")) {
                // Both arrays are fetched before either loop runs, so a missing
                // "completionpercentage" also leaves the rating list empty.
                JSONArray ratingArray = jsonObject.getJSONArray("rating");
                JSONArray completionpercentageArray = jsonObject.getJSONArray("completionpercentage");



                for (int a = 0; a < ratingArray.length();a++){
                    JSONObject object = ratingArray.getJSONObject(a);
                    RatingResponseBean bean = new RatingResponseBean();
                    bean.setRchrefid(object.getInt("rchrefid"));
                    bean.setUserrating(object.getInt("userrating"));
                    bean.setRatecount(object.getInt("ratecount"));
                    // overallrating is read as a double; the other rating fields must be integers.
                    bean.setOverallrating(object.getDouble("overallrating"));
                    responseBean.ratingResponseBeans.add(bean);
                }

                for (int b = 0; b < completionpercentageArray.length();b++){
                    JSONObject json = completionpercentageArray.getJSONObject(b);
                    RatingChannelResponseBean responseBean1 = new RatingChannelResponseBean();
                    responseBean1.setChannelid(json.getInt("channelid"));
                    responseBean1.setTotalfeeds(json.getInt("totalfeeds"));
                    responseBean1.setCompletionprogress(json.getInt("completionprogress"));
                    // completionpercentage is kept as a string, not a number.
                    responseBean1.setCompletionpercentage(json.getString("completionpercentage"));
                    responseBean.ratingchannelResponseBeans.add(responseBean1);
                }
                // Each dropped record field is optional. Defaults are 0 for times and lengths,
                // false for flags, an empty string for seendate, and -1 for rchrefid to mark a
                // missing reference.
                if(jsonObject.has("droppedtrackrecords")){
                    JSONArray drJsonArray = jsonObject.getJSONArray("droppedtrackrecords");
                    for (int g = 0; g < drJsonArray.length(); g++){
                        JSONObject droppedObject = drJsonArray.getJSONObject(g);
                        DroppedTrackRecordsBean droppedTrackRecordsBean = new DroppedTrackRecordsBean();
                        if (droppedObject.has("elapseTime")){
                            droppedTrackRecordsBean.setElapseTime(droppedObject.getLong("elapseTime"));
                        }else{
                            droppedTrackRecordsBean.setElapseTime(0L);
                        }
                        if (droppedObject.has("exclusiveseen")){
                            droppedTrackRecordsBean.setExclusiveseen(droppedObject.getBoolean("exclusiveseen"));
                        }else{
                            droppedTrackRecordsBean.setExclusiveseen(false);
                        }
                        if (droppedObject.has("isfinished")){
                            droppedTrackRecordsBean.setIsfinished(droppedObject.getBoolean("isfinished"));
                        }else {
                            droppedTrackRecordsBean.setIsfinished(false);
                        }
                        if (droppedObject.has("seendate")){
                            droppedTrackRecordsBean.setSeendate(droppedObject.getString("seendate"));
                        }else {
                            droppedTrackRecordsBean.setSeendate("");
                        }
                        if (droppedObject.has("seenlength")){
                            droppedTrackRecordsBean.setSeenlength(droppedObject.getLong("seenlength"));
                        }else {
                            droppedTrackRecordsBean.setSeenlength(0L);
                        }
                        if (droppedObject.has("rchrefid")){
                            droppedTrackRecordsBean.setRchrefid(droppedObject.getInt("rchrefid"));
                        }else {
                            droppedTrackRecordsBean.setRchrefid(-1);
                        }

                        responseBean.droppedTrackedRecords.add(droppedTrackRecordsBean);
                    }
                }

            } else if (status.equals("failed")) {
                // Empty branch: a "NO SESSION" failure is not treated differently here.
                if (message.equals("NO SESSION")) {

                }
            }
            // status and message are set only after the whole body parses, so on a JSONException
            // both stay unset even though the lists may be partly filled.
            responseBean.response = status;
            responseBean.message = message;

        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return responseBean;
    }




    /**
     * Parses the nested location tree state > district > zone > cluster. It needs both the outer
     * status and data.status to be "success"; otherwise stateBeans is never set.
     */
    public StateBucketBean stateListResponseParsing(String result){
        StateBucketBean bucketBean = new StateBucketBean();
        try {
            JSONObject jsonObject =  new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            bucketBean.setStatus(status);
            bucketBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
                if (jsonObject.has("data")){
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // This if has no braces and governs the whole nested block below it. A missing
                    // inner "status" skips everything, including countryname.
                    if (jsonObject1.has("status"))
                        if (jsonObject1.getString("status").equalsIgnoreCase("success")){
                            ArrayList<StateBean> stateBeens = new ArrayList<StateBean>();
                            bucketBean.setCountryname(jsonObject1.getString("countryname"));
                            if (jsonObject1.has("states")){

                                JSONArray jsonArraystate = jsonObject1.getJSONArray("states");
                                for (int s = 0; s < jsonArraystate.length();s++){
                                    StateBean stateBean = new StateBean();
                                    JSONObject j = jsonArraystate.getJSONObject(s);
                                    stateBean.setStateid(j.getInt("stateid"));
                                    stateBean.setStatename(j.getString("statename"));
                                    // Each level gets its own list even when the child key is
                                    // absent, so a node with no children has an empty list rather
                                    // than null.
                                    ArrayList<DistrictBean> districtBeens = new ArrayList<DistrictBean>();
                                    if (j.has("districts")){
                                        JSONArray districts = j.getJSONArray("districts");
                                        for (int ds = 0; ds < districts.length();ds++){
                                            DistrictBean districtBean = new DistrictBean();
                                            JSONObject sj = districts.getJSONObject(ds);
                                            districtBean.setDistrictid(sj.getInt("districtid"));
                                            districtBean.setDistrictname(sj.getString("districtname"));
                                            ArrayList<ZoneBean> zoneBeens = new ArrayList<ZoneBean>();

                                            if (sj.has("zones")){
                                                JSONArray zones = sj.getJSONArray("zones");
                                                for (int zo = 0; zo < zones.length();zo++){
                                                    ZoneBean zoneBean = new ZoneBean();
                                                    JSONObject zj = zones.getJSONObject(zo);
                                                    zoneBean.setZoneid(zj.getInt("zoneid"));
                                                    zoneBean.setZonename(zj.getString("zonename"));
                                                    ArrayList<ClusterBean> clusterBeens = new ArrayList<ClusterBean>();
                                                    if (zj.has("clusters")){
                                                        JSONArray clusters = zj.getJSONArray("clusters");
                                                        for (int c = 0; c < clusters.length();c++){
                                                            ClusterBean bean = new ClusterBean();
                                                            JSONObject cj = clusters.getJSONObject(c);
                                                            // The JSON keys are "clusterid" and "clustername",
                                                            // stored through setClusid and setClusname.
                                                            bean.setClusid(cj.getInt("clusterid"));
                                                            bean.setClusname(cj.getString("clustername"));
                                                            clusterBeens.add(bean);
                                                        }
                                                    }
                                                    zoneBean.setClusterBeans(clusterBeens);
                                                    zoneBeens.add(zoneBean);
                                                }
                                            }
                                            districtBean.setZoneBeans(zoneBeens);
                                            districtBeens.add(districtBean);
                                        }
                                    }
                                    stateBean.setDistrictBeans(districtBeens);
                                    stateBeens.add(stateBean);
                                }
                            }
                            // Set only after the full tree parses; any error in a deep node drops
                            // all states.
                            bucketBean.setStateBeans(stateBeens);
                        }
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            // This parser only prints the stack trace and does not report through trackException.
            e.printStackTrace();
        }
        return bucketBean;
    }


    /**
     * Parses the selectable school list. Each school starts with a checked value of 0.
     */
    public SchoolNameBucketBean schoolNameListResponseParsing(String result){
        SchoolNameBucketBean bucketBean = new SchoolNameBucketBean();
        try {
            JSONObject jsonObject =  new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            bucketBean.setStatus(status);
            bucketBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
            // This brace-less if covers only the next line. "schools" is read regardless, and is
            // required on success.
            if (jsonObject.has("trnhasschools"))
                bucketBean.setTrnhasschools(jsonObject.getBoolean("trnhasschools"));
                JSONArray school = jsonObject.getJSONArray("schools");
                ArrayList<SchoolNameBean> schoolNameBeans = new ArrayList<SchoolNameBean>();
                for (int a = 0; a < school.length();a++){
                    JSONObject schoolObjects = school.getJSONObject(a);

                    String schname = schoolObjects.getString("schoolname");
                    SchoolNameBean snb = new SchoolNameBean();
                    snb.setChecked(0);
                    snb.setSchoolName(schname);
                    snb.setSchoolId(schoolObjects.getInt("schoolid"));
                    schoolNameBeans.add(snb);
                }
                bucketBean.setBeans(schoolNameBeans);
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bucketBean;
    }



    /**
     * Parses search suggestions. "data" is a plain array of strings, each wrapped in a
     * BookmarkBean. Returns an empty list on failure.
     */
    public ArrayList<BookmarkBean> searchingParsing(String result){
        ArrayList<BookmarkBean> bookmarkBeans = new ArrayList<BookmarkBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equalsIgnoreCase("success")){
                JSONArray  jsonArray = jsonObject.getJSONArray("data");
                for (int a = 0; a < jsonArray.length(); a++){
                    BookmarkBean bookmarkBean = new BookmarkBean();
                    // getString on an array element throws a JSONException for a non-string entry,
                    // which ends the loop early with the entries parsed so far.
                    bookmarkBean.setBookmarkText(jsonArray.getString(a));
                    bookmarkBeans.add(bookmarkBean);
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookmarkBeans;
    }




    /**
     * Parses designations from data.desginations; the key is spelled as the server sends it.
     */
    public  ArrayList<DesignationBean> parseDesignations(String result){
        ArrayList<DesignationBean> designationBeans = new ArrayList<DesignationBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equalsIgnoreCase("success")) {
               JSONObject jsonObject1 =  jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("desginations");
                for (int a = 0; a < jsonArray.length(); a ++){
                    JSONObject object = jsonArray.getJSONObject(a);
                    DesignationBean designationBean = new DesignationBean();
                    // The JSON key "desgid" is stored through setDesid.
                    designationBean.setDesid(object.getInt("desgid"));
                    designationBean.setDesignation(object.getString("designation"));
                    designationBeans.add(designationBean);
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  designationBeans;
    }





    /**
     * Parses education entries. The list is assigned only when no exception occurs, so after a
     * parse error getEducationBeans() was never set by this method.
     */
    public EducationBucketBean  educationParsing(String result){
        EducationBucketBean bean = new EducationBucketBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            bean.setStatus(status);
            bean.setMessage(message);
            ArrayList<EducationBean> educationBeans = new ArrayList<EducationBean>();
            if (status.equalsIgnoreCase("success")) {
                JSONArray eduarray = jsonObject.getJSONArray("educations");
                for (int a = 0; a < eduarray.length();a++){
                    JSONObject object = eduarray.getJSONObject(a);
                    EducationBean educationBean = new EducationBean();
                    educationBean.setEdrefId(object.getInt("edrefid"));
                    educationBean.setSchool(object.getString("school"));
                    educationBean.setDegree(object.getString("degree"));
                    educationBean.setFieldOfStudy(object.getString("fieldofstudy"));
                    // Both years are required integers; a missing or non-numeric year aborts the
                    // whole list.
                    educationBean.setStartYear(object.getInt("startyear"));
                    educationBean.setEndYear(object.getInt("endyear"));
                    educationBean.setAction(object.getString("action"));
                    educationBeans.add(educationBean);
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }

            bean.setEducationBeans(educationBeans);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Parses live session history. Every per-session field is optional, and absent ones keep the
     * bean defaults.
     */
    public LiveStreamCommonInfoBean groupsCreationHistoryParsing(String result){
        LiveStreamCommonInfoBean bean = new LiveStreamCommonInfoBean();
        ArrayList<LiveStreamInfoBean> liveStreamInfoBeans = new ArrayList<LiveStreamInfoBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equalsIgnoreCase("success")) {
                if(jsonObject.has("sessionhistory")){
                    JSONArray sessionhistory = jsonObject.getJSONArray("sessionhistory");
                    for (int a = 0; a < sessionhistory.length();a++){
                        JSONObject jsonObject1 = sessionhistory.getJSONObject(a);
                        LiveStreamInfoBean liveStreamInfoBean = new LiveStreamInfoBean();
                        if (jsonObject1.has("streamtype"))
                        liveStreamInfoBean.setStreamtype(jsonObject1.getString("streamtype"));
                        if (jsonObject1.has("sessionid"))
                        liveStreamInfoBean.setSessionId(jsonObject1.getString("sessionid"));
                        if (jsonObject1.has("gsarefid"))
                        liveStreamInfoBean.setGroupSessionRefid(jsonObject1.getString("gsarefid"));
                        if (jsonObject1.has("sessionstartdate"))
                        liveStreamInfoBean.setSessionstartdate(jsonObject1.getString("sessionstartdate"));
                        if (jsonObject1.has("sessionenddate"))
                        liveStreamInfoBean.setSessionenddate(jsonObject1.getString("sessionenddate"));
                        // The key is camel-case "isBlocked", unlike the lowercase keys around it.
                        if (jsonObject1.has("isBlocked"))
                        liveStreamInfoBean.setSessionBlocked(jsonObject1.getBoolean("isBlocked"));

                        // setting for YTInfo
                        if (jsonObject1.has("ytstreaminfo")){

                            JSONObject streaminfo = jsonObject1.getJSONObject("ytstreaminfo");
                            if (streaminfo.has("broadcastid")) {
                                liveStreamInfoBean.setYtBroadcastId(streaminfo.getString("broadcastid"));
                            }
                            if (streaminfo.has("streamid")) {
                                liveStreamInfoBean.setYtstreamId(streaminfo.getString("streamid"));

                            }
                            if (streaminfo.has("rtmpurl")) {
                                liveStreamInfoBean.setYtRTMPUrl(streaminfo.getString("rtmpurl"));

                            }
                        }


                        // Every session element becomes a bean even if it has none of the known
                        // keys.
                        liveStreamInfoBeans.add(liveStreamInfoBean);
                    }
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }

            // status, message and the list are set only after a full parse. After an exception the
            // bean has none of them, even if sessions were already read.
            bean.setStatus(status);
            bean.setMessage(message);
            bean.setLiveStreamInfoBeans(liveStreamInfoBeans);

        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return bean;
    }



}
