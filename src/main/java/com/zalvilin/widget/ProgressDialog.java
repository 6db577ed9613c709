package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.zalvilin.learning.R;

/**
 * Plain spinner on a transparent window, shown while a screen does background work. Touching
 * outside does not close it; back still does.
 */
public class ProgressDialog extends Dialog {

    /**
     * Same simple name as android.app.ProgressDialog; the import decides which one a caller gets.
     */
    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        if (getWindow() != null) {
            // A transparent window background removes the dialog frame, so only the spinner shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }
}
