package com.dalnotia.golfshot2.aerialimagery;

import com.dalnotia.golfshot2.common.gis.CoordD;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Names the cached imagery files: an MD5 hex digest of the values that identify an image, so the
 * same hole, thumbnail or tile always gets the same file name and changed imagery a new one.
 */
public final class HashUtility {

    private HashUtility() {
    }

    /**
     * The name of a hole image: its green centre and the aerial source it was made from.
     */
    public static String generateHash(CoordD coord, String aerialSource) {
        return generateHash(String.format(Locale.US, "%.8f,%.8f,%s", coord.latitude, coord.longitude, aerialSource));
    }

    /**
     * The name of a hole thumbnail: its course and hole number.
     */
    public static String generateHash(String uniqueCourseId, int holeNumber) {
        return generateHash(uniqueCourseId + "," + holeNumber);
    }

    public static String generateHash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
