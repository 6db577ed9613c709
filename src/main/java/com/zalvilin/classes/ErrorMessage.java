package com.zalvilin.classes;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalvilin.learning.R;

/**
 * Shows or hides a screen's error layout (the view with id error_layout). A non-empty message
 * replaces the text of the layout's R.id.tv_error_message view; an empty one keeps the layout's
 * own text. Messages may be HTML, as some screens pass the server's formatted message.
 */
public class ErrorMessage {

    public static void setErrorScreen(View errorScreen, boolean show, String message) {
        if (!show) {
            errorScreen.setVisibility(View.GONE);
            return;
        }
        // A null, empty or blank message keeps the text already in the layout.
        if (message != null && !message.trim().equalsIgnoreCase("")) {
            TextView messageView = (TextView) errorScreen.findViewById(R.id.tv_error_message);
            // A layout without that view is still shown, only without the message.
            if (messageView != null) {
                messageView.setText(Html.fromHtml(message));
            }
        }
        errorScreen.setVisibility(View.VISIBLE);
    }
}
