/*
 * Shows one annual planner as an HTML page in a WebView and handles enrollment in it. The page is
 * built from the locally stored planner, with each chapter's completion percentage refreshed
 * before rendering. onCreateView reads the planner and an optional slice id from the arguments,
 * registers the fragment with Singleton and calls settingUI, which reloads the planner from the
 * database, updates progress, filters slices and renders the HTML. Chapter links in the page open
 * a module screen for enrolled plans, while the enroll button checks the registration deadline and
 * leads to EnrollVerifyActivity or an app update. hitForAnnualPlanner and hitForEnrolling send
 * requests through NetworkCallForHomeScreen with this fragment attached, and
 * responseForRegisterTrainingInstances applies the enrollment result and renders the page again.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.classes.AppUpdateClass;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.DirtyFlagClass;
import com.zalvilin.classes.ErrorMessage;
import com.zalvilin.classes.HTMLConversionForAPSearchView;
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

public class APWebviewFragment extends BaseFragment {

    /**
     * Root view, kept across onCreateView calls so that inflation, binding and setup run only once
     * per fragment instance.
     */
    private View view;
    @BindView(R.id.content)
    WebView contentTxt;
    @BindView(R.id.tv_enroll)
    TextView enroll;
    @BindView(R.id.search_layout)
    View searchLayout;
    /**
     * Planner passed in through the arguments. It is the lookup key for every database read here
     * and carries the trbrefid that later updates fill in.
     */
    private AnnualPlannerBean annualPlannerBeanCombination;
    /**
     * Full planner read from the database. settingUI replaces it on every pass, so slices removed
     * from it do not affect the stored data or the argument bean.
     */
    private AnnualPlannerBean annualPlannerBean;
    private AnnualPlannerNewAdapter adapter;
    private TextView tryAgain;
    private View errorScreen;
    private Singleton singleton;
    /**
     * Zero means every slice is shown; a positive value keeps only the slice with that slicerefid
     * (see settingUI).
     */
    private int sliceRefid = 0;

    public APWebviewFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "bean" and "slicerefid" must match the ones read in onCreateView, or the fragment
     * starts with a null planner and slice id 0.
     */
    public static APWebviewFragment newInstance(AnnualPlannerBean bean1, int sliceRefid) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean1);
        args.putInt("slicerefid", sliceRefid);
        APWebviewFragment fragment = new APWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only when none is cached, so a fragment coming back from the back
        // stack reuses the same view with its listeners and page already in place.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ap_webview, container, false);
            ButterKnife.bind(this, view);

            Bundle bundle = getArguments();
            if (bundle != null) {
                annualPlannerBeanCombination = (AnnualPlannerBean) bundle.getSerializable("bean");
                sliceRefid = bundle.getInt("slicerefid");
            }

            // Registering the instance in Singleton lets other code reach this fragment, for
            // example to call hideEnrollmntBtn after an enrollment made elsewhere.
            singleton = Singleton.getReferenceProvider(getActivity());
            singleton.setApWebviewFragment(this);

            ((BaseHomeActivity) getActivity()).updateToolbarTitleWithSubTitle("" + getActivity().getResources().getString(R.string.all_comptencies),
                    "" + annualPlannerBeanCombination.getApname());

            // Renders from local data straight away, before any network refresh. settingUI does
            // not touch errorScreen, so it can run before errorScreen is looked up below.
            settingUI();

            listener();

            errorScreen = view.findViewById(R.id.error_layout);
            tryAgain = (TextView) view.findViewById(R.id.try_again);
            // On the error screen, "try again" leaves this screen instead of retrying the load.
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // The title, subtitle and menu are set again here because fragments pushed on top of this
        // one change them while it is hidden.
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true,
                "Notification", null);
        ((BaseHomeActivity) getActivity()).updateToolbarTitleWithSubTitle("" + getActivity().getResources().getString(R.string.all_comptencies),
                "" + annualPlannerBeanCombination.getApname());
    }

    private void listener() {
        // Opens the competency search for the same planner as a new fragment on the navigation
        // stack.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APSearchComptenciesFragment fragment = APSearchComptenciesFragment.newInstance(annualPlannerBeanCombination);
                mFragmentNavigation.pushFragment(fragment);
            }
        });
    }

    /**
     * Hides the enroll button and records the new trbrefid. A trbrefid is written only where the
     * bean has none yet (below 1), so an existing positive id is never overwritten.
     */
    public void hideEnrollmntBtn(int trbrefid) {
        if (enroll != null) {
            enroll.setVisibility(View.GONE);
        }

        if (annualPlannerBeanCombination != null && annualPlannerBeanCombination.getTrbrefid() < 1) {
            annualPlannerBeanCombination.setTrbrefid(trbrefid);
        }

        if (annualPlannerBean != null && annualPlannerBean.getTrbrefid() < 1) {
            annualPlannerBean.setTrbrefid(trbrefid);
        }
    }

    /**
     * Asks the server for this single planner, keyed by its trbrefid and trnrefid. The result is
     * handled under the method name "refresh_class_and_subject_table_annual_planner" with this
     * fragment attached, and the dirty flag travels with the request.
     */
    public void hitForAnnualPlanner(DirtyFlagClass dirtyFlagClass) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            requestBean.setMethod("refresh_class_and_subject_table_annual_planner");
            requestBean.setDirtyFlagClass(dirtyFlagClass);
            jsonRequest.putOpt("opcode", "cl-get-single-ap-for-user");
            jsonRequest.put("initiatedfrom", "HOME-SCREEN");
            jsonRequest.put("appName", "EPMOB1.0");
            jsonRequest.put("apikey", "YOUR_API_KEY");
            jsonRequest.put("trbrefid", annualPlannerBeanCombination.getTrbrefid());
            jsonRequest.put("trnrefid", annualPlannerBeanCombination.getTrnrefid());
            jsonRequest.put("version", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        requestBean.setDialogText(getActivity().getResources().getString(R.string.updating_your_teacher_tools));
        // When online, the error screen is hidden and canHit(false) is set as soon as the request
        // is queued, before its result arrives.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            NetworkCallForHomeScreen networkCallForHomeScreen = new NetworkCallForHomeScreen(requestBean, getActivity());
            networkCallForHomeScreen.execute();
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            dirtyFlagClass.canHit(false);
        } else {
            // When offline, the stored copy is used. With no stored copy the error screen is
            // shown; otherwise a no-connection notice appears and the page is rendered from the
            // database.
            annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
            if (annualPlannerBean == null) {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            } else {
                Utils.noInternetConnection(getActivity());
                settingUI();
            }
        }
    }

    /**
     * Re-renders from the database, showing the error screen only when no stored planner matches
     * the argument bean.
     */
    public void resinitializeWholeUI() {
        annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
        if (annualPlannerBean == null) {
            ErrorMessage.setErrorScreen(errorScreen, true, "");
        } else {
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            settingUI();
        }
    }

    private void settingUI() {
        // Each pass re-reads the planner, so progress values and slice filtering always start from
        // the stored state.
        annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
        if (annualPlannerBean != null) {
            // Slices are walked from the last index down so that remove(i) further down only
            // shifts entries that have already been visited. Progress is computed for every slice,
            // including ones that are then dropped from the view.
            for (int i = annualPlannerBean.getSliceBeans().size() - 1; i >= 0; i--) {
                AnnualPlannerSliceBean sliceBean = annualPlannerBean.getSliceBeans().get(i);
                for (int j = 0; j < sliceBean.getSliceBookBeans().size(); j++) {
                    AnnualPlannerSliceBookBean bookBean = sliceBean.getSliceBookBeans().get(j);
                    for (int k = 0; k < bookBean.getvChaptersBeans().size(); k++) {
                        AnnualPlannerVChaptersBean vChaptersBean = bookBean.getvChaptersBeans().get(k);
                        // for completion progress :

                        SubjectTopicFeedBean bean = new AccessDatabaseTables().getAllModulesAnnualPlanner(getActivity(),
                                0,
                                annualPlannerBean.getTrbrefid(),
                                annualPlannerBean.getAprefid(),
                                sliceBean.getSlicerefid(),
                                vChaptersBean.getBookLabel(),
                                vChaptersBean.getName(),
                                vChaptersBean.getBookrefid(),
                                vChaptersBean.getRcmrefid());

                        // The numerator counts seen posts plus one per passed assessment; the
                        // denominator counts all posts plus one per assessment. For two groups
                        // with 3 of 5 and 2 of 5 posts seen, where the first has hasassessment 2:
                        // completionPerc = 3+1+2 = 6 and denominator = 5+1+5 = 11.
                        int completionPerc = 0, denominator = 0;
                        for (int l = 0; l < bean.getGroupList().size(); l++) {
                            completionPerc += new AccessDatabaseTables().getTotalHasSeenCountFromLPFeedsTable(getActivity(),
                                    bean.getGroupList().get(l).getGroupId());
                            denominator += bean.getGroupList().get(l).getTotalpost();

                            // A hasassessment value of 1 or 2 adds the assessment to the total,
                            // and only 2 also counts it as done. Any other value leaves the
                            // assessment out of both sums.
                            if (bean.getGroupList().get(l).getHasassessment() == 1 || bean.getGroupList().get(l).getHasassessment() == 2) {
                                // means this module has the assessment
                                denominator += 1;

                                if (bean.getGroupList().get(l).getHasassessment() == 2) {
                                    completionPerc += 1;
                                }
                            }
                        }

                        // With the example above, 6/11*100 is about 54.5, which is stored as 54.
                        // If a chapter has no groups, 0.0/0.0 gives NaN, the comparison below is
                        // false and the stored progress stays the same.
                        double com = ((double) completionPerc / (double) denominator) * 100;
                        // Progress only ever rises here; a lower computed value never replaces a
                        // higher stored one.
                        if (com > vChaptersBean.getCompletionprogress()) {
                            vChaptersBean.setCompletionprogress((int) com);
                        }
                        // The chapter is written back on every pass, whether or not its progress
                        // changed.
                        new AccessDatabaseTables().updateCompleteionProgressInComptencies(getActivity(), vChaptersBean);

                    }
                }

                // With a slice id given, every slice except the matching one is dropped from the
                // in-memory planner before rendering.
                if (sliceRefid > 0) {
                    if (annualPlannerBean.getSliceBeans().get(i).getSlicerefid() != sliceRefid) {
                        annualPlannerBean.getSliceBeans().remove(i);
                    }
                }
            }

            // A trbrefid below 1 marks a plan the user has not enrolled in yet, so the enroll
            // button is shown. Positive values hide it.
            if (annualPlannerBean.getTrbrefid() < 1) {
                enroll.setVisibility(View.VISIBLE);
            } else {
                enroll.setVisibility(View.GONE);
            }

            // The HTML comes from the filtered planner, so a given slice id limits the page to
            // that slice.
            HTMLConversionForAPSearchView htmlConversionForAPSearchView = new HTMLConversionForAPSearchView(annualPlannerBean, getActivity());
            String htmlContent = htmlConversionForAPSearchView.convertToHtml();

            //setting to the webview
            contentTxt.getSettings().setJavaScriptEnabled(true);
            // The content is loaded with an empty base URL; links inside it are handled only
            // through shouldOverrideUrlLoading below.
            contentTxt.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
            contentTxt.setBackgroundColor(Color.TRANSPARENT);
            contentTxt.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                    // Only links containing ap_chapter.html are acted on. Because the method
                    // returns true for every URL, the WebView never navigates anywhere itself.
                    if (urlNewString.contains("ap_chapter.html")) {

                        Uri uri = Uri.parse(urlNewString);

                        // The link's query carries seven integer ids. They are used to read the
                        // planner, slice, book and chapter from the database rather than from the
                        // beans in memory.
                        int aprefid = Integer.parseInt(uri.getQueryParameter("aprefid"));
                        int trnrefid = Integer.parseInt(uri.getQueryParameter("trnrefid"));
                        int trarefid = Integer.parseInt(uri.getQueryParameter("trarefid"));
                        int trbrefid = Integer.parseInt(uri.getQueryParameter("trbrefid"));
                        int slicerefid = Integer.parseInt(uri.getQueryParameter("slicerefid"));
                        int bookrefid = Integer.parseInt(uri.getQueryParameter("bookrefid"));
                        int chapterid = Integer.parseInt(uri.getQueryParameter("chapterid"));

                        AnnualPlannerBean annualPlannerBean1 = new AccessDatabaseTables().getSingleAnnualPlanner(getActivity(), aprefid, trnrefid, trbrefid, trarefid);
                        AnnualPlannerSliceBean annualPlannerSliceBean = new AccessDatabaseTables().getSingleSlice(getActivity(), annualPlannerBean1, slicerefid);
                        AnnualPlannerSliceBookBean annualPlannerSliceBookBean = new AccessDatabaseTables().getSingleBook(getActivity(), annualPlannerBean1, slicerefid, bookrefid);
                        AnnualPlannerVChaptersBean annualPlannerVChaptersBean = new AccessDatabaseTables().getSingleChapter(getActivity(), annualPlannerBean1, slicerefid, bookrefid, chapterid);

                        // The module opens only when the freshly read planner has a positive
                        // trbrefid, meaning the user is enrolled; otherwise a toast asks the user
                        // to enroll first.
                        if (annualPlannerBean1.getTrbrefid() > 0) {
                            openModule(annualPlannerBean1, annualPlannerSliceBean, annualPlannerSliceBookBean, annualPlannerVChaptersBean);
                        } else {
                            ToastLayout.show(getActivity(), "" + getActivity().getResources().getString(R.string.please_enroll_the_chapter_first)
                                    , ToastLayout.sDuration);
                        }

                    }
                    return true;
                }
            });

            // The tag holds the planner built in this pass, so a click always uses the most
            // recently loaded bean.
            enroll.setTag(annualPlannerBean);
            enroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnnualPlannerBean annual = (AnnualPlannerBean) view.getTag();
                    // The registration end date is parsed as "yyyy-MM-dd HH:mm:ss" in the
                    // Asia/Calcutta time zone, whatever the device's own zone is.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    // If parsing fails, serverDate keeps this moment. The check below then
                    // compares a later "now" against an earlier time, is false, and the
                    // registration-over toast is shown.
                    Date serverDate = Calendar.getInstance().getTime();
                    try {
                        serverDate = format.parse(annual.getRegedate());
                    } catch (Exception e) {

                    }
                    // Enrollment is offered only while the current time is before the registration
                    // end date, and the request needs a connection.
                    if (Calendar.getInstance().getTime().before(serverDate)) {
                        if (ConnectionStatus.isInternetOn(getActivity())) {
                            validateForEnrollment(annual);
                        } else {
                            Utils.noInternetConnection(getActivity());
                        }
                    } else {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.sorry_you_are_late_registration_over),
                                ToastLayout.sDuration);
                    }

                }
            });

        }
    }

    /**
     * Builds the enrollment payload first, then checks the user's local profile against the
     * planner's profile bits to decide whether verification is needed.
     */
    private void validateForEnrollment(AnnualPlannerBean annualPlannerBean) {

        String verifyrules = getPayloadForHitForEnrolling(annualPlannerBean);

        //first to check what bit is set for validation
        // 0th to 1 -- state and district
        // 1st to 1 -- zone and cluster
        // 2nd to 1 -- designation
        // 3rd to 1 -- school

        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);

        boolean navigate = false;
        String bits = annualPlannerBean.getProfilebits();
        // The bits are checked only when a profile exists and the string is not blank. Only
        // positions 0 to 3 are looked at, and longer strings are walked without effect.
        if (profileInformationBean != null && bits.trim().length() > 0) {
            for (int i = 0; i < bits.length(); i++) {
                if (i == 0) {
                    // if yes then we have to check
                    if (bits.charAt(0) == '1') {

                        // State and district count as missing at 0 or below, while zone, cluster
                        // and designation below count as missing only at -2 or below.
                        if (profileInformationBean.getStateid() <= 0 || profileInformationBean.getDistrictid() <= 0) {
                            navigate = true;
                        }
                    }
                } else if (i == 1) {
                    if (bits.charAt(1) == '1' &&
                            (profileInformationBean.getDistrictzoneid() <= -2 || profileInformationBean.getClusterId() <= -2)) {
                        navigate = true;
                    }
                } else if (i == 2) {
                    // designation
                    if (bits.charAt(2) == '1' && profileInformationBean.getDesignationid() <= -2) {
                        navigate = true;
                    }
                } else if (i == 3) {
                    // school name
                    if (bits.charAt(3) == '1') {
                        // The school check flags only a school name that exists but is blank; a
                        // null name does not set navigate.
                        if (profileInformationBean != null && profileInformationBean.getSchoolname() != null && profileInformationBean.getSchoolname().toString().trim().length() == 0) {
                            navigate = true;
                        }
                    }
                }
            }
        }

        // enrollment always goes through the verification screen
        navigate = true;

        if (profileInformationBean != null && profileInformationBean.getFirstname() != null && !profileInformationBean.getFirstname().trim().equalsIgnoreCase("") && !navigate) {
            Intent verifyrulesintent = new Intent();
            verifyrulesintent.putExtra("verifyrules", verifyrules);
            hitForEnrolling(verifyrulesintent);
        } else {
            // If the version code cannot be read it stays 0. Any required non-zero planner version
            // then counts as newer and leads to the update prompt.
            int currentVersionCode = 0;
            try {
                currentVersionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            } catch (Exception e) {

            }

            // An update is required only when the planner asks for one, names a non-zero version,
            // and that version is newer than the installed one.
            if (annualPlannerBean.getAppUpdateRequire() && annualPlannerBean.getAppVersionNumber() != 0 &&
                    currentVersionCode < annualPlannerBean.getAppVersionNumber()) {
                // installed version is too old for this planner, ask for an update
                AppUpdateClass objAppUpdate = new AppUpdateClass(getActivity());
                objAppUpdate.updateApplication(false);

            } else {
                // The verification screen gets the required-profile bits, both planner ids, the
                // payload and a screen tag. The certificate extra is added only when the planner
                // has a certificate.
                Intent intent = new Intent(getActivity(), EnrollVerifyActivity.class);
                intent.putExtra("bitsForValidation", annualPlannerBean.getProfReqBits());
                intent.putExtra("trnrefid", annualPlannerBean.getTrnrefid());
                intent.putExtra("trbrefid", annualPlannerBean.getTrbrefid());
                intent.putExtra("verifyrules", verifyrules);
                intent.putExtra("enroll", true);
                intent.putExtra("SCREEN", "AP_WEBVIEW_FRAGMENT");
                if (annualPlannerBean.getHasCertificate()) {
                    intent.putExtra("certificate", true);
                }
                // The activity is started from the host activity with request code 8802, so the
                // result goes to BaseHomeActivity rather than to this fragment.
                if (ConnectionStatus.isInternetOn(getActivity())) {

                    ((BaseHomeActivity) getActivity()).startActivityForResult(intent, 8802);
                } else {
                    Utils.noInternetConnection(getActivity());
                }
            }
        }

    }

    /**
     * Builds the "cl-ap-register-user-v3" request with the planner ids, access code and the
     * profile's location for this trnrefid. If any step throws, for example with no stored
     * profile, the empty string is returned.
     */
    private String getPayloadForHitForEnrolling(AnnualPlannerBean _entity) {
        String jsonReqStr = "";
        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profileInfo = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmrefid, _entity.getTrnrefid());
        try {

            JSONObject obj = new JSONObject();
            obj.put("opcode", "cl-ap-register-user-v3");
            obj.put("trnrefid", _entity.getTrnrefid());
            obj.put("aprefid", _entity.getAprefid());
            obj.put("accesscode", _entity.getAccesscode());
            obj.put("path", "AP");
            obj.put("staterefid", profileInfo.getStateid());
            obj.put("districtRefId", profileInfo.getDistrictid());
            obj.put("zonerefid", profileInfo.getDistrictzoneid());

            // RegisterationExtraKeys adds further profile fields to the same object before it is
            // turned into a string.
            obj = RegisterationExtraKeys.getJSonForEnrolment(obj, profileInfo);

            jsonReqStr = obj.toString();

        } catch (Exception e) {
        }
        return jsonReqStr;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    /**
     * Does nothing when no navigation host is attached.
     */
    public void openModule(AnnualPlannerBean annualPlannerBeanCombination, AnnualPlannerSliceBean annualPlannerSliceBean, AnnualPlannerSliceBookBean annualPlannerSliceBookBean, AnnualPlannerVChaptersBean annualPlannerVChaptersBean) {
        if (mFragmentNavigation != null) {
            ModulesResourcesFragment fragment = ModulesResourcesFragment.newInstance(annualPlannerBeanCombination, annualPlannerSliceBean, annualPlannerSliceBookBean, annualPlannerVChaptersBean);
            mFragmentNavigation.pushFragment(fragment);
        }
    }

    /**
     * The planner name comes from annualPlannerBean, so settingUI must have loaded a planner
     * before this is called.
     */
    public void openCompentency(int APREFID, int BOOKREFID, String TeacherReferenceId, String SubjectGroupText, String booklabel, String bookName, int rcmrefid, int slicerefid, int chapterid) {
        if (mFragmentNavigation != null) {
            APBookCompentencyFragment fragment = APBookCompentencyFragment.newInstance(APREFID,
                    BOOKREFID,
                    TeacherReferenceId,
                    SubjectGroupText,
                    booklabel, bookName, rcmrefid, slicerefid, chapterid, annualPlannerBean.getApname());
            mFragmentNavigation.pushFragment(fragment);
        }
    }

    /**
     * Expects the "verifyrules" extra to hold the JSON built by getPayloadForHitForEnrolling. It
     * reads trnrefid back from it and then replaces the location fields with the current profile
     * values.
     */
    public void hitForEnrolling(Intent returnIntent) {
        JSONObject jsonRequest = new JSONObject();
        try {
            String result = returnIntent.getStringExtra("verifyrules");
            jsonRequest = new JSONObject(result);

            // trnrefid is read from the payload rather than from a field, so the profile matches
            // the planner that was being enrolled in.
            int trnrefid = jsonRequest.getInt("trnrefid");

            int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
            ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmrefid, trnrefid);
            jsonRequest.put("staterefid", profileInformationBean.getStateid());
            jsonRequest.put("districtRefId", profileInformationBean.getDistrictid());
            jsonRequest.put("zonerefid", profileInformationBean.getDistrictzoneid());
            // Any exception during this rebuild is swallowed, and the request below is sent with
            // whatever object was built up to that point.
            jsonRequest = RegisterationExtraKeys.getJSonForEnrolment(jsonRequest, profileInformationBean);
        } catch (Exception e) {

        }

        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonRequest);
        // The response is handled under "register_annual_planner" with this fragment attached, and
        // it reaches responseForRegisterTrainingInstances.
        requestBean.setMethod("register_annual_planner");
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            NetworkCallForHomeScreen networkCallForHomeScreen = new NetworkCallForHomeScreen(requestBean, getActivity());
            networkCallForHomeScreen.execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }


    /**
     * Passes this fragment to the contact screen so that it can reach back to it.
     */
    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            ContactUsFragment fragment = ContactUsFragment.newInstance(this);
            mFragmentNavigation.pushFragment(fragment);
        }
    }

    /**
     * Pushes the details screen for the given slice and planner when a navigation host exists.
     */
    public void openApDetailsFragment(AnnualPlannerSliceBean annualPlannerSliceBean, AnnualPlannerBean annualPlanner) {
        if (mFragmentNavigation != null) {
            APDetailsFragment fragment = APDetailsFragment.newInstance(annualPlannerSliceBean, annualPlanner);
            mFragmentNavigation.pushFragment(fragment);
        }
    }

    /**
     * Applies the result of an enrollment request. On success it copies the new trbrefid, hides
     * enroll controls, re-renders and shows the server message. On failure it shows an update,
     * contact or plain message.
     */
    public void responseForRegisterTrainingInstances(ClassesSubjectContainerBean detailsBean) {
        if (singleton == null) {
            singleton = Singleton.getReferenceProvider(getActivity());
        }

        if (detailsBean != null) {
            Activity activity = getActivity();
            if (detailsBean.getStatus().equalsIgnoreCase("success")) {
                if (detailsBean.getAnnualPlannerBeans() != null && detailsBean.getAnnualPlannerBeans().size() > 0) {
                    for (int i = 0; i < detailsBean.getAnnualPlannerBeans().size(); i++) {

                        // Only the entry whose aprefid matches this planner supplies the trbrefid;
                        // with no match the argument bean keeps its old value.
                        if (detailsBean.getAnnualPlannerBeans().get(i).getAprefid() == annualPlannerBeanCombination.getAprefid()) {
                            annualPlannerBeanCombination.setTrbrefid(detailsBean.getAnnualPlannerBeans().get(i).getTrbrefid());
                            break;
                        }
                    }
                }

                // A positive trbrefid means enrollment succeeded, so APBaseFragment is told to
                // hide its enroll controls as well.
                if (annualPlannerBeanCombination.getTrbrefid() > 0) {
                    if (singleton == null) {
                        singleton = Singleton.getReferenceProvider(getActivity());
                    }
                    if (singleton != null) {
                        if (singleton.getApBaseFragment() instanceof APBaseFragment) {
                            // now hide the enrollment container wherever it is
                            ((APBaseFragment) singleton.getApBaseFragment()).hideEnrollments(annualPlannerBeanCombination.getTrbrefid());
                        }
                    }
                }

                // Re-rendering reloads the planner from the database, so the enroll button and
                // chapter links reflect the new state if the stored data was updated.
                settingUI();

                // Dialog sequence 1 is a plain alert with the server message. The training cards
                // are refreshed only in this popup branch, not when a toast is shown.
                if (detailsBean.getPopUp() != null && detailsBean.getPopUp()) {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(detailsBean.getMessage());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    commonDialogBean.setDialogSequence(1);
                    commonDialogBean.setFragment(this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();

                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                } else {
                    ToastLayout.show(getActivity(), detailsBean.getMessage(), ToastLayout.sDuration);
                }
            } else {
                // An update request takes priority over every other failure message. Without an
                // update text it falls back to the server message, then to the slow-connection
                // text.
                if (detailsBean.getNeedAppUpdate() != null && detailsBean.getNeedAppUpdate()) {
                    if (detailsBean.getNeedAppUpdate() != null && detailsBean.getNeedAppUpdate() && detailsBean.getAppUpdateMsg() != null && !detailsBean.getAppUpdateMsg().toString().trim().equalsIgnoreCase("")) {
                        CommonDialogBean commonDialogBean = new CommonDialogBean();
                        commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                        commonDialogBean.setMainText(detailsBean.getAppUpdateMsg());
                        commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                        commonDialogBean.setCancelText("");
                        commonDialogBean.setDialogSequence(3);
                        commonDialogBean.setFragment(this);
                        CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.show();
                    } else if (detailsBean.getMessage() != null && !detailsBean.getMessage().equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), detailsBean.getMessage(), ToastLayout.sDuration);
                    } else {
                        String str = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                        ToastLayout.show(getActivity(), "" + str, ToastLayout.sDuration);
                    }
                } else if (detailsBean.getPopUp() != null && detailsBean.getPopUp()) {
                    // A failure popup uses sequence 2 with "contact us" and "cancel" buttons,
                    // unlike the single-button alerts in the other branches.
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(detailsBean.getMessage());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.contact_us));
                    commonDialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                    commonDialogBean.setDialogSequence(2);
                    commonDialogBean.setFragment(this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();
                } else if (detailsBean.getMessage() != null && !detailsBean.getMessage().equalsIgnoreCase("")) {
                    ToastLayout.show(getActivity(), detailsBean.getMessage(), ToastLayout.sDuration);
                } else {
                    // Used when the failure carries neither a popup nor a message.
                    String str = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                    ToastLayout.show(getActivity(), "" + str, ToastLayout.sDuration);
                }
            }
        }
    }
}
