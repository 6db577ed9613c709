package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response telling who has and has not seen a post.
 */
public class PostInfoCommonBean {

    private String status;
    private String message;
    /**
     * Stored on its own, not counted from notSeenBy, so it can differ from the number of
     * participants in those groups.
     */
    private int notSeenCount;
    /**
     * Both lists are null until set, and each holds groups. Counting people means summing each
     * group's participantBeans.
     */
    private ArrayList<PostInfoGroupBean> readBy;
    private ArrayList<PostInfoGroupBean> notSeenBy;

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

    public int getNotSeenCount() {
        return notSeenCount;
    }

    public void setNotSeenCount(int notSeenCount) {
        this.notSeenCount = notSeenCount;
    }

    public ArrayList<PostInfoGroupBean> getReadBy() {
        return readBy;
    }

    public void setReadBy(ArrayList<PostInfoGroupBean> readBy) {
        this.readBy = readBy;
    }

    public ArrayList<PostInfoGroupBean> getNotSeenBy() {
        return notSeenBy;
    }

    public void setNotSeenBy(ArrayList<PostInfoGroupBean> notSeenBy) {
        this.notSeenBy = notSeenBy;
    }
}
