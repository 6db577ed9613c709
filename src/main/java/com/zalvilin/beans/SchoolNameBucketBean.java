package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the schools of a training.
 */
public class SchoolNameBucketBean {

    private String status;
    private String message;
    /**
     * Stored separately from beans. Nothing here keeps it in step with whether that list is empty
     * or null.
     */
    private boolean trnhasschools;
    private ArrayList<SchoolNameBean> beans;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTrnhasschools(boolean trnhasschools) {
        this.trnhasschools = trnhasschools;
    }

    public void setBeans(ArrayList<SchoolNameBean> beans) {
        this.beans = beans;
    }
}
