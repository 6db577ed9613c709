package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response of a post forward: the posts and the audiences already reached.
 */
public class ForwardCommonChannelAudSetBean {

    private String message;
    private String status;
    /**
     * Both lists start null, and each setter stores the given list itself. alreadyForwarded reads
     * false until set.
     */
    private ArrayList<PublishersChannelBean> channelBeans;
    private boolean alreadyForwarded;
    private ArrayList<GroupCreateBean> audSetBeans;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChannelBeans(ArrayList<PublishersChannelBean> channelBeans) {
        this.channelBeans = channelBeans;
    }

    public void setAlreadyForwarded(boolean alreadyForwarded) {
        this.alreadyForwarded = alreadyForwarded;
    }

    public void setAudSetBeans(ArrayList<GroupCreateBean> audSetBeans) {
        this.audSetBeans = audSetBeans;
    }
}
