package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with chapters (topics) and their modules.
 */
public class SubjectTopicContainerBean {

    public String response;
    public String message;
    /**
     * Holds SubjectTopicFeedBean items. The field is null until assigned.
     */
    public ArrayList<SubjectTopicFeedBean> classesSubjectBeans;
}
