package com.zalvilin.classes;

import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.learning.EduposseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answers of the live class requests (NetworkCallForLiveClasses). Like EduposseParser,
 * every parser reads "status" and "message" first and returns a bean that is never null; after a
 * JSONException the bean keeps what was read before it.
 */
public class EduposseParser2 {

    /**
     * The live session of a class group (get_session_info_for_youtube). On success the session
     * keys sit at the top level and are all optional: sessionid, gsarefid, streamtype (default the
     * same as EduposseParser's group parser), sessionstartdate, sessionenddate, isBlocked, and
     * ytstreaminfo {broadcastid, streamid, rtmpurl}; missing strings are "".
     */
    public LiveStreamInfoBean parsingForLiveStreamingDetails(String response) {
        LiveStreamInfoBean bean = new LiveStreamInfoBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when status or message is missing. The bean then has neither, and
            // the session fields stay unset.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            bean.setStatus(status);
            bean.setMessage(message);
            // Any other status leaves only status and message set.
            if (status.equalsIgnoreCase("success")) {
                bean.setSessionId(jsonObject.optString("sessionid", ""));
                bean.setGroupSessionRefid(jsonObject.optString("gsarefid", ""));
                bean.setStreamtype(jsonObject.optString("streamtype", "YOUTUBE"));
                bean.setSessionstartdate(jsonObject.optString("sessionstartdate", ""));
                bean.setSessionenddate(jsonObject.optString("sessionenddate", ""));
                // optBoolean also accepts the strings "true" and "false".
                bean.setSessionBlocked(jsonObject.optBoolean("isBlocked", false));
                // optJSONObject gives null when the key is missing or holds something other than
                // an object.
                JSONObject streamInfo = jsonObject.optJSONObject("ytstreaminfo");
                if (streamInfo != null) {
                    bean.setYtBroadcastId(streamInfo.optString("broadcastid", ""));
                    bean.setYtstreamId(streamInfo.optString("streamid", ""));
                    bean.setYtRTMPUrl(streamInfo.optString("rtmpurl", ""));
                } else {
                    bean.setYtBroadcastId("");
                    bean.setYtstreamId("");
                    bean.setYtRTMPUrl("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return bean;
    }

    /**
     * The answer of a stream state change (going live, ending the session, blocking a
     * participant): only status and message are used.
     */
    public LiveStreamInfoBean parsingForMakeLiveStream(String response) {
        LiveStreamInfoBean bean = new LiveStreamInfoBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Status is set first, so a missing message still leaves the status readable.
            bean.setStatus(jsonObject.getString("status"));
            bean.setMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return bean;
    }
}
