package com.zalvilin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.adapter.ClosedTrainingListAdapter;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.learning.ViewCertificateActivity;
import com.zalvilin.learning.WebViewFormSubmitActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.RegistrationTrainingInstanceDialog;

import java.util.ArrayList;

/**
 * The closed trainings page of the training home. The rows come from the local training table
 * and are bound by ClosedTrainingListAdapter, whose clicks come back here through TrainingStatus:
 * tests and feedback open in the form web view, the certificate in its own screen, participants
 * in ParticipantsInTrainingFragment.
 */
public class ClosedTraFragment extends BaseFragment {

    private ListView closedTrainingList;
    private TextView noTrainings;
    private ClosedTrainingListAdapter adapter;
    private Singleton singleton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_closed_training, container, false);
        singleton = Singleton.getReferenceProvider(getActivity());
        closedTrainingList = (ListView) view.findViewById(R.id.lv_closed_trainings);
        noTrainings = (TextView) view.findViewById(R.id.tv_closed_trainings_empty);
        // The adapter starts empty. The rows are loaded in onResume, so they reload on every
        // return to this page, for example after a test or the certificate.
        adapter = new ClosedTrainingListAdapter(getActivity(), new ArrayList<ChapterTopicBean>(), this);
        closedTrainingList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<ChapterTopicBean> closedTrainings = new AccessDatabaseTables().getClosedTraings(getActivity(), "");
        adapter.update(closedTrainings);
        // The empty text shows only when no closed training is stored.
        noTrainings.setVisibility(closedTrainings.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
        }
    }

    public void openVerifyTrainingFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(VerifiyTrainingsFragment.newInstance(null, this));
        }
    }

    public void openParticipantPage(ChapterTopicBean chapterTopicBean) {
        if (mFragmentNavigation != null) {
            // Participants are listed by the training's trbrefid.
            mFragmentNavigation.pushFragment(ParticipantsInTrainingFragment.newInstance(chapterTopicBean.getTrbrefid(), false));
        }
    }

    /**
     * Registration runs through the training tab's root fragment, the one the registration dialog
     * sends its form to, so the reply updates the training cards.
     */
    public void openRegistrationPage(ChapterTopicBean chapterTopicBean) {
        EduposseApplication.getInstance().trackEvent("TRAINING HOME SCREEN", "CLOSED", "REGISTER");
        new RegistrationTrainingInstanceDialog(getActivity(), chapterTopicBean.getTrnRefid(),
                chapterTopicBean.getVerifyRules(), singleton.getTrainingBaseFragment(),
                chapterTopicBean.getTrbrefid(), "TP").show();
    }

    /**
     * After a registration: an Integer is the trbrefid of the training to open on the ongoing
     * page. The registration animation plays in every case.
     */
    public void navigateToTrainingHomePage(Object object) {
        // Any value other than an Integer skips the navigation. The navigation also needs the
        // training tab to be registered in Singleton.
        if (object instanceof Integer && singleton.getTrainingBaseFragment() != null) {
            singleton.getTrainingBaseFragment().navigateToParticularTraining(1, (Integer) object);
        }
        // The animation runs only when the registered home screen is a BaseHomeActivity.
        if (singleton.getHomeScreen() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) singleton.getHomeScreen()).showAnimationForRegistration();
        }
    }

    public void openPretest(ChapterTopicBean chapterTopicBean) {
        openForm(chapterTopicBean.getTrainingPreUrl(), chapterTopicBean.getTrbrefid(), R.string.pre_test);
    }

    public void openPosttest(ChapterTopicBean chapterTopicBean) {
        openForm(chapterTopicBean.getTrainingPostUrl(), chapterTopicBean.getTrbrefid(), R.string.post_test);
    }

    public void openFeedback(ChapterTopicBean chapterTopicBean) {
        openForm(chapterTopicBean.getFeedbackformUrl(), chapterTopicBean.getTrbrefid(), R.string.feedback);
    }

    public void openCerti(ChapterTopicBean chapterTopicBean) {
        Intent intent = new Intent(getActivity(), ViewCertificateActivity.class);
        intent.putExtra("endDate", chapterTopicBean.getEndDate());
        intent.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
        // The chapterid extra carries the bean's ctrid.
        intent.putExtra("chapterid", chapterTopicBean.getCtrid());
        startActivity(intent);
    }

    /**
     * Tests and feedback share one form screen. The extra "feedbackurl" carries whichever URL is
     * given, and the title tells them apart. Nothing opens when offline.
     */
    private void openForm(String url, int trbrefid, int titleId) {
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewFormSubmitActivity.class);
            intent.putExtra("feedbackurl", url);
            intent.putExtra("trbrefid", trbrefid);
            intent.putExtra("title", getResources().getString(titleId));
            startActivity(intent);
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }
}
