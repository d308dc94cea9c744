/*
 * Connects CourseCategory groups and CourseItem children to the expandable RecyclerView. Headers
 * get CourseCategoryViewHolder, and children get CourseItemViewHolder with the click listener. The
 * first group's title is read once in the constructor and given to every child holder, so each
 * click reports that title whatever group the child belongs to.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotia.golfshot2.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class CourseItemRecyclerviewAdapter
		extends ExpandableRecyclerViewAdapter<CourseCategoryViewHolder, CourseItemViewHolder> {

	private CourseItemViewHolder.OnCourseItemClickListener onElementClickListener;
	List<? extends ExpandableGroup> groups;
	String groupTitle;

	public CourseItemRecyclerviewAdapter(List<? extends ExpandableGroup> groups, CourseItemViewHolder.OnCourseItemClickListener onElementClickListener) {
		super(groups);
		this.onElementClickListener = onElementClickListener;
		// Needs a non-empty list whose first element is a CourseCategory; an empty list throws,
		// and a later rename of that group is not picked up.
		groupTitle = ((CourseCategory) groups.get(0)).getTitle();
		this.groups = groups;
	}

	@Override
	public CourseItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.expandable_course_recyclerview_item, parent, false);
		return new CourseItemViewHolder(view, parent.getContext(), onElementClickListener, groupTitle);
	}

	@Override
	public CourseCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.expandable_course_recyclerview_category, parent, false);
		return new CourseCategoryViewHolder(view, parent.getContext());
	}

	@Override
	public void onBindChildViewHolder(CourseItemViewHolder holder, int flatPosition,
									  ExpandableGroup group, int childIndex) {
		// The cast assumes every child in every group is a CourseItem.
		final CourseItem courseItem = (CourseItem) group.getItems().get(childIndex);
		holder.bind(courseItem);
	}

	@Override
	public void onBindGroupViewHolder(CourseCategoryViewHolder holder, int flatPosition,
									  ExpandableGroup group) {
		holder.bind((CourseCategory) group);
	}

	@Override
	public List<? extends ExpandableGroup> getGroups() {
		return groups;
	}

	/**
	 * Swaps the list getGroups returns without sending any change notice.
	 */
	public void setGroups(List<? extends ExpandableGroup> groups) {
		this.groups = groups;
	}
}
