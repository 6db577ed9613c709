package com.zalvilin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;

/**
 * Root of the in-class resources tab. Its view holds the chapter selection
 * (SelectChapterFragment) in the child fragment manager; the chapter and module screens that
 * follow are pushed on the tab's stack by the host. Other screens reach this fragment through
 * Singleton.getInClassResourcesBaseFragment() to open one chapter's modules directly.
 */
public class InClassResourcesBaseFragment extends BaseFragment {

    private Singleton singleton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on creation, so a caller that switched to this tab a moment ago finds it.
        singleton = Singleton.getReferenceProvider(getActivity());
        singleton.setInClassResourcesBaseFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_class_resources_base, container, false);
        EduposseApplication.getInstance().trackScreenView("IN-CLASS RESOURCES SCREEN");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The selection is added once. When the tab is shown again the child manager brings back
        // the same SelectChapterFragment with its view.
        if (getChildFragmentManager().findFragmentById(R.id.in_class_resources_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.in_class_resources_container, SelectChapterFragment.newInstance())
                    .commit();
        }
    }

    /**
     * The languages, subjects and classes of the selection come from the server when they are due
     * (never fetched, or older than the selection refresh interval); the answer redraws the
     * selection. The selection's view exists by now, because the child manager runs its pending
     * add before this fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        DirtyFlagClass dirtyFlagClass = new DirtyFlagClass(getActivity(), DirtyFlagClass.GSL_SELECTION);
        if (dirtyFlagClass.hitAllowedOrNot()) {
            ((SelectChapterFragment) getChildFragmentManager().findFragmentById(R.id.in_class_resources_container))
                    .hitForAllResources(dirtyFlagClass);
        }
    }

    /**
     * Opens the modules of the bean's chapter on this tab. In-class chapters belong to no
     * training, so the module page gets trbrefid -1 and, like the training cards, position -100
     * (the title is then the chapter name). The name comes from the stored chapter when there is
     * one, because search results carry only the ids.
     */
    public void openModule(SubjectTopicFeedBean bean) {
        String chapterName = bean.getChapterName();
        // The chapter is looked up by the bean's channel id. When the chapter is not stored, the
        // bean's own name is kept.
        SubjectTopicFeedBean storedChapter = new AccessDatabaseTables().getChapterIfExists(getActivity(), bean.getChannelId());
        if (storedChapter != null) {
            chapterName = storedChapter.getChapterName();
        }
        ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
        // The channel id serves as the chapter id (ctrid) of the module page.
        chapterTopicBean.setCtrid(bean.getChannelId());
        chapterTopicBean.setChapterName(chapterName);
        chapterTopicBean.setTrbrefid(-1);
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(chapterTopicBean, -100));
        }
    }
}
