package com.zalvilin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

/**
 * The organisations whose annual planners the user can follow, from the stored planner
 * selections. Choosing one opens the planner selection (SelectAnnualPlannerFragment). The
 * planner refresh and enrolment replies also reach this screen: a refresh redraws the list, an
 * enrolment shows its message (CommonDialog sequences 1 done, 2 contact us, 3 app update).
 */
public class AnnualPlannerFragment extends BaseFragment {

    private ListView plannerList;
    private TextView noPlanners;
    /**
     * Replaced on each redraw. Row i of the adapter is organisations.get(i).
     */
    private ArrayList<APSelectionBean> organisations = new ArrayList<APSelectionBean>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The training registration layout is reused. Its progress bar is hidden because the list
        // comes from local data only.
        View view = inflater.inflate(R.layout.fragment_training_registration_home, container, false);
        plannerList = (ListView) view.findViewById(R.id.lv_training_registration);
        noPlanners = (TextView) view.findViewById(R.id.tv_training_registration_empty);
        noPlanners.setText(getResources().getString(R.string.annual_planner_empty));
        ((ProgressBar) view.findViewById(R.id.training_registration_progress)).setVisibility(View.GONE);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        plannerList.setAdapter(adapter);
        plannerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same selection screen; the clicked position is not passed
                // on.
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(SelectAnnualPlannerFragment.newInstance());
                }
            }
        });
        resinitializeWholeUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.annual_planner_with_single));
        }
    }

    /** Redraws the list from the stored planner selections. */
    public void resinitializeWholeUI() {
        // May be called from a server reply after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }
        organisations = new AccessDatabaseTables().getDistinctTraForAnnualSelection(getActivity());
        adapter.clear();
        for (APSelectionBean bean : organisations) {
            adapter.add(bean.getTraname());
        }
        adapter.notifyDataSetChanged();
        noPlanners.setVisibility(organisations.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The reply to register_annual_planner. */
    public void responseForRegisterTrainingInstances(ClassesSubjectContainerBean bean) {
        if (bean == null || getActivity() == null) {
            return;
        }
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.setHeaderText(getResources().getString(R.string.alert));
        dialogBean.setOkText(getResources().getString(R.string.ok));
        dialogBean.setFragment(this);
        // On success the training cards (when that tab is registered) and this list are refreshed
        // before any message is shown.
        if (bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("success")) {
            Singleton singleton = Singleton.getReferenceProvider(getActivity());
            if (singleton.getTrainingBaseFragment() != null) {
                singleton.getTrainingBaseFragment().updateWholeTrainingCards();
            }
            resinitializeWholeUI();
            // A null popUp counts as false, so only a toast is shown and no dialog opens.
            if (bean.getPopUp() == null || !bean.getPopUp()) {
                ToastLayout.show(getActivity(), bean.getMessage(), ToastLayout.sDuration);
                return;
            }
            dialogBean.setMainText(bean.getMessage());
            dialogBean.setDialogSequence(1);
        } else if (bean.getNeedAppUpdate() != null && bean.getNeedAppUpdate()
                && bean.getAppUpdateMsg() != null && !bean.getAppUpdateMsg().trim().equalsIgnoreCase("")) {
            dialogBean.setMainText(bean.getAppUpdateMsg());
            dialogBean.setCancelText(getResources().getString(R.string.contact_us));
            dialogBean.setDialogSequence(3);
        } else {
            // A null or empty message is replaced by the slow-connection text.
            dialogBean.setMainText(bean.getMessage() == null || bean.getMessage().equalsIgnoreCase("")
                    ? getResources().getString(R.string.internet_connection_is_slow) : bean.getMessage());
            // Here OK reads "contact us", whereas in sequence 3 it is the cancel button that does.
            dialogBean.setOkText(getResources().getString(R.string.contact_us));
            dialogBean.setCancelText(getResources().getString(R.string.cancel));
            dialogBean.setDialogSequence(2);
        }
        CommonDialog commonDialog = new CommonDialog(getActivity(), dialogBean);
        // The dialog closes only through its buttons.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
        }
    }
}
