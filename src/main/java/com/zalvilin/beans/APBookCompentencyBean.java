package com.zalvilin.beans;

import java.io.Serializable;

/**
 * One competency of an annual planner chapter, with the ids that place it in its planner, slice and
 * book.
 */
public class APBookCompentencyBean implements Serializable {

    /**
     * The ids default to 0 until set. aprefid, slicerefid, bookRefid and chapterId place the
     * competency in its planner, slice, book and chapter.
     */
    private int aprefid;
    private int slicerefid;
    /**
     * Unlike the planner beans, the strings here have no default, so they stay null until set.
     */
    private String booklabel;
    private String vchapter;
    private int vchapterProgress;
    private String competency;
    private String nocompentencytext;
    private int rcgrefid;
    private int bookRefid;
    private int chapterId;
    /**
     * False until set.
     */
    private boolean searched;

    public int getAprefid() {
        return aprefid;
    }

    public void setAprefid(int aprefid) {
        this.aprefid = aprefid;
    }

    public int getSlicerefid() {
        return slicerefid;
    }

    public void setSlicerefid(int slicerefid) {
        this.slicerefid = slicerefid;
    }

    public String getBooklabel() {
        return booklabel;
    }

    public void setBooklabel(String booklabel) {
        this.booklabel = booklabel;
    }

    public String getVchapter() {
        return vchapter;
    }

    public void setVchapter(String vchapter) {
        this.vchapter = vchapter;
    }

    public int getVchapterProgress() {
        return vchapterProgress;
    }

    public void setVchapterProgress(int vchapterProgress) {
        this.vchapterProgress = vchapterProgress;
    }

    public String getCompetency() {
        return competency;
    }

    public void setCompetency(String competency) {
        this.competency = competency;
    }

    public String getNocompentencytext() {
        return nocompentencytext;
    }

    public void setNocompentencytext(String nocompentencytext) {
        this.nocompentencytext = nocompentencytext;
    }

    public int getRcgrefid() {
        return rcgrefid;
    }

    public void setRcgrefid(int rcgrefid) {
        this.rcgrefid = rcgrefid;
    }

    public int getBookRefid() {
        return bookRefid;
    }

    public void setBookRefid(int bookRefid) {
        this.bookRefid = bookRefid;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public boolean getSearched() {
        return searched;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }
}
