package com.dalnotia.golfshot.equipment2;

import java.util.ArrayList;

/**
 * Items are kept in the order they were added.
 */
public class ClubSchedule {
	
	private ArrayList<ClubScheduleItem> items = new ArrayList<ClubScheduleItem>();
	
	public ClubSchedule() {
		
	}
	
	public void addItem(ClubScheduleItem item) {
		items.add(item);
	}
	
	public ClubScheduleItem[] getItems() {
		// Returns a fresh array, so changing it does not change the schedule.
		return items.toArray(new ClubScheduleItem[items.size()]);
	}
	
	/**
	 * @return true if any item is active
	 */
	public boolean active() {
		// An empty schedule is never active.
		boolean active = false;
		for (ClubScheduleItem item : items) {
			// Break early if we have an active item
			if (item.active()) {
				active = true;
				break;
			}
		}

		return active;
	}

}
