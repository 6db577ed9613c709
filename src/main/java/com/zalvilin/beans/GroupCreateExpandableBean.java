package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * A titled section of groups in an expandable list.
 */
public class GroupCreateExpandableBean {

    /**
     * Null until setGroupCreateBeans is called, and the setter stores the given list itself.
     */
    private ArrayList<GroupCreateBean> groupCreateBeans;
    private String title;

    public ArrayList<GroupCreateBean> getGroupCreateBeans() {
        return groupCreateBeans;
    }

    public void setGroupCreateBeans(ArrayList<GroupCreateBean> groupCreateBeans) {
        this.groupCreateBeans = groupCreateBeans;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
