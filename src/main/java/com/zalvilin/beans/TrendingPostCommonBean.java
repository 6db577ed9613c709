package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with trending posts.
 */
public class TrendingPostCommonBean {

    private String status;
    private String message;
    /**
     * Null until set. The getter returns the list itself, so changes made through it show up in
     * this bean.
     */
    private ArrayList<TrendingPostBean> trendingPostBeen;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<TrendingPostBean> getTrendingPostBeen() {
        return trendingPostBeen;
    }

    public void setTrendingPostBeen(ArrayList<TrendingPostBean> trendingPostBeen) {
        this.trendingPostBeen = trendingPostBeen;
    }
}
