package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding a list of groups.
 */
public class GroupCreateCommonBean {

    private String message;
    /**
     * status starts empty so it can be compared before being set. message and the group list start
     * null.
     */
    private String status = "";
    private ArrayList<GroupCreateBean> groupCreateBeans;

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

    public ArrayList<GroupCreateBean> getGroupCreateBeans() {
        return groupCreateBeans;
    }

    public void setGroupCreateBeans(ArrayList<GroupCreateBean> groupCreateBeans) {
        this.groupCreateBeans = groupCreateBeans;
    }
}
