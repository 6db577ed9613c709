package com.zalvilin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The channel wall as the feed screens use it: posts with their likes, comments, replies and
 * polls stored from a server response and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedStoreTest {

    private Context context;
    private AccessDatabaseTables tables;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.freshStore();
        tables = new AccessDatabaseTables();
    }

    private static ChannelBean post(int postId, String topic) {
        ChannelBean bean = new ChannelBean();
        bean.setPostId(postId);
        bean.setChannelId(3);
        bean.setChannelName("Science corner");
        bean.setTopic(topic);
        bean.setContent("Body of " + topic);
        bean.setPostType(1);
        bean.setLikes(0);
        bean.setSharecount(2);
        bean.setTotalComment(0);
        bean.setChanneleLikeList(new ArrayList<ChannelLikeBean>());
        bean.setChanneleCommentList(new ArrayList<ChannelCommentBean>());
        return bean;
    }

    private static ChannelCommentBean comment(int commentId, int byId, String text) {
        ChannelCommentBean bean = new ChannelCommentBean();
        bean.setCommentId(commentId);
        bean.setCommentById(byId);
        bean.setCommentBy("User " + byId);
        bean.setComment(text);
        bean.setCommentTime("2024-01-01 10:00:00");
        bean.setUserpicture("");
        bean.setUserSchool("");
        bean.setMentor(false);
        return bean;
    }

    private void store(ChannelBean... posts) {
        ChannelCommonBean commonBean = new ChannelCommonBean();
        ArrayList<ChannelBean> list = new ArrayList<>();
        for (ChannelBean post : posts) {
            list.add(post);
        }
        commonBean.setChannelBeans(list);
        tables.insertChannelInformation(context, commonBean);
    }

    @Test
    public void postsComeBackNewestFirstAndKeepLocalStateAcrossRefresh() {
        store(post(10, "First"), post(11, "Second"));

        ArrayList<ChannelBean> posts = tables.getChannelCommonBean(context).getChannelBeans();
        assertEquals(2, posts.size());
        assertEquals(11, posts.get(0).getPostId());
        assertEquals("Body of First", posts.get(1).getContent());

        tables.updateCommentInChannelFeedTable(context, 10, "draft");
        tables.updateLastSeekTimeInChannelFeedTable(context, 10, 42);
        tables.updateSharetCountInChannelFeedTable(context, 10, 3);
        store(post(10, "First, edited"));

        ChannelBean refreshed = tables.getChannelByPostId(context, 10).getChannelBeans().get(0);
        assertEquals("First, edited", refreshed.getTopic());
        assertEquals(2, refreshed.getSharecount());
        assertEquals("draft", tables.getComposeTextInChannelTable(context, 10));
        assertEquals(42, tables.getLastSeekTimeInChannelFeedTable(context, 10));

        assertEquals(0, tables.getChannelByPostId(context, 99).getChannelBeans().size());
        tables.deleteAllChannelCommonBean(context);
        assertEquals(0, tables.getChannelCommonBean(context).getChannelBeans().size());
    }

    @Test
    public void likeAndUnlikeReachPostAndLikeList() {
        store(post(20, "Liked"));
        ChannelLikeBean like = new ChannelLikeBean();
        like.setUserid(7);
        like.setUsername("Asha Rao");
        tables.insertChapterSingleUserLike(context, like, 20);
        tables.updateIsLikeInChannelFeedTable(context, 20, true, 1);

        ChannelBean liked = tables.getChannelByPostId(context, 20).getChannelBeans().get(0);
        assertTrue(liked.isYouLike());
        assertEquals(1, liked.getLikes());
        assertEquals(1, liked.getChanneleLikeList().size());
        assertEquals("Asha Rao", liked.getChanneleLikeList().get(0).getUsername());

        tables.deleteAllDataByUserIdInChannelLikeTable(context, 7, 20);
        tables.updateIsLikeInChannelFeedTable(context, 20, false, 0);
        ChannelBean unliked = tables.getChannelByPostId(context, 20).getChannelBeans().get(0);
        assertFalse(unliked.isYouLike());
        assertTrue(unliked.getChanneleLikeList() == null || unliked.getChanneleLikeList().isEmpty());
    }

    @Test
    public void commentsKeepTheirRepliesAndDeletingOneUpdatesTheCount() {
        ChannelBean bean = post(30, "Discussed");
        ChannelCommentBean first = comment(301, 7, "Nice");
        first.getRepliesComments().add(comment(303, 8, "Thanks"));
        bean.getChanneleCommentList().add(first);
        bean.getChanneleCommentList().add(comment(302, 8, "Agreed"));
        bean.setTotalComment(3);
        store(bean);

        ArrayList<ChannelCommentBean> comments = tables.getChannelCommentsByPostId(context, 30);
        assertEquals(2, comments.size());
        assertEquals("Nice", comments.get(0).getComment());
        assertEquals(1, comments.get(0).getRepliesComments().size());
        assertEquals("Thanks", comments.get(0).getRepliesComments().get(0).getComment());
        assertEquals(3, tables.getChannelCommentCount(context, 30));

        tables.deleteCommentInChannelFeedCommentTable(context, 302, 2, 30);
        assertEquals(1, tables.getChannelCommentsByPostId(context, 30).size());
        assertEquals(2, tables.getChannelByPostId(context, 30).getChannelBeans().get(0).getTotalComment());
    }

    @Test
    public void surveyPollsAndChoicesFollowAVote() {
        ChannelBean bean = post(40, "Poll");
        SurveyBean survey = new SurveyBean();
        survey.setSurrefid(4);
        survey.setSurveytext("Which day?");
        survey.setSurveyexpirydate("2030-01-01 00:00:00");
        PollBean poll = new PollBean();
        poll.setPolrefid(41);
        poll.setPoltext("Pick one");
        poll.setSubmissionmessage("Thanks for voting");
        poll.setPolstartdate("2024-01-01 00:00:00");
        poll.setPolexpirydate("2030-01-01 00:00:00");
        poll.setPollBg("");
        poll.setCanvote(true);
        poll.setHasexpired(false);
        ArrayList<PollChoiceBean> options = new ArrayList<>();
        options.add(choice(411, "Monday", 1));
        options.add(choice(412, "Friday", 2));
        poll.setOptions(options);
        ArrayList<PollBean> polls = new ArrayList<>();
        polls.add(poll);
        survey.setPolls(polls);
        bean.setSurveyBean(survey);
        store(bean);

        SurveyBean stored = tables.getSurveyByPostId(context, 40);
        assertEquals(4, stored.getSurrefid());
        assertEquals(1, stored.getPolls().size());
        assertTrue(stored.getPolls().get(0).getCanvote());
        assertEquals(2, stored.getPolls().get(0).getOptions().size());
        assertEquals("Monday", stored.getPolls().get(0).getOptions().get(0).getPomtext());

        PollBean vote = new PollBean();
        vote.setPolrefid(41);
        vote.setCanvote(false);
        vote.setHasexpired(false);
        vote.setTotalVotes(1);
        ArrayList<PollChoiceBean> counted = new ArrayList<>();
        PollChoiceBean friday = choice(412, "Friday", 2);
        friday.setVotecount(1);
        friday.setIsuservote(true);
        counted.add(friday);
        vote.setOptions(counted);
        tables.updatePollChoice(context, vote);

        PollBean after = tables.getSurveyByPostId(context, 40).getPolls().get(0);
        assertFalse(after.getCanvote());
        assertEquals(1, after.getTotalVotes());
        assertEquals(1, after.getOptions().get(1).getVotecount());
        assertTrue(after.getOptions().get(1).getIsuservote());
        assertNull(tables.getSurveyByPostId(context, 10));
    }

    private static PollChoiceBean choice(int id, String text, int sequence) {
        PollChoiceBean bean = new PollChoiceBean();
        bean.setPomrefid(id);
        bean.setPomtext(text);
        bean.setPomsequence(sequence);
        bean.setIsuservote(false);
        return bean;
    }
}
