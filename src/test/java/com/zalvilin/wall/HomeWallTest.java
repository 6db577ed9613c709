package com.zalvilin.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.UserDashBoardActivity;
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

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

/** The home wall: the feed, its pages, the trending strip, likes in the list and failed answers. */
@RunWith(RobolectricTestRunner.class)
public class HomeWallTest {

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

    private List<ChannelBean> storedFeed() {
        return new AccessDatabaseTables().getChannelCommonBean(app).getChannelBeans();
    }

    /** Starts the home screen and waits for the first page of the feed to be shown. */
    private RecyclerView openHome(int rows) throws Exception {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.channel_feeds_home_list);
        AppTestSupport.waitFor("the feed", () -> list.getAdapter().getItemCount() == rows + 1);
        WallScreens.settle();
        return list;
    }

    /** The row of the post at the feed position (the list's row 0 is the header). */
    private static View row(RecyclerView list, int position) throws Exception {
        return WallScreens.feedRow(list, position + 1);
    }

    /** Ends a pull on the wall as the gesture does: the layout calls its refresh listener. */
    private static void pullToRefresh(RecyclerView list) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void homeWallShowsTheFeedNewestFirst() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        RecyclerView list = openHome(4);
        assertEquals(4, storedFeed().size());
        View first = row(list, 0);
        assertEquals("Homework for Class 6A", ((TextView) first.findViewById(R.id.tv_channel_topic)).getText().toString());
        assertEquals("Meera Rao", ((TextView) first.findViewById(R.id.tv_publisher)).getText().toString());
    }

    @Test
    public void trendingPostOpensFromTheStrip() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        RecyclerView list = openHome(4);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        TextView title = AppTestSupport.shownText(header, "Why do leaves change colour?");
        assertNotNull(title);
        View card = title;
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("TRENDING", intent.getStringExtra("cameFrom"));
        ChannelPostNewActivity post = Robolectric.buildActivity(ChannelPostNewActivity.class, intent).setup().get();
        AppTestSupport.waitFor("the post", () -> post.findViewById(R.id.channelNameActivity) != null
                && ((TextView) post.findViewById(R.id.channelNameActivity)).getText().toString().equals("Why do leaves change colour?"));
    }

    @Test
    public void authorTapOpensTheirDashboard() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000001");
        RecyclerView list = openHome(4);
        // the third post is Arjun's: its activity line names him and opens his dashboard
        TextView line = row(list, 2).findViewById(R.id.tv_activity_line);
        assertTrue(line.getText().toString().startsWith("Arjun Das @ Primary School, Hillside"));
        line.performClick();
        Activity dashboard = AppTestSupport.startNextActivity();
        assertTrue(dashboard instanceof UserDashBoardActivity);
        AppTestSupport.waitFor("his name", () -> AppTestSupport.shows(dashboard.findViewById(R.id.tv_name), "Arjun Das"));
    }

    @Test
    public void nextPageSendsTheShownPostsAndIsAppended() throws Exception {
        AppTestSupport.signIn(server, "9000000001");
        for (int i = 1; i <= 11; i++) {
            AppTestSupport.post(server, new JSONObject().put("opcode", "cl-create-post").put("chmrefid", 2)
                    .put("title", "Tip " + i).put("content", "<p>Tip number " + i + "</p>").put("audsetarr", new JSONArray()));
        }
        AppTestSupport.signInWithProfile(server, "9000000002");
        RecyclerView list = openHome(10);
        assertEquals(10, storedFeed().size());

        row(list, 9);
        AppTestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() == 16);
        List<ChannelBean> stored = storedFeed();
        assertEquals(15, stored.size());
        assertEquals(15, stored.stream().map(ChannelBean::getPostId).distinct().count());
    }

    @Test
    public void likeInTheListChangesTheCountAndYourLike() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        RecyclerView list = openHome(4);
        View post = row(list, 1);
        post.findViewById(R.id.rl_like_layout).performClick();
        WallScreens.settle();
        ChannelBean stored = new AccessDatabaseTables().getChannelByPostId(app, 3).getChannelBeans().get(0);
        assertTrue(stored.isYouLike());
        assertEquals(1, stored.getLikes());
        assertTrue(((TextView) row(list, 1).findViewById(R.id.tv_total_likes_comment_shares)).getText().toString().startsWith("1 like"));
        JSONObject fromServer = AppTestSupport.post(server, new JSONObject().put("opcode", "getchannelfeed").put("postid", 3))
                .getJSONArray("channelFeeds").getJSONObject(0).getJSONObject("likes");
        assertEquals(1, fromServer.getInt("count"));
        assertTrue(fromServer.getBoolean("yourlike"));

        // Unliking a post keeps the stored like of another post.
        row(list, 2).findViewById(R.id.rl_like_layout).performClick();
        WallScreens.settle();
        row(list, 1).findViewById(R.id.rl_like_layout).performClick();
        WallScreens.settle();
        assertFalse(new AccessDatabaseTables().getChannelByPostId(app, 3).getChannelBeans().get(0).isYouLike());
        ChannelBean other = new AccessDatabaseTables().getChannelByPostId(app, 2).getChannelBeans().get(0);
        assertTrue(other.isYouLike());
        assertTrue(other.getChanneleLikeList().stream().anyMatch(like -> "You".equals(like.getUsername())));
    }

    @Test
    public void failedAnswerKeepsTheStoredFeed() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        RecyclerView list = openHome(4);

        // An expired session: the server answers NO SESSION.
        Singleton.getReferenceProvider(app).getSharedPreferences().edit().putString("auth_token", "expired").commit();
        pullToRefresh(list);
        WallScreens.settle();
        assertEquals(4, storedFeed().size());
        assertEquals(5, list.getAdapter().getItemCount());

        // The server cannot be reached: the slow-connection notice.
        Singleton.getReferenceProvider(app).getSharedPreferences().edit().putString("local_server_url", "http://127.0.0.1:1/").commit();
        ConstantValues.changeServer(3, app);
        pullToRefresh(list);
        AppTestSupport.waitFor("the notice", () -> "Your internet connection is slow.".equals(AppTestSupport.lastToast()));
        assertEquals(4, storedFeed().size());
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
