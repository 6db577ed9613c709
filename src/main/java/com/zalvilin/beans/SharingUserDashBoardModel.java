package com.zalvilin.beans;

/**
 * The values used to share a user dashboard.
 */
public class SharingUserDashBoardModel {

    /**
     * Both values are stored as given. No encryption or hashing happens in this class.
     */
    private String encriptedUserId;
    private String hash;

    public String getEncriptedUserId() {
        return encriptedUserId;
    }

    public void setEncriptedUserId(String encriptedUserId) {
        this.encriptedUserId = encriptedUserId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
