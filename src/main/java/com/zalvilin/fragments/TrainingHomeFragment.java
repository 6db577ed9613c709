package com.zalvilin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;

/**
 * The training home with two pages: upcoming and ongoing trainings (UpAndOnGoiningTraFragment)
 * and closed ones (ClosedTraFragment). It registers itself in the Singleton so the home wall's
 * resume card and the search screen can open a page or a training module from outside.
 */
public class TrainingHomeFragment extends BaseFragment {

    /**
     * These indexes must match the order that getItem and getPageTitle use.
     */
    private static final int PAGE_UP_AND_ONGOING = 0;
    private static final int PAGE_CLOSED = 1;

    private ViewPager pager;
    private Singleton singleton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_home, container, false);
        singleton = Singleton.getReferenceProvider(getActivity());
        // Lets the home wall's resume card and the search screen reach this fragment through the
        // Singleton.
        singleton.setTrainingHomeFragment(this);
        EduposseApplication.getInstance().trackScreenView("TRAINING HOME SCREEN");

        pager = (ViewPager) view.findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        pager.setAdapter(new TrainingHomePagerAdapter(getChildFragmentManager()));
        tabs.setViewPager(pager);
        tabs.setTextColor(getResources().getColor(R.color._049FD9));
        tabs.setIndicatorColor(getResources().getColor(R.color._049FD9));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.trainings));
        }
    }

    @Override
    public void onDestroy() {
        // Clears the slot only if it still holds this instance, so a newer one registered
        // meanwhile stays.
        if (singleton.getTrainingHomeFragment() == this) {
            singleton.setTrainingHomeFragment(null);
        }
        super.onDestroy();
    }

    /** Shows the upcoming and ongoing page with every section that has trainings opened. */
    public void openTabFunctionality() {
        pager.setCurrentItem(PAGE_UP_AND_ONGOING);
        whenUpAndOngoingShown(new Runnable() {
            @Override
            public void run() {
                // whenUpAndOngoingShown has already checked that this page exists and is resumed.
                singleton.getUpAndOnGoiningTraFragment().openTabsAccordingToTrainingCount();
            }
        });
    }

    /** Shows the pending registrations of the upcoming and ongoing page. */
    public void pendingRegistrationFunctionality() {
        pager.setCurrentItem(PAGE_UP_AND_ONGOING);
        whenUpAndOngoingShown(new Runnable() {
            @Override
            public void run() {
                singleton.getUpAndOnGoiningTraFragment().pendingRegistrationFunctionality();
            }
        });
    }

    /** Runs the action once the pager has laid out the upcoming and ongoing page and filled its list. */
    private void whenUpAndOngoingShown(final Runnable action) {
        // Re-checks on each pass of the main thread's queue until the page held in the Singleton
        // is resumed. Once this fragment is detached, it stops and the action is dropped.
        UpAndOnGoiningTraFragment page = singleton.getUpAndOnGoiningTraFragment();
        if (page != null && page.isResumed()) {
            action.run();
        } else if (isAdded()) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    whenUpAndOngoingShown(action);
                }
            });
        }
    }

    /** Opens the modules of a training chapter found by the search screen. */
    public void openModule(SubjectTopicFeedBean bean) {
        String chapterName = bean.getChapterName();
        // The chapter name stored locally wins over the one in the search result.
        SubjectTopicFeedBean storedChapter = new AccessDatabaseTables().getChapterIfExists(getActivity(), bean.getChannelId());
        if (storedChapter != null) {
            chapterName = storedChapter.getChapterName();
        }
        ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
        chapterTopicBean.setCtrid(bean.getChannelId());
        chapterTopicBean.setChapterName(chapterName);
        chapterTopicBean.setTrbrefid(bean.getTrbRefid());
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(chapterTopicBean, -100));
        }
    }

    public void openVerifyTrainingFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(VerifiyTrainingsFragment.newInstance(null, this));
        }
    }

    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
        }
    }

    private class TrainingHomePagerAdapter extends FragmentStatePagerAdapter {

        TrainingHomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == PAGE_CLOSED) {
                // Any position other than PAGE_CLOSED gives the upcoming and ongoing page.
                return new ClosedTraFragment();
            }
            return new UpAndOnGoiningTraFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(position == PAGE_CLOSED ? R.string.training_home_closed : R.string.training_home_up_and_ongoing);
        }
    }
}
