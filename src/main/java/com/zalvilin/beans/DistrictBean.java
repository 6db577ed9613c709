package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One district of a state, with its zones.
 */
public class DistrictBean {

    private int districtid;
    private String districtname;
    /**
     * Null until setZoneBeans is called, so iterating getZoneBeans() on a new bean throws
     * NullPointerException.
     */
    private ArrayList<ZoneBean> zoneBeans;

    public int getDistrictid() {
        return districtid;
    }

    public void setDistrictid(int districtid) {
        this.districtid = districtid;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public ArrayList<ZoneBean> getZoneBeans() {
        return zoneBeans;
    }

    public void setZoneBeans(ArrayList<ZoneBean> zoneBeans) {
        this.zoneBeans = zoneBeans;
    }
}
