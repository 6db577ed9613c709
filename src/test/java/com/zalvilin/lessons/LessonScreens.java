package com.zalvilin.lessons;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/** Walks the lesson screens the way a user does, for the tests of this package. */
public final class LessonScreens {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private LessonScreens() {
    }

    /**
     * Lets the request tasks still running finish before the stand-in stops, so none of them
     * writes into the next test's store.
     */
    static void stop(BackendServer server) throws Exception {
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    /** Sends one request as another user (signed in at the stand-in for it), as that user's app would. */
    static JSONObject postAs(BackendServer server, String mobile, JSONObject request) throws Exception {
        SharedPreferences preferences = Singleton.getReferenceProvider(RuntimeEnvironment.getApplication()).getSharedPreferences();
        // The signed-in user's token is kept and put back in finally. Requests made after this
        // call, even after a failing one, then go out as the signed-in user again.
        String ownToken = preferences.getString("auth_token", "");
        // The backend returns the code it sent in its reply, so the other user can be verified
        // without a phone.
        JSONObject otp = AppTestSupport.post(server, new JSONObject().put("opcode", "mob-send-otp").put("mobile", mobile));
        JSONObject verified = AppTestSupport.post(server, new JSONObject().put("opcode", "mob-verify-otp")
                .put("mobile", mobile).put("otp", otp.getString("otp")));
        // commit() writes before it returns, so the next request already carries the other user's
        // token.
        preferences.edit().putString("auth_token", verified.getString("authtoken")).commit();
        try {
            return AppTestSupport.post(server, request);
        } finally {
            preferences.edit().putString("auth_token", ownToken).commit();
        }
    }

    /** The lesson as the stand-in now has it for the signed-in user. */
    static JSONObject lessonOnServer(BackendServer server, int rchrefid) throws Exception {
        // Asked for one post, the backend returns it as the only entry of "links".
        return AppTestSupport.post(server, new JSONObject().put("opcode", "getrcpost").put("rchrefid", rchrefid))
                .getJSONArray("links").getJSONObject(0);
    }

    /**
     * This is the last home built. backToHome() resumes it, and every call of home() replaces it.
     */
    private static ActivityController<BaseHomeActivity> home;

    /** The home with the given tab (a view of the tab bar) tapped. */
    static BaseHomeActivity home(int tabId) {
        home = Robolectric.buildActivity(BaseHomeActivity.class, new Intent()).setup();
        home.get().findViewById(tabId).performClick();
        return home.get();
    }

    /** The user comes back to the home from a screen opened over it (the home stopped meanwhile). */
    static void backToHome() {
        // This is the lifecycle a home goes through when the user comes back to it. Its resume is
        // what redraws the module rows.
        home.pause().stop().restart().resume();
    }

    /** Taps the tag with the given text in one of the selection's flow layouts. */
    static void tapTag(BaseHomeActivity home, int flowLayoutId, String text) {
        ViewGroup tags = home.findViewById(flowLayoutId);
        // The first tag with that exact text is tapped. Every child must be a TextView, or the
        // cast throws.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(text)) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    /** The text of the text view with the given id under the view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the activity's text view with the given id. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the given text in the view with the given id, or null. */
    public static View row(ListView list, int textViewId, String text) {
        // Only rows laid out as children are searched, not every item of the adapter. The tall
        // screen the tests are configured with keeps all rows laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textViewId);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Resources tab, English / the subject / VI, Next, and the chapter: the home showing that
     * chapter's modules.
     */
    static BaseHomeActivity openChapter(String subject, final String chapter) throws Exception {
        final BaseHomeActivity home = home(R.id.base_home_tab_resources);
        // Tags can only be tapped once the languages have arrived from the server.
        AppTestSupport.waitFor("the languages", () -> ((ViewGroup) home.findViewById(R.id.lang_flow_layout)).getChildCount() > 0);
        tapTag(home, R.id.lang_flow_layout, "English");
        tapTag(home, R.id.sub_flow_layout, subject);
        tapTag(home, R.id.class_flow_layout, "VI");
        home.findViewById(R.id.tv_next).performClick();
        AppTestSupport.waitFor("the chapter list", () -> row((ListView) home.findViewById(R.id.listview),
                R.id.chapter_adapter_name, chapter) != null);
        // The row is looked up again after the wait, since the wait only checks that it exists.
        row((ListView) home.findViewById(R.id.listview), R.id.chapter_adapter_name, chapter).performClick();
        // The topic view exists only once the module page is shown.
        AppTestSupport.waitFor("the modules", () -> home.findViewById(R.id.topic) != null);
        return home;
    }

    /** The modules of "Light and Shadows" (101). */
    static BaseHomeActivity openLightAndShadows() throws Exception {
        return openChapter("Science", "Light and Shadows");
    }

    /** The lesson row with the given title in the shown modules. */
    public static View lesson(BaseHomeActivity home, String title) {
        ListView modules = home.findViewById(R.id.listview);
        for (int i = 0; i < modules.getChildCount(); i++) {
            ViewGroup holder = modules.getChildAt(i).findViewById(R.id.holder);
            for (int j = 0; holder != null && j < holder.getChildCount(); j++) {
                TextView name = holder.getChildAt(j).findViewById(R.id.tv_chapterName);
                // The row shows a number before the title, as in "1.1 What makes light?", so the
                // match is on the end of the text. The tappable part is returned; callers find the
                // tick icon through its parent.
                if (name != null && name.getText().toString().endsWith(" " + title)) {
                    return holder.getChildAt(j).findViewById(R.id.rl_video);
                }
            }
        }
        throw new AssertionError("no lesson " + title);
    }

    /** Taps the lesson on the module page and starts the post screen it asks for. */
    static SingleLessonPostActivity openLesson(BaseHomeActivity home, String title) {
        lesson(home, title).performClick();
        // Reading the started intent also removes it, so each lesson open reads its own intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(SingleLessonPostActivity.class, intent).setup().get();
    }

    /**
     * Lets the post screen's notes page finish loading (the host's WebView draws nothing here) and
     * runs what the screen posts after it.
     */
    static void pageLoaded(SingleLessonPostActivity post) {
        WebView content = post.findViewById(R.id.content);
        // The page is marked finished by hand, with an empty URL, because the WebView never
        // finishes loading here.
        shadowOf(content).getWebViewClient().onPageFinished(content, "");
        // Half a second runs what the screen posts after the page is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Opens the lesson and waits for the post's refresh from the server: the first open of a post
     * asks to redraw it with the fetched copy, which "Refresh now" does.
     */
    public static SingleLessonPostActivity openFreshLesson(BaseHomeActivity home, String title) throws Exception {
        SingleLessonPostActivity post = openLesson(home, title);
        refreshNow(post);
        return post;
    }

    /** Waits for the post screen's "post updated" dialog and taps "Refresh now". */
    static void refreshNow(SingleLessonPostActivity post) throws Exception {
        // A dialog that is not the refresh dialog may be the latest. The wait holds until one with
        // "Refresh now" is both latest and showing.
        AppTestSupport.waitFor("the refresh dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_refresh_now) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refresh_now).performClick();
        pageLoaded(post);
    }

    /** The player inside the screen's player view (the view hands the same player to a new listener). */
    public static YouTubePlayer player(Activity screen, int playerView) {
        // The listener can only hand back the player through an array it captures.
        final YouTubePlayer[] player = new YouTubePlayer[1];
        ((YouTubePlayerView) screen.findViewById(playerView)).initialize("", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer shown, boolean wasRestored) {
                player[0] = shown;
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            }
        });
        // Idling delivers the listener's callback. On failure, or with nothing delivered, the
        // result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return player[0];
    }
}
