/*
 * A failed call, carrying the reason text that ApiResponse.create built.
 */
package com.dalnotia.golfshot2.aa.service.util;

public class ApiErrorResponse<T> extends ApiResponse<T> {
  public final String errorMessage;

  public ApiErrorResponse(String errorMessage) {
    this.errorMessage = errorMessage;
  }
}
