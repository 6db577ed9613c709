package com.zalvilin.classes;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalvilin.learning.R;

/**
 * Builds the custom action bar of the secondary screens: a back control (id ll_notification,
 * which calls the activity's onBackPressed) followed by a title, or a title and a subtitle. The
 * header is built in code. When the screen has no action bar (getSupportActionBar() returned
 * null) the header is still built and returned, unattached, so callers can keep references to
 * its views.
 */
public class HeaderImplementation {

    /**
     * A header with one title line. hideBack true leaves out the back control, for screens that
     * are not left with back.
     */
    public static View singleTitleHeader(ActionBar actionBar, Activity activity, String title, boolean hideBack) {
        // Title at 18sp, added straight to the row after the back control.
        LinearLayout header = buildHeader(activity, hideBack);
        header.addView(titleView(activity, title, 18, Color.WHITE));
        attach(actionBar, header);
        return header;
    }

    /** A header with a title line and a smaller subtitle line under it. */
    public static View subTitle(ActionBar actionBar, Activity activity, String title, String subTitle, boolean hideBack) {
        LinearLayout header = buildHeader(activity, hideBack);
        LinearLayout lines = new LinearLayout(activity);
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setGravity(Gravity.CENTER_VERTICAL);
        lines.addView(titleView(activity, title, 17, Color.WHITE));
        // White at alpha 0xDD, about 87% opaque, so the subtitle reads as secondary.
        lines.addView(titleView(activity, subTitle, 13, Color.parseColor("#DDFFFFFF")));
        // Width 0 with weight 1 gives the two lines all the width left after the back control, so
        // long text is ellipsized instead of pushing the row wider.
        header.addView(lines, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        attach(actionBar, header);
        return header;
    }

    private static LinearLayout buildHeader(final Activity activity, boolean hideBack) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout back = new LinearLayout(activity);
        // Screens find the back control by this id.
        back.setId(R.id.ll_notification);
        back.setGravity(Gravity.CENTER);
        // 12dp side padding in pixels: at density 2.0 that is 24px.
        int padding = (int) (12 * density);
        back.setPadding(padding, 0, padding, 0);
        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        arrow.setColorFilter(Color.WHITE);
        back.addView(arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so any back handling the activity overrides
                // also runs here.
                activity.onBackPressed();
            }
        });
        // GONE takes no space, so the title starts at the left edge. The click listener is still
        // attached.
        if (hideBack) {
            back.setVisibility(View.GONE);
        }
        header.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return header;
    }

    private static TextView titleView(Activity activity, String text, int sizeSp, int color) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // One line, cut with an ellipsis at the end, so the bar height stays fixed.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private static void attach(ActionBar actionBar, View header) {
        // Without an action bar nothing is attached, but the callers still get the header
        // returned.
        if (actionBar == null) {
            return;
        }
        // Home, up and the default title are turned off so that only the custom view shows. The
        // custom view then fills the whole bar.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(header, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
