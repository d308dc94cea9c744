package com.dalnotia.golfshot.equipment2;

/**
 * Equipment that may carry a ClubSchedule. The schedule is null until setSchedule is called.
 */
public class Club extends Equipment {

    public static final String TAG = Club.class.getSimpleName();
    
	private ClubSchedule schedule;

    /**
     * @return The schedule for this club.
     */
    public ClubSchedule getSchedule() {
        return schedule;
    }

    /**
     * @param schedule The schedule for this club.
     */
    public void setSchedule(ClubSchedule schedule) {
        this.schedule = schedule;
    }

    /**
     * @return true if a schedule is associated with this club
     */
    public boolean hasSchedule() {
        // Only checks that a schedule exists; whether it is running is ClubSchedule.active().
        return schedule != null;
    }

}
