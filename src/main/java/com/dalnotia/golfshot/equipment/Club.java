/*
 * Holds one club's equipment data as public fields: brand and category text, the standard and
 * fitted loft, lie, length and flex, distance figures, swing count and timestamps. Instances are
 * Serializable and sort by the position ClubUtility.clubIndex gives each club's club string.
 * Saving hands the club and a ClubSaveListener to a new SaveClubTask.
 */
package com.dalnotia.golfshot.equipment;

import java.io.Serializable;

/**
 * A class representing a club
 * 
 */
public class Club implements Comparable<Club>, Serializable {
	public double addedTS;
	public String brand;
	public String category;
	public String club;
	public double computedDistance;
	public double deletedTS;
	public String description;
	public double distance;
	public String equipmentUID;
	public boolean favorite;
	public String fittedFlex;
	public String fittedLength;
	public String fittedLie;
	public String fittedLoft;
	public double hit;
    public String imageURL;
    public boolean isManual;
    public boolean isOn;
    public String largeImageURL;
	public double left;
	public double max;
	public double min;
	public double modifiedTS;
	public String name;
	public int numSwings;
	public double retiredTS;
	public double right;
	public String standardFlex;
    public String standardLength;
    public String standardLie;
	public String standardLoft;
	public String subcategory;
	public String userEquipmentUID;
	
	public Club() {
		
	}
	
    /**
     * Interface for a listener to the saving of a club
     * 
     */
	public interface ClubSaveListener {
		
		/**
		 * Runs after the save completes
		 * @param club The club that finished saving
		 */
		public void clubDidFinishSaving(Club club);

	}


	@Override
	public String toString() {
		// Only the club string and distance are shown; the other fields are left out.
		return "Club: " + club + ", Distance: " + distance;
	}
	
	/**
	 * Each call builds its own SaveClubTask bound to the given listener and passes this club to
	 * it.
	 */
	public void save(ClubSaveListener listener) {
		SaveClubTask task = new SaveClubTask(listener);
        task.executeConcurrently(this);
	}



	@Override
	public int compareTo(Club another) {
		// Ordering uses only the indexes ClubUtility gives the two club strings, so clubs with
		// equal index compare as 0 whatever their distance or brand.
		Integer left = ClubUtility.clubIndex(this.club);
		Integer right = ClubUtility.clubIndex(another.club);
		return left.compareTo(right);
	}

}
