package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the notification master rules.
 */
public class NotificationMasterBucketBean {

    private String status;
    private String message;
    /**
     * Stays null until setRuleBeans is called, even when status is already set.
     */
    private ArrayList<NotificationMasterRuleBean> ruleBeans;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRuleBeans(ArrayList<NotificationMasterRuleBean> ruleBeans) {
        this.ruleBeans = ruleBeans;
    }
}
