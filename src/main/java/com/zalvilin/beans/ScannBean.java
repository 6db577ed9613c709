package com.zalvilin.beans;

/**
 * How long a post was seen.
 */
public class ScannBean {

    private int postid;
    private int seenlength;
    /**
     * Kept as text and never parsed here, so its format is whatever the setter was given.
     */
    private String time;

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public int getSeenlength() {
        return seenlength;
    }

    public void setSeenlength(int seenlength) {
        this.seenlength = seenlength;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
