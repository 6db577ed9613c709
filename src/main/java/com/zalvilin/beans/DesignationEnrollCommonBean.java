package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One labelled level of choices used in the enrolment forms.
 */
public class DesignationEnrollCommonBean {

    private String message;
    private String status;
    private String label;
    private String level;
    /**
     * Starts as an empty list, and the getter returns that same list, so callers may add choices
     * through it. setLocationBeans replaces it outright.
     */
    private ArrayList<DesignationEnrollBean> locationBeans = new ArrayList<>();

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public ArrayList<DesignationEnrollBean> getLocationBeans() {
        return locationBeans;
    }

    public void setLocationBeans(ArrayList<DesignationEnrollBean> locationBeans) {
        this.locationBeans = locationBeans;
    }
}
