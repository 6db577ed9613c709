package com.zalvilin.adapter;

import android.content.Context;

import com.zalvilin.beans.DesignationEnrollBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;

import java.util.ArrayList;

/**
 * Spinner adapter over designations or salutations (both come as a DesignationEnrollCommonBean);
 * getItem returns the DesignationEnrollBean.
 */
public class DesiginationEnrollAdapter extends NameSpinnerAdapter<DesignationEnrollBean> {

    private DesignationEnrollCommonBean bean;

    public DesiginationEnrollAdapter(Context ctx, DesignationEnrollCommonBean bean) {
        super(ctx);
        this.bean = bean;
    }

    @Override
    protected ArrayList<DesignationEnrollBean> entries() {
        // A null bean yields null rather than an empty list.
        return bean == null ? null : bean.getLocationBeans();
    }

    @Override
    protected String nameOf(DesignationEnrollBean entry) {
        // The text drawn for each entry.
        return entry.getName();
    }

    /**
     * Replaces the bean and redraws the spinner.
     */
    public void update(DesignationEnrollCommonBean bean) {
        // The entries are read from the new bean on the next draw.
        this.bean = bean;
        notifyDataSetChanged();
    }
}
