package com.zalvilin.beans;

/**
 * A post id in the sync information.
 */
public class SyncPostBean {

    /**
     * Reads as 0 until set, since an int field defaults to zero.
     */
    private int postId;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
