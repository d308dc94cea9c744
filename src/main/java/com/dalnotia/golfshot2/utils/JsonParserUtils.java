package com.dalnotia.golfshot2.utils;

import com.dalnotia.golfshot2.web.WebJsonObject;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads field values with the streaming parser. Each method is called with the parser on a field
 * name, reads that field's value and leaves the parser on the value's last token. A JSON null
 * gives null.
 */
public final class JsonParserUtils {

    private JsonParserUtils() {
    }

    /**
     * Reads an object value into a new instance of the class, which inflates itself.
     */
    public static <T extends WebJsonObject> T parseObject(JsonParser parser, Class<T> objectClass) throws IOException {
        if (parser.nextToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        }
        T object = newInstance(objectClass);
        object.inflate(parser);
        return object;
    }

    /**
     * Reads an array of objects, each inflated into a new instance of the class.
     */
    public static <T extends WebJsonObject> ArrayList<T> parseObjectArray(JsonParser parser, Class<T> objectClass) throws IOException {
        if (parser.nextToken() != JsonToken.START_ARRAY) {
            parser.skipChildren();
            return null;
        }
        ArrayList<T> list = new ArrayList<T>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                T object = newInstance(objectClass);
                object.inflate(parser);
                list.add(object);
            } else {
                parser.skipChildren();
            }
        }
        return list;
    }

    public static ArrayList<String> parseStringArray(JsonParser parser) throws IOException {
        if (parser.nextToken() != JsonToken.START_ARRAY) {
            parser.skipChildren();
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            list.add(parser.getValueAsString());
        }
        return list;
    }

    public static ArrayList<Integer> parseIntegerArray(JsonParser parser) throws IOException {
        if (parser.nextToken() != JsonToken.START_ARRAY) {
            parser.skipChildren();
            return null;
        }
        ArrayList<Integer> list = new ArrayList<Integer>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            list.add(parser.getValueAsInt());
        }
        return list;
    }

    private static <T> T newInstance(Class<T> objectClass) throws IOException {
        try {
            return objectClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot create " + objectClass.getSimpleName(), e);
        }
    }
}
