package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the list of partners.
 */
public class PartnerBucketBean {

    private String status;
    private String message;
    /**
     * Null until setPartnerBeans is called. The getter hands out the stored list itself, not a
     * copy.
     */
    private ArrayList<PartnerBean> partnerBeans;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<PartnerBean> getPartnerBeans() {
        return partnerBeans;
    }

    public void setPartnerBeans(ArrayList<PartnerBean> partnerBeans) {
        this.partnerBeans = partnerBeans;
    }
}
