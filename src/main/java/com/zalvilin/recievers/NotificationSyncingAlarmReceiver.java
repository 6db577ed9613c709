package com.zalvilin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvilin.classes.HomeStartRequests;
import com.zalvilin.classes.Singleton;

/**
 * Syncs the notifications of a signed-in user in the background: the in-app notification rules are
 * fetched again and the audit rows not yet sent go to the server.
 */
public class NotificationSyncingAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An absent or empty auth_token means signed out, and then nothing is synced. The
        // application context is passed because the work may outlive onReceive.
        if (!Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "").equalsIgnoreCase("")) {
            HomeStartRequests.syncNotifications(context.getApplicationContext(), null);
        }
    }
}
