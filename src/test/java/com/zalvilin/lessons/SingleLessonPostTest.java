package com.zalvilin.lessons;

import static com.zalvilin.lessons.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.LessonLikeUsersActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.ReplyCommentActivity;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** The lesson post "Making shadow puppets" (rchrefid 303) of the chapter "Light and Shadows". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SingleLessonPostTest {

    /**
     * A second profile, not the one signed in at setUp, so comments and helpful marks made under
     * it count as someone else's.
     */
    private static final String OTHER_TEACHER = "9000000001";
    /**
     * The rchrefid of the lesson under test; the same id appears as post=303 in the shared link.
     */
    private static final int PUPPETS = 303;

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

    /** The comment row at the adapter position (the post itself is the list's header, position 0). */
    private static View commentRow(SingleLessonPostActivity post, int position) {
        // A null convertView makes the adapter build a new row from its current data rather than
        // reuse a row already on screen.
        ListView comments = post.findViewById(R.id.listview_comments);
        return comments.getAdapter().getView(position, null, comments);
    }

    private static int commentRows(SingleLessonPostActivity post) {
        // The adapter count includes the post's header at position 0, hence the minus one: a
        // header and 2 comments give a count of 3 and return 2.
        return ((ListView) post.findViewById(R.id.listview_comments)).getAdapter().getCount() - 1;
    }

    private static void comment(SingleLessonPostActivity post, String text) throws Exception {
        // The count is taken before the click, so the wait needs exactly one new row and does not
        // pass on a list that already had that many.
        final int before = commentRows(post);
        ((TextView) post.findViewById(R.id.commentEditTextChnl)).setText(text);
        post.findViewById(R.id.postCmtBtnCm).performClick();
        // The comment goes out as a request and the list grows only once it is answered, so the
        // count is polled.
        AppTestSupport.waitFor("the posted comment", () -> commentRows(post) == before + 1);
    }

    @Test
    public void aCommentPostedOnTheLessonIsShownAndKeptOnTheServer() throws Exception {
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "Making shadow puppets");
        assertEquals("2.1 Making shadow puppets", text(post, R.id.channelName));

        comment(post, "Tried it with my class");

        assertEquals("Tried it with my class", text(commentRow(post, 1), R.id.channel_comment_text));
        assertEquals("Arjun Das", text(commentRow(post, 1), R.id.channel_comment_user_name));
        assertEquals("1 comment", text(post, R.id.total_comments));
        // The server's own count is checked as well, so the test does not pass on a row drawn only
        // on the screen.
        assertEquals(1, LessonScreens.lessonOnServer(server, PUPPETS).getInt("totalcomments"));
    }

    @Test
    public void onlyOwnCommentsOfferDeleteAndDeletingRemovesTheComment() throws Exception {
        // The other profile's comment is put on the server before the lesson opens, so it arrives
        // with the page.
        LessonScreens.postAs(server, OTHER_TEACHER, new JSONObject().put("opcode", "postrccomment")
                .put("rchrefid", PUPPETS).put("comment", "We used a phone torch"));
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "Making shadow puppets");
        comment(post, "Mine will go");
        // The other profile's comment, posted first, is row 1, and the signed-in user's is row 2.
        assertEquals(2, commentRows(post));
        View others = commentRow(post, 1);
        View own = commentRow(post, 2);
        assertEquals("We used a phone torch", text(others, R.id.channel_comment_text));
        // The delete button is hidden on someone else's comment and shown on one's own.
        assertEquals(View.GONE, others.findViewById(R.id.channel_comment_delete).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.channel_comment_delete).getVisibility());

        own.findViewById(R.id.channel_comment_delete).performClick();
        AppTestSupport.waitFor("the deleted comment to go", () -> commentRows(post) == 1);

        assertEquals("We used a phone torch", text(commentRow(post, 1), R.id.channel_comment_text));
        // Only the other profile's comment is left on the server.
        assertEquals(1, LessonScreens.lessonOnServer(server, PUPPETS).getInt("totalcomments"));
    }

    @Test
    public void aReplyJoinsTheCommentsThreadAndIsCountedOnThePost() throws Exception {
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "Making shadow puppets");
        comment(post, "Tried it with my class");

        commentRow(post, 1).findViewById(R.id.channel_comment_reply).performClick();
        // The reply screen is started for a result but not run, so it is built here from the
        // recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(post).getNextStartedActivityForResult();
        ActivityController<ReplyCommentActivity> replies = Robolectric.buildActivity(ReplyCommentActivity.class, request.intent).setup();
        final ListView thread = replies.get().findViewById(R.id.lv_reply_comments);
        ((TextView) replies.get().findViewById(R.id.et_reply_comment)).setText("Which torch did you use?");
        replies.get().findViewById(R.id.tv_reply_comment_send).performClick();
        AppTestSupport.waitFor("the reply", () -> thread.getAdapter().getCount() == 2);
        // Going back sets the reply screen's result. The result is then handed to the post by hand
        // with the original request, because Robolectric does not pass it back on its own.
        replies.get().onBackPressed();
        shadowOf(post).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(replies.get()).getResultIntent());

        // The reply count appears on the comment's reply button.
        assertEquals("Reply (1)", text(commentRow(post, 1), R.id.channel_comment_reply));
        assertEquals(1, LessonScreens.lessonOnServer(server, PUPPETS).getJSONArray("comments").getJSONObject(0)
                .getJSONArray("replies").length());
    }

    @Test
    public void helpfulIsCountedOncePerUserAndListsWhoFoundItHelpful() throws Exception {
        // The other profile marks the lesson helpful first, so the count starts at 1 and the
        // signed-in user's tap makes it 2.
        LessonScreens.postAs(server, OTHER_TEACHER, new JSONObject().put("opcode", "submit-lesson-like")
                .put("rchrefid", PUPPETS).put("ishelpful", true));
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        final SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "Making shadow puppets");
        assertEquals("1 found helpful", text(post, R.id.total_like));

        // The same layout toggles the mark: this tap adds it, and the tap further down takes it
        // back.
        post.findViewById(R.id.likesLayout).performClick();
        AppTestSupport.waitFor("the helpful mark", () -> text(post, R.id.total_like).equals("2 found helpful"));
        assertEquals(2, LessonScreens.lessonOnServer(server, PUPPETS).getInt("totalhelpful"));

        post.findViewById(R.id.rl_like_layout_for_activity).performClick();
        Intent likers = shadowOf(post).getNextStartedActivity();
        LessonLikeUsersActivity list = Robolectric.buildActivity(LessonLikeUsersActivity.class, likers).setup().get();
        final ListView users = list.findViewById(R.id.lv_like_users);
        AppTestSupport.waitFor("the users who found it helpful", () -> users.getAdapter().getCount() == 2);
        // getChildAt only sees rows laid out on the screen; the tall screen set in @Config leaves
        // room for both rows.
        assertEquals("Arjun Das", text(users.getChildAt(0), R.id.tv_like_user_name));
        assertEquals("Meera Rao", text(users.getChildAt(1), R.id.tv_like_user_name));

        post.findViewById(R.id.likesLayout).performClick();
        AppTestSupport.waitFor("the mark taken back", () -> text(post, R.id.total_like).equals("1 found helpful"));
        assertEquals(1, LessonScreens.lessonOnServer(server, PUPPETS).getInt("totalhelpful"));
        // ishelpful is the signed-in user's own mark, which is false again after the second tap.
        assertFalse(LessonScreens.lessonOnServer(server, PUPPETS).getBoolean("ishelpful"));
    }

    @Test
    public void sharingSendsTheLessonLinkAndCountsTheShare() throws Exception {
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "Making shadow puppets");

        post.findViewById(R.id.ll_share_layout).performClick();

        Intent chooser = shadowOf(post).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("post.html?post=303&chapterid=101&trbrefid=-1"));
        // The share count is shown in the same view as the comment count. It is updated on the
        // screen at once, while the server's count is polled below.
        assertEquals("1 share", text(post, R.id.total_comments));
        AppTestSupport.waitFor("the share on the server", () -> LessonScreens.lessonOnServer(server, PUPPETS).getInt("sharecount") == 1);
    }

    @Test
    public void aPostChangedOnTheServerIsRedrawnWhenRefreshed() throws Exception {
        BaseHomeActivity home = LessonScreens.openLightAndShadows();
        // The comment is posted after the home has loaded. openLesson, unlike openFreshLesson,
        // shows no rows here, so the page reflects the lesson as the home had it.
        LessonScreens.postAs(server, OTHER_TEACHER, new JSONObject().put("opcode", "postrccomment")
                .put("rchrefid", PUPPETS).put("comment", "We used a phone torch"));
        SingleLessonPostActivity post = LessonScreens.openLesson(home, "Making shadow puppets");
        LessonScreens.pageLoaded(post);
        assertEquals(0, commentRows(post));

        // Only a refresh fetches the lesson again and draws the new comment.
        LessonScreens.refreshNow(post);

        assertEquals(1, commentRows(post));
        assertEquals("We used a phone torch", text(commentRow(post, 1), R.id.channel_comment_text));
    }
}
