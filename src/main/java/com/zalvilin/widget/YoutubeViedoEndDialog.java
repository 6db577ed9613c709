package com.zalvilin.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.learning.R;
import com.zalvilin.learning.YoutubeVideoPlayerForChannelActivity;

/**
 * Shown when the paused video reaches the end time of the post's segment. "Keep watching"
 * resumes the video past that point; "Go back" leaves the player. Dismissing with back also
 * resumes.
 */
public class YoutubeViedoEndDialog extends Dialog implements View.OnClickListener {

    private YoutubeVideoPlayerForChannelActivity activity;

    public YoutubeViedoEndDialog(YoutubeVideoPlayerForChannelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_youtube_viedo_end);
        // Only touches outside are ignored; back still closes the dialog, as handled below.
        setCanceledOnTouchOutside(false);
        TextView keepWatching = (TextView) findViewById(R.id.youtube_viedo_end_keep_watching);
        TextView goBack = (TextView) findViewById(R.id.youtube_viedo_end_go_back);
        keepWatching.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super closes the dialog. The video then resumes with false, where Keep watching passes
        // true.
        super.onBackPressed();
        activity.playTheVideo(false);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before either action, so the dialog is gone before the activity leaves or
        // resumes.
        dismiss();
        switch (v.getId()) {
            case R.id.youtube_viedo_end_keep_watching:
                activity.playTheVideo(true);
                break;
            case R.id.youtube_viedo_end_go_back:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
