package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.GetString;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored certificate of a training ("trbrefid"; "endDate" and "chapterid" are passed on
 * to the details screen). Until the certificate is approved the user can accept it as it is
 * (action code 1, confirmed in sequence 2 of the shared dialog) or ask for a correction in the
 * certificate details screen. When opened by that details screen with "directtoviewcerti", leaving
 * returns "finish" so that screen closes too.
 */
public class ViewCertificateActivity extends BaseActivity {

    private CertDetailBean certDetailBean;
    private boolean directToViewCerti;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_certificate);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.view_certificate_title), false);

        directToViewCerti = getIntent().getBooleanExtra("directtoviewcerti", false);
        // A missing extra looks up trbrefid 0.
        int trbrefid = getIntent().getIntExtra("trbrefid", 0);
        certDetailBean = new AccessDatabaseTables().getCertificateDetailFromTrbRefid(this, trbrefid);

        WebView webView = (WebView) findViewById(R.id.wv_view_certificate);
        View actions = findViewById(R.id.ll_view_certificate_actions);
        TextView status = (TextView) findViewById(R.id.tv_view_certificate_status);
        View errorScreen = findViewById(R.id.error_layout);
        // Try again only leaves the screen; the stored record cannot change while it is open.
        errorScreen.findViewById(R.id.try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A null record or a blank URL shows the error screen and returns before the buttons get
        // listeners. Accepting or correcting therefore never runs with a null record.
        if (certDetailBean == null || certDetailBean.getUrl() == null || certDetailBean.getUrl().trim().equalsIgnoreCase("")) {
            webView.setVisibility(View.GONE);
            actions.setVisibility(View.GONE);
            ErrorMessage.setErrorScreen(errorScreen, true, GetString.get(this, R.string.view_certificate_not_available));
            return;
        }
        // Wide viewport with overview mode fits the certificate page to the screen width; zoom
        // lets the user read the details.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps page loads inside this web view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(certDetailBean.getUrl());

        boolean approved = certDetailBean.getCertApprovedStatus() != null
                && certDetailBean.getCertApprovedStatus().equalsIgnoreCase("APPROVED");
        // A pending correction takes precedence over the approved status. Actions stay visible
        // only while the certificate is neither approved nor under correction.
        if (certDetailBean.isStatusType()) {
            // A correction is already being handled.
            status.setText(GetString.get(this, R.string.view_certificate_correction_pending));
            actions.setVisibility(View.GONE);
        } else if (approved) {
            status.setVisibility(View.GONE);
            actions.setVisibility(View.GONE);
        } else {
            status.setText(GetString.get(this, R.string.view_certificate_check_details));
        }

        findViewById(R.id.tv_view_certificate_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogBean bean = new CommonDialogBean();
                bean.setHeaderText(GetString.get(ViewCertificateActivity.this, R.string.alert));
                bean.setMainText(GetString.get(ViewCertificateActivity.this, R.string.view_certificate_accept_confirm));
                bean.setOkText(GetString.get(ViewCertificateActivity.this, R.string.ok));
                bean.setCancelText(GetString.get(ViewCertificateActivity.this, R.string.cancel));
                bean.setDialogSequence(2);
                CommonDialog dialog = new CommonDialog(ViewCertificateActivity.this, bean);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        findViewById(R.id.tv_view_certificate_correct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCorrection();
            }
        });
    }

    private void requestCorrection() {
        // Opened from the details screen: the result finish=false keeps that screen open for the
        // correction.
        if (directToViewCerti) {
            // The details screen underneath is where corrections are made; it stays open.
            setResult(RESULT_OK, new Intent().putExtra("finish", false));
            finish();
        } else {
            Intent intent = new Intent(this, VerifyCertificateDetailsActivity.class);
            intent.putExtra("endDate", getIntent().getStringExtra("endDate"));
            intent.putExtra("trbrefid", getIntent().getIntExtra("trbrefid", 0));
            intent.putExtra("chapterid", getIntent().getIntExtra("chapterid", 0));
            startActivity(intent);
            // Finished so that back from the details screen does not come back here.
            finish();
        }
    }

    /**
     * Accepts the certificate as it is (action code 1 of the certificate action request). The
     * request task answers only the details screen, so nothing is shown here after it is sent.
     */
    public void netWorkHitForActionCode1() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "cl-certificate-user-action-v2");
            // certDetailBean is non-null here, since the accept button is only wired after the
            // null check.
            jsonObject.put("certrefid", certDetailBean.getCertId());
            // Accepting as it is carries no correction text.
            jsonObject.put("othercorrection", "");
            jsonObject.put("actioncode", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("certificate_request_correction");
        requestBean.setDialogShow(true);
        requestBean.setDialogText(GetString.get(this, R.string.loading_with_dots));
        // Offline, no request is sent and only the no-connection notice appears.
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForChannelPost(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the details screen underneath to close as well. When this screen was not opened
        // from there, no result is set.
        if (directToViewCerti) {
            setResult(RESULT_OK, new Intent().putExtra("finish", true));
        }
        super.onBackPressed();
    }
}
