package com.dalnotia.golfshot2.web.handicaps.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.aa.db.entity.HandicapsFacilitiesEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsLookupEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsRegionsEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Location;
import com.dalnotia.golfshot2.web.handicaps.json.Facility;
import com.dalnotia.golfshot2.web.handicaps.json.Lookup;
import com.dalnotia.golfshot2.web.handicaps.json.Region;
import com.dalnotia.golfshot2.web.handicaps.json.TeeBox;
import com.dalnotia.golfshot2.web.handicaps.json.TeeMapping;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsFacilitiesResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A {@link WebResponseProcessor} implementation for processing the response for a Handicaps
 * Facilities web service request. This processor does not return any objects. Instead, it populates
 * the Handicaps Facilities and related database tables with the server response.
 */
public class HandicapsFacilitiesProcessor extends WebResponseProcessor<HandicapsFacilitiesResponse> {

    private ContentResolver contentResolver;

    private long searchId;

    /**
     * The resolver is taken once here, and searchId is written into every row this processor
     * inserts, so rows from one search can be told apart from another's.
     */
    public HandicapsFacilitiesProcessor(Context context, long searchId) {
        contentResolver = context.getContentResolver();
        this.searchId = searchId;
    }

    /**
     * Returns false only when the response fails the validity check, and then nothing is inserted.
     * Each section below is optional: a null list or object is skipped, and the method still
     * returns true even if nothing was written. Rows are inserted one call at a time, in list
     * order.
     */
    @Override
    public boolean processResponse(HandicapsFacilitiesResponse response) {
        // Check for a valid response from the server
        if (!isResponseValid(response)) return false;

        // Check for facilities to add to the the database
        final List<Facility> facilities = response.getFacilities();
        if (facilities != null) {
            // Loop through all items and add each item to the database
            for (Facility facility : facilities) {
                // Insert each facility into the facilities table and then add their related tee boxes
                ContentValues values = new ContentValues();
                values.put("city", facility.getCity());
                values.put("unique_id", facility.getId());
                final Location location = facility.getLocation();
                // Without a location the latitude and longitude columns are left out of the row
                // rather than set to zero.
                if (location != null) {
                    values.put("latitude", location.lat);
                    values.put("longitude", location.lon);
                }
                values.put("name", facility.getName());
                values.put("state", facility.getState());
                // Add the search ID to associate the item with the user's search
                values.put("search_id", searchId);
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

        // Check for regions to add to the database
        final List<Region> regions = response.getRegions();
        if (regions != null) {
            // Loop through all regions and add them to the database
            for (Region region : regions) {
                ContentValues values = new ContentValues();
                values.put("country_code", region.getCountryCode());
                values.put("country_name", region.getCountryName());
                values.put("state_code", region.getStateCode());
                values.put("state_name", region.getStateName());
                // Add the search ID to associate the item with the user's search
                values.put("search_id", searchId);
                contentResolver.insert(HandicapsRegionsEntity.getContentUri(), values);
            }
        }

        // Check for a single facility to add to the database
        final Facility facility = response.getFacility();
        // A single facility is stored with exactly the same columns as the facilities in the list
        // above, including its tee boxes.
        if (facility != null) {
            ContentValues values = new ContentValues();
            values.put("city", facility.getCity());
            values.put("unique_id", facility.getId());
            final Location location = facility.getLocation();
            if (location != null) {
                values.put("latitude", location.lat);
                values.put("longitude", location.lon);
            }
            values.put("name", facility.getName());
            values.put("state", facility.getState());
            // Add the search ID to associate the item with the user's search
            values.put("search_id", searchId);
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

        // Check for 'tee box mapping' results to add to the database
        final Lookup lookup = response.getLookup();
        if (lookup != null) {
            // Insert each tee box mapping of a course into the lookup table
            final List<TeeMapping> teeMappings = lookup.getTeeMappings();
            // Each TeeMapping yields one lookup row per map entry. For example, a course with
            // three entries gives three rows sharing one course_id.
            if (teeMappings != null) {
                for (TeeMapping mapping : teeMappings) {
                    final HashMap<String, String> teeMapping = mapping.getTeeMapping();
                    // Mappings with a null or empty course id, or with no map, are skipped
                    // entirely.
                    if (StringUtils.isNotEmpty(mapping.getCourseId()) && teeMapping != null) {
                        for (Map.Entry<String, String> entry : teeMapping.entrySet()) {
                            ContentValues values = new ContentValues();
                            // Add the search ID to associate the item with the user's search
                            values.put("search_id", searchId);
                            values.put("course_id", mapping.getCourseId());
                            // The map key is stored as the tee box name and the map value as the
                            // tee box unique id.
                            values.put("tee_box_name", entry.getKey());
                            values.put("tee_box_unique_id", entry.getValue());
                            contentResolver.insert(HandicapsLookupEntity.getContentUri(), values);
                        }
                    }
                }
            }
        }

        return true;
    }

}
