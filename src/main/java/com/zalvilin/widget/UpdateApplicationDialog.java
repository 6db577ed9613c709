package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;

/**
 * Compulsory update prompt. The main text is HTML and its links can be followed. "Update" opens
 * the app's page in the store and leaves the dialog up, because the app is not to be used until
 * it is updated; the caller makes the dialog not cancelable. A cancel text, when the bean has
 * one, adds a button that only closes the dialog.
 */
public class UpdateApplicationDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private CommonDialogBean bean;

    public UpdateApplicationDialog(Activity activity, CommonDialogBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_common);
        TextView okBtn = (TextView) findViewById(R.id.tv_ok_button);
        TextView cancelBtn = (TextView) findViewById(R.id.tv_cancel_button);
        TextView heading = (TextView) findViewById(R.id.tv_heading);
        TextView mainTitle = (TextView) findViewById(R.id.tv_main_title);
        heading.setText(bean.getHeaderText());
        mainTitle.setText(Html.fromHtml("" + bean.getMainText()));
        // Without LinkMovementMethod the links in the HTML are drawn but do not respond to taps.
        mainTitle.setMovementMethod(LinkMovementMethod.getInstance());
        okBtn.setText(bean.getOkText());
        // A null or empty cancel text hides the button. With no cancel button and a non-cancelable
        // dialog, the user cannot close the prompt.
        if (bean.getCancelText() != null && !bean.getCancelText().equalsIgnoreCase("")) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(bean.getCancelText());
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok_button:
                // The event is tracked before the store is opened, so it is counted even when no
                // store app is installed.
                EduposseApplication.getInstance().trackEvent("HOME SCREEN", "APP UPDATE", "UPDATE");
                try {
                    // Only a store app handles the market scheme. Without one, startActivity
                    // throws ActivityNotFoundException and a toast is shown. The dialog is never
                    // dismissed here.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    ToastLayout.show(activity, activity.getResources().getString(R.string.update_application_no_store), ToastLayout.sDuration);
                }
                break;
            case R.id.tv_cancel_button:
                dismiss();
                break;
            default:
                break;
        }
    }
}
