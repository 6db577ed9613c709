package com.zalvilin.lessons;

import static com.zalvilin.lessons.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Resources tab: the selection, the chapter list and the module page of "Light and Shadows" (101). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ResourcesBrowseTest {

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

    private static View module(BaseHomeActivity home, String title) {
        return LessonScreens.row((ListView) home.findViewById(R.id.listview), R.id.topic, title);
    }

    @Test
    public void pickingLanguageSubjectAndClassShowsTheChapterAndItsModules() throws Exception {
        BaseHomeActivity home = LessonScreens.openLightAndShadows();

        ListView modules = home.findViewById(R.id.listview);
        // Chapter 101 has two modules.
        assertEquals(2, modules.getAdapter().getCount());
        assertNotNull(module(home, "1. Module 1"));
        assertNotNull(module(home, "2. Module 2"));
        // Module 1's count is shown with two digits. It has two lessons (see the holder count in
        // the refetch test).
        assertEquals("02", text(module(home, "1. Module 1"), R.id.tv_post_number));
        assertEquals("1.1 What makes light?", text(LessonScreens.lesson(home, "What makes light?"), R.id.tv_chapterName));
        assertEquals("2.1 Making shadow puppets", text(LessonScreens.lesson(home, "Making shadow puppets"), R.id.tv_chapterName));
        // The modules are also stored locally under chapter 101.
        SubjectTopicFeedBean stored = new AccessDatabaseTables().getAllModules(home, 101, -1);
        assertEquals(2, stored.getGroupList().size());
    }

    @Test
    public void aRefetchReplacesTheStoredChapter() throws Exception {
        final BaseHomeActivity home = LessonScreens.openLightAndShadows();
        assertEquals(0, new AccessDatabaseTables().getLPFeedPost(home, 303, -1).getTotalcomments());
        // A comment by another user raises lesson 303's count on the server to 1.
        LessonScreens.postAs(server, "9000000001", new JSONObject().put("opcode", "postrccomment")
                .put("rchrefid", 303).put("comment", "We used a phone torch"));

        // the module page's retry (the OK of its retry dialog) fetches the chapter again
        ModulesResourcesFragment modulePage = null;
        // The last module page among the fragments is used. If none is found, modulePage stays
        // null and retryHit() throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ModulesResourcesFragment) {
                modulePage = (ModulesResourcesFragment) fragment;
            }
        }
        modulePage.retryHit();
        // The stored comment count turning 1 shows the chapter came again from the server.
        AppTestSupport.waitFor("the chapter fetched again",
                () -> new AccessDatabaseTables().getLPFeedPost(home, 303, -1).getTotalcomments() == 1);

        AppTestSupport.waitFor("the modules shown again", () -> ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        // The refetch replaces the stored chapter rather than adding to it: still two modules,
        // with two lessons and one lesson.
        assertEquals(2, new AccessDatabaseTables().getAllModules(home, 101, -1).getGroupList().size());
        assertEquals(2, ((ViewGroup) module(home, "1. Module 1").findViewById(R.id.holder)).getChildCount());
        assertEquals(1, ((ViewGroup) module(home, "2. Module 2").findViewById(R.id.holder)).getChildCount());
    }

    @Test
    public void readingTheOnlyLessonOfAModuleCompletesItAndCountsForTheChapter() throws Exception {
        final BaseHomeActivity home = LessonScreens.openLightAndShadows();
        // Module 2 has a single lesson, so reading it completes the module.
        assertEquals("MODULE YET TO BEGIN", text(module(home, "2. Module 2"), R.id.tv_module_completed_or_not_text));
        SingleLessonPostActivity post = LessonScreens.openFreshLesson(home, "Making shadow puppets");

        post.onBackPressed();
        AppTestSupport.waitFor("the module completed", () -> text(module(home, "2. Module 2"), R.id.tv_module_completed_or_not_text)
                .equals("MODULE COMPLETED"));

        // Module 1's two lessons are unread, so its status does not change.
        assertEquals("MODULE YET TO BEGIN", text(module(home, "1. Module 1"), R.id.tv_module_completed_or_not_text));
        home.onBackPressed();
        AppTestSupport.waitFor("the chapter list", () -> LessonScreens.row((ListView) home.findViewById(R.id.listview),
                R.id.chapter_adapter_name, "Light and Shadows") != null);
        View chapter = LessonScreens.row((ListView) home.findViewById(R.id.listview), R.id.chapter_adapter_name, "Light and Shadows");
        // One lesson read of the chapter's three (two in module 1, one in module 2): 1/3 shows as
        // 33%.
        assertEquals("33% completed", text(chapter, R.id.chapter_adapter_progress_text));
    }
}
