package com.zalvilin.player;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Live events of the teacher's live classes. Creating the broadcast itself is the server's job
 * (the live session requests carry the broadcast and stream ids it made), and this build has no
 * client library for the video platform's broadcast API, so createLiveEvent can only keep the
 * event on the device: it appends {name, description, starttime} (yyyy-MM-dd HH:mm:ss,
 * Asia/Calcutta) to the JSON array in preference "live_events". Nothing reads the list yet; the
 * only caller is the "youtube_live_test" request.
 */
public class YoutubeBroadcastService {

    private final Activity activity;

    public YoutubeBroadcastService(Activity activity) {
        this.activity = activity;
    }

    public void createLiveEvent(String name, String description, Date startTime) {
        SharedPreferences preferences = Singleton.getReferenceProvider(activity).getSharedPreferences();
        // The zone is fixed, so the stored text does not follow the device zone; 04:30 UTC is
        // stored as 10:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            // With no stored list, a new array is started. Stored text that is not a JSON array
            // throws, and then this event is not kept.
            String stored = preferences.getString("live_events", null);
            JSONArray events = stored == null ? new JSONArray() : new JSONArray(stored);
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("description", description);
            event.put("starttime", format.format(startTime));
            events.put(event);
            // commit writes at once on the calling thread and returns whether the write succeeded.
            preferences.edit().putString("live_events", events.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
