package com.zalvilin.beans;

/**
 * One bookmarked post.
 */
public class BookmarkBean {

    /**
     * The strings default to "", so they are never null unless null is set.
     */
    private String channelName = "";
    private String postType = "";
    /**
     * The post and batch ids are 0 until set.
     */
    private int postid;
    private int trbrefid;
    private String description = "";
    private String bookmarkText = "";
    /**
     * Kept as plain text; it is not checked here.
     */
    private String postUrl = "";

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBookmarkText() {
        return bookmarkText;
    }

    public void setBookmarkText(String bookmarkText) {
        this.bookmarkText = bookmarkText;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}
