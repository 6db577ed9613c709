package com.zalvilin.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed response holding a page of comments of a post.
 */
public class CommentsBn {

    private String message;
    /**
     * Only status starts empty; message and exception stay null until set.
     */
    private String status = "";
    private String exception;
    /**
     * Reads 0 when never set.
     */
    private int commentsRemaining;
    /**
     * Starts empty, so getCmntList returns a list that can be iterated unless setCmntList was
     * given null.
     */
    private List<ChannelCommentBean> cmntList = new ArrayList<>();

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

    public int getCommentsRemaining() {
        return commentsRemaining;
    }

    public void setCommentsRemaining(int commentsRemaining) {
        this.commentsRemaining = commentsRemaining;
    }

    public List<ChannelCommentBean> getCmntList() {
        return cmntList;
    }

    public void setCmntList(List<ChannelCommentBean> cmntList) {
        this.cmntList = cmntList;
    }
}
