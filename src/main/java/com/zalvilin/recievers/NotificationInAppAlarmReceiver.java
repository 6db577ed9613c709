package com.zalvilin.recievers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalvilin.jobservice.NotificationInAppJobAlarmService;
import com.zalvilin.services.NotificationInAppAlarmService;

/**
 * Runs the check of the in-app notification rules. From Android O a background app may not start
 * a service, so there the same check runs as the job NotificationInAppJobAlarmService.
 */
public class NotificationInAppAlarmReceiver extends BroadcastReceiver {

    /**
     * Scheduling again with this id replaces a job still pending, so at most one check waits. No
     * other job of the app may use this id.
     */
    private static final int JOB_ID = 5001;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // A zero override deadline lets the job run as soon as possible, with no other
            // conditions.
            jobScheduler.schedule(new JobInfo.Builder(JOB_ID,
                    new ComponentName(context, NotificationInAppJobAlarmService.class))
                    .setOverrideDeadline(0)
                    .build());
        } else {
            context.startService(new Intent(context, NotificationInAppAlarmService.class));
        }
    }
}
