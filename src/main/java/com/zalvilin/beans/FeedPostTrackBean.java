package com.zalvilin.beans;

/**
 * Viewing record of one lesson post: how far it was watched and whether it was finished.
 */
public class FeedPostTrackBean {

    private int trbrefid;
    private int rchrefid;
    private int id;
    /**
     * isfinished, exclusive_seen, internalError and hasRead are Boolean, so they are null until
     * set. Unboxing any of them into a boolean throws NullPointerException.
     */
    private Boolean isfinished;
    /**
     * seenlength and elapsetime are longs and read 0 until set. The id fields are ints.
     */
    private long seenlength;
    private long elapsetime;
    /**
     * seen_date and originfrom start empty rather than null, so they can be read as text before
     * being set.
     */
    private String seen_date = "";
    private Boolean exclusive_seen;
    private int parentpost_id;
    private String originfrom = "";
    /**
     * An int rather than a boolean, and it reads 0 until set.
     */
    private int local_closed;
    private Boolean internalError;
    /**
     * Spelt seekCOunt in the field and in both accessors alike, so keep the three matched when
     * changing any of them.
     */
    private int seekCOunt;
    private Boolean hasRead;
    private int vsvt;

    public int getTrbrefid() {
        return trbrefid;
    }

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public int getRchrefid() {
        return rchrefid;
    }

    public void setRchrefid(int rchrefid) {
        this.rchrefid = rchrefid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Boolean getIsfinished() {
        return isfinished;
    }

    public void setIsfinished(Boolean isfinished) {
        this.isfinished = isfinished;
    }

    public long getSeenlength() {
        return seenlength;
    }

    public void setSeenlength(long seenlength) {
        this.seenlength = seenlength;
    }

    public long getElapsetime() {
        return elapsetime;
    }

    public void setElapsetime(long elapsetime) {
        this.elapsetime = elapsetime;
    }

    public String getSeen_date() {
        return seen_date;
    }

    public void setSeen_date(String seen_date) {
        this.seen_date = seen_date;
    }

    public Boolean getExclusive_seen() {
        return exclusive_seen;
    }

    public void setExclusive_seen(Boolean exclusive_seen) {
        this.exclusive_seen = exclusive_seen;
    }

    public int getParentpost_id() {
        return parentpost_id;
    }

    public void setParentpost_id(int parentpost_id) {
        this.parentpost_id = parentpost_id;
    }

    public String getOriginfrom() {
        return originfrom;
    }

    public void setOriginfrom(String originfrom) {
        this.originfrom = originfrom;
    }

    public int getLocal_closed() {
        return local_closed;
    }

    public void setLocal_closed(int local_closed) {
        this.local_closed = local_closed;
    }

    public Boolean getInternalError() {
        return internalError;
    }

    public void setInternalError(Boolean internalError) {
        this.internalError = internalError;
    }

    public int getSeekCOunt() {
        return seekCOunt;
    }

    public void setSeekCOunt(int seekCOunt) {
        this.seekCOunt = seekCOunt;
    }

    public Boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getVsvt() {
        return vsvt;
    }

    public void setVsvt(int vsvt) {
        this.vsvt = vsvt;
    }
}
