package com.zalvilin.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.FeedPostTrackBean;
import com.zalvilin.beans.FeedTracksBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkConnnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads the tracking data queued on the device. Every request task calls empty() on its
 * background thread before its own request, so the queues go out with the next request that is
 * made while online. Three queues are sent, each only when it holds something:
 * <ul>
 * <li>wall post views: preference "channel_track_details" (JSON array written by the post, PDF
 * and video screens), opcode "track-object", as the screens themselves send it;</li>
 * <li>the wall session log: preference ChannelPostDataLogging.SESSION_LOG_KEY, opcode
 * "log-channel-session-activity";</li>
 * <li>lesson tracks: the rating/helpful rows of the feed tracks table with their post tracks not yet
 * pushed to the server, opcode "sync-lesson-tracks" on the feed servlet; the answer has the
 * rate_hit shape and its ratings and completion are written to the lesson tables.</li>
 * </ul>
 * A queue is emptied only of what the server accepted ("success"); entries added meanwhile stay.
 * Calls are serialised, so two tasks starting together don't send the same entries twice.
 */
public class EmptySharedPrefrencesForTrack {

    /**
     * Serialises whole calls. ChannelPostDataLogging.LOCK separately guards the session log key.
     */
    private static final Object LOCK = new Object();

    public static void empty(Context context, EduposseParser parser) {
        synchronized (LOCK) {
            if (!ConnectionStatus.isInternetOn(context)) {
                return;
            }
            SharedPreferences preferences = Singleton.getReferenceProvider(context).getSharedPreferences();
            // The three queues are independent. A failure in one returns from that method only,
            // and the next queue is still tried.
            sendChannelTracks(context, parser, preferences);
            sendSessionLog(context, parser, preferences);
            sendLessonTracks(context, parser);
        }
    }

    private static void sendChannelTracks(Context context, EduposseParser parser, SharedPreferences preferences) {
        JSONArray tracks = readArray(preferences, "channel_track_details");
        // Nothing is sent for an empty queue, and a missing or unparsable stored value counts as
        // empty.
        if (tracks.length() == 0) {
            return;
        }
        try {
            JSONObject request = baseRequest("track-object");
            request.put("tracks", tracks);
            String feed = NetworkConnnection.doNetworkHit(request, context);
            // After a transport failure the entries stay queued for the next call.
            if (isFailure(feed)) {
                return;
            }
            ChannelCommonBean bean = parser.trackResponseParsing(feed);
            // Any status other than success keeps the entries, so they are sent again next time.
            if (bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("success")) {
                // The screens write this key without a lock, so the entries added since the read
                // are kept by dropping only as many entries as were sent.
                dropSent(preferences, "channel_track_details", tracks.length());
            }
        } catch (JSONException e) {
            EduposseApplication.getInstance().trackException(e);
        }
    }

    private static void sendSessionLog(Context context, EduposseParser parser, SharedPreferences preferences) {
        JSONArray logs;
        // The read is made under the same lock as other code touching this key, so it does not
        // interleave with that code. The lock is not held during the network call.
        synchronized (ChannelPostDataLogging.LOCK) {
            logs = readArray(preferences, ChannelPostDataLogging.SESSION_LOG_KEY);
        }
        if (logs.length() == 0) {
            return;
        }
        try {
            JSONObject request = baseRequest("log-channel-session-activity");
            request.put("logs", logs);
            String feed = NetworkConnnection.doNetworkHit(request, context);
            if (isFailure(feed)) {
                return;
            }
            ChannelCommonBean bean = parser.trackResponseParsing(feed);
            if (bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("success")) {
                synchronized (ChannelPostDataLogging.LOCK) {
                    // Dropping by count under the lock keeps entries appended after the read. For
                    // example, if 3 were sent and 5 are stored now, the last 2 remain.
                    dropSent(preferences, ChannelPostDataLogging.SESSION_LOG_KEY, logs.length());
                }
            }
        } catch (JSONException e) {
            EduposseApplication.getInstance().trackException(e);
        }
    }

    private static void sendLessonTracks(Context context, EduposseParser parser) {
        AccessDatabaseTables tables = new AccessDatabaseTables();
        ArrayList<FeedTracksBean> feedTracks = tables.getAllTracks(context);
        if (feedTracks.size() == 0) {
            return;
        }
        try {
            JSONArray tracks = new JSONArray();
            // Each row becomes one track, with its post tracks nested under posttracks.
            for (FeedTracksBean feedTrack : feedTracks) {
                JSONObject track = new JSONObject();
                track.put("rchrefid", feedTrack.getRchrefid());
                track.put("trbrefid", feedTrack.getTrbrefid());
                track.put("rating", feedTrack.getRating());
                track.put("ratingdate", feedTrack.getRatingdate());
                track.put("helpful", feedTrack.getHelpful());
                track.put("helpfuldate", feedTrack.getHelpfuldate());
                JSONArray postTracks = new JSONArray();
                for (FeedPostTrackBean postTrackBean : feedTrack.getTracks()) {
                    JSONObject postTrack = new JSONObject();
                    postTrack.put("rchrefid", postTrackBean.getRchrefid());
                    postTrack.put("trbrefid", postTrackBean.getTrbrefid());
                    postTrack.put("seenlength", postTrackBean.getSeenlength());
                    postTrack.put("elapsetime", postTrackBean.getElapsetime());
                    postTrack.put("isfinished", postTrackBean.getIsfinished());
                    postTrack.put("seendate", postTrackBean.getSeen_date());
                    postTrack.put("exclusiveseen", postTrackBean.getExclusive_seen());
                    postTrack.put("parentpostid", postTrackBean.getParentpost_id());
                    postTrack.put("originfrom", postTrackBean.getOriginfrom());
                    postTrack.put("localclosed", postTrackBean.getLocal_closed());
                    postTrack.put("internalerror", postTrackBean.getInternalError());
                    postTrack.put("seekcount", postTrackBean.getSeekCOunt());
                    postTrack.put("hasread", postTrackBean.getHasRead());
                    postTrack.put("vsvt", postTrackBean.getVsvt());
                    postTracks.put(postTrack);
                }
                track.put("posttracks", postTracks);
                tracks.put(track);
            }
            JSONObject request = baseRequest("sync-lesson-tracks");
            request.put("tracks", tracks);
            // Unlike the two preference queues, this request goes to the feed servlet.
            String feed = NetworkConnnection.getFeedFromNetwork(request, context);
            if (isFailure(feed)) {
                return;
            }
            RatingAndChannelResponseBean bean = parser.ratingandChannelResponseParsing(feed);
            // This check is case-sensitive, unlike the status checks of the other queues.
            if (bean.response != null && bean.response.equals("success")) {
                // Tracks are marked pushed only on success, so after any failure the same rows are
                // sent again on the next call.
                tables.updateTracksPushedToServer(context, feedTracks);
                tables.updateOverAllRatingInLpTableThroughRefId(context, bean);
            }
        } catch (JSONException e) {
            // A JSON error leaves the table unchanged.
            EduposseApplication.getInstance().trackException(e);
        }
    }

    /**
     * Every request of this class carries these three fields, and the caller adds its payload.
     */
    private static JSONObject baseRequest(String opcode) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("opcode", opcode);
        request.put("apikey", "YOUR_API_KEY");
        request.put("appName", "EPMOB1.0");
        return request;
    }

    /** The transport reports failures as these names instead of a response body. */
    private static boolean isFailure(String feed) {
        return feed == null || feed.equalsIgnoreCase("ConnectionException")
                || feed.equalsIgnoreCase("UnsupportedEncodingException")
                || feed.equalsIgnoreCase("ClientProtocolException")
                || feed.equalsIgnoreCase("IOException")
                || feed.equalsIgnoreCase("ParseException");
    }

    /** The JSON array stored under the key; empty when there is none or it is not an array. */
    private static JSONArray readArray(SharedPreferences preferences, String key) {
        String stored = preferences.getString(key, null);
        // A blank or whitespace-only value counts as an empty queue.
        if (stored == null || stored.trim().equalsIgnoreCase("")) {
            return new JSONArray();
        }
        try {
            return new JSONArray(stored);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Removes the first count entries of the stored array; the key is cleared when none remain. */
    private static void dropSent(SharedPreferences preferences, String key, int count) {
        JSONArray stored = readArray(preferences, key);
        JSONArray remaining = new JSONArray();
        // Starting at count skips the sent prefix, and a count past the stored length leaves
        // nothing. For example, count 3 with 5 stored keeps entries 3 and 4 (zero-based).
        for (int i = count; i < stored.length(); i++) {
            remaining.put(stored.opt(i));
        }
        // commit() writes synchronously, which this background thread can afford. A null value
        // removes the key.
        preferences.edit().putString(key, remaining.length() == 0 ? null : remaining.toString()).commit();
    }
}
