package com.zalvilin.classes;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose child rows slide down and fade in when their group is expanded.
 * The adapter given to setAdapter is wrapped: the list reports each expansion to the adapter, and
 * for a short time after it the wrapper animates the child views it hands out for that group.
 * Everything else is passed to the given adapter unchanged.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /** Length of one child row's animation, and the time after an expansion it applies to. */
    private static final long ANIMATION_MILLIS = 250;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Each call wraps afresh, so expansion times from an earlier adapter are dropped. Null
        // stays null, so clearing the adapter leaves no wrapper behind.
        super.setAdapter(adapter == null ? null : new AnimatingAdapter(adapter));
    }

    private static class AnimatingAdapter implements ExpandableListAdapter {

        private final ExpandableListAdapter adapter;
        /** Group position -> uptime of its latest expansion. */
        private final SparseArray<Long> expandedAt = new SparseArray<>();

        AnimatingAdapter(ExpandableListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Only views built within ANIMATION_MILLIS of the group's latest expansion animate.
            // Rows rebound later, while scrolling, appear still. Uptime is used because it doesn't
            // jump when the wall clock is changed.
            Long expanded = expandedAt.get(groupPosition);
            if (expanded != null && SystemClock.uptimeMillis() - expanded < ANIMATION_MILLIS) {
                // True makes the alpha and translate parts share the set's interpolator, so fade
                // and slide keep pace.
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(0f, 1f));
                // The row starts half its own height above its place and slides down into it.
                set.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f));
                // The offset is capped at child 5. Child 0 starts at once, child 2 after 60 ms,
                // and child 5 and below after 150 ms, so every row has ended by 400 ms.
                set.setDuration(ANIMATION_MILLIS);
                // Rows further down start a little later, so the group opens from the top.
                set.setStartOffset(Math.min(childPosition, 5) * 30L);
                view.startAnimation(set);
            }
            return view;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // The time is stored before the call is passed on, so child views the list builds for
            // this expansion already find it.
            expandedAt.put(groupPosition, SystemClock.uptimeMillis());
            adapter.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // A collapsed group has no visible children, so its time is dropped. The next
            // expansion stores a fresh one.
            expandedAt.remove(groupPosition);
            adapter.onGroupCollapsed(groupPosition);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications reach the
            // list without passing through the wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getGroupCount() {
            return adapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return adapter.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return adapter.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return adapter.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return adapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return adapter.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return adapter.isChildSelectable(groupPosition, childPosition);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return adapter.getCombinedChildId(groupId, childId);
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return adapter.getCombinedGroupId(groupId);
        }
    }
}
