package com.zalvilin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvilin.classes.HomeStartRequests;
import com.zalvilin.classes.Singleton;

/**
 * The silent pull of a signed-in user's lesson state: the lessons seen on any device are marked as
 * seen in the stored chapters (chapter_sync_data).
 */
public class SilentPullApiForFcmAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the same signed-in check as the notification sync; when signed out, nothing is
        // requested.
        if (Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "").equalsIgnoreCase("")) {
            return;
        }
        // The application context is passed because the request can finish after onReceive
        // returns.
        HomeStartRequests.send(context.getApplicationContext(), null, "chapter_sync_data", HomeStartRequests.request("cl-get-chapter-sync-data"));
    }
}
