package com.zalvilin.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.InviteFriendsActivity;
import com.zalvilin.learning.R;

/**
 * Asks for the user's name before invitations are sent, since they go out in that name. "Submit"
 * hands the typed name to InviteFriendsActivity.profileNameToServer, which stores it and sends the
 * invitations; an empty name keeps the dialog open.
 */
public class UpdateYourNameDialog extends Dialog implements View.OnClickListener {

    private InviteFriendsActivity activity;
    private EditText name;

    public UpdateYourNameDialog(InviteFriendsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_your_name);
        name = (EditText) findViewById(R.id.update_your_name_text);
        TextView submit = (TextView) findViewById(R.id.update_your_name_submit);
        TextView cancel = (TextView) findViewById(R.id.update_your_name_cancel);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_your_name_submit:
                // Trimming makes a name of only spaces count as empty.
                String profileName = name.getText().toString().trim();
                if (profileName.equalsIgnoreCase("")) {
                    ToastLayout.show(activity, activity.getResources().getString(R.string.update_your_name_enter_name), ToastLayout.sDuration);
                    // Returning keeps the dialog open and skips the server call until a name is
                    // given.
                    return;
                }
                // Order: hide the keyboard, close the dialog, then hand over the name, so the
                // activity's next step runs with the dialog already gone.
                Singleton.getReferenceProvider(activity).hideKeyboard(name, activity);
                dismiss();
                activity.profileNameToServer(profileName);
                break;
            default:
                // Cancel and any other view close the dialog without saving a name.
                Singleton.getReferenceProvider(activity).hideKeyboard(name, activity);
                dismiss();
                break;
        }
    }
}
