/*
 * Shows a user's trainings in three expandable sections: pending registrations, upcoming and
 * ongoing. The sections are rebuilt from local database queries and can be narrowed by batch chips
 * that the user toggles. onCreateView binds the views and creates the adapter. Each onResume
 * rebuilds the chips and the section list, pushes the list into the adapter, then expands sections
 * from shared-preference flags and tabFunctionality. The fragment also submits training
 * registrations, turns the server reply into dialogs or toasts, and opens the related screens and
 * web forms. Sections are addressed as tabs 1 to 3, which map to adapter indexes 0 to 2.
 */
package com.zalvilin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.UpAndOnGoiningAdapter2;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UpComingAndOngoingBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.CustomLayoutManager;
import com.zalvilin.classes.ExpandableRecyclerView;
import com.zalvilin.classes.HelveticaLightTextView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.AIBotActivity;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.learning.RequestCallBackActivity;
import com.zalvilin.learning.ViewCertificateActivity;
import com.zalvilin.learning.WebViewFormSubmitActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.RegistrationTrainingInstanceDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpAndOnGoiningTraFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.action)
    FloatingActionButton floatingActionButton;

    /**
     * Created in onCreateView around the field list; every later rebuild must hand the new list
     * over through update().
     */
    private UpAndOnGoiningAdapter2 adapter;
    private CustomLayoutManager mLayoutManager;
    /**
     * Always holds three section beans after makeWholeList, in the order pending, upcoming,
     * ongoing. makeWholeList replaces the reference, so the adapter keeps the old one until
     * adapter.update(list) runs.
     */
    private ArrayList<UpComingAndOngoingBean> list=new ArrayList<>();

    @BindView(R.id.ex_listview)
    RecyclerView exlistview;
    @BindView(R.id.flow_layout)
    FlowLayout flowLayout;
    @BindView(R.id.rl_filter)
    RelativeLayout filter;
    @BindView(R.id.iv_filter_indicator)
    ImageView filterSelectIndicator;
    private Singleton singleton;
    @BindView(R.id.rl_organisation_list)
    RelativeLayout organisationListView;
    /**
     * Batch names picked in the chip filter, matched case-insensitively; an empty list means no
     * filter.
     */
    private ArrayList<String> selectedBatch = new ArrayList<>();
    @BindView(R.id.rl_missing_trainings)
    RelativeLayout missingTrainings;
    private Boolean firstTime=true;
    /**
     * Keeps the last "not registered for any trainings" dialog so getRdialog can return it; it
     * stays null until tabFunctionality shows that dialog.
     */
    private CommonDialog rdialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_up_ongoing_training_home, container, false);
        ButterKnife.bind(this, view);

         // Registers this instance with the singleton so navigateToTrainingHomePage can reach it
         // later. It also sets H_T_P false and T_P true, which openRegistrationPage reads to pick
         // the registration type.
         singleton=Singleton.getReferenceProvider(getActivity());
         singleton.setUpAndOnGoiningTraFragment(this);
        singleton.getSharedPreferences().edit().putBoolean("H_T_P", false).commit();
        singleton.getSharedPreferences().edit().putBoolean("T_P", true).commit();
        mLayoutManager = new CustomLayoutManager(getActivity());
        exlistview.setLayoutManager(mLayoutManager);

        // The adapter starts with the list as it is now; sections appear only after onResume calls
        // update().
        adapter = new UpAndOnGoiningAdapter2(getActivity(), list,this);
        exlistview.setAdapter(adapter);

        adapter.setOnGroupItemClickedListener(new ExpandableRecyclerView.OnGroupItemClickedListener(){

            @Override
            public void onGroupItemClicked(int groupIndex) {
               list.get(groupIndex).getTraCount();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AIBotActivity.class);
                startActivity(i);
            }
        });

        TextView tv=(TextView)view.findViewById(R.id.tv_missing_trainings);
        tv.setText(""+Html.fromHtml(getResources().getString(R.string.missing_trainings_tap_here_to_register)));

        // selectedBatch is a field, so a selection made before the view was recreated still shows
        // in the filter indicator.
        if (selectedBatch.size() == 0) {
            filterSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        } else {
            filterSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        }

        filter.setOnClickListener(this);
        missingTrainings.setOnClickListener(this);
        return view;
    }
    /**
     * Rebuilds every chip from the distinct batch names in the database. A chip is highlighted
     * when its name matches a selected batch case-insensitively, so "Batch A" stays selected if
     * the database returns "BATCH A".
     */
    private void populateBatches() {
        flowLayout.removeAllViews();
        ArrayList<String> distinctBatch = new AccessDatabaseTables().getDistinctTrainingsBatchForUpComingAndOnGoing(getActivity());

        try {
            for (int i = 0; i < distinctBatch.size(); i++) {
                HelveticaLightTextView tv = (HelveticaLightTextView) LayoutInflater.from(flowLayout.getContext()).inflate(
                        R.layout.single_textview_selection, flowLayout, false);
                Boolean flag = false;
                for (int j = 0; j < selectedBatch.size(); j++) {
                    if (distinctBatch.get(i).equalsIgnoreCase(selectedBatch.get(j))) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    tv.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corners_for_selected));
                    tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else {
                    tv.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corners_for_selection));
                    tv.setTextColor(getActivity().getResources().getColor(R.color._049FD9));
                }
                tv.setText(distinctBatch.get(i));
                tv.setTag(distinctBatch.get(i));
                // Toggles the tapped batch: it removes the first case-insensitive match, or adds
                // the tag if none matched. It then redraws the chips, requeries the sections and
                // refreshes the indicator and the adapter. The requery and update() must both run,
                // or the adapter keeps showing the old list.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        Boolean flag = false;
                        for (int i = 0; i < selectedBatch.size(); i++) {
                            if (tag.equalsIgnoreCase(selectedBatch.get(i))) {
                                flag = true;
                                selectedBatch.remove(i);
                                break;
                            }
                        }
                        if (!flag) {
                            selectedBatch.add(tag);
                        }
                        populateBatches();
                        makeWholeList();
                        if (selectedBatch.size() == 0) {
                            filterSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
                        } else {
                            filterSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
                        }
                        adapter.update(list);

                    }
                });
                flowLayout.addView(tv);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requeries the three sections under the current batch filter and stores them in a new list in
     * the fixed order pending, upcoming, ongoing.
     */
    private void makeWholeList() {
        list = new ArrayList<>();
        // comma-separated list of quoted batch names used as a SQL filter
        String filter = "";
        for (int i = 0; i < selectedBatch.size(); i++) {
            // Doubling single quotes keeps each name a valid SQL string literal. For selected
            // batches A and B's the filter becomes 'A','B''s'. With no selection the filter stays
            // empty.
            String batch = selectedBatch.get(i).replace("'", "''");
            if (filter.equalsIgnoreCase("")) {
                filter += "'" + batch + "'";
            } else {
                filter += ",'" + batch + "'";
            }

        }
        ArrayList<ChapterTopicBean> onGoingTraning = new AccessDatabaseTables().getOnGoingTraings(getActivity(), filter);//Trainings on going
        ArrayList<ChapterTopicBean> upComingTraning = new AccessDatabaseTables().getUpcomingTraings(getActivity(), filter);//Upcoming Trainings
        ArrayList<ChapterTopicBean> pendingTraning = new AccessDatabaseTables().getPendingRegistrationTraings(getActivity(),filter); //Pending Registration Trainings

        int pending=0;
        // An empty section gets one blank ChapterTopicBean so the adapter still has a row to show,
        // while the training count stays 0. A section with 4 trainings keeps its 4 beans and gets
        // count 4.
        if(pendingTraning.size()==0){
            pendingTraning.add(new ChapterTopicBean());
        }else{
            pending=pendingTraning.size();
        }
        UpComingAndOngoingBean pendings = new UpComingAndOngoingBean();
        pendings.setChapterTopicBeen(pendingTraning);
        pendings.setHeader(getResources().getString(R.string.pending_registrations));
        pendings.setTraCount(pending);
        list.add(pendings);


        int upComing=0;
        if(upComingTraning.size()==0){
            upComingTraning.add(new ChapterTopicBean());
        }else{
            upComing=upComingTraning.size();
        }



        UpComingAndOngoingBean upComingAndOngoingBean = new UpComingAndOngoingBean();
        upComingAndOngoingBean.setChapterTopicBeen(upComingTraning);
        upComingAndOngoingBean.setHeader(getResources().getString(R.string.upcoming));
        upComingAndOngoingBean.setTraCount(upComing);
        list.add(upComingAndOngoingBean);

        int onGoing=0;
        if(onGoingTraning.size()==0){
            onGoingTraning.add(new ChapterTopicBean());
        }else{
            onGoing=onGoingTraning.size();
        }
        UpComingAndOngoingBean onGoingTrainings = new UpComingAndOngoingBean();
        onGoingTrainings.setChapterTopicBeen(onGoingTraning);
        onGoingTrainings.setHeader(getResources().getString(R.string.ongoing));
        onGoingTrainings.setTraCount(onGoing);
        list.add(onGoingTrainings);

    }
    /**
     * Expands each section that holds at least one training and sets its "Exapand_" flag, keyed by
     * the 0-based index i while opening tab i+1.
     */
    public void openTabsAccordingToTrainingCount(){
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getTraCount()>0){
                singleton.getSharedPreferences().edit().putBoolean("Exapand_"+i, true).commit();
                openTab(i+1);
            }
        }
    }

    /**
     * Shows a plain OK dialog only when result is non-empty. A null result throws, because
     * equalsIgnoreCase is called on it.
     */
    public void getResultFromVerifyDetails(String result){
        CommonDialogBean commonDialogBean=new CommonDialogBean();
        commonDialogBean.setHeaderText(getResources().getString(R.string.zalvilin));
        commonDialogBean.setMainText(result);
        commonDialogBean.setOkText(getResources().getString(R.string.ok));
        commonDialogBean.setDialogSequence(1);
        CommonDialog commondialog=new CommonDialog(getActivity(), commonDialogBean);
        commondialog.setCanceledOnTouchOutside(false);
        if(!result.equalsIgnoreCase(""))
            commondialog.show();
    }
    /**
     * Like getResultFromVerifyDetails, but with a contact-us second button and this fragment
     * attached to the dialog bean.
     */
    public void getResultFromVerifyDetailsForNoTrainings(String result){
        CommonDialogBean commonDialogBean=new CommonDialogBean();
        commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
        commonDialogBean.setMainText(result);
        commonDialogBean.setOkText(getResources().getString(R.string.ok));
        commonDialogBean.setCancelText(getResources().getString(R.string.contact_us));
        commonDialogBean.setFragment(this);
        commonDialogBean.setDialogSequence(2);
        CommonDialog commondialog=new CommonDialog(getActivity(), commonDialogBean);
        commondialog.setCanceledOnTouchOutside(false);
        if(!result.equalsIgnoreCase(""))
            commondialog.show();
    }
    public void openContactUsFragment(){
        if(mFragmentNavigation!=null){
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
        }
    }
    public void openModule(ChapterTopicBean chapterTopicBean){
        if(mFragmentNavigation!=null){
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(chapterTopicBean,-100));
        }
    }
    public void pendingRegistrationFunctionality(){
        int size=list.size();

        // Because makeWholeList always adds a blank bean to an empty section, the real count is
        // read here rather than the list size. The
        // method also assumes list is non-empty and throws if onResume has not filled it yet.
        if(list.get(0).getTraCount()>0){
            adapter.expand(0);
        }else{
            // With no pending registrations the user goes to the verify-trainings screen instead
            // of an empty section.
            openVerifyTrainingFragment();
        }
    }

    /**
     * The registration type is "HTP" only when the H_T_P preference is true; onCreateView sets it
     * false, so "TP" is used unless the flag is changed later.
     */
    public void openRegistrationPage(ChapterTopicBean chapterTopicBean){
        Boolean htp= singleton.getSharedPreferences().getBoolean("H_T_P", false);
        Boolean tp=singleton.getSharedPreferences().getBoolean("T_P", false);
        String type="";
        if(htp){
            type="HTP";
        }else{
            type="TP";
        }
        RegistrationTrainingInstanceDialog r=new RegistrationTrainingInstanceDialog(getActivity(),chapterTopicBean.getTrnRefid(),chapterTopicBean
                .getVerifyRules(),this,chapterTopicBean.getTrbrefid(),type);
        r.show();
    }

    /**
     * Sends a register_training_instance request with a progress dialog and this fragment
     * attached. When offline, no request is made and only the no-connection notice is shown.
     */
    public void submitForm(JSONObject jsonObject){
        RequestBean bean = new RequestBean();
        bean.setActivity(getActivity());
        bean.setJsonRequest(jsonObject);
        bean.setMethod("register_training_instance");
        bean.setDialogShow(true);
        bean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            NetworkCallForHomeScreen asyncTask = new NetworkCallForHomeScreen(bean, getActivity());
            asyncTask.execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Refreshes the training count on the host before looking at the reply, even when bean is
     * null. The host must be a BaseHomeActivity, or the cast throws. A success reply shows its
     * message in a dialog that carries the distinct training states when popUp is true, or in a
     * toast otherwise. Any other status may need an app update or be a failure.
     */
    public void responseForRegisterTrainingInstances(ClassesSubjectContainerBean bean) {
        ((BaseHomeActivity)getActivity()).updateTrainingCount();
        if (bean != null) {
            if (bean.getStatus().equalsIgnoreCase("success")) {
                ArrayList<Integer> s = expandStates(bean);
                if (bean.getPopUp()!=null && bean.getPopUp()) {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(bean.getMessage());
                    commonDialogBean.setOkText(getResources().getString(R.string.ok));
                    commonDialogBean.setDialogSequence(3);
                    commonDialogBean.setFragment(this);
                    commonDialogBean.setObject(s);
                    CommonDialog successRegistrationAlert = new CommonDialog(getActivity(), commonDialogBean);
                    successRegistrationAlert.setCanceledOnTouchOutside(false);

                    successRegistrationAlert.show();
                } else {
                    ToastLayout.show(getActivity(), bean.getMessage(), ToastLayout.sDuration);
                }

            }else if(bean.getNeedAppUpdate() != null && bean.getNeedAppUpdate()) {
                // The update dialog appears only with a non-blank update message; without one the
                // plain message is shown as a toast.
                if(bean.getNeedAppUpdate() != null && bean.getNeedAppUpdate()
                        && bean.getAppUpdateMsg() != null && !bean.getAppUpdateMsg().toString().trim().equalsIgnoreCase("")){
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(bean.getAppUpdateMsg());
                    commonDialogBean.setOkText(getResources().getString(R.string.ok));
                    commonDialogBean.setCancelText("");
                    commonDialogBean.setDialogSequence(6);
                    commonDialogBean.setFragment(this);
                    CommonDialog successRegistrationAlert = new CommonDialog(getActivity(), commonDialogBean);
                    successRegistrationAlert.setCanceledOnTouchOutside(false);
                    successRegistrationAlert.show();
                } else{
                    ToastLayout.show(getActivity(), bean.getMessage(), ToastLayout.sDuration);
                }
            } else {
                // A failed registration with popUp set offers contact-us and cancel buttons;
                // otherwise its message is only toasted.
                if (bean.getPopUp()!=null && bean.getPopUp()) {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(bean.getMessage());
                    commonDialogBean.setOkText(getResources().getString(R.string.contact_us));
                    commonDialogBean.setCancelText(getResources().getString(R.string.cancel));
                    commonDialogBean.setDialogSequence(4);
                    commonDialogBean.setFragment(this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();
                } else {
                    ToastLayout.show(getActivity(), bean.getMessage(), ToastLayout.sDuration);
                }
            }
        }
    }
    /**
     * Collects the distinct server training states across all topics of all subjects, in
     * first-seen order. States 2, 2, 3 give [2, 3]. The size check is redundant with the contains
     * check, because an empty list contains nothing.
     */
    private ArrayList<Integer> expandStates(ClassesSubjectContainerBean bean){
        ArrayList<Integer> integers=new ArrayList<>();
        for(int i=0; i<bean.getClassesSubjectBeans().size(); i++){

            for(int j=0; j<bean.getClassesSubjectBeans().get(i).getTopicList().size(); j++){

                int state=bean.getClassesSubjectBeans().get(i).getTopicList().get(j).getServerTrainingState();
                if(integers.size()==0){
                    integers.add(state);
                }else if(!integers.contains(state)){
                    integers.add(state);
                }
            }
        }
       return integers;
    }
    public void openParticipantPage(ChapterTopicBean chapterTopicBean ){
        if(mFragmentNavigation!=null){
            mFragmentNavigation.pushFragment(ParticipantsInTrainingFragment.newInstance(chapterTopicBean.getTrbrefid(),false));
        }
    }

    public void openVerifyTrainingFragment(){
        if(mFragmentNavigation!=null){
            mFragmentNavigation.pushFragment(VerifiyTrainingsFragment.newInstance(null,this));
        }
    }

    public void openRegistrationTrainingFragment(String deptOrType){
        if(mFragmentNavigation!=null){
            mFragmentNavigation.pushFragment(TrainingRegistrationHomeFragment.newInstance(deptOrType));
        }
    }

    public void openPretest(ChapterTopicBean chapterTopicBean){
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent i=new Intent(getActivity(), WebViewFormSubmitActivity.class);
            i.putExtra("feedbackurl", chapterTopicBean.getTrainingPreUrl());
            i.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
            i.putExtra("title", getResources().getString(R.string.pre_test));
            startActivity(i);

        } else {
            Utils.noInternetConnection(getActivity());
        }
    }
    public void openReissueCerti(){
        Intent i =new Intent(getActivity(), RequestCallBackActivity.class);
        startActivity(i);
    }

    /**
     * Collapses the pending section and rebuilds the list, then opens sections by state. The
     * object must be an ArrayList of Integer, such as the one expandStates builds. State 2 opens
     * tab 3 (ongoing), state 3 opens tab 2 (upcoming), and state 1 opens nothing.
     */
    public void navigateToTrainingHomePage(Object object){
        closeTab(1);
        updateUiForCertificateStates();
        if(singleton.getUpAndOnGoiningTraFragment()!=null){
            if(singleton.getUpAndOnGoiningTraFragment() instanceof UpAndOnGoiningTraFragment) {
                ArrayList<Integer> arrayList = (ArrayList<Integer>)object;

                for(int i=0; i<arrayList.size(); i++){
                    if(arrayList.get(i)==1) {

                    } else if(arrayList.get(i)==2) {
                        singleton.getUpAndOnGoiningTraFragment().openTab(3);
                    }else if(arrayList.get(i)==3){
                        singleton.getUpAndOnGoiningTraFragment().openTab(2);
                    }
                }

                ((BaseHomeActivity)singleton.getHomeScreen()).showAnimationForRegistration();
            }
        }
    }
    /**
     * Unlike the test and feedback forms, the certificate screen starts with no connectivity
     * check.
     */
    public void openCerti(ChapterTopicBean chapterTopicBean ){

        Intent i=new Intent(getActivity(), ViewCertificateActivity.class);
        i.putExtra("endDate", chapterTopicBean.getEndDate());
        i.putExtra("trbrefid", chapterTopicBean.getTrbrefid());
        i.putExtra("chapterid", chapterTopicBean.getCtrid());
        getActivity().startActivity(i);
    }
    /**
     * Reuses the pre-test web form flow with the post-test URL and title.
     */
    public void openPosttest(ChapterTopicBean chapterTopicBean){
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent i=new Intent(getActivity(), WebViewFormSubmitActivity.class);
            i.putExtra("feedbackurl", chapterTopicBean.getTrainingPostUrl());
            i.putExtra("trbrefid",chapterTopicBean.getTrbrefid());
            i.putExtra("title",getResources().getString(R.string.post_test));
            startActivity(i);

        } else {
            Utils.noInternetConnection(getActivity());
        }
    }
    /**
     * Same web form screen as the tests, loaded with the feedback form URL.
     */
    public void openFeedback(ChapterTopicBean chapterTopicBean){
        if (ConnectionStatus.isInternetOn(getActivity())) {
            Intent i=new Intent(getActivity(), WebViewFormSubmitActivity.class);
            i.putExtra("feedbackurl", chapterTopicBean.getFeedbackformUrl());
            i.putExtra("trbrefid",chapterTopicBean.getTrbrefid());
            i.putExtra("title",getResources().getString(R.string.feedback));
            startActivity(i);

        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter panel opens on resume only when batches are already selected.
        if (selectedBatch.size() == 0) {
            organisationListView.setVisibility(View.GONE);
            filterSelectIndicator.setBackgroundResource(R.drawable.gray_circle);
        } else {
            organisationListView.setVisibility(View.VISIBLE);
            filterSelectIndicator.setBackgroundResource(R.drawable.blue_circle);
        }

        // The chips and the list must be rebuilt before any expand call, so that the expanded
        // indexes point at the current sections.
        populateBatches();
        makeWholeList();
        adapter.update(list);
        // A stored value is a 1-based tab number, so 2 expands adapter index 1 (upcoming); 0 means
        // no request.
        int expandThisTab=singleton.getSharedPreferences().getInt(ConstantValues.WHICH_TAB_IN_ONGOING_AND_UPCOMING, 0);
        if(expandThisTab!=0){
            adapter.expand(expandThisTab - 1);
            singleton.getSharedPreferences().edit().putBoolean("Exapand_"+expandThisTab, true).commit();
        }
        // Resetting to 0 makes the tab request one-shot, so a later resume does not expand it
        // again.
        singleton.getSharedPreferences().edit().putInt(ConstantValues.WHICH_TAB_IN_ONGOING_AND_UPCOMING, 0).commit();
        // Reopens every section whose 0-based "Exapand_" flag is set; flag 0 opens tab 1.
        for(int i=0; i<3; i++){
            if(singleton.getSharedPreferences().getBoolean("Exapand_"+i, false)){
                openTab(i+1);
            }
        }
        tabFunctionality();
    }
    /**
     * Closes expanded sections that hold no trainings and, if needed, opens one that does. It
     * reads three entries of list, so makeWholeList must have run first.
     */
    private void tabFunctionality(){
        Boolean doThis = false;
        Boolean t1 = singleton.getSharedPreferences().getBoolean("Exapand_"+0, false);
        Boolean t2 = singleton.getSharedPreferences().getBoolean("Exapand_"+1, false);
        Boolean t3 = singleton.getSharedPreferences().getBoolean("Exapand_"+2, false);
        int counts1 = list.get(0).getTraCount();
        int counts2 = list.get(1).getTraCount();
        int counts3 = list.get(2).getTraCount();
        // stays true while no expanded tab holds any training
        Boolean noFilledTabOpen = true;
        if(t1){
            if(counts1==0){
                closeTab(1);
            }else{
                noFilledTabOpen=false;
            }
        }
        if(t2){
            if(counts2==0){
                closeTab(2);
            }else{
                noFilledTabOpen=false;
            }
        }
        // doThis becomes true when ongoing is collapsed, or is expanded but empty, and no other
        // expanded section has trainings. Example: only pending is flagged and it is empty. It
        // closes, noFilledTabOpen stays true, ongoing is not flagged, so doThis is true.
        if(t3){
            if(counts3==0){
                closeTab(3);
                doThis=noFilledTabOpen;
            }
        }else{
            doThis=noFilledTabOpen;
        }
        // The fallback opens the last non-empty section, trying ongoing, then upcoming, then
        // pending. When all three counts are 0 it shows the not-registered dialog instead. With
        // counts 0, 2, 5 it opens tab 3.
        if(doThis){
            if(counts3>0){
                openTab(3);
            }else if(counts2>0){
                openTab(2);
            }else if(counts1>0){
                openTab(1);
            }else{
            {
                CommonDialogBean commonDialogBean=new CommonDialogBean();
                commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
                commonDialogBean.setMainText(Utils.getStringFromId(getActivity(), R.string.you_are_not_registered_for_any_trainings));
                commonDialogBean.setOkText(getResources().getString(R.string.ok));
                commonDialogBean.setCancelText(getResources().getString(R.string.cancel));
                commonDialogBean.setDialogSequence(5);
                commonDialogBean.setFragment(this);
                rdialog =new CommonDialog(getActivity(), commonDialogBean);
                rdialog.show();
            }

            }
        }
    }

    /**
     * Returns null until tabFunctionality has shown the not-registered dialog.
     */
    public CommonDialog getRdialog() {
        return rdialog;
    }

    /**
     * Same rebuild sequence as onResume without the tab handling; all three steps are needed for
     * the screen to show fresh data.
     */
    public void updateUiForCertificateStates() {
        populateBatches();
        makeWholeList();
        adapter.update(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_missing_trainings:
                EduposseApplication.getInstance().trackEvent("TRAINING HOME SCREEN", "HOME ACTION TRAINING", "MISSING TRAININGS");
                openRegistrationTrainingFragment("TR");
                break;
            case R.id.rl_filter:
                EduposseApplication.getInstance().trackEvent("TRAINING HOME SCREEN", "HOME ACTION TRAINING", "FILTER");
                // The filter row opens or closes the batch panel depending on whether it is
                // showing now.
                if (organisationListView.getVisibility() == View.VISIBLE) {
                    com.lantemex.util.Utils.collapse(organisationListView);
                } else {
                    com.lantemex.util.Utils.expand(organisationListView);
                }
                break;
        }
    }
    /**
     * Takes a 1-based tab number and ignores 0; openTab(3) expands adapter index 2, the ongoing
     * section.
     */
    public void openTab(int i) {
        if(i!=0){
            adapter.expand(i - 1);
        }
    }
    /**
     * Same 1-based numbering as openTab, with 0 ignored.
     */
    public void closeTab(int i) {
        if(i!=0){
        adapter.collapse(i-1);
        }
    }
}
