package com.zalvilin.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.learning.R;
import com.zalvilin.learning.UpdateProfileActivity;

/**
 * Second rejection of a referral code: the profile was saved without it. "OK" continues as after
 * a successful update (UpdateProfileActivity.startNewActivity with the server's answer).
 */
public class InvalidRefrerralSecondAttemptDialog extends Dialog implements View.OnClickListener {

    private UpdateProfileActivity activity;
    /**
     * The server's answer to the profile update, passed on to startNewActivity.
     */
    private ProfileInformationBean bean;

    public InvalidRefrerralSecondAttemptDialog(UpdateProfileActivity activity, ProfileInformationBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invalid_refrerral_second_attempt);
        TextView ok = (TextView) findViewById(R.id.invalid_refrerral_second_attempt_ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back continues as OK does, so the flow moves on with the saved profile however the
        // dialog is left.
        super.onBackPressed();
        activity.startNewActivity(bean);
    }

    @Override
    public void onClick(View v) {
        // Closed before the next screen is started.
        dismiss();
        activity.startNewActivity(bean);
    }
}
