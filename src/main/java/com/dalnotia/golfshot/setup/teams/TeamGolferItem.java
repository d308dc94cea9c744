/*
 * Holds the data for one row of the team list: a golfer's name, unique id, team number and profile
 * photo, plus a type fixed at construction that tells a primary golfer from a secondary one. The
 * fields are plain get/set pairs with no checks.
 */
package com.dalnotia.golfshot.setup.teams;

import android.graphics.Bitmap;

public class TeamGolferItem {
    
    /**
     * TeamListViewAdapter enables only SECONDARY rows and colours the team label by this type.
     */
    public static enum TeamGolferItemType {
        PRIMARY_GOLFER_ITEM,
        SECONDARY_GOLFER_ITEM
    }

    String mName;
    String mUniqueId;
    int mTeamNumber;
    Bitmap mProfilePhoto;
    String mProfilePhotoURL;

    TeamGolferItemType mType;

    public TeamGolferItem(TeamGolferItemType type) {
        mType = type;
    }

    public TeamGolferItemType getType() {
        return mType;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setUniqueId(String id) {
        mUniqueId = id;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public void setTeamNumber(int teamNumber) {
        mTeamNumber = teamNumber;
    }

    public int getTeamNumber() {
        return mTeamNumber;
    }

    public void setProfilePhoto(Bitmap photo) {
        mProfilePhoto = photo;
    }

    public Bitmap getProfilePhoto() {
        return mProfilePhoto;
    }

    public void setProfilePhotoURL(String profilePhotoURL) {
        mProfilePhotoURL = profilePhotoURL;
    }

    public String getProfilePhotoURL() {
        return mProfilePhotoURL;
    }
}
