package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One book inside an annual planner slice, with its virtual chapters.
 */
public class AnnualPlannerSliceBookBean implements Serializable {

    /**
     * The ids repeat those of the parent planner and slice, so a book can be handled on its own.
     */
    private int trnrefid;
    private int trbrefid;
    private int aprefid;
    private int slicerefid;
    /**
     * Defaults to "", so it is never null unless null is set.
     */
    private String booklabel = "";
    private int bookrefid;
    /**
     * Starts empty. The setter stores the given list itself.
     */
    private ArrayList<AnnualPlannerVChaptersBean> vChaptersBeans = new ArrayList<>();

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

    public int getBookrefid() {
        return bookrefid;
    }

    public void setBookrefid(int bookrefid) {
        this.bookrefid = bookrefid;
    }

    public ArrayList<AnnualPlannerVChaptersBean> getvChaptersBeans() {
        return vChaptersBeans;
    }

    public void setvChaptersBeans(ArrayList<AnnualPlannerVChaptersBean> vChaptersBeans) {
        this.vChaptersBeans = vChaptersBeans;
    }
}
