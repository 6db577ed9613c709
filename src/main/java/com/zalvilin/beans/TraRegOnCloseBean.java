package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * The training lists a tab showed, kept for comparison after a refresh.
 */
public class TraRegOnCloseBean {

    /**
     * The three lists start empty, not null. A tab fills in only its own list, and the other
     * lists are still read for the comparison.
     */
    private ArrayList<TrainingInstanceBean> trainingInstanceBeans = new ArrayList<>();
    private ArrayList<ChapterTopicBean> onGoingTrainings = new ArrayList<>();
    private ArrayList<ChapterTopicBean> closedTrainings = new ArrayList<>();

    /**
     * Returns the list itself, not a copy, so adding to it changes what this bean holds.
     */
    public ArrayList<TrainingInstanceBean> getTrainingInstanceBeans() {
        return trainingInstanceBeans;
    }

    /**
     * Passing null drops the empty-list guarantee the fields start with. Pass an empty list
     * instead so the comparison can still read every list.
     */
    public void setTrainingInstanceBeans(ArrayList<TrainingInstanceBean> trainingInstanceBeans) {
        this.trainingInstanceBeans = trainingInstanceBeans;
    }

    public ArrayList<ChapterTopicBean> getOnGoingTrainings() {
        return onGoingTrainings;
    }

    public void setOnGoingTrainings(ArrayList<ChapterTopicBean> onGoingTrainings) {
        this.onGoingTrainings = onGoingTrainings;
    }

    public ArrayList<ChapterTopicBean> getClosedTrainings() {
        return closedTrainings;
    }

    public void setClosedTrainings(ArrayList<ChapterTopicBean> closedTrainings) {
        this.closedTrainings = closedTrainings;
    }
}
