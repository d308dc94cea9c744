/*
 * Fills a catalog response from JSON by matching each field name without regard to case and
 * parsing the value into the matching member. Names it does not know go to the base class. The
 * processor reads the results through the getters, so fields that never appear stay null, or 0 for
 * publishedOn, and the processor checks for this.
 */
package com.dalnotia.golfshot2.web.videos.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.videos.json.CategorySet;
import com.dalnotia.golfshot2.web.videos.json.Expert;
import com.dalnotia.golfshot2.web.videos.json.Questionnaire;
import com.dalnotia.golfshot2.web.videos.json.Video;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VideosCatalogResponse extends WebResponse {

    private static final String CATEGORY_SET = "categories";
    private static final String EXPERTS = "experts";
    private static final String ID = "id";
    private static final String PUBLISHED_ON = "publishedOn";
    private static final String QUESTIONNAIRE = "questionnaire";
    private static final String VIDEOS = "videos";

    /**
     * Stays null unless a categories field is parsed; a full import needs it and both of its
     * category lists.
     */
    private CategorySet categorySet;
    private List<Expert> experts;
    /**
     * An empty or missing id makes the processor treat the response as an incremental video update
     * rather than a full catalog.
     */
    private String id;
    /**
     * Holds the publish time, which is stamped onto every category row during a full import.
     */
    private long publishedOn;
    private Questionnaire questionnaire;
    private List<Video> videos;

    public VideosCatalogResponse() {
        super();
        setTimeout(30000);
    }

    @Override
    protected boolean parseJsonField(JsonParser jsonParser, String fieldName) throws IOException {
        // Matching ignores case, so Videos or VIDEOS select the same branch; returning true tells
        // the caller the field's value has been consumed.
        if (StringUtils.equalsIgnoreCase(fieldName, CATEGORY_SET)) {
            categorySet = JsonParserUtils.parseObject(jsonParser, CategorySet.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, EXPERTS)) {
            experts = JsonParserUtils.parseObjectArray(jsonParser, Expert.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, ID)) {
            // nextTextValue moves to the value token and returns null if that token is not a
            // string.
            id = jsonParser.nextTextValue();
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, PUBLISHED_ON)) {
            // The date string is converted by DateUtils into a long value.
            publishedOn = DateUtils.parseTimeInMilliseconds(jsonParser.nextTextValue());
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, QUESTIONNAIRE)) {
            questionnaire = JsonParserUtils.parseObject(jsonParser, Questionnaire.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, VIDEOS)) {
            videos = JsonParserUtils.parseObjectArray(jsonParser, Video.class);
            return true;
        }
        // Every field name not handled above is passed to the base class to parse.
        return super.parseJsonField(jsonParser, fieldName);
    }

    public CategorySet getCategorySet() {
        return categorySet;
    }

    public List<Expert> getExperts() {
        return experts;
    }

    public String getId() {
        return id;
    }

    public long getPublishedOn() {
        return publishedOn;
    }

    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

    public List<Video> getVideos() {
        return videos;
    }

}
