package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One helpful mark on a lesson post.
 */
public class LPFeedLikeBean implements Serializable {

    /**
     * Strings default to empty and ints to 0, so an unset bean renders blanks instead of null.
     */
    private String userSchool = "";
    private String usmname = "";
    /**
     * The ids default to 0 when unset, and 0 cannot be told apart from a real id of 0.
     */
    private int usmrefid;
    private String userpic = "";
    private int localDbId;
    private int rchrefid;
    /**
     * Two separate date strings are kept. Neither is parsed or checked here, so each has whatever
     * format its setter was given.
     */
    private String actualhelpfuldate = "";
    private String helpfuldate = "";

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public String getUsmname() {
        return usmname;
    }

    public void setUsmname(String usmname) {
        this.usmname = usmname;
    }

    public int getUsmrefid() {
        return usmrefid;
    }

    public void setUsmrefid(int usmrefid) {
        this.usmrefid = usmrefid;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public void setLocalDbId(int localDbId) {
        this.localDbId = localDbId;
    }

    public int getRchrefid() {
        return rchrefid;
    }

    public void setRchrefid(int rchrefid) {
        this.rchrefid = rchrefid;
    }

    public String getActualhelpfuldate() {
        return actualhelpfuldate;
    }

    public void setActualhelpfuldate(String actualhelpfuldate) {
        this.actualhelpfuldate = actualhelpfuldate;
    }

    public String getHelpfuldate() {
        return helpfuldate;
    }

    public void setHelpfuldate(String helpfuldate) {
        this.helpfuldate = helpfuldate;
    }
}
