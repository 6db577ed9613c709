package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with item ratings, channel completion and dropped track records.
 */
public class RatingAndChannelResponseBean {

    /**
     * These are public fields without accessors, so code reads and assigns them directly. The
     * lists start as null.
     */
    public String response;
    public String message;
    public ArrayList<RatingResponseBean> ratingResponseBeans;
    public ArrayList<RatingChannelResponseBean> ratingchannelResponseBeans;
    public ArrayList<DroppedTrackRecordsBean> droppedTrackedRecords;
}
