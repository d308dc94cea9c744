/*
 * Holds one Club, stored privately from the constructor argument.
 */
package com.dalnotia.golfshot.equipment2;

public class ClubAccessor {
	
	private Club club;

	public ClubAccessor(Club club) {
		this.club = club;
	}

}
