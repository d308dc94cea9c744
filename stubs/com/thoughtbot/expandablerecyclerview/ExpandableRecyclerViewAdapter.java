// Replacement for thoughtbot's expandable-recycler-view (com.thoughtbot:expandablerecyclerview, not served here):
// a RecyclerView adapter that lists groups, each followed by its items while it is expanded. Positions are
// "flat" adapter positions. The groups are read through getGroups() each time, so a subclass may swap them
// and call notifyDataSetChanged(); which groups are expanded is kept by group index.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final Set<Integer> expandedGroups = new HashSet<>();
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = getGroups().get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        List<? extends ExpandableGroup> current = getGroups();
        for (int i = 0; i < current.size(); i++) {
            count += 1 + (expandedGroups.contains(i) ? current.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP : CHILD;
    }

    /** Whether the group whose row is at flatPosition (or the group of the item there) is expanded. */
    public boolean isGroupExpanded(int flatPosition) {
        return expandedGroups.contains(locate(flatPosition)[0]);
    }

    /** Expands or collapses the group at flatPosition; answers whether it is expanded afterwards. */
    public boolean toggleGroup(int flatPosition) {
        int[] at = locate(flatPosition);
        int groupIndex = at[0];
        int groupRow = flatPosition - (at[1] < 0 ? 0 : at[1] + 1);
        ExpandableGroup group = getGroups().get(groupIndex);
        if (expandedGroups.remove(groupIndex)) {
            notifyItemRangeRemoved(groupRow + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupCollapsed(group);
            }
            return false;
        }
        expandedGroups.add(groupIndex);
        notifyItemRangeInserted(groupRow + 1, group.getItemCount());
        if (expandCollapseListener != null) {
            expandCollapseListener.onGroupExpanded(group);
        }
        return true;
    }

    @Override
    public boolean onGroupClick(int flatPosition) {
        return toggleGroup(flatPosition);
    }

    /** {group index, item index within the group or -1 for the group's own row} of a flat position. */
    private int[] locate(int flatPosition) {
        List<? extends ExpandableGroup> current = getGroups();
        int row = 0;
        for (int i = 0; i < current.size(); i++) {
            if (row == flatPosition) {
                return new int[]{i, -1};
            }
            row++;
            if (expandedGroups.contains(i)) {
                int items = current.get(i).getItemCount();
                if (flatPosition < row + items) {
                    return new int[]{i, flatPosition - row};
                }
                row += items;
            }
        }
        throw new IndexOutOfBoundsException("no row at " + flatPosition + " of " + row);
    }
}
