package com.zalvilin.adapter;

import android.content.Context;

import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;

import java.util.ArrayList;

/**
 * Spinner adapter over the entries of one location level (or the organizations or classes, which
 * come in the same bean); getItem returns the LocationBean.
 */
public class LocationAdapter extends NameSpinnerAdapter<LocationBean> {

    private LocationCommonBean bean;

    public LocationAdapter(Context ctx, LocationCommonBean bean) {
        super(ctx);
        this.bean = bean;
    }

    @Override
    protected ArrayList<LocationBean> entries() {
        // A null bean yields null rather than an empty list.
        return bean == null ? null : bean.getLocationBeans();
    }

    @Override
    protected String nameOf(LocationBean entry) {
        // The text drawn for each entry.
        return entry.getName();
    }

    /**
     * Replaces the bean and redraws the spinner.
     */
    public void update(LocationCommonBean bean) {
        // The entries are read from the new bean on the next draw.
        this.bean = bean;
        notifyDataSetChanged();
    }
}
