/*
 * Writes a parsed video catalog response into the app's content provider tables and then records
 * bookkeeping values in the default shared preferences. processResponse first validates the
 * response and then picks a path from the catalog id. With no id, processCatalogUpdate updates or
 * inserts videos one at a time. With an id, processNewCatalog wipes the video, lookup, expert and
 * category tables and rebuilds them. It keeps in-memory maps of experts and categories by id so
 * that each video's secondary category ids can be resolved into lookup rows. The context given to
 * the constructor supplies the resolver, the preferences and a string resource.
 */
package com.dalnotia.golfshot2.web.videos.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.provider.videos.Categories;
import com.dalnotia.golfshot2.provider.videos.Experts;
import com.dalnotia.golfshot2.provider.videos.VideoLookups;
import com.dalnotia.golfshot2.provider.videos.Videos;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.videos.json.Expert;
import com.dalnotia.golfshot2.web.videos.json.PrimaryCategory;
import com.dalnotia.golfshot2.web.videos.json.SecondaryCategory;
import com.dalnotia.golfshot2.web.videos.json.Video;
import com.dalnotia.golfshot2.web.videos.responses.VideosCatalogResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VideosCatalogProcessor extends WebResponseProcessor<VideosCatalogResponse> {

    private Context context;

    public VideosCatalogProcessor(Context context) {
        this.context = context;
    }

    private boolean processCatalogUpdate(VideosCatalogResponse response) {
        ContentResolver resolver = context.getContentResolver();
        List<ContentValues> videoValues = new ArrayList<>();
        for (Video video : response.getVideos()) {
            long videoId = -1;
            // Finds an existing row whose unique_id equals the incoming video id; if the cursor is
            // null or empty, videoId stays -1 and the video goes to the insert batch.
            Cursor c = resolver.query(Videos.getContentUri(), new String[]{}, "unique_id=?", new String[]{video.id}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    videoId = c.getLong(c.getColumnIndex("_id"));
                }
                c.close();
            }
            // Known videos are updated in place by their _id so the row keeps its identity, while
            // new ones are gathered for a single bulkInsert after the loop.
            if (videoId != -1) {
                resolver.update(
                        Videos.getContentUri(),
                        Videos.getContentValuesForVideo(video),
                        "_id=?",
                        new String[]{String.valueOf(videoId)}
                );
            } else {
                videoValues.add(Videos.getContentValuesForVideo(video));
            }
        }

        // Insert all new videos
        if (videoValues.size() > 0) {
            ContentValues[] videoValuesArray = new ContentValues[videoValues.size()];
            videoValues.toArray(videoValuesArray);
            resolver.bulkInsert(Videos.getContentUri(), videoValuesArray);
        }

        // Save the last updated time
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the video metadata timestamp changes on this path; the stored catalog id and
        // rounded count keep the values from the last full import.
        preferences.edit().putLong("videos_videoMetaLastUpdate", System.currentTimeMillis()).apply();

        // The result does not depend on how many rows the resolver reports as updated or inserted.
        return true;
    }

    /**
     * Runs only after processResponse has checked that the category set, both category lists,
     * experts and videos are non-null. Experts and categories are mapped before the video loop
     * because the lookup rows are built from those maps.
     */
    private boolean processNewCatalog(VideosCatalogResponse response) {
        ContentResolver resolver = context.getContentResolver();
        HashMap<String, Expert> experts = new HashMap<>();
        HashMap<String, PrimaryCategory> primaryCategories = new HashMap<>();
        HashMap<String, SecondaryCategory> secondaryCategories = new HashMap<>();

        // Perform some simple tasks, first let's clear our existing tables
        resolver.delete(Videos.getContentUri(), null, null);
        // Lookups, experts and categories are cleared along with videos, so no row from an older
        // catalog survives the rebuild.
        resolver.delete(VideoLookups.getContentUri(), null, null);
        resolver.delete(Experts.getContentUri(), null, null);
        resolver.delete(Categories.getContentUri(), null, null);

        // Add experts, create a hashmap of experts by id and a list for ContentValues
        List<ContentValues> expertValues = new ArrayList<>();
        for (Expert expert : response.getExperts()) {
            // If two experts share an id, the map keeps the later one, but both still get a row in
            // the insert list.
            experts.put(expert.id, expert);
            expertValues.add(Experts.getContentValuesForExpert(expert));
        }
        if (expertValues.size() > 0) {
            ContentValues[] expertValuesArray = new ContentValues[expertValues.size()];
            expertValues.toArray(expertValuesArray);
            resolver.bulkInsert(Experts.getContentUri(), expertValuesArray);
        }

        // Add primary category, create a hashmap of primary categories by id and a list for ContentValues
        List<ContentValues> categoryValues = new ArrayList<>();
        for (PrimaryCategory category : response.getCategorySet().primaryCategories) {
            primaryCategories.put(category.id, category);
            // Every primary category row is stamped with this catalog's id and publishedOn value.
            categoryValues.add(Categories.getContentValuesForCategory(response.getId(), response.getPublishedOn(), category));
        }
        if (categoryValues.size() > 0) {
            ContentValues[] categoryValuesArray = new ContentValues[categoryValues.size()];
            categoryValues.toArray(categoryValuesArray);
            resolver.bulkInsert(Categories.getContentUri(), categoryValuesArray);
        }

        // Create a hashmap of secondary categories by id so we can look up their details
        for (SecondaryCategory category : response.getCategorySet().secondaryCategories) {
            // Secondary categories are never stored as rows of their own; they only feed the
            // lookup rows built below.
            secondaryCategories.put(category.id, category);
        }

        // Build our video, lookup and category values and compile
        List<ContentValues> lookupValues = new ArrayList<>();
        List<ContentValues> videoValues = new ArrayList<>();
        // Counts promo videos for the badge on the synthetic category, e.g. 3 promo videos give a
        // badge count of 3.
        int promos = 0;
        for (Video video : response.getVideos()) {
            if (video.isPromo) {
                promos++;
            }
            videoValues.add(Videos.getContentValuesForVideo(video));
            // Adds one lookup row per secondary category id of each video, joined with that
            // category's primary category and the video's expert; a video with ids [a, b] yields
            // two rows.
            for (String categoryId : video.secondaryCategoryIds) {
                lookupValues.add(VideoLookups.getContentValuesForLookup(
                        video,
                        primaryCategories.get(secondaryCategories.get(categoryId).primaryCategoryId),
                        secondaryCategories.get(categoryId),
                        experts.get(video.expertId)
                ));
            }
        }

        // Add faux videos of the week category
        PrimaryCategory category = new PrimaryCategory();
        // The synthetic category is inserted on its own after the bulk category insert, with no
        // thumbnail and the same catalog id and publish time as the real ones.
        category.id = "videos_of_the_week";
        category.badgeCount = promos;
        category.name = context.getString(R.string.videos_of_the_week);
        category.thumbnailUrl = null;
        ContentValues values = Categories.getContentValuesForCategory(response.getId(), response.getPublishedOn(), category);
        resolver.insert(Categories.getContentUri(), values);

        // Insert all videos and all of the lookups
        if (videoValues.size() > 0) {
            ContentValues[] videoValuesArray = new ContentValues[videoValues.size()];
            videoValues.toArray(videoValuesArray);
            resolver.bulkInsert(Videos.getContentUri(), videoValuesArray);
        }
        if (lookupValues.size() > 0) {
            ContentValues[] lookupValuesArray = new ContentValues[lookupValues.size()];
            lookupValues.toArray(lookupValuesArray);
            resolver.bulkInsert(VideoLookups.getContentUri(), lookupValuesArray);
        }

        // Calculate how many videos we have, rounded down to a multiple of 50
        int numVideos = response.getVideos() != null ? response.getVideos().size() : 0;
        // Rounds down to a multiple of 50, e.g. 137 videos give 137 - 37 = 100, and 49 give 0.
        int numVideosRounded = numVideos - (numVideos % 50);

        // Save the catalog id, last update times and number of videos associated with this catalog to prefs
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes all four values in one edit; the two timestamps come from separate clock
        // reads, so they may differ by a few milliseconds.
        preferences.edit()
                .putString("videos_catalogId", response.getId())
                .putLong("videos_catalogLastUpdate", System.currentTimeMillis())
                .putLong("videos_videoMetaLastUpdate", System.currentTimeMillis())
                .putInt("videos_videoCountRounded", numVideosRounded)
                .apply();

        return true;
    }

    /**
     * A null response or a 304 code fails here before the base check runs, so super never receives
     * null.
     */
    @Override
    protected boolean isResponseValid(VideosCatalogResponse response) {
        // 304 means the catalog has not been modified
        return (response != null && response.getResponseCode() != 304 && super.isResponseValid(response));
    }

    @Override
    public boolean processResponse(VideosCatalogResponse response) {
        // Both the incremental and the full path need the video list, so a missing list is
        // rejected before the id is inspected.
        if (!isResponseValid(response)) return false;

        // Check for valid data
        if (response.getVideos() == null) {
            return false;
        }

        // A response without a catalog id is an incremental update
        if (!StringUtils.isNotEmpty(response.getId())) {
            // Perform incremental update
            return processCatalogUpdate(response);
        } else {
            // Perform full catalog import
            if (response.getCategorySet() != null &&
                    response.getCategorySet().primaryCategories != null &&
                    response.getCategorySet().secondaryCategories != null &&
                    response.getExperts() != null &&
                    response.getVideos() != null) {
                // The full import runs only if every list it reads is present.
                return processNewCatalog(response);
            }
        }
        // Reached when a catalog id is present but the category set, either category list or the
        // experts list is missing.
        return false;
    }

}
