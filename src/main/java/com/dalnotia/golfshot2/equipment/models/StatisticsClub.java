/*
 * Adds per-club shot statistics to an EquipmentClub, held in plain fields that callers fill
 * through the setters; a new instance starts with every statistic at zero. fromEquipmentClub
 * builds one from an existing club by copying its set and equipment values, so statistics can be
 * attached afterwards. getDistance picks either the club's manual distance or the stored automatic
 * average and converts it from yards to meters when asked.
 */
package com.dalnotia.golfshot2.equipment.models;

import com.dalnotia.golfshot2.common.utility.ConversionUtils;

/**
 * An equipment club with the statistics of its tracked shots: the shot count, the average
 * (automatic) distance, the shortest and longest shot and the hit, left and right rates.
 */
public class StatisticsClub extends EquipmentClub {

    private int mShotCount;
    /**
     * Read by getDistance as a yard value whenever the manual distance is not in use.
     */
    private double mAutomaticDistance;
    /**
     * Not used by getDistance; it is only stored and returned.
     */
    private double mMinDistance;
    private double mMaxDistance;
    /**
     * The three rates are only stored and returned; nothing here relates them to each other or to
     * mShotCount.
     */
    private double mHitRate;
    private double mLeftRate;
    private double mRightRate;

    /**
     * Leaves every statistic at zero until the setters run.
     */
    public StatisticsClub() {
    }

    /**
     * Copies the club set and equipment values of the given club into a new StatisticsClub without
     * statistics.
     */
    public static StatisticsClub fromEquipmentClub(EquipmentClub equipmentClub) {
        // Only the values listed below are copied; any EquipmentClub value not set here keeps its
        // default in the new club, and the statistics stay zero.
        StatisticsClub club = new StatisticsClub();
        club.setClubId(equipmentClub.getClubId());
        club.setManualDistance(equipmentClub.getManualDistance());
        club.setUseManualDistance(equipmentClub.useManualDistance());
        club.setIsFavorite(equipmentClub.isFavorite());
        club.setIsOn(equipmentClub.isOn());
        club.setType(equipmentClub.getType());
        club.setSubType(equipmentClub.getSubType());
        club.setModifiedTime(equipmentClub.getModifiedTime());
        club.setUserEquipmentId(equipmentClub.getUserEquipmentId());
        club.setEquipmentId(equipmentClub.getEquipmentId());
        club.setFittedLoft(equipmentClub.getFittedLoft());
        club.setFittedLie(equipmentClub.getFittedLie());
        club.setFittedLength(equipmentClub.getFittedLength());
        club.setFittedFlex(equipmentClub.getFittedFlex());
        club.setUserEquipmentModifiedTime(equipmentClub.getUserEquipmentModifiedTime());
        club.setActivatedTime(equipmentClub.getActivatedTime());
        club.setRetiredTime(equipmentClub.getRetiredTime());
        club.setDeletedTime(equipmentClub.getDeletedTime());
        club.setImageUrl(equipmentClub.getImageUrl());
        club.setBrand(equipmentClub.getBrand());
        club.setName(equipmentClub.getName());
        club.setCategory(equipmentClub.getCategory());
        club.setSubcategory(equipmentClub.getSubcategory());
        club.setDescription(equipmentClub.getDescription());
        club.setStandardLoft(equipmentClub.getStandardLoft());
        club.setStandardLie(equipmentClub.getStandardLie());
        club.setStandardLength(equipmentClub.getStandardLength());
        club.setStandardFlex(equipmentClub.getStandardFlex());
        club.setEquipmentModifiedTime(equipmentClub.getEquipmentModifiedTime());
        return club;
    }

    /**
     * @param metric true for meters, false for yards
     * @return the manual distance when the club uses it, else the automatic distance, in the unit
     */
    public double getDistance(boolean metric) {
        // The manual distance wins whenever the flag is set, even if it is 0; for example, with
        // the flag set, a manual 0 and an automatic 150, the result is 0.
        double distance = useManualDistance() ? getManualDistance() : mAutomaticDistance;
        // Both sources are taken as yards, so an automatic 150 returns 150 for metric false and is
        // converted by ConversionUtils.yardsToMeters for metric true.
        return metric ? ConversionUtils.yardsToMeters(distance) : distance;
    }

    public int getShotCount() {
        return mShotCount;
    }

    public void setShotCount(int shotCount) {
        // No check is made against the other fields, so a count of 0 may sit beside non-zero
        // distances.
        mShotCount = shotCount;
    }

    public double getAutomaticDistance() {
        return mAutomaticDistance;
    }

    public void setAutomaticDistance(double automaticDistance) {
        mAutomaticDistance = automaticDistance;
    }

    public double getMinDistance() {
        return mMinDistance;
    }

    public void setMinDistance(double minDistance) {
        mMinDistance = minDistance;
    }

    public double getMaxDistance() {
        return mMaxDistance;
    }

    public void setMaxDistance(double maxDistance) {
        mMaxDistance = maxDistance;
    }

    public double getHitRate() {
        return mHitRate;
    }

    public void setHitRate(double hitRate) {
        mHitRate = hitRate;
    }

    public double getLeftRate() {
        return mLeftRate;
    }

    public void setLeftRate(double leftRate) {
        mLeftRate = leftRate;
    }

    public double getRightRate() {
        return mRightRate;
    }

    public void setRightRate(double rightRate) {
        mRightRate = rightRate;
    }
}
