package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding the live sessions.
 */
public class LiveStreamCommonInfoBean {

    private String message;
    private String status;
    /**
     * This list stays null until set. message and status also start null, unlike the empty-string
     * defaults in LiveStreamInfoBean.
     */
    private ArrayList<LiveStreamInfoBean> liveStreamInfoBeans;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLiveStreamInfoBeans(ArrayList<LiveStreamInfoBean> liveStreamInfoBeans) {
        this.liveStreamInfoBeans = liveStreamInfoBeans;
    }
}
