package com.zalvilin.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    /** Starts the manifest's launcher activity and returns the intent it starts next. */
    static Intent launchAndRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // The launcher may route from another thread or after a posted delay, so this polls for up
        // to 10 s instead of idling once.
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            // idle() runs only the main-looper tasks queued so far. The sleep below gives other
            // threads time to post more before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the launcher started no activity", next);
        return next;
    }

    @Test
    public void firstLaunchGoesToLanguageSelection() throws Exception {
        Intent next = launchAndRoute();
        assertEquals(LanguageSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("cameFromSplash", false));
    }

    @Test
    public void loggedInUserGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both flags are stored before the launcher reads them.
        app.getSharedPreferences(GetStartedActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("askForRoleForUpdate", false).putBoolean("hasLoggedIn", true).commit();
        Intent next = launchAndRoute();
        assertEquals(BaseHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWifiChangeSyncsTheNotificationRulesInTheBackground() throws Exception {
        BackendServer server = AppTestSupport.startBackend();
        try {
            AppTestSupport.signIn(server, "9000000001");
            launchAndRoute();
            Application app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));
            // The sync runs in the background after the broadcast, so the test waits until at
            // least one in-app notification is stored.
            AppTestSupport.waitFor("the rules", () -> !new AccessDatabaseTables().getAllInAppNotification(app).isEmpty());
        } finally {
            // Stops the backend even when an assertion above fails, so the next test can start its
            // own.
            server.stop();
        }
    }
}
