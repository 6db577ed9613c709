package com.zalvilin.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed response holding the comments of a post.
 */
public class ChannelPostCmtBean {

    private String message;
    /**
     * Starts null. Compare it null-safely.
     */
    private String status;
    private String exception;
    /**
     * Starts as an empty ArrayList. The setter accepts any List and keeps it by reference.
     */
    private List<ChannelCommentBean> cmntList = new ArrayList<>();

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

    public List<ChannelCommentBean> getCmntList() {
        return cmntList;
    }

    public void setCmntList(List<ChannelCommentBean> cmntList) {
        this.cmntList = cmntList;
    }
}
