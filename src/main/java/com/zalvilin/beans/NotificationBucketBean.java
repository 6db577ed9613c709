package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding a list of notifications.
 */
public class NotificationBucketBean {

    private String message;
    private String status = "";
    /**
     * Starts as an empty list, so getBeans() returns null only after setBeans(null). The getter
     * returns the stored list itself, so adding to it changes this bean.
     */
    private ArrayList<NotificationBean> beans = new ArrayList<>();
    private int totalNotifications;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<NotificationBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<NotificationBean> beans) {
        this.beans = beans;
    }

    public void setTotalNotifications(int totalNotifications) {
        this.totalNotifications = totalNotifications;
    }
}
