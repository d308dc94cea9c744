/*
 * Feeds tee box groups into an expandable RecyclerView: group rows get a TeeboxCategoryViewHolder
 * bound to a TeeboxCategory, and child rows get a TeeboxItemViewHolder bound to a TeeboxItem. The
 * click listener, the first group's title and the front/back flag are captured once and handed to
 * every child holder, so all child clicks report the same title and flag. The library's untyped
 * bind callbacks cast the holders and forward to the typed overloads.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.teebox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotia.golfshot2.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class TeeboxItemRecyclerviewAdapter extends ExpandableRecyclerViewAdapter {

    private TeeboxItemViewHolder.OnTeeboxItemClickListener onElementClickListener;
    String groupTitle;
    boolean isFrontTeebox;

    List<? extends ExpandableGroup> groups;

    public TeeboxItemRecyclerviewAdapter(List<? extends ExpandableGroup> groups, TeeboxItemViewHolder.OnTeeboxItemClickListener onElementClickListener, boolean isFrontTeebox) {
        super(groups);
        this.onElementClickListener = onElementClickListener;
        // Reads the title of the first group only. The list must hold at least one group, and its
        // first element must be a TeeboxCategory, or construction throws.
        this.groupTitle = ((TeeboxCategory) groups.get(0)).getTitle();
        this.groups = groups;
        this.isFrontTeebox = isFrontTeebox;
    }

    @Override
    public TeeboxCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_teebox_recyclerview_category,
                parent, false);
        return new TeeboxCategoryViewHolder(view, parent.getContext());
    }


    @Override
    public TeeboxItemViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                        int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_teebox_recyclerview_item,
                parent, false);
        // Each new child holder gets the same groupTitle captured at construction, even if a
        // group's title changes later.
        return new TeeboxItemViewHolder(view, parent.getContext(), onElementClickListener, groupTitle, isFrontTeebox);
    }

    // Forwards to the typed overload below.
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        onBindChildViewHolder((TeeboxItemViewHolder) holder, flatPosition, group, childIndex);
    }

    // Forwards to the typed overload below.
    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        onBindGroupViewHolder((TeeboxCategoryViewHolder) holder, flatPosition, group);
    }

    public void onBindChildViewHolder(TeeboxItemViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {

        // childIndex indexes the group's own item list, not the flat adapter position, and the
        // items must be TeeboxItem instances.
        final TeeboxItem item = (TeeboxItem)group.getItems().get(childIndex);
        holder.bind(item);
    }

    public void onBindGroupViewHolder(TeeboxCategoryViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {

        holder.bind((TeeboxCategory) group);
    }

    @Override
    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<? extends ExpandableGroup> groups){
        this.groups = groups;
    }

}
