package com.zalvilin.beans;

/**
 * Parsed response of a comment deletion.
 */
public class DeleteCmtBean {

    private String message;
    /**
     * Starts empty rather than null, so getStatus() can be compared before any status is set.
     * message starts null.
     */
    private String status = "";
    private String exception;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
