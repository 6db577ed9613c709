package com.zalvilin.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvilin.beans.ChapterTopicBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Carries a training through the screens that act on it (the web form, the details check) and
 * back to the screen that opened them. The opener may put the training (ChapterTopicBean) in the
 * intent under "chapterTopicBean", next to plain extras such as "trbrefid" and "title".
 * intentToJsonObject copies the plain extras into a JSONObject and keeps the training;
 * jsonObjectToIntent puts them back, with the training, into the result intent, so the opener
 * gets back what it sent.
 */
public class TrainingIntentPassing {

    public static final String BEAN_KEY = "chapterTopicBean";

    private final Context context;
    /**
     * Set only by intentToJsonObject. It stays null until an intent carrying a ChapterTopicBean
     * under BEAN_KEY is read, and a later intent without one leaves it as it is.
     */
    private ChapterTopicBean bean;

    public TrainingIntentPassing(Context context) {
        this.context = context;
    }

    /**
     * Adds the intent's String, int, long, double and boolean extras to the JSONObject (other
     * extras are left out) and returns it; remembers the training for getBean().
     */
    public JSONObject intentToJsonObject(Intent intent, JSONObject jsonObject) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return jsonObject;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // These are the types that both JSONObject and putExtra carry as they are. Floats,
            // shorts, arrays, bundles and the training itself are not copied here.
            if (value instanceof String || value instanceof Integer || value instanceof Long
                    || value instanceof Double || value instanceof Boolean) {
                try {
                    // This throws only for a NaN or infinite Double. That extra is left out and
                    // the rest are still copied.
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the key holds some other type, a training remembered earlier is kept.
        if (extras.get(BEAN_KEY) instanceof ChapterTopicBean) {
            bean = (ChapterTopicBean) extras.get(BEAN_KEY);
        }
        return jsonObject;
    }

    /**
     * The training read by intentToJsonObject. Throws IllegalStateException when the intent
     * carried none, so callers that open the screen without a training can tell.
     */
    public ChapterTopicBean getBean() {
        if (bean == null) {
            // The message names the class of the constructor's context, telling which screen got
            // no training.
            throw new IllegalStateException("No training was passed to " + context.getClass().getSimpleName());
        }
        return bean;
    }

    /** Puts the JSONObject's values and the training, if any, into the intent and returns it. */
    public Intent jsonObjectToIntent(Intent intent, JSONObject jsonObject) {
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns the stored object itself, so its runtime type picks the branch
                // below. Nested objects, arrays and JSONObject.NULL match none and are not put in
                // the intent.
                Object value = jsonObject.opt(key);
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (Double) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                }
            }
        }
        if (bean != null) {
            // The training goes back under the key it arrived under, so the opener reads it where
            // it put it.
            intent.putExtra(BEAN_KEY, bean);
        }
        return intent;
    }
}
