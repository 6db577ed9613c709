package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Rating, helpful mark and viewing records of one lesson post.
 */
public class FeedTracksBean {

    private int trbrefid;
    private int rchrefid;
    /**
     * Both date strings start empty, so they can be read before a rating or a helpful mark is set.
     */
    private String helpfuldate = "";
    private int id;
    private double rating;
    private String ratingdate = "";
    /**
     * Null until set, which is distinct from false. Unboxing a null helpful throws
     * NullPointerException.
     */
    private Boolean helpful;
    /**
     * Null until setTracks is called, unlike the empty date strings, so check it before iterating.
     */
    private ArrayList<FeedPostTrackBean> tracks;

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public int getRchrefid() {
        return rchrefid;
    }

    public void setRchrefid(int rchrefid) {
        this.rchrefid = rchrefid;
    }

    public String getHelpfuldate() {
        return helpfuldate;
    }

    public void setHelpfuldate(String helpfuldate) {
        this.helpfuldate = helpfuldate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getRatingdate() {
        return ratingdate;
    }

    public void setRatingdate(String ratingdate) {
        this.ratingdate = ratingdate;
    }

    public Boolean getHelpful() {
        return helpful;
    }

    public void setHelpful(Boolean helpful) {
        this.helpful = helpful;
    }

    public ArrayList<FeedPostTrackBean> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<FeedPostTrackBean> tracks) {
        this.tracks = tracks;
    }
}
