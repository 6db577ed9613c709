package com.zalvilin.utils;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForVerifyOTP;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The app's own small helpers: string lookup, the standard "no internet" and "something went
 * wrong" notices, and analytics events sent to the server. (com.lantemex.util.Utils holds the
 * layout and date helpers.)
 */
public class Utils {

    /** The string resource in the app's current language. */
    public static String getStringFromId(Context context, int id) {
        // Resources follow the current configuration, so the text is in the active language.
        return context.getResources().getString(id);
    }

    /** Tells the user that the request was not sent because the device is offline. */
    public static void noInternetConnection(Context context) {
        ToastLayout.show(context, getStringFromId(context, R.string.no_internet_connection), ToastLayout.sDuration);
    }

    /**
     * A time stored as Date.toString() text, read back through the Date(String) parser. Text the
     * parser cannot read, as with many time zone names, counts as stored now.
     */
    public static Date storedDateOrNow(String dateText, Date now) {
        // The caller supplies now, so several reads in one pass share the same fallback instant.
        try {
            return new Date(dateText);
        } catch (IllegalArgumentException e) {
            return now;
        }
    }

    /** Tells the user that a request failed or its answer could not be used. */
    public static void somethingWentWrong(Context context) {
        ToastLayout.show(context, getStringFromId(context, R.string.something_went_wrong), ToastLayout.sDuration);
    }

    /**
     * Sends one analytics event to the server (method "log_events", opcode "log-app-events").
     * The event carries the category, action and outcome, the extra data and the time it happened
     * (yyyy-MM-dd HH:mm:ss, Asia/Calcutta). Nothing is sent while offline; the event is then
     * dropped.
     */
    public static void logEventRequest(Activity activity, String category, String action, String outcome, JSONObject data) {
        // Offline, the call returns before building anything, and the event is not queued.
        if (!ConnectionStatus.isInternetOn(activity)) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe. The
            // server gets Asia/Calcutta time: 04:30 UTC is sent as 10:00.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            JSONObject event = new JSONObject();
            event.put("category", category);
            event.put("action", action);
            event.put("outcome", outcome);
            // A null data removes the key, so the event then has no "data" field.
            event.put("data", data);
            // This is the time the request is built, which is when the event is logged.
            event.put("eventtime", format.format(Calendar.getInstance().getTime()));
            JSONArray events = new JSONArray();
            // Each call sends an array holding exactly one event.
            events.put(event);

            request.put("opcode", "log-app-events");
            request.put("apikey", "YOUR_API_KEY");
            request.put("appName", "EPMOB1.0");
            request.put("events", events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setMethod("log_events");
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(request);
        new NetworkCallForVerifyOTP(requestBean, activity).execute();
    }
}
