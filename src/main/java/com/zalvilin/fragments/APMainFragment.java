/*
 * Shows one annual planner and its enrollment flow inside a fragment stack. The planner passed in
 * the arguments identifies which planner to load, and settingUI reloads the full planner from the
 * local database each time it runs. On each pass it works out book, chapter and competency counts
 * and completion percentages per chapter and per slice, writes chapter progress back, and hands
 * the result to the list adapter. The enroll button checks the registration date, builds a
 * registration payload and opens the verification screen or an app update prompt. Network requests
 * carry this fragment in their RequestBean, and responseForRegisterTrainingInstances handles the
 * registration reply and rebuilds the list.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.AnnualPlannerNewAdapter;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.AppUpdateClass;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.RegisterationExtraKeys;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its inflated view across view re-creation, so setup in onCreateView runs once per fragment
 * instance, not once per view.
 */
public class APMainFragment extends BaseFragment {
    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.tv_enroll)
    TextView enroll;

    @BindView(R.id.search_layout)
    View searchLayout;


    /**
     * Created on the first settingUI pass that finds a planner; later passes call update on the
     * same adapter.
     */
    private AnnualPlannerNewAdapter adapter;
    /**
     * The first holds the argument bean (its ids and name); the second is the database copy
     * reloaded by every settingUI, on which counts and progress are set.
     */
    private AnnualPlannerBean annualPlannerBeanCombination, annualPlannerBean;

    /**
     * Cached so a second onCreateView returns the same hierarchy and bound widgets instead of
     * inflating and binding again.
     */
    private View view;
    private View errorScreen;
    private TextView tryAgain;
    private Singleton singleton;


    /**
     * The bean is stored as Serializable under "bean" and read back in onCreateView, so the
     * planner must be passed through here.
     */
    public static APMainFragment newInstance(AnnualPlannerBean annualPlannerBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", annualPlannerBean);
        APMainFragment threeTabsFragment = new APMainFragment();
        threeTabsFragment.setArguments(bundle);
        return threeTabsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and wires listeners; later calls skip all of this
        // and return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_chapter_resources, container, false);
            ButterKnife.bind(this, view);
            Bundle bundle = getArguments();
            if (bundle != null) {
                annualPlannerBeanCombination = (AnnualPlannerBean) bundle.getSerializable("bean");
            }
            singleton = Singleton.getReferenceProvider(getActivity());
            // Registers this instance in the shared Singleton so other code can reach it.
            singleton.setApMainFragment(APMainFragment.this);

            ((BaseHomeActivity) getActivity()).updateToolbarTitle(annualPlannerBeanCombination.getApname());
            // settingUI and listener use the ButterKnife-bound views, so they must run after the
            // bind above.
            settingUI();
            listener();
            errorScreen = view.findViewById(R.id.error_layout);
            tryAgain = (TextView) view.findViewById(R.id.try_again);
            // The error screen's button leaves the screen by a back press; it does not retry the
            // load.
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true, "Notification", null);
        ((BaseHomeActivity) getActivity()).updateToolbarTitle(annualPlannerBeanCombination.getApname());
        // Runs the full reload again, so progress changed on screens pushed from here shows up
        // when the user comes back.
        settingUI();
    }


    private void listener() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens with the argument bean, not the database copy.
                APSearchComptenciesFragment fragment = APSearchComptenciesFragment.newInstance(annualPlannerBeanCombination);
                mFragmentNavigation.pushFragment(fragment);
            }
        });
    }

    /**
     * The enroll button is hidden even when neither bean is loaded yet, so a later settingUI pass
     * with a trbrefid below 1 can show it again.
     */
    public void hideEnrollmntBtn(int trbrefid) {

        if (enroll != null) {
            enroll.setVisibility(View.GONE);
        }
        // Only a trbrefid below 1 is filled in; a positive one stays. For example 0 becomes the
        // passed 57, while 12 stays 12.
        if (annualPlannerBeanCombination != null) {
            if (annualPlannerBeanCombination.getTrbrefid() < 1) {
                annualPlannerBeanCombination.setTrbrefid(trbrefid);
            }
        }
        if (annualPlannerBean != null) {
            if (annualPlannerBean.getTrbrefid() < 1) {
                annualPlannerBean.setTrbrefid(trbrefid);
            }
        }
    }


    /**
     * Asks the server for this planner. Online, it sends the request and clears the error screen;
     * offline, it falls back to the local copy.
     */
    public void hitForAnnualPlanner(DirtyFlagClass dirtyFlagClass) {
        RequestBean requestBean = new RequestBean();
        JSONObject obj = new JSONObject();
        try {
            requestBean.setMethod("refresh_class_and_subject_table_annual_planner");
            requestBean.setDirtyFlagClass(dirtyFlagClass);

            obj.putOpt("opcode", "cl-get-single-ap-for-user");
            obj.put("initiatedfrom", "HOME-SCREEN");
            obj.put("appName", "EPMOB1.0");
            obj.put("apikey", "YOUR_API_KEY");
            // Both ids come from the argument bean, so an enrollment set by
            // responseForRegisterTrainingInstances is sent here.
            obj.put("trbrefid", annualPlannerBeanCombination.getTrbrefid());
            obj.put("trnrefid", annualPlannerBeanCombination.getTrnrefid());
            obj.put("version", 0);

        } catch (JSONException e) {
            // A JSONException is only logged; the request still goes out with the keys added
            // before the failure.
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(obj);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        requestBean.setDialogText(getActivity().getResources().getString(R.string.updating_your_teacher_tools));
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            // Called only when the request was actually started.
            dirtyFlagClass.canHit(false);

        } else {
            // Offline: the error screen shows only if no local planner exists; otherwise the user
            // gets the no-internet notice and the local data is shown.
            annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
            if (annualPlannerBean == null) {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            } else {
                Utils.noInternetConnection(getActivity());
                settingUI();
            }

        }
    }

    public void resinitializeWholeUI(){

        // Same lookup settingUI does again inside itself; here it only decides whether the error
        // screen is shown.
        annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
            if (annualPlannerBean == null) {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            } else {
                ErrorMessage.setErrorScreen(errorScreen, false, "");
                settingUI();
            }
    }
    /**
     * Walks slice, then book, then chapter, then competency. Per chapter it sums posts from the
     * module groups in the database, stores the chapter percentage and persists it. It then sets
     * the slice's totals and percentage. Nothing is drawn when no local planner exists.
     */
    private void settingUI() {

        annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);

        if (annualPlannerBean != null) {
            for (int i = 0; i < annualPlannerBean.getSliceBeans().size(); i++) {
                AnnualPlannerSliceBean annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(i);
                // Book count is the slice's book list size; chapter and competency totals build up
                // in the loops below.
                int bookCountTotal = annualPlannerSliceBean.getSliceBookBeans().size(), chaptercountTotal = 0, compTotal = 0;
                int totalpostsCompleted = 0, totalPosts = 0;
                for (int j = 0; j < annualPlannerSliceBean.getSliceBookBeans().size(); j++) {
                    AnnualPlannerSliceBookBean annualPlannerSliceBookBean = annualPlannerSliceBean.getSliceBookBeans().get(j);
                    chaptercountTotal = chaptercountTotal + annualPlannerSliceBookBean.getvChaptersBeans().size();
                    for (int k = 0; k < annualPlannerSliceBookBean.getvChaptersBeans().size(); k++) {
                        AnnualPlannerVChaptersBean annualPlannerVChaptersBean = annualPlannerSliceBookBean.getvChaptersBeans().get(k);

                        for (int l = 0; l < annualPlannerVChaptersBean.getCompentencyBeans().size(); l++) {
                            // Blank or whitespace-only competencies are not counted.
                            if (!annualPlannerVChaptersBean.getCompentencyBeans().get(l).getCompetency().toString().trim().equalsIgnoreCase("")) {
                                compTotal = compTotal + 1;
                            }
                        }
                        int chappostsCompleted = 0;
                        int totalChapPosts = 0;
                        // Module groups for this chapter, looked up by trbrefid, aprefid, slice
                        // and the chapter's book label, name, bookrefid and rcmrefid.
                        SubjectTopicFeedBean studyPlanCardBean = new AccessDatabaseTables().getAllModulesAnnualPlanner(getActivity(), 0, annualPlannerBean.getTrbrefid(), annualPlannerBean.getAprefid(), annualPlannerSliceBean.getSlicerefid(), annualPlannerVChaptersBean.getBookLabel(), annualPlannerVChaptersBean.getName(), annualPlannerVChaptersBean.getBookrefid(), annualPlannerVChaptersBean.getRcmrefid());
                        for (int m = 0; m < studyPlanCardBean.getGroupList().size(); m++) {
                            // Completed posts come from the seen count per group id; totals from
                            // each group's own post count.
                            chappostsCompleted = chappostsCompleted + new AccessDatabaseTables().getTotalHasSeenCountFromLPFeedsTable(getActivity(), studyPlanCardBean.getGroupList().get(m).getGroupId());
                            totalChapPosts = totalChapPosts + studyPlanCardBean.getGroupList().get(m).getTotalpost();
                            // An assessment counts as one more post; state 2 marks it as completed
                            if (studyPlanCardBean.getGroupList().get(m).getHasassessment() == 1 || studyPlanCardBean.getGroupList().get(m).getHasassessment() == 2) {
                                totalChapPosts = totalChapPosts + 1;
                                if (studyPlanCardBean.getGroupList().get(m).getHasassessment() == 2) {
                                    chappostsCompleted = chappostsCompleted + 1;
                                }
                            }
                        }
                        totalpostsCompleted = totalpostsCompleted + chappostsCompleted;
                        totalPosts = totalPosts + totalChapPosts;
                        // Example: 3 of 8 posts gives 37.5, stored as 37 only if above the saved
                        // value, so progress never goes down. With 0 of 0 the result is NaN, which
                        // compares false, so the saved value stays.
                        double completionProgress = ((double) chappostsCompleted / (double) totalChapPosts) * 100;
                        if (completionProgress > annualPlannerVChaptersBean.getCompletionprogress()) {
                            annualPlannerVChaptersBean.setCompletionprogress((int) completionProgress);
                        }
                        // Written for every chapter on every pass, whether or not the value
                        // changed.
                        new AccessDatabaseTables().updateCompleteionProgressInComptencies(getActivity(), annualPlannerVChaptersBean);
                    }
                }

                // Slice percentage uses sums over all its chapters. For example 3/8 and 5/12 give
                // 8/20, which is 40, not the mean of the two chapter figures.
                double completionProgress = ((double) totalpostsCompleted / (double) totalPosts) * 100;
                if (completionProgress > annualPlannerSliceBean.getCompletionprogress()) {
                    annualPlannerSliceBean.setCompletionprogress((int) completionProgress);
                }

                annualPlannerSliceBean.setBookCount(bookCountTotal);
                annualPlannerSliceBean.setChapterCount(chaptercountTotal);
                annualPlannerSliceBean.setCompCount(compTotal);

            }
            // The adapter keeps a reference to this fragment; its clicks come back through
            // openModule, openCompentency and the other open methods.
            if (adapter == null) {
                adapter = new AnnualPlannerNewAdapter(getContext(), annualPlannerBean, APMainFragment.this);
                listview.setAdapter(adapter);
            } else {
                adapter.update(annualPlannerBean);
            }

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listview.getLayoutParams();
            // Only a trbrefid below 1 shows the enroll button; a positive one hides it.
            if (annualPlannerBean.getTrbrefid() < 1) {
                enroll.setVisibility(View.VISIBLE);
            } else {
                enroll.setVisibility(View.GONE);
            }
            listview.setLayoutParams(marginLayoutParams);
            listview.requestLayout();

            // The click handler reads the planner from the tag, so a click always uses the bean
            // from the latest pass.
            enroll.setTag(annualPlannerBean);
            enroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnnualPlannerBean tagAnnualPlannerBean = (AnnualPlannerBean) view.getTag();
                    // The registration end date is parsed as "yyyy-MM-dd HH:mm:ss" in the
                    // Asia/Calcutta zone.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                    sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    Date dateToCheck = Calendar.getInstance().getTime();
                    try {
                        // If parsing fails, dateToCheck stays at the moment it was taken. The
                        // later "now" below is not before it, so the late-registration toast
                        // shows.
                        dateToCheck = sdf.parse(tagAnnualPlannerBean.getRegedate());
                    } catch (Exception e) {
                    }

                    // Enrollment goes on only while now is before the registration date, and then
                    // only when online.
                    if (Calendar.getInstance().getTime().before(dateToCheck)) {
                        if (ConnectionStatus.isInternetOn(getActivity())) {
                            validateForEnrollment(tagAnnualPlannerBean);
                        } else {
                            Utils.noInternetConnection(getActivity());
                        }
                    } else {

                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.sorry_you_are_late_registration_over), ToastLayout.sDuration);
                    }
                }
            });
        }
    }

    /**
     * Builds the payload first, then picks a path. Either it enrolls directly, or it prompts for
     * an app update, or it opens the verification screen with the payload and the planner's ids.
     */
    private void validateForEnrollment(AnnualPlannerBean tagAnnualPlannerBean) {
        String payload = getPayloadForHitForEnrolling(tagAnnualPlannerBean);
        // The user id comes from shared preferences, with 0 if none was saved.
        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmRefId);
        Boolean needDifferentScreen = false;
        String profileBits = tagAnnualPlannerBean.getProfilebits();
        if (profileInformationBean != null && profileBits.trim().length() > 0) {
            for (int i = 0; i < profileBits.length(); i++) {
                if (i == 0) {
                    if (profileBits.charAt(0) == '1') {
                        if (profileInformationBean.getStateid() <= 0 || profileInformationBean.getDistrictid() <= 0) {
                            needDifferentScreen = true;
                        }
                    }
                } else if (i == 1) {
                    if (profileBits.charAt(1) == '1') {
                        if (profileInformationBean.getDistrictzoneid() <= -2 || profileInformationBean.getClusterId() <= -2) {
                            needDifferentScreen = true;
                        }
                    }
                } else if (i == 2) {
                    if (profileBits.charAt(2) == '1') {
                        if (profileInformationBean.getDesignationid() <= -2) {
                            needDifferentScreen = true;
                        }
                    }
                } else if (i == 3) {
                    if (profileBits.charAt(3) == '1') {
                        if (profileInformationBean != null && profileInformationBean.getSchoolname() != null && profileInformationBean.getSchoolname().toString().trim().length() == 0) {
                            needDifferentScreen = true;
                        }
                    }
                }
            }
        }

        // Enrollment always goes through the verification screen
        needDifferentScreen = true;
        if (profileInformationBean != null && profileInformationBean.getFirstname() != null && !profileInformationBean.getFirstname().trim().equalsIgnoreCase("") && !needDifferentScreen) {
            Intent intent = new Intent();
            intent.putExtra("verifyrules", payload);
            hitForEnrolling(intent);
        } else {
            int versionCode = 0;
            try {
                // If reading the package info fails, versionCode stays 0. Then any required
                // nonzero version is higher and the update prompt wins.
                versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }
            // The update prompt needs all three: the update flag, a nonzero required version, and
            // an installed version below it.
            if (tagAnnualPlannerBean.getAppUpdateRequire() && tagAnnualPlannerBean.getAppVersionNumber()!=0  &&  versionCode < tagAnnualPlannerBean.getAppVersionNumber()) {
                new AppUpdateClass(getActivity()).updateApplication(false);
            } else {
                Intent intent = new Intent(getActivity(), EnrollVerifyActivity.class);
                // The verification screen gets the required-profile bits, the ids, the prepared
                // payload and "AP_MAIN_FRAGMENT" as the calling screen.
                intent.putExtra("bitsForValidation", tagAnnualPlannerBean.getProfReqBits());
                intent.putExtra("trnrefid", tagAnnualPlannerBean.getTrnrefid());
                intent.putExtra("trbrefid", tagAnnualPlannerBean.getTrbrefid());
                intent.putExtra("verifyrules", payload);
                intent.putExtra("enroll", true);
                intent.putExtra("SCREEN", "AP_MAIN_FRAGMENT");
                if (tagAnnualPlannerBean.getHasCertificate()) {
                    // The certificate extra is added only when the planner has one; otherwise it
                    // is absent.
                    intent.putExtra("certificate", true);
                }

                if (ConnectionStatus.isInternetOn(getActivity())) {
                    ((BaseHomeActivity) getActivity()).startActivityForResult(intent, 8802);
                } else {
                    Utils.noInternetConnection(getActivity());
                }
            }
        }
    }


    /**
     * Builds the registration request JSON from the planner's ids and access code plus the profile
     * stored for this user and training. If any step throws, the empty string is returned.
     */
    private String getPayloadForHitForEnrolling(AnnualPlannerBean tagAnnualPlannerBean) {
        int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmRefId, tagAnnualPlannerBean.getTrnrefid());
        JSONObject jsonObject = new JSONObject();
        String payload = "";
        try {
            jsonObject.put("opcode", "cl-ap-register-user-v3");
            jsonObject.put("trnrefid", tagAnnualPlannerBean.getTrnrefid());
            jsonObject.put("aprefid", tagAnnualPlannerBean.getAprefid());
            jsonObject.put("accesscode", tagAnnualPlannerBean.getAccesscode());
            jsonObject.put("path", "AP");
            jsonObject.put("staterefid", profileInformationBean.getStateid());
            jsonObject.put("districtRefId", profileInformationBean.getDistrictid());
            jsonObject.put("zonerefid", profileInformationBean.getDistrictzoneid());
            // Further profile fields are merged in by RegisterationExtraKeys, which returns the
            // JSON used from here on.
            jsonObject = RegisterationExtraKeys.getJSonForEnrolment(jsonObject, profileInformationBean);


            payload = jsonObject.toString();
        } catch (Exception e) {
        }
        return payload;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void openModule(AnnualPlannerBean annualPlannerbean, AnnualPlannerSliceBean annualPlannerSliceBean, AnnualPlannerSliceBookBean annualPlannerSliceBookBean, AnnualPlannerVChaptersBean annualPlannerVChaptersBean) {
        if (mFragmentNavigation != null) {
            // Nothing happens when no navigation host is attached.
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(annualPlannerbean, annualPlannerSliceBean, annualPlannerSliceBookBean, annualPlannerVChaptersBean));
        }
    }

    public void openCompentency(int slicerefid, int bookrefid, String bookName, String levelName, String modeOfLearningRefName, String schoolName, int trbrefid, int aprefid, int apslicerefid) {
        if (mFragmentNavigation != null) {
            // The planner name comes from the database copy, so a settingUI pass must have found a
            // planner first.
            mFragmentNavigation.pushFragment(APBookCompentencyFragment.newInstance(slicerefid, bookrefid, bookName, levelName, modeOfLearningRefName, schoolName, trbrefid, aprefid, apslicerefid, annualPlannerBean.getApname()));
        }
    }

    /**
     * Sends the registration using the payload in the "verifyrules" extra. The state, district and
     * zone values are read again from the stored profile and replace those already in it.
     */
    public void hitForEnrolling(Intent data) {
        JSONObject obj = new JSONObject();
        try {
            // If parsing throws, obj stays the empty object; if a later step throws, obj keeps
            // whatever was built so far. Either way the request below is still sent.
            obj = new JSONObject(data.getStringExtra("verifyrules"));
            int trnRefId = obj.getInt("trnrefid");
            int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", 0);
            ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmRefId, trnRefId);
            obj.put("staterefid", profileInformationBean.getStateid());
            obj.put("districtRefId", profileInformationBean.getDistrictid());
            obj.put("zonerefid", profileInformationBean.getDistrictzoneid());
            obj = RegisterationExtraKeys.getJSonForEnrolment(obj, profileInformationBean);
        } catch (Exception e) {
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(obj);
        // The method name marks this request as a registration; the reply is expected in
        // responseForRegisterTrainingInstances.
        requestBean.setMethod("register_annual_planner");
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);

        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(APMainFragment.this));
        }
    }

    public void openApDetailsFragment(AnnualPlannerSliceBean slice, AnnualPlannerBean annualPlannerBean) {
        if (mFragmentNavigation != null) {
            APDetailsFragment mainAp = APDetailsFragment.newInstance(slice, annualPlannerBean);
            mFragmentNavigation.pushFragment(mainAp);
        }
    }

    public void openApCompFragment(AnnualPlannerSliceBean annualPlannerSliceBean, AnnualPlannerBean annualPlannerBean) {
        if (mFragmentNavigation != null) {
            // The webview gets the argument bean and only the slice's id; the second parameter is
            // not passed on.
            APWebviewFragment mainAp = APWebviewFragment.newInstance(annualPlannerBeanCombination, annualPlannerSliceBean.getSlicerefid());
            mFragmentNavigation.pushFragment(mainAp);
        }
    }

    /**
     * Handles the registration reply. On success it copies the new trbrefid, updates the base
     * fragment and rebuilds the list, then shows the message. On failure it shows an update
     * dialog, a contact-us dialog, the message, or a slow-connection text.
     */
    public void responseForRegisterTrainingInstances(ClassesSubjectContainerBean classesSubjectContainerBean) {
        if (singleton == null) {
            // singleton is set only in onCreateView, so it is fetched here if that has not run.
            singleton = Singleton.getReferenceProvider(getActivity());
        }
        if (classesSubjectContainerBean != null) {
            Activity activity = getActivity();
            String status = classesSubjectContainerBean.getStatus();
            // A null status would throw here; the bean itself is checked above.
            if (status.equalsIgnoreCase("success")) {
                if (classesSubjectContainerBean.getAnnualPlannerBeans() != null && classesSubjectContainerBean.getAnnualPlannerBeans().size() > 0) {
                    for (int i = 0; i < classesSubjectContainerBean.getAnnualPlannerBeans().size(); i++) {
                        // Entries are matched by aprefid; the first match sets trbrefid and the
                        // loop stops.
                        if (classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getAprefid() == annualPlannerBeanCombination.getAprefid()) {
                            annualPlannerBeanCombination.setTrbrefid(classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getTrbrefid());
                            break;
                        }
                    }

                }
                // Only a positive trbrefid tells the base fragment to hide its enroll buttons.
                if (annualPlannerBeanCombination.getTrbrefid() > 0) {
                    if (singleton == null) {
                        singleton = Singleton.getReferenceProvider(getActivity());
                    }
                    if (singleton != null && singleton.getApBaseFragment() instanceof APBaseFragment) {
                        ((APBaseFragment) singleton.getApBaseFragment()).hideEnrollments(annualPlannerBeanCombination.getTrbrefid());
                    }

                }
                // Reloads from the database, so enroll visibility follows the stored trbrefid, not
                // the one just set on the argument bean.
                settingUI();
                if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp()) {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    // Sequence 1 is the single-button success alert handled by CommonDialog with
                    // this fragment.
                    commonDialogBean.setDialogSequence(1);
                    commonDialogBean.setFragment(this);

                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();
                    // Training cards are refreshed only in the popup case, and need a training
                    // base fragment registered in the Singleton.
                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                } else {
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                }

            } else {
                if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate()) {
                    // The update dialog needs a non-blank update message. Otherwise the server
                    // message is used, and if that is empty too, the slow-connection text.
                    if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate() && classesSubjectContainerBean.getAppUpdateMsg() != null && !classesSubjectContainerBean.getAppUpdateMsg().toString().trim().equalsIgnoreCase("")) {
                        CommonDialogBean commonDialogBean = new CommonDialogBean();
                        commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                        commonDialogBean.setMainText(classesSubjectContainerBean.getAppUpdateMsg());
                        commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                        // An empty cancel text goes with sequence 3, the update alert.
                        commonDialogBean.setCancelText("");
                        commonDialogBean.setDialogSequence(3);
                        commonDialogBean.setFragment(this);

                        CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.show();
                    } else if (classesSubjectContainerBean.getMessage() != null && !classesSubjectContainerBean.getMessage().equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                    } else {
                        String messageTobeShown = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                        ToastLayout.show(getActivity(), messageTobeShown + "", ToastLayout.sDuration);
                    }
                } else {

                    // Failures without an update flag can open a dialog offering contact us or
                    // cancel, as sequence 2.
                    if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp()) {
                        CommonDialogBean commonDialogBean = new CommonDialogBean();
                        commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                        commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                        commonDialogBean.setOkText(activity.getResources().getString(R.string.contact_us));
                        commonDialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                        commonDialogBean.setDialogSequence(2);
                        commonDialogBean.setFragment(this);
                        CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.show();
                    } else if (classesSubjectContainerBean.getMessage() != null && !classesSubjectContainerBean.getMessage().equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                    } else {
                        String messageTobeShown = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                        ToastLayout.show(getActivity(), messageTobeShown + "", ToastLayout.sDuration);
                    }
                }
            }
        }
    }
}
