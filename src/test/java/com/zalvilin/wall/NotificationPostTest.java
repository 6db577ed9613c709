package com.zalvilin.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
        Intent intent = new Intent(app, ChannelPostNewNotificationActivity.class)
                .putExtra("postId", postId).putExtra("cameFrom", "NOTIFICATION");
        return Robolectric.buildActivity(ChannelPostNewNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void notifiedPostIsShownAndTakesAComment() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000002");
        ChannelPostNewNotificationActivity post = open(1);
        ListView comments = post.findViewById(R.id.channelCommentList);
        AppTestSupport.waitFor("the post", () -> WallScreens.row(comments, "My students loved the leaf hunt.") != null);
        assertEquals("Why do leaves change colour?", ((TextView) post.findViewById(R.id.channelNameActivity)).getText().toString());

        ((EditText) post.findViewById(R.id.commentEditTextChnl)).setText("Thanks for the idea.");
        post.findViewById(R.id.postCmtBtnCm).performClick();
        AppTestSupport.waitFor("the comment", () -> WallScreens.row(comments, "Thanks for the idea.") != null);
        JSONObject fromServer = AppTestSupport.post(server, new JSONObject().put("opcode", "getchannelfeed").put("postid", 1))
                .getJSONArray("channelFeeds").getJSONObject(0);
        assertEquals(3, fromServer.getInt("totalComment"));
    }

    @Test
    public void postNoLongerAvailableShowsTheServerMessage() throws Exception {
        // A new user outside class 6A cannot see the class's homework post.
        AppTestSupport.signInWithProfile(server, "9000000003");
        ChannelPostNewNotificationActivity post = open(4);
        TextView message = post.findViewById(R.id.tv_no_resource_found);
        AppTestSupport.waitFor("the message", () -> post.findViewById(R.id.no_resource_found).getVisibility() == View.VISIBLE);
        assertEquals("This post is no longer available", message.getText().toString());
        assertNotNull(AppTestSupport.lastToast());
    }
}
