package com.zalvilin.wall;

import android.app.Application;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/** What the wall tests share: a signed-in user with a stored profile, and reading the screen. */
final class WallScreens {

    private WallScreens() {
    }

    /**
     * Signs in and stores the user's profile as the OTP screen does after login, so the wall lets
     * the user like, comment, share and forward.
     */
    static void signInWithProfile(BackendServer server, String mobile) throws Exception {
        AppTestSupport.signIn(server, mobile);
        Application app = RuntimeEnvironment.getApplication();
        JSONObject profile = AppTestSupport.post(server, new JSONObject().put("opcode", "mob-get-profile-v1"));
        new AccessDatabaseTables().insertProfileInformation(app, new EduposseParser().profileInformationParsing(profile.toString()));
        Singleton.getReferenceProvider(app).getSharedPreferences().edit().putInt("profile_user_id", profile.getInt("usmrefid")).commit();
    }

    /**
     * Waits until the app's request tasks (AsyncTask's pool) have all finished and their results
     * have been handed to the screens.
     */
    static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppTestSupport.waitFor("the requests", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        AppTestSupport.waitFor("the answers", () -> true);
    }

    /** The first visible view under root whose text is exactly the given one, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row of the list (built by its adapter as the list would build it) whose texts include
     * the given one, or null.
     */
    static View row(AdapterView<?> list, String text) {
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && findText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The row at the adapter position of a wall list (0 is the wall's header), scrolled into view. */
    static View feedRow(RecyclerView list, int adapterPosition) throws Exception {
        list.scrollToPosition(adapterPosition);
        AppTestSupport.waitFor("row " + adapterPosition, () -> list.findViewHolderForAdapterPosition(adapterPosition) != null);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** The text of the last toast shown, or null. */
    static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
