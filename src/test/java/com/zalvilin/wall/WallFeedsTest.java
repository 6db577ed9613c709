package com.zalvilin.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.WallFeedsActivity;
import com.zalvilin.learning.WallFeedsChannelActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The category wall (home button) and the wall of one channel (channel name on a post). */
@RunWith(RobolectricTestRunner.class)
public class WallFeedsTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
        AppTestSupport.signInWithProfile(server, "9000000002");
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        WallScreens.settle();
        server.stop();
    }

    /**
     * Waits for 5 adapter items, the header at 0 and four posts, then settles so that no late
     * answer reaches the screen mid-test.
     */
    private BaseHomeActivity openHome() throws Exception {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.channel_feeds_home_list);
        AppTestSupport.waitFor("the feed", () -> list.getAdapter().getItemCount() == 5);
        WallScreens.settle();
        return home;
    }

    /**
     * Robolectric only records a started activity, so this builds the next recorded one from its
     * intent after checking it is the expected screen; null means nothing was started.
     */
    private static <T extends Activity> T start(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The topics of the wall's posts, read from each row as the list builds it. */
    private static List<String> topics(RecyclerView list) throws Exception {
        List<String> topics = new ArrayList<>();
        // Starts at 1 because position 0 is the wall's header, so a list of 3 items gives 2
        // topics.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            topics.add(((TextView) WallScreens.feedRow(list, i).findViewById(R.id.tv_channel_topic)).getText().toString());
        }
        return topics;
    }

    @Test
    public void categoryWallHasATabOfEachCategoryWithOnlyItsPosts() throws Exception {
        BaseHomeActivity home = openHome();
        // The home button, which should start the category wall.
        home.findViewById(R.id.fab_1).performClick();
        WallFeedsActivity wall = start(WallFeedsActivity.class);
        ViewPager pager = wall.findViewById(R.id.wall_feeds_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Subjects", pager.getAdapter().getPageTitle(0));
        assertEquals("News", pager.getAdapter().getPageTitle(1));
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.channel_feeds_home_list);
        // 3 items are the header and the two posts asserted below.
        AppTestSupport.waitFor("the Subjects tab", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Homework for Class 6A", "Why do leaves change colour?"), topics(list));
    }

    @Test
    public void channelWallShowsOnlyThatChannel() throws Exception {
        BaseHomeActivity home = openHome();
        // Position 4 is the last of the home feed's four posts.
        TextView channelName = WallScreens.feedRow(home.findViewById(R.id.channel_feeds_home_list), 4).findViewById(R.id.tv_feed_channel_name);
        assertEquals("Science Corner", channelName.getText().toString());
        channelName.performClick();

        WallFeedsChannelActivity wall = start(WallFeedsChannelActivity.class);
        RecyclerView list = wall.findViewById(R.id.channel_feeds_home_list);
        // The header and the channel's two posts, fewer than the four on the home feed.
        AppTestSupport.waitFor("the channel's posts", () -> list.getAdapter().getItemCount() == 3);
        List<String> topics = topics(list);
        assertEquals("Homework for Class 6A", topics.get(0));
        assertEquals("Why do leaves change colour?", topics.get(1));
        // On the channel's own wall the channel name is no link to the same wall.
        assertEquals(View.GONE, WallScreens.feedRow(list, 1).findViewById(R.id.tv_feed_channel_name).getVisibility());
    }
}
