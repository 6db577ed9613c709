package com.zalvilin.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The chat assistant opened from the home: questions go to the agent stand-in, chips send the next. */
@RunWith(RobolectricTestRunner.class)
public class AIBotTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // A fresh backend per test keeps chat answers independent of earlier tests.
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Pending UI work settles before the server stops, so no late request hits a closed port.
        WallScreens.settle();
        server.stop();
    }

    private static View answer(ListView chat, String text) throws Exception {
        // Waits for the row first, then finds the exact view showing the text, which is clickable
        // as a chip.
        AppTestSupport.waitFor("the answer " + text, () -> WallScreens.row(chat, text) != null);
        return AppTestSupport.shownText(WallScreens.row(chat, text), text);
    }

    private static void ask(AIBotActivity bot, String question) {
        ((EditText) bot.findViewById(R.id.et_ai_bot_message)).setText(question);
        bot.findViewById(R.id.tv_ai_bot_send).performClick();
    }

    @Test
    public void questionsGetTheAgentsAnswersAndAChipSendsTheNext() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.channel_feeds_home_list);
        // More than one item means the feed has loaded past its header.
        AppTestSupport.waitFor("the feed", () -> feed.getAdapter().getItemCount() > 1);
        home.findViewById(R.id.fab_2).performClick();
        // The floating button is what starts the assistant; the intent is consumed here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AIBotActivity.class.getName(), intent.getComponent().getClassName());
        AIBotActivity bot = Robolectric.buildActivity(AIBotActivity.class, intent).setup().get();
        ListView chat = bot.findViewById(R.id.lv_ai_bot_chat);

        ask(bot, "Hello");
        // The greeting carries the profile's name and its training count from the backend.
        assertNotNull(answer(chat, "Hello Arjun Das! You are in 2 training(s). What would you like to do?"));
        assertNotNull(answer(chat, "Resume Inclusive Classrooms"));
        ask(bot, "Register for a training");
        // Tapping a chip sends its text as the next question.
        answer(chat, "State Teacher Academy").performClick();
        assertNotNull(answer(chat, "Trainings of State Teacher Academy open for registration:"));
        assertNotNull(answer(chat, "Classroom Management Essentials"));
        assertNotNull(answer(chat, "Class 6 Science Planner"));
    }
}
