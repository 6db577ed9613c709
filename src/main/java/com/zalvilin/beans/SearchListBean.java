package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * One section of the search result list.
 */
public class SearchListBean {

    private String header;
    private ArrayList<SearchDeatilBean> searchDeatilBeans;
    /**
     * Defaults to false. Nothing here sets it from the number of results, so a section with 30
     * entries still reads false until set.
     */
    private boolean seeMore;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ArrayList<SearchDeatilBean> getSearchDeatilBeans() {
        return searchDeatilBeans;
    }

    public void setSearchDeatilBeans(ArrayList<SearchDeatilBean> searchDeatilBeans) {
        this.searchDeatilBeans = searchDeatilBeans;
    }

    public boolean isSeeMore() {
        return seeMore;
    }

    public void setSeeMore(boolean seeMore) {
        this.seeMore = seeMore;
    }
}
