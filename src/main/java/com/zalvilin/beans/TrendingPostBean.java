package com.zalvilin.beans;

/**
 * One trending post.
 */
public class TrendingPostBean {

    /**
     * postid is an int and postNo a String. They are separate fields, and nothing here keeps them
     * consistent.
     */
    private int postid;
    private String postNo;
    private String title;
    private String content;
    private String displayText;
    /**
     * url and urlType are set independently and are not checked against each other, so any pair of
     * values is accepted.
     */
    private String url;
    private String urlType;
    /**
     * imageUrl and thumbnail are separate strings. Setting one does not fill the other.
     */
    private String imageUrl;
    private String thumbnail;
    private String channelname;
    private String channelLogo;
    private String clmname;
    private String sbmname;
    /**
     * The counters are ints, so a counter that was never set reads as 0, the same as a post with
     * no activity.
     */
    private int numberofLikes;
    private int numberofOfComments;
    private int numberOfShares;
    /**
     * The same zero default applies here.
     */
    private int tdownloads;

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public String getPostNo() {
        return postNo;
    }

    public void setPostNo(String postNo) {
        this.postNo = postNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getClmname() {
        return clmname;
    }

    public void setClmname(String clmname) {
        this.clmname = clmname;
    }

    public String getSbmname() {
        return sbmname;
    }

    public void setSbmname(String sbmname) {
        this.sbmname = sbmname;
    }

    public int getNumberofLikes() {
        return numberofLikes;
    }

    public void setNumberofLikes(int numberofLikes) {
        this.numberofLikes = numberofLikes;
    }

    public int getNumberofOfComments() {
        return numberofOfComments;
    }

    public void setNumberofOfComments(int numberofOfComments) {
        this.numberofOfComments = numberofOfComments;
    }

    public int getNumberOfShares() {
        return numberOfShares;
    }

    public void setNumberOfShares(int numberOfShares) {
        this.numberOfShares = numberOfShares;
    }

    public int getTdownloads() {
        return tdownloads;
    }

    public void setTdownloads(int tdownloads) {
        this.tdownloads = tdownloads;
    }
}
