package com.zalvilin.lessons;

import static com.zalvilin.lessons.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/**
 * The planner tab: the "Class 6 Science Planner" of the State Teacher Academy (aprefid 1, batch
 * 404), one slice "First term" with the book "Science Textbook" and its chapter "Plants Around Us"
 * (105) and two competencies. The signed-in teacher is not enrolled in it yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AnnualPlannerTest {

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

    /** The HTML the screen's web view was last given. */
    private static String page(BaseHomeActivity home) {
        // getLastLoadDataWithBaseURL is null until the web view has been given HTML. Callers wait
        // for it to be non-null before reading the page.
        return shadowOf((WebView) home.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
    }

    /** Planner tab: agency, language, subject, class and course, then Next; the planner's home. */
    private static BaseHomeActivity openPlanner() throws Exception {
        final BaseHomeActivity home = LessonScreens.home(R.id.base_home_tab_planner);
        // The agency tags come from the backend asynchronously. Tapping before they exist would
        // find no tag.
        AppTestSupport.waitFor("the agencies", () -> ((ViewGroup) home.findViewById(R.id.tra_flow_layout)).getChildCount() > 0);
        LessonScreens.tapTag(home, R.id.tra_flow_layout, "State Teacher Academy");
        LessonScreens.tapTag(home, R.id.lang_flow_layout, "English");
        LessonScreens.tapTag(home, R.id.sub_flow_layout, "Science");
        LessonScreens.tapTag(home, R.id.class_flow_layout, "VI");
        ((ViewGroup) home.findViewById(R.id.course_flow_layout)).getChildAt(0).performClick();
        home.findViewById(R.id.tv_next).performClick();
        // The chapter name view exists only once the planner's home is inflated.
        AppTestSupport.waitFor("the planner", () -> home.findViewById(R.id.tv_chapter_name) != null);
        return home;
    }

    @Test
    public void thePlannerShowsItsSliceWithTheSlicesListAndTheCompetencies() throws Exception {
        final BaseHomeActivity home = openPlanner();
        assertEquals("First term", text(home, R.id.tv_sat_heading));
        assertEquals("Science Textbook", text(home, R.id.tv_book_name));
        assertEquals("Plants Around Us", text(home, R.id.tv_chapter_name));

        home.findViewById(R.id.tv_sat_btn).performClick();
        // The "new" label exists only on the slices list, so it marks that screen as shown.
        AppTestSupport.waitFor("the slices", () -> home.findViewById(R.id.annual_planner_new_label) != null);
        ListView slices = home.findViewById(R.id.listview);
        assertEquals(1, slices.getAdapter().getCount());
        // One book, one chapter (105) and two competencies, as in the slice described above.
        assertEquals("1 books | 1 chapters | 2 competencies", text(slices.getChildAt(0), R.id.annual_planner_new_counts));
        slices.getChildAt(0).performClick();
        // Both conditions are needed. The book name alone could still belong to the earlier
        // screen, so the list's label must also be gone.
        AppTestSupport.waitFor("the slice's details", () -> home.findViewById(R.id.tv_book_name) != null
                && home.findViewById(R.id.annual_planner_new_label) == null);
        assertEquals("First term", text(home, R.id.tv_sat_heading));
        assertEquals("Plants Around Us", text(home, R.id.tv_chapter_name));

        // The first back returns from the slice details to the slices list, the second from the
        // list to the planner's home.
        home.onBackPressed();
        home.onBackPressed();
        AppTestSupport.waitFor("the planner again", () -> home.findViewById(R.id.tv_comptencies_btn) != null);
        home.findViewById(R.id.tv_comptencies_btn).performClick();
        // The slices button being gone means the planner's home was replaced. The non-null load
        // means the HTML was set.
        AppTestSupport.waitFor("the competencies", () -> home.findViewById(R.id.tv_sat_btn) == null
                && shadowOf((WebView) home.findViewById(R.id.content)).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(home).contains(">Plants Around Us<"));
        assertTrue(page(home).contains("chapterid=105"));
    }

    @Test
    public void searchingShowsOnlyTheMatchingCompetenciesOrNoResult() throws Exception {
        final BaseHomeActivity home = openPlanner();
        home.findViewById(R.id.search_layout).performClick();
        AppTestSupport.waitFor("the search", () -> home.findViewById(R.id.searchView) != null);
        SearchView search = home.findViewById(R.id.searchView);

        // Passing true submits the query, not just types it.
        search.setQuery("herbs", true);
        AppTestSupport.waitFor("the results", () -> shadowOf((WebView) home.findViewById(R.id.content)).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(home).contains("Tells herbs, shrubs and trees apart"));
        assertFalse(page(home).contains("Names common plants"));
        assertEquals(View.GONE, home.findViewById(R.id.rl_no_search_result_layout).getVisibility());

        // No wait follows, so the no-result state is expected right after the submit.
        search.setQuery("volcano", true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_search_result_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void enrollingRegistersTheTeacherAndOpensThePlannersChapters() throws Exception {
        final BaseHomeActivity home = openPlanner();
        home.findViewById(R.id.tv_chapter_name).performClick();
        // Before enrolment, tapping the chapter only shows this toast.
        assertEquals("Please enroll in the chapter first.", AppTestSupport.lastToast());

        home.findViewById(R.id.tv_enroll_btn).performClick();
        // Enrolling first starts the verification screen for a result rather than registering
        // directly.
        ShadowActivity.IntentForResult verify = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EnrollVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
        JSONObject request = new JSONObject(verify.intent.getStringExtra("verifyrules"));
        assertEquals("cl-ap-register-user-v3", request.getString("opcode"));
        // aprefid 1 is the planner opened above.
        assertEquals(1, request.getInt("aprefid"));
        // the verification screen confirms the details and hands its intent back
        shadowOf(home).receiveResult(verify.intent, Activity.RESULT_OK, verify.intent);

        // The enroll button disappears once the registration has gone through.
        AppTestSupport.waitFor("the enrolment", () -> home.findViewById(R.id.tv_enroll_btn).getVisibility() == View.GONE);
        // Asks the server directly, so the check does not rest on what the screen shows.
        assertEquals(404, AppTestSupport.post(server, new JSONObject().put("opcode", "cl-get-single-ap-for-user").put("trnrefid", 3))
                .getJSONObject("annualplanner").getInt("trbrefid"));
        home.findViewById(R.id.tv_chapter_name).performClick();
        AppTestSupport.waitFor("the chapter's modules", () -> home.findViewById(R.id.topic) != null);
        // After enrolment the same tap opens the chapter's modules instead of the toast.
        assertNotNull(LessonScreens.lesson(home, "A plant walk"));
    }
}
