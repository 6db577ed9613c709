package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response to uploaded contacts.
 */
public class UserContactsResponseBean {

    private String status;
    private String message;
    /**
     * No initializer, so beans is null when never set. The getter returns the live list rather
     * than a copy.
     */
    private ArrayList<UserContactsObjectBean> beans;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<UserContactsObjectBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<UserContactsObjectBean> beans) {
        this.beans = beans;
    }
}
