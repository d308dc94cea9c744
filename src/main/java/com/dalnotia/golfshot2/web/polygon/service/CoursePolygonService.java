/*
 * Downloads course polygons on a JobIntentService queue. downloadPolygonData packs the course id,
 * the force flag and the round target into an intent and enqueues it. onHandleWork then runs on
 * the worker thread, checks the cache file and the force flag, and calls FindCoursePolygon only
 * when needed. A usable answer's polygon JSON text is serialized into the per-course cache file,
 * and a PolygonDownloadingCompletedEvent is posted at the end on every path.
 */
package com.dalnotia.golfshot2.web.polygon.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.setup.CreateRoundGroupTask;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.polygon.PolygonDownloadingCompletedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringWriter;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the polygon data (fairways, greens, hazards) of a course (FindCoursePolygon) into the
 * cache file that PolygonUtils reads, then posts PolygonDownloadingCompletedEvent.
 */
public class CoursePolygonService extends JobIntentService {

    /**
     * JobIntentService requires every piece of work for the same service class to be enqueued
     * under the same job id.
     */
    static final int JOB_ID = 1052;

    private static final String EXTRA_COURSE_ID = "course_id";
    private static final String EXTRA_FORCE = "force";
    private static final String EXTRA_TARGET = "target";

    /**
     * Downloads the course's polygons for the front or back course of a round. Without force, a
     * course whose polygons are already cached is not downloaded again.
     */
    public static void downloadPolygonData(Context context, String courseId, boolean force,
                                           CreateRoundGroupTask.PolygonTarget target) {
        Intent intent = new Intent(context, CoursePolygonService.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_FORCE, force);
        intent.putExtra(EXTRA_TARGET, target);
        enqueueWork(context, CoursePolygonService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        // The path is the cache dir joined with PolygonUtils.POLYGON_EXT as the directory and
        // polygon_ plus the course id as the file name; a null id gives polygon_null, but the
        // check below stops any download then.
        File file = new File(getCacheDir() + PolygonUtils.POLYGON_EXT, "polygon_" + courseId);
        // A download runs only with a non-empty id, and then only when it is forced or no cached
        // file exists; without force, an existing file is kept however old it is.
        if (StringUtils.isNotEmpty(courseId) && (intent.getBooleanExtra(EXTRA_FORCE, false) || !file.exists())) {
            try {
                // startRequestSynchronous blocks, which works here because onHandleWork runs off
                // the main thread; the cast relies on PolygonRequest.createResponse returning a
                // PolygonResponse.
                PolygonResponse response = (PolygonResponse) DalnotiaServer.startRequestSynchronous(
                        new PolygonRequest(AuthToken.get(this), UserAgent.get(this), courseId));
                // A failed answer, or a course whose polygon is null or empty, leaves any existing
                // cache file unchanged.
                if (response.getSuccess() && StringUtils.isNotEmpty(response.polygon)) {
                    // The JSON text is written as one serialized String object, so the file has to
                    // be read back with ObjectInputStream.readObject rather than as plain JSON.
                    ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file));
                    try {
                        output.writeObject(response.polygon);
                    } finally {
                        output.close();
                    }
                }
            } catch (WebRequestException | IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        // Posted after skipped, failed and successful downloads alike, so the event alone does not
        // tell a listener that new data exists.
        EventBus.getDefault().post(new PolygonDownloadingCompletedEvent());
    }

    /**
     * Asks for a course's polygon data.
     */
    private static class PolygonRequest extends WebRequest {

        private final String courseId;

        PolygonRequest(String authToken, String userAgent, String courseId) {
            super(2, 47, authToken, userAgent);
            this.courseId = courseId;
        }

        @Override
        protected String createPayload() throws Exception {
            JSONObject payload = new JSONObject();
            payload.put("AuthToken", authToken);
            payload.put("UserAgent", userAgent);
            payload.put("GolfCourseUID", courseId);
            return payload.toString();
        }

        @Override
        protected WebResponse createResponse() {
            return new PolygonResponse();
        }
    }

    /**
     * The answer to FindCoursePolygon; its "Polygon" value is kept as the JSON text PolygonUtils
     * reads, null when the course has none.
     */
    static class PolygonResponse extends DalnotiaWebResponse {

        private String polygon;

        @Override
        protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
            // The parser is moved onto the value, and copyCurrentStructure re-emits it as JSON
            // text, nested objects and arrays included, instead of mapping it to objects.
            if (StringUtils.equalsIgnoreCase(fieldName, PolygonUtils.POLYGON)) {
                jp.nextToken();
                StringWriter writer = new StringWriter();
                JsonGenerator generator = new JsonFactory().createGenerator(writer);
                generator.copyCurrentStructure(jp);
                generator.close();
                // A JSON null is copied as the four characters null; turning that into a Java null
                // makes it behave like a course with no polygon.
                polygon = "null".equals(writer.toString()) ? null : writer.toString();
                return true;
            }
            return super.parseJsonField(jp, fieldName);
        }
    }

}
