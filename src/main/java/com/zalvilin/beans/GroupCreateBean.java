package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group (class) with its owner, members, chat settings and live session details.
 */
public class GroupCreateBean implements Serializable {

    /**
     * Every String field starts empty and every Boolean field starts null. Text can be read before
     * it is set, but the flags need a null check.
     */
    private int lcgqutrefid;
    private String name = "";
    /**
     * id is a long, while lcgqutrefid and gsarefid are ints. Unset ids read 0.
     */
    private long id;
    private String streamtype = "";
    private String sessionstartdate = "";
    private String sessionenddate = "";
    private String ytBroadcastId = "";
    private String ytstreamId = "";
    private String ytRTMPUrl = "";
    private String groupIcon = "";
    /**
     * A primitive, so it is false until set, unlike the Boolean flags below.
     */
    private boolean selectedGroup;
    private String usmName = "";
    private String usmFireBaseUID = "";
    private String groupDescription = "";
    /**
     * isowner, issessionon, muteNotification and blockedFromSession are null until set. Unboxing
     * any of them into a boolean throws NullPointerException.
     */
    private Boolean isowner;
    private Boolean issessionon;
    private int gsarefid;
    private Boolean muteNotification;
    private String sessionid = "";
    private Boolean blockedFromSession;
    private String groupCode = "";
    private String groupStatus = "";
    /**
     * Starts as an empty list, and getContactsBeans returns this same list, so members added
     * through it stay here. setContactsBeans replaces it and may set null.
     */
    private ArrayList<UserContactsBean> contactsBeans = new ArrayList<>();
    /**
     * Starts null, unlike contactsBeans. Serialising the group also writes both member lists, so
     * their elements must be Serializable too, or writing fails with NotSerializableException.
     */
    private ArrayList<UserContactsBean> notFireBaseMembers;

    public int getLcgqutrefid() {
        return lcgqutrefid;
    }

    public void setLcgqutrefid(int lcgqutrefid) {
        this.lcgqutrefid = lcgqutrefid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }

    public String getSessionstartdate() {
        return sessionstartdate;
    }

    public void setSessionstartdate(String sessionstartdate) {
        this.sessionstartdate = sessionstartdate;
    }

    public String getSessionenddate() {
        return sessionenddate;
    }

    public void setSessionenddate(String sessionenddate) {
        this.sessionenddate = sessionenddate;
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

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setSelectedGroup(boolean selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public String getUsmName() {
        return usmName;
    }

    public void setUsmName(String usmName) {
        this.usmName = usmName;
    }

    public String getUsmFireBaseUID() {
        return usmFireBaseUID;
    }

    public void setUsmFireBaseUID(String usmFireBaseUID) {
        this.usmFireBaseUID = usmFireBaseUID;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public Boolean getIsowner() {
        return isowner;
    }

    public void setIsowner(Boolean isowner) {
        this.isowner = isowner;
    }

    public Boolean getIssessionon() {
        return issessionon;
    }

    public void setIssessionon(Boolean issessionon) {
        this.issessionon = issessionon;
    }

    public int getGsarefid() {
        return gsarefid;
    }

    public void setGsarefid(int gsarefid) {
        this.gsarefid = gsarefid;
    }

    public Boolean getMuteNotification() {
        return muteNotification;
    }

    public void setMuteNotification(Boolean muteNotification) {
        this.muteNotification = muteNotification;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public Boolean getBlockedFromSession() {
        return blockedFromSession;
    }

    public void setBlockedFromSession(Boolean blockedFromSession) {
        this.blockedFromSession = blockedFromSession;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public ArrayList<UserContactsBean> getContactsBeans() {
        return contactsBeans;
    }

    public void setContactsBeans(ArrayList<UserContactsBean> contactsBeans) {
        this.contactsBeans = contactsBeans;
    }

    public void setNotFireBaseMembers(ArrayList<UserContactsBean> notFireBaseMembers) {
        this.notFireBaseMembers = notFireBaseMembers;
    }
}
