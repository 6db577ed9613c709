package com.zalvilin.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zalvilin.learning.EduposseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues one view of a wall post returned from the post screen (result CHANNEL_RESULT_CODE): the
 * entry is appended to the JSON array in preference "channel_track_details", in the form the post
 * and video screens use: objectid, objecttype "ESCCHP", timespent and seenlength (whole seconds,
 * rounded up), seendate (the view's start time), seekcount, plus fromwhere (the screen the post
 * was opened from: "CHANNEL", "SEARCH", "LESSON") and parentpostid (the post or lesson it was opened
 * from, -1 for none). EmptySharedPrefrencesForTrack uploads the queue before the next request.
 */
public class TrackRecordForChannel extends AsyncTask<String, Void, Void> {

    private final String startTime;
    private final int postId;
    private final double elapseTime;
    private final double seenLength;
    private final Context context;
    private final int seekCount;
    private final String fromWhere;
    private final int parentPostId;

    public TrackRecordForChannel(String startTime, int postId, double elapseTime, double seenLength,
                                 Context context, int seekCount, String fromWhere, int parentPostId) {
        this.startTime = startTime;
        this.postId = postId;
        this.elapseTime = elapseTime;
        this.seenLength = seenLength;
        // The application context is kept because the task can outlive the screen that started it.
        this.context = context.getApplicationContext();
        this.seekCount = seekCount;
        this.fromWhere = fromWhere;
        this.parentPostId = parentPostId;
    }

    @Override
    protected Void doInBackground(String... params) {
        SharedPreferences preferences = Singleton.getReferenceProvider(context).getSharedPreferences();
        try {
            String stored = preferences.getString("channel_track_details", null);
            // A missing or blank value starts a new queue. Any other value must parse as a JSON
            // array, or the catch below applies.
            JSONArray tracks = stored == null || stored.trim().equalsIgnoreCase("")
                    ? new JSONArray() : new JSONArray(stored);
            JSONObject track = new JSONObject();
            track.put("objectid", postId);
            track.put("objecttype", "ESCCHP");
            // Rounded up: 12.3 s becomes 13 and 0 stays 0. A NaN or infinite time makes put throw,
            // so the view is not queued.
            track.put("timespent", Math.ceil(elapseTime));
            track.put("seendate", startTime);
            track.put("seekcount", seekCount);
            track.put("seenlength", Math.ceil(seenLength));
            track.put("fromwhere", fromWhere);
            track.put("parentpostid", parentPostId);
            // Appended at the end, so entries keep the order in which they were queued.
            tracks.put(track);
            // commit() writes before returning, which is acceptable here because doInBackground
            // runs off the main thread.
            preferences.edit().putString("channel_track_details", tracks.toString()).commit();
        } catch (JSONException e) {
            // A stored value that is not a JSON array is left as it is; this view is not queued.
            EduposseApplication.getInstance().trackException(e);
        }
        return null;
    }
}
