package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response to a search, split into wall, resource and training results.
 */
public class SearchBucketBean {

    private String status;
    private String message;
    /**
     * The three counts are stored apart from their lists. Nothing here keeps wallCount equal to
     * wallSearchBeans.size(), so a count of 25 can sit beside a list of 5.
     */
    private int wallCount;
    private int resourcesCount;
    private int trainingCount;
    private ArrayList<SearchDeatilBean> wallSearchBeans;
    private ArrayList<SearchDeatilBean> resourcesSearchBeans;
    private ArrayList<SearchDeatilBean> trainingSearchBeans;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getWallCount() {
        return wallCount;
    }

    public void setWallCount(int wallCount) {
        this.wallCount = wallCount;
    }

    public int getResourcesCount() {
        return resourcesCount;
    }

    public void setResourcesCount(int resourcesCount) {
        this.resourcesCount = resourcesCount;
    }

    public int getTrainingCount() {
        return trainingCount;
    }

    public void setTrainingCount(int trainingCount) {
        this.trainingCount = trainingCount;
    }

    /**
     * Each list getter returns the stored list itself, not a copy. A list that was never set is
     * null rather than empty.
     */
    public ArrayList<SearchDeatilBean> getWallSearchBeans() {
        return wallSearchBeans;
    }

    public void setWallSearchBeans(ArrayList<SearchDeatilBean> wallSearchBeans) {
        this.wallSearchBeans = wallSearchBeans;
    }

    public ArrayList<SearchDeatilBean> getResourcesSearchBeans() {
        return resourcesSearchBeans;
    }

    public void setResourcesSearchBeans(ArrayList<SearchDeatilBean> resourcesSearchBeans) {
        this.resourcesSearchBeans = resourcesSearchBeans;
    }

    public ArrayList<SearchDeatilBean> getTrainingSearchBeans() {
        return trainingSearchBeans;
    }

    public void setTrainingSearchBeans(ArrayList<SearchDeatilBean> trainingSearchBeans) {
        this.trainingSearchBeans = trainingSearchBeans;
    }
}
