package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.MarkItAsReadTimer;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;

import java.util.ArrayList;

/**
 * Shown for a post with an orange tick (opened, but not long enough to count as seen). "Open
 * post" opens it the same way the module list does, so it can be finished; "Mark as read" counts it
 * as read (MarkItAsReadTimer); "Cancel" stays on the list.
 */
public class LessonOrangeTickDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ArrayList<SubjectTopicFeedBean> channelBeans;
    private int selectedTopic, position, trbrefId;
    private String endDate;

    public LessonOrangeTickDialog(Activity activity, ArrayList<SubjectTopicFeedBean> channelBeans, int selectedTopic,
                                  int position, int trbrefId, String endDate) {
        super(activity);
        this.activity = activity;
        this.channelBeans = channelBeans;
        this.selectedTopic = selectedTopic;
        this.position = position;
        this.trbrefId = trbrefId;
        this.endDate = endDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lesson_orange_tick);
        TextView open = (TextView) findViewById(R.id.lesson_orange_tick_open);
        TextView cancel = (TextView) findViewById(R.id.lesson_orange_tick_cancel);
        open.setOnClickListener(this);
        findViewById(R.id.lesson_orange_tick_mark_read).setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lesson_orange_tick_open:
                Intent singleLesson = new Intent(activity, SingleLessonPostActivity.class);
                // The extras match the module list's way of opening the post. A key renamed there
                // must be renamed here too.
                singleLesson.putExtra("beanList", channelBeans);
                singleLesson.putExtra("selectedTopic", selectedTopic);
                singleLesson.putExtra("update", true);
                singleLesson.putExtra("position", position);
                // Channel 0 is the same entry the mark-read branch reads the post from.
                singleLesson.putExtra("channelSelected", 0);
                singleLesson.putExtra("trbrefid", trbrefId);
                singleLesson.putExtra("enddate", endDate);
                activity.startActivity(singleLesson);
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.lesson_orange_tick_mark_read:
                // The post sits at channel 0, group selectedTopic, link position. An index out of
                // range throws here.
                LinksFeedBean post = channelBeans.get(0).getGroupList().get(selectedTopic).getLinksBeanlist().get(position);
                new MarkItAsReadTimer(activity, selectedTopic, position, channelBeans, trbrefId, post.getRchrefid()).updatingHasSeen();
                // Set after updatingHasSeen is called. The bean belongs to the caller's list, so
                // the caller sees the post as seen.
                post.setHasSeen(1);
                break;
            default:
                break;
        }
        // All three buttons close the dialog; Cancel does nothing else.
        dismiss();
    }
}
