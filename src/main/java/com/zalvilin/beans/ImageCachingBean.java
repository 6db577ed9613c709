package com.zalvilin.beans;

import android.content.Context;

import java.util.ArrayList;

/**
 * Image URLs to download, with the context to download them in.
 */
public class ImageCachingBean {

    /**
     * The bean keeps a strong reference to ctx, so that context stays reachable for as long as the
     * bean does.
     */
    private Context ctx;
    private ArrayList<String> listUrl;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public ArrayList<String> getListUrl() {
        return listUrl;
    }

    public void setListUrl(ArrayList<String> listUrl) {
        this.listUrl = listUrl;
    }
}
