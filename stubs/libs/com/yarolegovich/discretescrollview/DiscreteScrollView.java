/*
 * Stand-in for the DiscreteScrollView library's DiscreteScrollView: a horizontal RecyclerView that
 * shows one item at a time in its centre. It sets its own horizontal LinearLayoutManager and snaps
 * to the item nearest the centre when a scroll ends (PagerSnapHelper); smoothScrollToPosition
 * brings the target to the centre, taking the item transition time for a scroll of one view width.
 *
 * It tracks the current item: the one scrollToPosition last asked for, or the one a scroll settled
 * on. OnItemChangedListeners hear of it once after the first layout with items, after
 * scrollToPosition or a new adapter, and after each scroll that settles on another item.
 * ScrollStateChangeListeners get onScrollStart when a scroll begins, onScrollEnd when it settles
 * (before any item change), and onScroll while it moves (not while the view only re-centres
 * its current item after a layout), where currentPosition is how far the
 * current item's centre has moved off the view's centre, in item widths, towards newIndex (the
 * neighbour coming in), from -1 to 1; it is negative when newIndex is below currentIndex.
 *
 * The item transformer is applied to every child after each layout and scroll, with the child's
 * distance from the centre in item widths (clamped to -1..1).
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private static final int DEFAULT_TRANSITION_MILLIS = 150;

    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            settleAfterLayout();
        }
    };
    private LinearLayoutManager layoutManager;
    private ScaleTransformer itemTransformer;
    private int transitionTimeMillis = DEFAULT_TRANSITION_MILLIS;
    private int currentItem;
    private boolean currentItemUnreported = true;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        super(context);
        init();
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        layoutManager = new CentringLayoutManager(getContext());
        // setLayoutManager is not overridden, so callers can replace this manager; the library
        // throws when a layout manager is set from outside.
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
                    for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
                        listener.onScrollStart(holder, currentItem);
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrolling && getScrollState() == SCROLL_STATE_IDLE) {
                    // The snap helper may already have started a settling scroll from this same
                    // change of state; the scroll ends only when the view is really idle.
                    scrollEnded();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
                if (dx != 0 && scrolling) {
                    dispatchOnScroll();
                }
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyTransformer();
    }

    public void addOnItemChangedListener(OnItemChangedListener<ViewHolder> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<ViewHolder> listener) {
        scrollStateListeners.add(listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        currentItem = 0;
        currentItemUnreported = true;
        super.setAdapter(adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position != currentItem) {
            currentItem = position;
            currentItemUnreported = true;
        }
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        removeCallbacks(settle);
        post(settle);
    }

    /**
     * After a layout: keeps the current item within the adapter, brings it to the centre when
     * nothing scrolls, and reports it if it has not been reported yet.
     */
    private void settleAfterLayout() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (currentItem >= adapter.getItemCount()) {
            currentItem = adapter.getItemCount() - 1;
            currentItemUnreported = true;
        }
        View current = layoutManager.findViewByPosition(currentItem);
        if (current == null) {
            return;
        }
        if (getScrollState() == SCROLL_STATE_IDLE) {
            int offset = (current.getLeft() + current.getRight()) / 2 - getWidth() / 2;
            if (offset != 0) {
                scrollBy(offset, 0);
            }
        }
        applyTransformer();
        if (currentItemUnreported) {
            currentItemUnreported = false;
            dispatchItemChanged();
        }
    }

    private void scrollEnded() {
        scrolling = false;
        View snapView = snapHelper.findSnapView(layoutManager);
        int settled = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
        boolean changed = settled != NO_POSITION && settled != currentItem;
        if (changed) {
            currentItem = settled;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
            listener.onScrollEnd(holder, currentItem);
        }
        if (changed || currentItemUnreported) {
            currentItemUnreported = false;
            dispatchItemChanged();
        }
    }

    private void dispatchItemChanged() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }

    private void dispatchOnScroll() {
        View current = layoutManager.findViewByPosition(currentItem);
        if (current == null || current.getWidth() == 0 || scrollStateListeners.isEmpty()) {
            return;
        }
        float shift = (getWidth() / 2f - (current.getLeft() + current.getRight()) / 2f) / current.getWidth();
        float position = Math.max(-1f, Math.min(1f, shift));
        int newIndex = currentItem + (int) Math.signum(position);
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentItem);
        ViewHolder newHolder = findViewHolderForAdapterPosition(newIndex);
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateListeners)) {
            listener.onScroll(position, currentItem, newIndex, currentHolder, newHolder);
        }
    }

    private void applyTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float distance = ((child.getLeft() + child.getRight()) / 2f - centre) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, distance)));
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentIndex, int newIndex, T currentHolder, T newCurrent);
    }

    /**
     * Smooth scrolls end with the target centred and move one view width per item transition
     * time.
     */
    private final class CentringLayoutManager extends LinearLayoutManager {

        CentringLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    int width = Math.max(1, DiscreteScrollView.this.getWidth());
                    return Math.max(1, (int) Math.ceil(Math.abs(dx) * (double) transitionTimeMillis / width));
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
