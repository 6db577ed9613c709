package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Sync information of one chapter.
 */
public class SyncBean {

    private int trbrefid;
    private int chapterid;
    private ArrayList<SyncPostBean> posts;
    /**
     * Same element type as posts but a separate list. Nothing here stops a post from appearing in
     * both or removes duplicates.
     */
    private ArrayList<SyncPostBean> forcedunseenposts;

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public ArrayList<SyncPostBean> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<SyncPostBean> posts) {
        this.posts = posts;
    }

    public ArrayList<SyncPostBean> getForcedunseenposts() {
        return forcedunseenposts;
    }

    public void setForcedunseenposts(ArrayList<SyncPostBean> forcedunseenposts) {
        this.forcedunseenposts = forcedunseenposts;
    }
}
