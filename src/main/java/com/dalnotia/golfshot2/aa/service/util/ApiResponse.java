/*
 * Sorts Retrofit's outcome into one of the three subclasses: LiveDataCallAdapter passes a
 * transport failure to the Throwable overload and every received answer to the Response overload.
 */
package com.dalnotia.golfshot2.aa.service.util;

import java.io.IOException;

import retrofit2.Response;

/**
 * The answer of a web service call: a success with a body, an empty success, or an error.
 */
public abstract class ApiResponse<T> {

  public static <T> ApiErrorResponse<T> create(Throwable error) {
    // The message is never null, so observers can show it as is.
    return new ApiErrorResponse<>(error.getMessage() != null ? error.getMessage() : "unknown error");
  }

  public static <T> ApiResponse<T> create(Response<T> response) {
    if (response.isSuccessful()) {
      T body = response.body();
      // A 2xx answer with a null body, or any 204, counts as empty; a 200 with a JSON body becomes
      // a success.
      if (body == null || response.code() == 204) {
        return new ApiEmptyResponse<>();
      }
      return new ApiSuccessResponse<>(body);
    }
    String message = null;
    if (response.errorBody() != null) {
      try {
        message = response.errorBody().string();
      } catch (IOException e) {
        message = e.getMessage();
      }
    }
    // An empty error body falls back to the HTTP status text.
    if (message == null || message.isEmpty()) {
      message = response.message();
    }
    return new ApiErrorResponse<>(message != null ? message : "unknown error");
  }
}
