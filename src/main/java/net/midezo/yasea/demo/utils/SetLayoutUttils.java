/*
 * Configures a RecyclerView either as a list or as a grid and converts dp to pixels. The list path
 * picks the orientation from an int code; the grid path uses the int as the column count and adds
 * a spacing decoration sized in pixels by dpToPx. GridSpacingItemDecoration only stores its span
 * count, spacing and edge flag.
 */
package net.midezo.yasea.demo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SetLayoutUttils {

    /**
     * intOrientation 0 gives a vertical list and 1 a horizontal one; any other value, such as 2 or
     * -1, falls back to vertical.
     */
    public static void setLayoutParamsOnRecyclerview(Context context, RecyclerView recyclerView, int intOrientation) {

        RecyclerView.LayoutManager layoutManager;

        if (intOrientation == 0) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        } else if (intOrientation == 1) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        } else {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        }

        recyclerView.setLayoutManager(layoutManager);
        // Each call replaces the layout manager and the item animator rather than adding to them.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Despite its name, intOrientation is the grid's span count: 3 gives three columns scrolling
     * vertically, and GridLayoutManager rejects values below 1.
     */
    public static void setGridLayoutParamsOnRecyclerview(Context context, RecyclerView recyclerView, int intOrientation) {

        recyclerView.setLayoutManager(new GridLayoutManager(context, intOrientation, GridLayoutManager.VERTICAL, false));

        // The decoration is built with span count 1 whatever the grid's column count is.
        // addItemDecoration appends, so calling this method twice on one RecyclerView stacks two
        // decorations.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(5, context), true));


    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel: 5 dp at density 2.0
     * gives 10, and at 1.5 gives 7.5, which rounds to 8.
     */
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        /**
         * Spacing in pixels, as produced by dpToPx.
         */
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

    }

}
