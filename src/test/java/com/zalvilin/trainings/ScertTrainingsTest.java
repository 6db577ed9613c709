package com.zalvilin.trainings;

import static com.zalvilin.testsupport.AppTestSupport.lastToast;
import static com.zalvilin.testsupport.AppTestSupport.texts;
import static com.zalvilin.trainings.TrainingScreens.ARJUN;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static com.zalvilin.trainings.TrainingScreens.serverHasBatch;
import static com.zalvilin.trainings.TrainingScreens.singleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.OraganizationDetailBean;
import com.zalvilin.fragments.ScertTrainingFragment;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.VerifyProfileActivity;
import com.zalvilin.testsupport.AppTestSupport;
import com.zalvilin.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The trainings screen of the older home (ChaptersNewScertActivity with a ScertTrainingFragment
 * per tab), and its "missing trainings" footer, which verifies the teacher's details
 * (VerifyProfileActivity) to get the trainings of an access code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScertTrainingsTest {

    /**
     * Started anew in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        // Every test needs the user's trainings stored, so sign-in and the tab's fetch happen in
        // setUp.
        AppTestSupport.signInWithProfile(server, ARJUN);
        // the user's trainings are fetched and stored by the trainings tab
        openTrainings();
        // The screen reads the stored trainings, so the one running training must be stored before
        // it opens.
        AppTestSupport.waitFor("the running training", () -> singleton().getOngoingFragment().getTrainingCount() == 1);
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    /** Opens the screen for the stored training class, as the home feed's training header does. */
    private ChaptersNewScertActivity openScertTrainings() {
        ArrayList<ClassesSubjectBean> classes = singleton().getClassSubjectBean();
        // Stays -1 when no class name starts with "SCERT", and -1 is then what the screen
        // receives.
        int position = -1;
        // The first matching class wins; the loop stops once a position is set.
        for (int i = 0; i < classes.size() && position < 0; i++) {
            if (classes.get(i).getName().startsWith("SCERT")) {
                position = i;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChaptersNewScertActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(ChaptersNewScertActivity.class, intent).setup().get();
    }

    /** The texts of the tab's training list: 0 closed, 1 running, 2 upcoming. */
    private static List<String> tab(ChaptersNewScertActivity screen, int pagerPos) throws Exception {
        // The pager creates the tab fragments and their views later, so pending work is let run
        // first.
        TrainingScreens.settle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, since its list cannot be read.
            if (fragment instanceof ScertTrainingFragment && fragment.getArguments().getInt("pagerPos") == pagerPos
                    && fragment.getView() != null) {
                return texts(fragment.getView().findViewById(R.id.lv_modules_list));
            }
        }
        // Fails outright, so a missing tab is never taken for an empty one.
        throw new AssertionError("no tab " + pagerPos);
    }

    @Test
    public void trainingsAreSplitIntoClosedAndRunningTabs() throws Exception {
        ChaptersNewScertActivity screen = openScertTrainings();

        assertTrue(tab(screen, 1).toString(), tab(screen, 1).contains("Assessment for Learning"));
        // The closed training must show only in the closed tab, not also in the running one.
        assertFalse(tab(screen, 1).contains("Classroom Management"));
        assertTrue(tab(screen, 0).toString(), tab(screen, 0).contains("Classroom Management"));
    }

    /** Taps the running tab's "missing trainings" footer and opens the details screen it starts. */
    private VerifyProfileActivity openVerification(ChaptersNewScertActivity screen) throws Exception {
        TrainingScreens.settle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScertTrainingFragment && fragment.getArguments().getInt("pagerPos") == 1) {
                // Only the running tab's footer is tapped; getView is not checked, so that tab
                // must already have a view.
                fragment.getView().findViewById(R.id.rl_missing_trainings).performClick();
            }
        }
        // Peek leaves the started intent queued; the access code test takes it later with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
        // receiveResult later hands the result back under the request code recorded here.
        assertEquals(7070, started.requestCode);
        // Built from the recorded intent, the details screen gets the extras the footer sent.
        return Robolectric.buildActivity(VerifyProfileActivity.class, started.intent).setup().get();
    }

    @Test
    public void accessCodeBringsItsTrainingIntoTheRunningTab() throws Exception {
        ChaptersNewScertActivity screen = openScertTrainings();
        VerifyProfileActivity verify = openVerification(screen);

        // The organisations come only after the refresh tap; the one organisation is read at
        // position 1 of the 2 entries.
        verify.findViewById(R.id.iv_refresh_organizations).performClick();
        Spinner organisations = (Spinner) verify.findViewById(R.id.spinner_organisation);
        AppTestSupport.waitFor("the organisations", () -> organisations.getCount() == 2);
        assertEquals("State Teacher Academy", ((OraganizationDetailBean) organisations.getItemAtPosition(1)).getTraname());

        ((EditText) verify.findViewById(R.id.et_edit_profile_teacher_id)).setText("TCH-1234");
        ((EditText) verify.findViewById(R.id.et_edit_access_code)).setText("PLAN6");
        verify.findViewById(R.id.ll_update_profile).performClick();
        // The screen finishes only after the code has been accepted.
        AppTestSupport.waitFor("the details screen to close", verify::isFinishing);
        Intent result = shadowOf(verify).getResultIntent();
        assertEquals("Congratulations on successful registration for 1 new ongoing training", result.getStringExtra("message"));
        // Tab 1 is the running tab, by the same numbering as tab().
        assertEquals(1, result.getIntExtra("openTab", 0));

        // Separately built activities get no results from each other, so the result is handed back
        // by hand using the intent queued earlier.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals("Congratulations on successful registration for 1 new ongoing training", lastToast());
        AppTestSupport.waitFor("the new training", () -> tab(screen, 1).contains("Plants Around Us"));
        // The backend now holds batch 404 for the user.
        assertTrue(serverHasBatch(server, 404));
    }

    @Test
    public void detailsAreRefusedWithoutTeacherIdOrAccessCode() throws Exception {
        VerifyProfileActivity verify = openVerification(openScertTrainings());

        // Both fields empty: the message is checked without waiting, so it comes from the screen's
        // own check.
        verify.findViewById(R.id.ll_update_profile).performClick();
        assertEquals("Please give your 'Teacher Id' / 'Training Access Code'", lastToast());

        ((EditText) verify.findViewById(R.id.et_edit_profile_teacher_id)).setText("TCH-1234");
        ((EditText) verify.findViewById(R.id.et_edit_access_code)).setText("NOSUCH");
        verify.findViewById(R.id.ll_update_profile).performClick();
        // An unknown code is refused by the backend's answer, and the screen stays open.
        AppTestSupport.waitFor("the answer", () -> "No training has this access code".equals(lastToast()));
        assertFalse(verify.isFinishing());
    }

    @Test
    public void accessCodeAlreadyUsedTellsTheUserThereIsNothingNew() throws Exception {
        // The code is used once through the backend first, so the screen's own request finds
        // nothing new.
        AppTestSupport.post(server, new org.json.JSONObject().put("opcode", "assign-trainings-by-teacherid")
                .put("teacherid", "TCH-1234").put("accesscode", "PLAN6").put("trarefid", -1).put("trbrefid", -1));
        VerifyProfileActivity verify = openVerification(openScertTrainings());

        ((EditText) verify.findViewById(R.id.et_edit_profile_teacher_id)).setText("TCH-1234");
        ((EditText) verify.findViewById(R.id.et_edit_access_code)).setText("PLAN6");
        verify.findViewById(R.id.ll_update_profile).performClick();

        AppTestSupport.waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue(texts(answer.getWindow().getDecorView()).toString(), texts(answer.getWindow().getDecorView()).contains(
                "You do not have any new training for this Teacher Id or Access Code. You already have 1 Ongoing training/s."));
        assertFalse(verify.isFinishing());
    }
}
