package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.learning.R;

/**
 * Confirms that the invitations went out: a caller-supplied header and message with one OK
 * button that closes the dialog.
 */
public class InvitaionSentDialog extends Dialog implements View.OnClickListener {

    private String mainText, headerText;

    /**
     * The main text comes before the header text in the argument order.
     */
    public InvitaionSentDialog(Activity activity, String mainText, String headerText) {
        super(activity);
        this.mainText = mainText;
        this.headerText = headerText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invitaion_sent);
        TextView heading = (TextView) findViewById(R.id.invitaion_sent_heading);
        TextView message = (TextView) findViewById(R.id.invitaion_sent_message);
        TextView ok = (TextView) findViewById(R.id.invitaion_sent_ok);
        // Both texts are set as plain text, not HTML. A null text shows as empty, and the heading
        // stays visible even when empty.
        heading.setText(headerText);
        message.setText(mainText);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
