package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the official handicap service behind the web service's "handicaps/..." calls. It
 * keeps, per account of the web service, the linked handicap account (linked with a handicap number
 * and last name) and the scores posted to it. The service's facilities and tee boxes are the
 * courses of service-data.json with the tees of course-data.json (rating and slope by gender); the
 * scores that can be posted are the account's stored 18-hole rounds. The handicap index is the
 * mean of the best 8 of the last 20 posted differentials ((ESC score - rating) x 113 / slope), none
 * before a score is posted. A membership cannot be bought: a purchase answers that no payment was
 * taken.
 */
final class HandicapsHandler {

    private static final String COURSE_DATA_FILE = "course-data.json";

    private static HandicapsHandler instance;

    private final JSONObject data;
    private JSONObject courseData;
    /** The linked handicap account by web service account id. */
    private final Map<String, JSONObject> linked = new HashMap<>();
    /** The posted scores (by round group id) by web service account id. */
    private final Map<String, Map<String, JSONObject>> posted = new HashMap<>();

    private HandicapsHandler(JSONObject data) {
        this.data = data;
    }

    /**
     * The handler for the service's data; a new start of the service (new data) starts afresh.
     */
    static synchronized HandicapsHandler of(JSONObject data) {
        if (instance == null || instance.data != data) {
            instance = new HandicapsHandler(data);
        }
        return instance;
    }

    /**
     * The HTTP status of an answer: its "status" when it has a "code", else 200.
     */
    static int status(JSONObject answer) {
        return answer.has("code") ? answer.optInt("status", 400) : 200;
    }

    /**
     * Answers a call.
     *
     * @param path The path after "handicaps/", e.g. "scores" or "ghin/1234567".
     * @param accountId The web service account.
     * @param gender The account's gender.
     * @param roundGroups The account's stored round groups.
     */
    JSONObject answer(String method, String path, String query, JSONObject body, String accountId, String gender,
            Collection<JSONObject> roundGroups) throws JSONException {
        String[] parts = path.split("/");
        JSONObject account = linked.get(accountId);
        switch (parts[0]) {
            case "account":
                if ("POST".equals(method)) {
                    return refusal(402, "PaymentFailed", null);
                }
                return account != null ? account(accountId, account) : refusal(404, "NotFound", null);
            case "ghin":
                if ("DELETE".equals(method)) {
                    linked.remove(accountId);
                    return new JSONObject();
                }
                return link(accountId, body, gender);
            case "facilities":
                if (parts.length > 1 && "regions".equals(parts[1])) {
                    return new JSONObject().put("regions", new JSONArray());
                }
                if (parts.length > 3 && "teeboxes".equals(parts[3])) {
                    return teeBoxLookup(parts[1], parts[2], parameter(query, "backNineCourseId"));
                }
                return nearFacilities(parts.length > 1 ? parts[1] : gender, parts.length > 2 ? parts[2] : null);
            case "scores":
                if (account == null) {
                    return refusal(404, "NotFound", null);
                }
                if ("POST".equals(method)) {
                    return post(accountId, account, body, roundGroups);
                }
                return scores(accountId, account, roundGroups);
            case "clubs":
                return clubs(parts.length > 1 ? parts[1] : gender);
            case "invoice":
                return new JSONObject().put("invoiceId", UUID.randomUUID().toString())
                        .put("promoCode", parts.length > 1 ? parts[1] : null);
            case "purchase":
                return account != null ? new JSONObject().put("ghinNumber", account.getString("ghinNumber"))
                        .put("lastName", account.optString("lastName")).put("gender", account.optString("gender"))
                        .put("club", clubs(account.optString("gender")).optJSONObject("recommended"))
                        : refusal(404, "NotFound", null);
            default:
                return refusal(404, "NotFound", null);
        }
    }

    private static JSONObject refusal(int status, String code, String message) throws JSONException {
        JSONObject json = new JSONObject().put("status", status).put("code", code);
        if (message != null) {
            json.put("validationFailures", new JSONArray().put(new JSONObject().put("key", code).put("message", message)));
        }
        return json;
    }

    /**
     * Links a handicap number given with a last name; the number is digits only.
     */
    private JSONObject link(String accountId, JSONObject body, String gender) throws JSONException {
        String number = body.optString("ghinNumber", "");
        String lastName = body.optString("lastName", "");
        if (!number.matches("\\d{4,10}") || lastName.trim().isEmpty()) {
            return refusal(400, "ValidationFailed", "The handicap number and last name do not match a golfer.");
        }
        JSONObject account = new JSONObject().put("ghinNumber", number).put("lastName", lastName.trim())
                .put("gender", body.optString("gender", gender)).put("isActive", true);
        linked.put(accountId, account);
        return account(accountId, account);
    }

    /**
     * The linked account with its handicap index, sent with the sign the service uses (a plus
     * handicap is negative); null until a score is posted.
     */
    private JSONObject account(String accountId, JSONObject account) throws JSONException {
        JSONObject json = new JSONObject(account.toString());
        Double index = handicapIndex(accountId);
        json.put("handicap", index != null ? (Object) index : JSONObject.NULL);
        json.put("defaultHandicap", 0);
        return json;
    }

    /**
     * The index comes from the differentials in the order they were posted here, taking the last
     * 20 of them, and is given from the first posted score on. It is the mean of the lowest eight,
     * or of all of them when fewer are posted. The standard handicap rules differ in three ways:
     * they take the 20 most recent scores by date played, they give no index before three 18-hole
     * scores, and with fewer than 20 scores they use fewer lowest differentials with set
     * adjustments.
     */
    private Double handicapIndex(String accountId) {
        Map<String, JSONObject> scores = posted.get(accountId);
        if (scores == null || scores.isEmpty()) {
            return null;
        }
        List<Double> differentials = new ArrayList<>();
        for (JSONObject score : scores.values()) {
            differentials.add(score.optDouble("differential"));
        }
        differentials = new ArrayList<>(differentials.subList(Math.max(0, differentials.size() - 20), differentials.size()));
        Collections.sort(differentials);
        List<Double> best = differentials.subList(0, Math.min(8, differentials.size()));
        double sum = 0;
        for (double differential : best) {
            sum += differential;
        }
        return Math.round(sum / best.size() * 10) / 10.0;
    }

    /**
     * Posts a round group's score once; the tee boxes give its rating and slope.
     */
    private JSONObject post(String accountId, JSONObject account, JSONObject body, Collection<JSONObject> roundGroups)
            throws JSONException {
        String roundGroupId = body.optString("roundGroupId", "");
        Map<String, JSONObject> scores = posted.computeIfAbsent(accountId, key -> new LinkedHashMap<>());
        if (scores.containsKey(roundGroupId)) {
            return refusal(400, "ScoreAlreadyPosted", null);
        }
        JSONObject front = teeBox(body.optString("teeBoxIdFrontNine"), account.optString("gender"));
        JSONObject back = teeBox(body.optString("teeBoxIdBackNine"), account.optString("gender"));
        int escScore = body.optInt("escScore");
        if (front == null || back == null || escScore <= 0) {
            return refusal(400, "ValidationFailed", "The score or the tee boxes are not valid.");
        }
        double rating = front.getInt("holes") == 18 ? front.getDouble("rating") : front.getDouble("rating") + back.getDouble("rating");
        int slope = front.getInt("holes") == 18 ? front.getInt("slope") : Math.round((front.getInt("slope") + back.getInt("slope")) / 2f);
        scores.put(roundGroupId, new JSONObject().put("roundGroupId", roundGroupId).put("escScore", escScore)
                .put("localDate", body.optString("localDate", null))
                .put("teeboxIdFrontNine", front.getString("id")).put("teeboxIdBackNine", back.getString("id"))
                .put("rating", rating).put("slope", slope)
                .put("differential", (escScore - rating) * 113.0 / slope));
        return new JSONObject();
    }

    /**
     * The account's 18-hole rounds as scores, posted or not, with the facilities of their tee
     * boxes.
     */
    private JSONObject scores(String accountId, JSONObject account, Collection<JSONObject> roundGroups)
            throws JSONException {
        String gender = account.optString("gender");
        Map<String, JSONObject> postedScores = posted.getOrDefault(accountId, Collections.emptyMap());
        JSONArray scores = new JSONArray();
        Map<String, JSONObject> facilities = new LinkedHashMap<>();
        for (JSONObject group : roundGroups) {
            JSONObject round = roundOf(group, accountId);
            if (round == null || group.optInt("holeCount") != 18) {
                continue;
            }
            JSONObject out = round.optJSONObject("outDetail");
            JSONObject in = round.optJSONObject("inDetail");
            if (out == null) {
                continue;
            }
            if (in == null) {
                in = out;
            }
            JSONObject front = teeBox(teeBoxId(out.optString("golfCourseId"), out.optString("teeName")), gender);
            JSONObject back = teeBox(teeBoxId(in.optString("golfCourseId"), in.optString("teeName")), gender);
            if (front == null || back == null) {
                continue;
            }
            int score = 0;
            int escScore = 0;
            JSONArray holes = round.optJSONArray("roundHoles");
            for (int h = 0; holes != null && h < holes.length(); h++) {
                JSONObject hole = holes.getJSONObject(h);
                int strokes = hole.optInt("score");
                score += strokes;
                escScore += Math.min(strokes, hole.optInt("par") + hole.optInt("handicapStrokes") + 2);
            }
            if (score == 0) {
                continue;
            }
            String roundGroupId = group.optString("uniqueId");
            JSONObject postedScore = postedScores.get(roundGroupId);
            scores.put(new JSONObject().put("roundGroupId", roundGroupId)
                    .put("posted", postedScore != null)
                    .put("score", score)
                    .put("escScore", postedScore != null ? postedScore.getInt("escScore") : escScore)
                    .put("facilityName", group.optString("facilityName"))
                    .put("gender", gender)
                    .put("localDate", group.optString("roundStartDateTime"))
                    .put("utcDate", group.optString("roundStartDateTime"))
                    .put("rating", front.getInt("holes") == 18 ? front.getDouble("rating") : front.getDouble("rating") + back.getDouble("rating"))
                    .put("slope", front.getInt("holes") == 18 ? front.getInt("slope") : Math.round((front.getInt("slope") + back.getInt("slope")) / 2f))
                    .put("yards", front.optInt("yards"))
                    .put("teeboxIdFrontNine", front.getString("id")).put("teeboxIdBackNine", back.getString("id"))
                    .put("teeboxNameFrontNine", front.getString("name")).put("teeboxNameBackNine", back.getString("name"))
                    .put("teeboxColorFrontNine", front.optString("color")).put("teeboxColorBackNine", back.optString("color")));
            JSONObject facility = facilityOf(out.optString("golfCourseId"), gender);
            facilities.put(facility.getString("id"), facility);
        }
        return new JSONObject().put("scores", scores).put("facilities", new JSONArray(facilities.values()));
    }

    private static JSONObject roundOf(JSONObject group, String accountId) throws JSONException {
        JSONArray rounds = group.optJSONArray("rounds");
        for (int r = 0; rounds != null && r < rounds.length(); r++) {
            if (accountId.equals(rounds.getJSONObject(r).optString("golferAccountId"))) {
                return rounds.getJSONObject(r);
            }
        }
        return null;
    }

    /**
     * The facility of a course, with the tee boxes of the facility's courses and the course's tee
     * names mapped to their tee box ids (the front and, if given, the back course).
     */
    private JSONObject teeBoxLookup(String gender, String frontCourseId, String backCourseId) throws JSONException {
        if (course(frontCourseId) == null) {
            return refusal(404, "NotFound", null);
        }
        JSONObject lookup = new JSONObject();
        for (String courseId : new String[] { frontCourseId, backCourseId }) {
            if (courseId == null || course(courseId) == null) {
                continue;
            }
            JSONObject mapping = new JSONObject();
            for (JSONObject tee : tees(courseId)) {
                if (teeBox(teeBoxId(courseId, tee.getString("name")), gender) != null) {
                    mapping.put(tee.getString("name"), teeBoxId(courseId, tee.getString("name")));
                }
            }
            lookup.put(courseId, mapping);
        }
        return new JSONObject().put("facility", facilityOf(frontCourseId, gender)).put("lookup", lookup);
    }

    /**
     * The facilities nearest the given "lat,lon" first.
     */
    private JSONObject nearFacilities(String gender, String coordinate) throws JSONException {
        double lat = 0;
        double lon = 0;
        if (coordinate != null && coordinate.contains(",")) {
            String decoded = decode(coordinate);
            lat = Double.parseDouble(decoded.substring(0, decoded.indexOf(',')));
            lon = Double.parseDouble(decoded.substring(decoded.indexOf(',') + 1));
        }
        Map<String, JSONObject> facilities = new LinkedHashMap<>();
        JSONArray courses = data.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject facility = facilityOf(courses.getJSONObject(i).getString("uniqueId"), gender);
            facilities.put(facility.getString("id"), facility);
        }
        List<JSONObject> sorted = new ArrayList<>(facilities.values());
        final double fromLat = lat;
        final double fromLon = lon;
        sorted.sort((a, b) -> Double.compare(distance(a, fromLat, fromLon), distance(b, fromLat, fromLon)));
        return new JSONObject().put("facilities", new JSONArray(sorted)).put("totalCount", sorted.size());
    }

    /**
     * The clubs that hold memberships: the facilities, the nearest one recommended.
     */
    private JSONObject clubs(String gender) throws JSONException {
        JSONArray clubs = new JSONArray();
        JSONArray facilities = nearFacilities(gender, null).getJSONArray("facilities");
        for (int i = 0; i < facilities.length(); i++) {
            JSONObject facility = facilities.getJSONObject(i);
            clubs.put(new JSONObject().put("id", facility.getString("id")).put("name", facility.getString("name"))
                    .put("city", facility.optString("city")).put("state", facility.optString("state"))
                    .put("association", facility.optString("state")).put("location", facility.optJSONObject("location")));
        }
        return new JSONObject().put("clubs", clubs).put("recommended", clubs.length() > 0 ? clubs.get(0) : JSONObject.NULL);
    }

    private static double distance(JSONObject facility, double lat, double lon) {
        JSONObject location = facility.optJSONObject("location");
        if (location == null) {
            return Double.MAX_VALUE;
        }
        double dLat = location.optDouble("lat") - lat;
        double dLon = location.optDouble("lon") - lon;
        return dLat * dLat + dLon * dLon;
    }

    /**
     * A facility: the courses of service-data.json with the same facility name and city.
     */
    private JSONObject facilityOf(String courseId, String gender) throws JSONException {
        JSONObject course = course(courseId);
        String name = course.optString("facilityName");
        String city = course.optString("city");
        JSONArray teeBoxes = new JSONArray();
        JSONArray courses = data.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject other = courses.getJSONObject(i);
            if (name.equals(other.optString("facilityName")) && city.equals(other.optString("city"))) {
                for (JSONObject tee : tees(other.getString("uniqueId"))) {
                    JSONObject teeBox = teeBox(teeBoxId(other.getString("uniqueId"), tee.getString("name")), gender);
                    if (teeBox != null) {
                        teeBoxes.put(teeBox);
                    }
                }
            }
        }
        return new JSONObject().put("id", facilityId(course)).put("name", name).put("city", city)
                .put("state", course.optString("state"))
                .put("location", new JSONObject().put("lat", course.optDouble("latitude")).put("lon", course.optDouble("longitude")))
                .put("teeboxes", teeBoxes);
    }

    private static String facilityId(JSONObject course) {
        return UUID.nameUUIDFromBytes((course.optString("facilityName") + "|" + course.optString("city"))
                .getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String teeBoxId(String courseId, String teeName) {
        return courseId + ":" + teeName;
    }

    /**
     * A tee box rated for the gender, or null (no such tee, or no rating for the gender).
     */
    private JSONObject teeBox(String teeBoxId, String gender) throws JSONException {
        if (teeBoxId == null || !teeBoxId.contains(":")) {
            return null;
        }
        String courseId = teeBoxId.substring(0, teeBoxId.indexOf(':'));
        String teeName = teeBoxId.substring(teeBoxId.indexOf(':') + 1);
        JSONObject course = course(courseId);
        if (course == null) {
            return null;
        }
        String prefix = "Female".equalsIgnoreCase(gender) ? "women" : "men";
        for (JSONObject tee : tees(courseId)) {
            if (teeName.equalsIgnoreCase(tee.getString("name")) && tee.has(prefix + "Rating")) {
                int yards = 0;
                JSONArray yardages = tee.optJSONArray("yardages");
                for (int i = 0; yardages != null && i < yardages.length(); i++) {
                    yards += yardages.getInt(i);
                }
                return new JSONObject().put("id", teeBoxId(courseId, tee.getString("name"))).put("name", tee.getString("name"))
                        .put("color", tee.optString("color")).put("courseId", courseId).put("courseName", course.optString("name"))
                        .put("holes", course.optInt("holes", 18)).put("rating", tee.getDouble(prefix + "Rating"))
                        .put("slope", tee.getInt(prefix + "Slope")).put("yards", yards);
            }
        }
        return null;
    }

    private JSONObject course(String courseId) throws JSONException {
        JSONArray courses = data.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("uniqueId").equals(courseId)) {
                return courses.getJSONObject(i);
            }
        }
        return null;
    }

    private List<JSONObject> tees(String courseId) throws JSONException {
        List<JSONObject> tees = new ArrayList<>();
        JSONObject details = courseData().getJSONObject("courses").optJSONObject(courseId);
        JSONArray array = details != null ? details.optJSONArray("tees") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            tees.add(array.getJSONObject(i));
        }
        return tees;
    }

    private JSONObject courseData() throws JSONException {
        if (courseData == null) {
            try {
                InputStream in = HandicapsHandler.class.getResourceAsStream(COURSE_DATA_FILE);
                if (in == null) {
                    in = new FileInputStream(new File("stubs/stubserver", COURSE_DATA_FILE));
                }
                try (InputStream data = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = data.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                    courseData = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return courseData;
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return decode(pair.substring(name.length() + 1));
            }
        }
        return null;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
