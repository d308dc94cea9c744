package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the tee times call of the golf app's web service ("teetimes/teetimes"), which
 * cannot be had. It keeps the tee times of each course that WebServiceReplacement serves (the
 * courses of service-data.json) per date, made the first time the date is asked for: from 7:00 to
 * 16:00 every 90 minutes, from today to BOOKING_DAYS - 1 days ahead (no other date has any),
 * priced in cents by the course's holes and the day of the week, with twilight deals from 14:00.
 * A search (GET) answers the tee times that match its courses (the given ones, the account's
 * favourites, or those within the radius of the location), days, times, golfers, prices and
 * deals, sorted by its sort (time, distance, price, deals, Holes18 or Holes9) and paged, with
 * their courses. A reservation (POST) answers the tee time with a pending reservation while it
 * has room for the golfers, and TeeTimeNotAvailable when it has not; nothing here takes payment.
 * The times are the course's local times, taken to be this machine's time zone.
 */
final class TeeTimesHandler {

    static final int BOOKING_DAYS = 14;

    private static final LocalTime FIRST_TEE_TIME = LocalTime.of(7, 0);
    private static final int TEE_TIMES_A_DAY = 7;
    private static final int MINUTES_APART = 90;
    private static final LocalTime TWILIGHT = LocalTime.of(14, 0);

    private static TeeTimesHandler instance;

    private final JSONObject data;
    /** The tee times by course id and date, e.g. "<courseId>/2024-05-01". */
    private final Map<String, List<JSONObject>> teeTimes = new HashMap<>();

    private TeeTimesHandler(JSONObject data) {
        this.data = data;
    }

    /**
     * The handler for the service's data; a new start of the service (new data) starts afresh.
     */
    static synchronized TeeTimesHandler of(JSONObject data) {
        if (instance == null || instance.data != data) {
            instance = new TeeTimesHandler(data);
        }
        return instance;
    }

    /**
     * The HTTP status for an answer: 409 when the tee time is taken, 400 when the request is not
     * valid, else 200.
     */
    static int status(JSONObject answer) {
        if (!answer.has("code")) {
            return 200;
        }
        return "TeeTimeNotAvailable".equals(answer.optString("code")) ? 409 : 400;
    }

    JSONObject answer(String method, String query, JSONObject body, Set<String> favorites) throws JSONException {
        if ("POST".equals(method)) {
            return reserve(body.optString("teeTimeId", null), body.optInt("golfers", 0), favorites);
        }
        return search(parseQuery(query), favorites);
    }

    private JSONObject search(Map<String, String> query, Set<String> favorites) throws JSONException {
        String[] location = query.getOrDefault("location", "0,0").split(",");
        double latitude = Double.parseDouble(location[0]);
        double longitude = Double.parseDouble(location.length > 1 ? location[1] : "0");
        int radius = intValue(query, "radius", 0);
        List<String> courseIds = new ArrayList<>();
        if (query.containsKey("courseIds")) {
            for (String id : query.get("courseIds").split(",")) {
                if (!id.isEmpty()) {
                    courseIds.add(id);
                }
            }
        }
        boolean onlyFavorites = Boolean.parseBoolean(query.get("favorites"));
        boolean onlyDeals = Boolean.parseBoolean(query.get("deals"));
        int golfers = intValue(query, "golfers", 1);
        int startTime = intValue(query, "startTime", 0);
        int endTime = intValue(query, "endTime", 0);
        int minPrice = intValue(query, "minPrice", -1);
        int maxPrice = intValue(query, "maxPrice", 0);
        String currency = query.getOrDefault("currency", "USD");
        LocalDate firstDay;
        try {
            firstDay = LocalDate.parse(query.getOrDefault("date", ""));
        } catch (RuntimeException e) {
            return new JSONObject().put("code", "ValidationFailed");
        }
        int days = Math.max(1, intValue(query, "days", 1));

        // The courses searched, with their distance from the location in meters.
        Map<JSONObject, Double> courses = new LinkedHashMap<>();
        JSONArray source = data.getJSONArray("courses");
        for (int i = 0; i < source.length(); i++) {
            JSONObject course = source.getJSONObject(i);
            String id = course.getString("uniqueId");
            double distance = distanceMeters(latitude, longitude, course.getDouble("latitude"), course.getDouble("longitude"));
            boolean searched;
            if (!courseIds.isEmpty()) {
                searched = courseIds.contains(id);
            } else if (onlyFavorites) {
                searched = favorites.contains(id);
            } else {
                searched = radius > 0 && distance <= radius;
            }
            if (searched) {
                courses.put(course, distance);
            }
        }

        List<JSONObject> found = new ArrayList<>();
        Map<String, Double> distances = new HashMap<>();
        Map<String, JSONObject> coursesById = new HashMap<>();
        for (Map.Entry<JSONObject, Double> entry : courses.entrySet()) {
            JSONObject course = entry.getKey();
            coursesById.put(course.getString("uniqueId"), course);
            distances.put(course.getString("uniqueId"), entry.getValue());
            for (int day = 0; day < days; day++) {
                for (JSONObject teeTime : teeTimesOf(course, firstDay.plusDays(day))) {
                    int seconds = LocalTime.parse(teeTime.getString("time")).toSecondOfDay();
                    int price = teeTime.getInt("discountedPrice");
                    if (seconds < startTime || (endTime > 0 && seconds > endTime)
                            || !contains(teeTime.getJSONArray("availableGolfers"), golfers)
                            || (minPrice >= 0 && price < minPrice) || (maxPrice > 0 && price > maxPrice)
                            || (onlyDeals && !teeTime.getBoolean("isDeal"))) {
                        continue;
                    }
                    found.add(teeTime);
                }
            }
        }

        Comparator<JSONObject> byTime = Comparator.comparing(teeTime -> teeTime.optString("date"));
        String sort = query.getOrDefault("sort", "time");
        Comparator<JSONObject> order;
        switch (sort) {
            case "distance":
                order = Comparator.<JSONObject>comparingDouble(teeTime -> distances.get(teeTime.optString("golfCourseId")))
                        .thenComparing(byTime);
                break;
            case "price":
                order = Comparator.<JSONObject>comparingInt(teeTime -> teeTime.optInt("discountedPrice")).thenComparing(byTime);
                break;
            case "deals":
                order = Comparator.<JSONObject>comparingInt(teeTime -> teeTime.optBoolean("isDeal") ? 0 : 1).thenComparing(byTime);
                break;
            case "Holes18":
            case "Holes9":
                order = Comparator.<JSONObject>comparingInt(teeTime -> teeTime.optJSONArray("features").toString()
                        .contains("\"" + sort + "\"") ? 0 : 1).thenComparing(byTime);
                break;
            default:
                order = byTime;
                break;
        }
        found.sort(order);

        int offset = Math.max(0, intValue(query, "offset", 0));
        int limit = intValue(query, "limit", 0);
        int end = limit > 0 ? Math.min(found.size(), offset + limit) : found.size();
        JSONArray page = new JSONArray();
        Map<String, JSONObject> pageCourses = new LinkedHashMap<>();
        for (int i = offset; i < end; i++) {
            JSONObject teeTime = found.get(i);
            page.put(withGolfers(teeTime, golfers, currency));
            String courseId = teeTime.getString("golfCourseId");
            if (!pageCourses.containsKey(courseId)) {
                pageCourses.put(courseId, golfCourse(coursesById.get(courseId), favorites));
            }
        }
        return new JSONObject().put("teeTimes", page).put("golfCourses", new JSONArray(pageCourses.values()))
                .put("totalCount", found.size());
    }

    private JSONObject reserve(String teeTimeId, int golfers, Set<String> favorites) throws JSONException {
        String[] parts = teeTimeId != null ? teeTimeId.split("_") : new String[0];
        if (parts.length != 3 || golfers < 1) {
            return new JSONObject().put("code", "ValidationFailed");
        }
        JSONArray source = data.getJSONArray("courses");
        for (int i = 0; i < source.length(); i++) {
            JSONObject course = source.getJSONObject(i);
            if (!course.getString("uniqueId").equals(parts[0])) {
                continue;
            }
            LocalDate date = LocalDate.parse(parts[1], DateTimeFormatter.BASIC_ISO_DATE);
            for (JSONObject teeTime : teeTimesOf(course, date)) {
                if (teeTime.getString("id").equals(teeTimeId) && contains(teeTime.getJSONArray("availableGolfers"), golfers)) {
                    JSONObject reserved = withGolfers(teeTime, golfers, "USD")
                            .put("reservationId", "R-" + teeTimeId + "-" + golfers)
                            .put("status", "ReservationPending");
                    return new JSONObject().put("teeTime", reserved)
                            .put("golfCourses", new JSONArray().put(golfCourse(course, favorites)));
                }
            }
        }
        return new JSONObject().put("code", "TeeTimeNotAvailable");
    }

    /**
     * The course's tee times on the date, kept once made; none outside the booking days.
     */
    private List<JSONObject> teeTimesOf(JSONObject course, LocalDate date) throws JSONException {
        String key = course.getString("uniqueId") + "/" + date;
        List<JSONObject> list = teeTimes.get(key);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (!date.isBefore(today) && date.isBefore(today.plusDays(BOOKING_DAYS))) {
            boolean eighteen = course.optInt("holes", 18) >= 18;
            boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
            int price = (eighteen ? 6000 : 3000) + (weekend ? (eighteen ? 1500 : 500) : 0);
            for (int i = 0; i < TEE_TIMES_A_DAY; i++) {
                LocalTime time = FIRST_TEE_TIME.plusMinutes((long) i * MINUTES_APART);
                boolean twilight = !time.isBefore(TWILIGHT);
                JSONArray features = new JSONArray().put(eighteen ? "Holes18" : "Holes9").put(eighteen ? "Cart" : "WalkingRate");
                // The first tee time of the day has room for two golfers only.
                JSONArray available = new JSONArray().put(1).put(2);
                if (i > 0) {
                    available.put(3).put(4);
                }
                list.add(new JSONObject()
                        .put("id", course.getString("uniqueId") + "_" + date.format(DateTimeFormatter.BASIC_ISO_DATE)
                                + "_" + time.format(DateTimeFormatter.ofPattern("HHmm")))
                        .put("golfCourseId", course.getString("uniqueId"))
                        .put("provider", "Tee sheet")
                        .put("day", date.toString())
                        .put("time", time.toString())
                        .put("date", LocalDateTime.of(date, time).atZone(ZoneId.systemDefault())
                                .withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")))
                        .put("originalPrice", price)
                        .put("discountedPrice", twilight ? price * 3 / 4 : price)
                        .put("isDeal", twilight)
                        .put("availableGolfers", available)
                        .put("features", features));
            }
        }
        teeTimes.put(key, list);
        return list;
    }

    /**
     * A copy of the tee time for a number of golfers, with its currency and invoice lines (the
     * green fee for each golfer and the total).
     */
    private static JSONObject withGolfers(JSONObject teeTime, int golfers, String currency) throws JSONException {
        int price = teeTime.getInt("discountedPrice");
        JSONArray lines = new JSONArray()
                .put(new JSONObject().put("kind", "GreenFee").put("amount", price).put("order", 1).put("perGolfer", true))
                .put(new JSONObject().put("kind", "Total").put("amount", price * golfers).put("order", 2).put("perGolfer", false));
        return new JSONObject(teeTime.toString()).put("golferCount", golfers).put("currencyCode", currency)
                .put("lines", lines);
    }

    private static JSONObject golfCourse(JSONObject course, Set<String> favorites) throws JSONException {
        String facilityName = course.getString("facilityName");
        String name = course.getString("name");
        return new JSONObject()
                .put("id", course.getString("uniqueId"))
                .put("facilityName", facilityName)
                .put("courseName", name)
                .put("displayName", name.isEmpty() || name.equals(facilityName) ? facilityName : facilityName + " - " + name)
                .put("city", course.getString("city"))
                .put("region", course.getString("state"))
                .put("location", new JSONObject().put("lat", course.getDouble("latitude")).put("lon", course.getDouble("longitude")))
                .put("isFavorite", favorites.contains(course.getString("uniqueId")))
                .put("websiteUrl", "")
                .put("bannerImageUrls", new JSONArray());
    }

    private static boolean contains(JSONArray values, int value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static int intValue(Map<String, String> query, String key, int defaultValue) {
        try {
            return Integer.parseInt(query.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query == null) {
            return values;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                try {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }

    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
