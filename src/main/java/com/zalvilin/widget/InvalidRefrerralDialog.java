package com.zalvilin.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.R;
import com.zalvilin.learning.UpdateProfileActivity;

/**
 * First rejection of a referral code. The user may correct the code ("Submit") or go on without
 * one ("Skip"). Either way the code is stored as "referal_code_for_signup", which the profile
 * update sends, and the update is sent again.
 */
public class InvalidRefrerralDialog extends Dialog implements View.OnClickListener {

    private UpdateProfileActivity activity;
    private EditText referralCode;

    public InvalidRefrerralDialog(UpdateProfileActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invalid_refrerral);
        referralCode = (EditText) findViewById(R.id.invalid_refrerral_code);
        TextView submit = (TextView) findViewById(R.id.invalid_refrerral_submit);
        TextView skip = (TextView) findViewById(R.id.invalid_refrerral_skip);
        // Prefilled with the stored code so the rejected one can be corrected. The cursor goes to
        // its end.
        referralCode.setText(Singleton.getReferenceProvider(activity).getSharedPreferences().getString("referal_code_for_signup", ""));
        referralCode.setSelection(referralCode.getText().length());
        submit.setOnClickListener(this);
        skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Skip leaves this empty, so an empty string replaces the stored code.
        String code = "";
        switch (v.getId()) {
            case R.id.invalid_refrerral_submit:
                code = referralCode.getText().toString().trim();
                if (code.equalsIgnoreCase("")) {
                    ToastLayout.show(activity, activity.getResources().getString(R.string.invalid_refrerral_enter_code), ToastLayout.sDuration);
                    // Returning here keeps the dialog open; nothing is stored or sent again.
                    return;
                }
                break;
            default:
                break;
        }
        Singleton.getReferenceProvider(activity).hideKeyboard(referralCode, activity);
        // Written with commit, which saves before returning, ahead of the resend that uses this
        // preference.
        Singleton.getReferenceProvider(activity).getSharedPreferences().edit().putString("referal_code_for_signup", code).commit();
        dismiss();
        activity.updateProfileToServer();
    }
}
