package com.zalvilin.learning;

import android.app.Application;
import android.util.Log;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.paymentgateway.AppEnvironment;

/**
 * The application: it gives the app-wide instance that the tables, services and screens reach, the
 * analytics calls (written to the log, as no analytics service is part of this build) and the payment
 * environment.
 */
public class EduposseApplication extends Application {

    private static final String TAG = "EduposseApplication";
    private static EduposseApplication mInstance;
    private AppEnvironment appEnvironment;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first, so getInstance() returns null only before this point.
        mInstance = this;
        // Payments always use the sandbox environment.
        appEnvironment = AppEnvironment.SANDBOX;
        // the server the user chose last (a setting; it points at this machine unless changed)
        ConstantValues.changeServer(Singleton.getReferenceProvider(this).getSharedPreferences().getInt("choose_server", 0), this);
        // the comment boxes are EmojiEditTexts, which need a provider installed
        EmojiManager.install(new IosEmojiProvider());
    }

    public static synchronized EduposseApplication getInstance() {
        return mInstance;
    }

    public AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    /**
     * A null exception is ignored.
     */
    public void trackException(Exception e) {
        if (e != null) {
            Log.e(TAG, "exception", e);
        }
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
