package com.zalvilin.beans;

/**
 * One certificate of a user, with its approval state and download URL.
 */
public class CertDetailBean {

    /**
     * Starts null, while certApprovedStatus starts as "". Callers must null-check the URL but not
     * the status.
     */
    private String url;
    private int trbrefid;
    /**
     * Primitive, so an unset bean reads as false rather than null.
     */
    private boolean statusType;
    private int certId;
    private String certApprovedStatus = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public boolean isStatusType() {
        return statusType;
    }

    public void setStatusType(boolean statusType) {
        this.statusType = statusType;
    }

    public int getCertId() {
        return certId;
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    public String getCertApprovedStatus() {
        return certApprovedStatus;
    }

    public void setCertApprovedStatus(String certApprovedStatus) {
        this.certApprovedStatus = certApprovedStatus;
    }
}
