package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.beans.OtpResponseBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForVerifyOTP;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.ChooseServeDialog;
import com.zalvilin.widget.RetryHitDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, second step: the mobile number. "Get OTP" sends sendOTP through NetworkCallForVerifyOTP,
 * whose answer comes back in regitrationResponse and opens VerifyOTPActivity. The server the app
 * talks to can be changed here (ChooseServeDialog; CommonDialog applies the choice).
 */
public class RegisterionActivity extends BaseActivity {

    private EditText mobileNumberText;
    private TextView getOtpButton, chooseServerText;
    private Singleton singleton;
    /**
     * Kept in a field so hitForOtp, also the retry, sends the number that passed the check on the
     * last tap, not whatever the box holds now.
     */
    private String mobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registerion);
        singleton = Singleton.getReferenceProvider(RegisterionActivity.this);
        EduposseApplication.getInstance().trackScreenView("REGISTRATION SCREEN");

        initialization();
        listener();
    }

    private void initialization() {
        mobileNumberText = (EditText) findViewById(R.id.registerion_mobile_number);
        getOtpButton = (TextView) findViewById(R.id.registerion_get_otp);
        chooseServerText = (TextView) findViewById(R.id.registerion_choose_server);
    }

    private void listener() {
        getOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so outer spaces don't fail the check; an inner space, as in "98765
                // 43210", still does.
                mobileNumber = mobileNumberText.getText().toString().trim();
                // Ten digits, without the country code.
                if (!mobileNumber.matches("[0-9]{10}")) {
                    ToastLayout.show(RegisterionActivity.this,
                            getResources().getString(R.string.registerion_enter_valid_number), ToastLayout.sDuration);
                    return;
                }
                // The keyboard is hidden only for a valid number, so after the error toast it
                // stays open for correcting.
                singleton.hideKeyboard(mobileNumberText, RegisterionActivity.this);
                hitForOtp();
            }
        });
        chooseServerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseServeDialog dialog = new ChooseServeDialog(RegisterionActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /** Sends sendOTP for the number typed; also the retry of RetryHitDialog. */
    public void hitForOtp() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-send-otp");
            jsonObject.put("mobile", mobileNumber);
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("appName", "EPMOB1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("sendOTP");
        requestBean.setDialogShow(true);
        // Offline, no task starts and regitrationResponse is never called.
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForVerifyOTP(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Answer to sendOTP. A failed call arrives as an empty bean (no status) and offers a retry; a
     * "success" opens the code screen with the number and the server's readsms flag; any other
     * status shows the server's message.
     */
    public void regitrationResponse(OtpResponseBean otpResponseBean) {
        // A missing and an empty status both mean the call failed, not that the server refused the
        // number.
        if (otpResponseBean.getStatus() == null || otpResponseBean.getStatus().equalsIgnoreCase("")) {
            RetryHitDialog retryHitDialog = new RetryHitDialog(RegisterionActivity.this, null);
            retryHitDialog.show();
        } else if (otpResponseBean.getStatus().equalsIgnoreCase("success")) {
            Intent intent = new Intent(RegisterionActivity.this, VerifyOTPActivity.class);
            intent.putExtra("mobile", mobileNumber);
            // The readsms flag is passed on exactly as the server sent it.
            intent.putExtra("readsms", otpResponseBean.getReadSms());
            startActivity(intent);
        } else {
            ToastLayout.show(this, "" + otpResponseBean.getMessage(), ToastLayout.sDuration);
        }
    }
}
