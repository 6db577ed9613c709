package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One group a post was published in.
 */
public class ChannelPublishedOnBean implements Serializable {

    /**
     * Serializable without a serialVersionUID. Changing the fields breaks reading back previously
     * serialized beans.
     */
    private int lcgrefid;
    /**
     * Both ids read 0 until set.
     */
    private int lcgqutrefid;
    /**
     * Name and icon URL start as "", so they are non-null until a setter passes null.
     */
    private String grpname = "";
    private String grpiconurl = "";

    public int getLcgrefid() {
        return lcgrefid;
    }

    public void setLcgrefid(int lcgrefid) {
        this.lcgrefid = lcgrefid;
    }

    public int getLcgqutrefid() {
        return lcgqutrefid;
    }

    public void setLcgqutrefid(int lcgqutrefid) {
        this.lcgqutrefid = lcgqutrefid;
    }

    public String getGrpname() {
        return grpname;
    }

    public void setGrpname(String grpname) {
        this.grpname = grpname;
    }

    public String getGrpiconurl() {
        return grpiconurl;
    }

    public void setGrpiconurl(String grpiconurl) {
        this.grpiconurl = grpiconurl;
    }
}
