package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response that lists the annual planners and resources a user can select.
 */
public class APSelectionContainerBean {

    /**
     * Has a setter but no getter here.
     */
    private String message;
    /**
     * Starts as "", so getStatus() never returns null unless null is set.
     */
    private String status = "";
    /**
     * Starts empty, but the setter stores whatever list it gets, including null.
     */
    private ArrayList<APSelectionBean> resourceSelectionBeans = new ArrayList<>();

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<APSelectionBean> getResourceSelectionBeans() {
        return resourceSelectionBeans;
    }

    public void setResourceSelectionBeans(ArrayList<APSelectionBean> resourceSelectionBeans) {
        this.resourceSelectionBeans = resourceSelectionBeans;
    }
}
