package com.zalvilin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.learning.ContactListForGroupCreationActivity;
import com.zalvilin.learning.R;

import java.util.ArrayList;

/**
 * The phone contacts with a tick box each, for inviting contacts and for adding class members.
 * The shown rows can be narrowed to a type ("" all, "Invited" already invited, "ZalviLin User"
 * already using the app) and further to a name or number. A tick sets the contact's checked flag
 * (1 ticked, 0 not); on the class screen it also adds the contact to, or removes it from, the
 * members being added, and a tick the screen refuses (member limit reached) is undone.
 */
public class UserContactsListAdapter extends BaseAdapter {

    /**
     * Type values are matched ignoring case, so "invited" also selects this filter.
     */
    private static final String TYPE_INVITED = "Invited";
    private static final String TYPE_APP_USER = "ZalviLin User";

    private Activity activity;
    /**
     * The full contact list. It is the caller's list itself, not a copy, and must not be null.
     */
    private ArrayList<UserContactsBean> list;
    /**
     * Only the rows that pass the current filter. It holds the same bean objects as list, so a
     * tick made on a shown row is seen through getList().
     */
    private ArrayList<UserContactsBean> shown = new ArrayList<>();
    /**
     * Both start as "", which shows every contact.
     */
    private String type = "", text = "";

    public UserContactsListAdapter(Activity activity, ArrayList<UserContactsBean> list) {
        this.activity = activity;
        this.list = list;
        // Fills shown before the first getCount(); without this the adapter would show nothing
        // until a filter is set.
        applyFilter();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public UserContactsBean getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's place in the filtered rows, so it changes whenever the filter
        // changes.
        return position;
    }

    private class ViewHolder {
        TextView name, number, status;
        CheckBox check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_contacts_list_adapter, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.user_contacts_name);
            holder.number = (TextView) convertView.findViewById(R.id.user_contacts_number);
            holder.status = (TextView) convertView.findViewById(R.id.user_contacts_status);
            holder.check = (CheckBox) convertView.findViewById(R.id.user_contacts_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserContactsBean bean = shown.get(position);
        holder.name.setText(bean.getContactName());
        holder.number.setText(bean.getContactNumber());
        // A null app-user flag counts as not an app user. An app user gets this label even if it
        // was also invited.
        if (bean.getZalvilinUser() != null && bean.getZalvilinUser()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(activity.getResources().getString(R.string.user_contacts_app_user));
        } else if (bean.getStatus()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(activity.getResources().getString(R.string.user_contacts_invited));
        } else {
            holder.status.setVisibility(View.GONE);
        }
        // The box must be reset on every bind because recycled rows keep the previous contact's
        // state. This uses a click listener, so setting the state here does not fire it.
        holder.check.setChecked(bean.getChecked() == 1);
        // The tag carries the bound bean, so the listener acts on the contact the row shows now,
        // not on one from an earlier bind.
        holder.check.setTag(bean);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox check = (CheckBox) v;
                UserContactsBean clicked = (UserContactsBean) v.getTag();
                // On a click the box has already toggled, so this is the new state.
                if (check.isChecked()) {
                    // On the class screen the tick only sticks if the screen accepts the contact.
                    // Other screens only keep the flag.
                    if (activity instanceof ContactListForGroupCreationActivity
                            && !((ContactListForGroupCreationActivity) activity).addContactToFinalList(clicked)) {
                        // Undoes the refused tick. The return leaves the contact's flag as it was.
                        check.setChecked(false);
                        return;
                    }
                    clicked.setChecked(1);
                } else {
                    // The flag is cleared on every screen; only the class screen also removes the
                    // contact from the members being added.
                    clicked.setChecked(0);
                    if (activity instanceof ContactListForGroupCreationActivity) {
                        ((ContactListForGroupCreationActivity) activity).removeFromFinalList(clicked);
                    }
                }
            }
        });
        return convertView;
    }

    private boolean matchesType(UserContactsBean bean, String type) {
        // Any type other than the two constants, including "" and null, lets every contact
        // through.
        if (TYPE_INVITED.equalsIgnoreCase(type)) {
            return bean.getStatus();
        } else if (TYPE_APP_USER.equalsIgnoreCase(type)) {
            return bean.getZalvilinUser() != null && bean.getZalvilinUser();
        }
        return true;
    }

    private boolean matchesText(UserContactsBean bean, String text) {
        // Empty text matches every contact.
        if (text.equalsIgnoreCase(""))
            return true;
        String query = text.toLowerCase();
        // Names are compared in lower case, but numbers are searched with the lower-cased query as
        // is. A contact with a null name and a null number never matches non-empty text.
        return (bean.getContactName() != null && bean.getContactName().toLowerCase().contains(query))
                || (bean.getContactNumber() != null && bean.getContactNumber().contains(query));
    }

    private void applyFilter() {
        // A new list is built rather than clearing the old one, then the view is told to redraw.
        shown = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (matchesType(list.get(i), type) && matchesText(list.get(i), text)) {
                shown.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the contacts of the type whose name or number contains the text (case ignored).
     */
    public void filter(String text, String type) {
        // Leading and trailing spaces are dropped, so a blank query shows all contacts of the
        // type. The text must not be null.
        this.text = text.trim();
        this.type = type;
        applyFilter();
    }

    /**
     * Shows every contact of the type, dropping any text filter.
     */
    public void filterAccordingToType(String type) {
        this.text = "";
        this.type = type;
        applyFilter();
    }

    /**
     * Replaces the contacts, keeping the current type and text filter.
     */
    public void update(ArrayList<UserContactsBean> list) {
        // The new list becomes the backing list itself. The current type and text are applied to
        // it at once.
        this.list = list;
        applyFilter();
    }

    /**
     * All contacts, shown or filtered out, with their checked flags.
     */
    public ArrayList<UserContactsBean> getList() {
        // Returns the backing list itself, so changes to it affect later filtering.
        return list;
    }
}
