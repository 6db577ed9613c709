package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.GroupCreateExpandableBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The online classes (groups) the user owns, as stored locally, those with a running session
 * first, then the classes the user is a member of. Tapping a class joins its running session, or
 * (for its owner) starts one by choosing the members;
 * a long press edits the class. New classes are created here too, once the profile has a name
 * (otherwise the profile prompt opens, whose OK opens the profile screen).
 *
 * The shared dialog's sequences 1 (status change) and 2 (delete) call back the two network*
 * methods; no request task carries those actions, so they only tell the user so.
 */
public class OnlineClassGroupActivity extends BaseActivity {

    private ListView listView;
    private TextView emptyView;
    /**
     * Rows map one-to-one, by position, to this list; the click handlers index it directly.
     */
    private ArrayList<GroupCreateBean> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_class_group);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.online_class_group_title), false);

        listView = (ListView) findViewById(R.id.lv_online_class_group);
        emptyView = (TextView) findViewById(R.id.tv_online_class_group_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGroup(groups.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OnlineClassGroupActivity.this, EditGroupCreationActivity.class);
                intent.putExtra("groupCreateBean", groups.get(position));
                startActivity(intent);
                return true;
            }
        });
        findViewById(R.id.tv_online_class_group_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume, so changes made in the edit and creation screens
        // show on return.
        super.onResume();
        // A new list replaces the old one. It holds the owned groups first, then every participant
        // group appended in stored order.
        groups = new AccessDatabaseTables().getGroupsForMyGroups(this);
        ArrayList<GroupCreateExpandableBean> joined = new AccessDatabaseTables().getGroupsForParticipants(this);
        for (int i = 0; i < joined.size(); i++) {
            groups.addAll(joined.get(i).getGroupCreateBeans());
        }
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            GroupCreateBean group = groups.get(i);
            String row = "" + group.getName();
            // A null session flag counts as no session. The same holds for the owner flag in
            // openGroup.
            if (group.getIssessionon() != null && group.getIssessionon()) {
                row += " - " + GetString.get(this, R.string.online_class_group_live);
            }
            if (group.getGroupCode() != null && !group.getGroupCode().equalsIgnoreCase("")) {
                row += "\n" + String.format(GetString.get(this, R.string.online_class_group_code), group.getGroupCode());
            }
            rows.add(row);
        }
        // A new adapter is built from the rebuilt rows each time, which keeps rows and groups in
        // step.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        emptyView.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void openGroup(GroupCreateBean group) {
        // A running session comes before ownership, so an owner with a live session joins it
        // rather than choosing members.
        if (group.getIssessionon() != null && group.getIssessionon()) {
            // The stored group carries its running session's stream details.
            LiveStreamInfoBean liveStreamInfoBean = new LiveStreamInfoBean();
            // When no stream type is stored, "YOUTUBE" is used.
            liveStreamInfoBean.setStreamtype(group.getStreamtype() == null ? "YOUTUBE" : group.getStreamtype());
            liveStreamInfoBean.setSessionId(group.getSessionid());
            // The session refid is passed as a string.
            liveStreamInfoBean.setGroupSessionRefid("" + group.getGsarefid());
            liveStreamInfoBean.setYtBroadcastId(group.getYtBroadcastId());
            liveStreamInfoBean.setYtstreamId(group.getYtstreamId());
            liveStreamInfoBean.setYtRTMPUrl(group.getYtRTMPUrl());
            Intent intent = new Intent(this, OnlineSessionCameraVideoActivity.class);
            intent.putExtra("liveStreamingInfo", liveStreamInfoBean);
            intent.putExtra("groupCreateBean", group);
            startActivity(intent);
        } else if (group.getIsowner() != null && group.getIsowner()) {
            Intent intent = new Intent(this, ContactListForCreatedGroupActivity.class);
            intent.putExtra("groupCreateBean", group);
            startActivity(intent);
        } else {
            ToastLayout.show(this, GetString.get(this, R.string.online_class_group_not_live), ToastLayout.sDuration);
        }
    }

    private void createGroup() {
        // A missing "usmrefid" reads as -1.
        int usmrefid = Singleton.getReferenceProvider(this).getSharedPreferences().getInt("usmrefid", -1);
        ProfileInformationBean profile = new AccessDatabaseTables().getProfileInformation(this, usmrefid);
        // Creating a class needs a non-null, non-empty first name in the stored profile.
        if (profile != null && profile.getFirstname() != null && !profile.getFirstname().equalsIgnoreCase("")) {
            startActivity(new Intent(this, ContactListForGroupCreationActivity.class));
        } else {
            new OpenProfileDetail(this, true, false, null, 1).openProfileDetailsFragment();
        }
    }

    /**
     * The JSON from the dialog is not used; only the message is shown.
     */
    public void networkHitForStatusChange(JSONObject jsonObject) {
        ToastLayout.show(this, GetString.get(this, R.string.online_class_group_action_unavailable), ToastLayout.sDuration);
    }

    public void networkHitForDeleteGroup(JSONObject jsonObject) {
        ToastLayout.show(this, GetString.get(this, R.string.online_class_group_action_unavailable), ToastLayout.sDuration);
    }
}
