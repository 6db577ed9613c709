package com.zalvilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter showing each entry by its name, in the platform's spinner rows. getItem returns
 * the entry, which the screens read back through getSelectedItem. The entries are shown as they
 * are, including the placeholder the screens put first.
 */
abstract class NameSpinnerAdapter<T> extends BaseAdapter {

    private Context ctx;

    NameSpinnerAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /** The entries; null when there are none. */
    protected abstract ArrayList<T> entries();

    protected abstract String nameOf(T entry);

    @Override
    public int getCount() {
        if (entries() == null)
            return 0;
        return entries().size();
    }

    @Override
    public T getItem(int position) {
        return entries().get(position);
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
        name.setText(nameOf(getItem(position)));
        return convertView;
    }
}
