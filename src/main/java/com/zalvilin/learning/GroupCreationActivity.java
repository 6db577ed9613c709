package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvilin.beans.UserCommonContactsBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.utils.GetString;

import java.util.ArrayList;

/**
 * Names a new online class (group) and lists the contacts chosen for it, which the contact picker
 * hands over in the "data" extra (a UserCommonContactsBean). No request task creates a group, so
 * creating only checks the name and tells the user that it cannot be done from the app yet; the
 * callers' success result (RESULT_OK) is therefore never sent.
 */
public class GroupCreationActivity extends BaseActivity {

    private EditText groupName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_creation);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.new_group), false);

        groupName = (EditText) findViewById(R.id.et_group_creation_name);

        ArrayList<String> names = new ArrayList<>();
        UserCommonContactsBean data = (UserCommonContactsBean) getIntent().getSerializableExtra("data");
        if (data != null && data.getUserContactsBeans() != null) {
            ArrayList<UserContactsBean> contacts = data.getUserContactsBeans();
            for (int i = 0; i < contacts.size(); i++) {
                names.add(contacts.get(i).getContactName() + "\n" + contacts.get(i).getContactNumber());
            }
        }
        ((ListView) findViewById(R.id.lv_group_creation_members))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        findViewById(R.id.tv_group_creation_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupName.getText().toString().trim().equalsIgnoreCase("")) {
                    ToastLayout.show(GroupCreationActivity.this,
                            GetString.get(GroupCreationActivity.this, R.string.group_creation_name_empty), ToastLayout.sDuration);
                    return;
                }
                ToastLayout.show(GroupCreationActivity.this,
                        GetString.get(GroupCreationActivity.this, R.string.online_class_group_action_unavailable), ToastLayout.sDuration);
            }
        });
    }
}
