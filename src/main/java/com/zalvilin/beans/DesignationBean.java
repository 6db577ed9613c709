package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One designation available for a training.
 */
public class DesignationBean implements Serializable {

    /**
     * Unset ids read 0. All fields are primitives or String, so the whole bean can be serialised
     * as it stands.
     */
    private int trnrefid;
    private int desid;
    private String designation;

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

    public int getDesid() {
        return desid;
    }

    public void setDesid(int desid) {
        this.desid = desid;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
