package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.OtpResponseBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.NetworkCallForVerifyOTP;
import com.zalvilin.recievers.SMSBroadcastReceiver;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, third step: the 6-digit code sent to the number of RegisterionActivity (extras mobile and
 * readsms). When the server says the SMS can be read, the SMS Retriever fills the code in and
 * verifies it. On success NetworkCallForVerifyOTP has already stored the token and user id; the
 * user then goes to the role choice when the server asks for it, otherwise to the home (or first
 * to the profile while the user has no name).
 */
public class VerifyOTPActivity extends SignInStepActivity {

    /**
     * Resend stays locked this long after each code is sent. The countdown shows whole seconds
     * (millisUntilFinished / 1000), so 29 500 ms left shows 29.
     */
    private static final long RESEND_WAIT_MILLIS = 30000;

    private EditText otpText;
    private TextView verifyButton, resendText, numberText, backButton, callText;
    private String mobileNumber = "";
    private SMSBroadcastReceiver smsBroadcastReceiver;
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify_otp);
        singleton = Singleton.getReferenceProvider(VerifyOTPActivity.this);
        EduposseApplication.getInstance().trackScreenView("VERIFY OTP SCREEN");
        mobileNumber = getIntent().getStringExtra("mobile");

        initialization();
        listener();
        numberText.setText(String.format(getResources().getString(R.string.verify_otp_code_sent_to), mobileNumber));
        startResendTimer();
        // readsms arrives as a string extra, so only a value that Boolean.parseBoolean reads as
        // "true" (any case) starts the listener. A missing extra or any other text leaves the code
        // to be typed.
        if (Boolean.parseBoolean(getIntent().getStringExtra("readsms"))) {
            startSmsListener();
        }
    }

    private void initialization() {
        otpText = (EditText) findViewById(R.id.verify_otp_code);
        verifyButton = (TextView) findViewById(R.id.verify_otp_verify);
        resendText = (TextView) findViewById(R.id.verify_otp_resend);
        numberText = (TextView) findViewById(R.id.verify_otp_number);
        backButton = (TextView) findViewById(R.id.verify_otp_back);
        callText = (TextView) findViewById(R.id.verify_otp_call);
    }

    private void listener() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOTP();
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitForResendOtp();
            }
        });
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitForCallBackOtp();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The receiver is registered at runtime for SMS_RETRIEVED_ACTION, guarded by the Play services
     * send permission, and the code it finds is verified at once.
     */
    private void startSmsListener() {
        SmsRetriever.getClient(this).startSmsRetriever();
        smsBroadcastReceiver = new SMSBroadcastReceiver();
        smsBroadcastReceiver.injectListener(new SMSBroadcastReceiver.Listener() {
            @Override
            public void onSMSReceived(String otp) {
                // The code from the SMS goes through the same six-digit check as typed input, so a
                // code of any other form only shows the enter-code toast.
                otpText.setText(otp);
                verifyOTP();
            }

            // On timeout nothing happens; the user can still type the code or ask for a resend.
            @Override
            public void onTimeOut() {
            }
        });
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From Android 13 a receiver for another app's broadcast must be declared exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    private void startResendTimer() {
        // Resend is disabled until onFinish, so it cannot be sent again while the wait runs. A
        // successful resend starts a new wait.
        resendText.setEnabled(false);
        // Resend can only be clicked after onFinish, so the earlier timer has already ended when a
        // new one replaces it here.
        resendTimer = new CountDownTimer(RESEND_WAIT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendText.setText(String.format(getResources().getString(R.string.verify_otp_resend_in),
                        "" + (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                resendText.setText(getResources().getString(R.string.verify_otp_resend));
                resendText.setEnabled(true);
            }
        };
        resendTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only when readsms started the listener; unregisterReceiver throws
        // for a receiver that was never registered.
        if (smsBroadcastReceiver != null) {
            unregisterReceiver(smsBroadcastReceiver);
        }
        if (resendTimer != null) {
            // Cancelled so that no tick or finish touches the views of a destroyed screen.
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /** Back asks first whether to change the number (CommonDialog sequence 1 calls backPressed). */
    @Override
    public void onBackPressed() {
        // Every back, including the screen's own back button, only opens this dialog. Leaving
        // happens through backPressed.
        CommonDialogBean commonDialogBean = new CommonDialogBean();
        commonDialogBean.setHeaderText(getResources().getString(R.string.verify_otp_title));
        commonDialogBean.setMainText(getResources().getString(R.string.verify_otp_change_number));
        commonDialogBean.setOkText(getResources().getString(R.string.verify_otp_yes));
        commonDialogBean.setCancelText(getResources().getString(R.string.verify_otp_no));
        commonDialogBean.setDialogSequence(1);
        CommonDialog commonDialog = new CommonDialog(this, commonDialogBean);
        commonDialog.show();
    }

    /** Goes back to the number screen. */
    public void backPressed() {
        // Bypasses the dialog in onBackPressed.
        super.onBackPressed();
    }

    private void verifyOTP() {
        String otp = otpText.getText().toString().trim();
        // The code must be exactly six digits after trimming. Anything else, including empty
        // input, shows a toast and sends nothing.
        if (!otp.matches("[0-9]{6}")) {
            ToastLayout.show(this, getResources().getString(R.string.verify_otp_enter_code), ToastLayout.sDuration);
            return;
        }
        singleton.hideKeyboard(otpText, VerifyOTPActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-verify-otp");
            jsonObject.put("mobile", mobileNumber);
            jsonObject.put("otp", otp);
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("appName", "EPMOB1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendStep("verifyOTP", jsonObject);
    }

    private void hitForResendOtp() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-resend-otp");
            jsonObject.put("mobile", mobileNumber);
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("appName", "EPMOB1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendStep("resendotp", jsonObject);
    }

    /** Asks the server to call the number and speak the code (call_back_otp). */
    private void hitForCallBackOtp() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-otp-call-back");
            jsonObject.put("mobile", mobileNumber);
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("appName", "EPMOB1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendStep("call_back_otp", jsonObject);
    }

    /**
     * Answer to verifyOTP. A failed call arrives as a bean without status. On "success" the code is
     * marked verified and the profile is fetched; then either the role choice opens (the parser
     * stored ask_role_on_otp=true) or the login is complete: MyPrefsFile gets hasLoggedIn=true and
     * askForRoleForUpdate=false, the wall is fetched and the home opens (the first profile while the
     * user has no name).
     */
    public void verifyOTPResponse(ClassesSubjectContainerBean bean) {
        // A null or empty status stands for a call that failed before the server answered.
        if (bean.getStatus() == null || bean.getStatus().equalsIgnoreCase("")) {
            Utils.somethingWentWrong(this);
            return;
        }
        if (!bean.getStatus().equalsIgnoreCase("success")) {
            ToastLayout.show(this, "" + bean.getMessage(), ToastLayout.sDuration);
            return;
        }
        // commit writes at once, so the flag is stored before the sign-in task is cleared below.
        singleton.getSharedPreferences().edit().putBoolean("otp_verified", true).commit();
        hitForProfileInformation();

        Intent intent;
        if (singleton.getSharedPreferences().getBoolean("ask_role_on_otp", false)) {
            intent = new Intent(VerifyOTPActivity.this, TeacherAndStudentSelectionActivity.class);
        } else {
            // On the role path hasLoggedIn is not set here; the login is completed only on this
            // branch.
            markLoggedIn();
            hitForChannel();
            intent = homeOrFirstProfile();
        }
        // Clears the sign-in screens from the task, so back from the next screen cannot return to
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /** Answer to resendotp: a new code was sent and the wait starts again, or the server's message. */
    public void regitrationResponse(OtpResponseBean otpResponseBean) {
        // Only success restarts the wait. Otherwise the server's message is shown, or the generic
        // error when there is none.
        if (otpResponseBean.getStatus() != null && otpResponseBean.getStatus().equalsIgnoreCase("success")) {
            ToastLayout.show(this, getResources().getString(R.string.verify_otp_code_sent_again), ToastLayout.sDuration);
            startResendTimer();
        } else if (otpResponseBean.getMessage() != null) {
            ToastLayout.show(this, "" + otpResponseBean.getMessage(), ToastLayout.sDuration);
        } else {
            Utils.somethingWentWrong(this);
        }
    }
}
