package com.zalvilin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.adapter.ParticipantsInTrainingAdapter;
import com.zalvilin.beans.ParticipantNameCommonBean;
import com.zalvilin.beans.ParticipantsInTrainingBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who takes part in one training batch (trbrefid): the participants with their progress, and on
 * the second tab the batch's mentors. Each list is fetched the first time its tab is shown.
 * fromTrainingScreen tells whether the training tab's cards or the upcoming and ongoing list
 * opened it, for the analytics.
 */
public class ParticipantsInTrainingFragment extends BaseFragment implements View.OnClickListener {

    private int trbrefid;
    private boolean fromTrainingScreen;
    private TextView participantsTab, mentorsTab, countText, emptyText;
    private ListView participantsList, mentorsList;
    private ProgressBar progressBar;
    private ParticipantsInTrainingAdapter participantsAdapter, mentorsAdapter;
    /**
     * Set before the first mentors request, so later taps on that tab only switch the view.
     */
    private boolean mentorsRequested = false;
    /**
     * -1 means no reply yet: the count text stays blank and the empty text hidden. 0 means the
     * reply had no one, which shows the empty text.
     */
    private int participantsCount = -1, mentorsCount = -1;

    public static ParticipantsInTrainingFragment newInstance(int trbrefid, Boolean fromTrainingScreen) {
        ParticipantsInTrainingFragment fragment = new ParticipantsInTrainingFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("trbrefid", trbrefid);
        arguments.putBoolean("fromTrainingScreen", fromTrainingScreen);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_participants_in_training, container, false);
        trbrefid = getArguments().getInt("trbrefid");
        fromTrainingScreen = getArguments().getBoolean("fromTrainingScreen");
        EduposseApplication.getInstance().trackEvent("TRAINING PARTICIPANTS", "OPENED FROM",
                fromTrainingScreen ? "TRAINING SCREEN" : "UPCOMING AND ONGOING");

        participantsTab = (TextView) view.findViewById(R.id.tv_participants_tab);
        mentorsTab = (TextView) view.findViewById(R.id.tv_mentors_tab);
        countText = (TextView) view.findViewById(R.id.tv_participants_count);
        emptyText = (TextView) view.findViewById(R.id.tv_participants_empty);
        participantsList = (ListView) view.findViewById(R.id.lv_participants);
        mentorsList = (ListView) view.findViewById(R.id.lv_mentors);
        progressBar = (ProgressBar) view.findViewById(R.id.participants_progress);

        participantsAdapter = new ParticipantsInTrainingAdapter(getActivity(), new ArrayList<ParticipantsInTrainingBean>(), false);
        mentorsAdapter = new ParticipantsInTrainingAdapter(getActivity(), new ArrayList<ParticipantsInTrainingBean>(), true);
        participantsList.setAdapter(participantsAdapter);
        mentorsList.setAdapter(mentorsAdapter);
        participantsTab.setOnClickListener(this);
        mentorsTab.setOnClickListener(this);

        // The participants tab is shown and fetched at once. Mentors wait for their tab.
        showTab(false);
        hitForList("get_training_participants", "get-training-participants");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.participants_title));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_participants_tab) {
            showTab(false);
        } else if (v.getId() == R.id.tv_mentors_tab) {
            showTab(true);
            if (!mentorsRequested) {
                mentorsRequested = true;
                hitForList("get_training_mentors", "get-training-mentors");
            }
        }
    }

    private void showTab(boolean mentors) {
        participantsList.setVisibility(mentors ? View.GONE : View.VISIBLE);
        mentorsList.setVisibility(mentors ? View.VISIBLE : View.GONE);
        participantsTab.setTextColor(getResources().getColor(mentors ? R.color.participants_tab : R.color.participants_tab_selected));
        mentorsTab.setTextColor(getResources().getColor(mentors ? R.color.participants_tab_selected : R.color.participants_tab));
        int count = mentors ? mentorsCount : participantsCount;
        // The count is passed as text, e.g. 12 becomes "12".
        countText.setText(count < 0 ? "" : String.format(getResources().getString(
                mentors ? R.string.participants_mentor_count : R.string.participants_count), "" + count));
        emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    private void hitForList(String method, String opcode) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", opcode);
            jsonRequest.put("trbrefid", trbrefid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setMethod(method);
        requestBean.setDialogShow(false);
        requestBean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            // Both lists share one spinner. The first reply hides it even if the other request is
            // still out.
            progressBar.setVisibility(View.VISIBLE);
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /** The reply to get_training_participants. */
    public void responseForParticipants(ParticipantNameCommonBean bean) {
        if (showList(bean, participantsAdapter)) {
            // Mentor replies also carry their count in getTotalParticipants.
            participantsCount = bean.getTotalParticipants();
            // Redraws the tab that is visible now. A participants reply that arrives while mentors
            // are shown only stores the count and does not switch tabs.
            showTab(mentorsList.getVisibility() == View.VISIBLE);
        }
    }

    /** The reply to get_training_mentors. */
    public void responseForMentors(ParticipantNameCommonBean bean) {
        if (showList(bean, mentorsAdapter)) {
            mentorsCount = bean.getTotalParticipants();
            showTab(mentorsList.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * True only when the reply succeeded and the adapter got the rows. When the fragment is
     * detached, it returns false and shows nothing. Otherwise the server's message is shown, or
     * the generic error if there is none.
     */
    private boolean showList(ParticipantNameCommonBean bean, ParticipantsInTrainingAdapter adapter) {
        if (getActivity() == null || !isAdded()) {
            return false;
        }
        progressBar.setVisibility(View.GONE);
        if (bean != null && bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("success")) {
            adapter.update(bean.getParticipantsInTrainingBeen());
            return true;
        }
        if (bean != null && bean.getMessage() != null && !bean.getMessage().equalsIgnoreCase("")) {
            ToastLayout.show(getActivity(), bean.getMessage(), ToastLayout.sDuration);
        } else {
            Utils.somethingWentWrong(getActivity());
        }
        return false;
    }
}
