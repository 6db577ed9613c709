package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One state of a training instance.
 */
public class TrainingInstancesStateBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing
     * or retyping a field makes older serialized copies fail to read.
     */
    private int trnrefid;
    private int trbrefid;
    /**
     * state is a bare int. This class defines no allowed values and checks none.
     */
    private int state;
    private String title;
    private String description;

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
