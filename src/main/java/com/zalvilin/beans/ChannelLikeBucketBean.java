package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding the likes of a post.
 */
public class ChannelLikeBucketBean {

    private String message;
    /**
     * Starts null here, while the other response beans start status as "". Compare it null-safely.
     */
    private String status;
    /**
     * Stays null until set, so a response with no likes may leave it null rather than empty.
     */
    private ArrayList<ChannelLikeBean> beans;
    private int totalNotifications;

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

    public ArrayList<ChannelLikeBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<ChannelLikeBean> beans) {
        this.beans = beans;
    }

    public int getTotalNotifications() {
        return totalNotifications;
    }

    public void setTotalNotifications(int totalNotifications) {
        this.totalNotifications = totalNotifications;
    }
}
