/*
 * Holds one golfer row for team selection: a display name, a unique id, a team number and an
 * optional photo given either as a remote URL string or as a local Uri. The type is set in the
 * constructor and has no setter, while every other field is filled through setters after creation.
 */
package com.dalnotia.golfshot2.setup.teams;

import android.net.Uri;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TeamGolferItem {
	
	/**
	 * These are source-retained int constants checked only by lint, so at runtime the type is a
	 * plain int, 0 for the primary golfer and 1 for the others.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({ TeamGolferItemType.PRIMARY_GOLFER_ITEM, TeamGolferItemType.SECONDARY_GOLFER_ITEM })
	public @interface TeamGolferItemType {
		int PRIMARY_GOLFER_ITEM		= 0;
		int SECONDARY_GOLFER_ITEM	= 1;
	}

	String mName;
	/**
	 * The adapter treats 1 as team 1 and draws any other value, including the default 0, as team
	 * 2.
	 */
	int mTeamNumber;
	String mUniqueId;
	int mType;
	Uri mProfilePhotoUri;
	String mProfilePhotoURL;

	public TeamGolferItem(@TeamGolferItemType int type) {
		mType = type;
	}

	public String getName() {
		return mName;
	}

	public String getProfilePhotoURL() {
		return mProfilePhotoURL;
	}

	public Uri getProfilePhotoUri() {
		return mProfilePhotoUri;
	}

	public int getTeamNumber() {
		return mTeamNumber;
	}

	@TeamGolferItemType
	public int getType() {
		return mType;
	}

	public String getUniqueId() {
		return mUniqueId;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setProfilePhotoURL(String profilePhotoURL) {
		mProfilePhotoURL = profilePhotoURL;
	}

	public void setProfilePhotoUri(Uri profilePhotoUri) {
		mProfilePhotoUri = profilePhotoUri;
	}

	public void setTeamNumber(int teamNumber) {
		mTeamNumber = teamNumber;
	}

	public void setUniqueId(String uniqueId) {
		mUniqueId = uniqueId;
	}
}
