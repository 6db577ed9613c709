package com.zalvilin.beans;

/**
 * Parsed response that carries only a status and a message.
 */
public class CommonResponseBean {

    /**
     * Both fields start null, so check for null before comparing the status.
     */
    private String message;
    private String status;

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
}
