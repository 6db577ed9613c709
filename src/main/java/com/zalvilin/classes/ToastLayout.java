package com.zalvilin.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast: the message on a dark rounded background near the bottom of the screen.
 */
public class ToastLayout {

    /** Short display, for most notices. */
    public static final int sDuration = Toast.LENGTH_SHORT;

    /** Long display, for messages that take longer to read. */
    public static final int lDuration = Toast.LENGTH_LONG;

    /**
     * Shows the message for the given Toast duration. The view is built in code, so it needs no
     * layout resource; the application context keeps a finishing activity from being held.
     */
    public static void show(Context context, String message, int duration) {
        Context appContext = context.getApplicationContext();
        // Sizes below are in dp times density. At density 2.0 the corner radius is 40 px and the
        // toast sits 128 px above the bottom.
        float density = appContext.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6292929"));
        background.setCornerRadius(20 * density);

        TextView textView = new TextView(appContext);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        // In sp, so the text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // The casts truncate. At density 2.625, 16 dp gives 42 px and 10 dp gives 26 px, not
        // 26.25.
        int horizontal = (int) (16 * density);
        int vertical = (int) (10 * density);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setBackground(background);

        Toast toast = new Toast(appContext);
        toast.setView(textView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * density));
        toast.show();
    }
}
