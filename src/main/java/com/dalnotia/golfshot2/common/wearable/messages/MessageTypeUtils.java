package com.dalnotia.golfshot2.common.wearable.messages;

/**
 * Message paths. A typed message goes to "/golfshot/" followed by its type, such as
 * "/golfshot/gps"; a few messages use their bare type as the path.
 */
public final class MessageTypeUtils {

    static final String PATH_PREFIX = "/golfshot/";

    /**
     * Only static helpers exist, so the class cannot be instantiated.
     */
    private MessageTypeUtils() {
    }

    /**
     * Returns the path for messages of the given type.
     */
    public static String toPath(String type) {
        return PATH_PREFIX + type;
    }

    /**
     * Returns the type of a message path: the part after the prefix, or the whole path when it has
     * no prefix.
     */
    public static String fromPath(String path) {
        return path != null && path.startsWith(PATH_PREFIX) ? path.substring(PATH_PREFIX.length()) : path;
    }
}
