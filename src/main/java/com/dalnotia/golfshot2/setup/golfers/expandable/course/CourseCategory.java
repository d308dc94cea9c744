/*
 * Groups CourseItem children under a title for the expandable course list and carries the chosen
 * child's name for the header. setTitle changes only this class's own title copy, not the one
 * passed to the parent group.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.course;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class CourseCategory extends ExpandableGroup<CourseItem> {
	public String selectedItemName;
	private String title;

	public CourseCategory(String title, String selectedItemName, List<CourseItem> items) {
		super(title, items);
		this.selectedItemName = selectedItemName;
		this.title = title;
	}

	public String getSelectedItemName() {
		return selectedItemName;
	}

	public String getTitle() {
		return title;
	}

	public void setSelectedItemName(String selectedItemName) {
		this.selectedItemName = selectedItemName;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
