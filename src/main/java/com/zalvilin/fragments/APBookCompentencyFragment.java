package com.zalvilin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilin.beans.APBookCompentencyBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;

import java.util.ArrayList;

/**
 * The learning competencies of one chapter of an annual planner, under the chapter's book, slice,
 * period and completion. The competencies are the stored ones of the planner (aprefid) for the
 * chapter's slice, book and chapter id; a chapter without any shows its "no competency" text.
 */
public class APBookCompentencyFragment extends BaseFragment {

    private int aprefid, slicerefid, completionProgress, bookrefid, chapterId;
    private String bookLabel, sliceLabel, datePeriod, chapterName, plannerName;

    /**
     * The values go into the fragment arguments because, unlike fields, the arguments are restored
     * when the system recreates the fragment.
     */
    public static APBookCompentencyFragment newInstance(int aprefid, int slicerefid, String bookLabel, String sliceLabel,
                                                        String datePeriod, String chapterName, int completionProgress,
                                                        int bookrefid, int chapterId, String plannerName) {
        APBookCompentencyFragment fragment = new APBookCompentencyFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("aprefid", aprefid);
        arguments.putInt("slicerefid", slicerefid);
        arguments.putString("bookLabel", bookLabel);
        arguments.putString("sliceLabel", sliceLabel);
        arguments.putString("datePeriod", datePeriod);
        arguments.putString("chapterName", chapterName);
        arguments.putInt("completionProgress", completionProgress);
        arguments.putInt("bookrefid", bookrefid);
        arguments.putInt("chapterId", chapterId);
        arguments.putString("plannerName", plannerName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ap_book_compentency, container, false);
        EduposseApplication.getInstance().trackScreenView("ANNUAL PLANNER COMPETENCIES");
        Bundle arguments = getArguments();
        // A missing int argument reads as 0.
        aprefid = arguments.getInt("aprefid");
        slicerefid = arguments.getInt("slicerefid");
        // The default "" is also returned when null was stored, so these strings are never null
        // below.
        bookLabel = arguments.getString("bookLabel", "");
        sliceLabel = arguments.getString("sliceLabel", "");
        datePeriod = arguments.getString("datePeriod", "");
        chapterName = arguments.getString("chapterName", "");
        completionProgress = arguments.getInt("completionProgress");
        bookrefid = arguments.getInt("bookrefid");
        chapterId = arguments.getInt("chapterId");
        plannerName = arguments.getString("plannerName", "");

        ((TextView) view.findViewById(R.id.tv_ap_competency_chapter)).setText(chapterName);
        // For example, "Maths" and "Term 1" become "Maths  •  Term 1". An empty book shows the
        // slice alone, and an empty slice leaves the book alone.
        String bookAndSlice = bookLabel;
        if (sliceLabel != null && !sliceLabel.equalsIgnoreCase("")) {
            bookAndSlice = bookAndSlice.equalsIgnoreCase("") ? sliceLabel : bookAndSlice + "  \u2022  " + sliceLabel;
        }
        ((TextView) view.findViewById(R.id.tv_ap_competency_book)).setText(bookAndSlice);
        ((TextView) view.findViewById(R.id.tv_ap_competency_period)).setText(datePeriod);
        ((TextView) view.findViewById(R.id.tv_ap_competency_progress)).setText(
                String.format(getResources().getString(R.string.ap_competency_completed), completionProgress + "%"));

        showCompetencies((LinearLayout) view.findViewById(R.id.ll_ap_competencies), inflater);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume so that it is restored when the user comes back to this
        // screen, and only when the host is a BaseHomeActivity.
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitleWithSubTitle(plannerName,
                    getResources().getString(R.string.ap_competency_title));
        }
    }

    private void showCompetencies(LinearLayout competencyLayout, LayoutInflater inflater) {
        // This loads every competency of the planner. The slice, book and chapter filtering
        // happens in the loop below.
        ArrayList<APBookCompentencyBean> plannerCompetencies = new AccessDatabaseTables().getCompentencies(getActivity(), aprefid, "");
        String noCompetencyText = "";
        int shown = 0;
        for (APBookCompentencyBean bean : plannerCompetencies) {
            // A competency is shown only when all three ids equal this chapter's.
            if (bean.getSlicerefid() != slicerefid || bean.getBookRefid() != bookrefid || bean.getChapterId() != chapterId) {
                continue;
            }
            // Blank rows are not shown. Their non-null no-competency text is kept, and the last
            // one seen wins.
            if (bean.getCompetency() == null || bean.getCompetency().trim().equalsIgnoreCase("")) {
                // The one empty row of a chapter without competencies carries its explanation.
                if (bean.getNocompentencytext() != null) {
                    noCompetencyText = bean.getNocompentencytext();
                }
                continue;
            }
            // The count covers only the rows shown, so blank rows leave no gap in the numbering
            // 1., 2., 3.
            shown++;
            View row = inflater.inflate(R.layout.item_ap_book_compentency, competencyLayout, false);
            ((TextView) row.findViewById(R.id.tv_ap_competency_number)).setText(shown + ".");
            ((TextView) row.findViewById(R.id.tv_ap_competency_text)).setText(bean.getCompetency().trim());
            competencyLayout.addView(row);
        }
        // With no competency shown, the chapter's own text is used, or the generic string when
        // none was found.
        if (shown == 0) {
            TextView empty = new TextView(getActivity());
            empty.setText(noCompetencyText.equalsIgnoreCase("")
                    ? getResources().getString(R.string.ap_competency_none) : noCompetencyText);
            competencyLayout.addView(empty);
        }
    }
}
