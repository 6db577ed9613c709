package com.zalvilin.beans;

/**
 * One cluster of a zone.
 */
public class ClusterBean {

    /**
     * Reads 0 when never set, while clusname starts empty rather than null.
     */
    private int clusid;
    private String clusname = "";

    public int getClusid() {
        return clusid;
    }

    public void setClusid(int clusid) {
        this.clusid = clusid;
    }

    public String getClusname() {
        return clusname;
    }

    public void setClusname(String clusname) {
        this.clusname = clusname;
    }
}
