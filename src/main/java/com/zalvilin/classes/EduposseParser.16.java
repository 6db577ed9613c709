package com.zalvilin.classes;
import com.zalvilin.beans.ForwardCommonChannelAudSetBean;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.PostInfoCommonBean;
import com.zalvilin.beans.PostInfoGroupBean;
import com.zalvilin.beans.PostInfoParticipantBean;
import com.zalvilin.beans.PublishersChannelBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Parses JSON responses from the server into bean objects.
public class EduposseParser {


    /**
     * Parses the forward-options response into channel and audience lists. The returned bean
     * always carries both lists, empty unless status is "success". If the JSON fails to parse, the
     * bean is returned without status, message or lists set, because the setters run at the end of
     * the try block.
     */
    public ForwardCommonChannelAudSetBean forwardDetailsParsing(String response){
        String status = "",message = "";
        ForwardCommonChannelAudSetBean commonBean = new ForwardCommonChannelAudSetBean();
        ArrayList<PublishersChannelBean> channelBeans = new ArrayList<>();
        ArrayList<GroupCreateBean> groupCreateBeans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");
            // The success check ignores case, but the "failed" check below is case-sensitive, so
            // "FAILED" matches neither branch and yields empty lists.
            if (status.equalsIgnoreCase("success")){
                // "isfromteacherwf" is required on success; if it is absent the whole parse falls
                // to the catch and no lists are attached.
                commonBean.setAlreadyForwarded(obj.getBoolean("isfromteacherwf"));
                if (obj.has("channels")){
                    JSONArray channels = obj.getJSONArray("channels");
                    for (int i = 0; i < channels.length(); i++){
                        PublishersChannelBean channelBean = new PublishersChannelBean();
                        channelBean.setChmrefid(channels.getJSONObject(i).getInt("chmrefid"));
                        channelBean.setChmname(channels.getJSONObject(i).getString("chmname"));
                        channelBean.setChmlogo(channels.getJSONObject(i).getString("chmlogo"));

                        // "isselected" is optional; when absent the bean keeps its default
                        // selection state.
                        if (channels.getJSONObject(i).has("isselected")){
                            channelBean.setSelectedChannel(channels.getJSONObject(i).getBoolean("isselected"));
                        }

                        // A server-supplied title wins; otherwise a singular title is derived from
                        // a few known channel names, matched case-insensitively after trimming,
                        // e.g. " Messages " gives "Message". Other names leave the title unset.
                        if (channels.getJSONObject(i).has("titlename")){
                            channelBean.setTitle(channels.getJSONObject(i).getString("titlename"));
                        } else if (channelBean.getChmname().trim().equalsIgnoreCase("urgent messages")) {
                            channelBean.setTitle("Urgent Message");
                        }else if (channelBean.getChmname().trim().equalsIgnoreCase("messages")) {
                            channelBean.setTitle("Message");
                        } else if (channelBean.getChmname().trim().equalsIgnoreCase("assignments")) {
                            channelBean.setTitle("Assignment");
                        }
                        channelBeans.add(channelBean);
                    }
                }

                if (obj.has("grpForwardInfo")){
                    JSONArray audiences = obj.getJSONArray("grpForwardInfo");
                    for (int i = 0; i < audiences.length(); i++) {
                        GroupCreateBean bean = new GroupCreateBean();
                        bean.setId(audiences.getJSONObject(i).getInt("lcgrefid"));
                        bean.setLcgqutrefid(audiences.getJSONObject(i).getInt("lcgqutrefid"));
                        bean.setName(audiences.getJSONObject(i).getString("grpname"));
                        bean.setGroupIcon(audiences.getJSONObject(i).getString("grpiconurl"));

                        // Groups this post was already forwarded to come back pre-selected.
                        bean.setSelectedGroup(audiences.getJSONObject(i).getBoolean("forwarded"));
                        groupCreateBeans.add(bean);
                    }
                }
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setChannelBeans(channelBeans);
            commonBean.setAudSetBeans(groupCreateBeans);

        }catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }

    /**
     * Parses read receipts for a post, grouped by group name. A group can appear in both readBy
     * and notSeenBy, once per list, and groups with an empty list on a side are left out of that
     * side.
     */
    public PostInfoCommonBean postInfoParsing(String response){
        String status = "",message = "";
        PostInfoCommonBean commonBean = new PostInfoCommonBean();
        ArrayList<PostInfoGroupBean> readBy = new ArrayList<>();
        ArrayList<PostInfoGroupBean> notSeenyBy = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");
            // Counts individual participants who have not seen the post, across all groups. For
            // example, two groups with 3 and 2 notreadinfo entries give 5. It is set only on
            // success.
            int notSeenCount = 0;
            if (status.equalsIgnoreCase("success")){
                if (obj.has("groups")){
                    JSONArray groups = obj.getJSONArray("groups");
                    for (int i = 0; i < groups.length(); i++){
                        if (groups.getJSONObject(i).has("readinfo")){
                            PostInfoGroupBean bean = new PostInfoGroupBean();
                            bean.setName(groups.getJSONObject(i).getString("grpname"));
                            ArrayList<PostInfoParticipantBean> participants = new ArrayList<>();
                            JSONArray groupInfo = groups.getJSONObject(i).getJSONArray("readinfo");
                            for (int j = 0; j < groupInfo.length(); j++) {
                                PostInfoParticipantBean participantBean = new PostInfoParticipantBean();
                                participantBean.setName(groupInfo.getJSONObject(j).getString("usmname"));
                                participantBean.setImageUrl(groupInfo.getJSONObject(j).getString("usmprofilepicurl"));
                                // Only readers have a seen date; not-read entries leave the time
                                // unset.
                                participantBean.setTime(groupInfo.getJSONObject(j).getString("seendate"));
                                participantBean.setSchoolName(groupInfo.getJSONObject(j).getString("schoolname"));
                                // "usmrefid" is optional per participant; when absent the bean
                                // keeps its default.
                                if (groupInfo.getJSONObject(j).has("usmrefid")){
                                    participantBean.setUsmrefid(groupInfo.getJSONObject(j).getInt("usmrefid"));
                                }
                                participants.add(participantBean);
                            }
                            bean.setParticipantBeans(participants);
                            if (participants.size() > 0) {
                                readBy.add(bean);
                            }
                        }
                        if (groups.getJSONObject(i).has("notreadinfo")){
                            PostInfoGroupBean bean = new PostInfoGroupBean();
                            bean.setName(groups.getJSONObject(i).getString("grpname"));
                            ArrayList<PostInfoParticipantBean> participants = new ArrayList<>();
                            JSONArray groupInfo = groups.getJSONObject(i).getJSONArray("notreadinfo");
                            for (int j = 0; j < groupInfo.length(); j++) {
                                PostInfoParticipantBean participantBean = new PostInfoParticipantBean();
                                participantBean.setName(groupInfo.getJSONObject(j).getString("usmname"));
                                participantBean.setImageUrl(groupInfo.getJSONObject(j).getString("usmprofilepicurl"));
                                participantBean.setSchoolName(groupInfo.getJSONObject(j).getString("schoolname"));
                                if (groupInfo.getJSONObject(j).has("usmrefid")){
                                    participantBean.setUsmrefid(groupInfo.getJSONObject(j).getInt("usmrefid"));
                                }
                                participants.add(participantBean);
                                notSeenCount++;
                            }
                            bean.setParticipantBeans(participants);
                            if (participants.size() > 0) {
                                notSeenyBy.add(bean);
                            }
                        }
                    }
                }
                commonBean.setNotSeenCount(notSeenCount);
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setReadBy(readBy);
            commonBean.setNotSeenBy(notSeenyBy);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }

    /**
     * Parses a list of groups. Each entry goes through singleGroupParsing, which swallows its own
     * JSON errors, so one malformed group still yields a (partial) bean in the list rather than
     * aborting the response.
     */
    public GroupCreateCommonBean groupsCreationParsing(String response){
        String status = "",message = "";
        GroupCreateCommonBean commonBean = new GroupCreateCommonBean();
        ArrayList<GroupCreateBean> groupCreateBeans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");

            if (status.equalsIgnoreCase("success")){
                if (obj.has("groups")){
                    JSONArray groups = obj.getJSONArray("groups");
                    for (int i = 0; i < groups.length(); i++){
                        GroupCreateBean groupDetails = singleGroupParsing(groups.getJSONObject(i));

                        groupCreateBeans.add(groupDetails);
                    }
                }
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setGroupCreateBeans(groupCreateBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }


    /**
     * Same as groupsCreationParsing but for a single "group" object; the list holds zero or one
     * bean.
     */
    public GroupCreateCommonBean groupCreationParsing(String response){
        String status = "",message = "";
        GroupCreateCommonBean commonBean = new GroupCreateCommonBean();
        ArrayList<GroupCreateBean> groupCreateBeans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");

            if (status.equalsIgnoreCase("success")){
                if (obj.has("group")){
                    GroupCreateBean groupDetails = singleGroupParsing(obj.getJSONObject("group"));
                    groupCreateBeans.add(groupDetails);
                }
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setGroupCreateBeans(groupCreateBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }


    /**
     * Builds one group bean from a JSON object, defaulting missing optional keys so callers see ""
     * / false / -1 rather than unset fields. A JSONException (e.g. a key present with the wrong
     * type, or a member entry missing a required key) is swallowed, and the partially filled bean
     * is still returned, so fields after the failing key keep whatever the bean had by default.
     */
    private GroupCreateBean singleGroupParsing(JSONObject jsonObject){
        GroupCreateBean bean = new GroupCreateBean();
        try{
            if (jsonObject.has("usmname")){
                bean.setUsmName(jsonObject.getString("usmname"));
            }else {
                bean.setUsmName("");
            }

            if (jsonObject.has("usm-firebase-uid")){
                bean.setUsmFireBaseUID(jsonObject.getString("usm-firebase-uid"));
            }else {
                bean.setUsmFireBaseUID("");
            }

            if (jsonObject.has("lcgrefid")){
                bean.setId(jsonObject.getInt("lcgrefid"));
            }

            if (jsonObject.has("lcgqutrefid")){
                bean.setLcgqutrefid(jsonObject.getInt("lcgqutrefid"));
            }

            if (jsonObject.has("grpname")){
                bean.setName(jsonObject.getString("grpname"));
            }

            if (jsonObject.has("grpdesc")){
                bean.setGroupDescription(jsonObject.getString("grpdesc"));
            }

            if (jsonObject.has("grpiconurl")){
                bean.setGroupIcon(jsonObject.getString("grpiconurl"));
            }else {
                bean.setGroupIcon("");
            }

            if (jsonObject.has("isowner")){
                bean.setIsowner(jsonObject.getBoolean("isowner"));
            }else {
                bean.setIsowner(false);
            }

            if (jsonObject.has("issessionon")){
                bean.setIssessionon(jsonObject.getBoolean("issessionon"));
            }else {
                bean.setIssessionon(false);
            }

            // -1 marks "no gsarefid" in the bean; a real id from the server is expected to be
            // non-negative.
            if (jsonObject.has("gsarefid")){
                bean.setGsarefid(jsonObject.getInt("gsarefid"));
            }else {
                bean.setGsarefid(-1);
            }

            if (jsonObject.has("mutenotification")){
                bean.setMuteNotification(jsonObject.getBoolean("mutenotification"));
            }else {
                bean.setMuteNotification(false);
            }

            if (jsonObject.has("sessionid")){
                bean.setSessionid(jsonObject.getString("sessionid"));
            }else {
                bean.setSessionid("");
            }

            if (jsonObject.has("isBlocked")){
                bean.setBlockedFromSession(jsonObject.getBoolean("isBlocked"));
            }else {
                bean.setBlockedFromSession(false);
            }

            // A missing stream type is treated as "YOUTUBE"; the three yt* fields below are always
            // set, to "" when absent, so they are never left unset.
            if (jsonObject.has("streamtype")){
                bean.setStreamtype(jsonObject.getString("streamtype"));
            }else {
                bean.setStreamtype("YOUTUBE");
            }

            if (jsonObject.has("sessionstartdate")){
                bean.setSessionstartdate(jsonObject.getString("sessionstartdate"));
            }else {
                bean.setSessionstartdate("");
            }

            if (jsonObject.has("sessionenddate")){
                bean.setSessionenddate(jsonObject.getString("sessionenddate"));
            }else {
                bean.setSessionenddate("");
            }

            if (jsonObject.has("groupcode")){
                bean.setGroupCode(jsonObject.getString("groupcode"));
            }else {
                bean.setGroupCode("");
            }

            // The group's own "status" key, not the response-level status read by the callers.
            if (jsonObject.has("status")){
                bean.setGroupStatus(jsonObject.getString("status"));
            }else {
                bean.setGroupStatus("");
            }

            if (jsonObject.has("ytstreaminfo")){
                JSONObject youTubeObject = jsonObject.getJSONObject("ytstreaminfo");

                if (youTubeObject.has("broadcastid")){
                    bean.setYtBroadcastId(youTubeObject.getString("broadcastid"));
                }else {
                    bean.setYtBroadcastId("");
                }

                if (youTubeObject.has("streamid")){
                    bean.setYtstreamId(youTubeObject.getString("streamid"));
                }else {
                    bean.setYtstreamId("");
                }

                if (youTubeObject.has("rtmpurl")){
                    bean.setYtRTMPUrl(youTubeObject.getString("rtmpurl"));
                }else {
                    bean.setYtRTMPUrl("");
                }
            }else {
                bean.setYtBroadcastId("");
                bean.setYtstreamId("");
                bean.setYtRTMPUrl("");
            }

            // Every key inside a member entry is required here: one missing key aborts the whole
            // group via the catch below, dropping this member list and everything parsed after it
            // (notOnFirebaseUsm). Without the key, contacts stay unset rather than empty.
            if (jsonObject.has("grpmembers")) {
                ArrayList<UserContactsBean> groupCreateParticipantBeans = new ArrayList<>();
                JSONArray groupParticipant = jsonObject.getJSONArray("grpmembers");
                for (int j = 0; j < groupParticipant.length(); j++) {
                    JSONObject singleParticipant = groupParticipant.getJSONObject(j);
                    UserContactsBean participantBean = new UserContactsBean();

                    participantBean.setRefid(singleParticipant.getInt("lcmrefid"));
                    participantBean.setContactName(singleParticipant.getString("membername"));
                    participantBean.setContactNumber(singleParticipant.getString("memberphone"));
                    participantBean.setZalvilinUser(singleParticipant.getBoolean("member-has-cl"));
                    participantBean.setUserrefid(singleParticipant.getInt("member-cl-user-id"));
                    participantBean.setUsmName(singleParticipant.getString("member-cl-name"));
                    participantBean.setUsmPic(singleParticipant.getString("member-cl-pic"));
                    participantBean.setFirebaseUID(singleParticipant.getString("member-firebase-uid"));
                    participantBean.setMemberstatus(singleParticipant.getString("memberstatus"));
                    participantBean.setRequestMessage(singleParticipant.getString("memberstatusmessage"));

                    participantBean.setEmail(singleParticipant.getString("member-cl-email"));
                    participantBean.setSchool(singleParticipant.getString("member-cl-school"));

                    groupCreateParticipantBeans.add(participantBean);
                }
                bean.setContactsBeans(groupCreateParticipantBeans);
            }

            // Entries here use "member-cl-mobile" for the phone, unlike "memberphone" in
            // grpmembers, and carry no lcmrefid, contact name or member-has-cl flag.
            if (jsonObject.has("notOnFirebaseUsm")) {
                ArrayList<UserContactsBean> notFirebaseMembers = new ArrayList<>();
                JSONArray notFirebaseUsers = jsonObject.getJSONArray("notOnFirebaseUsm");
                for (int j = 0; j < notFirebaseUsers.length(); j++) {
                    JSONObject singleParticipant = notFirebaseUsers.getJSONObject(j);
                    UserContactsBean participantBean = new UserContactsBean();

                    participantBean.setUserrefid(singleParticipant.getInt("member-cl-user-id"));
                    participantBean.setUsmName(singleParticipant.getString("member-cl-name"));
                    participantBean.setContactNumber(singleParticipant.getString("member-cl-mobile"));
                    participantBean.setUsmPic(singleParticipant.getString("member-cl-pic"));
                    participantBean.setFirebaseUID(singleParticipant.getString("member-firebase-uid"));
                    participantBean.setMemberstatus(singleParticipant.getString("memberstatus"));
                    participantBean.setRequestMessage(singleParticipant.getString("memberstatusmessage"));

                    participantBean.setEmail(singleParticipant.getString("member-cl-email"));
                    participantBean.setSchool(singleParticipant.getString("member-cl-school"));

                    notFirebaseMembers.add(participantBean);
                }
                bean.setNotFireBaseMembers(notFirebaseMembers);
            }

        }catch (JSONException e){

        }
        return bean;
    }


}
