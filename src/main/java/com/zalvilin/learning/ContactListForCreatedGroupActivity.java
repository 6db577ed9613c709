package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLiveClasses;
import com.zalvilin.utils.GetString;
import com.zalvilin.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a live class for a group the user owns ("groupCreateBean"): the owner ticks the members
 * invited to the session (all at first) and starts it. The server answers with the stream details
 * (responseFromLiveSession), and the live class screen opens with them. "Add members" opens the
 * contact picker for this group.
 */
public class ContactListForCreatedGroupActivity extends BaseActivity {

    private GroupCreateBean groupCreateBean;
    /**
     * Stays empty when the group carries no contacts. Starting is then refused with the
     * select-at-least-one notice.
     */
    private ArrayList<UserContactsBean> members = new ArrayList<>();
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_for_created_group);

        // This extra is required; it is dereferenced at once.
        groupCreateBean = (GroupCreateBean) getIntent().getSerializableExtra("groupCreateBean");
        HeaderImplementation.subTitle(getSupportActionBar(), this,
                groupCreateBean.getName() == null ? "" : groupCreateBean.getName(),
                GetString.get(this, R.string.contact_list_for_created_group_subtitle), false);

        if (groupCreateBean.getContactsBeans() != null) {
            members = groupCreateBean.getContactsBeans();
        }
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            UserContactsBean member = members.get(i);
            // The name is usmName when it is not blank, else the contact name, else the number as
            // text.
            String name = member.getUsmName() != null && !member.getUsmName().trim().equalsIgnoreCase("")
                    ? member.getUsmName() : member.getContactName();
            names.add(name == null ? "" + member.getContactNumber() : name);
        }
        listView = (ListView) findViewById(R.id.lv_contact_list_for_created_group);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows are built in the same order as members, so a list position is also an index into
        // members.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < names.size(); i++) {
            // Every member starts ticked; the owner unticks whoever should not be invited.
            listView.setItemChecked(i, true);
        }

        findViewById(R.id.tv_contact_list_for_created_group_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactListForCreatedGroupActivity.this, ContactListForGroupCreationActivity.class);
                // Only the group id is passed. Members added there do not show here, because this
                // list is built once in onCreate.
                intent.putExtra("groupId", groupCreateBean.getId());
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_contact_list_for_created_group_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkHitForStartingSession();
            }
        });
    }

    private void networkHitForStartingSession() {
        JSONArray sessionMembers = new JSONArray();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            // Every row was ticked at start, so an unticked row holds an explicit false. A
            // position never touched would also read as false.
            if (checked.get(i)) {
                sessionMembers.put(members.get(i).getRefid());
            }
        }
        // At least one member is required; no request is sent otherwise.
        if (sessionMembers.length() == 0) {
            ToastLayout.show(this, GetString.get(this, R.string.please_select_at_least_one_contact), ToastLayout.sDuration);
            return;
        }
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        // The device clock is used, in 24-hour form, with the fixed locale from ConstantValues
        // rather than the device's own.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        try {
            object.put("opcode", "cl-lc-manage-session");
            object.put("lcgrefid", groupCreateBean.getId());
            object.put("actiontime", dateFormat.format(Calendar.getInstance().getTime()));
            object.put("sessionstate", "ON");
            object.put("sessionmemberlcms", sessionMembers);
            // a class without a running session streams with the provider the access request gave
            object.put("streamtype", groupCreateBean.getStreamtype() == null || groupCreateBean.getStreamtype().equalsIgnoreCase("")
                    ? Singleton.getReferenceProvider(this).getSharedPreferences().getString("live_streamtype", "YOUTUBE")
                    : groupCreateBean.getStreamtype());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(object);
        requestBean.setMethod("get_session_info_for_youtube");
        requestBean.setDialogShow(true);
        requestBean.setDialogText(GetString.get(this, R.string.loading_with_dots));
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForLiveClasses(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /** The session details; on success the live class opens and this screen closes. */
    public void responseFromLiveSession(LiveStreamInfoBean bean) {
        // The status is matched ignoring case. A null status falls through to the server message,
        // or to the generic error when there is none.
        if (bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("success")) {
            // The flag is set on this bean before it is passed on, so the live screen receives the
            // group with its session marked on.
            groupCreateBean.setIssessionon(true);
            Intent intent = new Intent(this, OnlineSessionCameraVideoActivity.class);
            intent.putExtra("liveStreamingInfo", bean);
            intent.putExtra("groupCreateBean", groupCreateBean);
            startActivity(intent);
            // This screen closes so that going back from the live class does not return to the
            // member picker.
            finish();
        } else if (bean.getMessage() != null) {
            ToastLayout.show(this, bean.getMessage(), ToastLayout.sDuration);
        } else {
            Utils.somethingWentWrong(this);
        }
    }
}
