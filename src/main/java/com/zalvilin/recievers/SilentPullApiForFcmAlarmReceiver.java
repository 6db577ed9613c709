package com.zalvilin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The silent pull of a signed-in user's lesson state: the lessons seen on any device are marked as
 * seen in the stored chapters (chapter_sync_data).
 */
public class SilentPullApiForFcmAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "").equalsIgnoreCase("")
                || !ConnectionStatus.isInternetOn(context)) {
            return;
        }
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", "cl-get-chapter-sync-data");
            jsonRequest.put("appName", "EPMOB1.0");
            jsonRequest.put("apikey", "YOUR_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setContext(context.getApplicationContext());
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setMethod("chapter_sync_data");
        requestBean.setDialogShow(false);
        new NetworkCallForHomeScreen(requestBean, null).execute();
    }
}
