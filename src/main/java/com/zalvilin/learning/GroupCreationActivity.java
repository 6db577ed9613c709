package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserCommonContactsBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.utils.GetString;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names a new online class (group) and lists the contacts chosen for it, which the contact picker
 * hands over in the "data" extra (a UserCommonContactsBean). Creating sends the name and the
 * contacts; the class the server answers is stored, and the screen closes with RESULT_OK (with
 * "openManageActivity" the class list opens first).
 */
public class GroupCreationActivity extends BaseActivity {

    private EditText groupName;
    private ArrayList<UserContactsBean> contacts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_creation);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.new_group), false);

        groupName = (EditText) findViewById(R.id.et_group_creation_name);

        ArrayList<String> names = new ArrayList<>();
        UserCommonContactsBean data = (UserCommonContactsBean) getIntent().getSerializableExtra("data");
        // Without the extra or its list, no members are shown and an empty member array is sent.
        if (data != null && data.getUserContactsBeans() != null) {
            contacts = data.getUserContactsBeans();
            for (int i = 0; i < contacts.size(); i++) {
                // Each row shows the name, then the number on a second line.
                names.add(contacts.get(i).getContactName() + "\n" + contacts.get(i).getContactNumber());
            }
        }
        ((ListView) findViewById(R.id.lv_group_creation_members))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        findViewById(R.id.tv_group_creation_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only name stops here, before any request.
                if (groupName.getText().toString().trim().equalsIgnoreCase("")) {
                    ToastLayout.show(GroupCreationActivity.this,
                            GetString.get(GroupCreationActivity.this, R.string.group_creation_name_empty), ToastLayout.sDuration);
                    return;
                }
                networkHitForGroupCreation();
            }
        });
    }

    private void networkHitForGroupCreation() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", "cl-lc-group-create");
            jsonRequest.put("grpname", groupName.getText().toString().trim());
            // The description is always sent empty from this screen.
            jsonRequest.put("grpdesc", "");
            JSONArray members = new JSONArray();
            for (int i = 0; i < contacts.size(); i++) {
                members.put(new JSONObject().put("membername", contacts.get(i).getContactName() + "")
                        .put("memberphone", contacts.get(i).getContactNumber() + ""));
            }
            jsonRequest.put("grpmembers", members);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setDialogShow(true);
        requestBean.setDialogText(GetString.get(this, R.string.loading_with_dots));
        requestBean.setMethod("create_group_for_online_classes");
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    public void responseGroupCreation(GroupCreateCommonBean dataObject) {
        if (dataObject != null && dataObject.getStatus() != null && dataObject.getStatus().equalsIgnoreCase("success")) {
            new AccessDatabaseTables().insertGroups(this, dataObject.getGroupCreateBeans());
            // The class list is started before finish(), so it comes up in place of this screen.
            if (getIntent().getBooleanExtra("openManageActivity", false)) {
                startActivity(new Intent(this, OnlineClassGroupActivity.class));
            }
            setResult(RESULT_OK);
            finish();
        } else if (dataObject != null && dataObject.getMessage() != null) {
            ToastLayout.show(this, dataObject.getMessage(), ToastLayout.sDuration);
        }
    }
}
