package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.learning.R;

/**
 * Shows the server's reason why an enrolment failed when no conflicting trainings were listed.
 * The message is rendered as HTML; the single button only closes the dialog.
 */
public class ConflictTrainingDialog extends Dialog implements View.OnClickListener {

    private String message;

    public ConflictTrainingDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because the window feature must be set before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_conflict_training);
        TextView messageText = (TextView) findViewById(R.id.conflict_training_message);
        TextView ok = (TextView) findViewById(R.id.conflict_training_ok);
        // Concatenating with "" makes a null message show as "null" instead of passing null to
        // Html.fromHtml.
        messageText.setText(Html.fromHtml("" + message));
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
