package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilin.learning.R;

import java.util.ArrayList;

/**
 * Details of one conflicting training: its information text (HTML, hidden when empty) and the
 * reasons of the conflict, one bulleted line each (the heading is hidden when there are none).
 */
public class ConflictTrainingInfoDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String trnInfo;
    private ArrayList<String> reasons;

    public ConflictTrainingInfoDialog(Activity activity, String trnInfo, ArrayList<String> reasons) {
        super(activity);
        this.activity = activity;
        this.trnInfo = trnInfo;
        this.reasons = reasons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_conflict_training_info);
        TextView info = (TextView) findViewById(R.id.conflict_training_info_text);
        TextView reasonsHeading = (TextView) findViewById(R.id.conflict_training_info_reasons_heading);
        LinearLayout reasonsHolder = (LinearLayout) findViewById(R.id.conflict_training_info_reasons);
        TextView ok = (TextView) findViewById(R.id.conflict_training_info_ok);

        if (trnInfo != null && !trnInfo.equalsIgnoreCase("")) {
            info.setVisibility(View.VISIBLE);
            // Reached only with non-empty text, so fromHtml gets no null here.
            info.setText(Html.fromHtml(trnInfo));
        } else {
            info.setVisibility(View.GONE);
        }

        // Clears any children the layout gives the holder, so it holds only the rows added below.
        reasonsHolder.removeAllViews();
        if (reasons != null && reasons.size() > 0) {
            reasonsHeading.setVisibility(View.VISIBLE);
            for (int i = 0; i < reasons.size(); i++) {
                // Inflated against the holder to get its layout params, but not attached; addView
                // below attaches it. The item layout's root must be a TextView.
                TextView reason = (TextView) activity.getLayoutInflater().inflate(R.layout.item_conflict_training_reason, reasonsHolder, false);
                // Each reason is parsed as HTML after the bullet, so markup in it is rendered. A
                // null entry shows as "null".
                reason.setText(Html.fromHtml("&#8226; " + reasons.get(i)));
                reasonsHolder.addView(reason);
            }
        } else {
            reasonsHeading.setVisibility(View.GONE);
        }
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
