/*
 * Shows one annual planner selection: a pager over its slices with their books and chapters, a
 * list of recent searches drawn in a WebView, and an enroll button, and it routes taps to other
 * planner fragments. onCreateView binds the views and draws what the local database already holds.
 * When the dirty flag allows, it also asks the server for fresh data. settingUI re-reads the
 * planner, recomputes each chapter's completion from stored feed counts, and then draws the pager
 * through setSatUI and the searches through setRecentSearchUI. The fragment registers itself in
 * the shared Singleton, so code holding that Singleton can reach it. Enrollment runs from the
 * button through validateForEnrollment to EnrollVerifyActivity, while hitForEnrolling and
 * responseForRegisterTrainingInstances send the registration and apply its result to every
 * registered planner fragment.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.beans.APSearchedBean;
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
import com.zalvilin.classes.HTMLConSearchedView;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a single planner selection. All state lives in fields, so the cached root view and
 * its listeners survive being popped back to.
 */
public class APBaseFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls. While it is non-null, the fragment returns it
     * unchanged instead of inflating, binding and fetching again.
     */
    private View view;
    @BindView(R.id.wholeItem)
    RelativeLayout wholeItem;
    /**
     * Error layout shown when no planner data exists. Its try-again control only navigates back.
     */
    private View errorScreen;

    private TextView tryAgain;

    @BindView(R.id.tv_current_month)
    TextView currentMonth;
    /**
     * Selection passed in through newInstance. It is the key that every database lookup here uses,
     * and its enrolment id is updated when registration succeeds.
     */
    private AnnualPlannerBean annualPlannerBeanCombination;
    /**
     * Planner as last loaded from the database by settingUI or the network paths. setSatUI,
     * setRecentSearchUI, the clear-all and see-all handlers and openCompentency all read it, so it
     * must be loaded before they run.
     */
    private AnnualPlannerBean annualPlannerBean;

    /**
     * Skips the first onResume, because onCreateView has already drawn the UI just before it.
     */
    private Boolean firstTime = true;

    @BindView(R.id.tv_clear_all)
    TextView clearAll;

    @BindView(com.vanniktech.emoji.R.id.content)
    WebView contentTxt;

    @BindView(R.id.tv_search)
    TextView search;

    @BindView(R.id.rl_no_search_item_layout)
    RelativeLayout rl_no_search_item_layout;

    @BindView(R.id.rl_webview_layout)
    RelativeLayout rl_webview_layout;

    @BindView(R.id.tv_see_all)
    TextView seeAll;

    @BindView(R.id.search_layout)
    View searchLayout;

    @BindView(R.id.holder)
    LinearLayout satHolder;

    /**
     * Direction of the last arrow tap. setSatUI uses it to choose the slice and arrow layout when
     * there are exactly two slices.
     */
    private Boolean rightArrPressed = false;

    @BindView(R.id.rl_right_arrow)
    RelativeLayout rightArrow;

    @BindView(R.id.rl_left_arrow)
    RelativeLayout leftArrow;

    @BindView(R.id.tv_left_arrow_text)
    TextView leftArrowText;

    @BindView(R.id.tv_right_arrow_text)
    TextView rightArrowText;

    @BindView(R.id.tv_sat_heading)
    TextView satHeading;

    @BindView(R.id.tv_sat_month)
    TextView satMonth;

    /**
     * Index of the slice being shown. Arrow taps move it and setSatUI clamps it into the slice
     * range.
     */
    private int currentSAT = 0;

    private TextView satBtn;
    private TextView compBtn;

    @BindView(R.id.rl_see_all)
    RelativeLayout seeAllSATS;

    @BindView(R.id.tv_enroll_btn)
    TextView enrollBtn;

    @BindView(R.id.tv_enroll_empty)
    TextView enrollEmpty;

    /**
     * True until the enroll button's slide animation has run once for this fragment instance.
     */
    private Boolean animationForEnrol = true;

    @BindView(R.id.rl_next_previous_layout)
    RelativeLayout leftRightArrowLayout;

    private Singleton singleton;

    public APBaseFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the selection in the arguments bundle under the key bean, which onCreateView reads
     * back. The bean must therefore be Serializable, and it is kept together with the arguments
     * when the fragment is recreated.
     */
    public static APBaseFragment newInstance(AnnualPlannerBean annualPlannerBean) {
        APBaseFragment fragment = new APBaseFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", annualPlannerBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts in to the options menu, so the host's toolbar menu applies while this fragment is
        // shown; onResume adjusts its titles.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, listener setup and the first fetch happen only once. Later calls,
        // such as returning from a pushed fragment, reuse the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ap_base, container, false);

            // Binding must come before initialization and listener, because both use the bound
            // fields.
            ButterKnife.bind(this, view);

            // Without arguments the selection stays null, and the calls below that read it would
            // fail, so newInstance is the expected way to create this fragment.
            Bundle arg = getArguments();
            if (arg != null) {
                annualPlannerBeanCombination = (AnnualPlannerBean) arg.getSerializable("bean");
            }

            // Registering here lets hideEnrollments and the registration response find this
            // fragment through the Singleton.
            singleton = Singleton.getReferenceProvider(getActivity());
            singleton.setApBaseFragment(this);

            ((BaseHomeActivity)  getActivity()).updateToolbarTitle(annualPlannerBeanCombination.getApname());

            initialization(view);

            listener();

            // Content stays hidden until settingUI finds planner data.
            wholeItem.setVisibility(View.GONE);

            // Starting at index 1 with no right tap shows the middle slice when there are three
            // slices and the first slice when there are two. With one slice, setSatUI clamps the
            // index back to 0.
            currentSAT = 1;
            // Draws whatever the database already holds and keeps the error screen hidden when
            // there is nothing yet, so the network reply can fill it in later.
            settingUI(false);

            // The dirty flag is keyed by the six identifiers of this selection, so each planner
            // combination is throttled on its own. hitAllowedOrNot decides whether a server
            // refresh is due.
            DirtyFlagClass dc = new DirtyFlagClass(getActivity(),DirtyFlagClass.APGSL_SELECTION);
            dc.setAttributesLocal(new String[]{annualPlannerBeanCombination.getTrarefid() + "",
                    annualPlannerBeanCombination.getClasse(),
                    annualPlannerBeanCombination.getSubject(),
                    annualPlannerBeanCombination.getLanguage(),
                    annualPlannerBeanCombination.getAprefid()+"",
                    annualPlannerBeanCombination.getTrnrefid()+""});
            if (dc.hitAllowedOrNot()) {
                hitForAnnualPlanner(dc);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks up the views that the ButterKnife bindings do not cover. listener needs all four to be
     * non-null.
     */
    private void initialization(View view) {
        errorScreen = view.findViewById(R.id.error_layout);
        tryAgain = view.findViewById(R.id.try_again);

        satBtn = view.findViewById(R.id.tv_sat_btn);
        compBtn = view.findViewById(R.id.tv_comptencies_btn);
    }

    /**
     * Makes the enroll button visible and plays the right-to-left animation on it. When that
     * animation ends, the left-to-right animation is attached to the button; the second listener
     * does nothing.
     */
    private void animationForEnroll() {
        Animation slide_right = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_enroll);
        Animation right_to_left = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left_enroll);

        enrollBtn.setVisibility(View.VISIBLE);

        enrollBtn.startAnimation(right_to_left);

        right_to_left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enrollBtn.setAnimation(slide_right);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slide_right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Wires the fixed click handlers once per view. The enroll button's handler is set in setSatUI
     * instead, because its tag changes with each loaded planner.
     */
    private void listener() {
        // The search bar and the search label both open the competency search for the same
        // selection.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APSearchComptenciesFragment frag = APSearchComptenciesFragment.newInstance(annualPlannerBeanCombination);
                mFragmentNavigation.pushFragment(frag);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APSearchComptenciesFragment frag = APSearchComptenciesFragment.newInstance(annualPlannerBeanCombination);
                mFragmentNavigation.pushFragment(frag);
            }
        });

        // Arrow taps only move the index and record the direction; setSatUI then clamps the index
        // and redraws.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightArrPressed = false;
                currentSAT = currentSAT - 1;
                setSatUI();
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            // Example with two slices, starting at index 1 and showing slice 0: a right tap makes
            // the index 2, which is clamped to 1, and with the right flag now set, slice 1 is
            // shown.
            @Override
            public void onClick(View v) {
                rightArrPressed = true;
                currentSAT = currentSAT + 1;
                setSatUI();
            }
        });

        // The slice button and the see-all row open the same list of all slices.
        satBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APMainFragment frag = APMainFragment.newInstance(annualPlannerBeanCombination);
                mFragmentNavigation.pushFragment(frag);
            }
        });

        seeAllSATS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APMainFragment frag = APMainFragment.newInstance(annualPlannerBeanCombination);
                mFragmentNavigation.pushFragment(frag);
            }
        });

        compBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APWebviewFragment frag = APWebviewFragment.newInstance(annualPlannerBeanCombination,0);
                mFragmentNavigation.pushFragment(frag);
            }
        });

        // Try-again leaves the screen rather than retrying the fetch.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Links in the recent-search HTML are handled here as commands rather than as page loads.
        contentTxt.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A chapter link carries seven numeric query parameters. Each must be present and
                // an integer, or parseInt throws.
                if (url.contains("ap_chapter.html")) {
                    Uri uri = Uri.parse(url);

                    int aprefid = Integer.parseInt(uri.getQueryParameter("aprefid"));
                    int trnrefid = Integer.parseInt(uri.getQueryParameter("trnrefid"));
                    int trarefid = Integer.parseInt(uri.getQueryParameter("trarefid"));
                    int trbrefid = Integer.parseInt(uri.getQueryParameter("trbrefid"));

                    int slicerefid = Integer.parseInt(uri.getQueryParameter("slicerefid"));
                    int bookrefid = Integer.parseInt(uri.getQueryParameter("bookrefid"));
                    int chapterid = Integer.parseInt(uri.getQueryParameter("chapterid"));

                    // The planner, slice, book and chapter are re-read from the database by the
                    // ids in the link, not taken from the fields, so the link decides which
                    // chapter opens.
                    AnnualPlannerBean bean = new AccessDatabaseTables().getSingleAnnualPlanner(getActivity(), aprefid, trnrefid, trbrefid,trarefid);
                    AnnualPlannerSliceBean annualPlannerSliceBean = new AccessDatabaseTables().getSingleSlice(getActivity(), bean, slicerefid);
                    AnnualPlannerSliceBookBean annualPlannerSliceBookBean = new AccessDatabaseTables().getSingleBook(getActivity(), bean, slicerefid, bookrefid);
                    AnnualPlannerVChaptersBean vchaptersBean = new AccessDatabaseTables().getSingleChapter(getActivity(), bean, slicerefid, bookrefid, chapterid);

                    //open Modules and GS
                    if(bean.getTrbrefid()>0)
                        openModule(bean, annualPlannerSliceBean, annualPlannerSliceBookBean, vchaptersBean);
                    else
                        ToastLayout.show(getActivity(), "" + getActivity().getResources().getString(R.string.please_enroll_the_chapter_first), ToastLayout.sDuration);
                } else if (url.contains("del_chapter.html")) {
                    // A delete link carries the column id of one stored search, and the list is
                    // redrawn after that search is removed.
                    Uri uri = Uri.parse(url);
                    int colId = Integer.parseInt(uri.getQueryParameter("colId"));
                    new AccessDatabaseTables().deleteSearchedItems(getActivity(), colId);
                    setRecentSearchUI();
                }
                // Returning true stops the WebView from navigating to any link, whether or not it
                // was handled above.
                return true;
            }
        });

        // Clears every stored search for the loaded planner and redraws, which switches to the
        // empty-search layout.
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AccessDatabaseTables().deleteALLSearchedItems(getActivity(), annualPlannerBean);
                setRecentSearchUI();
            }
        });

        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen gets the planner loaded from the database, not the selection
                // passed in.
                APHistoryFragment frag = APHistoryFragment.newInstance(annualPlannerBean);
                mFragmentNavigation.pushFragment(frag);
            }
        });
    }

    /**
     * Refreshes the toolbar menu and title each time the fragment comes to the front. From the
     * second resume on, it also reruns settingUI, so progress changed in pushed screens shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseHomeActivity)  getActivity()).updateMenuTitles(true,"Notification",null);
        ((BaseHomeActivity) getActivity()).updateToolbarTitle(annualPlannerBeanCombination.getApname());
        if (!firstTime) {
            settingUI(false);
        }
        firstTime = false;
    }

    /**
     * Draws the enroll state and the current slice: it clamps currentSAT, picks the slice, sets
     * arrow and see-all visibility, labels the slice as the current, previous or next month, and
     * rebuilds the book and chapter rows.
     */
    private void setSatUI() {
        //Setting UI for enroll button
        if(annualPlannerBean.getTrbrefid()<1) {
            // The selection counts as not enrolled while its enrolment id is below 1. The
            // animation runs only on the first such draw.
            enrollBtn.setVisibility(View.VISIBLE);
            if(animationForEnrol){
                animationForEnrol = false;
                animationForEnroll();
            }
            enrollEmpty.setVisibility(View.VISIBLE);
        } else {
            enrollBtn.setVisibility(View.GONE);
            enrollEmpty.setVisibility(View.GONE);
        }

        // The tag holds the planner as it was at this draw, and the click handler reads it back
        // from the tag instead of from the field.
        enrollBtn.setTag(annualPlannerBean);

        enrollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnualPlannerBean bean = (AnnualPlannerBean) v.getTag();
                // The registration end date is parsed with this pattern in a fixed zone. If
                // parsing fails, date keeps the moment it was taken, d1 is never before it, and
                // the late-registration toast is shown.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                try {
                    date = dateFormat.parse(bean.getRegedate());
                } catch (Exception e) {
                }
                Date d1 = Calendar.getInstance().getTime();
                // Enrolment goes ahead only while now is before the registration end and a
                // connection is available.
                if (d1.before(date)) {
                    if(ConnectionStatus.isInternetOn(getActivity()))
                        validateForEnrollment(bean);
                    else
                        Utils.noInternetConnection(getActivity());
                } else
                    ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.sorry_you_are_late_registration_over), ToastLayout.sDuration);
            }
        });

        // With no slices nothing below runs, so the pager keeps its previous contents.
        int totalSats = annualPlannerBean.getSliceBeans().size();
        if (totalSats > 0) {
            AnnualPlannerSliceBean annualPlannerSliceBean = null;
            // Clamps the index to 0..totalSats-1. For example, with two slices an index of 2
            // becomes 1 and -1 becomes 0.
            if(currentSAT<0)
                currentSAT = 0;
            else if(currentSAT+1>totalSats)
                currentSAT = totalSats-1;

            // Index 0 shows the first slice and index 2 the third. Index 1 shows the second of
            // three slices. With two slices it shows the second only after a right tap, so the
            // first draw shows the first slice.
            if (currentSAT == 0) {
                if(totalSats>0)
                    annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(0);
            } else if (currentSAT == 1){
                if(totalSats==3)
                    annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(1);
                else if(totalSats==2){
                    if(rightArrPressed){
                        annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(1);
                    } else{
                        annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(0);
                    }
                } else if(totalSats==1){
                    annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(0);
                }
            } else if (currentSAT == 2){
                if(totalSats>2)
                    annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(2);
                else
                    annualPlannerSliceBean = annualPlannerBean.getSliceBeans().get(totalSats-1);
            }

            // With one slice there are no arrows and see-all is shown. With more slices, the last
            // index shows the left arrow and see-all after a right tap, or only the right arrow
            // otherwise. Any other index shows both arrows, and index 0 then hides the left one.
            if(totalSats==1){
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                seeAllSATS.setVisibility(View.VISIBLE);
            } else if(totalSats>1){
                // Example with two slices: the first draw at index 1 without a right tap takes the
                // else branch, so only the right arrow shows, even though the index is the last
                // one.
                if(currentSAT==totalSats-1){
                    if(rightArrPressed){
                        rightArrow.setVisibility(View.GONE);
                        leftArrow.setVisibility(View.VISIBLE);
                        seeAllSATS.setVisibility(View.VISIBLE);
                    } else{
                        rightArrow.setVisibility(View.VISIBLE);
                        leftArrow.setVisibility(View.GONE);
                        seeAllSATS.setVisibility(View.GONE);
                    }
                } else{
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    seeAllSATS.setVisibility(View.GONE);
                }

                if(currentSAT==0)
                    leftArrow.setVisibility(View.GONE);
            }

            String fromDate = annualPlannerSliceBean.getFrom();
            String toDate = annualPlannerSliceBean.getTo();

            // Slice dates use the same pattern and zone as the registration date. Any parse
            // failure is swallowed and leaves the month label as it was.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
            sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            try {
                Date d1 = sdf1.parse(fromDate);
                Date d2 = sdf1.parse(toDate);
                Calendar calendar = Calendar.getInstance(ConstantValues.LOCALE);

                // Example: a start before now and an end after now gives the current-month label.
                // A start before now and an end not after now gives the previous-month label. A
                // start after now gives the next-month label.
                if(d1.before(calendar.getTime()) && d2.after(calendar.getTime())){
                    currentMonth.setText(""+Utils.getStringFromId(getActivity(),R.string.current_month_sat));
                } else if(d1.before(calendar.getTime())){
                    currentMonth.setText(""+Utils.getStringFromId(getActivity(),R.string.previous_month_sat));
                } else if(d1.after(calendar.getTime())){
                    currentMonth.setText(""+Utils.getStringFromId(getActivity(),R.string.next_month_sat));
                }
            } catch (Exception e) {
            }

            if (annualPlannerSliceBean != null) {
                // Rows are rebuilt from scratch on each draw, so arrow taps never stack old books
                // under new ones.
                satHolder.removeAllViews();

                satHeading.setText(""+annualPlannerSliceBean.getLabel());
                satMonth.setText(""+annualPlannerSliceBean.getPeriod());

                // Each book adds one header row followed by one row per chapter, all in the same
                // vertical holder.
                for (int i = 0; i < annualPlannerSliceBean.getSliceBookBeans().size(); i++) {
                    AnnualPlannerSliceBookBean bookBean = annualPlannerSliceBean.getSliceBookBeans().get(i);

                    View sbs = getLayoutInflater().inflate(R.layout.single_book, null);

                    ((TextView)sbs.findViewById(R.id.tv_book_name)).setText(""+bookBean.getBooklabel());

                    satHolder.addView(sbs);

                    for (int j = 0; j < bookBean.getvChaptersBeans().size(); j++) {
                        AnnualPlannerVChaptersBean vChaptersBean = bookBean.getvChaptersBeans().get(j);

                        View vChaps = getLayoutInflater().inflate(R.layout.single_chapter, null);

                        TextView chapName = vChaps.findViewById(R.id.tv_chapter_name);
                        RelativeLayout rl_gem_layout = vChaps.findViewById(R.id.rl_gem_layout);
                        View last_line = vChaps.findViewById(R.id.last_line);
                        TextView precentageTxt = vChaps.findViewById(R.id.tv_pecentage);
                        ImageView iv_error = vChaps.findViewById(R.id.iv_error);

                        // The percentage and icon are filled from the chapter's progress, but both
                        // are hidden just after, so only the chapter name is visible.
                        precentageTxt.setText(vChaptersBean.getCompletionprogress()+"%");

                        if(vChaptersBean.getCompletionprogress()>=100){
                            iv_error.setImageDrawable(getResources().getDrawable(R.drawable.complete_icon_taalika));
                        } else {
                            iv_error.setImageDrawable(getResources().getDrawable(R.drawable.incomplete_icon_taalika));
                        }

                        iv_error.setVisibility(View.GONE);
                        precentageTxt.setVisibility(View.GONE);

                        chapName.setText(""+vChaptersBean.getName());

                        // Only the last chapter of each book shows the bottom line.
                        if(j==bookBean.getvChaptersBeans().size()-1)
                            last_line.setVisibility(View.VISIBLE);
                        else
                            last_line.setVisibility(View.GONE);

                        // The four beans are put as plain objects into a JSONObject that serves
                        // only as the view tag. The click handler reads them back by the same keys
                        // and casts them.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("annualplanner", annualPlannerBean);
                            jsonObject.put("slicebean", annualPlannerSliceBean);
                            jsonObject.put("book", bookBean);
                            jsonObject.put("vchapterbean", vChaptersBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        chapName.setTag(jsonObject);
                        chapName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opening modules requires an enrolment id above 0. Otherwise a
                                // toast asks the user to enroll first.
                                JSONObject jsonObject1 = (JSONObject) v.getTag();
                                AnnualPlannerBean bean = null;
                                AnnualPlannerSliceBean sliceBean = null;
                                AnnualPlannerSliceBookBean bookBean = null;
                                AnnualPlannerVChaptersBean vChaptersBean = null;
                                try {
                                    bean = (AnnualPlannerBean) jsonObject1.get("annualplanner");
                                    sliceBean = (AnnualPlannerSliceBean) jsonObject1.get("slicebean");
                                    bookBean = (AnnualPlannerSliceBookBean) jsonObject1.get("book");
                                    vChaptersBean = (AnnualPlannerVChaptersBean) jsonObject1.get("vchapterbean");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if(bean.getTrbrefid()>0)
                                    openModule(bean, sliceBean, bookBean, vChaptersBean);
                                else
                                    ToastLayout.show(getActivity(), "" + getActivity().getResources().getString(R.string.please_enroll_the_chapter_first), ToastLayout.sDuration);
                            }
                        });

                        // Nine fields are joined by #### in a fixed order. The gem click handler
                        // splits them back by the same positions, so both sides must change
                        // together. Positions 0, 1, 6, 7 and 8 must parse as integers.
                        rl_gem_layout.setTag(annualPlannerBean.getAprefid() + "####" +
                                annualPlannerSliceBean.getSlicerefid() + "####" +
                                annualPlannerSliceBean.getSliceBookBeans().get(i).getBooklabel() + "####" +
                                annualPlannerSliceBean.getLabel() + "####" +
                                annualPlannerSliceBean.getPeriod() + "####" +
                                vChaptersBean.getName() + "####" +
                                vChaptersBean.getCompletionprogress() + "####" +
                                vChaptersBean.getBookrefid() + "####" +
                                vChaptersBean.getRcmrefid());

                        // The handler rebuilds the arguments from the tag string and opens the
                        // competency screen for this chapter.
                        rl_gem_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String[] tag = ((String) v.getTag()).split("####");
                                int aprefid = Integer.parseInt(tag[0]);
                                int slicerefid = Integer.parseInt(tag[1]);
                                String bookLabel = tag[2];
                                String sliceLabel = tag[3];
                                String datePeriod = tag[4];
                                String chapterName = tag[5];
                                int completionProg = Integer.parseInt(tag[6]);
                                int bookrefid = Integer.parseInt(tag[7]);
                                int rcmrefid = Integer.parseInt(tag[8]);

                                openCompentency(aprefid, slicerefid, bookLabel, sliceLabel, datePeriod, chapterName, completionProg,bookrefid,rcmrefid);
                            }
                        });

                        satHolder.addView(vChaps);
                    }
                }
            }
        }
    }

    /**
     * Hitting for getting annual planner information for apgsl combination.
     */
    public void hitForAnnualPlanner(DirtyFlagClass dfc) {
        // Builds a refresh request for this selection's enrolment and training ids. The dirty flag
        // travels inside the request bean, and the fragment is passed along with it.
        RequestBean reqBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            reqBean.setMethod("refresh_class_and_subject_table_annual_planner");
            reqBean.setDirtyFlagClass(dfc);
            // Besides the ids, the request carries a fixed opcode, origin, app name, key and
            // version 0.
            jsonObject.putOpt("opcode", "cl-get-single-ap-for-user");
            jsonObject.put("initiatedfrom", "HOME-SCREEN");
            jsonObject.put("appName", "EPMOB1.0");
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("trbrefid", annualPlannerBeanCombination.getTrbrefid());
            jsonObject.put("trnrefid", annualPlannerBeanCombination.getTrnrefid());
            jsonObject.put("version", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reqBean.setActivity(getActivity());
        reqBean.setJsonRequest(jsonObject);
        reqBean.setDialogShow(true);
        reqBean.setClassFragment(this);
        reqBean.setDialogText(getActivity().getResources().getString(R.string.updating_your_teacher_tools));

        // When online, the call runs asynchronously, the error screen is cleared at once, and the
        // dirty flag is told not to allow another hit. When offline, it falls back to the stored
        // planner.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(reqBean,getActivity()).execute();

            ErrorMessage.setErrorScreen(errorScreen, false, "");
            dfc.canHit(false);
        } else {
            annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
            if (annualPlannerBean == null) {
                // With no stored planner and no connection, only the error screen is shown.
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            } else {
                Utils.noInternetConnection(getActivity());
                // settingUI reloads the planner with its own three-month query, so the bean read
                // just above only decides between the error screen and a redraw.
                settingUI(false);
            }
        }
    }

    /**
     * Reloads from the database and redraws. Passing true makes settingUI show the error screen if
     * its three-month query comes back empty, even though this broader query found data.
     */
    public void resinitializeWholeUI() {
        annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
        //If annual planner is null that means no data is there to show to the teacher.
        if (annualPlannerBean == null) {
            ErrorMessage.setErrorScreen(errorScreen, true, "");
        } else {
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            settingUI(true);
        }
    }

    /**
     * The error flag decides whether the error screen appears when no planner data is found.
     * Otherwise the content is just hidden.
     */
    private void settingUI(Boolean error) {
        // Every call re-reads the planner, so annualPlannerBean reflects the database after
        // settingUI, including any progress written by an earlier call.
        annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelectionForThreeMonths(getActivity(), annualPlannerBeanCombination);

        if (annualPlannerBean != null) {
            wholeItem.setVisibility(View.VISIBLE);
            errorScreen.setVisibility(View.GONE);

            //Setting complete progress
            //iterating through slices, books and chapters.

            for (int i = 0; i < annualPlannerBean.getSliceBeans().size(); i++) {
                AnnualPlannerSliceBean sliceBean = annualPlannerBean.getSliceBeans().get(i);

                for (int j = 0; j < sliceBean.getSliceBookBeans().size(); j++) {
                    AnnualPlannerSliceBookBean bookBean = sliceBean.getSliceBookBeans().get(j);

                    for (int k = 0; k < bookBean.getvChaptersBeans().size(); k++) {
                        AnnualPlannerVChaptersBean chaptersBean = bookBean.getvChaptersBeans().get(k);

                        // Modules for each chapter are fetched by enrolment, planner, slice, book
                        // and chapter keys.
                        SubjectTopicFeedBean subjectTopicFeedBean = new AccessDatabaseTables().getAllModulesAnnualPlanner(getActivity(),0, annualPlannerBean.getTrbrefid(),
                                annualPlannerBean.getAprefid(), sliceBean.getSlicerefid(), chaptersBean.getBookLabel(),
                                chaptersBean.getName(), chaptersBean.getBookrefid(), chaptersBean.getRcmrefid());

                        int assesmentComplete = 0;
                        int totalAssessment = 0;
                        // Example: group A has 4 posts, 3 seen and assessment state 2, and group B
                        // has 2 posts, 1 seen and state 1. The total is 4+1+2+1=8 and completed is
                        // 3+1+1=5, giving 62.5, which is stored as 62.
                        for (int m = 0; m < subjectTopicFeedBean.getGroupList().size(); m++) {
                            //assessment start
                            int rawScore = new AccessDatabaseTables().getTotalHasSeenCountFromLPFeedsTable(getActivity(), subjectTopicFeedBean.getGroupList().get(m).getGroupId());
                            assesmentComplete = assesmentComplete + rawScore;
                            totalAssessment = totalAssessment + subjectTopicFeedBean.getGroupList().get(m).getTotalpost();

                            if(subjectTopicFeedBean.getGroupList().get(m).getHasassessment()==1 || subjectTopicFeedBean.getGroupList().get(m).getHasassessment()==2){
                                totalAssessment = totalAssessment + 1;
                                if(subjectTopicFeedBean.getGroupList().get(m).getHasassessment()==2)
                                    assesmentComplete = assesmentComplete + 1;
                            }
                        }

                        // With no groups both counts are 0, so 0/0.0 is NaN, the comparison below
                        // is false, and the stored progress is kept.
                        double value = (assesmentComplete / (double) totalAssessment) * 100;

                        // Progress only goes up, and a lower computed value is ignored. The
                        // chapter is written back to the database in either case.
                        if(value>chaptersBean.getCompletionprogress())
                            chaptersBean.setCompletionprogress((int) value);

                        new AccessDatabaseTables().updateCompleteionProgressInComptencies(getActivity(),chaptersBean);
                    }
                }
            }

            // Both views depend on the annualPlannerBean loaded above.
            setSatUI();

            setRecentSearchUI();
        } else {
            wholeItem.setVisibility(View.GONE);
            if (error)
                errorScreen.setVisibility(View.VISIBLE);
            else
                errorScreen.setVisibility(View.GONE);
        }
    }

    /**
     * The two queries differ only in their second argument. The first is used just for its size,
     * to decide on the see-all link; the second is what gets rendered.
     */
    private void setRecentSearchUI() {
        ArrayList<APSearchedBean> historyArray = new AccessDatabaseTables().getSearchedItems(getActivity(), 0, annualPlannerBean.getAprefid(),
                annualPlannerBean.getTrarefid(), annualPlannerBean.getTrnrefid(), annualPlannerBean.getTrbrefid());

        ArrayList<APSearchedBean> apSearchedBeans = new AccessDatabaseTables().getSearchedItems(getActivity(), 2, annualPlannerBean.getAprefid(),
                annualPlannerBean.getTrarefid(), annualPlannerBean.getTrnrefid(), annualPlannerBean.getTrbrefid());

        if (apSearchedBeans.size() > 0) {
            rl_no_search_item_layout.setVisibility(View.GONE);
            rl_webview_layout.setVisibility(View.VISIBLE);

            // See-all shows only when the full list has more than two entries.
            if (historyArray.size() > 2)
                seeAll.setVisibility(View.VISIBLE);
            else
                seeAll.setVisibility(View.GONE);

            clearAll.setVisibility(View.VISIBLE);

            HTMLConSearchedView htmlCon = new HTMLConSearchedView(apSearchedBeans, getActivity());
            String HTMLString = htmlCon.convertToHtml();

            // JavaScript is enabled for the generated HTML, whose chapter and delete links are
            // caught by the client set in listener. The background is made transparent so the
            // layout shows through.
            WebSettings ws = contentTxt.getSettings();
            ws.setJavaScriptEnabled(true);
            contentTxt.loadDataWithBaseURL("", HTMLString, "text/html", "UTF-8", "");
            contentTxt.setBackgroundColor(Color.TRANSPARENT);
        } else {
            rl_no_search_item_layout.setVisibility(View.VISIBLE);
            rl_webview_layout.setVisibility(View.GONE);
            clearAll.setVisibility(View.GONE);
            seeAll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the registration payload first, then reads the stored profile of the user saved in
     * shared preferences to judge which details are still missing.
     */
    private void validateForEnrollment(AnnualPlannerBean bean) {
        String payloadForEnroll = getPayloadForHitForEnrolling(bean);

        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profInfoBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);
        Boolean profileRequired = false;
        String profilebits = bean.getProfilebits();

        // When a character is '1', each of the first four characters of profilebits requires part
        // of the profile. Position 0 needs state and district above 0, position 1 needs zone and
        // cluster above -2, position 2 needs designation above -2, and position 3 needs a school
        // name that is not blank. Example: bits 1000 with district 0 mark the profile as required.
        if (profInfoBean != null && profilebits.trim().length() > 0) {
            for (int z = 0; z < profilebits.length(); z++) {
                if (z == 0) {
                    if (profilebits.charAt(0) == '1') {
                        if (profInfoBean.getStateid() <= 0 || profInfoBean.getDistrictid() <= 0) {
                            profileRequired = true;
                        }
                    }
                } else if (z == 1) {
                    if (profilebits.charAt(1) == '1') {
                        if (profInfoBean.getDistrictzoneid() <= -2 || profInfoBean.getClusterId() <= -2) {
                            profileRequired = true;
                        }
                    }
                } else if (z == 2) {
                    if (profilebits.charAt(2) == '1') {
                        if (profInfoBean.getDesignationid() <= -2) {
                            profileRequired = true;
                        }
                    }
                } else if (z == 3) {
                    if (profilebits.charAt(3) == '1') {
                        if (profInfoBean != null && profInfoBean.getSchoolname() != null && profInfoBean.getSchoolname().toString().trim().length() == 0) {
                            profileRequired = true;
                        }
                    }
                }
            }
        }

        // The verification screen is always shown before enrolling
        profileRequired = true;

        //checking basic profile info
        if (profInfoBean != null && profInfoBean.getFirstname() != null && !profInfoBean.getFirstname().trim().equalsIgnoreCase("") && !profileRequired) {
            // This branch sends the payload directly through hitForEnrolling, without the
            // verification screen.
            Intent i = new Intent();
            i.putExtra("verifyrules", payloadForEnroll);
            hitForEnrolling(i);
        } else {
            // The installed version code is compared with the planner's required version. If
            // reading it fails, it stays 0, which counts as outdated whenever an update is
            // required.
            int size = 0;
            try {
                size = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }

            if (bean.getAppUpdateRequire() && bean.getAppVersionNumber() != 0 && size < bean.getAppVersionNumber()) {
                new AppUpdateClass(getActivity()).updateApplication(false);
            } else {
                // The verification screen receives the payload together with the ids and flags. It
                // is started from the host activity, so its result returns to that activity.
                Intent intent = new Intent(getActivity(), EnrollVerifyActivity.class);
                intent.putExtra("bitsForValidation", bean.getProfReqBits());
                intent.putExtra("trnrefid", bean.getTrnrefid());
                intent.putExtra("trbrefid", bean.getTrbrefid());
                intent.putExtra("verifyrules", payloadForEnroll);
                intent.putExtra("enroll", true);
                intent.putExtra("SCREEN","AP_BASE_FRAGMENT");
                if(bean.getHasCertificate())
                    intent.putExtra("certificate",true);

                if(ConnectionStatus.isInternetOn(getActivity()))
                    ((BaseHomeActivity)getActivity()).startActivityForResult(intent, 8802);
                else
                    Utils.noInternetConnection(getActivity());
            }
        }
    }

    /**
     * Builds the registration JSON from the planner ids and the location in the profile for this
     * training, then lets RegisterationExtraKeys add further fields. Any exception, such as a
     * missing profile, yields an empty string.
     */
    private String getPayloadForHitForEnrolling(AnnualPlannerBean bean) {
        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profInfoBean = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmrefid, bean.getTrnrefid());

        String reqObj1 = "";
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("opcode", "cl-ap-register-user-v3");
            jsonObject.put("trnrefid", bean.getTrnrefid());
            jsonObject.put("aprefid", bean.getAprefid());
            jsonObject.put("accesscode", bean.getAccesscode());
            jsonObject.put("path", "AP");

            jsonObject.put("staterefid", profInfoBean.getStateid());
            jsonObject.put("districtRefId", profInfoBean.getDistrictid());
            jsonObject.put("zonerefid", profInfoBean.getDistrictzoneid());

            reqObj1 = RegisterationExtraKeys.getJSonForEnrolment(jsonObject,profInfoBean).toString();
        } catch (Exception e) {
        }

        return reqObj1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing when fragment navigation is not attached.
     */
    public void openModule(AnnualPlannerBean planBean, AnnualPlannerSliceBean sliceBean,
                           AnnualPlannerSliceBookBean bookBean, AnnualPlannerVChaptersBean vChaptersBean) {
        if (mFragmentNavigation != null)
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(planBean, sliceBean, bookBean, vChaptersBean));
    }


    /**
     * Needs annualPlannerBean loaded, because its name is passed to the competency screen.
     */
    public void openCompentency(int aprefid, int slicerefid, String bookLabel, String sliceLabel, String datePeriod, String chapterName, int completionProg, int bookrefid, int rcmrefid) {
        if (mFragmentNavigation != null)
            mFragmentNavigation.pushFragment(APBookCompentencyFragment.newInstance(aprefid, slicerefid, bookLabel, sliceLabel, datePeriod, chapterName, completionProg,bookrefid,rcmrefid,annualPlannerBean.getApname()));
    }

    /*Net call for enrolment*/
    public void hitForEnrolling(Intent i) {
        // Starts from an empty object, which is what is sent if the payload cannot be parsed.
        JSONObject reqObj = new JSONObject();
        try {
            // The payload saved in the verifyrules extra must hold trnrefid. The location fields
            // are refreshed from the profile stored for that training before sending.
            reqObj = new JSONObject(i.getStringExtra("verifyrules"));
            int trnref = reqObj.getInt("trnrefid");

            int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
            ProfileInformationBean profInfoBean = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), usmrefid, trnref);

            reqObj.put("staterefid", profInfoBean.getStateid());
            reqObj.put("districtRefId", profInfoBean.getDistrictid());
            reqObj.put("zonerefid", profInfoBean.getDistrictzoneid());
            reqObj = RegisterationExtraKeys.getJSonForEnrolment(reqObj, profInfoBean);
        } catch (Exception e) {
        }

        RequestBean reqBean = new RequestBean();
        reqBean.setActivity(getActivity());
        reqBean.setJsonRequest(reqObj);
        reqBean.setMethod("register_annual_planner");
        reqBean.setDialogShow(true);
        reqBean.setClassFragment(this);

        // The registration reply goes back to this fragment, which is set on the request bean
        // above.
        if(ConnectionStatus.isInternetOn(getActivity()))
            new NetworkCallForHomeScreen(reqBean,getActivity()).execute();
        else
            Utils.noInternetConnection(getActivity());
    }
    public void openContactUsFragment() {
        if (mFragmentNavigation != null)
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
    }

    /**
     * The null check covers calls made before the views are bound. The enrolment id is written
     * only into beans still marked as not enrolled, so an existing id is never replaced.
     */
    public void hideEnrollmntBtn(int trbrefid) {
        if (enrollBtn != null) {
            enrollBtn.setVisibility(View.GONE);
            enrollEmpty.setVisibility(View.GONE);
            if(annualPlannerBeanCombination!=null && annualPlannerBeanCombination.getTrbrefid()<1)
                annualPlannerBeanCombination.setTrbrefid(trbrefid);
            if(annualPlannerBean!=null && annualPlannerBean.getTrbrefid()<1)
                annualPlannerBean.setTrbrefid(trbrefid);
        }
    }

    /**
     * Sends the enrolment to each planner fragment registered in the Singleton. instanceof is
     * false for null, so unregistered slots are skipped.
     */
    public void hideEnrollments(int trbrefid) {
        if(singleton==null)
            singleton = Singleton.getReferenceProvider(getActivity());

        if(singleton.getApBaseFragment() instanceof APBaseFragment) {
            APBaseFragment fragment = (APBaseFragment) singleton.getApBaseFragment();
            fragment.hideEnrollmntBtn(trbrefid);
        }

        if(singleton.getApDetailsFragment() instanceof APDetailsFragment) {
            APDetailsFragment fragment = (APDetailsFragment) singleton.getApDetailsFragment();
            fragment.hideEnrollmntBtn(trbrefid);
        }

        if(singleton.getApMainFragment() instanceof APMainFragment) {
            APMainFragment fragment = (APMainFragment) singleton.getApMainFragment();
            fragment.hideEnrollmntBtn(trbrefid);
        }

        if(singleton.getApSearchCompFragment() instanceof APSearchComptenciesFragment) {
            APSearchComptenciesFragment fragment = (APSearchComptenciesFragment) singleton.getApSearchCompFragment();
            fragment.hideEnrollmntBtn(trbrefid);
        }

        if(singleton.getApWebviewFragment() instanceof APWebviewFragment) {
            APWebviewFragment fragment = (APWebviewFragment) singleton.getApWebviewFragment();
            fragment.hideEnrollmntBtn(trbrefid);
        }
    }

    /**
     * Handles the registration reply. On success, the returned planner whose aprefid matches takes
     * its enrolment id into the selection. If that id is positive, every registered planner
     * fragment hides its enroll button, and the UI is then redrawn.
     */
    public void responseForRegisterTrainingInstances(ClassesSubjectContainerBean classesSubjectContainerBean) {
        if(singleton==null)
            singleton = Singleton.getReferenceProvider(getActivity());
        if (classesSubjectContainerBean != null) {
            Activity activity = getActivity();
            // The status check is not null-guarded, so the reply bean must carry a status.
            if (classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")) {
                //Updating the enrolment id.
                if(classesSubjectContainerBean.getAnnualPlannerBeans()!=null && classesSubjectContainerBean.getAnnualPlannerBeans().size()>0){
                    for(int i=0;i<classesSubjectContainerBean.getAnnualPlannerBeans().size();i++){
                        if(classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getAprefid()==annualPlannerBeanCombination.getAprefid()){
                            annualPlannerBeanCombination.setTrbrefid(classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getTrbrefid());
                            break;
                        }
                    }
                }

                if(annualPlannerBeanCombination.getTrbrefid()>0) {
                    if(singleton==null)
                        singleton = Singleton.getReferenceProvider(getActivity());

                    if (singleton != null && singleton.getApBaseFragment() instanceof APBaseFragment)
                        ((APBaseFragment) singleton.getApBaseFragment()).hideEnrollments(annualPlannerBeanCombination.getTrbrefid());
                }

                settingUI(false);
                // With the popup flag set, the message goes into a one-button dialog and the
                // training cards are refreshed through the Singleton. Otherwise the message is
                // shown as a toast.
                if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp()) {
                    CommonDialogBean dialogBean = new CommonDialogBean();
                    dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    dialogBean.setMainText(classesSubjectContainerBean.getMessage());
                    dialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    dialogBean.setDialogSequence(1);
                    dialogBean.setFragment(this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), dialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();

                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                } else
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
            } else {
                // A needed app update takes precedence. A non-blank update message opens a
                // one-button dialog; otherwise the message, or a slow-connection notice when there
                // is none, is shown as a toast.
                if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate()) {
                    if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate() &&
                            classesSubjectContainerBean.getAppUpdateMsg() != null && !classesSubjectContainerBean.getAppUpdateMsg().toString().trim().equalsIgnoreCase("")) {
                        CommonDialogBean dialogBean = new CommonDialogBean();
                        dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                        dialogBean.setMainText(classesSubjectContainerBean.getAppUpdateMsg());
                        dialogBean.setOkText(activity.getResources().getString(R.string.ok));
                        dialogBean.setCancelText("");
                        dialogBean.setDialogSequence(3);
                        dialogBean.setFragment(this);
                        CommonDialog commonDialog = new CommonDialog(getActivity(), dialogBean);
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.show();
                    } else if (classesSubjectContainerBean.getMessage() != null && !classesSubjectContainerBean.getMessage().equalsIgnoreCase(""))
                        ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                    else
                        ToastLayout.show(getActivity(), "" + activity.getResources().getString(R.string.internet_connection_is_slow), ToastLayout.sDuration);
                } else if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp()) {
                    // Without an update flag, the popup flag opens a dialog whose choices are
                    // contact-us and cancel.
                    CommonDialogBean dialogBean = new CommonDialogBean();
                    dialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    dialogBean.setMainText(classesSubjectContainerBean.getMessage());
                    dialogBean.setOkText(activity.getResources().getString(R.string.contact_us));
                    dialogBean.setCancelText(activity.getResources().getString(R.string.cancel));
                    dialogBean.setDialogSequence(2);
                    dialogBean.setFragment(this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), dialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();
                } else if (classesSubjectContainerBean.getMessage() != null && !classesSubjectContainerBean.getMessage().equalsIgnoreCase(""))
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                else
                    ToastLayout.show(getActivity(), "" + activity.getResources().getString(R.string.internet_connection_is_slow), ToastLayout.sDuration);
            }
        }
    }
}
