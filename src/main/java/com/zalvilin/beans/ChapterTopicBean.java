package com.zalvilin.beans;

/**
 * A chapter (topic) of a class and subject.
 */
public class ChapterTopicBean {

    private String chapterName = "";

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
