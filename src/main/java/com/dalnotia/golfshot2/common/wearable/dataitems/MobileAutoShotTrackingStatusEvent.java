package com.dalnotia.golfshot2.common.wearable.dataitems;

/**
 * The phone's auto shot tracking status, sent to the watch as "mobile_ast_status_event". It has the
 * content of {@link AutoShotTrackingStatusEvent}, as which the watch reads it.
 */
public final class MobileAutoShotTrackingStatusEvent extends AutoShotTrackingStatusEvent {

    public MobileAutoShotTrackingStatusEvent(boolean autoShotTracking, boolean sendStatusRequest, String uniqueId,
            String clubId, double startLat, double startLon, int holeNumber) {
        super(autoShotTracking, sendStatusRequest, uniqueId, clubId, startLat, startLon, holeNumber);
    }
}
