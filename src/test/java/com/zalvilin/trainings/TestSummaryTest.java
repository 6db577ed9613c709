package com.zalvilin.trainings;

import static com.zalvilin.trainings.TrainingScreens.MEERA;
import static com.zalvilin.trainings.TrainingScreens.batchCard;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static com.zalvilin.trainings.TrainingScreens.singleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.MCQNewTestActivity;
import com.zalvilin.learning.R;
import com.zalvilin.lessons.LessonScreens;
import com.zalvilin.testsupport.AppTestSupport;
import com.zalvilin.widget.TestSummaryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The marks of a training's module tests, summed up from its card once a test is taken. */
@RunWith(RobolectricTestRunner.class)
public class TestSummaryTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would otherwise answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    /**
     * Opening a lesson and backing out marks it read; the icon turning visible on its row shows
     * the mark has landed.
     */
    private static void read(BaseHomeActivity home, String lesson) throws Exception {
        LessonScreens.openFreshLesson(home, lesson).onBackPressed();
        AppTestSupport.waitFor("the lesson marked read", () -> ((View) LessonScreens.lesson(home, lesson).getParent())
                .findViewById(R.id.ic_video).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSummaryShowsTheModuleTestMarksOfTheTraining() throws Exception {
        AppTestSupport.signInWithProfile(server, MEERA);
        BaseHomeActivity home = openTrainings();
        AppTestSupport.waitFor("the running card", () -> singleton().getOngoingFragment().getTrainingCount() == 1);
        batchCard(singleton().getOngoingFragment(), 401).performClick();
        AppTestSupport.waitFor("the modules", () -> home.findViewById(R.id.topic) != null);
        // Both lessons of the week are read before the week's test is opened.
        read(home, "Setting routines");
        read(home, "Positive discipline notes");

        ViewGroup holder = LessonScreens.row((ListView) home.findViewById(R.id.listview), R.id.topic, "1. Week 1").findViewById(R.id.holder);
        // The week's test entry is the last child of the week's holder.
        holder.getChildAt(holder.getChildCount() - 1).findViewById(R.id.topic_list_element1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MCQNewTestActivity test = Robolectric.buildActivity(MCQNewTestActivity.class, intent).setup().get();
        // Answers are picked by raw view id: one per question over two questions, with Next
        // between them.
        test.findViewById(617).performClick();
        test.findViewById(R.id.tv_mcq_new_test_next).performClick();
        test.findViewById(620).performClick();
        test.findViewById(R.id.tv_mcq_new_test_submit).performClick();
        // The dialog that follows submitting is dismissed through its cancel button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_button).performClick();

        // Opening the tab again rebuilds the card, which only then shows the marks area.
        openTrainings();
        AppTestSupport.waitFor("the running card", () -> singleton().getOngoingFragment().getTrainingCount() == 1);
        View marks = batchCard(singleton().getOngoingFragment(), 401).findViewById(R.id.rl_marks_layout);
        assertEquals(View.VISIBLE, marks.getVisibility());
        marks.performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary instanceof TestSummaryDialog);
        // One right answer of two gives "1/2", and half of 100 shows as "50.00/100" with two
        // decimals.
        assertEquals("1/2", ((TextView) summary.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("50.00/100", ((TextView) summary.findViewById(R.id.tv_obtained_marks)).getText().toString());
    }
}
