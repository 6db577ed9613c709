package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the list of organisations.
 */
public class OraganizationCommonBean {

    private String status;
    private String message;
    /**
     * Null until setOrganisations is called. The getter returns the stored list itself, so changes
     * made to it show up in this bean.
     */
    private ArrayList<OraganizationDetailBean> organisations;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<OraganizationDetailBean> getOrganisations() {
        return organisations;
    }

    public void setOrganisations(ArrayList<OraganizationDetailBean> organisations) {
        this.organisations = organisations;
    }
}
