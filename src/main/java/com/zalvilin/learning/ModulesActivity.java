package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.adapter.ModuleListAdapter;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.GetFeedStructureAsyncTask;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

/**
 * The modules of one chapter or training: "class_position" and "position" pick it from the stored
 * classes (or from the "parentbeanlist" extra when the caller passes one). The modules are read
 * from the local store, where the chapter screens put them when they fetch a chapter; no request
 * task answers a module fetch to this screen, so a chapter whose modules are not stored yet shows
 * the error screen, and retryHit reads the store again. Lesson screens refresh the progress
 * through updateForCompletition while this screen is registered in Singleton.
 */
public class ModulesActivity extends BaseActivity {

    protected Singleton singleton;
    private ChapterTopicBean chapterTopicBean;
    private ModuleListAdapter adapter;
    private ListView moduleList;
    private View errorScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modules);
        singleton = Singleton.getReferenceProvider(this);
        // Registered before anything can fail, so lesson screens can refresh it; onDestroy undoes
        // this.
        register(true);

        moduleList = (ListView) findViewById(R.id.lv_modules_list);
        errorScreen = findViewById(R.id.error_layout);
        TextView tryAgain = (TextView) errorScreen.findViewById(R.id.try_again);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryHit();
            }
        });

        chapterTopicBean = readChapter();
        String title = chapterTopicBean == null || chapterTopicBean.getChapterName() == null
                ? GetString.get(this, R.string.modules_title) : chapterTopicBean.getChapterName();
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, title, false);
        retryHit();
    }

    @Override
    protected void onDestroy() {
        register(false);
        super.onDestroy();
    }

    /** Puts this screen into (or takes it out of) the Singleton slot the lesson screens refresh. */
    protected void register(boolean open) {
        if (open) {
            singleton.setModulesLesson(this);
        } else if (singleton.getModulesLesson() == this) {
            singleton.setModulesLesson(null);
        }
    }

    @SuppressWarnings("unchecked")
    private ChapterTopicBean readChapter() {
        // Both positions read as 0 when missing.
        int classPosition = getIntent().getIntExtra("class_position", 0);
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<ClassesSubjectBean> classes = null;
        // A passed "parentbeanlist" wins; when it is absent or null, the classes kept in Singleton
        // are used.
        if (getIntent().hasExtra("parentbeanlist")) {
            classes = (ArrayList<ClassesSubjectBean>) getIntent().getSerializableExtra("parentbeanlist");
        }
        if (classes == null) {
            classes = singleton.getClassSubjectBean();
        }
        // Out-of-range positions give null instead of throwing. The screen then shows the default
        // title and, through retryHit, the error screen.
        if (classPosition < 0 || classPosition >= classes.size()
                || position < 0 || position >= classes.get(classPosition).getTopicList().size()) {
            return null;
        }
        return classes.get(classPosition).getTopicList().get(position);
    }

    /** The stored modules of the chapter, or null when they are not stored. */
    private SubjectTopicContainerBean readModules() {
        AccessDatabaseTables tables = new AccessDatabaseTables();
        SubjectTopicFeedBean subjectTopicFeedBean = tables.getChapterIfExists(this, chapterTopicBean.getCtrid(),
                chapterTopicBean.getAprefid(), chapterTopicBean.getSlicerefid(), chapterTopicBean.getAnnualBook(),
                chapterTopicBean.getAnnualVchapter(), chapterTopicBean.getAnnualBookID(), chapterTopicBean.getAnnualVchapterID());
        // The modules count as stored only when the chapter row exists and getModuleIfExists
        // returns exactly 1; any other result counts as not stored.
        if (subjectTopicFeedBean == null || tables.getModuleIfExists(this, subjectTopicFeedBean.getChannelId()) != 1) {
            return null;
        }
        // The task object is only built here; its background method is called directly below,
        // never executed as a task.
        GetFeedStructureAsyncTask getFeedStructureAsyncTask = new GetFeedStructureAsyncTask(this,
                chapterTopicBean.getTrbrefid(), chapterTopicBean.getAprefid(), chapterTopicBean.getSlicerefid(),
                chapterTopicBean.getAnnualBook(), chapterTopicBean.getAnnualVchapter(), chapterTopicBean.getAnnualBookID(),
                chapterTopicBean.getAnnualVchapterID());
        // Built on this thread, as the chapter screens do, so the list is ready when shown.
        return getFeedStructureAsyncTask.doInBackground(subjectTopicFeedBean);
    }

    /** Reads the chapter's modules from the local store again and shows them, or the error screen. */
    public void retryHit() {
        // With no chapter, readModules is skipped because it dereferences the chapter.
        SubjectTopicContainerBean modules = chapterTopicBean == null ? null : readModules();
        if (modules == null) {
            moduleList.setVisibility(View.GONE);
            ErrorMessage.setErrorScreen(errorScreen, true, GetString.get(this, R.string.modules_not_downloaded));
            return;
        }
        ErrorMessage.setErrorScreen(errorScreen, false, "");
        moduleList.setVisibility(View.VISIBLE);
        // The adapter is created on the first successful read; later reads pass their data to the
        // same adapter.
        if (adapter == null) {
            adapter = new ModuleListAdapter(this, chapterTopicBean.getTrbrefid(), modules,
                    chapterTopicBean.getChapterName(), chapterTopicBean.getEndDate());
            moduleList.setAdapter(adapter);
        } else {
            adapter.update(modules, chapterTopicBean.getTrbrefid(), chapterTopicBean.getEndDate());
        }
    }

    /** Called by the lesson screens after the user's progress in a module changed. */
    public void updateForCompletition() {
        // Does nothing before the first successful load. A failed read keeps the list already
        // shown and does not switch to the error screen.
        if (adapter != null) {
            SubjectTopicContainerBean modules = readModules();
            if (modules != null) {
                adapter.update(modules, chapterTopicBean.getTrbrefid(), chapterTopicBean.getEndDate());
            }
        }
    }

    /**
     * Before a module's test opens, the user is warned when some of its videos were not watched
     * long enough; the shared dialog (sequence 2) opens the test on OK.
     */
    public void openDialogOrMCQActivity(int groupId, int suggestedTime, int completedIn, int trbrefId) {
        int orangeHasNotSeenCount = new AccessDatabaseTables().getTotalOrangeHasSeenCountFromLPFeedsTable(this, groupId);
        // When no video falls short of its time, the test opens at once without a dialog.
        if (orangeHasNotSeenCount == 0) {
            openMCQActivity(groupId, trbrefId);
            return;
        }
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(GetString.get(this, R.string.you_have_not_spent_enough_time_on_some_of_the_videos)
                + "\n\n" + GetString.get(this, R.string.are_you_sure_you_want_to_continue_with_test));
        bean.setOkText(GetString.get(this, R.string.CONTINUE));
        bean.setCancelText(GetString.get(this, R.string.cancel));
        bean.setDialogSequence(2);
        // The group id and the training id travel in the dialog bean's position and class_pos
        // fields.
        bean.setPosition(groupId);
        bean.setClass_pos(trbrefId);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * A module of type "POSTTEST" opens the post test, any other the module test; the training id
     * goes under "trbrefid".
     */
    public void openMCQActivity(int forModuleRefId, int class_position) {
        // When no module record is found, the module test opens with an empty page title.
        GroupFeedBean groupFeedBean = new AccessDatabaseTables().getCardOpenBoolean(this, forModuleRefId);
        Intent intent;
        if (groupFeedBean != null && groupFeedBean.getModuletype() != null
                && groupFeedBean.getModuletype().trim().equalsIgnoreCase("POSTTEST")) {
            intent = new Intent(this, PostTestActivity.class);
        } else {
            intent = new Intent(this, MCQNewTestActivity.class);
        }
        intent.putExtra("linkId", forModuleRefId);
        intent.putExtra("trbrefid", class_position);
        intent.putExtra("pageTitle", groupFeedBean == null ? "" : groupFeedBean.getModuleEndActivityText());
        startActivity(intent);
    }
}
