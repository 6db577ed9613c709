package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class and subject with its chapters.
 */
public class ClassesSubjectBean implements Serializable {

    /**
     * Starts empty rather than null, so getName returns null only if setName was given null.
     */
    private String name = "";
    /**
     * setTopicList replaces this list by reference; a null passed in is stored as is.
     */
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

    /**
     * Copies the name of the given bean into this one and returns this bean. The topic list is not
     * copied: this bean keeps its own list, so topics added to it do not reach the source bean.
     */
    public ClassesSubjectBean makeAcopy(ClassesSubjectBean bean) {
        // Reads the field directly, so a null bean throws NullPointerException.
        this.name = bean.name;
        return this;
    }
}
