package com.zalvilin.beans;

import java.io.File;
import java.io.Serializable;

/**
 * One image of a post carousel, with its size and the local file once downloaded.
 */
public class CarsoualBean implements Serializable {

    /**
     * Serializable without a serialVersionUID, so the JVM derives the id from the class shape.
     * Adding or removing a field makes previously serialized beans fail to read back with
     * InvalidClassException.
     */
    private int carouselid;
    private String imgurl = "";
    private int imgindex;
    private String docName = "";
    private int imgHeight;
    private int imgWidth;
    /**
     * Stays null until a file is set. java.io.File is Serializable, so serializing this bean
     * carries only the path, not the image bytes.
     */
    private File f;

    public int getCarouselid() {
        return carouselid;
    }

    public void setCarouselid(int carouselid) {
        this.carouselid = carouselid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getImgindex() {
        return imgindex;
    }

    public void setImgindex(int imgindex) {
        this.imgindex = imgindex;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public File getF() {
        return f;
    }

    public void setF(File f) {
        this.f = f;
    }
}
