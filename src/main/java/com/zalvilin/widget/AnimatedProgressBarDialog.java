package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.learning.R;

/**
 * Titleless wait dialog with a spinning progress bar above a caller-supplied text. It has no
 * buttons; the caller decides whether it can be cancelled and dismisses it when the work is done.
 */
public class AnimatedProgressBarDialog extends Dialog {

    private String loadingText;

    /**
     * The text is fixed at construction, because onCreate reads it once, before the dialog is
     * first shown.
     */
    public AnimatedProgressBarDialog(Context context, String loadingText) {
        super(context);
        this.loadingText = loadingText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the window throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_animated_progress_bar);
        // The window itself stays transparent, so only the rounded card of the layout shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView text = (TextView) findViewById(R.id.animated_progress_bar_text);
        // The layout must hold this id. A null text shows as empty.
        text.setText(loadingText);
    }
}
