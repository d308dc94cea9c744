/*
 * Holds a golfer's display data for a summary: id, handicap, team number, photo URL and URI, and
 * one name built once in the constructor from the nickname, first and last name. Every field is
 * set once and then only read; the separate name parts are not kept.
 */
package com.dalnotia.golfshot2.games.summary;

import android.net.Uri;

public class GolferSummary
{
	private String mGolferId;
	private String mName;
	private float mHandicap;
	private int mTeamNumber;
	private String mProfilePhotoUrl;
	private Uri mProfilePhotoUri;
	
	// Constructors
	// ============
	public GolferSummary(String golferId, String firstName, String lastName, String nickname, float handicap, int teamNumber, String profilePhotoUrl, Uri profilePhotoUri)
	{ 
		super();
		
		mGolferId = golferId;
		mName = getName(nickname, firstName, lastName);
		mHandicap = handicap;
		mTeamNumber = teamNumber;
		mProfilePhotoUrl = profilePhotoUrl;
		mProfilePhotoUri = profilePhotoUri;
	}
	
	public String getGolferId() { return mGolferId; }
	public String getName() { return mName; }
	public float getHandicap() { return mHandicap; }
	public int getTeamNumber() { return mTeamNumber; }
	public String getProfilePhotoUrl() { return mProfilePhotoUrl; }
	public Uri getProfilePhotoUri() { return mProfilePhotoUri; }
	
	/**
	 * Picks the display name. A non-empty nickname is used alone; otherwise a non-null first name
	 * is used, followed by a space and the last name when that is non-empty; otherwise a non-empty
	 * last name is used alone. With none of these the result is "". For example, nickname "",
	 * first "Jo" and last null give "Jo".
	 */
	private static String getName(String nickname, String firstName, String lastName)
	{
		String name = "";
		
		if (nickname != null && !nickname.isEmpty())
		{
			name = nickname;
		}
		else if (firstName != null)
		{
			name += firstName;
			
			if (lastName != null)
			{
				if (!lastName.isEmpty())
				{
					name += " " + lastName;
				}
			}
		}
		else if (lastName != null && !lastName.isEmpty())
		{
			name += lastName;
		}
		
		return name;
	}
	
}
