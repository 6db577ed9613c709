package com.zalvilin.beans;

/**
 * One contact in the server response to uploaded contacts.
 */
public class UserContactsObjectBean {

    /**
     * Defaults to 0 when the response omits it.
     */
    private int localDbId;
    private String contactNumber;
    /**
     * status and info are kept as the strings received. This class checks no values.
     */
    private String status;
    private String info;

    public void setLocalDbId(int localDbId) {
        this.localDbId = localDbId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
