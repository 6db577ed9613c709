package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One virtual chapter of a planner book, with its competencies and progress.
 */
public class AnnualPlannerVChaptersBean implements Serializable {

    /**
     * The ids repeat those of the parent planner, slice and book, so a chapter can be handled on
     * its own.
     */
    private int trnrefid;
    private int trbrefid;
    private String name = "";
    private int aprefid;
    /**
     * Stored as given; it is not worked out from the competencies.
     */
    private int completionprogress;
    private int slicerefid;
    private int bookrefid;
    private int rcmrefid;
    /**
     * A copy of the book's label is kept here, so the chapter can be shown without its parent
     * book.
     */
    private String bookLabel = "";
    /**
     * Starts empty. The setter stores the given list itself.
     */
    private ArrayList<APBookCompentencyBean> compentencyBeans = new ArrayList<>();

    public int getTrnrefid() {
        return trnrefid;
    }

    public void setTrnrefid(int trnrefid) {
        this.trnrefid = trnrefid;
    }

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAprefid() {
        return aprefid;
    }

    public void setAprefid(int aprefid) {
        this.aprefid = aprefid;
    }

    public int getCompletionprogress() {
        return completionprogress;
    }

    public void setCompletionprogress(int completionprogress) {
        this.completionprogress = completionprogress;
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

    public int getRcmrefid() {
        return rcmrefid;
    }

    public void setRcmrefid(int rcmrefid) {
        this.rcmrefid = rcmrefid;
    }

    public String getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(String bookLabel) {
        this.bookLabel = bookLabel;
    }

    public ArrayList<APBookCompentencyBean> getCompentencyBeans() {
        return compentencyBeans;
    }

    public void setCompentencyBeans(ArrayList<APBookCompentencyBean> compentencyBeans) {
        this.compentencyBeans = compentencyBeans;
    }
}
