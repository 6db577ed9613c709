package com.zalvilin.beans;

/**
 * Parsed response of an image upload.
 */
public class ImageUploadBean {

    private String message;
    /**
     * Status starts as an empty string, not null, so getStatus can be compared without a null
     * check before it is set. The other fields stay null until set.
     */
    private String status = "";
    private String fileurl;
    private String imageName;
    private String imagePath;
    private int domRefid;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDomRefid(int domRefid) {
        this.domRefid = domRefid;
    }
}
