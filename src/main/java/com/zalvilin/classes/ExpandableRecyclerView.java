package com.zalvilin.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.beans.UpComingAndOngoingBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A two-level list on a RecyclerView: groups whose children show under them while the group is
 * expanded. The list can be this class or any RecyclerView; the work is done by
 * ExpandableRecyclerView.Adapter, which lays the groups and the children of the expanded groups
 * out as one flat list. Tapping a group row expands or collapses it.
 */
public class ExpandableRecyclerView extends RecyclerView {

    public ExpandableRecyclerView(Context context) {
        super(context);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told which group row was tapped, after the group has been expanded or collapsed. */
    public interface OnGroupItemClickedListener {
        void onGroupItemClicked(int groupIndex);
    }

    /** A group row that shows whether its group is expanded. */
    public static abstract class GroupViewHolder extends RecyclerView.ViewHolder {

        /** The group this row shows, set by the adapter when it binds the row. */
        protected int groupPosition = -1;

        public GroupViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setExpanded(boolean expanded);
    }

    /**
     * Adapter over groups and their children. Subclasses give the counts, the items and the view
     * holders. Group rows use view type 0, so getChildItemViewType must return other values. The
     * type parameters G and C name the group and child item types for readers; the item getters
     * return Object so that a subclass may return its own bean types.
     */
    public static abstract class Adapter<CVH extends RecyclerView.ViewHolder, GVH extends GroupViewHolder, G, C>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Group rows are type 0. A child view type of 0 would make onCreateViewHolder build a
         * group holder for that child.
         */
        private static final int TYPE_GROUP = 0;

        /**
         * Keyed by group index, not flat row. Nothing here shifts the indexes when the group list
         * changes, so after such a change an index refers to whichever group now has it.
         */
        private final Set<Integer> expandedGroups = new HashSet<>();
        private OnGroupItemClickedListener onGroupItemClickedListener;

        public abstract int getGroupItemCount();

        public abstract int getChildItemCount(int groupPosition);

        public abstract Object getGroupItem(int position);

        public abstract Object getChildItem(int groupPosition, int position);

        protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

        protected abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

        public abstract int getChildItemViewType(int groupPosition, int childPosition);

        public void setOnGroupItemClickedListener(OnGroupItemClickedListener listener) {
            this.onGroupItemClickedListener = listener;
        }

        /** Shows the group's children; nothing happens if it is already expanded. */
        public void expand(int groupPosition) {
            // Out-of-range indexes are ignored. add() returning false means the group was already
            // expanded. The set changes here, before the notifications, so getItemCount already
            // counts the new rows.
            if (groupPosition < 0 || groupPosition >= getGroupItemCount() || !expandedGroups.add(groupPosition)) {
                return;
            }
            // getGroupRow counts only earlier groups, so adding this group first does not move its
            // row.
            int groupRow = getGroupRow(groupPosition);
            notifyItemChanged(groupRow);
            // Children are inserted just after the group row. A group at row 4 with 3 children
            // adds rows 5 to 7.
            notifyItemRangeInserted(groupRow + 1, getChildItemCount(groupPosition));
        }

        /** Hides the group's children; nothing happens if it is already collapsed. */
        public void collapse(int groupPosition) {
            // No range check is needed, because an index never expanded is not in the set.
            if (!expandedGroups.contains(groupPosition)) {
                return;
            }
            int groupRow = getGroupRow(groupPosition);
            int children = getChildItemCount(groupPosition);
            // The group is removed from the set before notifying, so getItemCount already matches
            // the smaller row count when the RecyclerView asks.
            expandedGroups.remove(groupPosition);
            notifyItemChanged(groupRow);
            notifyItemRangeRemoved(groupRow + 1, children);
        }

        public boolean isExpanded(int groupPosition) {
            return expandedGroups.contains(groupPosition);
        }

        /** Shows the row's expanded state and makes a tap on it toggle the group. */
        public void onBindGroupViewHolder(GVH holder, final int groupPosition) {
            holder.groupPosition = groupPosition;
            holder.setExpanded(isExpanded(groupPosition));
            // A new listener is set on every bind and captures this bind's groupPosition, so a row
            // recycled for another group toggles that group.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded(groupPosition)) {
                        collapse(groupPosition);
                    } else {
                        expand(groupPosition);
                    }
                    // Called after the toggle, so the listener sees the new isExpanded state.
                    if (onGroupItemClickedListener != null) {
                        onGroupItemClickedListener.onGroupItemClicked(groupPosition);
                    }
                }
            });
        }

        /** Nothing to do here; subclasses bind the child's data. */
        public void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition) {
        }

        @Override
        public int getItemCount() {
            // The count is one row per group plus the children of each expanded group. For
            // example, 3 groups with group 1 expanded to 4 children give 7 rows.
            int count = 0;
            int groups = getGroupItemCount();
            for (int group = 0; group < groups; group++) {
                count++;
                if (expandedGroups.contains(group)) {
                    count += getChildItemCount(group);
                }
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int[] place = locate(position);
            // locate gives child -1 for group rows, and those rows map to TYPE_GROUP.
            return place[1] < 0 ? TYPE_GROUP : getChildItemViewType(place[0], place[1]);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_GROUP) {
                return onCreateGroupViewHolder(parent);
            }
            return onCreateChildViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int[] place = locate(position);
            if (place[1] < 0) {
                // The casts are unchecked, so holders must come from the matching onCreate method
                // for their view type.
                onBindGroupViewHolder((GVH) holder, place[0]);
            } else {
                onBindChildViewHolder((CVH) holder, place[0], place[1]);
            }
        }

        /** The flat row of a group's own row. */
        private int getGroupRow(int groupPosition) {
            int row = 0;
            for (int group = 0; group < groupPosition; group++) {
                row++;
                if (expandedGroups.contains(group)) {
                    row += getChildItemCount(group);
                }
            }
            return row;
        }

        /** {group, child} of a flat row; child is -1 for the group's own row. */
        private int[] locate(int position) {
            int row = 0;
            int groups = getGroupItemCount();
            for (int group = 0; group < groups; group++) {
                // Example: with groups A (expanded, 2 children) and B, the rows are A=0, A's
                // children 1–2 and B=3, so locate(2) is {0, 1}.
                if (row == position) {
                    return new int[]{group, -1};
                }
                row++;
                if (expandedGroups.contains(group)) {
                    int children = getChildItemCount(group);
                    if (position < row + children) {
                        return new int[]{group, position - row};
                    }
                    row += children;
                }
            }
            // Reached for any position past the last row, and for every position when there are no
            // groups.
            throw new IndexOutOfBoundsException("No row " + position);
        }
    }

    /**
     * The group row of the training lists: the group's title, a round badge with its training
     * count and an arrow that points down while the group is expanded. The row is built in code.
     * The holder keeps the list the groups come from; a group with no trainings shows its badge
     * in gray instead of blue.
     */
    public static class SimpleTrainingGroupViewHolder extends GroupViewHolder {

        public TextView groupName;
        public RelativeLayout rlTraCount;
        public TextView traCount;
        private final ImageView arrow;
        private final GradientDrawable badge;
        private ArrayList<UpComingAndOngoingBean> list;

        public SimpleTrainingGroupViewHolder(Context context, ArrayList<UpComingAndOngoingBean> list) {
            super(new LinearLayout(context));
            this.list = list;
            float density = context.getResources().getDisplayMetrics().density;

            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes are in dp, converted with the screen density. For example, 16 dp is 32 px at
            // density 2.
            int padding = (int) (16 * density);
            row.setPadding(padding, (int) (12 * density), padding, (int) (12 * density));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            groupName = new TextView(context);
            groupName.setTextColor(Color.parseColor("#292929"));
            groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Zero width with weight 1 lets the title take whatever room the badge and arrow
            // leave.
            row.addView(groupName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            int badgeSize = (int) (26 * density);
            badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            rlTraCount = new RelativeLayout(context);
            rlTraCount.setBackground(badge);
            traCount = new TextView(context);
            traCount.setTextColor(Color.WHITE);
            traCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlTraCount.addView(traCount, countParams);
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(badgeSize, badgeSize);
            badgeParams.setMargins(padding / 2, 0, padding / 2, 0);
            row.addView(rlTraCount, badgeParams);

            arrow = new ImageView(context);
            arrow.setImageResource(android.R.drawable.arrow_down_float);
            row.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** Takes the adapter's current list, which update() may have replaced. */
        public void updateList(ArrayList<UpComingAndOngoingBean> list) {
            this.list = list;
            // An unset (-1) or out-of-range groupPosition counts as not empty, so the badge is
            // blue. The color follows the group bound last, so call this after binding.
            boolean empty = groupPosition >= 0 && groupPosition < this.list.size()
                    && this.list.get(groupPosition).getTraCount() == 0;
            badge.setColor(Color.parseColor(empty ? "#9E9E9E" : "#049FD9"));
        }

        @Override
        public void setExpanded(boolean expanded) {
            // The down arrow is turned -90 degrees while the group is collapsed.
            arrow.setRotation(expanded ? 0f : -90f);
        }
    }
}
