package com.zalvilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;

/**
 * Spinner adapter over the entries of one location level (or the organizations or classes, which
 * come in the same bean). getItem returns the LocationBean, which the screens read back through
 * getSelectedItem. The entries are shown as they are, including the placeholder the screens put
 * first.
 */
public class LocationAdapter extends BaseAdapter {

    private Context ctx;
    private LocationCommonBean bean;

    public LocationAdapter(Context ctx, LocationCommonBean bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        if (bean == null || bean.getLocationBeans() == null)
            return 0;
        return bean.getLocationBeans().size();
    }

    @Override
    public LocationBean getItem(int position) {
        return bean.getLocationBeans().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindName(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(layout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        name.setText(getItem(position).getName());
        return convertView;
    }

    /**
     * Replaces the bean and redraws the spinner.
     */
    public void update(LocationCommonBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }
}
