package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.learning.R;

/**
 * Joining a class: the user types the class code and an optional message for the class owner.
 * "Join" sends the request through the fragment (networkHitForGroupAdd); an empty code keeps the
 * dialog open.
 */
public class GroupInvitationDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private MyClassesBaseFragment fragment;
    private EditText groupCode, groupMessage;

    public GroupInvitationDialog(Activity activity, MyClassesBaseFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_group_invitation);
        groupCode = (EditText) findViewById(R.id.group_invitation_code);
        groupMessage = (EditText) findViewById(R.id.group_invitation_message);
        TextView join = (TextView) findViewById(R.id.group_invitation_join);
        TextView cancel = (TextView) findViewById(R.id.group_invitation_cancel);
        join.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_invitation_join:
                // Trimmed, so a code of only spaces counts as empty and surrounding spaces are not
                // sent.
                String code = groupCode.getText().toString().trim();
                if (code.equalsIgnoreCase("")) {
                    ToastLayout.show(activity, activity.getResources().getString(R.string.group_invitation_enter_code), ToastLayout.sDuration);
                    // Returning before dismiss keeps the dialog and the typed text for another
                    // try.
                    return;
                }
                // The keyboard is hidden through the code field while the dialog is still shown.
                // Both branches do this before dismiss.
                Singleton.getReferenceProvider(activity).hideKeyboard(groupCode, activity);
                // The message is optional. It is sent trimmed, possibly as an empty string.
                fragment.networkHitForGroupAdd(code, groupMessage.getText().toString().trim());
                break;
            default:
                Singleton.getReferenceProvider(activity).hideKeyboard(groupCode, activity);
                break;
        }
        dismiss();
    }
}
