package com.zalvilin.beans;

/**
 * One tracking record the server did not accept.
 */
public class DroppedTrackRecordsBean {

    private int rchrefid;
    /**
     * elapseTime and seenlength are longs, while rchrefid is an int. All of them read 0 until set.
     */
    private long elapseTime;
    private boolean exclusiveseen;
    private boolean isfinished;
    /**
     * Kept as the text it was given. Nothing here parses or checks its format, and it is null
     * until set.
     */
    private String seendate;
    private long seenlength;

    public int getRchrefid() {
        return rchrefid;
    }

    public void setRchrefid(int rchrefid) {
        this.rchrefid = rchrefid;
    }

    public long getElapseTime() {
        return elapseTime;
    }

    public void setElapseTime(long elapseTime) {
        this.elapseTime = elapseTime;
    }

    public boolean getExclusiveseen() {
        return exclusiveseen;
    }

    public void setExclusiveseen(boolean exclusiveseen) {
        this.exclusiveseen = exclusiveseen;
    }

    public void setIsfinished(boolean isfinished) {
        this.isfinished = isfinished;
    }

    public void setSeendate(String seendate) {
        this.seendate = seendate;
    }

    public long getSeenlength() {
        return seenlength;
    }

    public void setSeenlength(long seenlength) {
        this.seenlength = seenlength;
    }
}
