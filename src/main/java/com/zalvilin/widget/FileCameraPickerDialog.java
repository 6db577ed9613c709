package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zalvilin.fragments.ChatLiveFragment;
import com.zalvilin.learning.R;

/**
 * Lets the chat user pick where an attachment comes from: the camera or a file. The choice is
 * passed to the chat fragment, which starts the matching picker.
 */
public class FileCameraPickerDialog extends Dialog implements View.OnClickListener {

    private ChatLiveFragment fragment;

    public FileCameraPickerDialog(Activity activity, ChatLiveFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_file_camera_picker);
        // Each view only needs a click listener, so no cast is made.
        findViewById(R.id.file_camera_picker_camera).setOnClickListener(this);
        findViewById(R.id.file_camera_picker_file).setOnClickListener(this);
        findViewById(R.id.file_camera_picker_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closed first for every button, so the dialog is gone before the fragment starts a
        // picker.
        dismiss();
        switch (v.getId()) {
            case R.id.file_camera_picker_camera:
                fragment.chooseCamera();
                break;
            case R.id.file_camera_picker_file:
                fragment.chooseFile();
                break;
            // Cancel ends here and only closes the dialog.
            default:
                break;
        }
    }
}
