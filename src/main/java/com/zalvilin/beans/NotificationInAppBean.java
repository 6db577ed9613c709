package com.zalvilin.beans;

import java.io.Serializable;

/**
 * An in-app notification rule, stored locally and shown by the in-app alarm services.
 */
public class NotificationInAppBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and instances serialized before the change then fail with
     * InvalidClassException.
     */
    private int nrrrefid;
    private String objtype;
    private int objid;
    private String nottext;
    private String unit;
    /**
     * A String, so a caller that needs a number must parse it, and parsing throws
     * NumberFormatException on non-numeric text.
     */
    private String value;
    private String operator;
    private String target;
    /**
     * interval, maxoccurences and numberOfTimesOccured are ints that default to 0. This class does
     * not compare numberOfTimesOccured with maxoccurences or stop it from going past it.
     */
    private int interval;
    private int maxoccurences;
    /**
     * expirydate, startDate and lastShown are held as strings. This class does not parse them or
     * check their format.
     */
    private String expirydate;
    private int subObjectId;
    private String startDate;
    private String subObjectType;
    private String priority;
    private String dialogType;
    private String lastShown;
    private int numberOfTimesOccured;
    private String screen;

    public int getNrrrefid() {
        return nrrrefid;
    }

    public void setNrrrefid(int nrrrefid) {
        this.nrrrefid = nrrrefid;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

    public int getObjid() {
        return objid;
    }

    public void setObjid(int objid) {
        this.objid = objid;
    }

    public String getNottext() {
        return nottext;
    }

    public void setNottext(String nottext) {
        this.nottext = nottext;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMaxoccurences() {
        return maxoccurences;
    }

    public void setMaxoccurences(int maxoccurences) {
        this.maxoccurences = maxoccurences;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public int getSubObjectId() {
        return subObjectId;
    }

    public void setSubObjectId(int subObjectId) {
        this.subObjectId = subObjectId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSubObjectType() {
        return subObjectType;
    }

    public void setSubObjectType(String subObjectType) {
        this.subObjectType = subObjectType;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public String getLastShown() {
        return lastShown;
    }

    public void setLastShown(String lastShown) {
        this.lastShown = lastShown;
    }

    public int getNumberOfTimesOccured() {
        return numberOfTimesOccured;
    }

    public void setNumberOfTimesOccured(int numberOfTimesOccured) {
        this.numberOfTimesOccured = numberOfTimesOccured;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
