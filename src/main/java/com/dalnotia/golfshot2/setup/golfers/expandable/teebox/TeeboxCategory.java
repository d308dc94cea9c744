/*
 * An expandable group of tee box items under a title, which also carries the name and colour of
 * the selected tee.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.teebox;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class TeeboxCategory extends ExpandableGroup<TeeboxItem> {
	public String selectedItemName;
	public String selectedItemColor;
	private String title;

	public TeeboxCategory(String title, String selectedItemName, String selectedItemColor, List<TeeboxItem> items) {
		super(title, items);
		this.selectedItemName = selectedItemName;
		this.selectedItemColor = selectedItemColor;
		// Kept apart from the superclass copy, so setTitle changes only what getTitle here
		// returns.
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
