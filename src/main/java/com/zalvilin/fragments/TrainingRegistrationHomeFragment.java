package com.zalvilin.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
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
 * The trainings open for registration, shown from the stored list at once and refreshed with
 * get_all_training_instances. Tapping one starts its registration through the training tab's root
 * fragment (TrainingBaseFragment.showDialog), which also takes care of paid trainings.
 * deptOrType tells where the user came from ("TR" missing trainings, "TDR" the not-registered
 * alert) and goes to the registration form as its path.
 */
public class TrainingRegistrationHomeFragment extends BaseFragment {

    /**
     * Set from the arguments in onCreateView and passed unchanged to the registration form as
     * "path"; stays "" when no value was given.
     */
    private String deptOrType = "";
    private ListView trainingList;
    private ProgressBar progressBar;
    private TextView noTrainings;
    /**
     * showStoredTrainings replaces this list rather than filling it. The adapter reads the field
     * each time, so after notifyDataSetChanged it shows the new list.
     */
    private ArrayList<TrainingInstanceBean> trainings = new ArrayList<TrainingInstanceBean>();
    private TrainingInstanceAdapter adapter;

    public static TrainingRegistrationHomeFragment newInstance(String deptOrType) {
        TrainingRegistrationHomeFragment fragment = new TrainingRegistrationHomeFragment();
        Bundle arguments = new Bundle();
        arguments.putString("deptOrType", deptOrType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_registration_home, container, false);
        if (getArguments() != null) {
            deptOrType = getArguments().getString("deptOrType", "");
        }
        // Runs on every view creation, so coming back to a rebuilt view records the event again.
        EduposseApplication.getInstance().trackEvent("TRAINING REGISTRATION", "OPENED FROM", deptOrType);
        trainingList = (ListView) view.findViewById(R.id.lv_training_registration);
        progressBar = (ProgressBar) view.findViewById(R.id.training_registration_progress);
        noTrainings = (TextView) view.findViewById(R.id.tv_training_registration_empty);
        adapter = new TrainingInstanceAdapter(getActivity());
        trainingList.setAdapter(adapter);
        trainingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same field the adapter draws from, so the tapped row
                // and the bean always agree.
                register(trainings.get(position));
            }
        });
        // The stored list is shown first so the screen is not blank while the request runs;
        // offline, it is all the user sees.
        showStoredTrainings();
        hitForTrainingInstances();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.training_registration_title));
        }
    }

    private void showStoredTrainings() {
        trainings = new AccessDatabaseTables().getAllTrainingInstances(getActivity());
        adapter.notifyDataSetChanged();
        // An empty text shows only when the stored list is empty; a later successful reply reads
        // the store again and updates it.
        noTrainings.setVisibility(trainings.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void hitForTrainingInstances() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", "cl-list-trn-for-client-v1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setMethod("get_all_training_instances");
        // No blocking dialog; the list stays usable and the progress bar shows the request
        // instead.
        requestBean.setDialogShow(false);
        requestBean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            // Shown only when a request is actually sent; responseForTrainingInstances hides it.
            progressBar.setVisibility(View.VISIBLE);
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /** The reply to get_all_training_instances; the task has stored a successful list. */
    public void responseForTrainingInstances(TrainingInstanceBucketBean bean) {
        // The reply can arrive after the fragment has left; getResources and the views must not be
        // touched then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null status counts as failure; the stored list stays on screen and only a toast is
        // shown.
        if (bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("success")) {
            showStoredTrainings();
        } else {
            ToastLayout.show(getActivity(), getResources().getString(R.string.internet_connection_is_slow), ToastLayout.sDuration);
        }
    }

    private void register(TrainingInstanceBean bean) {
        Singleton singleton = Singleton.getReferenceProvider(getActivity());
        // Registration runs through the training tab's root; without it a tap does nothing.
        if (singleton.getTrainingBaseFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("trnrefid", bean.getTrnrefid());
        intent.putExtra("verifyrules", bean.getVerifyrules());
        intent.putExtra("path", deptOrType);
        singleton.getTrainingBaseFragment().showDialog(intent);
    }

    private class TrainingInstanceAdapter extends BaseAdapter {

        private final Context context;

        TrainingInstanceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return trainings.size();
        }

        @Override
        public TrainingInstanceBean getItem(int position) {
            return trainings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position used as id; ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old texts, so every field below is set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_training_registration, parent, false);
            }
            TrainingInstanceBean bean = trainings.get(position);
            ((TextView) convertView.findViewById(R.id.tv_training_registration_name)).setText(bean.getTrnname());
            ((TextView) convertView.findViewById(R.id.tv_training_registration_agency)).setText(bean.getTraname());
            ((TextView) convertView.findViewById(R.id.tv_training_registration_dates)).setText(String.format(
                    context.getResources().getString(R.string.training_registration_dates), bean.getRegstartdate(), bean.getRegenddate()));
            ((TextView) convertView.findViewById(R.id.tv_training_registration_action)).setText(
                    context.getResources().getString(R.string.training_registration_register));
            return convertView;
        }
    }
}
