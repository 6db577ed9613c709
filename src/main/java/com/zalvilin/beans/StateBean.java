package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One state with its districts.
 */
public class StateBean {

    private int stateid;
    private String statename;
    private ArrayList<DistrictBean> districtBeans;

    public void setStateid(int stateid) {
        this.stateid = stateid;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until set.
     */
    public ArrayList<DistrictBean> getDistrictBeans() {
        return districtBeans;
    }

    public void setDistrictBeans(ArrayList<DistrictBean> districtBeans) {
        this.districtBeans = districtBeans;
    }
}
