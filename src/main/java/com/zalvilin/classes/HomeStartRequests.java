package com.zalvilin.classes;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The silent requests a home sends when it starts: the online classes access (the live-class
 * permission, stream provider and member cap, kept in the preferences) and the notification sync:
 * the in-app notification rules (kept in their table) and the notification audit rows not yet sent
 * (removed once sent). NetworkCallForHomeScreen stores the answers. NotificationSyncingAlarmReceiver
 * runs the notification sync in the background, with a context only. request and send build and
 * send any such silent request of the app's screens and receivers.
 */
public final class HomeStartRequests {

    private HomeStartRequests() {
    }

    /**
     * The access check and the notification sync go out together. Each request is sent only when
     * the device is online at that moment.
     */
    public static void send(Activity activity) {
        send(activity, activity, "has_online_classes_access", request("cl-lc-has-access"));
        syncNotifications(activity, activity);
    }

    /**
     * context does the database and network work. activity is only passed on to the network call;
     * from the receiver only a context is available.
     */
    public static void syncNotifications(Context context, Activity activity) {
        send(context, activity, "get_inapp_notification_rules", request("get-inapp-notification-rules"));
        ArrayList<Integer> ids = new AccessDatabaseTables().getNotificationAuditingIds(context);
        // The audit request goes only when there are unsent audit rows. Those rows are removed
        // after the answer, not here.
        if (ids.size() > 0) {
            JSONObject json = request("notification-rule-auditing");
            try {
                json.put("colids", new JSONArray(ids));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            send(context, activity, "send_notification_auditing_rules", json);
        }
    }

    /**
     * Every silent request carries the opcode, appName and apikey; callers add their own fields to
     * the returned object.
     */
    public static JSONObject request(String opcode) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", opcode);
            jsonRequest.put("appName", "EPMOB1.0");
            jsonRequest.put("apikey", "YOUR_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }

    public static void send(Context context, Activity activity, String method, JSONObject jsonRequest) {
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setContext(context);
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setMethod(method);
        // Silent: no progress dialog is shown.
        requestBean.setDialogShow(false);
        // When offline the request is dropped; nothing here keeps it for later.
        if (ConnectionStatus.isInternetOn(context)) {
            new NetworkCallForHomeScreen(requestBean, activity).execute();
        }
    }
}
