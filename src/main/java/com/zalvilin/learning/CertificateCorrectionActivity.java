package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.GetString;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user describe, in their own words, what is wrong on the certificate of a training
 * ("trbrefid"), for corrections the certificate details form does not cover. Sending is confirmed
 * in the shared dialog (sequence 1), which calls hitToNetwork; the request is the certificate
 * action request with action code 2 and the text as "othercorrection". Its task answers only the
 * certificate details screen, so nothing is shown here after it is sent.
 */
public class CertificateCorrectionActivity extends BaseActivity {

    private EditText correction;
    /**
     * Stays null when the store has no certificate for the trbrefid, which is 0 when the extra is
     * absent. hitToNetwork then reports an error instead of sending.
     */
    private CertDetailBean certDetailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_correction);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.certificate_correction_title), false);

        certDetailBean = new AccessDatabaseTables().getCertificateDetailFromTrbRefid(this,
                getIntent().getIntExtra("trbrefid", 0));
        correction = (EditText) findViewById(R.id.et_certificate_correction);
        findViewById(R.id.tv_certificate_correction_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of whitespace counts as empty. The same trimmed text is what gets
                // sent.
                if (correction.getText().toString().trim().equalsIgnoreCase("")) {
                    ToastLayout.show(CertificateCorrectionActivity.this,
                            GetString.get(CertificateCorrectionActivity.this, R.string.certificate_correction_empty),
                            ToastLayout.sDuration);
                    return;
                }
                CommonDialogBean bean = new CommonDialogBean();
                bean.setHeaderText(GetString.get(CertificateCorrectionActivity.this, R.string.alert));
                bean.setMainText(GetString.get(CertificateCorrectionActivity.this, R.string.certificate_correction_confirm));
                bean.setOkText(GetString.get(CertificateCorrectionActivity.this, R.string.ok));
                bean.setCancelText(GetString.get(CertificateCorrectionActivity.this, R.string.cancel));
                bean.setDialogSequence(1);
                CommonDialog dialog = new CommonDialog(CertificateCorrectionActivity.this, bean);
                // Only OK or cancel closes the dialog, so a send always follows an explicit
                // choice.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Runs when the dialog's OK is pressed. The text is read from the field at this moment, not
     * when send was tapped.
     */
    public void hitToNetwork() {
        if (certDetailBean == null) {
            Utils.somethingWentWrong(this);
            return;
        }
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "cl-certificate-user-action-v2");
            jsonObject.put("certrefid", certDetailBean.getCertId());
            jsonObject.put("actioncode", 2);
            jsonObject.put("othercorrection", correction.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("certificate_request_correction");
        requestBean.setDialogShow(true);
        requestBean.setDialogText(GetString.get(this, R.string.loading_with_dots));
        // The connection is checked just before sending. When offline, a notice is shown, nothing
        // is sent, and the text stays in the field for another try.
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForChannelPost(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }
}
