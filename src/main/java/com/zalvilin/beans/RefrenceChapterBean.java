package com.zalvilin.beans;

/**
 * A reference chapter.
 */
public class RefrenceChapterBean {

    private String name;

    /**
     * Stores the name as given. The field is null until this is called.
     */
    public void setName(String name) {
        this.name = name;
    }
}
