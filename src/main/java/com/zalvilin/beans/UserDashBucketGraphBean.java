package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the monthly activity graph of a user.
 */
public class UserDashBucketGraphBean {

    private String status;
    private String message;
    /**
     * Null until set. getData returns the list itself, so edits made through it change this bean.
     */
    private ArrayList<UserDashGraphBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<UserDashGraphBean> getData() {
        return data;
    }

    public void setData(ArrayList<UserDashGraphBean> data) {
        this.data = data;
    }
}
