package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding the placeholder organisation cards.
 */
public class DummyCommonOrganizationBean {

    private String message;
    /**
     * status starts empty so it can be compared before being set. The card list starts null and
     * needs a check before iterating.
     */
    private String status = "";
    private ArrayList<DummyOrganizationBean> dummyOrganizationBeans;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<DummyOrganizationBean> getDummyOrganizationBeans() {
        return dummyOrganizationBeans;
    }

    public void setDummyOrganizationBeans(ArrayList<DummyOrganizationBean> dummyOrganizationBeans) {
        this.dummyOrganizationBeans = dummyOrganizationBeans;
    }
}
