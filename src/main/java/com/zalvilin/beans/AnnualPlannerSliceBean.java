package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One time slice of an annual planner with its books and progress counters.
 */
public class AnnualPlannerSliceBean implements Serializable {

    /**
     * The planner and batch ids are repeated here, so a slice can be handled without its parent
     * planner.
     */
    private int trnrefid;
    private int trbrefid;
    private int aprefid;
    /**
     * Stored as given; it is not worked out from the books.
     */
    private int completionprogress;
    private int slicerefid;
    /**
     * Period, from and to are kept as text and are never parsed here.
     */
    private String period = "";
    private String from = "";
    private String to = "";
    private String label = "";
    /**
     * Starts empty. The setter stores the given list itself.
     */
    private ArrayList<AnnualPlannerSliceBookBean> sliceBookBeans = new ArrayList<>();
    /**
     * The counts are stored separately from sliceBookBeans and never derived from it. They only
     * agree with the list if whoever fills this bean keeps them in step.
     */
    private int bookCount;
    private int chapterCount;
    private int compCount;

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<AnnualPlannerSliceBookBean> getSliceBookBeans() {
        return sliceBookBeans;
    }

    public void setSliceBookBeans(ArrayList<AnnualPlannerSliceBookBean> sliceBookBeans) {
        this.sliceBookBeans = sliceBookBeans;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getCompCount() {
        return compCount;
    }

    public void setCompCount(int compCount) {
        this.compCount = compCount;
    }
}
