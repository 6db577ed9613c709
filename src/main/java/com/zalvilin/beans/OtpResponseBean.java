package com.zalvilin.beans;

/**
 * Server response to an OTP request.
 */
public class OtpResponseBean {

    private String status;
    private String message;
    private String otp;
    /**
     * Holds text, not a boolean, so callers compare strings. A null here fails any equals call
     * made on it.
     */
    private String readSms;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getReadSms() {
        return readSms;
    }

    public void setReadSms(String readSms) {
        this.readSms = readSms;
    }
}
