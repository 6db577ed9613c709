package com.zalvilin.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.database.AppDb;
import com.zalvilin.learning.GetStartedActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/**
 * What the app's tests share: a fresh store, the backend stand-in started in-process on a free port
 * with the app pointed at it (the server setting), a signed-in user with the profile the app keeps,
 * waiting for the app's background work and following the activities it starts, and reading what a
 * screen shows.
 */
public final class AppTestSupport {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private AppTestSupport() {
    }

    /**
     * A fresh install's store: the app's database object (AppDb) is held in a static and would
     * carry the last test's data.
     */
    public static void freshStore() {
        // The instance is dropped so the next getInstance opens an empty store instead of one
        // carrying the last test's rows.
        AppDb.getInstance(RuntimeEnvironment.getApplication()).distroyInstance();
    }

    /** Starts the backend stand-in, with a fresh store, and points the app's server setting at it. */
    public static BackendServer startBackend() {
        freshStore();
        // Port 0 lets the system pick a free port; getBaseUrl reports the one chosen.
        BackendServer server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the URL and choice 3 are stored before changeServer
        // runs on the next line.
        Singleton.getReferenceProvider(app).getSharedPreferences().edit()
                .putInt("choose_server", 3).putString("local_server_url", server.getBaseUrl()).commit();
        ConstantValues.changeServer(3, app);
        return server;
    }

    /**
     * Signs the mobile number in at the stand-in (OTP asked and verified over HTTP) and stores what the
     * app's own OTP screen stores on success, so the app starts as a signed-in user.
     */
    public static JSONObject signIn(BackendServer server, String mobile) throws Exception {
        JSONObject otp = post(server, new JSONObject().put("opcode", "mob-send-otp").put("mobile", mobile));
        JSONObject verified = post(server, new JSONObject().put("opcode", "mob-verify-otp")
                .put("mobile", mobile).put("otp", otp.getString("otp")));
        Application app = RuntimeEnvironment.getApplication();
        // Role "T" and the token are what later requests and screens read as the signed-in user.
        Singleton.getReferenceProvider(app).getSharedPreferences().edit()
                .putString("auth_token", verified.getString("authtoken"))
                .putInt("usmrefid", verified.getInt("userid"))
                .putString("user_role", "T").commit();
        SharedPreferences login = app.getSharedPreferences(GetStartedActivity.PREFS_NAME, Context.MODE_PRIVATE);
        // With hasLoggedIn true and the role question off, the app starts past login and the role
        // prompt.
        login.edit().putBoolean("askForRoleForUpdate", false).putBoolean("hasLoggedIn", true).commit();
        return verified;
    }

    /**
     * Signs in and stores the user's profile as the OTP screen does after login (its profile
     * fetch), so the screens that need the user's name or profile allow the action.
     */
    public static void signInWithProfile(BackendServer server, String mobile) throws Exception {
        signIn(server, mobile);
        storeProfile(server);
    }

    /** Fetches the signed-in user's profile and stores it, and its user id, as the OTP screen does. */
    public static void storeProfile(BackendServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject profile = post(server, new JSONObject().put("opcode", "mob-get-profile-v1"));
        new AccessDatabaseTables().insertProfileInformation(app, new EduposseParser().profileInformationParsing(profile.toString()));
        // The profile's usmrefid is kept as profile_user_id next to the stored profile row.
        Singleton.getReferenceProvider(app).getSharedPreferences().edit().putInt("profile_user_id", profile.getInt("usmrefid")).commit();
    }

    /** Sends one request to the stand-in as the app's transport does, with the stored token. */
    public static JSONObject post(BackendServer server, JSONObject request) throws Exception {
        // Before signIn no token is stored, so the default "" leaves the authtoken header off.
        String token = Singleton.getReferenceProvider(RuntimeEnvironment.getApplication())
                .getSharedPreferences().getString("auth_token", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "request_mobile_servlet").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // An empty token sends no header rather than an empty one.
        if (!token.isEmpty()) {
            connection.setRequestProperty("authtoken", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        // The body is decoded as UTF-8, matching the charset declared on the request.
        return new JSONObject(body.toString("UTF-8"));
    }

    /**
     * Runs the main looper, with real time passing for the app's background threads and requests,
     * until the condition holds; fails after ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Idling runs the main-thread messages that background work has posted, such as
            // request results.
            shadowOf(Looper.getMainLooper()).idle();
            // A null result counts as false, so the wait goes on.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // Real time passes between checks; the app's threads and sockets do not run on the
            // paused looper clock. Ten seconds at about 20 ms a round gives roughly 500 checks.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Waits until the app's request tasks (AsyncTask's pool) have all finished. The pool must look
     * idle on three checks in a row: a task just handed to a worker that has not yet started it is
     * neither active nor queued.
     */
    public static void waitForRequestTasks() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] idleChecks = {0};
        waitFor("the request tasks", () -> {
            // Any busy check resets the count to 0. With about 20 ms between rounds, three idle
            // checks in a row mean about 40 ms of a quiet pool.
            idleChecks[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idleChecks[0] + 1 : 0;
            return idleChecks[0] == 3;
        });
    }

    /** Waits for the next activity the app starts and builds it with that intent. */
    public static Activity startNextActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the assignment keeps it for building the
        // activity.
        waitFor("the next activity", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // A started component that is not an Activity makes asSubclass throw.
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The shown text views under root (root itself included), in layout order. */
    public static List<TextView> shownTextViews(View root) {
        List<TextView> out = new ArrayList<>();
        collectShown(root, out);
        return out;
    }

    private static void collectShown(View view, List<TextView> out) {
        // A hidden or gone view is skipped with its whole subtree, even if children are marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShown(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown text view under root whose text is exactly the given one, or null. */
    public static TextView shownText(View root, String text) {
        for (TextView view : shownTextViews(root)) {
            // Exact match: leading or trailing blanks make it differ, unlike shows().
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** True when a shown text view under root has this text, leading and trailing blanks aside. */
    public static boolean shows(View root, String text) {
        for (TextView view : shownTextViews(root)) {
            if (view.getText().toString().trim().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the shown text views under root that have one, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : shownTextViews(root)) {
            // Views with empty text are left out, so the list holds only visible words.
            if (view.getText().length() > 0) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }

    /** The text of the last toast shown (the app's toasts are a text view), or null. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // When the toast has no text view, the toast's set text is used instead.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
