package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the posts of a lesson.
 */
public class SubjectPostContainerBean {

    /**
     * Public fields are read directly. linksFeedBeans is null until assigned.
     */
    public String response;
    public String message;
    public ArrayList<LinksFeedBean> linksFeedBeans;
}
