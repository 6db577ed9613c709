package com.zalvilin.lessons;

import static com.zalvilin.lessons.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ModulesActivity;
import com.zalvilin.learning.ModulesScertActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SingleLessonPostActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import backend.BackendServer;

/** The module list screens that read a chapter from the store (ModulesActivity, ModulesScertActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class LegacyModulesTest {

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

    /**
     * Starts the screen for the stored chapter as the home's "last viewed" header does: by the
     * chapter's class and position among the stored classes.
     */
    private static <T extends Activity> T open(Class<T> screen, int chapterId) {
        // i and j index the stored lists, and the screen looks the chapter up by them. They are
        // only valid in the store's current order.
        ArrayList<ClassesSubjectBean> classes = Singleton.getReferenceProvider(RuntimeEnvironment.getApplication()).getClassSubjectBean();
        for (int i = 0; i < classes.size(); i++) {
            for (int j = 0; j < classes.get(i).getTopicList().size(); j++) {
                if (classes.get(i).getTopicList().get(j).getCtrid() == chapterId) {
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                            .putExtra("class_position", i).putExtra("position", j);
                    return Robolectric.buildActivity(screen, intent).setup().get();
                }
            }
        }
        // Thrown when no stored class holds the chapter, for example when the store is not yet
        // filled.
        throw new AssertionError("chapter " + chapterId + " is not stored");
    }

    private static View moduleRow(Activity screen, String title) {
        return LessonScreens.row((ListView) screen.findViewById(R.id.lv_modules_list), R.id.topic, title);
    }

    /** The lesson row (the whole row is what the list listens to) with the given "n.m title" text. */
    private static View lessonRow(Activity screen, String text) {
        ListView modules = screen.findViewById(R.id.lv_modules_list);
        for (int i = 0; i < modules.getChildCount(); i++) {
            // Each module row keeps its lesson rows as the children of R.id.holder.
            ViewGroup holder = modules.getChildAt(i).findViewById(R.id.holder);
            for (int j = 0; j < holder.getChildCount(); j++) {
                // The match is exact, including the "n.m " numbering prefix.
                if (((TextView) holder.getChildAt(j).findViewById(R.id.tv_chapterName)).getText().toString().equals(text)) {
                    return holder.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no lesson " + text);
    }

    @Test
    public void aStoredChapterShowsItsModulesAndOpensTheTappedLesson() throws Exception {
        LessonScreens.openLightAndShadows();
        ModulesActivity modules = open(ModulesActivity.class, 101);

        assertEquals(2, ((ListView) modules.findViewById(R.id.lv_modules_list)).getAdapter().getCount());
        // The module's post number is shown with two digits.
        assertEquals("02", text(moduleRow(modules, "1. Module 1"), R.id.tv_post_number));
        lessonRow(modules, "1.2 Light sources worksheet").performClick();

        Intent lesson = shadowOf(modules).getNextStartedActivity();
        assertEquals(SingleLessonPostActivity.class.getName(), lesson.getComponent().getClassName());
        // Both values are zero-based: module 1 is 0, and lesson 1.2 is position 1 within it.
        assertEquals(0, lesson.getIntExtra("selectedTopic", -1));
        assertEquals(1, lesson.getIntExtra("position", -1));
    }

    @Test
    public void aLessonReadFromTheListMarksItsModuleCompleted() throws Exception {
        LessonScreens.openLightAndShadows();
        final ModulesScertActivity modules = open(ModulesScertActivity.class, 101);
        assertEquals("MODULE YET TO BEGIN", text(moduleRow(modules, "2. Module 2"), R.id.tv_module_completed_or_not_text));
        lessonRow(modules, "2.1 Making shadow puppets").performClick();
        // The next activity is not started automatically, so the started intent is built into an
        // activity here.
        SingleLessonPostActivity post = Robolectric.buildActivity(SingleLessonPostActivity.class,
                shadowOf(modules).getNextStartedActivity()).setup().get();
        LessonScreens.refreshNow(post);

        // Leaving the lesson is what marks its module. The list updates asynchronously, hence the
        // wait below.
        post.onBackPressed();

        AppTestSupport.waitFor("the module marked completed", () -> text(moduleRow(modules, "2. Module 2"),
                R.id.tv_module_completed_or_not_text).equals("MODULE COMPLETED"));
        // Only the module of the lesson read changes; the other keeps its state.
        assertEquals("MODULE YET TO BEGIN", text(moduleRow(modules, "1. Module 1"), R.id.tv_module_completed_or_not_text));
    }

    @Test
    public void aChapterWhoseModulesAreNotStoredShowsTheErrorScreen() throws Exception {
        BaseHomeActivity home = LessonScreens.home(R.id.base_home_tab_resources);
        // The wait for the stored classes lets open() find chapter 102, whose modules are not
        // stored.
        AppTestSupport.waitFor("the stored classes", () -> !Singleton.getReferenceProvider(home).getClassSubjectBean().isEmpty());
        ModulesActivity modules = open(ModulesActivity.class, 102);

        assertEquals(View.GONE, modules.findViewById(R.id.lv_modules_list).getVisibility());
        assertEquals(View.VISIBLE, modules.findViewById(R.id.error_layout).getVisibility());
        assertEquals(modules.getString(R.string.modules_not_downloaded), text(modules.findViewById(R.id.error_layout), R.id.tv_error_message));
    }
}
