package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One labelled level of location choices.
 */
public class LocationCommonBean {

    /**
     * Only message starts null; status, label and level start empty.
     */
    private String message;
    private String status = "";
    private String label = "";
    private String level = "";
    /**
     * The list starts empty, so an unset level iterates zero times. getLocationBeans returns this
     * list itself, so caller edits change the bean.
     */
    private ArrayList<LocationBean> locationBeans = new ArrayList<>();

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public ArrayList<LocationBean> getLocationBeans() {
        return locationBeans;
    }

    public void setLocationBeans(ArrayList<LocationBean> locationBeans) {
        this.locationBeans = locationBeans;
    }
}
