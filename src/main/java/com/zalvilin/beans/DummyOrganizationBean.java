package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One placeholder organisation card shown before a training is joined.
 */
public class DummyOrganizationBean implements Serializable {

    private String imageUrl = "";
    /**
     * Both sizes read 0 until set, so any ratio taken from them must guard against a zero divisor.
     * A 300 by 150 image gives 0.5.
     */
    private int imageWidth;
    private int imageHeight;
    private String text;
    private int traRefid;
    /**
     * An int rather than a boolean, and it reads 0 until set.
     */
    private int showtrasplash;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTraRefid() {
        return traRefid;
    }

    public void setTraRefid(int traRefid) {
        this.traRefid = traRefid;
    }

    public int getShowtrasplash() {
        return showtrasplash;
    }

    public void setShowtrasplash(int showtrasplash) {
        this.showtrasplash = showtrasplash;
    }
}
