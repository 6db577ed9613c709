package com.zalvilin.beans;

/**
 * One notification master rule.
 */
public class NotificationMasterRuleBean {

    /**
     * notrefid, notid and notversion default to 0 when never set.
     */
    private int notrefid;
    private int notid;
    private int notversion;
    private String event;
    private String objtype;
    /**
     * objid is a String here, while NotificationInAppBean holds objid as an int. Matching the two
     * needs a conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    private String objid;
    private String layout;
    private String schedule;
    private String startoflife;
    private String endoflife;
    private String wallInfo;
    /**
     * A primitive, so a new rule starts with hasParsed set to false.
     */
    private boolean hasParsed;

    public void setNotrefid(int notrefid) {
        this.notrefid = notrefid;
    }

    public void setNotid(int notid) {
        this.notid = notid;
    }

    public void setNotversion(int notversion) {
        this.notversion = notversion;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setStartoflife(String startoflife) {
        this.startoflife = startoflife;
    }

    public void setEndoflife(String endoflife) {
        this.endoflife = endoflife;
    }

    public void setWallInfo(String wallInfo) {
        this.wallInfo = wallInfo;
    }

    public void setHasParsed(boolean hasParsed) {
        this.hasParsed = hasParsed;
    }
}
