package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One external image of a lesson post.
 */
public class LPFeedImageSetBean implements Serializable {

    /**
     * Both fields stay null until set, unlike most string fields in these beans.
     */
    private String imageurl;
    private String filename;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
