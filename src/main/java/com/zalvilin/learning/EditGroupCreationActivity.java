package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.utils.GetString;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the name and description of an online class the user owns ("groupCreateBean"). Saving is
 * confirmed in the shared dialog (sequence 2); leaving with unsaved changes asks in sequence 1,
 * whose OK saves and whose cancel leaves (onBackPressedOverride). Saving (networkHitForEditGroup)
 * sends the new name and description; the class the server answers is stored and the screen closes.
 */
public class EditGroupCreationActivity extends BaseActivity {

    private GroupCreateBean groupCreateBean;
    private EditText groupName, groupDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_creation);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.edit_group), false);

        // The extra is required. Its name and description are read straight away.
        groupCreateBean = (GroupCreateBean) getIntent().getSerializableExtra("groupCreateBean");
        groupName = (EditText) findViewById(R.id.et_edit_group_creation_name);
        groupDescription = (EditText) findViewById(R.id.et_edit_group_creation_description);
        groupName.setText(text(groupCreateBean.getName()));
        groupDescription.setText(text(groupCreateBean.getGroupDescription()));

        findViewById(R.id.tv_edit_group_creation_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(2, GetString.get(EditGroupCreationActivity.this, R.string.edit_group_creation_save_confirm),
                        GetString.get(EditGroupCreationActivity.this, R.string.cancel));
            }
        });
    }

    /**
     * A null name or description is shown, and compared, as empty.
     */
    private String text(String value) {
        return value == null ? "" : value;
    }

    private boolean hasChanges() {
        // Both sides are trimmed, so edits that only add or remove surrounding spaces don't count
        // as changes.
        return !groupName.getText().toString().trim().equals(text(groupCreateBean.getName()).trim())
                || !groupDescription.getText().toString().trim().equals(text(groupCreateBean.getGroupDescription()).trim());
    }

    /**
     * OK always reads "save", for the confirmation and for the leave prompt alike.
     */
    private void showDialog(int sequence, String mainText, String cancelText) {
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(mainText);
        bean.setOkText(GetString.get(this, R.string.edit_group_creation_save));
        bean.setCancelText(cancelText);
        bean.setDialogSequence(sequence);
        CommonDialog dialog = new CommonDialog(this, bean);
        // Touching outside doesn't close the dialog. It closes only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (hasChanges()) {
            showDialog(1, GetString.get(this, R.string.edit_group_creation_unsaved),
                    GetString.get(this, R.string.edit_group_creation_discard));
        } else {
            onBackPressedOverride();
        }
    }

    /** Leaves without saving. */
    public void onBackPressedOverride() {
        finish();
    }

    public void networkHitForEditGroup() {
        // The empty-name check is made here, so it also covers a save started from the leave
        // prompt.
        if (groupName.getText().toString().trim().equalsIgnoreCase("")) {
            ToastLayout.show(this, GetString.get(this, R.string.group_creation_name_empty), ToastLayout.sDuration);
            return;
        }
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", "cl-lc-group-edit");
            jsonRequest.put("lcgrefid", groupCreateBean.getId());
            jsonRequest.put("grpname", groupName.getText().toString().trim());
            jsonRequest.put("grpdesc", groupDescription.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setDialogShow(true);
        requestBean.setDialogText(GetString.get(this, R.string.loading_with_dots));
        requestBean.setMethod("edit_group_for_online_classes");
        // Offline, nothing is sent and the screen stays as it is.
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    public void responseForEditGroup(GroupCreateCommonBean dataObject) {
        // On success the returned class replaces the stored one and the screen closes. A failure
        // with a message only shows a toast. A null reply, or one without a message, shows
        // nothing.
        if (dataObject != null && dataObject.getStatus() != null && dataObject.getStatus().equalsIgnoreCase("success")) {
            new AccessDatabaseTables().insertGroups(this, dataObject.getGroupCreateBeans());
            setResult(RESULT_OK);
            finish();
        } else if (dataObject != null && dataObject.getMessage() != null) {
            ToastLayout.show(this, dataObject.getMessage(), ToastLayout.sDuration);
        }
    }
}
