package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with training instances.
 */
public class TrainingInstanceBucketBean {

    private String status;
    private String message;
    /**
     * Unlike TraRegOnCloseBean, this list has no initializer, so it stays null when never set.
     * Check it before iterating.
     */
    private ArrayList<TrainingInstanceBean> beans;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<TrainingInstanceBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<TrainingInstanceBean> beans) {
        this.beans = beans;
    }
}
