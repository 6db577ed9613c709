package com.zalvilin.trainings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.BackendServer;

/**
 * What the training tests share: the trainings tab of the home, the cards on its three pages, and
 * the enrolment form a registration card opens.
 */
final class TrainingScreens {

    /** Arjun: registered for a closed training (batch 405) and a running one with forms (batch 406). */
    static final String ARJUN = "9000000002";
    /** Meera: mentor of the running batch 401 of training 1. */
    static final String MEERA = "9000000001";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TrainingScreens() {
    }

    static Singleton singleton() {
        // Looked up on every call because the home can replace the page fragments it registers
        // here.
        return Singleton.getReferenceProvider(RuntimeEnvironment.getApplication());
    }

    /** Opens the home on the trainings tab and waits until its registration page has its cards. */
    static BaseHomeActivity openTrainings() throws Exception {
        // setup() takes the home through create, start and resume, so the tab views exist before
        // the click.
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.base_home_tab_trainings).performClick();
        // The home's answers may build the pages again; the page in the singleton must be attached.
        for (int pass = 0; pass < 2; pass++) {
            // A page left from an earlier home is excluded by requiring it to be attached to this
            // one.
            AppTestSupport.waitFor("the training cards", () -> singleton().getRegistrationFragment() != null
                    && singleton().getRegistrationFragment().getActivity() == home
                    && singleton().getRegistrationFragment().getTrainingCount() > 0);
            // Draining the request tasks lets late answers rebuild the pages; the second pass then
            // waits again on the rebuilt page.
            AppTestSupport.waitForRequestTasks();
        }
        return home;
    }

    /** Goes back to the home tab and taps the wall's "You are doing n training(s)" chip. */
    static void openTrainingHomeFromWall(BaseHomeActivity home) throws Exception {
        home.findViewById(R.id.base_home_tab_home).performClick();
        RecyclerView wall = home.findViewById(R.id.channel_feeds_home_list);
        // The header is adapter position 0, and its holder is null until the list has been laid
        // out.
        AppTestSupport.waitFor("the wall's header", () -> wall.findViewHolderForAdapterPosition(0) != null);
        View chip = wall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_last_access_training);
        // The chip is checked to be visible so the test fails here rather than clicking a hidden
        // view.
        assertEquals(View.VISIBLE, chip.getVisibility());
        chip.performClick();
    }

    /** The registration card of the training, scrolled into view; null when the page has none. */
    static View registrationCard(TrainingFragment page, int trnrefid) throws Exception {
        return card(page, trnrefid, true);
    }

    /** The card of the user's training batch on the ongoing or closed page; null when none. */
    static View batchCard(TrainingFragment page, int trbrefid) throws Exception {
        return card(page, trbrefid, false);
    }

    private static View card(TrainingFragment page, final int id, final boolean registration) throws Exception {
        // The closed list is searched only when the ongoing list is empty.
        List<?> beans = registration ? page.getTrainingArray().getTrainingInstanceBeans()
                : page.getTrainingArray().getOnGoingTrainings().isEmpty() ? page.getTrainingArray().getClosedTrainings()
                : page.getTrainingArray().getOnGoingTrainings();
        int position = -1;
        // There is no break, so if an id appears twice the last position wins.
        for (int i = 0; i < beans.size(); i++) {
            if (idOf(beans.get(i), registration) == id) {
                position = i;
            }
        }
        if (position < 0) {
            return null;
        }
        final DiscreteScrollView pager = (DiscreteScrollView) page.getView().findViewById(R.id.pager);
        // Holders bind after the scroll and may be recycled, so the wait also checks the card's
        // tag, not just that a holder exists.
        pager.scrollToPosition(position);
        final int shown = position;
        AppTestSupport.waitFor("card " + id, () -> {
            RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(shown);
            View card = holder == null ? null : holder.itemView.findViewById(R.id.cardView);
            return card != null && idOf(card.getTag(), registration) == id;
        });
        // Looked up again after the wait, since the holder can change while the looper runs.
        return pager.findViewHolderForAdapterPosition(shown).itemView.findViewById(R.id.cardView);
    }

    /**
     * Registration cards match on trnrefid and batch cards on trbrefid; any other object maps to
     * -1.
     */
    private static int idOf(Object bean, boolean registration) {
        if (registration) {
            return bean instanceof TrainingInstanceBean ? ((TrainingInstanceBean) bean).getTrnrefid() : -1;
        }
        return bean instanceof ChapterTopicBean ? ((ChapterTopicBean) bean).getTrbrefid() : -1;
    }

    /**
     * Taps the registration card and opens the enrolment form it asks the home to start (request
     * 8802), as the system would.
     */
    static EnrollVerifyActivity openEnrolment(BaseHomeActivity home, int trnrefid) throws Exception {
        View card = registrationCard(singleton().getRegistrationFragment(), trnrefid);
        assertNotNull("no card for training " + trnrefid, card);
        card.performClick();
        // Peeked, not taken, so submitEnrolment can take the same intent later to route the form's
        // result back.
        ShadowActivity.IntentForResult started = shadowOf(home).peekNextStartedActivityForResult();
        assertNotNull("the card opened no form", started);
        EnrollVerifyActivity form = Robolectric.buildActivity(EnrollVerifyActivity.class, started.intent).setup().get();
        // More than one entry in the first row's spinner means the states have arrived.
        AppTestSupport.waitFor("the states", () -> spinnerCount(form, 0) > 1);
        settle();
        return form;
    }

    /** Edits the work address and picks the first district of the user's state. */
    static void pickDistrict(EnrollVerifyActivity form) throws Exception {
        form.findViewById(R.id.tv_edit_location).performClick();
        // the shown state's districts arrive once its spinner is laid out
        AppTestSupport.waitFor("the districts", () -> spinnerCount(form, 1) > 1);
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.ll_work_holder);
        ((Spinner) rows.getChildAt(1).findViewById(R.id.spinner)).setSelection(1);
        settle();
    }

    /** How many entries the spinner of the form's n-th place row offers (0 when there is no such row). */
    private static int spinnerCount(EnrollVerifyActivity form, int row) {
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.ll_work_holder);
        // Returns 0 while the row is missing, so the waits keep polling instead of failing.
        return rows.getChildCount() > row ? ((Spinner) rows.getChildAt(row).findViewById(R.id.spinner)).getCount() : 0;
    }

    /** Lets the main looper run, with real time passing, for half a second (layout and its callbacks). */
    static void settle() throws Exception {
        // Measured in wall-clock time, while waitFor keeps the looper running meanwhile.
        long until = System.currentTimeMillis() + 500;
        AppTestSupport.waitFor("the screen to settle", () -> System.currentTimeMillis() > until);
    }

    /**
     * Agrees to the terms and submits the form; once the form has closed with its result, the
     * result goes back to the home that started it.
     */
    static void submitEnrolment(BaseHomeActivity home, EnrollVerifyActivity form) throws Exception {
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.tv_submit).performClick();
        // isFinishing turns true once the form calls finish(), after it has set its result.
        AppTestSupport.waitFor("the form to close", form::isFinishing);
        // Takes the intent peeked in openEnrolment; receiveResult then delivers the form's code
        // and data to the home under that intent's request code.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** The user's training topics as the stand-in reports them now. */
    static JSONArray serverTrainings(BackendServer server) throws Exception {
        return AppTestSupport.post(server, new JSONObject().put("opcode", "metadata")).getJSONArray("trainings");
    }

    /** Whether the stand-in lists a topic of the batch among the user's trainings. */
    static boolean serverHasBatch(BackendServer server, int trbrefid) throws Exception {
        JSONArray trainings = serverTrainings(server);
        for (int i = 0; i < trainings.length(); i++) {
            // optInt yields 0 for a topic without trbrefid, so such a topic never matches a
            // nonzero id.
            if (trainings.getJSONObject(i).optInt("trbrefid") == trbrefid) {
                return true;
            }
        }
        return false;
    }

    static Activity plainActivity() {
        // A bare activity for code that needs only a context, not an app screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
