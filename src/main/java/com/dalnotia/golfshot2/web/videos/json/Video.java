/*
 * Fills a catalog video from one JSON object in a Jackson stream. inflate reads field names until
 * the object closes, matches each without regard to case, and stores its value in a public field.
 * Text is read with nextTextValue, and counts with nextIntValue, falling back to 0. Flags are read
 * with getValueAsBoolean, the four dates through DateUtils.parseTimeInMilliseconds, and the two
 * string lists through JsonParserUtils.parseStringArray. Fields absent from the object keep Java
 * defaults of null, 0, 0L or false, so a video whose object lacks ratedOn has ratedOn 0.
 */
package com.dalnotia.golfshot2.web.videos.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A video of the catalog, with what the account did with it (watched, rated, favorite). Times are
 * milliseconds.
 */
public class Video extends WebJsonObject {

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String BANNER_URL = "bannerUrl";
    private static final String VIDEO_URL = "videoUrl";
    private static final String SHARE_URL = "shareUrl";
    private static final String DURATION = "duration";
    private static final String EXPERT_ID = "expertId";
    private static final String SECONDARY_CATEGORY_IDS = "secondaryCategoryIds";
    private static final String TIPS = "tips";
    private static final String IS_FAVORITE = "isFavorite";
    private static final String IS_FINISHED = "isFinished";
    private static final String IS_NEW = "isNew";
    private static final String IS_PROMO = "isPromo";
    private static final String IS_RECOMMENDED = "isRecommended";
    private static final String PUBLISHED_ON = "publishedOn";
    private static final String RATED_ON = "ratedOn";
    private static final String RECOMMENDED_ON = "recommendedOn";
    private static final String WATCHED_ON = "watchedOn";
    private static final String RATING = "rating";
    private static final String RATING_COUNT = "ratingCount";
    private static final String VIEW_COUNT = "viewCount";
    private static final String WATCHED_SECONDS = "watchedSeconds";

    public String id;
    public String title;
    public String bannerUrl;
    public String videoUrl;
    public String shareUrl;
    public int duration;
    public String expertId;
    /**
     * Both lists are null, not empty, when their key is absent.
     */
    public List<String> secondaryCategoryIds;
    public List<String> tips;
    /**
     * Flags are false when the object omits them.
     */
    public boolean isFavorite;
    public boolean isFinished;
    public boolean isNew;
    public boolean isPromo;
    public boolean isRecommended;
    /**
     * Times are in milliseconds, as DateUtils.parseTimeInMilliseconds returns them from the text
     * value; each is 0 when its key is absent.
     */
    public long publishedOn;
    public long ratedOn;
    public long recommendedOn;
    public long watchedOn;
    public int rating;
    public int ratingCount;
    public int viewCount;
    public int watchedSeconds;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            if (StringUtils.equalsIgnoreCase(fieldName, ID)) {
                id = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, TITLE)) {
                title = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, BANNER_URL)) {
                bannerUrl = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, VIDEO_URL)) {
                videoUrl = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, SHARE_URL)) {
                shareUrl = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, DURATION)) {
                // duration is taken only as a JSON integer; a decimal such as 90.5, or a string,
                // gives 0.
                duration = parser.nextIntValue(0);
            } else if (StringUtils.equalsIgnoreCase(fieldName, EXPERT_ID)) {
                expertId = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, SECONDARY_CATEGORY_IDS)) {
                // parseStringArray is handed the parser while it is still on the field name, and
                // the array follows.
                secondaryCategoryIds = JsonParserUtils.parseStringArray(parser);
            } else if (StringUtils.equalsIgnoreCase(fieldName, TIPS)) {
                tips = JsonParserUtils.parseStringArray(parser);
            } else if (StringUtils.equalsIgnoreCase(fieldName, IS_FAVORITE)) {
                // The parser is moved onto the value first because getValueAsBoolean reads the
                // current token. true, a non-zero integer such as 1, or the string "true" give
                // true, while false, 0, null and other text give false.
                parser.nextToken();
                isFavorite = parser.getValueAsBoolean();
            } else if (StringUtils.equalsIgnoreCase(fieldName, IS_FINISHED)) {
                parser.nextToken();
                isFinished = parser.getValueAsBoolean();
            } else if (StringUtils.equalsIgnoreCase(fieldName, IS_NEW)) {
                parser.nextToken();
                isNew = parser.getValueAsBoolean();
            } else if (StringUtils.equalsIgnoreCase(fieldName, IS_PROMO)) {
                parser.nextToken();
                isPromo = parser.getValueAsBoolean();
            } else if (StringUtils.equalsIgnoreCase(fieldName, IS_RECOMMENDED)) {
                parser.nextToken();
                isRecommended = parser.getValueAsBoolean();
            } else if (StringUtils.equalsIgnoreCase(fieldName, PUBLISHED_ON)) {
                // nextTextValue gives null when the date is not a JSON string, and that null is
                // what DateUtils then receives.
                publishedOn = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
            } else if (StringUtils.equalsIgnoreCase(fieldName, RATED_ON)) {
                ratedOn = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
            } else if (StringUtils.equalsIgnoreCase(fieldName, RECOMMENDED_ON)) {
                recommendedOn = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
            } else if (StringUtils.equalsIgnoreCase(fieldName, WATCHED_ON)) {
                watchedOn = DateUtils.parseTimeInMilliseconds(parser.nextTextValue());
            } else if (StringUtils.equalsIgnoreCase(fieldName, RATING)) {
                // A rating that is not a JSON integer, for example 4.5, is stored as 0, the same
                // as when the rating is absent; ratingCount, viewCount and watchedSeconds fall
                // back the same way.
                rating = parser.nextIntValue(0);
            } else if (StringUtils.equalsIgnoreCase(fieldName, RATING_COUNT)) {
                ratingCount = parser.nextIntValue(0);
            } else if (StringUtils.equalsIgnoreCase(fieldName, VIEW_COUNT)) {
                viewCount = parser.nextIntValue(0);
            } else if (StringUtils.equalsIgnoreCase(fieldName, WATCHED_SECONDS)) {
                watchedSeconds = parser.nextIntValue(0);
            } else {
                // An unknown value is skipped whole, so nested objects or arrays cannot end the
                // loop at their own END_OBJECT.
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }
}
