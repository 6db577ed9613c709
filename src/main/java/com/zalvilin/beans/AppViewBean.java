package com.zalvilin.beans;

/**
 * One stored app view template: its type and its view properties as JSON text.
 */
public class AppViewBean {

    /**
     * Both default to "". The empty viewProp is not valid JSON, so check for it before parsing.
     */
    private String type = "";
    private String viewProp = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewProp() {
        return viewProp;
    }

    public void setViewProp(String viewProp) {
        this.viewProp = viewProp;
    }
}
