package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.core.mappings.UpdateUserAccountRequestTypeUtils.UpdateUserAccountRequestType;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Changes fields of the account (UpdateUserAccount). Sent under an anonymous token with a name,
 * email address and password (or a social network user), it turns the anonymous account into a
 * full one. Null fields are left unchanged.
 */
public class UpdateUserAccountRequest extends WebRequest {

    /**
     * The service's field for each UpdateUserAccountRequestType, by its number.
     */
    private static final String[] FIELDS = {
            "FirstName", "LastName", "Password", "EmailAddress", "Nickname", "Gender", "Address1", "Address2",
            "City", "State", "Zip", "Country", "HandicapType", "Handicap", "IsAutoHandicapEnabled", "BirthDate",
            "ProfilePhotoUrl", null, "ProfilePhotoType"
    };

    private final String deviceId;
    private final Map<String, String> fields = new LinkedHashMap<>();

    /**
     * Completes an anonymous account with a name, email address and password.
     */
    public UpdateUserAccountRequest(String userAgent, String authToken, String deviceId, String firstName,
                                    String lastName, String emailAddress, String password) {
        super(2, 3, authToken, userAgent);
        this.deviceId = deviceId;
        fields.put("FirstName", firstName);
        fields.put("LastName", lastName);
        fields.put("EmailAddress", emailAddress);
        fields.put("Password", password);
    }

    /**
     * Completes an anonymous account from a social network user.
     */
    public UpdateUserAccountRequest(String userAgent, String authToken, String deviceId, String firstName,
                                    String lastName, String emailAddress, String gender, String networkName,
                                    String networkUserId, String networkToken) {
        super(2, 3, authToken, userAgent);
        this.deviceId = deviceId;
        fields.put("FirstName", firstName);
        fields.put("LastName", lastName);
        fields.put("EmailAddress", emailAddress);
        fields.put("Gender", gender);
        fields.put("SocialNetworkName", networkName);
        fields.put("SocialNetworkUserID", networkUserId);
        fields.put("SocialNetworkToken", networkToken);
    }

    /**
     * Changes one field, named by its UpdateUserAccountRequestType.
     */
    public UpdateUserAccountRequest(String userAgent, String authToken, String deviceId, String value,
                                    @UpdateUserAccountRequestType int type) {
        super(2, 3, authToken, userAgent);
        this.deviceId = deviceId;
        if (type >= 0 && type < FIELDS.length && FIELDS[type] != null) {
            fields.put(FIELDS[type], value);
        }
    }

    /**
     * Changes the account's profile fields together.
     */
    public UpdateUserAccountRequest(String userAgent, String authToken, String deviceId, String firstName,
                                    String lastName, String nickname, String emailAddress, String gender,
                                    String birthDate, String country, String state, String city, String handicap,
                                    String useAutoHandicap, String handicapType, String profilePhotoType) {
        super(2, 3, authToken, userAgent);
        this.deviceId = deviceId;
        fields.put("FirstName", firstName);
        fields.put("LastName", lastName);
        fields.put("Nickname", nickname);
        fields.put("EmailAddress", emailAddress);
        fields.put("Gender", gender);
        fields.put("BirthDate", birthDate);
        fields.put("Country", country);
        fields.put("State", state);
        fields.put("City", city);
        fields.put("Handicap", handicap);
        fields.put("IsAutoHandicapEnabled", useAutoHandicap);
        fields.put("HandicapType", handicapType);
        fields.put("ProfilePhotoType", profilePhotoType);
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // put with a null value leaves the field out.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            payload.put(field.getKey(), field.getValue());
        }
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new UpdateUserAccountResponse();
    }

}
