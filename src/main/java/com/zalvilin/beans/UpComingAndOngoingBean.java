package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * A group of trainings (pending, upcoming or ongoing) with its header.
 */
public class UpComingAndOngoingBean {

    private String header;
    /**
     * traCount is stored apart from the list. Nothing keeps it equal to chapterTopicBeen.size(),
     * so the two can disagree.
     */
    private int traCount;
    private ArrayList<ChapterTopicBean> chapterTopicBeen;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getTraCount() {
        return traCount;
    }

    public void setTraCount(int traCount) {
        this.traCount = traCount;
    }

    public ArrayList<ChapterTopicBean> getChapterTopicBeen() {
        return chapterTopicBeen;
    }

    public void setChapterTopicBeen(ArrayList<ChapterTopicBean> chapterTopicBeen) {
        this.chapterTopicBeen = chapterTopicBeen;
    }
}
