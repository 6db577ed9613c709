package com.zalvilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvilin.beans.OraganizationDetailBean;

import java.util.ArrayList;

/**
 * Spinner adapter over the training organizations; each entry shows its name. The screen puts a
 * "Select" entry first.
 */
public class CustomOrganizationSpinnerAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Used directly, not copied. The screen's "Select" entry sits at position 0 like any other.
     */
    private ArrayList<OraganizationDetailBean> list;

    public CustomOrganizationSpinnerAdapter(Context ctx, ArrayList<OraganizationDetailBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OraganizationDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and its dropdown use different platform layouts. Both hold a TextView
        // with id text1.
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindName(int position, View convertView, ViewGroup parent, int layout) {
        // A reused view already has text1, so only the name is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(layout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        // A null name shows as empty text.
        name.setText(list.get(position).getTraname());
        return convertView;
    }

    /**
     * Replaces the list and redraws the spinner.
     */
    public void update(ArrayList<OraganizationDetailBean> list) {
        // Kept by reference, like the list from the constructor.
        this.list = list;
        notifyDataSetChanged();
    }
}
