package com.zalvilin.beans;

/**
 * One animation event with its payload.
 */
public class AnimationBean {

    /**
     * Both fields are null until set.
     */
    private String payload;
    private String eventType;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
