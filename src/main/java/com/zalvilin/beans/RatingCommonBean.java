package com.zalvilin.beans;

/**
 * The app rating event with one question per star count.
 */
public class RatingCommonBean {

    private int eventId;
    private String eventName;
    private boolean hasRated;
    /**
     * There is one field per star count instead of a list, so a count of 1 to 5 picks its field by
     * name. A question that was never set stays null.
     */
    private RatingObjBean star1Question;
    private RatingObjBean star2Question;
    private RatingObjBean star3Question;
    private RatingObjBean star4Question;
    private RatingObjBean star5Question;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Defaults to false until set.
     */
    public boolean getHasRated() {
        return hasRated;
    }

    public void setHasRated(boolean hasRated) {
        this.hasRated = hasRated;
    }

    /**
     * Returns null when no question was set for one star, and the other four getters behave the
     * same way.
     */
    public RatingObjBean getStar1Question() {
        return star1Question;
    }

    public void setStar1Question(RatingObjBean star1Question) {
        this.star1Question = star1Question;
    }

    public RatingObjBean getStar2Question() {
        return star2Question;
    }

    public void setStar2Question(RatingObjBean star2Question) {
        this.star2Question = star2Question;
    }

    public RatingObjBean getStar3Question() {
        return star3Question;
    }

    public void setStar3Question(RatingObjBean star3Question) {
        this.star3Question = star3Question;
    }

    public RatingObjBean getStar4Question() {
        return star4Question;
    }

    public void setStar4Question(RatingObjBean star4Question) {
        this.star4Question = star4Question;
    }

    public RatingObjBean getStar5Question() {
        return star5Question;
    }

    public void setStar5Question(RatingObjBean star5Question) {
        this.star5Question = star5Question;
    }
}
