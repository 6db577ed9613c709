package com.zalvilin.beans;

/**
 * One notification stored on the device.
 */
public class NotificationBean {

    /**
     * Defaults to 0 until set, so an unset id cannot be told apart from an id of 0.
     */
    private int notrefid;
    private String messageType;
    private String payload;
    private String startFrom;
    /**
     * A primitive, so a new instance reads as not seen (false) until setHasseen(true) is called.
     */
    private boolean hasseen;

    public int getNotrefid() {
        return notrefid;
    }

    public void setNotrefid(int notrefid) {
        this.notrefid = notrefid;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(String startFrom) {
        this.startFrom = startFrom;
    }

    public boolean getHasseen() {
        return hasseen;
    }

    public void setHasseen(boolean hasseen) {
        this.hasseen = hasseen;
    }
}
