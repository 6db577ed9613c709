package com.zalvilin.classes;

import android.app.Activity;
import android.text.TextUtils;

import com.zalvilin.beans.APBookCompentencyBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;

/**
 * Renders an annual planner as an HTML page for the planner WebViews: its slices (with their
 * period), each slice's books and each book's chapters. An enrolled planner (trbrefid > 0) shows
 * each chapter's completion. Competencies marked as matching the current search are listed,
 * highlighted, under their chapter. Tapping a chapter loads ZALVILIN_URL + "ap_chapter.html?" with
 * aprefid, trnrefid, trarefid, trbrefid, slicerefid, bookrefid and chapterid, which the WebView
 * client turns into opening the chapter.
 */
public class HTMLConversionForAPSearchView {

    private final AnnualPlannerBean annualPlannerBean;
    private final Activity activity;

    public HTMLConversionForAPSearchView(AnnualPlannerBean annualPlannerBean, Activity activity) {
        this.annualPlannerBean = annualPlannerBean;
        this.activity = activity;
    }

    /**
     * Nesting is slice, then book, then chapter. A null slice list gives a page with only the
     * styles. A slice or book whose child list is null still shows its own heading. Font size
     * example: 15px × fontScale 1.3 = 19.5, which rounds to 20px.
     */
    public String convertToHtml() {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta name='viewport' content='width=device-width, initial-scale=1'>")
                .append("<style>")
                .append("body{font-family:sans-serif-light,sans-serif;color:#292929;margin:0;padding:0 12px 12px 12px;font-size:")
                .append(Math.round(15 * activity.getResources().getConfiguration().fontScale)).append("px;}")
                .append(".slice{margin-top:16px;font-weight:bold;color:#049FD9;}")
                .append(".period{font-weight:normal;color:#7C7C7C;font-size:0.85em;}")
                .append(".book{margin:10px 0 4px 0;font-weight:bold;}")
                .append("a.chapter{display:block;text-decoration:none;color:#292929;padding:8px 10px;")
                .append("margin:4px 0;border:1px solid #E0E0E0;border-radius:6px;}")
                .append(".progress{float:right;color:#7C7C7C;font-size:0.85em;}")
                .append(".comp{display:block;margin-top:4px;padding:2px 6px;background:#FFF3CD;font-size:0.9em;}")
                .append("</style></head><body>");
        // Decided once for the whole planner. A trbrefid of 0 or below hides progress on every
        // chapter.
        boolean enrolled = annualPlannerBean.getTrbrefid() > 0;
        if (annualPlannerBean.getSliceBeans() != null) {
            for (AnnualPlannerSliceBean slice : annualPlannerBean.getSliceBeans()) {
                html.append("<div class='slice'>").append(encode(slice.getLabel()));
                // The period span is left out when the period is null or empty.
                if (!TextUtils.isEmpty(slice.getPeriod())) {
                    html.append(" <span class='period'>").append(encode(slice.getPeriod())).append("</span>");
                }
                html.append("</div>");
                // A slice with no books keeps its heading and moves on to the next slice.
                if (slice.getSliceBookBeans() == null) {
                    continue;
                }
                for (AnnualPlannerSliceBookBean book : slice.getSliceBookBeans()) {
                    html.append("<div class='book'>").append(encode(book.getBooklabel())).append("</div>");
                    if (book.getvChaptersBeans() == null) {
                        continue;
                    }
                    for (AnnualPlannerVChaptersBean chapter : book.getvChaptersBeans()) {
                        appendChapter(html, slice, book, chapter, enrolled);
                    }
                }
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    private void appendChapter(StringBuilder html, AnnualPlannerSliceBean slice, AnnualPlannerSliceBookBean book,
                               AnnualPlannerVChaptersBean chapter, boolean enrolled) {
        // The planner ids come from the planner bean, and the slice and book ids from the
        // enclosing beans. The chapter is identified by its rcmrefid, sent as chapterid.
        String url = ConstantValues.ZALVILIN_URL + "ap_chapter.html?aprefid=" + annualPlannerBean.getAprefid()
                + "&trnrefid=" + annualPlannerBean.getTrnrefid()
                + "&trarefid=" + annualPlannerBean.getTrarefid()
                + "&trbrefid=" + annualPlannerBean.getTrbrefid()
                + "&slicerefid=" + slice.getSlicerefid()
                + "&bookrefid=" + book.getBookrefid()
                + "&chapterid=" + chapter.getRcmrefid();
        html.append("<a class='chapter' href='").append(url).append("'>");
        if (enrolled) {
            // Appended before the name so the right-floated value sits on the name's line, shown
            // as the number plus "%", e.g. "40%".
            html.append("<span class='progress'>").append(chapter.getCompletionprogress()).append("%</span>");
        }
        html.append(encode(chapter.getName()));
        if (chapter.getCompentencyBeans() != null) {
            for (APBookCompentencyBean competency : chapter.getCompentencyBeans()) {
                // Only competencies flagged as searched are listed; a chapter with none shows just
                // its name. They sit inside the chapter link, so tapping one opens its chapter.
                if (competency.getSearched()) {
                    html.append("<span class='comp'>").append(encode(competency.getCompetency())).append("</span>");
                }
            }
        }
        html.append("</a>");
    }

    private static String encode(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
