package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the sync information.
 */
public class SyncBucketBean {

    private String status;
    private String message;
    private ArrayList<SyncBean> syncs;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until setSyncs runs.
     */
    public ArrayList<SyncBean> getSyncs() {
        return syncs;
    }

    public void setSyncs(ArrayList<SyncBean> syncs) {
        this.syncs = syncs;
    }
}
