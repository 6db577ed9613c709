package com.zalvilin.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed wall feed response: the posts plus the account settings sent with them.
 */
public class ChannelCommonBean {

    private String message;
    /**
     * Starts as "" while message starts null. Only status is non-null on a fresh bean.
     */
    private String status = "";
    private String exception;
    /**
     * Both group lists stay null until set, unlike channelBeans, which starts empty.
     */
    private ArrayList<GroupCreateBean> groupCreateBeans;
    /**
     * Reads 0 until set. Together with androidUpdateMandatory defaulting to false, an unset
     * response never demands an update.
     */
    private int versionCode;
    private ArrayList<UserGroupBean> userGroupBeans;
    private boolean androidUpdateMandatory;
    private String reqdatetime;
    private int totalfeeds;
    /**
     * Starts as an empty list. The setter replaces it by reference and may set it to null.
     */
    private ArrayList<ChannelBean> channelBeans = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public ArrayList<GroupCreateBean> getGroupCreateBeans() {
        return groupCreateBeans;
    }

    public void setGroupCreateBeans(ArrayList<GroupCreateBean> groupCreateBeans) {
        this.groupCreateBeans = groupCreateBeans;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public ArrayList<UserGroupBean> getUserGroupBeans() {
        return userGroupBeans;
    }

    public void setUserGroupBeans(ArrayList<UserGroupBean> userGroupBeans) {
        this.userGroupBeans = userGroupBeans;
    }

    public boolean getAndroidUpdateMandatory() {
        return androidUpdateMandatory;
    }

    public void setAndroidUpdateMandatory(boolean androidUpdateMandatory) {
        this.androidUpdateMandatory = androidUpdateMandatory;
    }

    public void setReqdatetime(String reqdatetime) {
        this.reqdatetime = reqdatetime;
    }

    public int getTotalfeeds() {
        return totalfeeds;
    }

    public void setTotalfeeds(int totalfeeds) {
        this.totalfeeds = totalfeeds;
    }

    public ArrayList<ChannelBean> getChannelBeans() {
        return channelBeans;
    }

    /**
     * Keeps the caller's list by reference. Callers pass a List, but the getter hands out an
     * ArrayList, so the list passed in must be an ArrayList.
     */
    public void setChannelBeans(List<ChannelBean> channelBeans) {
        // Generics are erased, so this cast checks only the runtime class. Any other List
        // implementation throws ClassCastException here. Null passes the cast and leaves the
        // getter returning null.
        this.channelBeans = (ArrayList<ChannelBean>) channelBeans;
    }
}
