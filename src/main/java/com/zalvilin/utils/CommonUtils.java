package com.zalvilin.utils;

import android.net.Uri;

import java.util.HashMap;

/**
 * Helpers for the action URLs the server puts into view templates.
 */
public class CommonUtils {

    /**
     * The query parameters of a URL, name to decoded value; for a repeated name the first value
     * is kept. A URL without a query gives an empty map, so a missing parameter reads as null.
     */
    public static HashMap<String, String> getParamFromURL(String url) {
        HashMap<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        // An opaque URI such as "mailto:x?y=1" would throw from getQueryParameterNames, so it
        // gives an empty map.
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first, decoded value of a repeated name.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
