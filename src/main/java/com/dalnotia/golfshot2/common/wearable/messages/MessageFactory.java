package com.dalnotia.golfshot2.common.wearable.messages;

import com.google.android.gms.wearable.MessageEvent;

import java.util.regex.Pattern;

/**
 * Builds and reads the payloads of the messages between the phone and the watch. A payload is
 * text whose values are separated by "|".
 */
public final class MessageFactory {

    private static final String SEPARATOR = "|";

    /**
     * Only static helpers exist, so the class cannot be instantiated.
     */
    private MessageFactory() {
    }

    /**
     * Returns the type of a received message, such as "gps" or "launch_app".
     */
    public static String getMessageType(MessageEvent messageEvent) {
        return MessageTypeUtils.fromPath(messageEvent.getPath());
    }

    /**
     * Returns the start of a manually tracked shot: latitude, longitude, hole number and the side
     * that sent it. A latitude and longitude of 0, 0 ends manual tracking.
     */
    public static byte[] getShotStartCoordinateBytes(double latitude, double longitude, int holeNumber, String sender) {
        return join(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(holeNumber), sender).getBytes();
    }

    /**
     * Reads {@link #getShotStartCoordinateBytes}: latitude, longitude, hole number and sender, as
     * text; null when the message has fewer values.
     */
    public static String[] getManualTrackingShotStartCoordinateFromMessage(String message) {
        String[] values = split(message);
        return values.length >= 4 ? values : null;
    }

    /**
     * Returns an analytics event: category, action, label (empty when null) and value.
     */
    public static byte[] getEventBytes(String category, String action, String label, long value) {
        return join(category, action, label != null ? label : "", String.valueOf(value)).getBytes();
    }

    /**
     * Reads {@link #getEventBytes}: category, action, label and value, as text.
     */
    public static String[] getEventFromMessage(String message) {
        return split(message);
    }

    /**
     * Returns the watch's model and system version.
     */
    public static byte[] getDeviceInfoBytes(String model, String systemVersion) {
        return join(model, systemVersion).getBytes();
    }

    /**
     * Reads a position message: latitude and longitude; null when the message does not hold two
     * numbers.
     */
    public static double[] getGpsFromMessage(String message) {
        String[] values = split(message);
        if (values.length < 2) {
            return null;
        }
        try {
            return new double[] {Double.parseDouble(values[0]), Double.parseDouble(values[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String join(String... values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    private static String[] split(String message) {
        return message.split(Pattern.quote(SEPARATOR), -1);
    }
}
