package com.zalvilin.beans;

/**
 * One participant in the post information response.
 */
public class PostInfoParticipantBean {

    /**
     * Defaults to 0 until set.
     */
    private int usmrefid;
    private String name;
    private String imageUrl;
    private String schoolName;
    /**
     * Kept as text and not parsed here, so comparing two values compares strings.
     */
    private String time;

    public int getUsmrefid() {
        return usmrefid;
    }

    public void setUsmrefid(int usmrefid) {
        this.usmrefid = usmrefid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
