package com.zalvilin.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A chapter fetched for a training batch, as the lesson screens store and read it: its modules,
 * posts, comments with replies, comment counts and seen state.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonStoreTest {

    /**
     * The ids differ from each other, so a chapter, group, post or batch id passed in the wrong
     * place fails an assertion.
     */
    private static final int CHAPTER_ID = 100;
    private static final int GROUP_ID = 1001;
    private static final int POST_ID = 5001;
    private static final int TRBREFID = 55;

    private Context context;
    private AccessDatabaseTables tables;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.freshStore();
        tables = new AccessDatabaseTables();
    }

    private static ChannelCommentBean comment(int commentId, String text) {
        ChannelCommentBean bean = new ChannelCommentBean();
        bean.setCommentId(commentId);
        bean.setCommentById(7);
        bean.setCommentBy("Asha Rao");
        bean.setComment(text);
        bean.setCommentTime("2024-01-01 10:00:00");
        bean.setUserpicture("");
        bean.setUserSchool("");
        bean.setMentor(false);
        return bean;
    }

    /**
     * Builds one chapter, then one module, one post, one comment, and one reply. The reply carries
     * its parent id 7001 and is also nested under it. The post's total of 1 counts the comment
     * only.
     */
    private static SubjectTopicContainerBean fetchedChapter() {
        LinksFeedBean post = new LinksFeedBean();
        post.setRchrefid(POST_ID);
        post.setIndex(1);
        post.setTitle("Halves");
        post.setType("video");
        post.setIsHelpful(false);
        post.setHasVideo(true);
        post.setHasPic(false);
        post.setHasDoc(false);
        post.setTotalcomments(1);
        ChannelCommentBean comment = comment(7001, "Clear explanation");
        ChannelCommentBean reply = comment(7002, "Agreed");
        reply.setParentCommentId(7001);
        comment.getRepliesComments().add(reply);
        post.getCommentBeans().add(comment);

        GroupFeedBean module = new GroupFeedBean();
        module.setGroupId(GROUP_ID);
        module.setGroupIndex(1);
        module.setGroupLine1("Module 1");
        module.setGroupLine2("Equal parts");
        module.setTestweight(0.0);
        module.setCommentHandleType("OPEN");
        module.getLinksBeanlist().add(post);
        ArrayList<GroupFeedBean> modules = new ArrayList<>();
        modules.add(module);

        SubjectTopicFeedBean chapter = new SubjectTopicFeedBean();
        chapter.setChannelId(CHAPTER_ID);
        chapter.setChapterName("Class 6-Maths-Fractions");
        chapter.setCompletionPercentage("0%");
        chapter.setOrderBy("1");
        chapter.setGroupList(modules);

        SubjectTopicContainerBean container = new SubjectTopicContainerBean();
        container.classesSubjectBeans = new ArrayList<>();
        container.classesSubjectBeans.add(chapter);
        return container;
    }

    @Test
    public void chapterModulesPostsAndCommentsComeBackForTheBatch() {
        tables.insertChapterData(context, fetchedChapter(), CHAPTER_ID, TRBREFID, -1, -1, "", "", -1, -1);
        // A second fetch of the same chapter replaces its rows instead of doubling them.
        tables.insertChapterData(context, fetchedChapter(), CHAPTER_ID, TRBREFID, -1, -1, "", "", -1, -1);

        assertNotNull(tables.getChapterIfExists(context, CHAPTER_ID));
        // The other arguments differ from those given to insertChapterData, yet the chapter still
        // counts as fetched for this batch.
        assertTrue(tables.getChapterHitHappened(context, CHAPTER_ID, TRBREFID, -1, -1, "", "", 0, 0));

        SubjectTopicFeedBean lesson = tables.getAllModules(context, CHAPTER_ID, TRBREFID);
        assertEquals(1, lesson.getGroupList().size());
        assertEquals("Equal parts", lesson.getGroupList().get(0).getGroupLine2());
        assertEquals("OPEN", lesson.getGroupList().get(0).getCommentHandleType());

        // Each read takes the bean returned by the one before it. Comments attach to posts already
        // read, and replies to comments already read.
        lesson = tables.getAllFeedsLesson(context, lesson, TRBREFID);
        lesson = tables.getAllFeedsCommentsLesson(context, lesson, TRBREFID);
        lesson = tables.getAllFeedsReplyCommentsLesson(context, lesson, TRBREFID);
        ArrayList<LinksFeedBean> posts = lesson.getGroupList().get(0).getLinksBeanlist();
        assertEquals(1, posts.size());
        assertEquals("Halves", posts.get(0).getTitle());
        assertEquals(1, posts.get(0).getCommentBeans().size());
        ChannelCommentBean comment = posts.get(0).getCommentBeans().get(0);
        assertEquals("Clear explanation", comment.getComment());
        assertEquals(1, comment.getRepliesComments().size());
        assertEquals("Agreed", comment.getRepliesComments().get(0).getComment());
    }

    @Test
    public void commentCountAndSeenStateAreKeptPerPost() {
        tables.insertChapterData(context, fetchedChapter(), CHAPTER_ID, TRBREFID, -1, -1, "", "", -1, -1);
        // The comment count starts at the post's own total from the fetched chapter.
        assertEquals(1, tables.getLPFeedPost(context, POST_ID, TRBREFID).getTotalcomments());

        // The count is written as given. It becomes 4 though one comment row exists. The delete
        // then passes the new total 3 with the comment id and post id.
        tables.updateCommentValueLpTable(context, POST_ID, 4, TRBREFID);
        assertEquals(4, tables.getLPFeedPost(context, POST_ID, TRBREFID).getTotalcomments());
        tables.deleteCommentInLPFeedCommentTable(context, 7001, 3, POST_ID);
        assertEquals(3, tables.getLPFeedPost(context, POST_ID, TRBREFID).getTotalcomments());

        // Seen state is counted per module. Nothing is seen until the post is marked with "1".
        assertEquals(0, tables.getTotalHasSeenCountFromLPFeedsTable(context, GROUP_ID));
        tables.updateHasSeenInLpTable(context, POST_ID, "1");
        assertEquals(1, tables.getTotalHasSeenCountFromLPFeedsTable(context, GROUP_ID));
        // The per-chapter result holds two numbers, the seen count and the post count, both 1
        // here.
        assertArrayEquals(new int[]{1, 1},
                tables.getTotalHasSeenCountAndTotalPostAccordingtoChapterIdFromLPFeedsTable(context, CHAPTER_ID));

        // The unsent draft is stored and read back by post id alone, without the batch.
        tables.updateCommentInFeedTable(context, POST_ID, "unsent");
        assertEquals("unsent", tables.getComposeTextFromLPFeedsTable(context, POST_ID));
    }
}
