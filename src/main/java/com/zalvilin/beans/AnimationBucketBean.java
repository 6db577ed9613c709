package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed response holding a list of animation events.
 */
public class AnimationBucketBean {

    private String message;
    /**
     * Starts as "", so getStatus() never returns null unless null is set.
     */
    private String status = "";
    /**
     * Null until set, unlike the list in APSelectionContainerBean, which starts empty.
     */
    private ArrayList<AnimationBean> animationBeans;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<AnimationBean> getAnimationBeans() {
        return animationBeans;
    }

    public void setAnimationBeans(ArrayList<AnimationBean> animationBeans) {
        this.animationBeans = animationBeans;
    }
}
