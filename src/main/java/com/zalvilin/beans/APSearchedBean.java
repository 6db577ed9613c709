package com.zalvilin.beans;

/**
 * One annual planner search hit, with the ids and labels of the planner, slice, book, chapter and
 * competency it points to.
 */
public class APSearchedBean {

    /**
     * The ints are 0 and the strings null until set.
     */
    private int colId;
    /**
     * The trnrefid, trarefid and trbrefid ids go with the planner ids below, so a hit can be
     * followed without its parent objects.
     */
    private int trnrefid;
    private int trarefid;
    private int trbrefid;
    private int chapterid;
    private int aprefid;
    private int slicerefid;
    private int bookrefid;
    /**
     * The labels are kept with the ids, so a hit can be shown without looking anything up.
     */
    private String bookLabel;
    private String apLabel;
    private String satLabel;
    private String chapterLabel;
    private String compLabel;

    public int getColId() {
        return colId;
    }

    public void setColId(int colId) {
        this.colId = colId;
    }

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

    public int getTrarefid() {
        return trarefid;
    }

    public void setTrarefid(int trarefid) {
        this.trarefid = trarefid;
    }

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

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

    public int getBookrefid() {
        return bookrefid;
    }

    public void setBookrefid(int bookrefid) {
        this.bookrefid = bookrefid;
    }

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public String getApLabel() {
        return apLabel;
    }

    public void setApLabel(String apLabel) {
        this.apLabel = apLabel;
    }

    public String getSatLabel() {
        return satLabel;
    }

    public void setSatLabel(String satLabel) {
        this.satLabel = satLabel;
    }

    public String getChapterLabel() {
        return chapterLabel;
    }

    public void setChapterLabel(String chapterLabel) {
        this.chapterLabel = chapterLabel;
    }

    public String getCompLabel() {
        return compLabel;
    }

    public void setCompLabel(String compLabel) {
        this.compLabel = compLabel;
    }
}
