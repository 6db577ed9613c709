package com.zalvilin.wall;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.testsupport.AppTestSupport;

/** What the wall tests share: waiting for the screens' requests, and reading the wall's lists. */
final class WallScreens {

    private WallScreens() {
    }

    /**
     * Waits until the app's request tasks (AsyncTask's pool) have all finished and their results
     * have been handed to the screens.
     */
    static void settle() throws Exception {
        AppTestSupport.waitForRequestTasks();
        // This runs only after the pool is empty, because only then have the last tasks posted
        // their results for the screens to take.
        AppTestSupport.waitFor("the answers", () -> true);
    }

    /**
     * The row of the list (built by its adapter as the list would build it) whose texts include
     * the given one, or null.
     */
    static View row(AdapterView<?> list, String text) {
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so the returned
            // row is not one the list shows.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && AppTestSupport.shownText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The row at the adapter position of a wall list (0 is the wall's header), scrolled into view. */
    static View feedRow(RecyclerView list, int adapterPosition) throws Exception {
        // A holder exists only for a position the list has laid out, so the row is scrolled to and
        // waited for.
        list.scrollToPosition(adapterPosition);
        AppTestSupport.waitFor("row " + adapterPosition, () -> list.findViewHolderForAdapterPosition(adapterPosition) != null);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

}
