package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding the user's certificates.
 */
public class CertDetailsCommonBean {

    /**
     * Stays null until set. Code that only sets status and leaves message null still works.
     */
    private String message;
    private String status = "";
    /**
     * Stays null until set, unlike status which starts as "". Check this for null before iterating
     * over a response.
     */
    private ArrayList<CertDetailBean> certDetailBeen;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CertDetailBean> getCertDetailBeen() {
        return certDetailBeen;
    }

    public void setCertDetailBeen(ArrayList<CertDetailBean> certDetailBeen) {
        this.certDetailBeen = certDetailBeen;
    }
}
