/*
 * Shows one annual planner's competencies as HTML in a WebView, grouped by slice, book and
 * chapter, filtered by the search text, and drives enrollment into that planner. The planner
 * passed to newInstance is the key for every local database query. settingUI runs the search,
 * recomputes and saves each chapter's completion percentage, drops branches with no competencies,
 * and renders the rest. Chapter links in the WebView are intercepted to store the searched
 * competencies and push a modules screen. The enroll button checks the registration deadline and
 * starts a verification activity with a prepared payload, and network replies come back through
 * responseForRegisterTrainingInstances, which re-renders with the current query.
 */
package com.zalvilin.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.AnnualPlannerNewAdapter;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every screen pushed from here goes through BaseFragment's mFragmentNavigation, and each push is
 * skipped without notice when that is null.
 */
public class APSearchComptenciesFragment extends BaseFragment {

    /**
     * Shows the HTML built from the pruned planner; settingUI gives it a new WebViewClient on
     * every call that finds results.
     */
    @BindView(R.id.content)
    WebView contentTxt;
    /**
     * Enroll button, shown only while the rendered planner's trbrefid is below 1; it is hidden
     * when nothing matches and by hideEnrollmntBtn.
     */
    @BindView(R.id.tv_enroll)
    TextView enroll;
    /**
     * Root view kept across onCreateView calls, so inflation, binding and listener setup happen
     * once per fragment instance.
     */
    private View view;
    /**
     * Result of the latest database read; settingUI prunes it in place, and the link handler, the
     * enroll tag and openCompentency read from it.
     */
    private AnnualPlannerBean annualPlannerBean;
    private EditText mSearchTextView;
    private TextView tryAgain;
    /**
     * Planner taken from the "bean" argument; onCreateView, onResume and the queries read it
     * directly, so the argument must be present. Its trbrefid is filled in once enrollment is
     * known.
     */
    private AnnualPlannerBean annualPlannerBeanCombination;
    /**
     * Error layout switched on through ErrorMessage.setErrorScreen when no planner row can be read
     * locally.
     */
    private View errorScreen;
    private Singleton singleton;
    private AnnualPlannerNewAdapter adapter;
    @BindView(R.id.searchView)
    SearchView searchView;
    /**
     * Shown only when a non-blank filter found nothing; a blank filter with no data leaves the
     * screen empty.
     */
    @BindView(R.id.rl_no_search_result_layout)
    RelativeLayout noSearchLayout;
    @BindView(R.id.tv_no_search_result)
    TextView noSearchtext;

    /**
     * Stores the planner as a Serializable under "bean", the key onCreateView reads back into
     * annualPlannerBeanCombination.
     */
    public static APSearchComptenciesFragment newInstance(AnnualPlannerBean annualPlannerBean) {
        APSearchComptenciesFragment fragment = new APSearchComptenciesFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", annualPlannerBean);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the screen; later calls return the cached view without
        // reloading data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ap_search, container, false);
            ButterKnife.bind(this, view);
            Bundle bundle = getArguments();
            if (bundle != null) {
                annualPlannerBeanCombination = (AnnualPlannerBean) bundle.getSerializable("bean");
            }
            singleton = Singleton.getReferenceProvider(getActivity());

            // Registers this instance on the shared Singleton.
            singleton.setApSearchCompFragment(this);
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(annualPlannerBeanCombination.getApname());


            // The first render uses an empty filter; after that, searchFunctionality only passes
            // text whose trimmed length is at least three.
            settingUI("");


            // Keeps the search field expanded instead of collapsing it to an icon.
            searchView.setIconifiedByDefault(false);


            errorScreen = view.findViewById(R.id.error_layout);
            tryAgain = (TextView) view.findViewById(R.id.try_again);

            // The error screen's try-again control goes back instead of retrying, so leaving the
            // screen is the only recovery it offers.
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
            // Must run after ButterKnife.bind, because it uses the bound searchView.
            listener();

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseHomeActivity) getActivity()).updateMenuTitles(true, "Notification", null);
        ((BaseHomeActivity) getActivity()).updateToolbarTitle(annualPlannerBeanCombination.getApname());
    }

    /**
     * Opens the SearchView expanded and focused, clears the plate background, turns the text and
     * hint white, swaps the close icon and blocks the text-selection action bar. Only submitting
     * runs a search.
     */
    private void listener() {
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        // The SearchView's inner plate, text field and close button are found by id through
        // another library's R class, so each id must match the views inside the inflated
        // SearchView.
        searchView.findViewById(com.payumoney.core.R.id.search_plate).setBackgroundColor(Color.parseColor("#00000000"));


        searchView.setQueryHint(Utils.getStringFromId(getActivity(), R.string.search_competencies));

        mSearchTextView = (EditText) searchView.findViewById(com.payumoney.core.R.id.search_src_text);
        mSearchTextView.setTextColor(getResources().getColor(com.payumoney.core.R.color.white));
        mSearchTextView.setHintTextColor(getResources().getColor(com.payumoney.core.R.color.white));

        mSearchTextView.setTextSize(16);
        mSearchTextView.setBackground(null);
        ImageView closebtn = searchView.findViewById(com.payumoney.core.R.id.search_close_btn);
        closebtn.setImageResource(R.drawable.cross_white);
        // Returning false from onCreateActionMode stops the copy and paste bar from appearing when
        // text in the field is selected.
        mSearchTextView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false; // Return false if nothing is done
            }

            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // Searches run only on submit; onQueryTextChange returns false, so typing alone never
        // refreshes the results.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchFunctionality(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


    }

    /**
     * Covers the whole text with a normal-style span and then returns toString, which carries no
     * spans. For "abc" the span covers indices 0 to 3.
     */
    private String removeSpan(Spannable s) {
        StyleSpan b = new StyleSpan(android.graphics.Typeface.NORMAL);
        s.setSpan(b, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s.toString();
    }

    /**
     * Enables and focuses the search view, then toggles the soft keyboard.
     */
    private void focusSearchBox() {
        searchView.setEnabled(true);
        searchView.requestFocus();
        openkeyboard();
    }

    /**
     * Hides the enroll button and fills in trbrefid on the argument planner and the current
     * result, but only where the stored value is below 1. Example: a stored 0 becomes 57, while a
     * stored 12 stays 12. The null checks let it run before the view is bound.
     */
    public void hideEnrollmntBtn(int trbrefid) {
        if (enroll != null) {
            enroll.setVisibility(View.GONE);
        }

        if (annualPlannerBeanCombination != null && annualPlannerBeanCombination.getTrbrefid() < 1)
            annualPlannerBeanCombination.setTrbrefid(trbrefid);

        if (annualPlannerBean != null && annualPlannerBean.getTrbrefid() < 1)
            annualPlannerBean.setTrbrefid(trbrefid);
    }

    /**
     * toggleSoftInput flips the keyboard state, so it hides a keyboard that is already showing.
     */
    private void openkeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the keyboard, then checks the trimmed query. Blank text shows the "please enter"
     * toast, text like "ab" shows the minimum-length toast, and text like "  abc " passes with a
     * trimmed length of 3. The untrimmed text is handed on, and settingUI trims it.
     */
    private void searchFunctionality(String editable) {
        hideSoftKeyboard();
        if (editable.trim().equalsIgnoreCase("")) {
            ToastLayout.show(getActivity(), Utils.getStringFromId(getActivity(), R.string.please_enter_search_text), ToastLayout.sDuration);
        } else if (editable.trim().length() < 3) {
            ToastLayout.show(getActivity(), "" + Utils.getStringFromId(getActivity(), R.string.search_query_should_be_more_than_two_characters), ToastLayout.sDuration);
        } else {
            settingUI(editable);
        }
    }

    /**
     * The keyboard can only be hidden through a focused view's window token, so when nothing has
     * focus neither the keyboard nor the search focus is changed.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
            searchView.clearFocus();
        }
    }

    /**
     * Builds a single-planner request keyed by the argument planner's trbrefid and trnrefid with
     * version 0, tagged with this fragment and the method name. Online, it starts the call with a
     * progress dialog and hides the error screen. Offline, it falls back to the local planner
     * table: no row shows the error screen, and a row shows the no-internet notice and re-renders
     * with an empty filter.
     */
    public void hitForAnnualPlanner(DirtyFlagClass dfc) {
        RequestBean requestBean = new RequestBean();
        JSONObject request = new JSONObject();

        try {
            requestBean.setMethod("refresh_class_and_subject_table_annual_planner");
            requestBean.setDirtyFlagClass(dfc);

            request.putOpt("opcode", "cl-get-single-ap-for-user");
            request.put("initiatedfrom", "HOME-SCREEN");
            request.put("appName", "EPMOB1.0");
            request.put("apikey", "YOUR_API_KEY");
            request.put("trbrefid", annualPlannerBeanCombination.getTrbrefid());
            request.put("trnrefid", annualPlannerBeanCombination.getTrnrefid());
            request.put("version", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(request);
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        requestBean.setDialogText(getActivity().getResources().getString(R.string.updating_your_teacher_tools));

        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            // The dirty flag's canHit(false) is called only when a network call was started; the
            // offline paths leave it unchanged.
            dfc.canHit(false);
        } else {
            annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);

            if (annualPlannerBean == null) {
                ErrorMessage.setErrorScreen(errorScreen, true, "");
            } else {
                Utils.noInternetConnection(getActivity());
                settingUI("");
            }
        }
    }

    /**
     * Reloads the planner from the local table. A hit hides the error screen and re-renders with
     * an empty filter, which drops any search text. settingUI then queries again and replaces this
     * bean, so this read only decides whether the error screen shows.
     */
    public void resinitializeWholeUI() {
        annualPlannerBean = new AccessDatabaseTables().getAPFromAnnualSelection(getActivity(), annualPlannerBeanCombination);
        if (annualPlannerBean == null) {
            ErrorMessage.setErrorScreen(errorScreen, true, "");
        } else {
            ErrorMessage.setErrorScreen(errorScreen, false, "");
            settingUI("");
        }
    }

    /**
     * Trims the filter, runs the competency search and hides both result views before deciding
     * which one to show. With at least one slice it updates progress, prunes empty branches, sets
     * the enroll button and renders the HTML. Otherwise the enroll button stays hidden and the
     * no-match message appears only for a non-blank filter.
     */
    private void settingUI(String _filter) {
        _filter = _filter.trim();
        annualPlannerBean = new AccessDatabaseTables().getSearchCompentencies(getActivity(), annualPlannerBeanCombination, _filter);
        contentTxt.setVisibility(View.GONE);
        noSearchLayout.setVisibility(View.GONE);
        // The size check runs before pruning, so a result whose chapters are all pruned still
        // takes this branch and renders HTML for an empty slice list.
        if (annualPlannerBean != null && annualPlannerBean.getSliceBeans().size() > 0) {


            // Slices, books and chapters are walked from the last index to the first, so
            // remove(i), remove(j) and remove(k) never shift an element still to be visited. For
            // chapters [A, B, C] with B empty: k=2 keeps C, k=1 removes B, and k=0 still finds A
            // at index 0.
            for (int i = annualPlannerBean.getSliceBeans().size() - 1; i >= 0; i--) {
                annualPlannerBean.getSliceBeans().get(i);

                for (int j = annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().size() - 1; j >= 0; j--) {
                    annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j);
                    for (int k = annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().size() - 1; k >= 0; k--) {
                        annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k);
                        //Getting Posts
                        SubjectTopicFeedBean modules = new AccessDatabaseTables().getAllModulesAnnualPlanner(getActivity(), 0, annualPlannerBean.getTrbrefid(),
                                annualPlannerBean.getAprefid(),
                                annualPlannerBean.getSliceBeans().get(i).getSlicerefid(),
                                annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getBookLabel(),
                                annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getName(),
                                annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getBookrefid(),
                                annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getRcmrefid());

                        // tp counts all posts in the chapter's module groups plus one for each
                        // group whose hasassessment is 1 or 2. cp counts seen posts plus one for
                        // each group with hasassessment 2. Example: groups (5 posts, 3 seen, 2)
                        // and (4 posts, 0 seen, 1) give tp = 6 + 5 = 11, cp = 4, percent ≈ 36.36.
                        int cp = 0;
                        int tp = 0, uhasSeencount = 0;
                        double percent = 0;
                        for (int m = 0; m < modules.getGroupList().size(); m++) {
                            uhasSeencount += new AccessDatabaseTables().getTotalHasSeenCountFromLPFeedsTable(getActivity(), modules.getGroupList().get(m).getGroupId());
                            tp += modules.getGroupList().get(m).getTotalpost();
                            if (modules.getGroupList().get(m).getHasassessment() == 1 || modules.getGroupList().get(m).getHasassessment() == 2) {
                                tp += 1;
                                if (modules.getGroupList().get(m).getHasassessment() == 2) {
                                    uhasSeencount += 1;
                                }
                            }
                        }
                        cp = uhasSeencount;
                        percent = (double) cp / (double) tp * 100.0;


                        // Stored progress only goes up. A computed 36.36 replaces a stored 20 as
                        // 36 through int truncation, while a stored 50 stays 50.
                        if (percent > annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getCompletionprogress()) {
                            annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).setCompletionprogress((int) percent);
                        }
                        // Every visited chapter is written back before the empty check, so
                        // chapters hidden by the filter still get their progress saved.
                        new AccessDatabaseTables().updateCompleteionProgressInComptencies(getActivity(),
                                annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k));


                        // A chapter is dropped when the search left it no competencies.
                        if (annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getCompentencyBeans().size() == 0) {
                            annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().remove(k);
                        }
                    }

                    // A book left with no chapters is dropped, and a slice left with no books
                    // likewise, so the HTML shows only branches that hold a competency.
                    if (annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().size() == 0) {
                        annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().remove(j);
                    }
                }
                if (annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().size() == 0) {
                    annualPlannerBean.getSliceBeans().remove(i);
                }
            }


            // A trbrefid below 1 shows the enroll button, as chapter opening below needs a value
            // above 0.
            if (annualPlannerBean.getTrbrefid() < 1) {
                enroll.setVisibility(View.VISIBLE);
            } else {
                enroll.setVisibility(View.GONE);
            }
            contentTxt.setVisibility(View.VISIBLE);
            // The HTML comes from the pruned tree, and JavaScript is enabled before the page is
            // loaded with an empty base URL.
            String contentTxtRendering = new HTMLConversionForAPSearchView(annualPlannerBean, getActivity()).convertToHtml();
            contentTxt.getSettings().setJavaScriptEnabled(true);

            contentTxt.loadDataWithBaseURL("", contentTxtRendering, "text/html", "UTF-8", "");
            contentTxt.setBackgroundColor(Color.TRANSPARENT);
            // The client returns true for every URL, so the WebView never navigates. Only links
            // containing ap_chapter.html trigger any action.
            contentTxt.setWebViewClient(new WebViewClient() {

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each id is read with Integer.parseInt, so a missing or non-numeric query
                    // parameter throws NumberFormatException here.
                    if (url.contains("ap_chapter.html")) {
                        Uri uri = Uri.parse(url);
                        int aprefid = Integer.parseInt(uri.getQueryParameter("aprefid"));
                        int trnrefid = Integer.parseInt(uri.getQueryParameter("trnrefid"));
                        int trarefid = Integer.parseInt(uri.getQueryParameter("trarefid"));
                        int trbrefid = Integer.parseInt(uri.getQueryParameter("trbrefid"));
                        int slicerefid = Integer.parseInt(uri.getQueryParameter("slicerefid"));
                        int bookrefid = Integer.parseInt(uri.getQueryParameter("bookrefid"));
                        int chapterid = Integer.parseInt(uri.getQueryParameter("chapterid"));
                        ArrayList<APSearchedBean> apSearchedBeans = new ArrayList<>();

                        // Searched competencies are collected only when the rendered planner has
                        // trbrefid above 0; otherwise an empty list is stored.
                        if (annualPlannerBean.getTrbrefid() > 0) {


                            // Finds the slice, book and chapter whose ids match the link. The
                            // break after each match means only the first matching branch at each
                            // level contributes.
                            for (int i = 0; i < annualPlannerBean.getSliceBeans().size(); i++) {
                                if (annualPlannerBean.getSliceBeans().get(i).getSlicerefid() == slicerefid + 0) {

                                    for (int j = 0; j < annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().size(); j++) {
                                        if (annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getBookrefid() == bookrefid + 0) {

                                            for (int k = 0; k < annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().size(); k++) {
                                                if (annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getRcmrefid() == chapterid + 0) {
                                                    //Getting Complentencies
                                                    for (int m = 0; m < annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getCompentencyBeans().size(); m++) {
                                                        if (annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getCompentencyBeans().get(m).getSearched() == true) {
                                                            // Each stored row pairs the link's ids with labels
                                                            // from the in-memory tree: planner name, slice
                                                            // label, book label, chapter name and competency
                                                            // text.
                                                            APSearchedBean searchedBean = new APSearchedBean();
                                                            searchedBean.setAprefid(aprefid);
                                                            searchedBean.setTrnrefid(trnrefid);
                                                            searchedBean.setTrarefid(trarefid);
                                                            searchedBean.setTrbrefid(trbrefid);
                                                            searchedBean.setSlicerefid(slicerefid);
                                                            searchedBean.setBookrefid(bookrefid);
                                                            searchedBean.setChapterid(chapterid);
                                                            searchedBean.setApLabel(annualPlannerBean.getApname());
                                                            searchedBean.setSatLabel(annualPlannerBean.getSliceBeans().get(i).getLabel());
                                                            searchedBean.setBookLabel(annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getBooklabel());
                                                            searchedBean.setChapterLabel(annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getName());
                                                            searchedBean.setCompLabel(annualPlannerBean.getSliceBeans().get(i).getSliceBookBeans().get(j).getvChaptersBeans().get(k).getCompentencyBeans().get(m).getCompetency());
                                                            apSearchedBeans.add(searchedBean);
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        //Store the searched items and open the selected chapter.
                        new AccessDatabaseTables().insertSearchedItems(getActivity(), apSearchedBeans);
                        // The planner, slice, book and chapter are read again from the database by
                        // the link ids, not taken from the pruned search result.
                        AnnualPlannerBean annualPlannerBean = new AccessDatabaseTables().getSingleAnnualPlanner(getActivity(), aprefid, trnrefid, trbrefid, trarefid);
                        AnnualPlannerSliceBean annualPlannerSliceBean = new AccessDatabaseTables().getSingleSlice(getActivity(), annualPlannerBean, slicerefid);
                        AnnualPlannerSliceBookBean annualPlannerSliceBookBean = new AccessDatabaseTables().getSingleBook(getActivity(), annualPlannerBean, slicerefid, bookrefid);
                        AnnualPlannerVChaptersBean annualPlannerVChaptersBean = new AccessDatabaseTables().getSingleChapter(getActivity(), annualPlannerBean, slicerefid, bookrefid, chapterid);

                        // The decision uses the re-read planner's trbrefid; without one, a toast
                        // asks the user to enroll first.
                        if (annualPlannerBean.getTrbrefid() > 0) {
                            openModule(annualPlannerBean, annualPlannerSliceBean, annualPlannerSliceBookBean, annualPlannerVChaptersBean);
                        } else {
                            ToastLayout.show(getActivity(), "" + getActivity().getResources().getString(R.string.please_enroll_the_chapter_first), ToastLayout.sDuration);
                        }
                    }
                    return true;
                }
            });


            // The tag holds the planner from this render, and the listener reads it back, so a
            // click uses the result of the latest settingUI call.
            enroll.setTag(annualPlannerBean);
            enroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnnualPlannerBean annualPlannerBean = (AnnualPlannerBean) v.getTag();
                    // The deadline string is parsed as yyyy-MM-dd HH:mm:ss in a fixed time zone.
                    // If parsing fails, date keeps the time taken just before. The later "now" at
                    // the check is not before it, so the "registration over" toast shows.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    Date date = Calendar.getInstance().getTime();
                    try {
                        date = dateFormat.parse(annualPlannerBean.getRegedate());
                    } catch (Exception e) {

                    }
                    // Enrollment goes ahead only strictly before the deadline and with a
                    // connection.
                    if (Calendar.getInstance().getTime().before(date)) {
                        if(ConnectionStatus.isInternetOn(getActivity()))
                            validateForEnrollment(annualPlannerBean);
                        else
                            Utils.noInternetConnection(getActivity());
                    } else {
                        ToastLayout.show(getActivity(), getActivity().getResources().getString(R.string.sorry_you_are_late_registration_over), ToastLayout.sDuration);
                    }
                }
            });
        } else {
            // No slices came back.
            enroll.setVisibility(View.GONE);
            contentTxt.setVisibility(View.GONE);
            if(!_filter.trim().equalsIgnoreCase("")) {
                noSearchLayout.setVisibility(View.VISIBLE);
                String noResult = "" + Utils.getStringFromId(getActivity(), R.string.no_matching_competencies_found);
                noSearchtext.setText(Html.fromHtml(noResult));
            }
        }
    }

    /**
     * Builds the registration payload, then checks the stored profile against profilebits.
     * Position 0 set to '1' needs state and district above 0, position 1 needs zone and cluster
     * above -2, position 2 needs designation above -2, and position 3 needs a non-blank school
     * name. Example: "1010" checks location and designation only. Characters after index 3 are
     * ignored.
     */
    private void validateForEnrollment(AnnualPlannerBean annualPlannerBean) {


        String verifyrules = "";
        verifyrules = getPayloadForHitForEnrolling(annualPlannerBean);

        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);
        Boolean mandatoryMissing = false;
        String profilebits = annualPlannerBean.getProfilebits();
        // profilebits is trimmed before any null check, so the planner's profilebits must be
        // non-null whenever a profile row exists.
        if (profileInformationBean != null && profilebits.trim().length() > 0) {
            for (int i = 0; i < profilebits.length(); i++) {
                if (i == 0) {
                    if (profilebits.charAt(0) == '1') {
                        if (profileInformationBean.getStateid() <= 0 || profileInformationBean.getDistrictid() <= 0) {
                            mandatoryMissing = true;
                        }
                    }
                } else if (i == 1) {
                    if (profilebits.charAt(1) == '1') {
                        if (profileInformationBean.getDistrictzoneid() <= -2 || profileInformationBean.getClusterId() <= -2) {
                            mandatoryMissing = true;
                        }
                    }
                } else if (i == 2) {
                    if (profilebits.charAt(2) == '1') {
                        if (profileInformationBean.getDesignationid() <= -2) {
                            mandatoryMissing = true;
                        }
                    }
                } else if (i == 3) {
                    if (profilebits.charAt(3) == '1') {
                        if (profileInformationBean != null && profileInformationBean.getSchoolname() != null) {
                            if (profileInformationBean.getSchoolname().toString().trim().length() == 0) {
                                mandatoryMissing = true;
                            }
                        }
                    }
                }
            }
        }
        if (profileInformationBean == null || profileInformationBean.getFirstname() == null || profileInformationBean.getFirstname().trim().equalsIgnoreCase("") || mandatoryMissing) {
            mandatoryMissing = true;
        }
        // Enrollment always goes through the verification screen.
        mandatoryMissing = true;

        // On the verification path, the installed versionCode is compared with the planner's
        // required version first. If an update is required and the installed code is lower, for
        // example 41 < 45, the update flow runs instead. If the package lookup fails, verCode
        // stays 0, so any required version above 0 takes the update path.
        if (mandatoryMissing) {
            int verCode = 0;
            try {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

                verCode = pInfo.versionCode;
            } catch (Exception e) {

            }

            if (annualPlannerBean.getAppUpdateRequire() && (annualPlannerBean.getAppVersionNumber() != 0)
                    && (verCode < annualPlannerBean.getAppVersionNumber())) {
                new AppUpdateClass(getActivity()).updateApplication(false);
            } else {

                // Passes the profile requirement bits, both planner ids, the prepared payload, the
                // enroll and certificate flags, and a SCREEN value naming this fragment as the
                // caller.
                Intent enrollVerifyIntent = new Intent(getActivity(), EnrollVerifyActivity.class);
                enrollVerifyIntent.putExtra("bitsForValidation", annualPlannerBean.getProfReqBits());
                enrollVerifyIntent.putExtra("trnrefid", annualPlannerBean.getTrnrefid());
                enrollVerifyIntent.putExtra("trbrefid", annualPlannerBean.getTrbrefid());
                enrollVerifyIntent.putExtra("verifyrules", verifyrules);
                enrollVerifyIntent.putExtra("enroll", true);
                enrollVerifyIntent.putExtra("SCREEN", "AP_SEARCH_COMPTENCIES_FRAGMENT");
                if (annualPlannerBean.getHasCertificate()) {
                    enrollVerifyIntent.putExtra("certificate", true);
                }
                if(ConnectionStatus.isInternetOn(getActivity()))
                    ((BaseHomeActivity) getActivity()).startActivityForResult(enrollVerifyIntent, 8802);
                else
                    Utils.noInternetConnection(getActivity());
            }
        } else {
            Intent data = new Intent();
            data.putExtra("verifyrules", verifyrules);
            hitForEnrolling(data);
        }
    }

    /**
     * Builds the register request from the opcode, planner ids, access code, path "AP" and the
     * profile's location ids, then lets RegisterationExtraKeys add profile fields. Any exception,
     * such as no profile row leaving profileInformationBean null, is swallowed and an empty string
     * is returned.
     */
    private String getPayloadForHitForEnrolling(AnnualPlannerBean annualPlannerBean) {
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ProfileInformationBean profileInformationBean = accessDatabaseTables.getProfileInformationForEnrollment(getActivity(), singleton.getSharedPreferences().getInt("usmrefid", 0), annualPlannerBean.getTrnrefid());


        JSONObject jo = new JSONObject();
        String verifyrules = "";
        try {
            jo.put("opcode", "cl-ap-register-user-v3");
            jo.put("trnrefid", annualPlannerBean.getTrnrefid());
            jo.put("aprefid", annualPlannerBean.getAprefid());
            jo.put("accesscode", annualPlannerBean.getAccesscode());
            jo.put("path", "AP");
            jo.put("staterefid", profileInformationBean.getStateid());
            jo.put("districtRefId", profileInformationBean.getDistrictid());
            jo.put("zonerefid", profileInformationBean.getDistrictzoneid());
            verifyrules = RegisterationExtraKeys.getJSonForEnrolment(jo, profileInformationBean).toString();
        } catch (Exception e) {

        }

        return verifyrules;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Pushes the modules screen for the chapter chosen from a search link.
     */
    public void openModule(AnnualPlannerBean annualPlannerBean, AnnualPlannerSliceBean annualPlannerSliceBean, AnnualPlannerSliceBookBean annualPlannerSliceBookBean, AnnualPlannerVChaptersBean annualPlannerVChaptersBean) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(annualPlannerBean, annualPlannerSliceBean, annualPlannerSliceBookBean, annualPlannerVChaptersBean));
        }
    }

    /**
     * Pushes the competency screen for one chapter, passing the current result's planner name, so
     * annualPlannerBean must already be loaded.
     */
    public void openCompentency(int aprefid, int trbrefid, String satlabel, String slicer, String
            bookLabel, String chapterlabel, int slicerefid, int booklabel, int chapterid) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(APBookCompentencyFragment.newInstance(aprefid, trbrefid,
                    satlabel, slicer, bookLabel, chapterlabel, slicerefid, booklabel, chapterid, annualPlannerBean.getApname()));
        }
    }

    /**
     * Parses the "verifyrules" extra, re-reads the profile for its trnrefid, and overwrites the
     * location ids and extra keys with current values, so profile changes saved after the payload
     * was built are sent. If parsing fails, an empty object is sent. If a later step fails, the
     * parsed object goes out as far as it was updated.
     */
    public void hitForEnrolling(Intent data) {
        JSONObject payloadJson = new JSONObject();
        try {
            payloadJson = new JSONObject(data.getStringExtra("verifyrules"));
            int trnrefid = payloadJson.getInt("trnrefid");
            ProfileInformationBean profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(getActivity(), singleton.getSharedPreferences().getInt("usmrefid", 0), trnrefid);
            payloadJson.put("staterefid", profileInformationBean.getStateid());
            payloadJson.put("districtRefId", profileInformationBean.getDistrictid());
            payloadJson.put("zonerefid", profileInformationBean.getDistrictzoneid());
            payloadJson = RegisterationExtraKeys.getJSonForEnrolment(payloadJson, profileInformationBean);
        } catch (Exception e) {

        }

        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(payloadJson);
        requestBean.setMethod("register_annual_planner");
        requestBean.setDialogShow(true);
        requestBean.setClassFragment(this);
        if (ConnectionStatus.isInternetOn(getActivity()))
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        else
            Utils.noInternetConnection(getActivity());
    }

    /**
     * Pushes the contact screen with this fragment passed to it.
     */
    public void openContactUsFragment() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ContactUsFragment.newInstance(this));
        }
    }

    /**
     * Pushes the details screen for one slice of the given planner.
     */
    public void openApDetailsFragment(AnnualPlannerSliceBean annualPlannerSliceBean, AnnualPlannerBean planner) {
        if (mFragmentNavigation != null) {
            APDetailsFragment fragment = APDetailsFragment.newInstance(annualPlannerSliceBean, planner);
            mFragmentNavigation.pushFragment(fragment);
        }
    }

    /**
     * Handles the registration reply; a null reply does nothing. On "success" it copies trbrefid
     * from the returned planner with the same aprefid. If that value is above 0, it asks
     * APBaseFragment to hide its enrollments. It then re-renders with the current query and shows
     * a popup dialog, which also refreshes the training cards, or a toast. On failure it shows an
     * update dialog, a contact-us dialog or a message toast.
     */
    public void responseForRegisterTrainingInstances(ClassesSubjectContainerBean classesSubjectContainerBean) {
        if (singleton == null)
            singleton = Singleton.getReferenceProvider(getActivity());

        if (classesSubjectContainerBean != null) {
            Activity activity = getActivity();
            if (classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")) {
                if (classesSubjectContainerBean.getAnnualPlannerBeans() != null && classesSubjectContainerBean.getAnnualPlannerBeans().size() > 0) {
                    for (int i = 0; i < classesSubjectContainerBean.getAnnualPlannerBeans().size(); i++) {
                        // Only the first planner with a matching aprefid is used; if none matches,
                        // trbrefid keeps its old value.
                        if (classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getAprefid() == annualPlannerBeanCombination.getAprefid()) {
                            annualPlannerBeanCombination.setTrbrefid(classesSubjectContainerBean.getAnnualPlannerBeans().get(i).getTrbrefid());
                            break;
                        }
                    }

                }


                if (annualPlannerBeanCombination.getTrbrefid() > 0) {
                    if (singleton == null)
                        singleton = Singleton.getReferenceProvider(getActivity());
                    if (singleton != null && singleton.getApBaseFragment() instanceof APBaseFragment) {
                        ((APBaseFragment) singleton.getApBaseFragment()).hideEnrollments(annualPlannerBeanCombination.getTrbrefid());
                    }
                }
                // Re-rendering with the query text keeps the user's current search on screen.
                settingUI(searchView.getQuery().toString());
                if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp()) {
                    CommonDialogBean commonDialogBean = new CommonDialogBean();
                    commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                    commonDialogBean.setMainText(classesSubjectContainerBean.getMessage());
                    commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                    commonDialogBean.setDialogSequence(1);
                    commonDialogBean.setFragment(this);
                    CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.show();
                    // The training cards are refreshed only in this popup branch, not after a
                    // plain toast.
                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                } else {
                    ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                }
            } else {
                // An update-needed reply shows dialog sequence 3 only when it carries a non-blank
                // update message. Otherwise it falls back to the server message, or to the
                // slow-connection text when that is blank.
                if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate()) {
                    if (classesSubjectContainerBean.getNeedAppUpdate() != null && classesSubjectContainerBean.getNeedAppUpdate() && classesSubjectContainerBean.getAppUpdateMsg() != null && !classesSubjectContainerBean.getAppUpdateMsg().toString().trim().equalsIgnoreCase("")) {
                        CommonDialogBean commonDialogBean = new CommonDialogBean();
                        commonDialogBean.setHeaderText(activity.getResources().getString(R.string.alert));
                        commonDialogBean.setMainText(classesSubjectContainerBean.getAppUpdateMsg());
                        commonDialogBean.setOkText(activity.getResources().getString(R.string.ok));
                        commonDialogBean.setCancelText("");
                        commonDialogBean.setDialogSequence(3);
                        commonDialogBean.setFragment(this);
                        CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.show();
                    } else {
                        if (classesSubjectContainerBean.getMessage() != null && !classesSubjectContainerBean.getMessage().equalsIgnoreCase("")) {
                            ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                        } else {
                            String getString = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                            ToastLayout.show(getActivity(), "" + getString, ToastLayout.sDuration);
                        }
                    }
                } else if (classesSubjectContainerBean.getPopUp() != null && classesSubjectContainerBean.getPopUp()) {
                    // A failed reply with the popup flag offers Contact us and Cancel through
                    // dialog sequence 2.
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
                } else {
                    if (classesSubjectContainerBean.getMessage() != null && !classesSubjectContainerBean.getMessage().equalsIgnoreCase("")) {
                        ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
                    } else {
                        String getString = getActivity().getResources().getString(R.string.internet_connection_is_slow);
                        ToastLayout.show(getActivity(), "" + getString, ToastLayout.sDuration);
                    }
                }
            }
        }
    }

}
