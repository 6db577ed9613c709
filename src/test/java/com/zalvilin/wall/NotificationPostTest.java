package com.zalvilin.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelPostNewNotificationActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A wall post opened from a notification: fetched by its id, with its comments. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPostTest {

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

    private ChannelPostNewNotificationActivity open(int postId) {
        // Opens the screen straight from a post id, as a notification tap does, without going
        // through the notification list.
        Intent intent = new Intent(app, ChannelPostNewNotificationActivity.class)
                .putExtra("postId", postId).putExtra("cameFrom", "NOTIFICATION");
        return Robolectric.buildActivity(ChannelPostNewNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void postNotificationOpensItsScreenWhichTakesAComment() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.channel_feeds_home_list);
        // More than one item means the header plus at least one post. Settling lets the home's own
        // requests finish before the menu tap.
        AppTestSupport.waitFor("the feed", () -> feed.getAdapter().getItemCount() > 1);
        WallScreens.settle();
        shadowOf(home).clickMenuItem(R.id.base_home_menu_notification);
        AppTestSupport.waitFor("the notifications", () -> home.findViewById(R.id.lv_notifications) != null
                && WallScreens.row(home.findViewById(R.id.lv_notifications), "Homework for Class 6A") != null);
        ListView notes = home.findViewById(R.id.lv_notifications);
        // The notification is found by its text because its position is not fixed. The wait above
        // ensures the loop stops on it.
        int position = 0;
        while (AppTestSupport.shownText(notes.getAdapter().getView(position, null, notes), "Homework for Class 6A") == null) {
            position++;
        }
        // The clicked item view is made fresh from the adapter rather than read off the screen.
        notes.performItemClick(notes.getAdapter().getView(position, null, notes), position, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelPostNewNotificationActivity.class.getName(), intent.getComponent().getClassName());
        ChannelPostNewNotificationActivity post = Robolectric.buildActivity(ChannelPostNewNotificationActivity.class, intent).setup().get();
        AppTestSupport.waitFor("the post", () -> post.findViewById(R.id.channelNameActivity) != null
                && "Homework for Class 6A".contentEquals(((TextView) post.findViewById(R.id.channelNameActivity)).getText()));
        // The post has no poll: the poll's Refresh and Submit stay hidden.
        assertEquals(View.GONE, post.findViewById(R.id.rl_poll_layout).getVisibility());

        ListView comments = post.findViewById(R.id.channelCommentList);
        ((EditText) post.findViewById(R.id.commentEditTextChnl)).setText("Done, here is my clock.");
        post.findViewById(R.id.postCmtBtnCm).performClick();
        AppTestSupport.waitFor("the comment", () -> WallScreens.row(comments, "Done, here is my clock.") != null);
        JSONObject fromServer = AppTestSupport.post(server, new JSONObject().put("opcode", "getchannelfeed").put("postid", 4))
                .getJSONArray("channelFeeds").getJSONObject(0);
        // One, since the post had no comments before this one.
        assertEquals(1, fromServer.getInt("totalComment"));
    }

    @Test
    public void postNoLongerAvailableShowsTheServerMessage() throws Exception {
        // A new user outside class 6A cannot see the class's homework post.
        AppTestSupport.signInWithProfile(server, "9000000003");
        ChannelPostNewNotificationActivity post = open(4);
        TextView message = post.findViewById(R.id.tv_no_resource_found);
        AppTestSupport.waitFor("the message", () -> post.findViewById(R.id.no_resource_found).getVisibility() == View.VISIBLE);
        assertEquals("This post is no longer available", message.getText().toString());
        // A toast is shown as well; its text is not checked.
        assertNotNull(AppTestSupport.lastToast());
    }
}
