package com.zalvilin.notificationhelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.R;
import com.zalvilin.learning.TransParentActivity;

/**
 * Posts the local notifications that follow training events on this device: "TRN-REG" after a
 * registration, "TRN-COMP" when a training's completion rises. The text names the training batch
 * (as stored for the batch id); tapping it opens the trainings tab (TransParentActivity with
 * "openTrainings", tab 1). Each batch and event has its own notification id, so a new one replaces the
 * previous one of the same kind.
 */
public class NotificationRenderingDrawer {

    /**
     * Creating a channel whose id already exists changes nothing but its name, so reusing one
     * constant keeps every training notification in a single channel.
     */
    private static final String CHANNEL_ID = "training_events";

    private final Context context;

    public NotificationRenderingDrawer(Context context) {
        // Holding the application context means a drawer kept in a field never holds an activity.
        this.context = context.getApplicationContext();
    }

    public void showLocalNotificationThroughEvents(int trbrefid, String event) {
        String batchName = new AccessDatabaseTables().getBatchNameFromSubjectTable(context, trbrefid);
        // A name of only spaces counts as blank and gets the default training name.
        if (batchName == null || batchName.trim().equalsIgnoreCase("")) {
            batchName = context.getResources().getString(R.string.notification_training_default_name);
        }
        String message;
        // Events match case-insensitively, and an event other than these two posts nothing. The
        // event must not be null.
        if (event.equalsIgnoreCase("TRN-REG")) {
            message = String.format(context.getResources().getString(R.string.notification_training_registered), batchName);
        } else if (event.equalsIgnoreCase("TRN-COMP")) {
            message = String.format(context.getResources().getString(R.string.notification_training_progress), batchName);
        } else {
            return;
        }

        // The id is the hash of the event and batch, e.g. "TRN-REG-42". The same pair replaces its
        // earlier notification; two different pairs could share a 32-bit hash.
        int notificationId = (event + "-" + trbrefid).hashCode();
        Intent intent = new Intent(context, TransParentActivity.class);
        intent.putExtra("FromNotification", true);
        intent.putExtra("openTrainings", true);
        intent.putExtra("openTab", 1);
        // With CLEAR_TOP and SINGLE_TOP, an open TransParentActivity receives the intent in
        // onNewIntent rather than gaining a second copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the notification id as the request code gives each batch and event its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and recent Android requires a
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getResources().getString(R.string.notification_channel_training_events),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.zalvilin_notification_2)
                .setColor(Color.parseColor("#00a1d5"))
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }
}
