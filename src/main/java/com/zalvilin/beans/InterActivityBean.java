package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One interactivity of a video post: a quiz or an annotation shown at a given time.
 */
public class InterActivityBean implements Serializable {

    private int postId;
    private int inaid;
    private String inatype = "";
    private boolean hide;
    private int tick;
    /**
     * Unlike the quiz list below, this list stays null until set, so callers must null-check it
     * before iterating.
     */
    private ArrayList<InterActivityAnnotationBean> interActivityAnnotationBeans;
    /**
     * The quiz list starts empty. Serializing this bean needs every annotation and quiz element to
     * be Serializable, which both bean types are.
     */
    private ArrayList<InterActivityQuizBean> interActivityQuizBeans = new ArrayList<>();

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getInaid() {
        return inaid;
    }

    public void setInaid(int inaid) {
        this.inaid = inaid;
    }

    public String getInatype() {
        return inatype;
    }

    public void setInatype(String inatype) {
        this.inatype = inatype;
    }

    /**
     * This getter uses get rather than is. For a primitive boolean, bean introspection accepts
     * either, so the property is still named hide.
     */
    public boolean getHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public ArrayList<InterActivityAnnotationBean> getInterActivityAnnotationBeans() {
        return interActivityAnnotationBeans;
    }

    public void setInterActivityAnnotationBeans(ArrayList<InterActivityAnnotationBean> interActivityAnnotationBeans) {
        this.interActivityAnnotationBeans = interActivityAnnotationBeans;
    }

    public ArrayList<InterActivityQuizBean> getInterActivityQuizBeans() {
        return interActivityQuizBeans;
    }

    public void setInterActivityQuizBeans(ArrayList<InterActivityQuizBean> interActivityQuizBeans) {
        this.interActivityQuizBeans = interActivityQuizBeans;
    }
}
