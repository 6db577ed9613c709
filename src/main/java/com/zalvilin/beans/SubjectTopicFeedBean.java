package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One chapter (topic) with its module groups.
 */
public class SubjectTopicFeedBean implements Serializable {

    /**
     * Serializable with no serialVersionUID, so the default id follows the class shape. Changing
     * the fields then breaks reading copies serialized earlier. Every field, including each
     * GroupFeedBean in groupList, must itself be serializable.
     */
    private int channelId;
    private String chapterName;
    /**
     * Stored apart from completionPercentage. Setting one never updates the other.
     */
    private int channelProgress;
    private String completionPercentage;
    private String orderBy;
    private int trbRefid;
    private String lastTimeVisit;
    private boolean canManage;
    private ArrayList<GroupFeedBean> groupList;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChannelProgress() {
        return channelProgress;
    }

    public void setChannelProgress(int channelProgress) {
        this.channelProgress = channelProgress;
    }

    public String getCompletionPercentage() {
        return completionPercentage;
    }

    public void setCompletionPercentage(String completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public int getTrbRefid() {
        return trbRefid;
    }

    public void setTrbRefid(int trbRefid) {
        this.trbRefid = trbRefid;
    }

    public String getLastTimeVisit() {
        return lastTimeVisit;
    }

    public void setLastTimeVisit(String lastTimeVisit) {
        this.lastTimeVisit = lastTimeVisit;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until set.
     */
    public ArrayList<GroupFeedBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<GroupFeedBean> groupList) {
        this.groupList = groupList;
    }
}
