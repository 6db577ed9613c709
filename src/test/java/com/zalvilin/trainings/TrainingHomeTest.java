package com.zalvilin.trainings;

import static com.zalvilin.testsupport.AppTestSupport.lastToast;
import static com.zalvilin.testsupport.AppTestSupport.texts;
import static com.zalvilin.trainings.TrainingScreens.ARJUN;
import static com.zalvilin.trainings.TrainingScreens.MEERA;
import static com.zalvilin.trainings.TrainingScreens.batchCard;
import static com.zalvilin.trainings.TrainingScreens.openEnrolment;
import static com.zalvilin.trainings.TrainingScreens.openTrainingHomeFromWall;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static com.zalvilin.trainings.TrainingScreens.pickDistrict;
import static com.zalvilin.trainings.TrainingScreens.registrationCard;
import static com.zalvilin.trainings.TrainingScreens.serverHasBatch;
import static com.zalvilin.trainings.TrainingScreens.singleton;
import static com.zalvilin.trainings.TrainingScreens.submitEnrolment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.classes.ExpandableRecyclerView;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.RegistrationTrainingInstanceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/**
 * The trainings tab: its three pages filled from the stand-in, and registering for a training
 * through the card, the enrolment form and the access-rule dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingHomeTest {

    /**
     * Started anew in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    @Test
    public void pagesShowTheOpenRunningAndClosedTrainings() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        openTrainings();

        // open to Arjun: trainings 1-3; he is already in 4 (closed batch 405) and 5 (running batch 406)
        assertEquals(3, singleton().getRegistrationFragment().getTrainingCount());
        assertNotNull(registrationCard(singleton().getRegistrationFragment(), 2));
        // The user has already taken training 5, so it gets no registration card.
        assertNull(registrationCard(singleton().getRegistrationFragment(), 5));
        AppTestSupport.waitFor("the running and closed cards", () -> singleton().getOngoingFragment().getTrainingCount() == 1
                && singleton().getClosedFragment().getTrainingCount() == 1);
        List<String> running = texts(batchCard(singleton().getOngoingFragment(), 406));
        assertTrue(running.toString(), running.contains("Batch C"));
        // The running card shows its batch name and the pre-test action.
        assertTrue(running.toString(), running.contains("Take pre-test"));
        assertNotNull(batchCard(singleton().getClosedFragment(), 405));
        // the certificate of the closed batch was fetched and stored with the pages
        assertEquals("APPROVAL PENDING", new AccessDatabaseTables().getCertificateDetailFromTrbRefid(RuntimeEnvironment.getApplication(), 405)
                .getCertApprovedStatus());
    }

    @Test
    public void registeringMovesTheTrainingToOngoing() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 3);
        pickDistrict(form);
        submitEnrolment(home, form);

        // training 3 asks for a teacher id before it registers
        Dialog rules = ShadowDialog.getLatestDialog();
        // The dialog type is checked so that the field below is known to be the rule's own input.
        assertTrue(rules instanceof RegistrationTrainingInstanceDialog);
        ((EditText) rules.findViewById(R.id.value)).setText("TCH-1234");
        rules.findViewById(R.id.tv_ok).performClick();
        AppTestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // The confirmation names the training together with its batch.
        assertTrue(texts(confirmation.getWindow().getDecorView()).contains("You are registered for Class 6 Science Planner (Planner 2026-27)"));
        // The new card appears only after the confirmation is dismissed.
        confirmation.findViewById(R.id.tv_ok_button).performClick();

        // The fragment's view can still be null just after the dismissal, so it is checked before
        // the card is searched for.
        AppTestSupport.waitFor("the new running card", () -> singleton().getOngoingFragment().getView() != null
                && batchCard(singleton().getOngoingFragment(), 404) != null);
        // A registered training leaves the open page.
        assertNull(registrationCard(singleton().getRegistrationFragment(), 3));
        assertEquals(2, new AccessDatabaseTables().getAllTrainingInstances(home).size());
        assertTrue(serverHasBatch(server, 404));
    }

    @Test
    public void wrongAccessCodeLeavesTheTrainingOpen() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 2);
        pickDistrict(form);
        submitEnrolment(home, form);

        Dialog rules = ShadowDialog.getLatestDialog();
        ((EditText) rules.findViewById(R.id.value)).setText("GUESS");
        rules.findViewById(R.id.tv_ok).performClick();
        // A wrong code gives only a toast, after the backend has answered.
        AppTestSupport.waitFor("the refusal", () -> "The access code is not correct".equals(lastToast()));

        // Training 2 stays stored as open, no payment was started, and the backend holds no batch
        // 403.
        assertEquals(2, new AccessDatabaseTables().getTrainingInstancesById(home, 2).getTrnrefid());
        assertNull(singleton().getPaymentGateWay());
        assertFalse(serverHasBatch(server, 403));
    }

    @Test
    public void emptyAccessFieldIsNotSent() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 3);
        pickDistrict(form);
        submitEnrolment(home, form);

        Dialog rules = ShadowDialog.getLatestDialog();
        // OK is pressed with the rule's field left empty.
        rules.findViewById(R.id.tv_ok).performClick();

        // The dialog stays open and the error sits on the field's layout; the backend never
        // registers batch 404.
        assertTrue(rules.isShowing());
        assertEquals("Teacher ID is required", String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) rules.findViewById(R.id.input_layout_password)).getError()));
        assertFalse(serverHasBatch(server, 404));
    }

    @Test
    public void closedRegistrationOnlyTellsTheUserItIsLate() throws Exception {
        AppTestSupport.signInWithProfile(server, MEERA);
        BaseHomeActivity home = openTrainings();
        // Training 5 is closed to registration, yet it still shows a card that can be tapped.
        View card = registrationCard(singleton().getRegistrationFragment(), 5);

        card.performClick();

        // The message starts with its quoted heading, hence the escaped quotes.
        assertEquals("\"Registration is closed\" Sorry, you are late. Registration is over.", lastToast());
        // Nothing is started: the tap only shows the toast.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void wallTrainingChipOpensTheUpcomingAndOngoingPage() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        openTrainingHomeFromWall(home);

        // the chip shows the training home over the trainings tab, the running training's section open
        AppTestSupport.waitFor("the training home", () -> singleton().getUpAndOnGoiningTraFragment() != null
                && singleton().getUpAndOnGoiningTraFragment().isResumed());
        RecyclerView sections = singleton().getUpAndOnGoiningTraFragment().getView().findViewById(R.id.ex_listview);
        // Position 2 is the ongoing section, which the chip opens already expanded.
        AppTestSupport.waitFor("the ongoing section", () -> ((ExpandableRecyclerView.Adapter<?, ?, ?, ?>) sections.getAdapter()).isExpanded(2));
        // RecyclerView binds only rows near the screen, so it is scrolled to the end before the
        // batch rows are read.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor("the running batch", () -> texts(sections).contains("Batch C"));

        // Arjun has no upcoming training: that section, tapped open, says so.
        sections.scrollToPosition(0);
        AppTestSupport.waitFor("the upcoming header", () -> AppTestSupport.shownText(sections, "Upcoming") != null);
        // findContainingItemView goes from the header text to its row, which is the view that
        // takes the tap.
        sections.findContainingItemView(AppTestSupport.shownText(sections, "Upcoming")).performClick();
        AppTestSupport.waitFor("the empty upcoming section", () -> texts(sections).contains("No Upcoming Training"));
    }

    @Test
    public void freeTrainingWithoutRulesRegistersFromItsCard() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 1);
        pickDistrict(form);
        submitEnrolment(home, form);

        // Training 1 has no rules, yet the rule dialog still appears and needs only OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        AppTestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("You are registered for Classroom Management Essentials (Batch A)"));
        assertTrue(serverHasBatch(server, 401));
    }
}
