package com.dalnotia.golfshot.equipment2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

/**
 * Filters and sorts a fixed array of clubs by type, favorite flag and "yardage". Each call returns
 * a new array; the source array is never reordered.
 */
public class ClubFinder {
	
	public static final String TAG = ClubFinder.class.getSimpleName();

	/**
	 * Must not be null, since every get iterates it.
	 */
	Club[] mClubs = null;
	
	public ClubFinder(Club[] clubs) {
		mClubs = clubs;
	}
	
	/**
	 * Finds all of the clubs in the club set.
	 */
	public Club[] get() {
		return get(ClubType.ANY);
	}
	
	/**
	 * Finds all clubs in the set of a certain type.
	 */
	public Club[] get(ClubType type) {
		// NONE keeps the clubs in source order.
		return get(type, ClubOrder.NONE, false);
	}
	
	/**
	 * Finds all of the clubs in the club set, optionally sorting them.
	 */
	public Club[] get(ClubOrder order) {
		return get(ClubType.ANY, order);
	}
	
	/**
	 * Finds all clubs in the set of a certain type, optionally sorting them.
	 */
	public Club[] get(ClubType type, ClubOrder order) {
		return get(type, order, false);
	}
	
	/**
	 * Finds all clubs in the set of a certain type, optionally just favorites
	 * and sorting them.
	 */
	public Club[] get(ClubType type, ClubOrder order, boolean favoritesOnly) {
		ClubType[] types = {type};
		return get(types, order, favoritesOnly);
	}
	
	/**
	 * Finds all clubs in the set of a certain type, optionally just favorites
	 * and sorting them.
	 */
	public Club[] get(ClubType[] types, ClubOrder order, boolean favoritesOnly) {
		ArrayList<Club> clubsToReturn = new ArrayList<Club>();
		for (Club potentialClub : mClubs) {
			// Filter out non-favorites if we only want those
			if (favoritesOnly && !potentialClub.getPropertyAsBoolean("favorite")) {
				continue;
			}
			
			final ClubType clubType = getTypeFromId(potentialClub.getPropertyAsString("clubid"));
			for (ClubType type : types) {
				// If we found a match, then add it and stop checking this club
				if (clubType == type || type == ClubType.ANY) {
					clubsToReturn.add(potentialClub);
					break;
				}
			}
		}
		
		// Sort the clubs like requested
		if (order != null && order != ClubOrder.NONE) {
			Collections.sort(clubsToReturn, new DistanceComparator());
			if (order == ClubOrder.LONGEST) {
				Collections.reverse(clubsToReturn);
			}
		}
		
		return clubsToReturn.toArray(new Club[clubsToReturn.size()]);
	}
	
	/**
	 * Finds all of the clubs in the club set relative to a certain club, optionally 
	 * sorting them.
	 */
	public Club[] get(Club relativeClub, RelativeClubOrder relativeOrder) {
		return get(relativeClub, relativeOrder, ClubType.ANY);
	}
	
	/**
	 * Finds all of the clubs in the club set relative to a certain club of a 
	 * certain type, optionally sorting them.
	 */
	public Club[] get(Club relativeClub, RelativeClubOrder relativeOrder, ClubType type) {
		return get(relativeClub, relativeOrder, type, false);
	}
	
	/**
	 * Finds all of the clubs in the club set relative to a certain club of a 
	 * certain type(s), optionally sorting them.
	 */
	public Club[] get(Club relativeClub, RelativeClubOrder relativeOrder, ClubType[] types) {
		return get(relativeClub, relativeOrder, types, false);
	}
	
	/**
	 * Finds all of the clubs in the club set relative to a certain club of a 
	 * certain type, optionally only get the favorites and sorting them.
	 * @param relativeClub The club that the results should be relative to.
	 * @param relativeOrder The relationship to the club in regards to range.
	 * @param type The type of clubs to return
	 * @param favoritesOnly Whether or not to exclude non-favorite clubs.
	 */
	public Club[] get(Club relativeClub, RelativeClubOrder relativeOrder, ClubType type, boolean favoritesOnly) {
		ClubType[] types = {type};
		return get(relativeClub, relativeOrder, types, favoritesOnly);
	}
	
	/**
	 * Finds all of the clubs in the club set relative to a certain club, optionally 
	 * sorting them.
	 * @param relativeClub The club that the results should be relative to.
	 * @param relativeOrder The relationship to the club in regards to range.
	 * @param types The types of clubs to return
	 * @param favoritesOnly Whether or not to exclude non-favorite clubs.
	 */
	public Club[] get(Club relativeClub, RelativeClubOrder relativeOrder, ClubType[] types, boolean favoritesOnly) {
		ArrayList<Club> clubsToReturn = new ArrayList<Club>();
		for (Club potentialClub : mClubs) {
			// We don't want to include the club you are relative to
			if (potentialClub == relativeClub) {
				continue;
			}
			
			// Filter out non-favorites if we only want those
			if (favoritesOnly && !potentialClub.getPropertyAsBoolean("favorite")) {
				continue;
			}

			// Check to see if we want the club based on range relationship
			float potentialClubDistance = potentialClub.getPropertyAsFloat("yardage");
			// relativeClub must not be null once any club reaches this point.
			float relativeClubDistance = relativeClub.getPropertyAsFloat("yardage");
			// The comparisons are strict, so a club with the same yardage is neither SHORTER nor
			// LONGER. CLOSEST keeps every club, and a null relativeOrder returns nothing.
			if ((relativeOrder == RelativeClubOrder.SHORTER && potentialClubDistance < relativeClubDistance) || 
				(relativeOrder == RelativeClubOrder.LONGER && potentialClubDistance > relativeClubDistance) ||
				relativeOrder == RelativeClubOrder.CLOSEST) {
				final ClubType clubType = getTypeFromId(potentialClub.getPropertyAsString("clubid"));
				for (ClubType type : types) {
					// If we found a match, then add it and stop checking this club
					if (clubType == type || type == ClubType.ANY) {
						clubsToReturn.add(potentialClub);
						break;
					}
				}
			}
		}
		
		// If we are looking for the clubs closest in distance, sort relative to the club
		if (relativeOrder == RelativeClubOrder.CLOSEST) {
			// For a relative club at 150, clubs at 140, 165 and 152 come out as 152, 140, 165.
			Collections.sort(clubsToReturn, new DistanceComparator(relativeClub));
		}
		else {
			Collections.sort(clubsToReturn, new DistanceComparator());
		}
		
		// Shorter clubs are returned starting with the longest of them
		if (relativeOrder == RelativeClubOrder.SHORTER) {
			// For a relative club at 150, shorter clubs at 100, 140 and 120 sort to 100, 120, 140
			// and are returned as 140, 120, 100.
			Collections.reverse(clubsToReturn);
		}
		
		return clubsToReturn.toArray(new Club[clubsToReturn.size()]);
	}

	/**
	 * Gets a club type determined from a club id.
	 */
	public static ClubType getTypeFromId(String id) {
		ClubType type = ClubType.UNKNOWN;
		if (StringUtils.endsWith(id, "W")) {
			if (StringUtils.startsWith(id, "1")) {
				type = ClubType.DRIVER;
			}
			else {
				type = ClubType.WOOD;
			}
		}
		else if (StringUtils.endsWith(id, "Hy")) {
			type = ClubType.HYBRID;
		}
		else if (StringUtils.endsWith(id, "i")) {
			type = ClubType.IRON;
		}
		else if (StringUtils.endsWith(id, "w")) {
			type = ClubType.WEDGE;
		}
		else if (StringUtils.equals(id, "P")) {
			type = ClubType.PUTTER;
		}
		
		return type;
	}
	
	/**
	 * Class to compare the distances of clubs.
	 */
	private static class DistanceComparator implements Comparator<Club> {
		/**
		 * When null, clubs sort by ascending yardage. When set, they sort by absolute distance
		 * from this club's yardage.
		 */
		Club mRelativeClub = null;
		
		/**
		 * Creates an instance of {@code DistanceComparator} with 
		 * no relative club specified.
		 */
		public DistanceComparator() {
		}

		/**
		 * Creates an instance of {@code DistanceComparator}.
		 * @param relativeClub The club to relate the clubs to.
		 */
		public DistanceComparator(Club relativeClub) {
			mRelativeClub = relativeClub;
		}
		
		@Override
		public int compare(Club lhs, Club rhs) {
			// Equal distances or equal variances return 0.
			int comparison = 0;
			
			float lhsDistance = lhs.getPropertyAsFloat("yardage");
			float rhsDistance = rhs.getPropertyAsFloat("yardage");
			
			if (mRelativeClub == null) {
				if (lhsDistance > rhsDistance){
					comparison =  1;
				}
				else if (lhsDistance < rhsDistance){
					comparison = -1;
				}
			}
			else {
				float relativeClubDistance = mRelativeClub.getPropertyAsFloat("yardage");
				double lhsVariance = Math.abs(relativeClubDistance - lhsDistance);
				double rhsVariance = Math.abs(relativeClubDistance - rhsDistance);
				
				if (lhsVariance > rhsVariance){
					comparison =  1;
				}
				else if (lhsVariance < rhsVariance){
					comparison = -1;
				}
			}

			return comparison;
		}
    }
}
