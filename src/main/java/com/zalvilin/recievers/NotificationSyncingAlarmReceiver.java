package com.zalvilin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationSyncingAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
