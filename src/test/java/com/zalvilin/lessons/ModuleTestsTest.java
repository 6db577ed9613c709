package com.zalvilin.lessons;

import static com.zalvilin.lessons.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.MCQNewTestActivity;
import com.zalvilin.learning.MCQTestScoreActivity;
import com.zalvilin.learning.PostTestActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.recievers.SilentPullApiForFcmAlarmReceiver;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The tests at the end of the modules of "Fractions Basics" (102): module 1 "Parts of a whole"
 * ends with a two-question test, module 2 is the chapter's post test (one question).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ModuleTestsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.signInWithProfile(server, "9000000002");
    }

    @After
    public void tearDown() throws Exception {
        LessonScreens.stop(server);
    }

    /** The "Take a test" row under the module's last lesson. */
    private static View takeTest(View moduleRow) {
        ViewGroup holder = moduleRow.findViewById(R.id.holder);
        // The "Take a test" row is always the last child of the module's holder, after its
        // lessons.
        return holder.getChildAt(holder.getChildCount() - 1).findViewById(R.id.topic_list_element1);
    }

    private static View module(BaseHomeActivity home, String title) {
        return LessonScreens.row((ListView) home.findViewById(R.id.listview), R.id.topic, title);
    }

    private static void read(BaseHomeActivity home, String lesson) throws Exception {
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, lesson);
        post.onBackPressed();
        // The tick icon on the lesson's row turns visible once the lesson counts as read.
        AppTestSupport.waitFor("the lesson marked read", () -> ((View) LessonScreens.lesson(home, lesson).getParent())
                .findViewById(R.id.ic_video).getVisibility() == View.VISIBLE);
    }

    /**
     * The test screen uses the answers' option ids (611, 612, 614) as the ids of its radio
     * buttons.
     */
    private static void choose(Activity test, int choiceId) {
        ((RadioButton) test.findViewById(choiceId)).performClick();
    }

    /** Taps the button of the shown shared dialog (OK or cancel). */
    private static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    private static MCQNewTestActivity openModuleTest(BaseHomeActivity home) {
        takeTest(module(home, "1. Module 1")).performClick();
        // Reading the started intent removes it. A second open of the test therefore reads the new
        // intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MCQNewTestActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MCQNewTestActivity.class, intent).setup().get();
    }

    @Test
    public void theModuleTestIsAnsweredSubmittedAndScored() throws Exception {
        BaseHomeActivity home = LessonScreens.openChapter("Mathematics", "Fractions Basics");
        read(home, "Sharing a flatbread");
        MCQNewTestActivity test = openModuleTest(home);
        assertEquals("Question 1 of 2", text(test, R.id.tv_mcq_new_test_progress));
        assertEquals("Which is bigger?", text(test, R.id.tv_mcq_new_test_question));

        // Option 611 for question 1 and 614 for question 2. The score of 1 out of 2 below means
        // exactly one of them is right.
        choose(test, 611);
        test.findViewById(R.id.tv_mcq_new_test_next).performClick();
        assertEquals("How many quarters make a whole?", text(test, R.id.tv_mcq_new_test_question));
        choose(test, 614);
        test.findViewById(R.id.tv_mcq_new_test_submit).performClick();
        // In this confirmation, the button with the cancel id is the one that goes on to the
        // score.
        tapDialog(R.id.tv_cancel_button);

        assertTrue(test.isFinishing());
        Intent scoreIntent = shadowOf(test).getNextStartedActivity();
        MCQTestScoreActivity score = Robolectric.buildActivity(MCQTestScoreActivity.class, scoreIntent).setup().get();
        assertEquals("You scored 1 out of 2", text(score, R.id.tv_mcq_test_score));
        // The home's resume is what redraws the module row, turning "Take a test" into "Check Test
        // Score".
        LessonScreens.backToHome();
        AppTestSupport.waitFor("the module's test shown as taken", () -> text(takeTest(module(home, "1. Module 1")),
                R.id.tv_take_a_test).equals("Check Test Score"));
    }

    @Test
    public void theTestOpensOnlyOnceEveryLessonOfTheModuleIsSeen() throws Exception {
        BaseHomeActivity home = LessonScreens.openChapter("Mathematics", "Fractions Basics");

        takeTest(module(home, "1. Module 1")).performClick();

        // Nothing is started while "Sharing a flatbread" is unread. Only the toast is shown.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please complete the module to take the test.", AppTestSupport.lastToast());
    }

    @Test
    public void aLessonSeenOnAnotherDeviceIsMarkedSeenByTheSilentPull() throws Exception {
        LessonScreens.openChapter("Mathematics", "Fractions Basics");
        // The track is posted as the signed-in user, so it becomes this user's view of lesson 304
        // on the server.
        AppTestSupport.post(server, new JSONObject().put("opcode", "sync-lesson-tracks").put("tracks", new JSONArray().put(new JSONObject()
                .put("rchrefid", 304).put("posttracks", new JSONArray().put(new JSONObject().put("rchrefid", 304).put("isfinished", true))))));
        Application app = RuntimeEnvironment.getApplication();
        // The local copy still says unseen: the post alone does not reach the app's store.
        assertEquals(0, new AccessDatabaseTables().getLPFeedPost(app, 304, 0).getHasSeen());

        // The silent pull is started through the receiver, with the Wi-Fi supplicant broadcast it
        // listens for.
        new SilentPullApiForFcmAlarmReceiver().onReceive(app, new Intent(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        AppTestSupport.waitFor("the lesson seen", () -> new AccessDatabaseTables().getLPFeedPost(app, 304, 0).getHasSeen() == 1);
    }

    @Test
    public void leavingTheTestKeepsTheAnswersGivenSoFar() throws Exception {
        BaseHomeActivity home = LessonScreens.openChapter("Mathematics", "Fractions Basics");
        read(home, "Sharing a flatbread");
        MCQNewTestActivity test = openModuleTest(home);
        choose(test, 612);

        test.onBackPressed();
        // OK confirms leaving the test with 612 chosen.
        tapDialog(R.id.tv_ok_button);

        assertTrue(test.isFinishing());
        MCQNewTestActivity again = openModuleTest(home);
        // The reopened test shows the earlier choice, and only that choice.
        assertTrue(((RadioButton) again.findViewById(612)).isChecked());
        assertEquals(false, ((RadioButton) again.findViewById(611)).isChecked());
    }

    @Test
    public void aPostTestModuleOpensThePostTestWhichShowsEveryQuestion() throws Exception {
        BaseHomeActivity home = LessonScreens.openChapter("Mathematics", "Fractions Basics");
        // The post test module also opens only once its lesson is read.
        read(home, "Fractions recap");

        takeTest(module(home, "2. Post test")).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PostTestActivity.class.getName(), intent.getComponent().getClassName());
        PostTestActivity test = Robolectric.buildActivity(PostTestActivity.class, intent).setup().get();
        ListView questions = test.findViewById(R.id.lv_post_test_questions);
        assertEquals(1, questions.getAdapter().getCount());
        // The only question's row is laid out as child 0. Its first option must be right for 1 out
        // of 1.
        questions.getChildAt(0).findViewById(R.id.rl_option1).performClick();
        test.findViewById(R.id.tv_post_test_submit).performClick();
        tapDialog(R.id.tv_cancel_button);

        MCQTestScoreActivity score = Robolectric.buildActivity(MCQTestScoreActivity.class,
                shadowOf(test).getNextStartedActivity()).setup().get();
        assertEquals("You scored 1 out of 1", text(score, R.id.tv_mcq_test_score));
    }
}
