package com.dalnotia.golfshot2.common.wearable.dataitems;

import android.net.Uri;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;

/**
 * Builds the data layer requests and URIs of the items that the phone and the watch exchange, and
 * reads the items back. Every item lives under the path "/golfshot/" followed by its type, such as
 * "/golfshot/current_hole"; hole images and their requests add the course id and the hole number,
 * as in "/golfshot/hole_image/{course id}/{hole number}". The payload is the item's serialized data
 * map.
 */
public final class DataItemFactory {

    /** Path of every item of the app; the item's type follows it. */
    static final String PATH_PREFIX = "/golfshot/";

    /** URI scheme of the Wear data layer. */
    private static final String WEAR_URI_SCHEME = "wear";

    /**
     * Only static helpers exist, so the class cannot be instantiated.
     */
    private DataItemFactory() {
    }

    /**
     * Returns a request that puts the data as the item of the given type.
     */
    public static PutDataRequest createPutDataRequest(String type, byte[] data) {
        return createPutDataRequestForPath(PATH_PREFIX + type, data);
    }

    /**
     * Returns a request that puts a serialized {@link HoleImage} for a hole; the image goes with it
     * as an asset.
     */
    public static PutDataRequest getHoleImagePutDataRequest(String courseId, int holeNumber, byte[] data) {
        return createPutDataRequestForPath(getHolePath("hole_image", courseId, holeNumber), data);
    }

    /**
     * Returns a request that puts a serialized {@link HoleImageRequest} for a hole.
     */
    public static PutDataRequest getHoleImageRequestPutDataRequest(String courseId, int holeNumber, byte[] data) {
        return createPutDataRequestForPath(getHolePath("hole_image_request", courseId, holeNumber), data);
    }

    /**
     * Returns the type of an item of the app, such as "round" or "hole_image", or null for an item
     * with another path.
     */
    public static String getDataItemType(DataItem item) {
        String path = item.getUri().getPath();
        if (path == null || !path.startsWith(PATH_PREFIX) || path.length() == PATH_PREFIX.length()) {
            return null;
        }
        String type = path.substring(PATH_PREFIX.length());
        int end = type.indexOf('/');
        return end >= 0 ? type.substring(0, end) : type;
    }

    /**
     * Returns a one byte payload: 1 for true, 0 for false.
     */
    public static byte[] getBooleanBytes(boolean value) {
        return new byte[] {(byte) (value ? 1 : 0)};
    }

    // URIs of the items, on every node.

    /** The URI under which all the app's items lie. */
    public static Uri getAllUri() {
        return getUri(PATH_PREFIX);
    }

    public static Uri getRoundDataUri() {
        return getUri(PATH_PREFIX + "round");
    }

    public static Uri getCurrentHoleUri() {
        return getUri(PATH_PREFIX + "current_hole");
    }

    public static Uri getScoresUri() {
        return getUri(PATH_PREFIX + "scores");
    }

    public static Uri getTrackedShotsUri() {
        return getUri(PATH_PREFIX + "tracked_shots");
    }

    public static Uri getClubSetUri() {
        return getUri(PATH_PREFIX + "club_set");
    }

    public static Uri getSettingsUri() {
        return getUri(PATH_PREFIX + "settings");
    }

    public static Uri getGpsServiceUri() {
        return getUri(PATH_PREFIX + "gps_service");
    }

    public static Uri getTagHeuerUri() {
        return getUri(PATH_PREFIX + "using_tag_heuer");
    }

    public static Uri getHoleImageRequestUri(String courseId, int holeNumber) {
        return getUri(getHolePath("hole_image_request", courseId, holeNumber));
    }

    // Items read back from a request made from a received data item. Each returns null when the
    // request carries no data.

    public static Round getRoundFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new Round(map) : null;
    }

    public static CurrentHole getCurrentHoleFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new CurrentHole(map) : null;
    }

    public static Scores getScoresFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new Scores(map) : null;
    }

    public static TrackedShots getTrackedShotsFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new TrackedShots(map) : null;
    }

    public static ClubSet getClubSetFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new ClubSet(map) : null;
    }

    public static Settings getSettingsFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new Settings(map) : null;
    }

    public static UserLayups getCustomLayupsFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new UserLayups(map) : null;
    }

    public static PinLocation getSyncPinLocationFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new PinLocation(map) : null;
    }

    public static WearablePinLocation getWearablePinLocationFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new WearablePinLocation(map) : null;
    }

    public static WearableGpsEvent getWearableGpsEventFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new WearableGpsEvent(map) : null;
    }

    public static UseWatchGpsSetting getUseWatchGpsSettingFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new UseWatchGpsSetting(map) : null;
    }

    public static AstSettings getAstSettingsFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AstSettings(map) : null;
    }

    public static AstHapticSettings getAstHapticSettingsFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AstHapticSettings(map) : null;
    }

    public static AstModelAvailabilityCheck getAstModelAvailabilityCheckFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AstModelAvailabilityCheck(map) : null;
    }

    public static AstModelAvailabilityInfo getAstModelAvailabilityInfoFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AstModelAvailabilityInfo(map) : null;
    }

    public static AstModelTransferProgress getAstModelTransferProgressFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AstModelTransferProgress(map) : null;
    }

    public static AstModelTransferCompleted getAstModelTransferCompletedFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AstModelTransferCompleted(map) : null;
    }

    public static AstModelCorruptedEvent getAstModelCorruptedEvent(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AstModelCorruptedEvent(map) : null;
    }

    public static CurrentModelFileSizeResponse getAstModelFileSizeInfoFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new CurrentModelFileSizeResponse(map) : null;
    }

    public static PolygonTransferCompleted getPolygonTransferCompletedFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new PolygonTransferCompleted(map) : null;
    }

    public static AutoShotTrackingStatusEvent getAutoShotTrackingStatusEventFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AutoShotTrackingStatusEvent(map) : null;
    }

    /**
     * Reads the phone's {@link MobileAutoShotTrackingStatusEvent}, which has the content of an
     * {@link AutoShotTrackingStatusEvent}.
     */
    public static AutoShotTrackingStatusEvent getMobileAutoShotTrackingStatusEventFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AutoShotTrackingStatusEvent(map) : null;
    }

    public static AutoShotTrackingStatusRequest getAutoShotTrackingStatusRequestFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new AutoShotTrackingStatusRequest(map) : null;
    }

    public static BatteryStatusEvent getBatteryStatusEventFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new BatteryStatusEvent(map) : null;
    }

    public static WearOsTrackingEvent getWearOsTrackingEventFromDataRequest(PutDataRequest request) {
        DataMap map = getDataMap(request);
        return map != null ? new WearOsTrackingEvent(map) : null;
    }

    private static DataMap getDataMap(PutDataRequest request) {
        byte[] data = request.getData();
        return data != null ? DataMap.fromByteArray(data) : null;
    }

    private static PutDataRequest createPutDataRequestForPath(String path, byte[] data) {
        PutDataRequest request = PutDataRequest.create(path);
        request.setData(data);
        return request;
    }

    private static String getHolePath(String type, String courseId, int holeNumber) {
        return PATH_PREFIX + type + "/" + courseId + "/" + holeNumber;
    }

    private static Uri getUri(String path) {
        return new Uri.Builder().scheme(WEAR_URI_SCHEME).path(path).build();
    }
}
