package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The planner lists shown by the training screen: previous, ongoing and upcoming, plus the list
 * they were taken from.
 */
public class ChaptersScertTrainingBean implements Serializable {

    /**
     * Starts as null, unlike the three lists below, which start empty.
     */
    private ArrayList<ClassesSubjectBean> parentPlanner;
    /**
     * The getters return these live lists and there are no setters, so callers fill them by adding
     * to the returned list.
     */
    private ArrayList<ClassesSubjectBean> previousPlanner = new ArrayList<>();
    private int mainPosition;
    private ArrayList<ClassesSubjectBean> onGoingPlanner = new ArrayList<>();
    private ArrayList<ClassesSubjectBean> upComingPlanner = new ArrayList<>();

    public ArrayList<ClassesSubjectBean> getParentPlanner() {
        return parentPlanner;
    }

    public ArrayList<ClassesSubjectBean> getPreviousPlanner() {
        return previousPlanner;
    }

    public int getMainPosition() {
        return mainPosition;
    }

    public ArrayList<ClassesSubjectBean> getOnGoingPlanner() {
        return onGoingPlanner;
    }

    public ArrayList<ClassesSubjectBean> getUpComingPlanner() {
        return upComingPlanner;
    }
}
