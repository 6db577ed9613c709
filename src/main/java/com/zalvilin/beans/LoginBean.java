package com.zalvilin.beans;

/**
 * Parsed response of a login call.
 */
public class LoginBean {

    /**
     * Every field starts null, with no empty-string defaults, so each value stays null until its
     * setter runs.
     */
    private String message;
    private String status;
    /**
     * Setter names keep the underscores, so bean introspection sees properties such as first_name
     * and email_id, matching the fields.
     */
    private String first_name;
    private String last_name;
    private String email_id;
    private String gender;
    private String userpicture;
    private String userprofilepicture;
    private String mobile_no;
    private String exception;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserpicture(String userpicture) {
        this.userpicture = userpicture;
    }

    public void setUserprofilepicture(String userprofilepicture) {
        this.userprofilepicture = userprofilepicture;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
