/*
 * Holds the non-null body of a 2xx answer other than 204.
 */
package com.dalnotia.golfshot2.aa.service.util;

public class ApiSuccessResponse<T> extends ApiResponse<T> {
  public final T result;

  public ApiSuccessResponse(T result) {
    this.result = result;
  }
}
