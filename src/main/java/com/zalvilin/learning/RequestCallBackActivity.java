package com.zalvilin.learning;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;

/**
 * "Contact Us" screen of the training flows: the user leaves a short note and asks the support
 * team to call back on the registered mobile number. No request task takes a call-back request,
 * so the request is handed to a mail app addressed to the support address.
 */
public class RequestCallBackActivity extends BaseActivity {

    private static final String SUPPORT_ADDRESS = "contact@support.example";

    private EditText message;
    private TextView mobileNumber;
    private String mobile = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_call_back);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.request_call_back_title), false);

        // Read by "profile_user_id", 0 when missing. With no profile or no number, mobile stays
        // empty and the mail carries only the label.
        int userId = Singleton.getReferenceProvider(this).getSharedPreferences().getInt("profile_user_id", 0);
        ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformation(this, userId);
        if (profileInformationBean != null && profileInformationBean.getMobilenumber() != null) {
            mobile = profileInformationBean.getMobilenumber();
        }

        message = (EditText) findViewById(R.id.et_request_call_back_message);
        mobileNumber = (TextView) findViewById(R.id.tv_request_call_back_mobile);
        mobileNumber.setText(mobile);

        findViewById(R.id.tv_request_call_back_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    private void sendRequest() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_ADDRESS});
        email.putExtra(Intent.EXTRA_SUBJECT, GetString.get(this, R.string.request_call_back_title));
        // The body is the label, a space, the number, a blank line, then the note, e.g. label + "
        // 9876543210\n\nCall after six".
        email.putExtra(Intent.EXTRA_TEXT, GetString.get(this, R.string.request_call_back_mobile_label)
                + " " + mobile + "\n\n" + message.getText().toString().trim());
        try {
            startActivity(Intent.createChooser(email, GetString.get(this, R.string.request_call_back_send)));
            // Finishes only once the chooser has started. When no app can take the mail, the
            // screen stays open with the note intact.
            finish();
        } catch (ActivityNotFoundException e) {
            ToastLayout.show(this, GetString.get(this, R.string.request_call_back_no_mail_app), ToastLayout.sDuration);
        }
    }
}
