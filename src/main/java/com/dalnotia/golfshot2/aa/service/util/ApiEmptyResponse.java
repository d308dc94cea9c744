package com.dalnotia.golfshot2.aa.service.util;

/**
 * A successful call that brought no body (HTTP 204 or an empty body).
 */
public class ApiEmptyResponse<T> extends ApiResponse<T> {
}
