package com.zalvilin.beans;

/**
 * One wall channel with its category.
 */
public class WallChannelAndCategoryBean {

    /**
     * Both values are plain strings, null until set.
     */
    private String category;
    private String channel;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
