package com.zalvilin.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SearchActivity;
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

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Search from the home screen over wall posts, resources and trainings. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        WallScreens.settle();
        server.stop();
    }

    /** Opens search from the home screen's menu. */
    private SearchActivity openSearch() throws Exception {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.channel_feeds_home_list);
        // The feed must be in before the menu is used. Settling lets the home's requests finish
        // before search starts.
        AppTestSupport.waitFor("the feed", () -> list.getAdapter().getItemCount() > 1);
        WallScreens.settle();
        shadowOf(home).clickMenuItem(R.id.base_home_menu_search);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static ExpandableListAdapter results(SearchActivity search) {
        return ((ExpandableListView) search.findViewById(R.id.ex_listview)).getExpandableListAdapter();
    }

    private static void search(SearchActivity search, String text) throws Exception {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(text, true);
        // The adapter is null until the first answer arrives. On later searches it is already set,
        // so callers wait for their own results.
        AppTestSupport.waitFor("the results", () -> results(search) != null);
        WallScreens.settle();
    }

    /** Each section's header followed by the titles of its results ("+" for the see-more row). */
    private static List<String> shown(SearchActivity search) {
        ExpandableListView view = search.findViewById(R.id.ex_listview);
        ExpandableListAdapter adapter = results(search);
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group and child views are made fresh from the adapter rather than read off the
            // screen.
            View header = adapter.getGroupView(g, true, null, view);
            out.add(((TextView) header.findViewById(R.id.search_adapter_header)).getText().toString());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // The last child is flagged as such; the see-more row, when present, is that last
                // child.
                View child = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, view);
                out.add(child.findViewById(R.id.search_adapter_see_more).getVisibility() == View.VISIBLE ? "+"
                        : ((TextView) child.findViewById(R.id.search_adapter_title)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void wallPostFoundBySearchOpens() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        SearchActivity search = openSearch();
        search(search, "leaves");
        ExpandableListView view = search.findViewById(R.id.ex_listview);
        // Only the wall section matches, so only its header appears.
        assertEquals("[Wall post, Why do leaves change colour?]", shown(search).toString());

        results(search).getChildView(0, 0, true, null, view).findViewById(R.id.search_adapter_result).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("SEARCH", intent.getStringExtra("cameFrom"));
        ChannelPostNewActivity post = Robolectric.buildActivity(ChannelPostNewActivity.class, intent).setup().get();
        AppTestSupport.waitFor("the post", () -> post.findViewById(R.id.channelNameActivity) != null
                && "Why do leaves change colour?".equals(((TextView) post.findViewById(R.id.channelNameActivity)).getText().toString()));
    }

    @Test
    public void sectionFilterLimitsTheSearch() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        SearchActivity search = openSearch();
        search(search, "routines");
        assertEquals("[Wall post, Classroom routines that work, Trainings, Setting routines]", shown(search).toString());

        // Tapping the Wall filter limits the next search to wall posts.
        AppTestSupport.shownText(search.findViewById(R.id.flow_layout), "Wall").performClick();
        search(search, "routines");
        // The earlier adapter still counts as results for search(), so the wait is on Trainings
        // being gone.
        AppTestSupport.waitFor("the new results", () -> !shown(search).contains("Trainings"));
        assertEquals("[Wall post, Classroom routines that work]", shown(search).toString());
    }

    @Test
    public void seeMoreAppendsTheNextResults() throws Exception {
        AppTestSupport.signIn(server, "9000000001");
        // Four matches are more than the three shown at first.
        for (int i = 1; i <= 4; i++) {
            AppTestSupport.post(server, new JSONObject().put("opcode", "cl-create-post").put("chmrefid", 2)
                    .put("title", "Seating plan " + i).put("content", "<p>A seating plan idea</p>").put("audsetarr", new JSONArray()));
        }
        AppTestSupport.signInWithProfile(server, "9000000002");
        SearchActivity search = openSearch();
        search(search, "seating");
        // Newest first: three results, then the see-more row.
        assertEquals("[Wall post, Seating plan 4, Seating plan 3, Seating plan 2, +]", shown(search).toString());

        ExpandableListView view = search.findViewById(R.id.ex_listview);
        // Child 3 is the see-more row.
        results(search).getChildView(0, 3, true, null, view).findViewById(R.id.search_adapter_see_more).performClick();
        // Five is the header and all four titles. No see-more row is left once nothing more
        // remains.
        AppTestSupport.waitFor("the next results", () -> shown(search).size() == 5 && !shown(search).contains("+"));
        assertEquals("[Wall post, Seating plan 4, Seating plan 3, Seating plan 2, Seating plan 1]", shown(search).toString());
    }
}
