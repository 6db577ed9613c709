package com.zalvilin.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ChannelLikeUsersActivity;
import com.zalvilin.learning.ChannelPollUsersActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.ForwardPostActivity;
import com.zalvilin.learning.PostGroupInfoActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.ReplyChannelCommentActivity;
import com.zalvilin.learning.YoutubeVideoPlayerForChannelActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

/**
 * The single wall post screen opened from the home wall: comments, replies, likes, the poll,
 * sharing, forwarding and who read it. Feed order (newest first): 0 homework (post 4, class 6A),
 * 1 science fair poll (post 3), 2 classroom routines (post 2, by Arjun), 3 leaves (post 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPostTest {

    private static final String MEERA = "9000000001";
    private static final String ARJUN = "9000000002";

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

    /** Opens the post at the given feed position by tapping its row on the home wall. */
    private ChannelPostNewActivity openFromHome(int position) throws Exception {
        return openPost(tapPost(Robolectric.buildActivity(BaseHomeActivity.class).setup().get(), position));
    }

    /** Taps the row of the post at the given feed position on the home wall; the intent it starts. */
    private Intent tapPost(BaseHomeActivity home, int position) throws Exception {
        RecyclerView list = home.findViewById(R.id.channel_feeds_home_list);
        AppTestSupport.waitFor("the feed", () -> list.getAdapter().getItemCount() == 5);
        WallScreens.feedRow(list, position + 1).findViewById(R.id.rl_whole_item).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelPostNewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ChannelPostNewActivity openPost(Intent intent) throws Exception {
        ChannelPostNewActivity post = Robolectric.buildActivity(ChannelPostNewActivity.class, intent).setup().get();
        // The stored post is shown at once and then replaced by the server's copy.
        WallScreens.settle();
        return post;
    }

    private static ListView comments(ChannelPostNewActivity post) {
        return post.findViewById(R.id.channelCommentList);
    }

    /** The post as the stand-in gives it to the signed-in user. */
    private JSONObject serverPost(int postId) throws Exception {
        return AppTestSupport.post(server, new JSONObject().put("opcode", "getchannelfeed").put("postid", postId))
                .getJSONArray("channelFeeds").getJSONObject(0);
    }

    private static String percentage(ViewGroup holder, String option) {
        return ((TextView) optionRow(holder, option).findViewById(R.id.tv_percentage)).getText().toString();
    }

    /** The poll option row with the given text. */
    private static View optionRow(ViewGroup holder, String option) {
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (AppTestSupport.shownText(holder.getChildAt(i), option) != null) {
                return holder.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static <T extends Activity> T start(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void postOpensFromTheFeedWithItsComments() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        ChannelPostNewActivity post = openFromHome(3);
        assertEquals("Why do leaves change colour?", ((TextView) post.findViewById(R.id.channelNameActivity)).getText().toString());
        View row = WallScreens.row(comments(post), "My students loved the leaf hunt.");
        assertNotNull(row);
        assertEquals("Reply (1)", ((TextView) row.findViewById(R.id.channel_comment_reply)).getText().toString());
    }

    @Test
    public void ownCommentIsPostedAndDeletedWhileOthersCannotBeDeleted() throws Exception {
        AppTestSupport.signIn(server, MEERA);
        AppTestSupport.post(server, new JSONObject().put("opcode", "postCommentChannel").put("postid", 1).put("comment", "Bring one leaf each tomorrow."));
        AppTestSupport.signInWithProfile(server, ARJUN);
        ChannelPostNewActivity post = openFromHome(3);

        ((EditText) post.findViewById(R.id.commentEditTextChnl)).setText("Pressed leaves last for weeks.");
        post.findViewById(R.id.postCmtBtnCm).performClick();
        AppTestSupport.waitFor("the new comment", () -> WallScreens.row(comments(post), "Pressed leaves last for weeks.") != null);
        // An edit pressed through ends there: the next comment is posted.
        WallScreens.row(comments(post), "Pressed leaves last for weeks.").findViewById(R.id.channel_comment_edit).performClick();
        post.findViewById(R.id.postCmtBtnCm).performClick();
        ((EditText) post.findViewById(R.id.commentEditTextChnl)).setText("Label each one with its tree.");
        post.findViewById(R.id.postCmtBtnCm).performClick();
        AppTestSupport.waitFor("the next comment", () -> WallScreens.row(comments(post), "Label each one with its tree.") != null);

        View others = WallScreens.row(comments(post), "Bring one leaf each tomorrow.");
        assertEquals(View.GONE, others.findViewById(R.id.channel_comment_delete).getVisibility());
        View mine = WallScreens.row(comments(post), "Pressed leaves last for weeks.");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.channel_comment_delete).getVisibility());
        mine.findViewById(R.id.channel_comment_delete).performClick();
        AppTestSupport.waitFor("the comment to go", () -> WallScreens.row(comments(post), "Pressed leaves last for weeks.") == null);
        assertNotNull(WallScreens.row(comments(post), "Bring one leaf each tomorrow."));
        assertEquals(4, serverPost(1).getInt("totalComment"));
    }

    @Test
    public void replyIsAddedToTheCommentThread() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        ChannelPostNewActivity post = openFromHome(3);
        WallScreens.row(comments(post), "My students loved the leaf hunt.").findViewById(R.id.channel_comment_reply).performClick();
        ReplyChannelCommentActivity reply = start(ReplyChannelCommentActivity.class);
        ListView thread = reply.findViewById(R.id.lv_reply_comments);
        assertNotNull(WallScreens.row(thread, "Glad to hear it!"));

        ((EditText) reply.findViewById(R.id.et_reply_comment)).setText("We will try it again in spring.");
        reply.findViewById(R.id.tv_reply_comment_send).performClick();
        AppTestSupport.waitFor("the reply", () -> WallScreens.row(thread, "We will try it again in spring.") != null);
        assertEquals(2, serverPost(1).getJSONArray("commentData").getJSONObject(0).getJSONArray("replies").length());
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndYourLike() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        ChannelPostNewActivity post = openFromHome(1);
        TextView likes = post.findViewById(R.id.likevalue);
        assertEquals("", likes.getText().toString());

        post.findViewById(R.id.likesLayout).performClick();
        assertEquals("1", likes.getText().toString());
        ChannelBean stored = new AccessDatabaseTables().getChannelByPostId(app, 3).getChannelBeans().get(0);
        assertTrue(stored.isYouLike());
        assertEquals(1, stored.getLikes());
        AppTestSupport.waitFor("the like at the server", () -> serverPost(3).getJSONObject("likes").getBoolean("yourlike"));

        AppTestSupport.waitFor("the button back", () -> post.findViewById(R.id.likesLayout).isClickable());
        post.findViewById(R.id.likesLayout).performClick();
        assertEquals("", likes.getText().toString());
        assertEquals(0, new AccessDatabaseTables().getChannelByPostId(app, 3).getChannelBeans().get(0).getLikes());
        AppTestSupport.waitFor("the unlike at the server", () -> serverPost(3).getJSONObject("likes").getInt("count") == 0);
    }

    @Test
    public void likersAreListed() throws Exception {
        AppTestSupport.signInWithProfile(server, MEERA);
        ChannelPostNewActivity post = openFromHome(3);
        post.findViewById(R.id.rl_like_layout_for_activity).performClick();
        ChannelLikeUsersActivity likers = start(ChannelLikeUsersActivity.class);
        AppTestSupport.waitFor("the likers", () -> AppTestSupport.shownText(likers.getWindow().getDecorView(), "Arjun Das") != null);
    }

    @Test
    public void voteShowsTheResultAndTheVoters() throws Exception {
        AppTestSupport.signIn(server, MEERA);
        AppTestSupport.post(server, new JSONObject().put("opcode", "cl-poll-cast-vote").put("polrefid", 1).put("optrefid", 1));
        AppTestSupport.signInWithProfile(server, ARJUN);
        ChannelPostNewActivity post = openFromHome(1);
        ViewGroup holder = post.findViewById(R.id.holder);
        // Before voting the result stays hidden.
        assertEquals("", percentage(holder, "Friday"));
        optionRow(holder, "Saturday").performClick();
        AppTestSupport.waitFor("the result", () -> "50%".equals(percentage(holder, "Saturday")));
        assertEquals("50%", percentage(holder, "Friday"));
        assertEquals("2", ((TextView) post.findViewById(R.id.tv_vote_count)).getText().toString());
        assertEquals(2, serverPost(3).getJSONObject("survey").getJSONArray("polls").getJSONObject(0).getInt("totalvotes"));

        optionRow(holder, "Friday").findViewById(R.id.tv_percentage).performClick();
        ChannelPollUsersActivity voters = start(ChannelPollUsersActivity.class);
        AppTestSupport.waitFor("the voters", () -> AppTestSupport.shownText(voters.getWindow().getDecorView(), "Meera Rao") != null);
    }

    @Test
    public void refreshShowsTheVotesCastSince() throws Exception {
        String meera = AppTestSupport.signIn(server, MEERA).getString("authtoken");
        AppTestSupport.signInWithProfile(server, ARJUN);
        ChannelPostNewActivity post = openFromHome(1);
        ViewGroup holder = post.findViewById(R.id.holder);
        optionRow(holder, "Saturday").performClick();
        AppTestSupport.waitFor("the result", () -> "100%".equals(percentage(holder, "Saturday")));

        // Meera votes from her own phone.
        SharedPreferences prefs = Singleton.getReferenceProvider(app).getSharedPreferences();
        String arjun = prefs.getString("auth_token", "");
        prefs.edit().putString("auth_token", meera).commit();
        AppTestSupport.post(server, new JSONObject().put("opcode", "cl-poll-cast-vote").put("polrefid", 1).put("optrefid", 1));
        prefs.edit().putString("auth_token", arjun).commit();

        post.findViewById(R.id.tv_refresh_poll).performClick();
        AppTestSupport.waitFor("the new result", () -> "50%".equals(percentage(holder, "Saturday")));
        assertEquals("50%", percentage(holder, "Friday"));
        assertEquals("2", ((TextView) post.findViewById(R.id.tv_vote_count)).getText().toString());
    }

    @Test
    public void shareIsCountedOnThePost() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        ChannelPostNewActivity post = openFromHome(2);
        post.findViewById(R.id.ll_share_layout).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        AppTestSupport.waitFor("the share count", () -> ((TextView) post.findViewById(R.id.commentvalue)).getText().toString().contains("1 share"));
        assertEquals(1, serverPost(2).getInt("sharecount"));
    }

    @Test
    public void forwardSendsThePostToAClass() throws Exception {
        AppTestSupport.signInWithProfile(server, MEERA);
        ChannelPostNewActivity post = openFromHome(2);
        post.findViewById(R.id.rl_forward_layout).performClick();
        ForwardPostActivity forward = start(ForwardPostActivity.class);
        ListView classes = forward.findViewById(R.id.lv_forward_post_classes);
        assertEquals(1, classes.getAdapter().getCount());
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        forward.findViewById(R.id.tv_forward_post_send).performClick();
        AppTestSupport.waitFor("the forward", () -> serverPost(2).getInt("totalforwards") == 1);
    }

    /**
     * Leaves the post for the home as the system does (the home gets the post screen's result),
     * then pulls the wall, whose request sends the views queued meanwhile.
     */
    private static void backToHome(ActivityController<BaseHomeActivity> home, Intent opened, ChannelPostNewActivity post) throws Exception {
        home.pause();
        post.onBackPressed();
        shadowOf(home.get()).receiveResult(opened, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        home.resume();
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        RecyclerView list = home.get().findViewById(R.id.channel_feeds_home_list);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(list.getParent())).onRefresh();
        WallScreens.settle();
    }

    @Test
    public void classPostOpenedByAMemberIsCountedInPostInfo() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        ActivityController<BaseHomeActivity> home = Robolectric.buildActivity(BaseHomeActivity.class).setup();
        Intent opened = tapPost(home.get(), 0);
        ChannelPostNewActivity read = openPost(opened);
        backToHome(home, opened, read);

        AppTestSupport.signInWithProfile(server, MEERA);
        ChannelPostNewActivity post = openFromHome(0);
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_group_info).getVisibility());
        post.findViewById(R.id.iv_group_info).performClick();
        PostGroupInfoActivity info = start(PostGroupInfoActivity.class);
        AppTestSupport.waitFor("the counts", () -> AppTestSupport.shownText(info.getWindow().getDecorView(), "Seen by 1") != null);
        assertNotNull(AppTestSupport.shownText(info.getWindow().getDecorView(), "Not seen by 0"));
        AppTestSupport.shownText(info.getWindow().getDecorView(), "Seen by 1").performClick();
        assertNotNull(AppTestSupport.shownText(info.getWindow().getDecorView(), "Arjun Das"));
    }

    @Test
    public void watchTimeOfTheWallVideoReachesThePostAndTheServer() throws Exception {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        AppTestSupport.signInWithProfile(server, ARJUN);
        ActivityController<BaseHomeActivity> home = Robolectric.buildActivity(BaseHomeActivity.class).setup();
        Intent opened = tapPost(home.get(), 0);
        ChannelPostNewActivity post = openPost(opened);

        post.findViewById(R.id.videobtn).performClick();
        ShadowActivity.IntentForResult played = shadowOf(post).getNextStartedActivityForResult();
        assertEquals("ShadowClock", played.intent.getStringExtra("videoCode"));
        YoutubeVideoPlayerForChannelActivity video = Robolectric.buildActivity(YoutubeVideoPlayerForChannelActivity.class, played.intent)
                .setup().get();
        View player = video.findViewById(R.id.youtube_view);
        AppTestSupport.waitFor("the player", () -> AppTestSupport.shownText(player, "Play") != null);
        AppTestSupport.shownText(player, "Play").performClick();
        Thread.sleep(2200);
        AppTestSupport.shownText(player, "Pause").performClick();
        video.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(post).receiveResult(played.intent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        backToHome(home, opened, post);
        double watched = shadowOf(post).getResultIntent().getDoubleExtra("seenlength", 0);
        assertTrue("watched " + watched, watched >= 2 && watched < 4);

        AppTestSupport.signIn(server, MEERA);
        JSONObject seen = AppTestSupport.post(server, new JSONObject().put("opcode", "cl-post-read-info").put("postid", 4))
                .getJSONArray("groups").getJSONObject(0).getJSONArray("readinfo").getJSONObject(0);
        assertEquals("Arjun Das", seen.getString("usmname"));
        assertEquals((int) watched, seen.getInt("seenlength"));
    }
}
