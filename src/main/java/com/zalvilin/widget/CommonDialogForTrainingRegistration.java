package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.ClickEventOfTrainingDialogs;
import com.zalvilin.learning.R;

/**
 * Prompt of the older training flow (TrainingStatus.openDialog). Its bean holds only the texts,
 * the sequence and the training's list position, no card or fragment, so OK only closes the
 * prompt; the second button ("Continue Training") goes to ClickEventOfTrainingDialogs
 * .negativeAction. An empty header or cancel text hides that view.
 */
public class CommonDialogForTrainingRegistration extends Dialog implements View.OnClickListener {

    protected Activity activity;
    protected CommonDialogBean bean;
    private TextView okBtn, cancelBtn, heading, mainTitle;

    public CommonDialogForTrainingRegistration(Activity activity, CommonDialogBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_common);
        okBtn = (TextView) findViewById(R.id.tv_ok_button);
        cancelBtn = (TextView) findViewById(R.id.tv_cancel_button);
        heading = (TextView) findViewById(R.id.tv_heading);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);

        // Only null or "" hides the header. A header made only of spaces is still shown.
        if (bean.getHeaderText() != null && !bean.getHeaderText().equalsIgnoreCase("")) {
            heading.setVisibility(View.VISIBLE);
            heading.setText(bean.getHeaderText());
        } else {
            heading.setVisibility(View.GONE);
        }
        // The main text is parsed as HTML. Concatenating with "" makes a null text show as "null"
        // instead of passing null on.
        mainTitle.setText(Html.fromHtml("" + bean.getMainText()));
        okBtn.setText(bean.getOkText());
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
        // The dialog is closed first, so an action that opens another screen or dialog does not
        // leave this one behind it.
        dismiss();
        switch (v.getId()) {
            // Only the second button has an action. OK and any other view end at the dismiss
            // above.
            case R.id.tv_cancel_button:
                new ClickEventOfTrainingDialogs(activity, bean).negativeAction();
                break;
            default:
                break;
        }
    }
}
