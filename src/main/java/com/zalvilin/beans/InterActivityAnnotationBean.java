package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One annotation shown during a video.
 */
public class InterActivityAnnotationBean implements Serializable {

    /**
     * All strings default to empty and ids to 0, so a bean read before it is filled yields blanks
     * rather than null. Every field is a String or int, so it serializes with no further
     * requirements.
     */
    private String downloadurl = "";
    private int inaid;
    private int anid;
    private String antitle = "";
    private String andescription = "";

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getInaid() {
        return inaid;
    }

    public void setInaid(int inaid) {
        this.inaid = inaid;
    }

    public int getAnid() {
        return anid;
    }

    public void setAnid(int anid) {
        this.anid = anid;
    }

    public String getAntitle() {
        return antitle;
    }

    public void setAntitle(String antitle) {
        this.antitle = antitle;
    }

    public String getAndescription() {
        return andescription;
    }

    public void setAndescription(String andescription) {
        this.andescription = andescription;
    }
}
