package com.zalvilin.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.beans.SubjectPostContainerBean;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;

/**
 * Tells the reader that the open lesson post changed on the server. "Refresh now" redraws the
 * post from the fetched data (SingleLessonPostActivity.refreshUI); back closes the dialog and
 * keeps the post as shown.
 */
public class LessonRefreshPostDialog extends Dialog implements View.OnClickListener {

    private SingleLessonPostActivity activity;
    private SubjectPostContainerBean subjectPostContainerBean;

    public LessonRefreshPostDialog(SingleLessonPostActivity activity, SubjectPostContainerBean subjectPostContainerBean) {
        super(activity);
        this.activity = activity;
        this.subjectPostContainerBean = subjectPostContainerBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_lesson_refresh_post);
        TextView heading = (TextView) findViewById(R.id.tv_post_updated);
        TextView message = (TextView) findViewById(R.id.tv_post_got_updated_text);
        TextView refreshNow = (TextView) findViewById(R.id.tv_refresh_now);
        // The texts are set from string resources here, replacing whatever the layout holds.
        heading.setText(activity.getResources().getString(R.string.lesson_refresh_post_heading));
        message.setText(activity.getResources().getString(R.string.lesson_refresh_post_message));
        refreshNow.setText(activity.getResources().getString(R.string.lesson_refresh_post_refresh_now));
        // Only "Refresh now" gets a listener. Leaving by back skips refreshUI.
        refreshNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closed before the post is redrawn from the bean passed in when the dialog was created.
        dismiss();
        activity.refreshUI(subjectPostContainerBean);
    }
}
