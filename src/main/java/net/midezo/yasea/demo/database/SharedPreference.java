package net.midezo.yasea.demo.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The streaming module's own preferences file ("yasea_demo_preferences"), which holds the RTMP
 * login ("username", "password"; see utils.Constant).
 */
public class SharedPreference {

    public static final String PREFERENCES_NAME = "yasea_demo_preferences";

    /** The stored text, "" when the key was never set. */
    public String getPreferencesString(Context context, String key) {
        // MODE_PRIVATE limits the file to this app. Android caches the instance per name, so
        // repeated calls reopen nothing.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }
}
