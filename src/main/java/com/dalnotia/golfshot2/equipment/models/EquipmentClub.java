/*
 * Extends a club set row with the user's own equipment row and the catalog equipment row it refers
 * to, so one object can fill both tables. SaveClubsAsyncTask writes the catalog fields only when
 * no catalog row with the equipment id exists yet, and always writes the user fields, giving the
 * object a new user equipment id when it has none. An object without a club id stands for
 * equipment that is not a club, and its placeholder image then comes from its category.
 */
package com.dalnotia.golfshot2.equipment.models;

import com.dalnotia.golfshot2.equipment.ClubUtility;

import org.apache.commons.lang3.StringUtils;

/**
 * A club (or other piece of equipment) with its user equipment row (fitted values, activated,
 * retired and deleted times) and its catalog equipment row (brand, name, standard values).
 */
public class EquipmentClub extends Club {

    /**
     * The user equipment id is empty until a save sets a random UUID here.
     */
    private String mUserEquipmentId;
    private String mEquipmentId;
    /**
     * A null fitted value is saved as an empty string.
     */
    private String mFittedLoft;
    private String mFittedLie;
    private String mFittedLength;
    private String mFittedFlex;
    /**
     * For the activated, retired and deleted times, zero means unset; SaveClubsAsyncTask stores
     * zero as null.
     */
    private long mUserEquipmentModifiedTime;
    private long mActivatedTime;
    private long mRetiredTime;
    private long mDeletedTime;

    /**
     * The catalog fields are written to the equipment table only when that table has no row with
     * mEquipmentId.
     */
    private String mImageUrl;
    private String mBrand;
    private String mName;
    private String mCategory;
    private String mSubcategory;
    private String mDescription;
    private String mStandardLoft;
    private String mStandardLie;
    private String mStandardLength;
    private String mStandardFlex;
    private long mEquipmentModifiedTime;

    public EquipmentClub() {
    }

    /**
     * @return the placeholder image of the club, or of the category for other equipment
     */
    public int getDefaultImageResource() {
        // A club id takes precedence, so a club that also has a category still gets the club's
        // image; the category is used only when the id is null or empty.
        if (StringUtils.isNotEmpty(getClubId())) {
            return ClubUtility.getDefaultImageResourceForClub(getClubId());
        }
        return ClubUtility.getDefaultImageResourceForType(mCategory);
    }

    public String getUserEquipmentId() {
        return mUserEquipmentId;
    }

    public void setUserEquipmentId(String userEquipmentId) {
        mUserEquipmentId = userEquipmentId;
    }

    public String getEquipmentId() {
        return mEquipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        mEquipmentId = equipmentId;
    }

    public String getFittedLoft() {
        return mFittedLoft;
    }

    public void setFittedLoft(String fittedLoft) {
        mFittedLoft = fittedLoft;
    }

    public String getFittedLie() {
        return mFittedLie;
    }

    public void setFittedLie(String fittedLie) {
        mFittedLie = fittedLie;
    }

    public String getFittedLength() {
        return mFittedLength;
    }

    public void setFittedLength(String fittedLength) {
        mFittedLength = fittedLength;
    }

    public String getFittedFlex() {
        return mFittedFlex;
    }

    public void setFittedFlex(String fittedFlex) {
        mFittedFlex = fittedFlex;
    }

    public long getUserEquipmentModifiedTime() {
        return mUserEquipmentModifiedTime;
    }

    public void setUserEquipmentModifiedTime(long userEquipmentModifiedTime) {
        mUserEquipmentModifiedTime = userEquipmentModifiedTime;
    }

    public long getActivatedTime() {
        return mActivatedTime;
    }

    public void setActivatedTime(long activatedTime) {
        mActivatedTime = activatedTime;
    }

    public long getRetiredTime() {
        return mRetiredTime;
    }

    public void setRetiredTime(long retiredTime) {
        // Any value above zero is stored as the retired time.
        mRetiredTime = retiredTime;
    }

    public long getDeletedTime() {
        return mDeletedTime;
    }

    public void setDeletedTime(long deletedTime) {
        mDeletedTime = deletedTime;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getSubcategory() {
        return mSubcategory;
    }

    public void setSubcategory(String subcategory) {
        mSubcategory = subcategory;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getStandardLoft() {
        return mStandardLoft;
    }

    public void setStandardLoft(String standardLoft) {
        mStandardLoft = standardLoft;
    }

    public String getStandardLie() {
        return mStandardLie;
    }

    public void setStandardLie(String standardLie) {
        mStandardLie = standardLie;
    }

    public String getStandardLength() {
        return mStandardLength;
    }

    public void setStandardLength(String standardLength) {
        mStandardLength = standardLength;
    }

    public String getStandardFlex() {
        return mStandardFlex;
    }

    public void setStandardFlex(String standardFlex) {
        mStandardFlex = standardFlex;
    }

    public long getEquipmentModifiedTime() {
        return mEquipmentModifiedTime;
    }

    public void setEquipmentModifiedTime(long equipmentModifiedTime) {
        // Stored in the catalog row's modified time, separate from the user row's and the club set
        // row's times.
        mEquipmentModifiedTime = equipmentModifiedTime;
    }
}
