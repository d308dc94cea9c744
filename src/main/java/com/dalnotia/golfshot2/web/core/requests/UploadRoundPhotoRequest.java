package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.UploadRoundPhotoResponse;

import org.json.JSONObject;

/**
 * Uploads a photo of a round, named by its unique id, Base-64 encoded, with the hash of its file
 * (UploadRoundPhoto). The answer holds the URLs of the stored photo.
 */
public class UploadRoundPhotoRequest extends WebRequest {

    private final String deviceId;
    private final String image;
    private final String fileHash;
    private final String uniqueId;

    public UploadRoundPhotoRequest(String userAgent, String authToken, String deviceId, String image, String fileHash,
                                   String uniqueId) {
        super(2, 22, authToken, userAgent);
        this.deviceId = deviceId;
        this.image = image;
        this.fileHash = fileHash;
        this.uniqueId = uniqueId;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("UniqueID", uniqueId);
        payload.put("FileHash", fileHash);
        payload.put("Image", image);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new UploadRoundPhotoResponse();
    }

}
