package com.dalnotia.golfshot2.web.handicaps.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.aa.db.entity.HandicapsFacilitiesEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsScoresEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Location;
import com.dalnotia.golfshot2.web.handicaps.json.Facility;
import com.dalnotia.golfshot2.web.handicaps.json.Score;
import com.dalnotia.golfshot2.web.handicaps.json.TeeBox;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsScoresResponse;

import java.util.List;

/**
 * A {@link WebResponseProcessor} implementation for processing the response for a Handicaps Scores
 * web service request. This processor does not return any objects. Instead, it populates the
 * Handicaps Scores and Facilities database tables with the server response.
 */
public class HandicapsScoresProcessor extends WebResponseProcessor<HandicapsScoresResponse> {

    private ContentResolver contentResolver;

    private long searchId;

    /**
     * Every row inserted while processing a response carries this searchId.
     */
    public HandicapsScoresProcessor(Context context, long searchId) {
        contentResolver = context.getContentResolver();
        this.searchId = searchId;
    }

    /**
     * Returns false only for a response that fails the validity check. Facilities and scores are
     * handled independently, and a null list is skipped.
     */
    @Override
    public boolean processResponse(HandicapsScoresResponse response) {
        // Check for a valid response from the server
        if (!isResponseValid(response)) return false;

        // Check for facilities to add to the the database
        final List<Facility> facilities = response.getFacilities();
        // Facilities and their tee boxes are stored with the same columns and the same facility_id
        // link as in the facilities processor.
        if (facilities != null) {
            // Loop through all items and add each item to the database
            for (Facility facility : facilities) {
                // Insert each facility into the facilities table and then add their related tee boxes
                ContentValues values = new ContentValues();
                // Add the search ID to associate the item with the user's search
                values.put("search_id", searchId);
                values.put("city", facility.getCity());
                values.put("unique_id", facility.getId());
                final Location location = facility.getLocation();
                if (location != null) {
                    values.put("latitude", location.lat);
                    values.put("longitude", location.lon);
                }
                values.put("name", facility.getName());
                values.put("state", facility.getState());
                contentResolver.insert(HandicapsFacilitiesEntity.getContentUri(), values);

                // Insert each tee box found for the current facility into the tee boxes table
                for (TeeBox teeBox : facility.getTeeBoxes()) {
                    values = new ContentValues();
                    values.put("color", teeBox.getColor());
                    values.put("course_id", teeBox.getCourseId());
                    values.put("course_name", teeBox.getCourseName());
                    values.put("facility_id", facility.getId());
                    values.put("holes", teeBox.getHoles());
                    values.put("unique_id", teeBox.getId());
                    values.put("name", teeBox.getName());
                    values.put("rating", teeBox.getRating());
                    values.put("slope", teeBox.getSlope());
                    values.put("yards", teeBox.getYards());
                    // Add the search ID to associate the item with the user's search
                    values.put("search_id", searchId);
                    contentResolver.insert(HandicapsTeeBoxesEntity.getContentUri(), values);
                }
            }
        }

        // Check for scores to add to the database
        final List<Score> scores = response.getScores();
        if (scores != null) {
            // Loop through all scores and inset each item into the database
            for (Score score : scores) {
                ContentValues values = new ContentValues();
                values.put("esc_score", score.getEscScore());
                values.put("facility_name", score.getFacilityName());
                values.put("gender", score.getGender());
                values.put("local_date", score.getLocalDate());
                // The posted flag is stored as a Boolean value.
                values.put("posted", score.isPosted());
                values.put("rating", score.getRating());
                values.put("round_group_id", score.getRoundGroupId());
                values.put("score", score.getScore());
                values.put("slope", score.getSlope());
                values.put("tee_box_color_back_nine", score.getTeeBoxColorBackNine());
                values.put("tee_box_color_front_nine", score.getTeeBoxColorFrontNine());
                values.put("tee_box_id_back_nine", score.getTeeBoxIdBackNine());
                values.put("tee_box_id_front_nine", score.getTeeBoxIdFrontNine());
                values.put("tee_box_name_back_nine", score.getTeeBoxNameBackNine());
                values.put("tee_box_name_front_nine", score.getTeeBoxNameFrontNine());
                values.put("utc_date", score.getUtcDate());
                values.put("yards", score.getYards());
                // Add the search ID to associate the item with the user's search
                values.put("search_id", searchId);
                contentResolver.insert(HandicapsScoresEntity.getContentUri(), values);
            }
        }

        return true;
    }

}
