package com.zalvilin.beans;

/**
 * Parsed response of a comment call: its status, message and the comment returned.
 */
public class CommenBeanForStatus {

    /**
     * All three fields start null; the class offers setters only.
     */
    private String message;
    private String status;
    private ChannelCommentBean channelCommentBean;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChannelCommentBean(ChannelCommentBean channelCommentBean) {
        this.channelCommentBean = channelCommentBean;
    }
}
