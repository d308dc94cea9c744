/*
 * Serves both reading and storing of the tee times profile with one request class. The constructor
 * used picks the request type and whether settings are held, and createPayload sends a body only
 * when they are.
 */
package com.dalnotia.golfshot2.web.teetimes.requests;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesProfileResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * The account's tee times profile: without settings it is read (GET), with settings they are
 * stored (PUT), each under its key with its value, value type and the time it changed.
 */
public class TeeTimesProfileRequest extends WebRequest {

    private static final String SETTINGS = "settings";
    private static final String MODIFIED_ON = "modifiedOn";
    private static final String VALUE = "value";
    private static final String VALUE_TYPE = "valueType";

    /**
     * Null for a read. It is set only by the storing constructor.
     */
    private List<TeeTimesProfileSetting> settings;

    public TeeTimesProfileRequest(String authToken, String userAgent) {
        super(1, 35, authToken, userAgent);
    }

    public TeeTimesProfileRequest(String authToken, String userAgent, List<TeeTimesProfileSetting> settings) {
        super(4, 35, authToken, userAgent);
        this.settings = settings;
    }

    @Override
    protected String createPayload() throws Exception {
        // A read sends no body. An empty settings list still sends {"settings":{}}.
        if (settings == null) {
            return null;
        }
        JSONObject values = new JSONObject();
        for (TeeTimesProfileSetting setting : settings) {
            JSONObject value = new JSONObject();
            value.put(VALUE, setting.getValue());
            value.put(VALUE_TYPE, setting.getValueType());
            // modifiedOn is held in milliseconds and sent as a date string built by DateUtils.
            value.put(MODIFIED_ON, DateUtils.iso8601InvariantStringFromMillis(setting.getModifiedOn()));
            // Settings are keyed by their key, so when two share a key the later one replaces the
            // earlier in the payload.
            values.put(setting.getKey(), value);
        }
        return new JSONObject().put(SETTINGS, values).toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new TeeTimesProfileResponse();
    }

}
