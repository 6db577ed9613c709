package com.zalvilin.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.GetStartedActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * What the app's tests share: the backend stand-in started in-process on a free port with the app
 * pointed at it (the server setting), a signed-in user, and waiting for the app's background work.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend stand-in and points the app's server setting at it. */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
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
        Singleton.getReferenceProvider(app).getSharedPreferences().edit()
                .putString("auth_token", verified.getString("authtoken"))
                .putInt("usmrefid", verified.getInt("userid"))
                .putString("user_role", "T").commit();
        SharedPreferences login = app.getSharedPreferences(GetStartedActivity.PREFS_NAME, Context.MODE_PRIVATE);
        login.edit().putBoolean("askForRoleForUpdate", false).putBoolean("hasLoggedIn", true).commit();
        return verified;
    }

    /** Sends one request to the stand-in as the app's transport does, with the stored token. */
    public static JSONObject post(BackendServer server, JSONObject request) throws Exception {
        String token = Singleton.getReferenceProvider(RuntimeEnvironment.getApplication())
                .getSharedPreferences().getString("auth_token", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "request_mobile_servlet").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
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
        return new JSONObject(body.toString("UTF-8"));
    }

    /**
     * Runs the main looper, with real time passing for the app's background threads and requests,
     * until the condition holds; fails after ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
