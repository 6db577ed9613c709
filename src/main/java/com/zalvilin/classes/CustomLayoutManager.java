package com.zalvilin.classes;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.learning.EduposseApplication;

/**
 * The vertical LinearLayoutManager of the feed lists. The feeds replace their data from network
 * callbacks while the list may be laying out; RecyclerView then throws "Inconsistency detected"
 * IndexOutOfBoundsException. This manager turns off predictive animations (which make that check
 * strict) and catches the exception, so the list redraws on the next layout instead of crashing.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With predictive animations off, RecyclerView skips the pre-layout pass where the stale
        // positions are checked most strictly.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught, and it is reported but not rethrown. Any
            // other exception from layout still propagates.
            EduposseApplication.getInstance().trackException(e);
        }
    }
}
