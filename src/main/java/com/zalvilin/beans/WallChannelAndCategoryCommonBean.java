package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with the wall channels and categories.
 */
public class WallChannelAndCategoryCommonBean {

    private String status;
    /**
     * No initializer, so the list is null when the response omits it.
     */
    private ArrayList<WallChannelAndCategoryBean> wallChannelAndCategoryBeans;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWallChannelAndCategoryBeans(ArrayList<WallChannelAndCategoryBean> wallChannelAndCategoryBeans) {
        this.wallChannelAndCategoryBeans = wallChannelAndCategoryBeans;
    }
}
