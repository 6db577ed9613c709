package com.zalvilin.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zalvilin.fragments.HomeFragment;
import com.zalvilin.fragments.InClassResourcesBaseFragment;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.fragments.SelectAnnualPlannerFragment;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.fragments.UserDashBoardFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The home's tabs, back navigation and the dashboard from the menu, each against the backend's
 * data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private BackendServer server;
    private BaseHomeActivity home;
    private View container;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn(server, "9000000001");
        // The home is built after signing in, so it starts with a session.
        home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        // Each tab's fragment is placed in this container, so texts are looked for only inside it.
        container = home.findViewById(R.id.base_home_container);
    }

    @After
    public void tearDown() throws Exception {
        // the home's requests still under way would answer into the next test
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    private Fragment shownFragment() {
        return home.getSupportFragmentManager().findFragmentById(R.id.base_home_container);
    }

    private void waitForText(String text) throws Exception {
        // Tab data arrives in the background, so each text is waited for rather than checked at
        // once.
        AppTestSupport.waitFor("\"" + text + "\" on the screen", () -> AppTestSupport.shows(container, text));
    }

    @Test
    public void eachTabShowsItsScreenWithTheServersData() throws Exception {
        // The home tab is the one shown first.
        assertTrue(shownFragment() instanceof HomeFragment);
        // the wall, newest post first, and the trending strip
        waitForText("Homework for Class 6A");
        waitForText("Why do leaves change colour?");

        home.findViewById(R.id.base_home_tab_trainings).performClick();
        assertTrue(shownFragment() instanceof TrainingBaseFragment);
        // the ongoing training's card: its chapter and batch
        waitForText("Classroom Management");
        waitForText("Batch A");

        home.findViewById(R.id.base_home_tab_my_classes).performClick();
        assertTrue(shownFragment() instanceof MyClassesBaseFragment);
        // the post sent to the user's class, with the class's name
        waitForText("Class 6A Science");

        home.findViewById(R.id.base_home_tab_resources).performClick();
        assertTrue(shownFragment() instanceof InClassResourcesBaseFragment);
        // the selection offers the languages of the server's chapters
        waitForText("English");

        home.findViewById(R.id.base_home_tab_planner).performClick();
        assertTrue(shownFragment() instanceof SelectAnnualPlannerFragment);
        // the selection offers the training agencies that have planners
        waitForText("State Teacher Academy");
    }

    @Test
    public void backOnATabGoesToTheHomeTabAndBackOnTheHomeLeaves() throws Exception {
        home.findViewById(R.id.base_home_tab_trainings).performClick();

        // The first back returns from another tab to the home tab without closing the activity.
        // Only a second back closes it.
        home.onBackPressed();
        assertTrue(shownFragment() instanceof HomeFragment);
        assertTrue(!home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void dashboardFromTheMenuShowsTheUsersOwnDetails() throws Exception {
        // The dashboard replaces the fragment in the container rather than opening a new activity.
        shadowOf(home).clickMenuItem(R.id.base_home_menu_dashboard);

        AppTestSupport.waitFor("the dashboard", () -> shownFragment() instanceof UserDashBoardFragment);
        waitForText("Meera Rao");
        // the totals of likes, comments and shares are labelled
        AppTestSupport.waitFor("the totals", () -> ((TextView) home.findViewById(R.id.tv_like)).getText().length() > 0);
    }
}
