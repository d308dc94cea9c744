package com.dalnotia.golfshot2.web;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.core.json.ValidationFailure;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A response from the web service: the HTTP status, and the fields of the JSON body, which each
 * subclass reads in parseJsonField. A failed call carries a code such as "ValidationFailed" and
 * may carry validation failures.
 */
public class WebResponse {

    private static final String CODE = "code";
    private static final String VALIDATION_FAILURES = "validationFailures";

    /**
     * The code of a response whose body named none.
     */
    private static final String NO_CODE = "Unknown";

    protected int responseCode;
    private String responseMessage;
    private int requestType;
    private int timeout = 20000;
    private String code = NO_CODE;
    private List<ValidationFailure> validationFailures;

    /**
     * Reads the body. The default reads a JSON object field by field; a body that is not an
     * object, or an empty one, leaves the fields as they are.
     */
    protected void parse(InputStream stream) throws IOException {
        JsonParser jp = new JsonFactory().createParser(stream);
        try {
            if (jp.nextToken() != JsonToken.START_OBJECT) {
                return;
            }
            while (jp.nextToken() == JsonToken.FIELD_NAME) {
                // A field that no class reads is skipped with its value.
                if (!parseJsonField(jp, jp.getCurrentName())) {
                    jp.nextToken();
                    jp.skipChildren();
                }
            }
        } finally {
            jp.close();
        }
    }

    /**
     * Reads one field. The parser stands on the field's name; a class that reads the field moves
     * the parser to the value's last token and returns true.
     */
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, CODE)) {
            String value = jp.nextTextValue();
            if (value != null) {
                code = value;
            }
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, VALIDATION_FAILURES)) {
            validationFailures = JsonParserUtils.parseObjectArray(jp, ValidationFailure.class);
            return true;
        }
        return false;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * The request type (1 GET, 2 POST, 3 DELETE, 4 PUT, 5 HEAD) this response answers.
     */
    public int getRequestType() {
        return requestType;
    }

    /**
     * The service's code for the outcome, "Unknown" when the body named none.
     */
    public String getCode() {
        return code;
    }

    /**
     * The message of the first validation failure, or null when there is none.
     */
    public String getValidationFailureMessage() {
        if (validationFailures == null || validationFailures.isEmpty()) {
            return null;
        }
        return validationFailures.get(0).toString();
    }

    /**
     * Milliseconds the request for this response may take to connect and to read.
     */
    public int getTimeout() {
        return timeout;
    }

    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    void setStatus(int requestType, int responseCode, String responseMessage) {
        this.requestType = requestType;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

}
