package com.dalnotia.golfshot2.web.core.json;

import com.dalnotia.golfshot2.web.WebJsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One club of the "clubSet" setting, whose value is a JSON array of these. Every field is kept as
 * the text stored ("1"/"0" for the flags), null when the stored club lacks it.
 */
public class Club extends WebJsonObject {

    private static final String CLUB_ID = "clubid";
    private static final String IS_ON = "ison";
    private static final String IS_MANUAL = "ismanual";
    private static final String DISTANCE = "distance";
    private static final String YARDAGE = "yardage";
    private static final String FAVORITE = "favorite";
    private static final String MODIFIED = "modified";
    private static final String OLD_MODIFIED = "modified_time";

    public String clubId;
    public String isOn;
    public String isManual;
    public String distance;
    public String yardage;
    public String favorite;
    public String modified;
    /**
     * The time under the key older club sets used, which "modified" replaced.
     */
    public String oldModified;

    /**
     * The clubs of a club set setting, or null when its value is not a JSON array of clubs.
     */
    public static List<Club> getClubSet(Setting setting) {
        if (setting == null || setting.value == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(setting.value);
            List<Club> clubs = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Club club = new Club();
                club.parse(array.getJSONObject(i));
                clubs.add(club);
            }
            return clubs;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value of a club set setting holding the clubs.
     */
    public static JSONArray getClubSetValueFromClubSet(Collection<Club> clubs) throws JSONException {
        JSONArray array = new JSONArray();
        for (Club club : clubs) {
            array.put(club.toJson());
        }
        return array;
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        clubId = text(json, CLUB_ID);
        isOn = text(json, IS_ON);
        isManual = text(json, IS_MANUAL);
        distance = text(json, DISTANCE);
        yardage = text(json, YARDAGE);
        favorite = text(json, FAVORITE);
        modified = text(json, MODIFIED);
        oldModified = text(json, OLD_MODIFIED);
    }

    /**
     * The value as text, e.g. 1 and true as "1" and "true"; null when the key is absent.
     */
    private static String text(JSONObject json, String key) {
        return json.has(key) ? String.valueOf(json.opt(key)) : null;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CLUB_ID, clubId);
        json.put(IS_ON, isOn);
        json.put(IS_MANUAL, isManual);
        json.put(DISTANCE, distance);
        json.put(YARDAGE, yardage);
        json.put(FAVORITE, favorite);
        json.put(MODIFIED, modified);
        json.put(OLD_MODIFIED, oldModified);
        return json;
    }
}
