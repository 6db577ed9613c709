package com.zalvilin.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.PdfRenderActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.learning.YoutubeVideoPlayerActivity;
import com.zalvilin.testsupport.AppTestSupport;
import com.zalvilin.widget.LessonOrangeTickDialog;
import com.zalvilin.widget.VideoQuizDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/** The lessons that show more than text (the video with its quiz, the carousel, the storybook) and their has-seen state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class LessonMediaTest {

    /**
     * A new backend is started for every test and stopped in tearDown, so no test sees lessons
     * read or answers given in another.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        // Every test runs signed in as this profile. The test of a lesson seen on another device
        // signs in again with this same number.
        AppTestSupport.signInWithProfile(server, "9000000002");
        // the device has the YouTube app and lets the app store files
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // The package is registered under the YouTube app's own name, so the device reports that
        // app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        LessonScreens.stop(server);
    }

    private static SingleLessonPostActivity open(String chapter, String title) throws Exception {
        return LessonScreens.openFreshLesson(LessonScreens.openChapter("Science", chapter), title);
    }

    /** Taps the video of the open lesson "What makes light?" and starts the player it asks for. */
    private static ActivityController<YoutubeVideoPlayerActivity> playVideo(SingleLessonPostActivity post) {
        post.findViewById(R.id.videobtn).performClick();
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals(YoutubeVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("LightSrc001", intent.getStringExtra("videoCode"));
        return Robolectric.buildActivity(YoutubeVideoPlayerActivity.class, intent).setup();
    }

    private static YoutubeVideoPlayerActivity playVideo() throws Exception {
        return playVideo(open("Light and Shadows", "What makes light?")).get();
    }

    /** Goes back from the player (which stores its track as it pauses) to the lesson, and back from the lesson. */
    private static void leave(ActivityController<YoutubeVideoPlayerActivity> player, SingleLessonPostActivity post) {
        // The order matters. Going back sets the player's result. Pausing it stores its track. The
        // lesson then gets that result as from the intent that started the player. Only after that
        // does the lesson itself close.
        YoutubeVideoPlayerActivity screen = player.get();
        screen.onBackPressed();
        player.pause().stop().destroy();
        shadowOf(post).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        post.onBackPressed();
    }

    @Test
    public void aYouTubeLessonPlaysInTheLessonPlayer() throws Exception {
        YoutubeVideoPlayerActivity screen = playVideo();
        // Idling the main looper moves the clock, and the player's position moves with it. Ten
        // seconds on, it should be at 10000 ms or more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(LessonScreens.player(screen, R.id.yt_lesson_player).getCurrentTimeMillis() >= 10000);
    }

    @Test
    public void theVideoStopsAtItsQuizScoredOnTheServerAndPlayedToItsEndIsRead() throws Exception {
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "What makes light?");
        ActivityController<YoutubeVideoPlayerActivity> player = playVideo(post);
        YoutubeVideoPlayerActivity screen = player.get();
        // the quiz point is at 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Dialog quiz = ShadowDialog.getLatestDialog();
        assertTrue(quiz instanceof VideoQuizDialog);
        // Two seconds later the position must not have moved: the video stays stopped while the
        // quiz is open.
        int stoppedAt = LessonScreens.player(screen, R.id.yt_lesson_player).getCurrentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(stoppedAt, LessonScreens.player(screen, R.id.yt_lesson_player).getCurrentTimeMillis());

        ListView questions = quiz.findViewById(R.id.video_quiz_list);
        // The first option of both questions. For question 2 that is option 533, which the server
        // check below expects.
        questions.getAdapter().getView(0, null, questions).findViewById(R.id.rl_option1).performClick();
        questions.getAdapter().getView(1, null, questions).findViewById(R.id.rl_option1).performClick();
        quiz.findViewById(R.id.video_quiz_submit).performClick();

        AppTestSupport.waitFor("the score on the server", () -> {
            // Interactivity 0 is this video's quiz. The second question's stored answer shows the
            // tap reached the server.
            JSONObject result = LessonScreens.lessonOnServer(server, 301).getJSONArray("interactivity").getJSONObject(0).getJSONObject("quiz");
            return result.getBoolean("haspassedquiz") && result.getJSONArray("questions").getJSONObject(1).getInt("useroptionid") == 533;
        });

        // the score, the answer sheet, and on to the end of the video
        Dialog score = ShadowDialog.getLatestDialog();
        // Two out of two only holds if the first option is right for both questions.
        assertEquals("You scored 2 out of 2.", ((TextView) score.findViewById(R.id.tv_main_title)).getText().toString());
        score.findViewById(R.id.tv_ok_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        leave(player, post);

        // hasSeen is 1 once the lesson counts as read. A video left early stays at 2 (see the
        // orange tick test), and a lesson not opened is 0.
        AppTestSupport.waitFor("the lesson read", () -> hasSeen(301) == 1);
    }

    @Test
    public void aCarouselLessonPagesWithItsArrows() throws Exception {
        SingleLessonPostActivity post = open("Light in Pictures and Stories", "Colours of light");
        DiscreteScrollView slides = post.findViewById(R.id.pager);
        assertEquals(3, slides.getAdapter().getItemCount());
        // The left arrow is hidden on the first of the three slides.
        assertEquals(View.GONE, post.findViewById(R.id.iv_left_arrow).getVisibility());

        post.findViewById(R.id.iv_right_arrow).performClick();
        // Half a second lets the scroll to the second slide settle before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, slides.getCurrentItem());
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_left_arrow).getVisibility());
    }

    @Test
    public void aStorybookLessonOpensItsPdfInTheDocumentScreen() throws Exception {
        SingleLessonPostActivity post = open("Light in Pictures and Stories", "The Sun and the shadow");
        post.findViewById(R.id.videobtn).performClick();

        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals(PdfRenderActivity.class.getName(), intent.getComponent().getClassName());
        // The storybook's address is the server's base URL followed by the file path.
        assertEquals(server.getBaseUrl() + "files/light-story.pdf", intent.getStringExtra("swurl"));
        assertEquals("light-story.pdf", intent.getStringExtra("docName"));
    }

    private static int hasSeen(int rchrefid) {
        return new AccessDatabaseTables().getLPFeedPost(RuntimeEnvironment.getApplication(), rchrefid, -1).getHasSeen();
    }

    @Test
    public void aVideoLeftEarlyIsMarkedReadFromItsOrangeTick() throws Exception {
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "What makes light?");
        ActivityController<YoutubeVideoPlayerActivity> player = playVideo(post);
        // Five seconds is well short of the quiz point at 30 s, so no quiz interrupts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(LessonScreens.player(player.get(), R.id.yt_lesson_player).getCurrentTimeMillis() >= 5000);
        leave(player, post);
        // Both must hold: stored as 2, and the orange tick shown on the lesson's row.
        AppTestSupport.waitFor("the orange tick", () -> hasSeen(301) == 2 && ((View) LessonScreens.lesson(home, "What makes light?")
                .getParent()).findViewById(R.id.ic_video).getVisibility() == View.VISIBLE);

        LessonScreens.lesson(home, "What makes light?").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LessonOrangeTickDialog);
        dialog.findViewById(R.id.lesson_orange_tick_mark_read).performClick();

        // No wait is needed here: the tap stores the read state before it returns. The request it
        // sends is then left to finish.
        assertEquals(1, hasSeen(301));
        AppTestSupport.waitForRequestTasks();
    }

    @Test
    public void aLessonSeenOnAnotherDeviceIsStoredAsSeenAtTheNextPull() throws Exception {
        LessonScreens.openLightAndShadows();
        // Before the other device's view arrives, the first pull stores this lesson as unseen.
        assertEquals(0, hasSeen(303));
        // the teacher reads the lesson on another device, whose app sends its view
        LessonScreens.postAs(server, "9000000002", new JSONObject().put("opcode", "sync-lesson-tracks").put("tracks", new JSONArray()
                .put(new JSONObject().put("rchrefid", 303).put("posttracks", new JSONArray().put(new JSONObject().put("seenlength", 40))))));
        // an hour later the home pulls again
        Singleton.getReferenceProvider(RuntimeEnvironment.getApplication()).getSharedPreferences().edit()
                .remove("channel_feeds_pull_start_date").commit();

        LessonScreens.home(R.id.base_home_tab_home);

        AppTestSupport.waitFor("the lesson stored as seen", () -> hasSeen(303) == 1);
    }
}
