package com.zalvilin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.jobservice.NotificationInAppJobAlarmService;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.TransParentActivity;
import com.zalvilin.recievers.NotificationInAppAlarmReceiver;
import com.zalvilin.services.NotificationInAppAlarmService;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/**
 * The in-app notification rules the stand-in hands out, checked by the alarm service and its job
 * twin while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationTest {

    private BackendServer server;
    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
        // Signed in as the profile the rules are handed to.
        AppTestSupport.signIn(server, "9000000001");
        preferences = Singleton.getReferenceProvider(app).getSharedPreferences();
        // the home asks for the rules when it starts and stores them
        Robolectric.buildActivity(BaseHomeActivity.class).setup();
        // The rules are stored asynchronously after the home starts, so the tests wait until the
        // table is not empty.
        AppTestSupport.waitFor("the rules", () -> !new AccessDatabaseTables().getAllInAppNotification(app).isEmpty());
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        // An empty list of running processes makes the app appear to be in the background.
        shadowOf(activityManager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    private Notification onlyNotification() {
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification, so a rule posted twice fails here.
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }

    /**
     * The tap opens the rule's screen; the intent carries a mutability flag, without which Android
     * 12 and later refuse to make it (Robolectric does not check that).
     */
    private static void assertOpensTheRule(PendingIntent contentIntent) {
        Intent opened = shadowOf(contentIntent).getSavedIntent();
        assertEquals(TransParentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, ((NotificationInAppBean) opened.getSerializableExtra("NotificationInAppBean")).getNrrrefid());
        assertTrue(shadowOf(contentIntent).isImmutable());
    }

    @Test
    public void receiverRunsTheRuleJobWhichPostsTheNotification() throws Exception {
        // This broadcast makes the receiver schedule the job, not post the notification directly.
        new NotificationInAppAlarmReceiver().onReceive(app, new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(NotificationInAppJobAlarmService.class.getName(), jobs.get(0).getService().getClassName());

        // The job is run directly with null parameters rather than through the scheduler.
        Robolectric.buildService(NotificationInAppJobAlarmService.class).create().get().onStartJob(null);

        Notification notification = onlyNotification();
        assertEquals("Did the new lessons help you? Tap to tell us.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertOpensTheRule(notification.contentIntent);
    }

    @Test
    public void alarmServicePostsTheRuleAndReportsTheDataUsed() throws Exception {
        // 4096 plus 2048 bytes come to 6144, that is 6 KB, for the report to send.
        preferences.edit().putLong("data_used_in_request_application_mobile", 4096)
                .putLong("data_used_in_response_application_wifi", 2048).commit();

        Robolectric.buildService(NotificationInAppAlarmService.class).create().startCommand(0, 1);

        assertOpensTheRule(onlyNotification().contentIntent);
        // The counters must be stored as 0 after the report; the default of -1 keeps a missing key
        // from passing.
        AppTestSupport.waitFor("the usage report", () ->
                preferences.getLong("data_used_in_request_application_mobile", -1) == 0
                        && preferences.getLong("data_used_in_response_application_wifi", -1) == 0);
        // the stand-in kept it: a report of nothing more answers at least those 6 KB (and the home's own requests)
        String saved = AppTestSupport.post(server, new JSONObject().put("opcode", "logappdatausage")).getString("message");
        // Only the digits of the message are kept and compared.
        assertTrue(saved, Integer.parseInt(saved.replaceAll("\\D", "")) >= 6);
    }
}
