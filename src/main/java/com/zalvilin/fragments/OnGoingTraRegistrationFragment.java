package com.zalvilin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.widget.RegistrationTrainingInstanceDialog;

import java.util.ArrayList;

/**
 * The user's trainings whose registration is still pending. Tapping one opens its registration
 * form, which is sent by the training tab's root fragment; after a successful registration the
 * success dialog brings the user to the training (navigateToTrainingHomePage).
 */
public class OnGoingTraRegistrationFragment extends BaseFragment {

    private ListView trainingList;
    private TextView noTrainings;
    private ArrayList<ChapterTopicBean> trainings = new ArrayList<ChapterTopicBean>();
    private PendingAdapter adapter;
    private Singleton singleton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_registration_home, container, false);
        singleton = Singleton.getReferenceProvider(getActivity());
        trainingList = (ListView) view.findViewById(R.id.lv_training_registration);
        noTrainings = (TextView) view.findViewById(R.id.tv_training_registration_empty);
        ((ProgressBar) view.findViewById(R.id.training_registration_progress)).setVisibility(View.GONE);
        adapter = new PendingAdapter(getActivity());
        trainingList.setAdapter(adapter);
        trainingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChapterTopicBean bean = trainings.get(position);
                // The registration goes to the training tab's root fragment held in the Singleton,
                // not to this fragment.
                new RegistrationTrainingInstanceDialog(getActivity(), bean.getTrnRefid(), bean.getVerifyRules(),
                        singleton.getTrainingBaseFragment(), bean.getTrbrefid(), "TP").show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.pending_registrations));
        }
        // Reloaded on every resume, so a training registered elsewhere drops out on return. The
        // adapter reads the trainings field, so replacing the list here is enough before
        // notifying.
        trainings = new AccessDatabaseTables().getPendingRegistrationTraings(getActivity(), "");
        adapter.notifyDataSetChanged();
        noTrainings.setVisibility(trainings.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /** An Integer is the trbrefid of the training to open on the ongoing page. */
    public void navigateToTrainingHomePage(Object object) {
        if (object instanceof Integer && singleton.getTrainingBaseFragment() != null) {
            singleton.getTrainingBaseFragment().navigateToParticularTraining(1, (Integer) object);
        }
        if (singleton.getHomeScreen() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) singleton.getHomeScreen()).showAnimationForRegistration();
        }
    }

    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
        }
    }

    private class PendingAdapter extends BaseAdapter {

        private final Context context;

        PendingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return trainings.size();
        }

        @Override
        public ChapterTopicBean getItem(int position) {
            return trainings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so all four texts are set for every position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_training_registration, parent, false);
            }
            ChapterTopicBean bean = trainings.get(position);
            ((TextView) convertView.findViewById(R.id.tv_training_registration_name)).setText(bean.getChapterName());
            ((TextView) convertView.findViewById(R.id.tv_training_registration_agency)).setText(bean.getTrainingAgencyName());
            ((TextView) convertView.findViewById(R.id.tv_training_registration_dates)).setText(String.format(
                    context.getResources().getString(R.string.training_registration_dates), bean.getRegistrationStartDate(), bean.getRegistrationEndDate()));
            ((TextView) convertView.findViewById(R.id.tv_training_registration_action)).setText(
                    context.getResources().getString(R.string.training_registration_complete));
            return convertView;
        }
    }
}
