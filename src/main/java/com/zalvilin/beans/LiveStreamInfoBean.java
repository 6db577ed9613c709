package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One live session with its stream ids and times.
 */
public class LiveStreamInfoBean implements Serializable {

    /**
     * status and streamtype default to empty. The ids, dates and message stay null until set, so
     * callers must null-check them.
     */
    private String status = "";
    private String streamtype = "";
    private String sessionId;
    private String groupSessionRefid;
    /**
     * Session dates are kept as unparsed strings. No format, and no start-before-end order, is
     * checked here.
     */
    private String sessionstartdate;
    private String sessionenddate;
    /**
     * This is a primitive, so it defaults to false when never set.
     */
    private boolean sessionBlocked;
    private String ytBroadcastId;
    private String ytstreamId;
    /**
     * This is held as a plain string; nothing here checks that it is a valid RTMP URL.
     */
    private String ytRTMPUrl;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getGroupSessionRefid() {
        return groupSessionRefid;
    }

    public void setGroupSessionRefid(String groupSessionRefid) {
        this.groupSessionRefid = groupSessionRefid;
    }

    public void setSessionstartdate(String sessionstartdate) {
        this.sessionstartdate = sessionstartdate;
    }

    public void setSessionenddate(String sessionenddate) {
        this.sessionenddate = sessionenddate;
    }

    public void setSessionBlocked(boolean sessionBlocked) {
        this.sessionBlocked = sessionBlocked;
    }

    public String getYtBroadcastId() {
        return ytBroadcastId;
    }

    public void setYtBroadcastId(String ytBroadcastId) {
        this.ytBroadcastId = ytBroadcastId;
    }

    public String getYtstreamId() {
        return ytstreamId;
    }

    public void setYtstreamId(String ytstreamId) {
        this.ytstreamId = ytstreamId;
    }

    public String getYtRTMPUrl() {
        return ytRTMPUrl;
    }

    public void setYtRTMPUrl(String ytRTMPUrl) {
        this.ytRTMPUrl = ytRTMPUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
