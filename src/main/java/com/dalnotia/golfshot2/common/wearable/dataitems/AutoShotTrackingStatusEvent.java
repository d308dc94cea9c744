package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * Auto shot tracking status: whether a shot is being tracked, from where, with which club and
 * on which hole. The watch sends it as "ast_status_event"; the phone's {@link MobileAutoShotTrackingStatusEvent}
 * has the same content. A status request asks the other side to answer with its status.
 */
public class AutoShotTrackingStatusEvent extends GolfshotDataItem {
    private boolean autoShotTracking;
    private boolean sendStatusRequest;
    private String uniqueId;
    private String clubId;
    private double startLat;
    private double startLon;
    private int holeNumber;

    public AutoShotTrackingStatusEvent(boolean autoShotTracking, boolean sendStatusRequest, String uniqueId, String clubId,
            double startLat, double startLon, int holeNumber) {
        this.autoShotTracking = autoShotTracking;
        this.sendStatusRequest = sendStatusRequest;
        this.uniqueId = uniqueId;
        this.clubId = clubId;
        this.startLat = startLat;
        this.startLon = startLon;
        this.holeNumber = holeNumber;
    }

    AutoShotTrackingStatusEvent(DataMap map) {
        autoShotTracking = map.getBoolean("auto_shot_tracking");
        sendStatusRequest = map.getBoolean("send_status_request");
        uniqueId = map.getString("unique_id");
        clubId = map.getString("club_id");
        startLat = map.getDouble("start_lat");
        startLon = map.getDouble("start_lon");
        holeNumber = map.getInt("hole_number");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        map.putBoolean("auto_shot_tracking", autoShotTracking);
        map.putBoolean("send_status_request", sendStatusRequest);
        putString(map, "unique_id", uniqueId);
        putString(map, "club_id", clubId);
        map.putDouble("start_lat", startLat);
        map.putDouble("start_lon", startLon);
        map.putInt("hole_number", holeNumber);
        return map;
    }

    public boolean isAutoShotTracking() {
        return autoShotTracking;
    }

    public boolean isSendStatusRequest() {
        return sendStatusRequest;
    }

    public String getClubId() {
        return clubId;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public int getHoleNumber() {
        return holeNumber;
    }
}
