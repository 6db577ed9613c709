package com.zalvilin.beans;

/**
 * The class and topic a user viewed last.
 */
public class RecentViewClassBean {

    private int trbrefid;
    private String className;
    private String recentTopic;
    private int classIndex;
    private int topicIndex;

    public void setTrbrefid(int trbrefid) {
        this.trbrefid = trbrefid;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setRecentTopic(String recentTopic) {
        this.recentTopic = recentTopic;
    }

    /**
     * Both indexes default to 0 when never set, so an unset bean reads the same as one pointing at
     * position 0.
     */
    public int getClassIndex() {
        return classIndex;
    }

    public void setClassIndex(int classIndex) {
        this.classIndex = classIndex;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }
}
