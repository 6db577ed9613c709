/*
 * Shows a titleless dialog whose heading and body come from the constructor, plus an OK button
 * that dismisses it; it reuses the lesson refresh-post layout.
 */
package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.learning.R;

public class TrainingStartDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Dialog dialog;
    private TextView tv_refresh_now, heading, mainTitle;
    private String mainText, headerText;
    private Context ctx;



    /**
     * Only stores the texts; they are applied in onCreate once the layout's views exist.
     */
    public TrainingStartDialog(Context context, String mainText, String headerText) {
        super(context);
        this.ctx = context;
        this.mainText = mainText;
        this.headerText = headerText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_lesson_refresh_post);
        tv_refresh_now = (TextView) findViewById(R.id.tv_refresh_now);
        heading = (TextView) findViewById(R.id.tv_post_updated);
        mainTitle = (TextView) findViewById(R.id.tv_post_got_updated_text);
        // The body text goes into tv_post_got_updated_text and the heading into tv_post_updated.
        mainTitle.setText(mainText);
        heading.setText(this.headerText);
        tv_refresh_now.setText(ctx.getResources().getString(R.string.ok));
        tv_refresh_now.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // No cases are handled, so a click on the OK view always just dismisses the dialog.
        switch (v.getId()) {


        }
        dismiss();
    }

}
