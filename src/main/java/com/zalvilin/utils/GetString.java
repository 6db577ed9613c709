package com.zalvilin.utils;

import android.content.Context;

/**
 * Looks up string resources for code that has only an id, such as database tables building
 * titles and dialogs built from beans.
 */
public class GetString {

    public static String get(Context context, int id) {
        // This delegates to Utils.getStringFromId, so both give the same text.
        return Utils.getStringFromId(context, id);
    }
}
