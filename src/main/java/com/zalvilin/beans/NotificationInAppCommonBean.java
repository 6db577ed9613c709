package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the in-app notifications to store and the ids of deleted ones.
 */
public class NotificationInAppCommonBean {

    private String status;
    private String message;
    /**
     * Null until set, so check it before iterating.
     */
    private ArrayList<NotificationInAppBean> notificationInAppBeens;
    /**
     * The list holds boxed Integers, and list.remove(id) with an int argument removes by index,
     * not by value. Pass Integer.valueOf(id) to remove a given id.
     */
    private ArrayList<Integer> deletedNotifications;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<NotificationInAppBean> getNotificationInAppBeens() {
        return notificationInAppBeens;
    }

    public void setNotificationInAppBeens(ArrayList<NotificationInAppBean> notificationInAppBeens) {
        this.notificationInAppBeens = notificationInAppBeens;
    }

    public ArrayList<Integer> getDeletedNotifications() {
        return deletedNotifications;
    }

    public void setDeletedNotifications(ArrayList<Integer> deletedNotifications) {
        this.deletedNotifications = deletedNotifications;
    }
}
