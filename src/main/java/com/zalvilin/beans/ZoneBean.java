package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One zone with its clusters.
 */
public class ZoneBean {

    private int zoneid;
    private String zonename;
    /**
     * Null until setClusterBeans is called. The getter returns this same list, so changing it
     * changes the zone.
     */
    private ArrayList<ClusterBean> clusterBeans;

    public int getZoneid() {
        return zoneid;
    }

    public void setZoneid(int zoneid) {
        this.zoneid = zoneid;
    }

    public String getZonename() {
        return zonename;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public ArrayList<ClusterBean> getClusterBeans() {
        return clusterBeans;
    }

    public void setClusterBeans(ArrayList<ClusterBean> clusterBeans) {
        this.clusterBeans = clusterBeans;
    }
}
