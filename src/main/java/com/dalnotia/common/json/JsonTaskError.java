package com.dalnotia.common.json;

/**
 * The error a JsonTask holds after a failed load; subclasses set it with setError.
 */
public class JsonTaskError {
}
