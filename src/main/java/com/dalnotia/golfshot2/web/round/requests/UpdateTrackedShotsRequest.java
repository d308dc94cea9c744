/*
 * Sends the edited tracked shots of one round. createPayload turns each RoundHoleShot into an item
 * holding its hole number and the shot's own JSON, and collects the items in one array. It puts
 * that array into the payload with the round id, auth token, user agent and device id.
 * UpdateTrackedShotsResponse reads the answer.
 */
package com.dalnotia.golfshot2.web.round.requests;

import com.dalnotia.golfshot2.round.tracking.RoundHoleShot;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.round.responses.UpdateTrackedShotsResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the tracked shots of a round's holes with the edited ones (UpdateTrackedShots).
 */
public class UpdateTrackedShotsRequest extends WebRequest {

    private final String deviceId;
    private final List<RoundHoleShot> shots;
    private final String roundId;

    public UpdateTrackedShotsRequest(String authToken, String userAgent, String deviceId, List<RoundHoleShot> shots,
                                     String roundId) {
        super(2, 27, authToken, userAgent);
        this.deviceId = deviceId;
        this.shots = shots;
        this.roundId = roundId;
    }

    @Override
    protected String createPayload() throws Exception {
        // Items keep the list's order, and several items may share a hole number, one per shot; an
        // empty list sends an empty Shots array.
        JSONArray array = new JSONArray();
        for (RoundHoleShot shot : shots) {
            JSONObject item = new JSONObject();
            item.put("HoleNumber", shot.getHoleNumber());
            item.put("Shot", shot.getShot().toJson());
            array.put(item);
        }
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("RoundUID", roundId);
        payload.put("Shots", array);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new UpdateTrackedShotsResponse();
    }

}
