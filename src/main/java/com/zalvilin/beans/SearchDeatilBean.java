package com.zalvilin.beans;

/**
 * One search result.
 */
public class SearchDeatilBean {

    /**
     * Tells which kind of result this is. Ids and titles that a result never sets keep their
     * defaults of 0 and null.
     */
    private String type;
    /**
     * Every id field defaults to 0, so an id of 0 cannot be told apart from one that was never
     * set.
     */
    private int channelWallPostId;
    private String channelWallPostTitle;
    private String channelWallPostDescription;
    private String channelWallPostSource;
    private int trbrefId;
    private int chapterId;
    private int moduleId;
    private int rchrefId;
    private int docId;
    private String chapterTitle;
    private String moduleTitle;
    /**
     * The dub titles are held apart from chapterTitle and moduleTitle. Setting one pair never
     * changes the other.
     */
    private String dubChapterTitle;
    private String dubModuleTitle;
    private String postTitle;
    private String postDescription;
    /**
     * Stored as one combined string. Nothing here splits it into class and subject.
     */
    private String classAndSubject;
    private String language;
    private String logo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChannelWallPostId() {
        return channelWallPostId;
    }

    public void setChannelWallPostId(int channelWallPostId) {
        this.channelWallPostId = channelWallPostId;
    }

    public String getChannelWallPostTitle() {
        return channelWallPostTitle;
    }

    public void setChannelWallPostTitle(String channelWallPostTitle) {
        this.channelWallPostTitle = channelWallPostTitle;
    }

    public String getChannelWallPostDescription() {
        return channelWallPostDescription;
    }

    public void setChannelWallPostDescription(String channelWallPostDescription) {
        this.channelWallPostDescription = channelWallPostDescription;
    }

    public String getChannelWallPostSource() {
        return channelWallPostSource;
    }

    public void setChannelWallPostSource(String channelWallPostSource) {
        this.channelWallPostSource = channelWallPostSource;
    }

    public int getTrbrefId() {
        return trbrefId;
    }

    public void setTrbrefId(int trbrefId) {
        this.trbrefId = trbrefId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getRchrefId() {
        return rchrefId;
    }

    public void setRchrefId(int rchrefId) {
        this.rchrefId = rchrefId;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getDubChapterTitle() {
        return dubChapterTitle;
    }

    public void setDubChapterTitle(String dubChapterTitle) {
        this.dubChapterTitle = dubChapterTitle;
    }

    public String getDubModuleTitle() {
        return dubModuleTitle;
    }

    public void setDubModuleTitle(String dubModuleTitle) {
        this.dubModuleTitle = dubModuleTitle;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public void setPostDescription(String postDescription) {
        this.postDescription = postDescription;
    }

    public String getClassAndSubject() {
        return classAndSubject;
    }

    public void setClassAndSubject(String classAndSubject) {
        this.classAndSubject = classAndSubject;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
