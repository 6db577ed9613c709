package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the states of a country.
 */
public class StateBucketBean {

    private String status;
    private String message;
    private String countryname;
    private ArrayList<StateBean> stateBeans;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    /**
     * Returns the stored list itself, so changes to it show up here. It is null when setStateBeans
     * was never called.
     */
    public ArrayList<StateBean> getStateBeans() {
        return stateBeans;
    }

    public void setStateBeans(ArrayList<StateBean> stateBeans) {
        this.stateBeans = stateBeans;
    }
}
