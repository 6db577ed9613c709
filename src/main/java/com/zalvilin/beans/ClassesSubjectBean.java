package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * A class and subject with its chapters.
 */
public class ClassesSubjectBean {

    private String name = "";
    private ArrayList<ChapterTopicBean> topicList = new ArrayList<ChapterTopicBean>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ChapterTopicBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(ArrayList<ChapterTopicBean> topicList) {
        this.topicList = topicList;
    }
}
