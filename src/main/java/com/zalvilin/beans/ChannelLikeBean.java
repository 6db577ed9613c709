package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One like on a post.
 */
public class ChannelLikeBean implements Serializable {

    /**
     * Serializable without a serialVersionUID. Changing the set of fields breaks reading back
     * previously serialized likes.
     */
    private String userpicture = "";
    private int userid;
    /**
     * Display strings start as "", so they are non-null until a setter passes null.
     */
    private String username = "";
    /**
     * Two date strings are stored as given. Neither is parsed or checked here, and nothing ties
     * one to the other.
     */
    private String likedate = "";
    private String actuallikedate = "";
    private String userSchool = "";
    /**
     * Primitive fields read false and 0 until set.
     */
    private boolean mentor;
    private int lomrefid;
    private int colId;

    public String getUserpicture() {
        return userpicture;
    }

    public void setUserpicture(String userpicture) {
        this.userpicture = userpicture;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLikedate() {
        return likedate;
    }

    public void setLikedate(String likedate) {
        this.likedate = likedate;
    }

    public String getActuallikedate() {
        return actuallikedate;
    }

    public void setActuallikedate(String actuallikedate) {
        this.actuallikedate = actuallikedate;
    }

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public void setMentor(boolean mentor) {
        this.mentor = mentor;
    }

    public void setLomrefid(int lomrefid) {
        this.lomrefid = lomrefid;
    }

    public void setColId(int colId) {
        this.colId = colId;
    }
}
