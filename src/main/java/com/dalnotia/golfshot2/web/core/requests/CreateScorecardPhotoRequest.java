/*
 * Carries the two scorecard images as strings, a course ID and a note in one JSON body. getNote is
 * a separate static helper that builds note text by appending labelled lines through appendLine.
 * The constructor takes the note as finished text.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.CreateScorecardPhotoResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Sends photos of a paper scorecard, front and back as Base-64 JPEG, with a note, for the course
 * to be added or corrected (CreateScorecardPhoto).
 */
public class CreateScorecardPhotoRequest extends WebRequest {

    private final String deviceId;
    private final String frontImage;
    private final String backImage;
    private final String courseId;
    private final String note;

    public CreateScorecardPhotoRequest(String authToken, String userAgent, String deviceId, String frontImage,
                                       String backImage, String courseId, String note) {
        super(2, 23, authToken, userAgent);
        this.deviceId = deviceId;
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.courseId = courseId;
        this.note = note;
    }

    /**
     * The note sent with the photos: the user's own note, then who sent it and which course it is,
     * one "Label: value" line each, e.g. "Facility: Pine Valley". Empty values are left out.
     */
    public static String getNote(String firstName, String lastName, String email, String accountId, String courseId,
                                 int numHoles, String facilityName, String frontCourseName, String backCourseName,
                                 String city, String state, String country, String note) {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(note)) {
            builder.append(note).append("\n\n");
        }
        // defaultString turns a missing first or last name into "", and trimToNull removes the
        // joining space. With only a first name the line is just that name, and with neither the
        // value becomes null and the line is skipped.
        appendLine(builder, "Name", StringUtils.trimToNull(StringUtils.defaultString(firstName) + " " + StringUtils.defaultString(lastName)));
        appendLine(builder, "Email", email);
        appendLine(builder, "Account", accountId);
        appendLine(builder, "Course", courseId);
        // A number is never empty, so the Holes line always appears, even as "Holes: 0". The
        // result therefore never ends right after the user's text.
        appendLine(builder, "Holes", String.valueOf(numHoles));
        appendLine(builder, "Facility", facilityName);
        appendLine(builder, "Front course", frontCourseName);
        appendLine(builder, "Back course", backCourseName);
        appendLine(builder, "City", city);
        appendLine(builder, "State", state);
        appendLine(builder, "Country", country);
        // trim drops the last newline and any leading spaces of the user's note. For example, a
        // note of "par wrong" with 18 holes and nothing else gives "par wrong\n\nHoles: 18".
        return builder.toString().trim();
    }

    private static void appendLine(StringBuilder builder, String label, String value) {
        // Only null and "" are skipped; a value made of spaces still produces a line.
        if (StringUtils.isNotEmpty(value)) {
            builder.append(label).append(": ").append(value).append('\n');
        }
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("GolfCourseID", courseId);
        payload.put("Note", note);
        payload.put("FrontImage", frontImage);
        payload.put("BackImage", backImage);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CreateScorecardPhotoResponse();
    }

}
