package com.zalvilin.beans;

/**
 * Parsed response of a like or unlike call.
 */
public class LikeDislikeBean {

    /**
     * All three fields stay null until set; none has a default.
     */
    private String status;
    private String exception;
    private String opcode;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }
}
