package com.zalvilin.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvilin.beans.ScannBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Logs what the user does with wall posts during a feed session. A session starts with each pull
 * of the wall (generateSessionId, typed e.g. "PULL-TO-REFRESH", "APP-RESTART", "HOURLY"); feed
 * requests carry its id and type. Scans, reads, view times, likes, comments and shares are
 * appended to the JSON array in preference "channel_session_log", one entry each:
 * {sessionid, sessiontype, screen, postid, action, value, time}. EmptySharedPrefrencesForTrack
 * uploads the array before the next request and removes the entries the server accepted.
 */
public class ChannelPostDataLogging {

    /**
     * This key is public so the uploader can read the log and trim it.
     */
    public static final String SESSION_LOG_KEY = "channel_session_log";
    private static final String SESSION_ID_KEY = "channel_session_id";
    private static final String SESSION_TYPE_KEY = "channel_session_type";

    /** Read-modify-write of the log is serialised, as screens and upload tasks run at once. */
    static final Object LOCK = new Object();

    private final SharedPreferences preferences;

    public ChannelPostDataLogging(Context context) {
        this.preferences = Singleton.getReferenceProvider(context).getSharedPreferences();
    }

    /** Starts a new feed session of the given type; later entries and requests carry its id. */
    public void generateSessionId(String sessionType) {
        // A new random id is made for every pull. commit writes synchronously, so requests built
        // right after this already carry the new id. Entries logged earlier keep the old one.
        preferences.edit()
                .putString(SESSION_ID_KEY, UUID.randomUUID().toString())
                .putString(SESSION_TYPE_KEY, sessionType)
                .commit();
    }

    /** The current session's id, "" before the first session. */
    public String getSessionId() {
        return preferences.getString(SESSION_ID_KEY, "");
    }

    /** The current session's type, "" before the first session. */
    public String getSessionType() {
        return preferences.getString(SESSION_TYPE_KEY, "");
    }

    /** A new id for one feed request, so the server can tell the pages of a session apart. */
    public String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    /** Posts that were on screen long enough to count as seen in the feed. */
    public void updateScannRecords(ArrayList<ScannBean> scannBeans, String screen) {
        // The whole batch is one read-modify-write under the lock, so an append from another
        // thread can't overwrite it.
        synchronized (LOCK) {
            JSONArray log = readLog();
            for (ScannBean scannBean : scannBeans) {
                // entry() stamps the current time and a value of 1. Both are replaced below with
                // the scan's own figures.
                JSONObject entry = entry(scannBean.getPostid(), "SCAN", screen);
                try {
                    entry.put("value", scannBean.getSeenlength());
                    // The scan keeps the time the post came into view.
                    entry.put("time", scannBean.getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                log.put(entry);
            }
            writeLog(log);
        }
    }

    /** The post was opened. */
    public void updateReadCount(int postId, String screen) {
        append(entry(postId, "READ", screen));
    }

    /** Seconds the opened post was on screen. */
    public void updateViewTime(int postId, double elapseTime, String screen) {
        JSONObject entry = entry(postId, "VIEW-TIME", screen);
        // org.json rejects NaN and infinite numbers by throwing. Such an entry is then logged with
        // the value 1 it started with.
        try {
            entry.put("value", elapseTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        append(entry);
    }

    public void updateLikeOrNot(int postId, boolean isLike, String screen) {
        append(entry(postId, isLike ? "LIKE" : "UNLIKE", screen));
    }

    public void updateCommentCount(int postId, String screen) {
        append(entry(postId, "COMMENT", screen));
    }

    public void updateShareCount(int postId, String screen) {
        append(entry(postId, "SHARE", screen));
    }

    private JSONObject entry(int postId, String action, String screen) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and entries
        // are built outside the lock. The time is always written in Asia/Calcutta time, whatever
        // zone the device uses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        JSONObject entry = new JSONObject();
        try {
            // Session id and type are read when the entry is built, so it belongs to the session
            // current at the action. Both are "" before the first session.
            entry.put("sessionid", getSessionId());
            entry.put("sessiontype", getSessionType());
            entry.put("screen", screen);
            entry.put("postid", postId);
            entry.put("action", action);
            entry.put("value", 1);
            entry.put("time", format.format(Calendar.getInstance().getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Without the lock, two appends could read the same array, and the second write would drop the
     * first entry.
     */
    private void append(JSONObject entry) {
        synchronized (LOCK) {
            JSONArray log = readLog();
            log.put(entry);
            writeLog(log);
        }
    }

    /** The stored log; an empty array when there is none or it can't be read. */
    private JSONArray readLog() {
        try {
            return new JSONArray(preferences.getString(SESSION_LOG_KEY, "[]"));
        } catch (JSONException e) {
            // An unreadable log is replaced by the next write, losing the entries it held.
            return new JSONArray();
        }
    }

    private void writeLog(JSONArray log) {
        // The whole log is rewritten on every action. It keeps growing until the uploader removes
        // accepted entries.
        preferences.edit().putString(SESSION_LOG_KEY, log.toString()).commit();
    }
}
