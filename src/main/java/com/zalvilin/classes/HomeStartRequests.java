package com.zalvilin.classes;

import android.app.Activity;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The silent requests a home sends when it starts: the online classes access (the live-class
 * permission, stream provider and member cap, kept in the preferences) and the in-app
 * notification rules (kept in their table). NetworkCallForHomeScreen stores both answers.
 */
public final class HomeStartRequests {

    private HomeStartRequests() {
    }

    public static void send(Activity activity) {
        send(activity, "has_online_classes_access", "cl-lc-has-access");
        send(activity, "get_inapp_notification_rules", "get-inapp-notification-rules");
    }

    private static void send(Activity activity, String method, String opcode) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", opcode);
            jsonRequest.put("appName", "EPMOB1.0");
            jsonRequest.put("apikey", "YOUR_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setMethod(method);
        requestBean.setDialogShow(false);
        if (ConnectionStatus.isInternetOn(activity)) {
            new NetworkCallForHomeScreen(requestBean, activity).execute();
        }
    }
}
