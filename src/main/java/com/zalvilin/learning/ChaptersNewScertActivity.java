package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ChaptersScertTrainingBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ScertTrainingFragment;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.GetString;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trainings of one class (the "position" extra, an index into the stored classes; absent or -1
 * when the user has no training class) in three tabs: closed, ongoing and upcoming, each a
 * ScertTrainingFragment. The split comes from the local store's training states. The screen is
 * registered in Singleton so lesson and form screens can ask it to redraw (updateAdaper) after
 * progress changes; the shared dialog calls back the open* methods.
 */
public class ChaptersNewScertActivity extends BaseActivity {

    /**
     * These values are pager indices. getPageTitle and refreshUI's default tab depend on this
     * order.
     */
    private static final int TAB_CLOSED = 0, TAB_ONGOING = 1, TAB_UPCOMING = 2;
    /** Request code of the profile verification started by the fragments' footer. */
    private static final int REQUEST_VERIFY_PROFILE = 7070;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * -1 means no class. It is handed to every fragment as it stands.
     */
    private int position = -1;
    private ChaptersScertTrainingBean trainingBean;
    private Singleton singleton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters_new_scert);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.chapters_new_scert_title), false);
        singleton = Singleton.getReferenceProvider(this);
        // The registration is what lets other screens reach this one. onDestroy clears it only
        // while it still points here, so a newer instance's registration is not erased.
        singleton.setChaptersScertLesson(this);
        // The caller adds the position only when it found a training class.
        position = getIntent().getIntExtra("position", -1);

        viewPager = (ViewPager) findViewById(R.id.vp_chapters_new_scert);
        tabLayout = (TabLayout) findViewById(R.id.tl_chapters_new_scert);
        tabLayout.setupWithViewPager(viewPager);
        refreshUI(true);
    }

    @Override
    protected void onDestroy() {
        if (singleton.getChaptersScertLesson() == this) {
            singleton.setChaptersScertLesson(null);
        }
        super.onDestroy();
    }

    /**
     * Splits the trainings of every stored class into the three tabs. Every class gets an entry in
     * each tab list, so the index of the chosen class is the same in all of them. Each training
     * keeps its index in the unsplit list as objPosition, which the fragments hand back when a
     * training is opened.
     */
    private ChaptersScertTrainingBean buildTrainingBean() {
        ChaptersScertTrainingBean bean = new ChaptersScertTrainingBean();
        ArrayList<ClassesSubjectBean> classes = singleton.getClassSubjectBean();
        AccessDatabaseTables tables = new AccessDatabaseTables();
        // Closed is tested before upcoming, so a training found in both sets lands in the closed
        // tab. A training in neither set counts as ongoing.
        HashSet<Integer> closed = trbrefids(tables.getClosedTraings(this, ""));
        HashSet<Integer> upcoming = trbrefids(tables.getUpcomingTraings(this, ""));
        for (int i = 0; i < classes.size(); i++) {
            // Three copies of the class, one per tab. The loop below adds each topic to exactly
            // one of them.
            ClassesSubjectBean closedClass = new ClassesSubjectBean().makeAcopy(classes.get(i));
            ClassesSubjectBean onGoingClass = new ClassesSubjectBean().makeAcopy(classes.get(i));
            ClassesSubjectBean upComingClass = new ClassesSubjectBean().makeAcopy(classes.get(i));
            ArrayList<ChapterTopicBean> topics = classes.get(i).getTopicList();
            for (int j = 0; j < topics.size(); j++) {
                ChapterTopicBean topic = topics.get(j);
                // This sets the index on the shared topic object itself. For example, the third
                // topic keeps objPosition 2 even when it is first in its tab.
                topic.setObjPosition(j);
                if (closed.contains(topic.getTrbrefid())) {
                    closedClass.getTopicList().add(topic);
                } else if (upcoming.contains(topic.getTrbrefid())) {
                    upComingClass.getTopicList().add(topic);
                } else {
                    onGoingClass.getTopicList().add(topic);
                }
            }
            bean.getPreviousPlanner().add(closedClass);
            bean.getOnGoingPlanner().add(onGoingClass);
            bean.getUpComingPlanner().add(upComingClass);
        }
        return bean;
    }

    private HashSet<Integer> trbrefids(ArrayList<ChapterTopicBean> trainings) {
        // A set gives quick lookups in the split above; a trbrefid listed twice is kept once.
        HashSet<Integer> ids = new HashSet<>();
        for (int i = 0; i < trainings.size(); i++) {
            ids.add(trainings.get(i).getTrbrefid());
        }
        return ids;
    }

    /**
     * Rebuilds the tabs from the local store. firstTime opens the ongoing tab; later refreshes keep
     * the tab the user is on.
     */
    public void refreshUI(boolean firstTime) {
        // The current tab is read before setAdapter, because a new adapter starts again at page 0.
        int currentTab = firstTime ? TAB_ONGOING : viewPager.getCurrentItem();
        trainingBean = buildTrainingBean();
        // A stale position (the classes changed since the caller looked) shows the empty state.
        if (position >= trainingBean.getOnGoingPlanner().size()) {
            position = -1;
        }
        // A new adapter is made on every refresh. Together with POSITION_NONE, this recreates
        // every page from the new trainingBean.
        viewPager.setAdapter(new TrainingTabsAdapter(getSupportFragmentManager()));
        // This must follow setAdapter, which resets the pager to its first page.
        viewPager.setCurrentItem(currentTab);
    }

    /** Redraws the tabs after progress of a training changed elsewhere. */
    public void updateAdaper() {
        refreshUI(false);
    }

    /**
     * Asks the server again for the user's trainings; the answer is stored by the request task,
     * which then calls responseForUpdatingMetaData.
     */
    public void hitForRefreshUI() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            requestBean.setMethod("refresh_class_and_subject_table_silent");
            jsonObject.putOpt("opcode", "metadata");
            jsonObject.put("option", "RC-METADATA-TRAININGS");
            jsonObject.put("initiatedfrom", "HOME-SCREEN");
            jsonObject.put("appName", "EPMOB1.0");
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("version", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setJsonRequest(jsonObject);
        requestBean.setActivity(this);
        requestBean.setDialogShow(true);
        requestBean.setDialogText(GetString.get(this, R.string.loading_with_dots));
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForHomeScreen(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Called by the request task once the trainings are stored. It keeps the tab the user is on.
     */
    public void responseForUpdatingMetaData() {
        refreshUI(false);
    }

    /**
     * Opens a training's modules. position is already the training's index in the unsplit list
     * (objPosition), as the dialogs carry it.
     */
    public void openScertTraining(int class_pos, int position, ArrayList<ClassesSubjectBean> parentbeanlist) {
        Intent i = new Intent(this, ModulesScertActivity.class);
        i.putExtra("class_position", class_pos);
        // Only this path passes the class list. The pre-test path below opens the modules without
        // it.
        i.putExtra("parentbeanlist", parentbeanlist);
        i.putExtra("position", position);
        startActivity(i);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void openScertTrainingForPreTest(int class_pos, int position) {
        Intent i = new Intent(this, ModulesScertActivity.class);
        i.putExtra("class_position", class_pos);
        i.putExtra("position", position);
        startActivity(i);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void openPreTest(ChapterTopicBean bean) {
        openForm(bean.getTrainingPreUrl(), bean.getTrbrefid(), GetString.get(this, R.string.pre_test));
    }

    public void openPostTest(ChapterTopicBean bean) {
        openForm(bean.getTrainingPostUrl(), bean.getTrbrefid(), GetString.get(this, R.string.post_test));
    }

    public void openFeedback(ChapterTopicBean bean) {
        openForm(bean.getFeedbackformUrl(), bean.getTrbrefid(), GetString.get(this, R.string.feedback));
    }

    private void openForm(String url, int trbrefid, String title) {
        // Forms need the network. When offline, a notice is shown instead of opening the form.
        if (ConnectionStatus.isInternetOn(this)) {
            Intent i = new Intent(this, WebViewFormSubmitActivity.class);
            i.putExtra("feedbackurl", url);
            i.putExtra("trbrefid", trbrefid);
            i.putExtra("title", title);
            startActivity(i);
        } else {
            Utils.noInternetConnection(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A verified profile may have unlocked trainings, so they are fetched again.
        if (requestCode == REQUEST_VERIFY_PROFILE && resultCode == RESULT_OK) {
            if (data != null && data.getStringExtra("message") != null) {
                ToastLayout.show(this, data.getStringExtra("message"), ToastLayout.sDuration);
            }
            hitForRefreshUI();
        }
    }

    private class TrainingTabsAdapter extends FragmentStatePagerAdapter {

        TrainingTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pagerPos) {
            // position and trainingBean are read when a page is created, so refreshUI sets both
            // before setAdapter.
            return ScertTrainingFragment.newInstance(position, trainingBean, pagerPos);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every rebuild replaces the pages, so none is kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int pagerPos) {
            if (pagerPos == TAB_CLOSED) {
                return GetString.get(ChaptersNewScertActivity.this, R.string.chapters_new_scert_closed);
            } else if (pagerPos == TAB_UPCOMING) {
                return GetString.get(ChaptersNewScertActivity.this, R.string.chapters_new_scert_upcoming);
            }
            // Any other index, TAB_ONGOING included, gets the ongoing title.
            return GetString.get(ChaptersNewScertActivity.this, R.string.chapters_new_scert_ongoing);
        }
    }
}
