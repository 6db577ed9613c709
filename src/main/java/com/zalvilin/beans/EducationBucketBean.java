package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding the education entries of a profile.
 */
public class EducationBucketBean {

    private String message;
    private String status;
    /**
     * Null until setEducationBeans is called, and the setter stores the given list itself.
     */
    private ArrayList<EducationBean> educationBeans;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEducationBeans(ArrayList<EducationBean> educationBeans) {
        this.educationBeans = educationBeans;
    }
}
