package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the channels a user can publish to.
 */
public class PublishersChannelBucketBean {

    private String status;
    private String message;
    private ArrayList<PublishersChannelBean> publishersChannelBeans;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * bean. It is null until the setter runs.
     */
    public ArrayList<PublishersChannelBean> getPublishersChannelBeans() {
        return publishersChannelBeans;
    }

    public void setPublishersChannelBeans(ArrayList<PublishersChannelBean> publishersChannelBeans) {
        this.publishersChannelBeans = publishersChannelBeans;
    }
}
