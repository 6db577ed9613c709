package com.zalvilin.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Reading what a screen shows. */
final class Views {

    private Views() {
    }

    /** True when a shown TextView under root (or root itself) has exactly this text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
