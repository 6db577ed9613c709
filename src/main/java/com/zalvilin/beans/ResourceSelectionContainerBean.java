package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the resource selections.
 */
public class ResourceSelectionContainerBean {

    private String status;
    private String message;
    private ArrayList<ResourceSelectionBean> resourceSelectionBeans;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until set, so readers must handle a
     * response without selections.
     */
    public ArrayList<ResourceSelectionBean> getResourceSelectionBeans() {
        return resourceSelectionBeans;
    }

    public void setResourceSelectionBeans(ArrayList<ResourceSelectionBean> resourceSelectionBeans) {
        this.resourceSelectionBeans = resourceSelectionBeans;
    }
}
