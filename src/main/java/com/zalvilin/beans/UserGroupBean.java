package com.zalvilin.beans;

import java.io.Serializable;

/**
 * A group the user belongs to.
 */
public class UserGroupBean implements Serializable {

    /**
     * No serialVersionUID is declared, so adding or changing a field changes the computed one and
     * breaks reading older serialized copies.
     */
    private int lcgrefid;
    private int lcgqutrefid;
    private String grpname;

    public int getLcgrefid() {
        return lcgrefid;
    }

    public void setLcgrefid(int lcgrefid) {
        this.lcgrefid = lcgrefid;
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
}
