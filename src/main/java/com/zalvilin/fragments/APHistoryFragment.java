package com.zalvilin.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvilin.beans.APSearchedBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import com.zalvilin.classes.HTMLConSearchedView;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;

import java.util.ArrayList;

/**
 * Every competency search made in one annual planner ("see all" of the planner screen's recent
 * searches). The list is the same HTML view as on the planner screen: a chapter link opens the
 * chapter's modules (once the planner is enrolled), a delete link removes one search, and "clear
 * all" removes them all.
 */
public class APHistoryFragment extends BaseFragment {

    private AnnualPlannerBean annualPlannerBean;
    private WebView historyView;
    private TextView clearAll;
    private TextView noHistory;

    public static APHistoryFragment newInstance(AnnualPlannerBean annualPlannerBean) {
        APHistoryFragment fragment = new APHistoryFragment();
        Bundle arguments = new Bundle();
        // The key must match the one read back in onCreateView.
        arguments.putSerializable("annualPlannerBean", annualPlannerBean);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ap_history, container, false);
        EduposseApplication.getInstance().trackScreenView("ANNUAL PLANNER SEARCH HISTORY");
        if (getArguments() != null) {
            annualPlannerBean = (AnnualPlannerBean) getArguments().getSerializable("annualPlannerBean");
        }
        historyView = (WebView) view.findViewById(R.id.wv_ap_history);
        clearAll = (TextView) view.findViewById(R.id.tv_ap_history_clear_all);
        noHistory = (TextView) view.findViewById(R.id.tv_ap_history_empty);

        // The links of the list are commands, as on the planner screen.
        historyView.getSettings().setJavaScriptEnabled(true);
        historyView.setBackgroundColor(Color.TRANSPARENT);
        historyView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // The links are told apart by a substring of the URL. A chapter link is tested
                // first, and anything matching neither pattern is swallowed.
                if (url.contains("ap_chapter.html")) {
                    openChapter(uri);
                } else if (url.contains("del_chapter.html")) {
                    // colId is the stored row of one search. A missing or non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    int colId = Integer.parseInt(uri.getQueryParameter("colId"));
                    new AccessDatabaseTables().deleteSearchedItems(getActivity(), colId);
                    // Redrawing after the delete also switches to the empty text once the last
                    // search is gone.
                    showHistory();
                }
                // Every URL is consumed, so the WebView never navigates away from the generated
                // list.
                return true;
            }
        });
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole planner bean is passed, so only this planner's searches are removed.
                new AccessDatabaseTables().deleteALLSearchedItems(getActivity(), annualPlannerBean);
                showHistory();
            }
        });
        showHistory();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity && annualPlannerBean != null) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitleWithSubTitle(annualPlannerBean.getApname(),
                    getResources().getString(R.string.ap_history_title));
        }
    }

    /**
     * Shows either the list with "clear all" or the empty text, never both. Needs
     * annualPlannerBean, which comes from the arguments.
     */
    private void showHistory() {
        // 0 asks for every stored search of the planner, not only the latest ones.
        ArrayList<APSearchedBean> searchedBeans = new AccessDatabaseTables().getSearchedItems(getActivity(), 0,
                annualPlannerBean.getAprefid(), annualPlannerBean.getTrarefid(), annualPlannerBean.getTrnrefid(),
                annualPlannerBean.getTrbrefid());
        if (searchedBeans.size() > 0) {
            historyView.setVisibility(View.VISIBLE);
            clearAll.setVisibility(View.VISIBLE);
            noHistory.setVisibility(View.GONE);
            String html = new HTMLConSearchedView(searchedBeans, getActivity()).convertToHtml();
            // The HTML is loaded with an empty base URL. Its links only reach
            // shouldOverrideUrlLoading.
            historyView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        } else {
            historyView.setVisibility(View.GONE);
            clearAll.setVisibility(View.GONE);
            noHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All seven ids must be present and numeric in the link, otherwise parseInt throws.
     */
    private void openChapter(Uri uri) {
        int aprefid = Integer.parseInt(uri.getQueryParameter("aprefid"));
        int trnrefid = Integer.parseInt(uri.getQueryParameter("trnrefid"));
        int trarefid = Integer.parseInt(uri.getQueryParameter("trarefid"));
        int trbrefid = Integer.parseInt(uri.getQueryParameter("trbrefid"));
        int slicerefid = Integer.parseInt(uri.getQueryParameter("slicerefid"));
        int bookrefid = Integer.parseInt(uri.getQueryParameter("bookrefid"));
        int chapterid = Integer.parseInt(uri.getQueryParameter("chapterid"));

        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // The argument order here is aprefid, trnrefid, trbrefid, trarefid, unlike the order the
        // ids are read above.
        AnnualPlannerBean bean = accessDatabaseTables.getSingleAnnualPlanner(getActivity(), aprefid, trnrefid, trbrefid, trarefid);
        // A planner that is not stored, or is stored without a trbrefid above 0, counts as not
        // enrolled, so the user is told to enrol and nothing opens.
        if (bean == null || bean.getTrbrefid() <= 0) {
            ToastLayout.show(getActivity(), getResources().getString(R.string.please_enroll_the_chapter_first), ToastLayout.sDuration);
            return;
        }
        // Slice, book and chapter are looked up under the stored planner, not under the ids of the
        // link alone.
        AnnualPlannerSliceBean sliceBean = accessDatabaseTables.getSingleSlice(getActivity(), bean, slicerefid);
        AnnualPlannerSliceBookBean bookBean = accessDatabaseTables.getSingleBook(getActivity(), bean, slicerefid, bookrefid);
        AnnualPlannerVChaptersBean chaptersBean = accessDatabaseTables.getSingleChapter(getActivity(), bean, slicerefid, bookrefid, chapterid);
        if (mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(ModulesResourcesFragment.newInstance(bean, sliceBean, bookBean, chaptersBean));
        }
    }
}
