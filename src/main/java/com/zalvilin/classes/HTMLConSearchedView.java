package com.zalvilin.classes;

import android.app.Activity;
import android.text.TextUtils;

import com.zalvilin.beans.APSearchedBean;

import java.util.ArrayList;

/**
 * Renders the annual planner's recent competency searches as an HTML page for the planner's
 * WebView. Each entry shows the competency with the chapter, book, slice and planner it belongs
 * to. Tapping an entry loads ZALVILIN_URL + "ap_chapter.html?" with aprefid, trnrefid, trarefid,
 * trbrefid, slicerefid, bookrefid and chapterid, which the WebView client turns into opening the
 * chapter; its cross loads "del_chapter.html?colId=<row id>", which deletes the entry.
 */
public class HTMLConSearchedView {

    private final ArrayList<APSearchedBean> searchedBeans;
    private final Activity activity;

    public HTMLConSearchedView(ArrayList<APSearchedBean> searchedBeans, Activity activity) {
        this.searchedBeans = searchedBeans;
        this.activity = activity;
    }

    /**
     * Builds the page in one pass. An empty list gives a page with the styles and no entries. The
     * body font follows the system font scale: 15px at 1.0, and 17px at 1.15 (15 × 1.15 = 17.25,
     * rounded).
     */
    public String convertToHtml() {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta name='viewport' content='width=device-width, initial-scale=1'>")
                .append("<style>")
                .append("body{font-family:sans-serif-light,sans-serif;color:#292929;margin:0;padding:0 12px;font-size:")
                .append(Math.round(15 * activity.getResources().getConfiguration().fontScale)).append("px;}")
                .append(".item{display:flex;align-items:flex-start;padding:10px 0;border-bottom:1px solid #E0E0E0;}")
                .append(".item a.open{flex:1;text-decoration:none;color:#292929;}")
                .append(".comp{font-weight:bold;}")
                .append(".path{color:#7C7C7C;font-size:0.85em;margin-top:4px;}")
                .append("a.del{text-decoration:none;color:#7C7C7C;font-size:1.3em;padding:0 4px 0 12px;}")
                .append("</style></head><body>");
        for (APSearchedBean bean : searchedBeans) {
            // The WebView client reads these ids back by these parameter names, so renaming one
            // here breaks opening the chapter. The values are appended as their getters return
            // them.
            String openUrl = ConstantValues.ZALVILIN_URL + "ap_chapter.html?aprefid=" + bean.getAprefid()
                    + "&trnrefid=" + bean.getTrnrefid()
                    + "&trarefid=" + bean.getTrarefid()
                    + "&trbrefid=" + bean.getTrbrefid()
                    + "&slicerefid=" + bean.getSlicerefid()
                    + "&bookrefid=" + bean.getBookrefid()
                    + "&chapterid=" + bean.getChapterid();
            // colId is the row id of the stored search, so the delete removes only this entry.
            String deleteUrl = ConstantValues.ZALVILIN_URL + "del_chapter.html?colId=" + bean.getColId();
            // Labels go through encode so markup in them shows as text. The open link wraps both
            // lines, so tapping the competency or its path opens the chapter, and only the cross
            // deletes.
            html.append("<div class='item'><a class='open' href='").append(openUrl).append("'>")
                    .append("<div class='comp'>").append(encode(bean.getCompLabel())).append("</div>")
                    .append("<div class='path'>").append(encode(bean.getChapterLabel()))
                    .append(" &middot; ").append(encode(bean.getBookLabel()))
                    .append(" &middot; ").append(encode(bean.getSatLabel()))
                    .append(" &middot; ").append(encode(bean.getApLabel())).append("</div>")
                    .append("</a><a class='del' href='").append(deleteUrl).append("'>&times;</a></div>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * A null label becomes an empty string; any other text is HTML-escaped.
     */
    private static String encode(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
