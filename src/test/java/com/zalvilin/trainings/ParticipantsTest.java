package com.zalvilin.trainings;

import static com.zalvilin.testsupport.AppTestSupport.texts;
import static com.zalvilin.trainings.TrainingScreens.ARJUN;
import static com.zalvilin.trainings.TrainingScreens.batchCard;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static com.zalvilin.trainings.TrainingScreens.singleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** Who takes part in a batch: the participants page a running training's card opens, and its mentors tab. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsTest {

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
    public void participantsAndMentorsOfTheBatchAreListed() throws Exception {
        // Arjun joins batch 401, where Meera is the mentor
        AppTestSupport.signInWithProfile(server, ARJUN);
        // Registers through the backend directly, so batch 401 already holds the user when the tab
        // loads.
        AppTestSupport.post(server, new JSONObject().put("opcode", "cl-trn-register-client-v3").put("trnrefid", 1)
                .put("trbrefid", 401).put("path", "").put("verifyrule", new org.json.JSONArray()));
        BaseHomeActivity home = openTrainings();
        // The running card exists only after the tab's fetch has returned.
        AppTestSupport.waitFor("the running card", () -> batchCard(singleton().getOngoingFragment(), 401) != null);

        // a batch with mentors shows its mentor count on the card, which opens the same page
        batchCard(singleton().getOngoingFragment(), 401).findViewById(R.id.rl_mentor_participants).performClick();

        // The page opens inside the home screen; the count view exists before its data, so the
        // wait is on its text being filled.
        AppTestSupport.waitFor("the participants", () -> home.findViewById(R.id.tv_participants_count) != null
                && ((TextView) home.findViewById(R.id.tv_participants_count)).getText().length() > 0);
        TextView count = (TextView) home.findViewById(R.id.tv_participants_count);
        // The only participant is the user registered above.
        assertEquals("1 participant(s)", count.getText().toString());
        List<String> participants = texts(home.findViewById(R.id.lv_participants));
        assertTrue(participants.toString(), participants.contains("Arjun Das"));

        home.findViewById(R.id.tv_mentors_tab).performClick();
        // Both tabs write into the same count view, so its text changing to the mentor count shows
        // the mentor list has loaded.
        AppTestSupport.waitFor("the mentors", () -> "1 mentor(s)".equals(count.getText().toString()));
        List<String> mentors = texts(home.findViewById(R.id.lv_mentors));
        assertTrue(mentors.toString(), mentors.contains("Meera Rao"));
    }

    @Test
    public void batchWithoutMentorsSaysSo() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        AppTestSupport.waitFor("the running card", () -> batchCard(singleton().getOngoingFragment(), 406) != null);

        // Batch 406 has no mentors, so its card is opened from the participants area instead.
        batchCard(singleton().getOngoingFragment(), 406).findViewById(R.id.rl_participant_layout).performClick();
        AppTestSupport.waitFor("the participants", () -> home.findViewById(R.id.tv_participants_count) != null
                && ((TextView) home.findViewById(R.id.tv_participants_count)).getText().length() > 0);
        TextView count = (TextView) home.findViewById(R.id.tv_participants_count);
        home.findViewById(R.id.tv_mentors_tab).performClick();

        // With no mentors the count still reads 0 rather than staying blank.
        AppTestSupport.waitFor("the mentors", () -> "0 mentor(s)".equals(count.getText().toString()));
        // The empty notice is what shows in place of a mentor list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_participants_empty).getVisibility());
    }
}
