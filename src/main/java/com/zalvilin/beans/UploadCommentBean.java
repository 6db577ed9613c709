package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with comments of a lesson post, or with one comment and its replies.
 */
public class UploadCommentBean {

    /**
     * These four fields are public and have no accessors, so other code reads and writes them
     * directly.
     */
    public String response;
    public String message;
    public ArrayList<ChannelCommentBean> commentDataBeans;
    public ArrayList<UploadCommentDataBean> uploadCommentDataBeans;

    /**
     * totalcomments and commentsRemaining are set separately. Neither is derived from the comment
     * lists.
     */
    private int totalcomments;
    private int commentsRemaining;
    private boolean canmanage;
    private boolean canmoderate;
    /**
     * The same type nests here, so one response can hold another. The type sets no depth limit.
     */
    private UploadCommentBean mainCommentBean;
    private ArrayList<ChannelCommentBean> repliesCommentbeans;

    public void setTotalcomments(int totalcomments) {
        this.totalcomments = totalcomments;
    }

    public int getCommentsRemaining() {
        return commentsRemaining;
    }

    public void setCommentsRemaining(int commentsRemaining) {
        this.commentsRemaining = commentsRemaining;
    }

    public void setCanmanage(boolean canmanage) {
        this.canmanage = canmanage;
    }

    public void setCanmoderate(boolean canmoderate) {
        this.canmoderate = canmoderate;
    }

    public void setMainCommentBean(UploadCommentBean mainCommentBean) {
        this.mainCommentBean = mainCommentBean;
    }

    public ArrayList<ChannelCommentBean> getRepliesCommentbeans() {
        return repliesCommentbeans;
    }

    public void setRepliesCommentbeans(ArrayList<ChannelCommentBean> repliesCommentbeans) {
        this.repliesCommentbeans = repliesCommentbeans;
    }
}
